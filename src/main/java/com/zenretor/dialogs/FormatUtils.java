package com.zenretor.dialogs;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.net.push.model.StockCode;
import com.net.push.model.StockQuote;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Text for prices, amounts, codes and trade fields, and device details.
 */
public final class FormatUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String[] ORDER_CODES = {"g", "0", "e", "a", "s"};
	private static final String[] ORDER_NAMES = {"竞价限价盘", "限价盘", "增强限价盘", "竞价盘", "特别限价盘"};
	private static final float[] HK_BANDS = {0.25f, 0.5f, 10f, 20f, 100f, 200f, 500f, 1000f, 2000f, 5000f, 9995f};
	private static final float[] HK_STEPS = {0.001f, 0.005f, 0.01f, 0.02f, 0.05f, 0.1f, 0.2f, 0.5f, 1f, 2f, 5f};

	/** 0 simplified Chinese, 1 traditional Chinese. */
	public static void setLanguage(Context context, int language) {
		Configuration config = context.getResources().getConfiguration();
		config.locale = language == 1 ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	public static String bytesToString(byte[] data) {
		if (data == null) {
			return "";
		}
		int end = data.length;
		while (end > 0 && data[end - 1] == 0) {
			end--;
		}
		return new String(data, 0, end, UTF8).trim();
	}

	public static String bytesToText(byte[] data) {
		return bytesToString(data);
	}

	public static String formatName(byte[] data) {
		return bytesToString(data);
	}

	/** A time as HHMMSS, or HHMM, shown as HH:MM. */
	public static String formatTime(int time) {
		int hhmm = time > 9999 ? time / 100 : time;
		return padNumber(hhmm / 100, 2) + ":" + padNumber(hhmm % 100, 2);
	}

	public static String getCodeNumber(byte[] code) {
		return stripBracketPrefix(bytesToString(code));
	}

	public static String cleanString(byte[] data) {
		return bytesToString(data);
	}

	public static String cleanString(StockCode code) {
		return code == null ? "" : bytesToString(code.symbol);
	}

	public static String cleanString(String text) {
		return text == null ? "" : text.replace("\u0000", "").trim();
	}

	/** "[SH]600000" gives "600000". */
	public static String stripBracketPrefix(String text) {
		if (text == null) {
			return "";
		}
		if (text.startsWith("[")) {
			int close = text.indexOf(']');
			if (close >= 0) {
				return text.substring(close + 1);
			}
		}
		return text;
	}

	public static String stripBracketPrefix(byte[] data) {
		return stripBracketPrefix(bytesToString(data));
	}

	public static String stripBracketPrefix(StockCode code) {
		return stripBracketPrefix(cleanString(code));
	}

	public static String stripHash(String text) {
		if (text == null) {
			return "";
		}
		int hash = text.indexOf('#');
		return hash >= 0 ? text.substring(0, hash) : text;
	}

	public static String normalize(String text) {
		return cleanString(text);
	}

	public static String decodeUtf16(byte[] data) {
		return data == null ? "" : new String(data, Charset.forName("UTF-16LE")).replace("\u0000", "");
	}

	public static byte[] getUtf8Bytes(String text) {
		return text.getBytes(UTF8);
	}

	/** "20240105" gives "2024-01-05". */
	public static String formatDate8(String date) {
		if (date == null || date.length() != 8) {
			return date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	/** "20240105093000" gives "2024-01-05 09:30:00"; a time alone (HHMMSS) gives "09:30:00". */
	public static String formatDateTime(String text) {
		if (text == null) {
			return "";
		}
		if (text.length() == 14) {
			return formatDate8(text.substring(0, 8)) + " " + formatDateTime(text.substring(8));
		}
		if (text.length() == 6) {
			return text.substring(0, 2) + ":" + text.substring(2, 4) + ":" + text.substring(4);
		}
		return formatDate8(text);
	}

	public static String padNumber(int value, int width) {
		String text = String.valueOf(value);
		while (text.length() < width) {
			text = "0" + text;
		}
		return text;
	}

	public static String formatDecimalPlaces(float value, int places) {
		return new BigDecimal(Float.toString(value)).setScale(Math.max(places, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatFloat(float value, int places) {
		return formatDecimalPlaces(value, places);
	}

	public static String formatPrice(float value, int places) {
		return formatDecimalPlaces(value, places);
	}

	public static String formatDouble(double value, int places) {
		return new BigDecimal(Double.toString(value)).setScale(Math.max(places, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** A number given as text, shown with the given places; text that is no number comes back as it is. */
	public static String formatDecimalString(String text, int places) {
		try {
			return new BigDecimal(text.trim()).setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return text == null ? "" : text;
		}
	}

	public static String formatStringDecimal(String text, int places) {
		return formatDecimalString(text, places);
	}

	public static String formatDoubleString(String text, int places) {
		return formatDecimalString(text, places);
	}

	public static String formatNumber(String text, int places) {
		return formatDecimalString(text, places);
	}

	/**
	 * The value with a leading sign character that compares it with the reference: '+' above, '-'
	 * below, ' ' equal. 10.5 against 10 with 2 places gives "+10.50".
	 */
	public static String formatChange(float value, float reference, int places) {
		char sign = value > reference ? '+' : (value < reference ? '-' : ' ');
		return sign + formatDecimalPlaces(value, places);
	}

	/**
	 * A deal list's value, led by ' ' in the place of formatChange's sign: with places decimals, or for formatType 3 (a
	 * volume) as a whole count. 12.5 with 3 places gives " 12.500".
	 */
	public static String formatChange(float value, int places, int formatType) {
		return ' ' + formatDecimalPlaces(value, formatType == 3 ? 0 : places);
	}

	/** Large amounts in 万 or 亿: 123456 gives "12.35万". */
	public static String formatShortAmount(float value) {
		float abs = Math.abs(value);
		if (abs >= 100000000f) {
			return formatDecimalPlaces(value / 100000000f, 2) + "亿";
		}
		if (abs >= 10000f) {
			return formatDecimalPlaces(value / 10000f, 2) + "万";
		}
		return formatDecimalPlaces(value, 0);
	}

	/**
	 * An amount or volume as the quote host sends it (yuan, shares, 亿), with places decimals, in
	 * 万/亿 when withUnit is set. The market's volume unit (multiplier) does not scale it: the
	 * lists show the same figures.
	 */
	public static String formatAmountUnit(double value, int places, boolean withUnit, int multiplier) {
		if (withUnit) {
			return formatShortAmount((float) value);
		}
		return formatDouble(value, places);
	}

	public static String formatAmount(int value, int places, boolean withUnit, int multiplier) {
		return formatAmountUnit(value, places, withUnit, multiplier);
	}

	public static String formatTurnover(float value, int places, boolean withUnit, int multiplier) {
		return formatAmountUnit(value, places, withUnit, multiplier);
	}

	public static String formatAmountText(String text) {
		try {
			return formatShortAmount(Float.parseFloat(text.trim()));
		} catch (Exception e) {
			return text == null ? "" : text;
		}
	}

	public static String formatValue(float value) {
		return formatDecimalPlaces(value, 2);
	}

	public static int parseIntSafe(String text) {
		try {
			return (int) Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isDigits(String text) {
		return text != null && text.length() > 0 && text.matches("[0-9]+");
	}

	/** A plain decimal number; with allowFraction false, whole numbers only. */
	public static boolean isValidDecimal(String text, boolean allowFraction) {
		if (text == null) {
			return false;
		}
		return text.matches(allowFraction ? "[0-9]+(\\.[0-9]+)?" : "[0-9]+");
	}

	/** A quote with a price to show. */
	public static boolean isUsable(StockQuote quote) {
		return quote != null && quote.lastPrice != 0;
	}

	/** Within a market's code types (type % 10000), 1xxx are stocks; they have company data (F10). So have Hong Kong's 2002-2004. */
	public static boolean isStockType(short stockType) {
		return (stockType & 0xFFFF) % 10000 / 1000 == 1 || (stockType >= 2002 && stockType <= 2004);
	}

	public static boolean hasF10(short stockType) {
		return isStockType(stockType);
	}

	/** Code types 0xxx within a market are indexes, the special codes. */
	public static boolean isNotSpecialCode(int codeType) {
		return (codeType & 0xFFFF) % 10000 / 1000 != 0;
	}

	/** The market of a code type (type / 10000): 0 Shanghai/Shenzhen, 1 Hong Kong, 2 US, 3 other, 4 and up others. */
	public static byte toCodeIndex(short type) {
		return (byte) ((type & 0xFFFF) / 10000);
	}

	/**
	 * The trade exchange type of a code type: K for Hong Kong (1xxxx, or the Hong Kong codes 2000-2005: 2000 index,
	 * 2002-2004 stocks, 2005 the market), "" where trading is not offered.
	 */
	public static String toMarketCode(short type) {
		return toCodeIndex(type) == 1 || (type >= 2000 && type <= 2005) ? "K" : "";
	}

	/** The stock code that trade requests send for a code text such as "[HK]00700": "00700". */
	public static String getStockCode(byte[] codeText) {
		return stripBracketPrefix(codeText);
	}

	/** The label of a trade exchange type: 1 SH, 2 SZ, K HK. */
	public static String getMarketOf(String exchangeType) {
		if ("1".equals(exchangeType)) {
			return "SH";
		}
		if ("2".equals(exchangeType)) {
			return "SZ";
		}
		if ("K".equals(exchangeType)) {
			return "HK";
		}
		return "";
	}

	/**
	 * The price tick for the exchange: the Hong Kong spread table for K (direction 1 up, 0 down,
	 * which takes the lower band's tick on a band edge), else 0.01; 0 for a price that is no number.
	 */
	public static float getPriceStep(String exchange, String price, int direction, String code) {
		float value;
		try {
			value = Float.parseFloat(price.trim());
		} catch (Exception e) {
			return 0;
		}
		if (!"K".equals(exchange)) {
			return 0.01f;
		}
		for (int i = 0; i < HK_BANDS.length; i++) {
			if (value < HK_BANDS[i] || (direction == 0 && value == HK_BANDS[i])) {
				return HK_STEPS[i];
			}
		}
		return HK_STEPS[HK_STEPS.length - 1];
	}

	public static String addPriceStep(String price, float step) {
		return new BigDecimal(price.trim()).add(new BigDecimal(Float.toString(step))).stripTrailingZeros().toPlainString();
	}

	public static String subtractPriceStep(String price, float step) {
		BigDecimal result = new BigDecimal(price.trim()).subtract(new BigDecimal(Float.toString(step)));
		return result.signum() < 0 ? "0" : result.stripTrailingZeros().toPlainString();
	}

	public static String addAmount(String amount, String step) {
		return String.valueOf(parseIntSafe(amount) + parseIntSafe(step));
	}

	public static String subtractAmount(String amount, String step) {
		int result = parseIntSafe(amount) - parseIntSafe(step);
		return String.valueOf(result < 0 ? 0 : result);
	}

	public static String toOrderCode(int index) {
		return index >= 0 && index < ORDER_CODES.length ? ORDER_CODES[index] : ORDER_CODES[1];
	}

	public static String getOrderTypeName(String code, Context context) {
		for (int i = 0; i < ORDER_CODES.length; i++) {
			if (ORDER_CODES[i].equals(code)) {
				return ORDER_NAMES[i];
			}
		}
		return code == null ? "" : code;
	}

	public static String getCurrencyName(String moneyType, Context context) {
		if ("0".equals(moneyType)) {
			return "人民币";
		}
		if ("1".equals(moneyType)) {
			return "美元";
		}
		if ("2".equals(moneyType)) {
			return "港币";
		}
		return moneyType == null ? "" : moneyType;
	}

	public static String getOrderStatusText(String status) {
		String[] names = {"未报", "待报", "已报", "已报待撤", "部成待撤", "部撤", "已撤", "部成", "已成", "废单"};
		if (status != null && status.length() == 1 && Character.isDigit(status.charAt(0))) {
			return names[status.charAt(0) - '0'];
		}
		return status == null ? "" : status;
	}

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
				for (Enumeration<InetAddress> a = e.nextElement().getInetAddresses(); a.hasMoreElements();) {
					InetAddress address = a.nextElement();
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "127.0.0.1";
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * The push registration body: package, device and user joined by '&', then "&sign=" and the MD5
	 * of that text in hex.
	 */
	public static byte[] getSignedPayload() {
		String text = AppConfig.packageName + "&" + AppConfig.deviceId + "&" + AppConfig.userName;
		StringBuilder sign = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(getUtf8Bytes(text))) {
				sign.append(String.format("%02x", b & 0xFF));
			}
		} catch (Exception e) {
		}
		return getUtf8Bytes(text + "&sign=" + sign);
	}
}
