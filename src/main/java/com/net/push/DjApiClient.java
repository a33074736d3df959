/*
 * Client for an HTTP form-post service that creates accounts, checks credentials, reads the coupon
 * balance, manages the self-selected stock list and submits bonus orders. Every public call builds
 * a parameter map, sends it through postForm to the single URL set up in the static block, and
 * parses the JSON reply; any result other than "succ" counts as failure. The calls share static
 * state: registerAccount sets clientId and password, later calls send them, and each successful
 * reply that carries balance data refreshes the three coupon counters. Calls block on the network,
 * so they must run off the Android main thread.
 */
package com.net.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorsaren.bacai.Service.CrashApplication;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DjApiClient {

	/**
	 * Fallback endpoint; the static block replaces it with the dj_api_url string resource when the
	 * application instance exists.
	 */
	private static String apiUrl = "http://203.0.113.10:8084/DJhandle.aspx";
	/**
	 * Parsed once; it stays null if the URL is malformed, and postForm opens every request on it.
	 */
	private static URL apiUrlObject;
	/**
	 * Raw counter strings from the last successful reply; available coupons are computed as base +
	 * bonus - used.
	 */
	public static String baseDjNum; // 基础点券
	public static String bonusDjNum; // 赠送点券
	public static String usedDjNum; // 已用点券

	static {
		try {
			if (CrashApplication.getInstance() != null) {
				apiUrl = CrashApplication.getInstance().getString(R.string.dj_api_url);
			}
			apiUrlObject = new URL(apiUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取指定流的内容为字符串
	 * 
	 * @param stream
	 *            要读取内容的InputStream
	 * @param charset
	 *            文本内容的字符集
	 * @return 返回指定流读取内容的字符串
	 */
	private static String readStream(InputStream stream, String charset) {
		// Copies the stream into memory in 1 KB chunks and decodes all the bytes at once, so a
		// multi-byte character split across chunks stays intact; returns null for a null stream or
		// a read error.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = 0;
		try {
			if (stream != null) {
				while ((len = stream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				return new String(out.toByteArray(), charset);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送一个post请求。
	 * 
	 * @param stringMap
	 *            post提交的参数，键值对
	 * @param charset
	 *            参数及返回数据解析的字符集
	 * @return 正确的返回post的请求结果内容，失败则返回空字符串
	 */
	private static String postForm(Map<String, String> stringMap, String charset) {
		// Builds a body of key=value pairs joined by &, URL-encoding only the values; a null value
		// becomes empty, so {a: "x y", b: null} gives the pairs a=x+y and b=, in map iteration
		// order. A null or empty map sends nothing and returns "".
		StringBuilder sb = new StringBuilder();
		if (stringMap != null && (!stringMap.isEmpty())) {
			Set<Map.Entry<String, String>> set = stringMap.entrySet();
			for (Map.Entry<String, String> entry : set) {
				try {
					sb.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset))
							.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Removes the & appended after the last pair.
			sb.deleteCharAt(sb.length() - 1);
			try {
				HttpURLConnection connection = (HttpURLConnection) apiUrlObject
						.openConnection();
				// Only the connect phase is limited, to 3 seconds; no read timeout is set here.
				connection.setConnectTimeout(3000);
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				byte[] bytes = sb.toString().getBytes();
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				connection.setRequestProperty("Content-Length",
						String.valueOf(bytes.length));
				OutputStream outStream = connection.getOutputStream();
				outStream.write(bytes, 0, bytes.length);
				outStream.close();
				// Any status other than 200, or an IOException, falls through to return "".
				// Callers fail to parse that as JSON and treat it as failure.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return readStream(connection.getInputStream(), charset);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Member number and password that later calls send; registerAccount sets them.
	 */
	public static String clientId; // 会员号
	public static String password; // 用户密码
	public static String extraDjNum;

	/**
	 * 按用户类型显示购买提示
	 * 
	 * @param context
	 */
	public static boolean showTipIfNeeded(final Context context) {
		// Checks the stored credentials over the network; a null result, meaning the reply was not
		// "succ", shows no tip.
		String[] bRet = verifyPassword();
		if (bRet == null) {
			return false;
		}
		Log.d("dev-HttpUtilsForJson", "[" + bRet[0] + "," + bRet[1] + "]");
		// Index 1 holds the user Type from verifyPassword, and only "1" shows the dialog. The
		// dialog is posted to the main looper so it is built on the UI thread while the check runs
		// elsewhere; true is returned as soon as it is posted.
		if ("1".equals(bRet[0 + 1])) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
			DialogHelper
					.showDialog(
							context,
							context.getResources().getString(
									R.string.dialog_note),
							context.getResources().getString(
									R.string.hq_tips_before_buying));
				}
			});
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 注册
	 * 
	 * @param accountId
	 */
	public static String[] registerAccount(String accountId) {
		String[] bRet = new String[2];
		for (int i = 0; i < bRet.length; i++) {
			bRet[i] = "";
		}
		// 设置会员号和密码
		clientId = accountId;
		password = "";
		if (accountId.length() > 6) {
			password = accountId.substring(accountId.length() - 6,
					accountId.length());
		} else {
			password = accountId; // 密码和会员号一样
		}
		Map<String, String> postData = new HashMap<String, String>();
		String result = "";
		try {
			postData.put("mth", "createHqAcc");
			postData.put("clientId", clientId);
			postData.put("Orgid", "003");
			// If the request fails, postForm returns "", the JSON parse throws, result stays ""
			// and the method returns null.
			result = postForm(postData, "UTF-8");
			Log.e("netdebug", result + "");
			JSONObject resultsObject = new JSONObject(result);
			result = resultsObject.optString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!result.equals("succ")) {
			return null;
		}
		// After a successful registration the credentials are verified at once, so the caller gets
		// {available coupons, Type} or null.
		bRet = verifyPassword();
		return bRet;
	}

	/**
	 * 验证会员号和密码
	 */
	private static String[] verifyPassword() {
		// Returns {available coupons, Type} on "succ" and null on any other result. It returns
		// {"", ""} when the reply is not JSON, for example after a failed request, because the
		// catch keeps the initial array.
		Map<String, String> postData = new HashMap<String, String>();
		String result = "";
		String[] bRet = new String[] { "", "" };
		try {
			postData.put("mth", "hqyz");
			postData.put("hqId", clientId);
			postData.put("hqPwd", password);
			postData.put("Orgid", "003");
			result = postForm(postData, "UTF-8");
			Log.e("netdebug", result + "");
			JSONObject resultsObject = new JSONObject(result);
			result = resultsObject.optString("result");
			if (!result.equals("succ")) {
				bRet = null;
			} else {
				Log.e("netdebug", result + "");
				JSONObject dataObject = (JSONObject) resultsObject.opt("data"); // 获取数据
				baseDjNum = dataObject.optString("BaseDjNum"); // 基础点券
				bonusDjNum = dataObject.optString("BonusDjNum"); // 赠送点券
				usedDjNum = dataObject.optString("UsedDjNum"); // 已用点券
				// Element 0 stays empty unless all three counters are present.
				if (baseDjNum.equals("") || bonusDjNum.equals("")
						|| usedDjNum.equals("")) {
					bRet[0] = "";
				} else {
					bRet[0] = Integer
							.toString(Integer.parseInt(baseDjNum)
									+ Integer.parseInt(bonusDjNum)
									- Integer.parseInt(usedDjNum)); // 可用点券
				}
				bRet[1] = dataObject.optString("Type"); // 用户类型
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;

	}

	/**
	 * 查询点券余额
	 */
	public static String queryDjBalance() {
		// Returns the available count as a decimal string, or "" on any failure, and also
		// refreshes the shared counters; for example base 100, bonus 20 and used 30 give "90".
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("mth", "djbj"); // 方法
		postData.put("clientId", clientId); // 会员号
		postData.put("platform", "Windows 7"); // 操作系统版本或名称
		postData.put("reqStockCode", "03333"); // 股票代码
		postData.put("Orgid", "003"); // 机构号
		String result = postForm(postData, "UTF-8");
		Log.e("netdebug", result + "");
		String djnum = "";
		try {
			JSONObject resultsObject = new JSONObject(result);
			result = resultsObject.optString("result");
			Log.e("netdebug", result + "");
			if (!result.equals("succ")) {
				djnum = "";
			} else {
				JSONObject dataObject = (JSONObject) resultsObject.opt("data");
				baseDjNum = dataObject.optString("BaseDjNum");
				bonusDjNum = dataObject.optString("BonusDjNum");
				usedDjNum = dataObject.optString("UsedDjNum");
				if (baseDjNum.equals("") || bonusDjNum.equals("")
						|| usedDjNum.equals("")) {
					djnum = "";
				} else {
					djnum = Integer.toString((Integer.parseInt(baseDjNum)
							+ Integer.parseInt(bonusDjNum) - Integer
							.parseInt(usedDjNum)));
				}
				Log.e("netdebug", djnum + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return djnum;
	}

	/**
	 * 添加自选股
	 * */
	public static boolean addSelfStock(String sMarket, String sCode) {
		// Returns true only for a "succ" reply; a failed or non-JSON reply gives false, and the
		// data field is read only for logging.
		Map<String, String> postData = new HashMap<String, String>();
		String result = "";
		String retry = "";
		try {
			postData.put("mth", "DCaddSelf");
			postData.put("hqId", clientId);
			postData.put("Market", sMarket);
			postData.put("Code", sCode);
			postData.put("Net", "GZNET");
			postData.put("OrgId", "003");
			result = postForm(postData, "UTF-8");
			Log.e("netdebug", result + "");
			JSONObject resultsObject = new JSONObject(result);
			Log.e("NETDEBUG", "返回的数据>>>>>>>>" + resultsObject);
			result = resultsObject.optString("result");
			if (!result.equals("succ")) {
				return false;
			}
			retry = resultsObject.optString("data");
			Log.e("netdebug", result + "");
			Log.e("netdebug", retry + "");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除自选股
	 * */
	public static boolean deleteSelfStock(String sMarket, String sCode) {
		// Same request shape as addSelfStock under a different mth value, with identical outcome
		// rules.
		Map<String, String> postData = new HashMap<String, String>();
		String result = "";
		String retry = "";
		try {
			postData.put("mth", "DCDelSelf");
			postData.put("hqId", clientId);
			postData.put("Market", sMarket);
			postData.put("Code", sCode);
			postData.put("Net", "GZNET");
			postData.put("OrgId", "003");
			result = postForm(postData, "UTF-8");
			Log.e("netdebug", result + "");
			JSONObject resultsObject = new JSONObject(result);
			Log.e("NETDEBUG", "返回的数据>>>>>>>>" + resultsObject);
			result = resultsObject.optString("result");
			if (!result.equals("succ")) {
				return false;
			}
			retry = resultsObject.optString("data");
			Log.e("netdebug", result + "");
			Log.e("netdebug", retry + "");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 获取自选股列表
	 * */
	public static ArrayList getSelfStockList() {
		// Returns one map with Market and Code keys per array element. It returns null when the
		// reply is not "succ" or when any element lacks either key.
		Map<String, String> postData = new HashMap<String, String>();
		String result = "";
		ArrayList selfStlokList = new ArrayList();
		try {
			postData.put("mth", "DCGetSelfList");
			postData.put("hqId", clientId);
			postData.put("OrgId", "003");
			result = postForm(postData, "UTF-8");
			Log.e("netdebug", result + "");
			JSONObject resultsObject = new JSONObject(result);
			Log.e("NETDEBUG", "查询自选股返回的数据>>>>>>>>" + resultsObject);
			result = resultsObject.optString("result");
			if (!result.equals("succ")) {
				return null;
			}
			String datas = resultsObject.optString("data");
			datas.subSequence(1, datas.length() - 1);
			Log.e("netdebug", result + "");
			// optString turns the data field into text, which is parsed again as a JSON array; a
			// value that is not an array throws, and the method returns null.
			JSONArray jsonarray = new JSONArray(datas);
			for (int i = 0; i < jsonarray.length(); i++) {
				HashMap map = new HashMap();
				JSONObject jsonobject = (JSONObject) jsonarray.get(i);
				String sMarket = jsonobject.getString("Market");
				String sCode = jsonobject.getString("Code");
				map.put("Market", sMarket);
				map.put("Code", sCode);
				selfStlokList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return selfStlokList;
	}

	/**
	 * Json格式拼装
	 */
	@SuppressWarnings("rawtypes")
	private static String buildOrderJson(ArrayList orderList) {
		// Builds the Bonusdata JSON by hand from each order map's entrust_no and its init_date
		// passed through FormatUtils.formatDate8, plus the current clientId and a fixed BonusDjNum
		// of "10". Commas go only between entries, so an empty list gives {"data":[]}.
		StringBuffer orderNoStr = new StringBuffer();
		orderNoStr.append("{\"data\":[");
		for (int i = 0; i < orderList.size(); i++) {
			String orderNo = (String) (((HashMap) (orderList.get(i)))
					.get("entrust_no"));
			String orderDate = (String) (((HashMap) (orderList.get(i)))
					.get("init_date"));
			orderDate = FormatUtils.formatDate8(orderDate);
			orderNoStr.append("{");
			orderNoStr.append("\"hqId\":\"");
			orderNoStr.append(clientId);
			orderNoStr.append("\",");
			orderNoStr.append("\"EntrustNum\":\"");
			orderNoStr.append(orderNo);
			orderNoStr.append("\",");
			orderNoStr.append("\"EntrustDate\":\"");
			orderNoStr.append(orderDate);
			orderNoStr.append("\",");
			orderNoStr.append("\"BonusDjNum\":\"10\"");
			orderNoStr.append(",");
			orderNoStr.append("\"OrgId\":\"");
			orderNoStr.append("003");
			orderNoStr.append("\"}");
			if (i < orderList.size() - 1) {
				orderNoStr.append(",");
			}
		}
		orderNoStr.append("]}");
		Log.e("NETDEBUG", "Json数据>>>>>>>>>>>>>>>>" + orderNoStr.toString());
		return orderNoStr.toString();
	}

	/**
	 * 提交虚拟充值委托单单号
	 */
	@SuppressWarnings("rawtypes")
	public static String submitBonusOrders(ArrayList orderList) {
		// Posts all orders in one request. On "succ" it refreshes the shared counters from the
		// data object and returns the new available count; otherwise it returns "".
		Map<String, String> postData = new HashMap<String, String>();
		String result = "";
		String retry = "";
		String bonusOrders = buildOrderJson(orderList);
		postData.put("mth", "BuyOrderBonusDJNum");
		postData.put("hqId", clientId);
		postData.put("OrgId", "003");
		postData.put("Bonusdata", bonusOrders);
		result = postForm(postData, "UTF-8");
		try {
			JSONObject resultsObject = new JSONObject(result);
			Log.e("NETDEBUG", "返回的数据>>>>>>>>" + resultsObject);
			result = resultsObject.optString("result");
			if (!result.equals("succ")) {
				return "";
			}
			String data = resultsObject.optString("UserBonusDJ");
			retry = resultsObject.optString("retry");
			Log.e("netdebug", result + "");
			Log.e("netdebug", data + "");
			Log.e("netdebug", retry + "");
			JSONObject dataObject = (JSONObject) resultsObject.opt("data");
			baseDjNum = dataObject.optString("BaseDjNum");
			bonusDjNum = dataObject.optString("BonusDjNum");
			usedDjNum = dataObject.optString("UsedDjNum");
			String djnum = "";
			if (baseDjNum.equals("") || bonusDjNum.equals("")
					|| usedDjNum.equals("")) {
				djnum = "";
			} else {
				djnum = Integer.toString((Integer.parseInt(baseDjNum)
						+ Integer.parseInt(bonusDjNum) - Integer
						.parseInt(usedDjNum)));
			}
			Log.e("netdebug", djnum + "");
			return djnum;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
