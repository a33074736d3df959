/*
 * Drives an Android order-entry screen, hosted inside a TradeMainPage parent, where the user picks
 * a stock by code, sees its last price, best bid and ask and change, and places a buy or sell
 * order or amends an existing one. User actions and network results both arrive as integer message
 * ids: some clicks act directly, others post a message (1912 to search, 1638 to submit) that
 * onMessage then handles. Quote updates flow from the MessageDispatcher's base quote into
 * tradeData.order; copyQuoteFields then copies them into this page's string fields and
 * updateOrderViews draws them. Static flags carry shared state: QuoteConfig.isConnected selects
 * amend mode, in which submission passes tradeData.entrustMap with the new price and amount to
 * cancelOrderByCode, while QuoteConfig.isPaused, TradeClient.priceFlag and
 * TradeClient.exchangeCode steer how onResume rebuilds the form. onCreate must run first, because
 * it binds the views and the TradeClient and MessageDispatcher singletons that the handlers use.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretor.dialogs.AppConfig;
import com.elsalix.widget.MultiButtonDialog;
import com.net.push.DjApiClient;
import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.net.push.TradeConnection;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.SessionConfig;
import com.net.push.model.StockInfo;
import com.net.push.model.StockQuote;
import com.net.push.model.TradingSession;
import com.stock.quote.session.SessionCalc;
import com.tordevik.trade.OrderStockInfo;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.DateHolder;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registered in onCreate as the click listener for the buttons and tappable labels; onClick
 * switches on the view id.
 */
public class TradeOrderPage extends BaseActivity implements View.OnClickListener {
	/**
	 * Set true by resetForSearch and back to false in the 83/84 handler after it reconnects the
	 * quote connection.
	 */
	public static boolean refreshing = false;
	public static boolean tradeEnabled = true;
	/**
	 * Index into orderTypes for the pre-checked radio button and the starting order type; onCreate
	 * forces it back to 2 on every creation.
	 */
	public static int defaultOrderType = 2;

	/** 股票代码 */
	EditText codeEdit;
	/** 股票名称 */
	TextView nameText;
	/** 当前价 */
	private TextView currentPriceText;
	/** 涨跌 */
	private TextView changeText;
	/** 涨跌百分比 */
	private TextView changePercentText;
	/** 买入价 */
	private TextView buyPriceText;
	/** 买入量 */
	private TextView buyAmountText;
	/** 卖出价 */
	private TextView sellPriceText;
	/** 卖出量 */
	private TextView sellAmountText;
	/** 持有数量 */
	private TextView holdText;
	/** 拓展信息/购买力 */
	private TextView buyingPowerText;
	TextView priceUnitText;
	private TextView amountUnitText;
	/** 交易类型 */
	TextView tradeTypeText;
	/** 交易类型 */
	private LinearLayout tradeTypeLayout;
	/** 委托价格 */
	EditText priceEdit;
	/** 委托数量 */
	private EditText amountEdit;

	/**
	 * Loaded from R.array.trade_order_type; radio ids are the indexes into this array, and indexes
	 * 1 and 2 are the two types updateTradeTypeView switches between.
	 */
	String[] orderTypes;

	/**
	 * Built once in onCreate around the radio group and shown from the order_tradetype click.
	 */
	AlertDialog tradeTypeDialog;
	/** 交易方式 */
	private RadioGroup typeRadioGroup;
	/**
	 * Reused for every dialog this page opens; each new dialog replaces the reference to the
	 * previous one.
	 */
	MultiButtonDialog messageDialog;
	private LinearLayout holdLayout;
	private LinearLayout buyingPowerLayout;
	private LinearLayout bigOpenLayout;
	/** 可买/可卖 */
	private TextView canTradeText;
	/**
	 * Zeroed by resetForSearch and incremented on each 83 or 84 quote message.
	 */
	public int refreshCount = 0;
	/**
	 * bigOpenText holds the tradable amount: "-" while a balance or position query is pending,
	 * "--" when there is none, otherwise a number. The two labels switch between normal and amend
	 * wording.
	 */
	TextView bigOpenText,changePriceLabel,changeAmountLabel;
	/**************************点击报价数目存储************************************************/
	private String holdCountValue;
	/**
	 * Filled by isInTradingSession each time it runs with a quote.
	 */
	private TradingSession tradingSession = null;
	private Button okButton;

	ScrollView scrollView;
	private LinearLayout noticeLayout;
	private TextView noticeText;
	private TextView holdCountText;
	private ImageView helpImage;
	private RelativeLayout quoteLayout;
	/**
	 * The five strings below are copied from tradeData.order by copyQuoteFields; referencePrice
	 * becomes the base that updateOrderViews compares prices against for colour, trend icon and
	 * sign.
	 */
	public String changeValue = "";
	public String changePercent = "";
	public String prevClose = "";
	public String referencePrice = ""; //参考价
	public String priceSpread = ""; //差数
	/**
	 * Set in onCreate to three days ago and yesterday as yyyyMMdd, and passed to queryTradeHistory
	 * on the first resume.
	 */
	private String startDate;
	private String endDate;
	public TradeClient tradeData = null;
	/**
	 * Rebuilt on every 1912 message with the code to search, zero-padded when numeric, for the
	 * posted search tasks to read.
	 */
	public StringBuffer searchBuffer = new StringBuffer();
	/**
	 * True until the price box has been prefilled from a quote with a real price; a new search
	 * sets it again so the next quote refills the box.
	 */
	private boolean priceInitialized = true;
	/**
	 * updateOrderViews returns early unless this is set or TradeClient.marketFlag is on;
	 * copyQuoteFields and message 1912 set it, and each redraw clears it.
	 */
	private boolean dataDirty = true;

	private ImageView trendImage;
	private ImageView resetButton;
	private Button searchButton;
	private Button priceAddButton;
	private Button priceMinusButton;
	private Button amountAddButton;
	private Button amountMinusButton;
	private Button buyButton;
	private Button sellButton;
	/**
	 * Used by the search click instead of message 1912 when holdCountValue is above zero: it turns
	 * off automatic reconnect and forces the quote connection to reconnect, with refreshing
	 * marking that state.
	 */
	public final void resetForSearch() {
		refreshing = true;
		this.refreshCount = 0;
		TradeConnection.autoReconnect = false;
		tradeManager.quoteConnection.reconnect();

	}
	/**
	 * The quote strings below are filled by copyQuoteFields. currentPrice stays null until the
	 * first quote, and checkPrice rejects every price while it is null; "-" means no usable price.
	 */
	private String currentPrice;
	private String buyPrice;
	private String sellPrice;
	private String buyAmount;
	private String sellAmount;
	private String stockName;
	private String stockCode;
	private String lotSize;
	private int minVolume;
	private int maxVolume = 0;
	/**
	 * Recomputed with FormatUtils.getPriceStep on each price plus or minus click and in
	 * refreshAmounts; it sets the size of one price tick.
	 */
	float priceStep = 0.001f;
	/** 委托量的最小单位 */
	String stepAmount;
	/**
	 * MessageDispatcher singleton, set in onCreate; owns the base quote, search results and quote
	 * connection shared with other screens.
	 */
	MessageDispatcher tradeManager;
	/** 用于访问买卖档数据 */
	StockQuote quote;

	// 币种代码对应的显示后缀
	static String getCurrencyUnit(String moneyType) {
		String unit = "";
		if ("0".equals(moneyType)) {
			unit = "(RMB)";
		} else if ("1".equals(moneyType)) {
			unit = "(USD)";
		} else if ("2".equals(moneyType)) {
			unit = "(HKD)";
		}
		return unit;
	}

	/**
	 * Adds one radio button per order type to the dialog's group, inflated in the parent's
	 * context, and checks the one at defaultOrderType; OrderTypeCheckedListener then receives the
	 * selection.
	 */
	private void populateTypeRadios(RadioGroup tradeRg){
		int checkId = defaultOrderType;
		LayoutInflater inflater = LayoutInflater.from(getParent());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < orderTypes.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.kline_zb_radiobutton_view,null);
			rb.setText(orderTypes[i]);
			rb.setLayoutParams(params);
			// The id is the array index, so the checked id maps straight back to an entry of
			// orderTypes.
			rb.setId(i);
			if(checkId == i){
				rb.setChecked(true);
			}
			tradeRg.addView(rb);
		}
		tradeRg.setOnCheckedChangeListener(new OrderTypeCheckedListener(this));
	}

	/**
	 * 0 for buy and 1 for sell; it drives the lot-size check, the value sent with a new order and
	 * the submit button's text and colour.
	 */
	int side = 0;
	/**
	 * When true, submitOrder skips the confirmation dialog; the buy and sell clicks and message
	 * 1638 reset it to false.
	 */
	boolean confirmed = false;
	/**
	 * Market code of the current stock, from FormatUtils.toMarketCode or the entrust's
	 * exchange_type, mirrored into TradeClient.exchangeCode; "K" turns on the sell-side lot check
	 * and the selectable order type.
	 */
	private String exchangeType = "";

	/**
	 * Checks are made in order, each failing one shows a toast and stops: price format, zero or
	 * empty price, zero or empty amount, decimal amount, then whole lots. The checks are repeated
	 * here, not only in the order_ok click, because other paths such as message 1638 call this
	 * directly.
	 */
	final void submitOrder() {
		priceEdit.clearFocus();
		amountEdit.clearFocus();
		String price = priceEdit.getText().toString();
		String code = codeEdit.getText().toString().trim();
		String amount = amountEdit.getEditableText().toString();
		if (!checkPrice(price))
			return;
		if (price.equals("0") || "".equals(price)) {
			showToast(getString(R.string.trade_panduanjiage));
			return;
		}
		if (amount.equals("") || amount.equals("0")) {
			showToast(getString(R.string.trade_panduancjl));
			return;
		}
		if (!FormatUtils.isValidDecimal(amount, false)) {
			showToast(getString(R.string.trade_panduanhf));
			return;
		}
		// The amount is truncated, so "150.0" becomes 150; a lotSize that fails to parse, null
		// included, counts as a lot of 1.
		int nAmount = (int) Double.parseDouble(amount);
		int lot;
		try {
			lot = (int) Double.parseDouble(lotSize);
		}catch (Exception e){
			lot = 1;
		}
		// Buys must always be whole lots, sells only on exchange "K": with a lot of 100, 150 is
		// rejected (150 % 100 = 50) and 200 passes.
		if (side == 0) {
			if (nAmount % lot != 0) {
				showToast(getString(R.string.trade_numberbuy_zhengshou));
				return;
			}
		} else {
			if ("K".equals(exchangeType) && nAmount % lot != 0) {
				showToast(getString(R.string.trade_numbersell_zhengshou));
				return;
			}
		}
		// In amend mode an amendment that keeps both amount and price is refused; values compare
		// as doubles, so "200" and "200.0" count as equal.
		if (QuoteConfig.isConnected) {
			if (Double.parseDouble(amount) == Double.parseDouble((String) tradeData.entrustMap.get("entrust_amount"))
					&& Double.parseDouble(price) == Double.parseDouble((String) tradeData.entrustMap.get("entrust_price"))) {
				DialogHelper.showNotice(this, getString(R.string.trade_change_limit));
				return;
			}
		}
		String tradeAction = "";
		int color = 0;
		// A true confirmed flag also skips the dialog. Message 86 is sent before the order goes
		// out; amend mode passes the entrust map with the new price and amount to
		// cancelOrderByCode, otherwise a new order goes out with side as "0" or "1".
		if (AppConfig.ColumnConfig.orderSettings.confirmOrder != 1 || confirmed) { // 不为1时不显示确认框，直接提交委托
			ActivityHelper.sendMessage(86);
				if (QuoteConfig.isConnected) {
					tradeData.cancelOrderByCode(tradeData.entrustMap, price,amount);
				} else {
					tradeData.submitOrder(price, code, amount, String.valueOf(side));
				}
			if (AppConfig.ColumnConfig.orderSettings.refreshAfterOrder == 1) {
				MessageDispatcher.instance.refreshOrderQuote();
			}
		} else {
			// Builds the confirmation text line by line: code.market(name), direction, amount,
			// price, order type and a closing prompt; the text takes the same colour ints as the
			// buy or sell button.
			StringBuffer orderBuffer = new StringBuffer();
			orderBuffer.append(getString(R.string.trade_ordergpdm));
			orderBuffer.append(code + "." + FormatUtils.getMarketOf(exchangeType) + "(" + tradeData.order.stockName.trim() + ")");
			orderBuffer.append("\n");

			if (side == 0) {
				tradeAction = getString(R.string.mairu);
				color = -3322055;
			} else {
				tradeAction = getString(R.string.maichu);
				color = -14513374;
			}
			orderBuffer.append(getString(R.string.trade_order_fangxiang) + tradeAction + "\t\t" + "");
			orderBuffer.append("\n");
			orderBuffer.append(getString(R.string.trade_order_shuliang) + amount);
			orderBuffer.append("\n");
			orderBuffer.append(getString(R.string.trade_order_jiage) + price);
			orderBuffer.append("\n");
			orderBuffer.append(getString(R.string.trade_orderbjfs) + tradeTypeText.getText());
			orderBuffer.append("\n");
			orderBuffer.append(getString(R.string.trade_orderqrm));
			Log.e("JQuoteConst.isFromChange", QuoteConfig.isConnected + "");
			// Amend mode only changes the dialog title; the body is the same.
			if (QuoteConfig.isConnected) {
				this.showConfirmDialog(getString(R.string.trade_gaidan_confrim), orderBuffer.toString(), color);
			} else {
				this.showConfirmDialog(getString(R.string.trade_order_confrim), orderBuffer.toString(), color);
			}

		}

	}

	/**
	 * Short toast centred on screen, used for every validation message here.
	 */
	private void showToast(String showStr) {
		Toast toast = Toast.makeText(this, showStr, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns false, with a toast, while currentPrice is null. When currentPrice is "-" the price
	 * must be a valid decimal; otherwise an empty price passes and only a malformed non-empty one
	 * fails, e.g. currentPrice "10.5" and price "" give true, leaving the caller's own empty check
	 * to reject it.
	 */
	private boolean checkPrice(String price) {
		boolean result = false;
		boolean valid = FormatUtils.isValidDecimal(price, true);
		if (currentPrice == null) {
			showToast(getString(R.string.trade_priceerror));
		} else {
			if (currentPrice.equals("-")) {
				if (!valid) {
					showToast(getString(R.string.trade_priceerror));
					return result;
				}
			} else if (!valid && !price.equals("")) {
				showToast(getString(R.string.trade_priceerror));
				return result;
			}
			result = true;
		}
		return result;
	}

	/**
	 * Colours a price against the reference price. A zero price, which is what an unparsed or
	 * missing value becomes in updateOrderViews, always gets the neutral -7 whatever the base;
	 * with base 10.0 and now 10.2 the text takes ColorScheme.fallColor.
	 */
	private static void setChangeColor(TextView tv, Float base, Float now) {
		if (now == 0) {
			tv.setTextColor(-7);
			return;
		}
		if (base < now) {
			tv.setTextColor(ColorScheme.fallColor);
		} else if (base > now) {
			tv.setTextColor(ColorScheme.riseColor);
		} else {
			tv.setTextColor(-7);
		}
	}

	/**
	 * One-button result dialog built in the given context, so callers pass the parent when one
	 * exists; button index 2 only dismisses it.
	 */
	private void showAccountDialog(String string, Context activity) {
		messageDialog = new MultiButtonDialog(activity);
		messageDialog.setTitleText(activity.getString(R.string.trade_gdjg));
		messageDialog.setContentText(string);
		messageDialog.cancelButton.setVisibility(View.GONE);
		messageDialog.confirmButton.setVisibility(View.GONE);
		messageDialog.okButton.setVisibility(View.VISIBLE);
		messageDialog.configureButton(2, null, new DismissOrderDialogListener(this));
		messageDialog.show();
	}

	/**
	 * Two-button dialog in the parent's context: index 0 runs ConfirmOrderListener and index 1
	 * dismisses; the body takes textColor.
	 */
	private void showConfirmDialog(String title, String text, int textColor) {
		messageDialog = new MultiButtonDialog(getParent());
		messageDialog.setTitleText(title);
		messageDialog.setContentText(text);

		messageDialog.contentView.setTextColor(textColor);
		messageDialog.configureButton(0, null,new ConfirmOrderListener(this));
		messageDialog.configureButton(1, null,new DismissOrderDialogListener(this));
		messageDialog.show();
	}

	/**
	 * Today shifted by dayOffset days as yyyyMMdd; Calendar carries over month and year, so -1 on
	 * the first of a month gives the last day of the previous one.
	 */
	private static String getDateOffset(int dayOffset) {
		Calendar c1 = Calendar.getInstance();
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
		c1.add(Calendar.DATE, dayOffset);
		String offsetDate = simpleDate.format(c1.getTime());
		Log.e("KLM", "sQuarryDate>>>>>>" + offsetDate);
		return offsetDate;
	}

	/**
	 * Draws name, prices, volumes and change from the fields copyQuoteFields filled. Each price
	 * string is parsed to a float, and any failure, "-" included, leaves 0, which setChangeColor
	 * shows in the neutral colour. It always returns true.
	 */
	private boolean updateOrderViews() {
		if (!dataDirty && !TradeClient.marketFlag) {
			return true;
		}
		Log.e("KLM", "setOrderData");
		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append(tradeData.order.stockName.trim());
		// The market suffix is appended only when FormatUtils.getMarketOf gives a non-empty text
		// for exchangeType.
		if (!"".equals(FormatUtils.getMarketOf(exchangeType))) {
			nameText.setText(tempBuffer.toString() + "(" + FormatUtils.getMarketOf(exchangeType) + ")");
		} else {
			nameText.setText(tempBuffer.toString());
		}
		boolean codeFocused = priceEdit.isFocused();

		float midFloat = 0;
		try {
			midFloat = Float.parseFloat(referencePrice);
		} catch (Exception e) {
		}
		float currentFloat = 0;
		try {
			currentFloat = Float.parseFloat(currentPrice);
		} catch (Exception e) {
		}
		float buyPriceFloat = 0;
		try {
			buyPriceFloat = Float.parseFloat(buyPrice);
		} catch (Exception e) {
		}
		float sellPriceFloat = 0;
		try {
			sellPriceFloat = Float.parseFloat(sellPrice);
		} catch (Exception e) {
		}
		currentPriceText.setText(currentPrice);
		setChangeColor(currentPriceText, midFloat, currentFloat);
		// The trend icon uses the same comparison as setChangeColor and is cleared when either
		// price is 0 or they are equal.
		if (midFloat == 0 || currentFloat == 0) {
			trendImage.setBackgroundDrawable(null);
		} else if (midFloat < currentFloat) {
			trendImage.setBackgroundDrawable(ColorScheme.downIcon);
		} else if (midFloat > currentFloat) {
			trendImage.setBackgroundDrawable(ColorScheme.upIcon);
		} else {
			trendImage.setBackgroundDrawable(null);
		}
		if (currentPrice.equals("-")) {
			currentPriceText.setTextColor(-7);
		}
		buyPriceText.setText(buyPrice);
		setChangeColor(buyPriceText, midFloat, buyPriceFloat);
		if (buyPrice.equals("-")) {
			buyPriceText.setTextColor(-7);
		}
		buyAmountText.setText(FormatUtils.formatAmountText(buyAmount));
		buyAmountText.setTextColor(-6724045);
		sellPriceText.setText(sellPrice);
		setChangeColor(sellPriceText, midFloat, sellPriceFloat);
		if (sellPrice.equals("-")) {
			sellPriceText.setTextColor(-7);
		}
		sellAmountText.setText(FormatUtils.formatAmountText(sellAmount));
		sellAmountText.setTextColor(-6724045);
		// A missing change ("-" or " -") forces the percentage to "-" as well.
		if (changeValue.equals("-") || changeValue.equals(" -")) {
			changePercent = "-";
		}
		// Only a rise gets a "+"; a fall keeps the minus sign already in changeValue. With
		// reference 10.00, current 10.50, change "0.50" and percent "5.00", the labels read
		// "+0.50" and "+5.00%".
		String sign = "";
		if (currentFloat > midFloat) {
			sign = "+";
		} else if (currentFloat < midFloat) {
			sign = "";
		}
		// A change of exactly "0", which the 886 handler writes when a price is missing, shows
		// "--" instead of a number.
		if ("0".equals(changeValue)) {
			changeText.setText("--");
		} else {
			changeText.setText(sign + changeValue);//涨跌
		}
		// Both change labels copy the current price's colours, so all three move together.
		changeText.setTextColor(currentPriceText.getTextColors());

		if ("0".equals(changeValue) || changePercent.equals("-")
				|| changePercent.equals(" -")) {
			changePercentText.setText("-");
		} else {
			changePercentText.setText(sign + changePercent +"%");//涨跌
		}
		changePercentText.setTextColor(currentPriceText.getTextColors());
		dataDirty = false;

		return true;
	}

	/**
	 * Clears focus from each of the three edit boxes and hides the soft keyboard for each window
	 * token.
	 */
	final void hideKeyboard() {

		codeEdit.clearFocus();

		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
		amountEdit.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
		priceEdit.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
	}
	
	/**
	 * Refreshes what the user can trade: buy, or an empty direction, queries the fund balance;
	 * sell, with a quote, marks bigOpenText pending with "-" and queries positions for this code
	 * and exchange.
	 */
	void refreshTradeState(){
		if ((stepAmount == null || "".equals(stepAmount) || "0".equals(stepAmount)) && !"".equals(lotSize)) {
			stepAmount = lotSize;
		}
		if ("".equals(direction)) {
			tradeData.queryFundBalance();
		} else if ("B".equals(direction)) {
			tradeData.queryFundBalance();
		} else if ("S".equals(direction) && quote != null) {
			bigOpenText.setText("-");
			tradeData.queryPositions(FormatUtils.getStockCode(quote.codeText), TradeClient.exchangeCode);
		}
	}

	/**
	 * Works out the amount step: a unit label holding a real value is parsed, while "", "-" or
	 * "--" make it take the lot size from tradeData.order and, if non-zero, store it as stepAmount
	 * and show it.
	 */
	final void refreshAmounts() {
		int result = 0;
		if (!"".equals(buyingPowerText.getText().toString())&&!"-".equals(buyingPowerText.getText().toString())&&!"--".equals(buyingPowerText.getText().toString())){
			double hold = Double.parseDouble(buyingPowerText.getText().toString());
		}
		if (FormatUtils.isValidDecimal(priceEdit.getText().toString(), true)) {
			double priceEdit2 = Double.parseDouble(priceEdit.getText().toString());
		}
		// 股票数量说明
		if (!"".equals(amountUnitText.getText().toString())&&!"-".equals(amountUnitText.getText().toString())&&!"--".equals(amountUnitText.getText().toString())) {
			result = FormatUtils.parseIntSafe(amountUnitText.getText().toString());
		} else {
			result = FormatUtils.parseIntSafe(tradeData.order.lotSize.trim());
			if (result != 0) {
				stepAmount = String.valueOf(result);
				amountUnitText.setText(result + "");
			}
		}
		// The price-step label is recomputed only when it is empty and the flavor is "1";
		// resetInput writes "--" into it, so after a reset this branch waits until a price click
		// empties it.
		if (("".equals(priceUnitText.getText().toString())) && "1".equals(AppConfig.flavor)) {
			String price = priceEdit.getEditableText().toString();
			priceStep = FormatUtils.getPriceStep(TradeClient.exchangeCode, price, 1,FormatUtils.getCodeNumber(quote.codeText));
			if (priceStep == 0) {
				priceUnitText.setText("");
			} else {
				priceUnitText.setText(String.valueOf(priceStep) + priceUnit);
			}
		}
	}

	/**
	 * Suffix appended after the price step in priceUnitText.
	 */
	String priceUnit = "";
	/**
	 * Restores the normal price and amount captions, which amend mode in onResume replaces.
	 */
	final void resetLabels() {
		changePriceLabel.setText(getString(R.string.tradeprice));
		changeAmountLabel.setText(getString(R.string.tradecount));
	}
	/**
	 * Copies the shared order's quote into this page and normalises it: a lot size that parses to
	 * 0 becomes "1", stepAmount falls back to the lot, and a zero last price ("0", "0.0" or
	 * "0.00") becomes "-". It always returns true.
	 */
	private boolean copyQuoteFields(){
		currentPrice = tradeData.order.price;
		buyPrice = tradeData.order.buyPrice;
		sellPrice = tradeData.order.sellPrice;
		changeValue = tradeData.order.changeValue;
		prevClose = tradeData.order.prevClose;
		changePercent = tradeData.order.changePercent;
		priceSpread = tradeData.order.priceSpread;
		referencePrice = tradeData.order.referencePrice;
		buyAmount = tradeData.order.buyAmount;
		sellAmount = tradeData.order.sellAmount;
		// New figures are to be drawn, so the next updateOrderViews redraws.
		dataDirty = true;
		stockName = tradeData.order.stockName.trim();
		stockCode = tradeData.order.stockCode.trim();
		if(FormatUtils.parseIntSafe(tradeData.order.lotSize.trim())==0){
			lotSize = "1";
		}else{
			lotSize = tradeData.order.lotSize.trim();
		}
		boolean amountEmpty = stepAmount == null || "".equals(stepAmount) || "0".equals(stepAmount);
		if (amountEmpty && !"".equals(lotSize)) {
			stepAmount = lotSize;
		}
		minVolume = tradeData.orderState;
		maxVolume = tradeData.buyFlag;
		if (buyPrice == "")
			buyPrice = "-";
		if (sellPrice == "")
			sellPrice = "-";
		if (currentPrice.equals("0") || currentPrice.equals("0.0") || currentPrice.equals("0.00")) {
			currentPrice = "-";
		}
		// The price box is prefilled once per search, outside amend mode and only with a non-zero
		// price: a sell takes the bid (buyPrice) and a buy the ask (sellPrice), e.g. direction "S"
		// with bid 9.98 puts 9.98 in the box.
		if (priceInitialized && !QuoteConfig.isConnected) {
			if (!"-".equals(currentPrice)
					&& Float.parseFloat(currentPrice) != 0) {
				if (!"".equals(direction) && !"B".equals(direction)) {
					priceEdit.setText(buyPrice);
				} else {
					priceEdit.setText(sellPrice);
				}
				// Clearing the flag stops later quotes from overwriting a price the user has
				// typed.
				priceInitialized = false;
			}
			
		}
		return true;
	}
	
	/**
	 * Posted 200 ms after a 1912 message, the padded task for numeric codes and the plain one
	 * otherwise; hideKeyboardTask is posted 500 ms after each resume.
	 */
	Runnable paddedSearchTask = new PaddedCodeSearchTask(this);
	Runnable searchTask = new CodeSearchTask(this);
	Runnable hideKeyboardTask = new HideKeyboardRunnable(this);

	/**
	 * Compares case-insensitively: exchanges other than "K" lock the type to orderTypes[1] and its
	 * order code, "K" allows choosing and starts at orderTypes[2]; tradeData.priceLimit always
	 * matches the label.
	 */
	private void updateTradeTypeView(){
		if(!"K".equals(this.exchangeType.toUpperCase())){
			tradeTypeText.setClickable(false);
			tradeTypeText.setText(orderTypes[1]);
			tradeData.priceLimit = FormatUtils.toOrderCode(1);
		}else{
			tradeTypeText.setClickable(true);
			tradeTypeText.setText(orderTypes[2]);
			tradeData.priceLimit = FormatUtils.toOrderCode(2);
		}
	}
	Runnable priceRefreshTask = new OrderPriceRefresher(this);
	Runnable amountRefreshTask = new OrderAmountRefresher(this);
	/**
	 * In amend mode the button reads as a change and only its colour follows side; otherwise the
	 * text is buy or sell. A side other than 0 or 1 leaves the button unchanged.
	 */
	private void updateSubmitButton(){
		if (QuoteConfig.isConnected) {
			okButton.setText(getString(R.string.btn_ok_change));
			if (side == 0) {
				okButton.setBackgroundColor(-3322055);
			} else if (side == 1) {
				okButton.setBackgroundColor(-14513374);
			}
		} else {
			if (side == 0) {
				okButton.setText(getString(R.string.btn_ok_buy));
				okButton.setBackgroundColor(-3322055);
			} else if (side == 1) {
				okButton.setText(getString(R.string.btn_ok_sell));
				okButton.setBackgroundColor(-14513374);
			}
		}
	}
	/**
	 * Looks up the market status for the quote's market key, copies it into a fresh QuoteStatus
	 * and asks SessionCalc for the session ranges. It is true when the current session time lies
	 * in a half-open range, so for a range 1000 to 2000 a time of 2000 is outside; with no quote
	 * it is false.
	 */
	private boolean isInTradingSession() {
		boolean result =false;
		if (quote != null) {
			QuoteStatus temp = MarketRegistry.getInstance().find(
					quote.code.marketKey);
			final QuoteStatus status = new QuoteStatus();
			status.copyFrom(temp);
			short marketType = quote.marketType;
			int compressType = quote.tradeCount;
			tradingSession = SessionCalc.getTradingSession(
					SessionConfig.defaultSession, status, marketType);
			DateHolder dateHolder = new DateHolder();
			dateHolder.setSource(SessionConfig.defaultSession);
			long currentMillis = SessionCalc.getCurrentTime(dateHolder);
			for (int i = 0, count  = tradingSession.ranges.length ; i < count ; i++) {
				final long startTime = tradingSession.ranges[i].start;
				final long endTime =  tradingSession.ranges[i].end;
				if (startTime <= currentMillis && currentMillis < endTime) {
					result = true;
					return true;
				}
			}
		}
		return result;
	}
	/**
	 * While false, 1912 searches are ignored; it is cleared whenever the code box is filled
	 * programmatically, and a ResumeInputRunnable is posted 1000 ms later at each of those points.
	 */
	boolean inputAllowed = true;
	/**
	 * "B", "S" or "", taken from TradeClient.priceFlag; "" is handled as a buy everywhere.
	 */
	String direction = "B";
	@Override
	public final void onMessage(int msgId) {
		switch (msgId) {
		// Quote result for a searched code: the dispatcher's base objects and quote are created if
		// missing, then all three take the first search result before the code box and market
		// fields are updated.
		case 83:
		case 84:
			refreshCount++;
			Log.e("KLM", "当前股票被刷新");
			if (tradeManager.baseQuote == null) {
				tradeManager.baseQuote = new StockQuote();
			}
			if (tradeManager.baseRecord == null) {
				tradeManager.baseRecord = new StockQuote();
			}
			if (quote == null) {
				quote = new StockQuote();
			}
			if (tradeManager.searchQuotes != null) {
				quote.copyFrom(tradeManager.searchQuotes[0]);
				tradeManager.baseRecord.copyFrom(tradeManager.searchQuotes[0]);
				tradeManager.baseQuote.copyFrom(tradeManager.searchQuotes[0]);
				// The code box is filled with input locked and focus cleared, and
				// ReloadOrderRunnable and ResumeInputRunnable are posted 1000 ms later.
				inputAllowed = false;
				codeEdit.setText(FormatUtils.getCodeNumber(quote.codeText).trim());
				codeEdit.postDelayed(new
						ReloadOrderRunnable(this),1000);
				codeEdit.postDelayed(new ResumeInputRunnable(this), 1000);
				codeEdit.clearFocus();
				exchangeType = FormatUtils.toMarketCode(quote.marketCode);
				TradeClient.exchangeCode = exchangeType;
				tradeData.updateStockAccount(exchangeType);
				tradeManager.requestBottomData(quote);
				if (!QuoteConfig.isConnected) {
					updateTradeTypeView();
				}
				// For exchange "K" the notice is hidden on flavor "1" and shown otherwise; other
				// exchanges leave it as it was.
				if ("1".equals(AppConfig.flavor) && "K".equals(TradeClient.exchangeCode.toUpperCase()) ) {
					noticeLayout.setVisibility(View.GONE);
				} else if("K".equals(TradeClient.exchangeCode.toUpperCase())){
					noticeLayout.setVisibility(View.VISIBLE);
				}
				refreshTradeState();
				// In marketFlag mode this break leaves the switch, skipping the session check and
				// reconnect below.
				if (TradeClient.marketFlag)
				break;
				// With a positive count, and only during a trading session, the count is re-read
				// from DjApiClient and shown; in both cases refreshing and both retry flags are
				// then turned off and the quote connection reconnects.
				if (FormatUtils.parseIntSafe(holdCountValue) > 0) {
					if(isInTradingSession()){
						if(this.quote == null){
							this.quote = null;
						}else{
							if(this.isInTradingSession()){
								final String ret_dj = DjApiClient.queryDjBalance();
								if (!ret_dj.equals("")) {
									Log.e("klmdev", "点击搜说按钮后获得点击报价数为>>>>" + ret_dj);
								}else{
									Log.e("klmdev","获取点击报价数目错误");
								}
								holdCountValue = ret_dj;
								holdCountText.setText(holdCountValue);
								noticeText.setText(getResources().getString(R.string.trade_order_notice1));
							}
								
						}
					}
					refreshing = false;
					TradeConnection.autoReconnect = false;
					TradeConnection.autoRetry = false;
					tradeManager.quoteConnection.reconnect();
				}
			}
			break;
		// Rebuilds tradeData.order from the dispatcher's base quote, formatting prices with the
		// quote's decimalDigits, then runs copyQuoteFields and updateOrderViews so the page shows
		// it.
		case 886: // MESSAGE_GZ_REPAINT_TOP
			if (tradeManager.baseQuote != null) {
				OrderStockInfo order = tradeData.order;
				StockQuote stock = tradeManager.baseQuote;
				byte decimal = stock.decimalDigits;
				String bidText = null;
				String askText = null;
				final int marketFlag = MessageDispatcher.instance.mapMarketCode(stock.code.marketKey);
				
				order.stockName = FormatUtils.formatName(stock.getName());
				order.stockCode = new String(stock.codeBytes);
				order.rawCode  = new String(stock.code.codeBytes);
				order.marketCode = String.valueOf(marketFlag);
				order.price = FormatUtils.formatPrice(stock.lastPrice, decimal);
				// A side with no levels gets "-" as its price and keeps the volume it had before,
				// because only the price falls back.
				if (stock.bidCount > 0) {
					bidText = FormatUtils.formatPrice(stock.bidPrice, decimal);
					order.buyAmount = String.valueOf(stock.bidLevels[0].volume);
				} 
				if (stock.askCount > 0) {
					askText = FormatUtils.formatPrice(stock.askPrice, decimal);
					order.sellAmount = String.valueOf(stock.askLevels[0].volume);
				} 
				order.buyPrice = (bidText ==null) ? "-":bidText;
				order.sellPrice = (askText ==null) ? "-":askText;
				
				StringBuffer payBuffer = new StringBuffer();
				final float lastPrice = stock.lastPrice;
				final float stockOne = stock.prevClosePrice;
				QuoteStatus status = MarketRegistry.getInstance().find(
						stock.code.marketKey);
				// Change, reference, volume and lot fields are updated only when the market status
				// is known; otherwise the previous values stay in the order.
				if (status != null) {
				final boolean specialBoard = MessageDispatcher.instance.isSpecialType(status.boardType) == 1;
				// Special boards measure from the previous close, falling back to the open when it
				// is 0; other boards measure from the open, falling back to the previous close.
				final float basePrice = specialBoard ? (stock.prevClosePrice == 0 ? stock.openPrice : stock.prevClosePrice)
						: (stock.openPrice == 0 ? stock.prevClosePrice : stock.openPrice);
				
				// With base 10.00 and last 10.50 the change is "0.50" and the percentage 0.50 *
				// 100 / 10.00 = "5.00"; if either price is 0 the change becomes "0" and the
				// percentage " -".
				final float difference = lastPrice - basePrice;
				if (basePrice != 0 && lastPrice != 0) {
					order.changeValue = FormatUtils.formatPrice(difference, decimal);// 涨跌
				} else {
					order.changeValue = "0";// 涨跌
				}
				payBuffer.delete(0, payBuffer.length());
				
				payBuffer.append(FormatUtils.formatFloat(difference * 100 / basePrice, 2));
				// A zero base makes the division give an infinite or NaN text, so the buffer is
				// replaced with " -" after formatting.
				if (basePrice == 0 || lastPrice == 0) {
					payBuffer.delete(0, payBuffer.length());
					payBuffer.insert(0, " -");
				}
				
				order.changePercent = payBuffer.toString();// 涨跌百分比
				order.prevClose = String.valueOf(stock.totalCount);
				order.referencePrice = FormatUtils.formatPrice(basePrice, decimal);
				
				// priceSpread is stock.totalCount minus stock.baseCount.
				order.priceSpread = String.valueOf(stock.totalCount - stock.baseCount);
				order.lotSize = String.valueOf(stock.lotUnit);
				order.extraInfo = FormatUtils.getCodeNumber(stock.nameBytes);
				}
				copyQuoteFields();
				Log.e("KLM", "MESSAGE_GZ_REPAINT_TOP>>>>>>>>setOrderData");
				updateOrderViews();
			}
			break;
		// Sent by the order_ok click once its checks pass; confirmed is cleared first so the
		// confirmation dialog, when enabled, is shown.
		case 1638:
			confirmed = false;
			submitOrder();
			break;
		// Starts a search for the typed code unless it is empty or input is locked.
		case 1912: {
			Log.e("KLM", "收到搜索按钮按下消息");
			String stockCode = codeEdit.getText().toString();
			if ("".equals(stockCode)||!inputAllowed) return;
			searchBuffer =  new StringBuffer();
			boolean isNumeric = FormatUtils.isDigits(stockCode);
			int length = stockCode.length();
			// Numeric codes are left-padded with zeros to five digits, so "700" becomes "00700";
			// five or more digits stay as typed because the loop count is then zero or negative.
			if (isNumeric) {
				for (int i = 0, count = 5 - length ; i < count; i++) {
					searchBuffer.append("0");
				}
				searchBuffer.append(stockCode);
				codeEdit.postDelayed(paddedSearchTask,200);
			} else {
				searchBuffer.append(stockCode);
				codeEdit.postDelayed(searchTask,200);
			}
			// Setting both flags makes the next quote refill the price box and redraw the views.
			priceInitialized = true;
			dataDirty = true;
			break;
		}
		// 14211 only marks the trade history as loaded; 14212 reports an empty search.
		case 14211:
			TradeClient.historyLoaded = true;
			break;
		case 14212:
			showToast(getString(R.string.search_nodata));
			break;
		// Redraws only in marketFlag mode, where updateOrderViews redraws even when nothing new
		// was copied.
		case 34817: // MESSAGE_TRADE_DATA
			if (quote != null && TradeClient.marketFlag) {
				Log.e("KLM", "MESSAGE_TRADE_DATA>>>>>>>>setOrderData");
				updateOrderViews();
			}
			break;
		// The tradable amount is truncated, so "1500.00" shows 1500; a zero result leaves the
		// label as it was.
		case 34820: {
			int newValue = (int)Float.parseFloat(tradeData.enableAmount);
			if ( newValue != 0) {
				bigOpenText.setText(String.valueOf(newValue));
			}
			break;
		}
		case 34823: // MESSAGE_FIRST_TRADE_DATA
			if (quote != null) {
				// In simple mode the price box is filled with the last price. Otherwise it takes
				// the opposite best price, following the same rule as copyQuoteFields. The
				// prices are read from the new trade data, as copyQuoteFields runs only after.
				OrderStockInfo data = tradeData.order;
				if (priceInitialized && !QuoteConfig.isConnected) {
					if (data.price != null && !"".equals(data.price)
							&& !"-".equals(data.price) && Float.parseFloat(data.price) != 0) {
						if (!TradeClient.marketFlag) {
							if (!"".equals(direction) && !"B".equals(direction)) {
								priceEdit.setText(data.buyPrice);
							} else {
								priceEdit.setText(data.sellPrice);
							}
							
						} else {
							priceEdit.setText(data.price);
						}
						// Clearing the flag here keeps copyQuoteFields, called next, from filling
						// the box a second time.
						priceInitialized = false;
					}
				}
				copyQuoteFields();
				Log.e("KLM", "MESSAGE_FIRST_TRADE_DATA>>>>>>>>setOrderData");
				updateOrderViews();
			}
			break;
		// Leaves amend mode after an amendment has been sent: the flags are cleared, the locked
		// controls are unlocked with their normal colours and captions, and the result dialog
		// opens in the parent context when there is one.
		case 34833: {
			final String showBuffer = getString(R.string.trade_order_changecommit);
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;

			tradeTypeText.setEnabled(true);
			tradeTypeLayout.setBackgroundColor(Color.LTGRAY);
			codeEdit.setBackgroundColor(Color.LTGRAY);
			nameText.setBackgroundColor(Color.LTGRAY);
			nameText.setTextColor(-11711155);
			codeEdit.setTextColor(-11711155);
			tradeTypeText.setTextColor(-11711155);
			buyButton.setClickable(true);
			sellButton.setClickable(true);
			codeEdit.setEnabled(true);
			searchButton.setVisibility(View.VISIBLE);
			resetButton.setClickable(true);
			if ("".equals(direction)) {
				canTradeText.setText(getString(R.string.trade_canbuy));
			} else if ("B".equals(direction)) {
				canTradeText.setText(getString(R.string.trade_canbuy));
			} else if ("S".equals(direction)) {
				canTradeText.setText(getString(R.string.trade_cansell));
			}
			this.resetLabels();
			if (getParent() != null) {
				showAccountDialog(showBuffer, getParent());
			} else {
				showAccountDialog(showBuffer, this);
			}
			break;
		}
		// Shows the message text in a server notice, in the parent's context when there is one.
		case 34837:
			if (getParent() != null) {
			DialogHelper.showServerNotice(getParent(),message);
			} else {
				DialogHelper.showServerNotice(this,message);
			}
			break;
		case 34848:
			DialogHelper.showTradeReconnectDialog(this);
			break;
		// The parent is cast to TradeMainPage, so this page must run inside one.
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		case 34853:
			resetInput(true);
			break;
		// Shows total assets as buying power and, when the price box holds a valid decimal, asks
		// for the maximum quantity at that price, otherwise at the current bid; bigOpenText shows
		// "-" until the answer arrives.
		case 34867:
			if (quote != null) {
				if (!"K".equals(TradeClient.exchangeCode.toUpperCase()) && !"6".equals(TradeClient.exchangeCode.toUpperCase())
						&& !"P".equals(TradeClient.exchangeCode.toUpperCase())) {
					"5".equals(TradeClient.exchangeCode.toUpperCase());
				}
				buyingPowerText.setText(FormatUtils.formatDouble(Double.parseDouble(tradeData.totalAsset), 5));
				try {
					if (quote != null) {
						String currentPrice = priceEdit.getText().toString();
						if (currentPrice != null && !"".equals(currentPrice)&& FormatUtils.isValidDecimal(currentPrice, true)) {
							bigOpenText.setText("-");
							tradeData.queryMaxQuantity(FormatUtils.getStockCode(quote.codeText), currentPrice);
						} else {
							bigOpenText.setText("-");
							tradeData.queryMaxQuantity(FormatUtils.getStockCode(quote.codeText), buyPrice);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// refreshAmounts then recomputes the amount and price steps for the new figures.
				refreshAmounts();
			}
			break;
		// Shows the first position row: current_amount truncated, e.g. "300.00" becomes "300", and
		// enable_amount as bigOpenText; an empty list or a null first row shows "--" in both.
		case 34868:
			if (tradeData.positionList.size() != 0) {
				if (tradeData.positionList.get(0) != null) {
					holdText.setText(String.valueOf((int) Double.parseDouble((String) ((HashMap) tradeData.positionList.get(0))
							.get("current_amount"))));
					bigOpenText.setText(FormatUtils.formatNumber((String) ((HashMap) tradeData.positionList.get(0)).get("enable_amount"), 5));
					break;
				}
				holdText.setText("--");
				bigOpenText.setText("--");
				break;
			}
			holdText.setText("--");
			bigOpenText.setText("--");
			break;
		// The first reply after startup turns the trade history into a count, marks the history
		// loaded and immediately asks for the entrust history; later replies count today's
		// entrusts. An empty result leaves the label unchanged.
		case 34872 : // MESSAGE_REFRESH_CHENGJIAO
			Log.e("KLM", "111111111111111");
			if (!TradeClient.historyLoaded) {
				Log.e("KLM", "收到历史成交返回消息>>>>>>>>>MESSAGE_REFRESH_CHENGJIAO");
				holdCountValue = getHistoryString(0);
				TradeClient.historyLoaded = true;
				tradeData.skipRefresh = true;
				tradeData.queryEntrustHistory();
			} else {
				holdCountValue = getHistoryString(1);
			}
			if (!holdCountValue.equals("")) {
				holdCountText.setText(holdCountValue);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Clears the form. With resetPrice true it also empties the code box, leaves amend and paused
	 * mode, restores the captions and drops the quote. It always clears the dispatcher's base
	 * quote, base record and current stock, blanks the prices and writes "--" into every quote
	 * label.
	 */
	public final void resetInput(boolean resetPrice) {
		if (resetPrice) {
			codeEdit.setText("");
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			resetLabels();
			quote = null;
		}
		stockCode = "";
		tradeTypeText.setEnabled(true);
		tradeTypeLayout.setBackgroundColor(Color.LTGRAY);
		codeEdit.setBackgroundColor(Color.LTGRAY);
		nameText.setBackgroundColor(Color.LTGRAY);
		nameText.setTextColor(-11711155);
		tradeTypeText.setTextColor(-11711155);
		codeEdit.setTextColor(-11711155);
		codeEdit.setClickable(true);
		searchButton.setVisibility(View.VISIBLE);
		resetButton.setClickable(true);
		codeEdit.setEnabled(true);
		
		tradeManager.baseRecord = null;
		tradeManager.baseQuote = null;
		// Prices become "" rather than null, so checkPrice then passes an empty price instead of
		// reporting an error.
		currentPrice = "";
		buyPrice = "";
		sellPrice = "";
		tradeManager.setCurrentStock((StockInfo)null);
		buyButton.setClickable(true);
		sellButton.setClickable(true);
		bigOpenText.setText("--");
		nameText.setText("");
		currentPriceText.setText("--");
		trendImage.setBackgroundDrawable(null);
		currentPriceText.setTextColor(-7);
		buyPriceText.setText("--");
		buyPriceText.setTextColor(-7);
		buyAmountText.setText("--");
		buyAmountText.setTextColor(-6724045);
		sellPriceText.setText("--");
		sellPriceText.setTextColor(-7);
		sellAmountText.setText("--");
		sellAmountText.setTextColor(-6724045);
		changeText.setText("--");
		changeText.setTextColor(currentPriceText.getTextColors());
		changePercentText.setText("--");
		changePercentText.setTextColor(currentPriceText.getTextColors());
		priceUnitText.setText("--");
		amountUnitText.setText("--");
		buyingPowerText.setText("--");
		Log.e("购买力------", "-----");
		holdText.setText("--");
		amountEdit.setText("");
		priceEdit.setText("");
		// The can-buy or can-sell caption follows direction, with "" treated as a buy.
		if ("".equals(direction)) {
			canTradeText.setText(getString(R.string.trade_canbuy));
		} else if ("B".equals(direction)) {
			canTradeText.setText(getString(R.string.trade_canbuy));
		} else if ("S".equals(direction)) {
			canTradeText.setText(getString(R.string.trade_cansell));
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Help dialog with only the dismissing OK button shown.
		case R.id.im_help:
			messageDialog = new MultiButtonDialog(this);
			messageDialog.setTitleText("提示");
			messageDialog.setContentText(getString(R.string.baojia_help));
			messageDialog.cancelButton.setVisibility(View.GONE);
			messageDialog.confirmButton.setVisibility(View.GONE);
			messageDialog.okButton.setVisibility(View.VISIBLE);
			messageDialog.configureButton(2, null, new DismissOrderDialogListener(this));
			messageDialog.show();
			break;
		// Switches to buying: clears the last tradable amount, shows the buying-power row and
		// refreshes the balance when a stock is loaded.
		case R.id.order_buy:
			tradeData.enableAmount = "";
			confirmed = false;
			side = (0);
			direction = ("B");
			holdText.setText("--");
			updateSubmitButton();
			bigOpenText.setText("--");
			sellButton.setBackgroundColor(-8355712);
			buyButton.setBackgroundColor(-3322055);
			okButton.setBackgroundColor(-3322055);
			holdLayout.setVisibility(View.GONE);
			buyingPowerLayout.setVisibility(View.VISIBLE);
			// direction was just set to "B", so the else branch is always taken and the price box
			// gets the ask.
			if (!"".equals(direction) && !"B".equals(direction)) {
				priceEdit.setText(buyPrice);
			} else {
				priceEdit.setText(sellPrice);
			}
			if (quote != null) {
				tradeData.queryFundBalance();
			}
			canTradeText.setText(getString(R.string.trade_canbuy));
			break;
		// Switches to selling: shows the holding row and, with a stock loaded, queries positions
		// while bigOpenText shows "-"; direction "S" makes the check below put the bid in the
		// price box.
		case R.id.order_sell:
			bigOpenText.setText("--");
			direction = ("S");
			buyButton.setBackgroundColor(-8355712);
			sellButton.setBackgroundColor(-14513374);
			confirmed = false;
			side = (1);
			updateSubmitButton();
			holdLayout.setVisibility(View.VISIBLE);
			buyingPowerLayout.setVisibility(View.GONE);
			canTradeText.setText(getString(R.string.trade_cansell));
			if (quote != null) {
				bigOpenText.setText("-");
				tradeData.queryPositions(FormatUtils.getStockCode(quote.codeText), TradeClient.exchangeCode);
			}
			okButton.setBackgroundColor(-14513374);
			if (!"".equals(direction) && !"B".equals(direction)) {
				priceEdit.setText(buyPrice);
			} else {
				priceEdit.setText(sellPrice);
			}
			break;
		case R.id.order_reset:
			resetInput(true);
			break;
		// In marketFlag mode the search message is sent directly; otherwise a positive
		// holdCountValue forces a reconnect through resetForSearch first.
		case R.id.order_search:
			if(TradeClient.marketFlag){
				ActivityHelper.sendMessage(1912);
				return;
			}
			if(FormatUtils.parseIntSafe(holdCountValue) > 0){
				resetForSearch();
			}else{
				ActivityHelper.sendMessage(1912);
			}
			break;
		// Tapping the current price copies it into the price box only when the box is empty.
		case R.id.order_currentPrice:
			if ("".equals(priceEdit.getText().toString())&& currentPrice != null ) {
				priceEdit.setText(currentPrice);
			}
			break;
		// The step is taken for the box's current price, with 1 as the third argument here and 0
		// in the minus handler. An empty or "0" box starts from currentPrice, or from "0" when
		// there is no price, and the result is written back with the cursor at the end.
		case R.id.order_price_add:
			if (quote != null) {
				String curPrice = priceEdit.getEditableText().toString();
				
				priceStep = FormatUtils.getPriceStep(TradeClient.exchangeCode, curPrice, 1,FormatUtils.getCodeNumber(quote.codeText));
				if (priceStep == 0) {
					priceUnitText.setText("");
				} else {
					priceUnitText.setText(String.valueOf(priceStep) + priceUnit);
				}
				if (curPrice.equals("0") || curPrice.equals("")) {
					if (currentPrice == "-"|| currentPrice == null || "".equals(currentPrice)) {
						curPrice = "0";
					} else {
						curPrice = currentPrice;
					}
				}
				if (checkPrice(curPrice)) {
					curPrice = FormatUtils.addPriceStep(curPrice, priceStep);
					priceEdit.setText(curPrice);
					priceEdit.setSelection(curPrice.length());
				}
			}
			break;
		case R.id.order_price_red:
			if (quote != null) {
				String curPrice = priceEdit.getEditableText().toString();
				
				priceStep = FormatUtils.getPriceStep(TradeClient.exchangeCode, curPrice, 0,FormatUtils.getCodeNumber(quote.codeText));
				if (priceStep == 0) {
					priceUnitText.setText("");
				} else {
					priceUnitText.setText(String.valueOf(priceStep) + priceUnit);
				}

				if (curPrice.equals("0") || curPrice.equals("")) {
					if (currentPrice == "-"|| currentPrice == null || "".equals(currentPrice)) {
						curPrice = "0";
					} else {
						curPrice = currentPrice;
					}
				}
				if (checkPrice(curPrice)) {
					curPrice = FormatUtils.subtractPriceStep(curPrice, priceStep);
					priceEdit.setText(curPrice);
					priceEdit.setSelection(curPrice.length());
				}
			}
			break;
		// Adds one stepAmount via FormatUtils.addAmount, treating an empty box as "0"; without a
		// step the box is left alone.
		case R.id.order_amount_add: {
			String amount = amountEdit.getEditableText().toString();

			if (amount.equals("")) {
				amount = "0";
			}
			if (amount != null && stepAmount != null && !"".equals(stepAmount)) {
				amount = FormatUtils.addAmount(amount, stepAmount);
				amountEdit.setText(amount);
			}
			break;
		}
		// Subtracts one stepAmount; nothing happens when the box is empty or "0", or when there is
		// no step.
		case R.id.order_amount_red: {
			String amount = amountEdit.getEditableText().toString();
			
			if (amount.equals("")) {
				amount = "0";
			}
			if (amount != null && !"0".equals(amount) && stepAmount != null && !"".equals(stepAmount)) {
				amount  = FormatUtils.subtractAmount(amount, stepAmount);
				amountEdit.setText(amount);
			}
			break;
		}
		case R.id.order_tradetype:
			tradeTypeDialog.show();
			break;
		// With no quote loaded the click does nothing. Otherwise the same input checks as
		// submitOrder run first, so errors appear before any dialog.
		case R.id.order_ok: {
			String price = priceEdit.getEditableText().toString();
			String amount = amountEdit.getEditableText().toString();
			if (quote != null) {
				float stepPrice = FormatUtils.getPriceStep(TradeClient.exchangeCode, price, 1,FormatUtils.getCodeNumber(quote.codeText));
				float curPrice = 0;
				// A sell is measured against the bid (buyPrice) and a buy against the ask
				// (sellPrice). A side with no quote ("-") leaves 0, and the range check below is
				// then skipped.
				try {
					if (!"".equals(direction) && !"B".equals(direction)) {
						curPrice  = Float.parseFloat(buyPrice);
					} else {
						curPrice = Float.parseFloat(sellPrice);
					}
				} catch (Exception e) {
				}
				if (!checkPrice(price)) {
					break;
				}
				if (price.equals("0") || "".equals(price)) {
					showToast(getString(R.string.trade_panduanjiage));
					break;
				}
				if (amount.equals("") || amount.equals("0")) {
					showToast(getString(R.string.trade_panduancjl));
					break;
				}
				if (!FormatUtils.isValidDecimal(amount, false)) {
					showToast(getString(R.string.trade_panduanhf));
					break;
				}
				// A price at least 20 ticks above the reference, or more than 20 below, asks for
				// confirmation: with an ask of 10.00 and a tick of 0.01, 9.80 to just under 10.20
				// go straight to message 1638, and 10.20 triggers the warning.
				if (curPrice != 0 && (Float.parseFloat(price) >= (curPrice+20*stepPrice)
						|| Float.parseFloat(price) < (curPrice-20*stepPrice))) {
						messageDialog = new MultiButtonDialog(getParent());
						messageDialog.setTitleText("提示");
						messageDialog.setContentText("您输入的价格偏离正常值过大，是否提交？");

						messageDialog.contentView.setTextColor(-3322055);
						messageDialog.configureButton(0, "提交", new PriceWarningSubmitListener(this));
						messageDialog.configureButton(1, "取消", new DismissOrderDialogListener(this));
						messageDialog.show();
				} else {
					ActivityHelper.sendMessage(1638);
				}
			}
			break;
		}
		default:
			break;
		}
	}
	@Override
	public final void onData(int msgId, Object params) {
		switch (msgId) {
		case 34841: {
			String url = (String) params;
			((TradeMainPage) getParent()).showTip(url);
			break;
		}
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews(ActivityInterface activityInterface) {
		setContentView(R.layout.activity_tradeorder);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar is hidden before super.onCreate.
		hideTitle();
		super.onCreate(savedInstanceState);
		// A stock already chosen elsewhere, as the dispatcher's current stock, is copied into
		// quote so the page opens on it.
		tradeManager = MessageDispatcher.getInstance();
		direction = TradeClient.priceFlag;
		if (tradeManager.currentStock != null) {
			quote = new StockQuote();
			quote.copyFrom(tradeManager.currentStock);
		}else {
			quote = null;
		}
		tradeData = TradeClient.getInstance();
		orderTypes = getResources().getStringArray(R.array.trade_order_type);
		noticeLayout = (LinearLayout) findViewById(R.id.trade_notice);
		noticeText = (TextView) findViewById(R.id.ystxt);
		codeEdit = (EditText) findViewById(R.id.order_code);
		codeEdit.clearFocus();
		nameText = (TextView) findViewById(R.id.order_name);

		currentPriceText = (TextView) findViewById(R.id.order_currentPrice);
		changeText = (TextView) findViewById(R.id.order_zd);
		changePercentText = (TextView) findViewById(R.id.order_zdf);
		buyPriceText = (TextView) findViewById(R.id.order_buyprice);
		buyAmountText = (TextView) findViewById(R.id.order_buyamount);
		sellPriceText = (TextView) findViewById(R.id.order_sellprice);
		sellAmountText = (TextView) findViewById(R.id.order_sellamount);

		holdText = (TextView) findViewById(R.id.order_hold);
		buyingPowerText = (TextView) findViewById(R.id.order_goumaili);
		priceUnitText = (TextView) findViewById(R.id.order_price_danwei);
		amountUnitText = (TextView) findViewById(R.id.order_amount_danwei);
		tradeTypeText = (TextView) findViewById(R.id.order_tradetype);
		tradeTypeLayout = (LinearLayout) findViewById(R.id.layout_tradetype);
		priceEdit = (EditText) findViewById(R.id.order_priceedit);
		amountEdit = (EditText) findViewById(R.id.order_amountedit);
		priceEdit.clearFocus();
		amountEdit.clearFocus();

		trendImage = (ImageView) findViewById(R.id.order_img);
		resetButton = (ImageView) findViewById(R.id.order_reset);
		searchButton = (Button) findViewById(R.id.order_search);
		priceAddButton = (Button) findViewById(R.id.order_price_add);
		priceMinusButton = (Button) findViewById(R.id.order_price_red);
		amountAddButton = (Button) findViewById(R.id.order_amount_add);
		amountMinusButton = (Button) findViewById(R.id.order_amount_red);
		buyButton = (Button) findViewById(R.id.order_buy);
		sellButton = (Button) findViewById(R.id.order_sell);
		holdLayout = (LinearLayout) findViewById(R.id.layout_hold);
		buyingPowerLayout = (LinearLayout) findViewById(R.id.layout_goumaili);
		bigOpenLayout = (LinearLayout) findViewById(R.id.layout_bigopen);
		canTradeText = (TextView) findViewById(R.id.order_canbuysell);
		bigOpenText = (TextView) findViewById(R.id.order_bigopen);
		okButton = (Button) findViewById(R.id.order_ok);
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		changePriceLabel = (TextView) findViewById(R.id.change_price);
		changeAmountLabel = (TextView) findViewById(R.id.change_amount);
		holdCountText = (TextView) findViewById(R.id.chishuTxt);
		helpImage = (ImageView) findViewById(R.id.im_help);
		quoteLayout = (RelativeLayout) findViewById(R.id.baojialayout);
		// TradeClient.marketFlag hides the quote block, and flavor "1" hides the notice.
		if (TradeClient.marketFlag) {
			quoteLayout.setVisibility(View.GONE);
		}
		
		if("1".equals(AppConfig.flavor)){
			noticeLayout.setVisibility(View.GONE);
		}else{
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setText(getResources().getString(R.string.trade_order_notice));
		}

		startDate = getDateOffset(-3);
		endDate = getDateOffset(-1);
		tradeTypeText.setClickable(true);
		defaultOrderType = 2;
		// The order-type dialog is themed and inflated in the parent's context and sized to wrap
		// its content.
		tradeTypeDialog = new AlertDialog.Builder(new ContextThemeWrapper(getParent(), R.style.kline_zb_dialog_style)).create();
		tradeTypeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		LinearLayout moneyLayout = (LinearLayout) LayoutInflater.from(getParent()).inflate(R.layout.kline_zb_dialog_view, null);
		tradeTypeDialog.setView(moneyLayout, 0, 0, 0, 0);
		tradeTypeDialog.setCancelable(true);
		tradeTypeDialog.setCanceledOnTouchOutside(true);
		typeRadioGroup = (RadioGroup)moneyLayout.findViewById(R.id.kline_zb_rg);
		populateTypeRadios(typeRadioGroup);
		

		resetButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		priceAddButton.setOnClickListener(this);
		priceMinusButton.setOnClickListener(this);
		amountAddButton.setOnClickListener(this);
		amountMinusButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		sellButton.setOnClickListener(this);
		tradeTypeText.setOnClickListener(this);
		currentPriceText.setOnClickListener(this);
		okButton.setOnClickListener(this);
		helpImage.setOnClickListener(this);

		priceEdit.addTextChangedListener(new OrderInputWatcher(this));
		codeEdit.setOnTouchListener(new OrderResetTouchListener(this));
		codeEdit.setOnEditorActionListener(new EditorSubmitListener(this));
		// The page always starts in normal, not amend, mode, and sets the AppConfig activity
		// flags.
		QuoteConfig.isConnected = false;
		QuoteConfig.isPaused = false;
		AppConfig.tradeActive = true;
		AppConfig.quoteActive = true;
		AppConfig.tradeSessionOpen = true;
		
		// With no columns from the trade client the count starts as "".
		holdCountValue = tradeData.columns == null ? "" : tradeData.columns[0];
		holdCountText.setText(holdCountValue);
		// The starting order type and tradeData.priceLimit both come from defaultOrderType, reset
		// to 2 above.
		tradeTypeText.setText(orderTypes[defaultOrderType]);
		tradeData.priceLimit = FormatUtils.toOrderCode(defaultOrderType);
		hideKeyboard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("pqr-trade", "TradeOrderPage.onDestroy()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		QuoteConfig.isConnected = false;
		QuoteConfig.isPaused = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("TradeOrderPage", "onResume()");
		((TradeMainPage) getParent()).subTitleView
		.setText(TradeClient.fundAccount + "("
				+ ((TradeMainPage) getParent()).getFundAccountName()
				+ ")▼");
		AppConfig.refreshInterval = 10;
		direction = TradeClient.priceFlag;
		// The subtitle shows the fund account and its name from the parent, and the refresh
		// interval is set to 10 before the mode is chosen.
		if (quote == null && !QuoteConfig.isConnected && !QuoteConfig.isPaused) {
			
			if ("B".equals(direction)) {
				buyButton.setBackgroundColor(-3322055);
				sellButton.setBackgroundColor(-8355712);
				holdLayout.setVisibility(View.GONE);
				buyingPowerLayout.setVisibility(View.VISIBLE);
				canTradeText.setText(getString(R.string.trade_canbuy));
				side = (0);
			}
		} else {
			if (QuoteConfig.isConnected) {
				exchangeType = (String) tradeData.entrustMap.get("exchange_type");
				TradeClient.exchangeCode = exchangeType;
				tradeData.updateStockAccount(exchangeType);
				resetInput(false);
				changePriceLabel.setText(getString(R.string.trade_order_changeprice));
				changeAmountLabel.setText(getString(R.string.trade_order_changeamount)); 
				HashMap entrustMap = tradeData.entrustMap;
				String exchange = FormatUtils.getMarketOf((String) entrustMap.get("exchange_type"));
				// The Taiwan locale shows the stock_namebig5 name and every other locale
				// stock_namegb, each with the market suffix when one is known.
				if(this.getResources().getConfiguration().locale.equals(Locale.TAIWAN)){
					if(!"".equals(exchange)){
						nameText.setText(((String) entrustMap.get("stock_namebig5")) + "(" + exchange + ")");
					}else{
						nameText.setText((CharSequence) entrustMap.get("stock_namebig5"));
					}
				}else{
					if(!"".equals(exchange)){
						nameText.setText(((String) entrustMap.get("stock_namegb")) + "(" + exchange + ")");
					}else{
						nameText.setText((CharSequence) entrustMap.get("stock_namegb"));
					}
				}
				
				codeEdit.setText((CharSequence) entrustMap.get("stock_code"));
				// The entrust amount is truncated for the box, so "300.00" shows as "300".
				amountEdit
						.setText(String.valueOf((int) (Double.parseDouble((String) entrustMap.get("entrust_amount")))));
				priceEdit.setText((CharSequence) entrustMap.get("entrust_price"));

				String entrust_direction = (String) entrustMap.get("entrust_bs");
				if (entrust_direction.toUpperCase().equals("B")) {
					buyButton.setBackgroundColor(-3322055);
					sellButton.setBackgroundColor(-14513374);
					TradeClient.priceFlag = ("B");
				} else if (entrust_direction.toUpperCase().equals("S")) {
					buyButton.setBackgroundColor(-8355712);
					sellButton.setBackgroundColor(-14513374);
					TradeClient.priceFlag = ("S");
				}
				tradeTypeText.setText(FormatUtils.getOrderTypeName((String) entrustMap.get("entrust_prop"),this));
				// In amend mode the order type, buy and sell buttons, code box, search and reset
				// are all locked, and only price and amount stay editable.
				tradeTypeText.setEnabled(false);
				tradeTypeLayout.setBackgroundColor(-6513508);
				buyButton.setClickable(false);
				sellButton.setClickable(false);
				nameText.setBackgroundColor(-6513508);
				nameText.setTextColor(Color.WHITE);
				tradeTypeText.setTextColor(Color.WHITE);
				
				codeEdit.setTextColor(Color.WHITE);
				codeEdit.setBackgroundColor(-6513508);
				codeEdit.setEnabled(false);
				searchButton.setVisibility(View.GONE);
				resetButton.setClickable(false);
				stockCode = (String) tradeData.entrustMap.get("stock_code");
				tradeManager.currentCode = stockCode;
				tradeManager.requestQuote(stockCode);
			} else if (QuoteConfig.isPaused) {
				direction = TradeClient.priceFlag;
				exchangeType = (String) tradeData.entrustMap.get("exchange_type");
				TradeClient.exchangeCode = exchangeType;
				tradeData.updateStockAccount(exchangeType);
				stockCode = (String) tradeData.entrustMap.get("stock_code");
				tradeManager.currentCode = stockCode;
				tradeManager.requestQuote(stockCode);
				resetInput(false);
				bigOpenText.setText(FormatUtils.formatNumber((String)tradeData.entrustMap.get("enable_amount"),5));
				holdText.setText(FormatUtils.formatNumber((String)tradeData.entrustMap.get("current_amount"),5));
				resetLabels();
			} else {
				if (tradeManager.baseQuote == null) {
					tradeManager.baseQuote = new StockQuote();
				}
				if (tradeManager.baseRecord == null) {
					tradeManager.baseRecord = new StockQuote();
				}
				// Normal mode with a quote: exchange and code come from the quote, the order is
				// prepared and bottom data requested, and every control is unlocked.
				exchangeType = FormatUtils.toMarketCode(quote.marketCode);
				tradeData.updateStockAccount(exchangeType);
				TradeClient.exchangeCode = exchangeType;
				stockCode = FormatUtils.getStockCode(quote.codeText);
				tradeData.prepareOrder();
				tradeManager.requestBottomData(quote);

				tradeTypeText.setEnabled(true);
				buyButton.setClickable(true);
				sellButton.setClickable(true);
				codeEdit.setEnabled(true);
				searchButton.setVisibility(View.VISIBLE);
				resetButton.setClickable(true);
				tradeTypeLayout.setBackgroundColor(Color.LTGRAY);
				codeEdit.setBackgroundColor(Color.LTGRAY);
				nameText.setBackgroundColor(Color.LTGRAY);
				nameText.setTextColor(-11711155);
				codeEdit.setTextColor(-11711155);
				tradeTypeText.setTextColor(-11711155);
				resetLabels();
			}
			if (!QuoteConfig.isConnected) {
				updateTradeTypeView();
			}
			// The code box is filled with input locked, so no search starts, and a
			// ResumeInputRunnable is posted 1000 ms later.
			inputAllowed = false;
			codeEdit.setText(stockCode);
			hideKeyboard();
			codeEdit.postDelayed(new ResumeInputRunnable(this), 1000);
			if ("".equals(direction)) {
				buyButton.setBackgroundColor(-3322055);
				sellButton.setBackgroundColor(-14513374);
				holdLayout.setVisibility(View.GONE);
				buyingPowerLayout.setVisibility(View.VISIBLE);
				canTradeText.setText(getString(R.string.trade_canbuy));
				side = (0);
			} else if ("B".equals(direction)) {
				buyButton.setBackgroundColor(-3322055);
				sellButton.setBackgroundColor(-8355712);
				holdLayout.setVisibility(View.GONE);
				buyingPowerLayout.setVisibility(View.VISIBLE);
				canTradeText.setText(getString(R.string.trade_canbuy));
				side = (0);
			} else if ("S".equals(direction)) {
				buyButton.setBackgroundColor(-8355712);
				sellButton.setBackgroundColor(-14513374);
				holdLayout.setVisibility(View.VISIBLE);
				buyingPowerLayout.setVisibility(View.GONE);
				canTradeText.setText(getString(R.string.trade_cansell));
				side = (1);
			}
			refreshTradeState();

		}

		// In amend mode the can-trade caption is replaced with the add-on wording.
		if (QuoteConfig.isConnected) {
			canTradeText.setText(getString(R.string.trade_kezhuijia));
		} 
		updateSubmitButton();
		// The keyboard is hidden again 500 ms after resume, once the views have been set up.
		codeEdit.postDelayed(hideKeyboardTask, 500);

		// The first resume queries trade history from startDate to endDate and later resumes query
		// entrusts, each with skipRefresh set first; the 34872 handler reads the results.
		if (!TradeClient.historyLoaded) {
			Log.e("KLM", "onQuery602");
			tradeData.skipRefresh = true;
			tradeData.queryTradeHistory(startDate, endDate);
		} else {
			Log.e("KLM", "onQuery502");
			tradeData.skipRefresh = true;
			tradeData.queryEntrustHistory();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		  hideKeyboard();
		return super.onTouchEvent(event);
	}
	
	/*****************************点击报价*******************************/
	private String getHistoryString(int searchFlag){
		new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, Object>> mList = getHistoryList(searchFlag);
		if (mList.size()!=0) {
			return DjApiClient.submitBonusOrders(mList);
		}
		return "";
	}
	
	/**
	 * Flag 0 reads the trade history and 1 today's entrusts, any other flag gives an empty list.
	 * Each record is reduced to fund_account, init_date and entrust_no, so three records give
	 * three small maps all with the same account.
	 */
	private ArrayList<HashMap<String, Object>> getHistoryList(int searchFlag){
		
		String fund_account = TradeClient.fundAccount;
		ArrayList<HashMap<String, Object>> ht = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
		if (searchFlag == 0) {//查询历史成交
			ht = tradeData.historyList;
			Log.e("KLM", "历史成交记录条数>>>>>>>>>>>"+ht.size());
		}else if(searchFlag == 1){//查询当前委托
			ht = tradeData.todayEntrustList;
		}
		if(ht==null||ht.size()==0){
			return listMap;
		}
	
		for(int i=0;i<ht.size();i++){
			String tempInit_date="";	
			String entrustNo="";
			 HashMap<String,Object> chengjiao = new HashMap<String,Object>();
			 tempInit_date = (String) ht.get(i).get("init_date");
			 entrustNo = (String) ht.get(i).get("entrust_no");
			 chengjiao.put("fund_account", fund_account);
			 chengjiao.put("init_date", tempInit_date);
			 chengjiao.put("entrust_no", entrustNo);
			listMap.add(chengjiao);
		}
		return listMap;
	}
}
