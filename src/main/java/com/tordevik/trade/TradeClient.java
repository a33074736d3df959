/*
 * Runs a single trading session against a server. Each request method puts named fields into a
 * message, stores the function number in requestCode and sends it over a Connection. onResponse
 * splits each reply into fields and hands it to a handler only when the reply's number equals the
 * last request sent; the -64 error and heartbeat (200) errors are the exceptions and are checked
 * for any reply. A successful login (201) sends a fund account query (406), and that reply sends
 * stock account queries (405) until one fund account is settled. Results are kept in public lists,
 * maps and static fields, and the UI learns of them through numbered ActivityHelper events.
 */
package com.tordevik.trade;

import android.util.Log;

import com.tordevik.TradeListener;
import com.tordevik.protocol.Credentials;
import com.tordevik.protocol.RequestBuilder;
import com.tordevik.protocol.RequestSender;
import com.tordevik.protocol.ResponseParser;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.FormatUtils;
import com.common.PasswordEncoder;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 交易客户端
 * 组装并发送交易请求，处理服务器返回的数据onResponse(short,byte[])
 */
public class TradeClient {
	
	/*
	 * 静态数据成员
	 *------------------------------- start -----------------------------------*/
	public static String opStation;						//操作站点
	/**
	 * Created lazily by getInstance. All trade state lives on this one object or in the static
	 * fields around it, so every screen sees the same session.
	 */
	private static TradeClient instance = null;			//单例对象
	public static String stockCode = "0";
	public static int threadId = 0;						//线程ID
	public static String sessionNo = "";				//会话号
	public static boolean refreshing = false;
	/**
	 * Set to "1" by the first failed stock account reply (405), and event 34821 is sent only on
	 * that first failure. While it is "1", a failed fund account reply (406) still sends a stock
	 * account query.
	 */
	public static String orderFlag = "0";				//股东账号查询失败后置为"1"
	public static boolean historyLoaded = false;
	private static String lastFlag = "0";				
	public static String exchangeType = "0";
	/**
	 * login resets this to "0", and a successful 201 reply replaces it with branch_no. Most later
	 * requests send it as their first value.
	 */
	private static String branchNo = "";				//开户机构	字典(branch_no)
	public static String exchangeCode = "K";			//交易类别	字典(exchange_type)
	public static String priceFlag = "0";
	/**
	 * Filled from the 201 reply. Of the request methods here, only queryEntrustHistory sends it.
	 */
	private static String clientId = "";				//客户号	字典(client_id)
	/**
	 * Chosen by handleFundAccounts (first main_flag "1" account) and by handleStockAccounts (saved
	 * setting, or else the first account). Each request that names a fund account reads it at send
	 * time, so changing it redirects every later query.
	 */
	public static String fundAccount = "";				//资金账号	字典(fund_account)
	/**
	 * Holds the stock_account of the last record whose exchange_type equals the exchange asked
	 * for. It becomes "" when no record matches.
	 */
	private static String stockAccount = "";			//股东代码	字典(stock_account)
	public static boolean ready = false;
	public static boolean marketFlag = false;			//行情权限：true时为简易下单模式
	/*
	 * 静态数据成员
	 *--------------------------------- end ------------------------------------*/
	
	/*
	 * 数据成员
	 *------------------------------- start -----------------------------------*/
	
	public HashMap stockInfoMap;					//股票查询信息
	/**
	 * Replaced by each successful 504 reply. An empty reply still leaves it as a new empty list.
	 */
	public ArrayList positionList;					//持仓数据
	public ArrayList todayEntrustList;				//502查询结果
	public ArrayList historyList;					//历史成交
	public ArrayList stockAccountList;				//股东账号信息
	/**
	 * Maps a fund account number to the stock account list received for it. Each successful 406
	 * reply recreates it empty, and 405 replies fill it one account at a time.
	 */
	public HashMap fundAccountMap;					//资金账号对应的股东账号列表
	public ArrayList fundAccountList;				//资金账户列表
	public ArrayList balanceList;					//资金信息
	public ArrayList entrustList;					//委托列表
	public String[] columns;
	public int accountType;							//账户类型	字典(account_type)
	/**
	 * Record count of the reply the most recent handler parsed. All handlers share it, so it only
	 * describes whichever reply was handled last.
	 */
	public int resultCount;							//结果集记录数
	/**
	 * Shared by every request. Each request method here calls setFields, then appends exactly one
	 * value per field name in the listed order, then calls build. A new field must get its value
	 * appended at the same position.
	 */
	private RequestBuilder requestBuilder = new RequestBuilder();  //请求消息构造器
	public Credentials credentials = new Credentials();			   //账户及密码
	private ResponseParser resultParser = new ResponseParser();  //数据结果解析器
	/**
	 * onResponse passes each reply to this parser as well. Any exception it throws is swallowed,
	 * so it cannot stop the dispatch that follows.
	 */
	private ResponseParser rawParser = new ResponseParser();	   //数据原始响应解析器
	/**
	 * Handlers read reply status and fields through this sender. code and message are read only
	 * after hasError has been called on the same reply.
	 */
	public RequestSender requestSender = new RequestSender(resultParser);
	public String password = "";
	public String errorMessage = "";
	protected String lastResult = "";
	public StringBuffer logBuffer = new StringBuffer();
	/**
	 * setOrder and updateQuote copy into this object rather than replacing it. prepareOrder sends
	 * its trimmed stockCode.
	 */
	public OrderStockInfo order = new OrderStockInfo();					//产品信息
	/**
	 * Set by setOrder. updateQuote compares it, trimmed, against incoming quotes to decide whether
	 * a quote applies.
	 */
	public String stockQuote = "";					//当前交易的股票代码
	public String priceType = "0";
	/**
	 * Filled from record 0 of a 205 reply in the fixed field order, so index 0 is base_ccy and
	 * index 8 is cash_bal.
	 */
	public String[] balanceFields = null;			//资金信息
	public String[] positionFields = null;
	public TradeListener listener = null;
	public int retryCount = 0;
	public boolean connected = true;
	/**
	 * Set by a successful 201 reply and cleared by onSessionExpired. onResponse calls keepAlive
	 * only while it is true.
	 */
	public boolean sessionValid = false;			//会话是否有效
	public boolean busy = false;
	private String tempText = "";
	/**
	 * updateQuote sets buyFlag to 1 only when this equals "买入"; any other value gives 0.
	 */
	public String direction = "";					//交易方向 
	/**
	 * Reset to 0 by setOrder and by a successful order reply (301).
	 */
	public int orderState = 0;						//委托状态	
	public int buyFlag = 0;							//购买标识 
	protected String serverError = null;
	protected String serverMessage = null;
	public boolean enabled = true;
	/**
	 * updateQuote calls notifyAll on this after applying a quote, which wakes any thread waiting
	 * on it.
	 */
	private Object lock = new Object();				//线程锁定
	/*
	 * 数据成员
	 *--------------------------------- end ------------------------------------*/
	
	/**
	 * 网络连接数据对象
	 */
	public Connection connection = null;
	
	public String[][] rawRecords = null;
	
	public int recordCount = 0;
	
	/**
	 * 登陆信息参数列表
	 */
	private String[] loginArgs = null;
	
	/**
	 * 是否等待刷新
	 */
	public boolean pendingRefresh = false;
	
	private ArrayList tempList = null;
	
	/**
	 * 撤单的委托记录
	 */
	public HashMap entrustMap = null;
	
	/**
	 * 可用数量
	 */
	public String enableAmount = "";
	
	/**
	 * 为true时下一次查询不发送加载通知
	 */
	public boolean skipRefresh = false;
	
	/**
	 * 委托属性
	 */
	public String priceLimit = "";
	
	
	/**
	 * 交易客户端单例调用接口
	 * 
	 * @return TradeClient 返回交易请求实例对象
	 */
	public static TradeClient getInstance() {
		// The second null test inside the class lock stops two threads that both passed the first
		// test from each creating a client.
		if(instance == null) {
			synchronized(TradeClient.class) {
				if(instance == null) {
					instance = new TradeClient();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 私有化初始化方法
	 * 
	 */
	private TradeClient() {
		// The connection is built once, in this private constructor, and receives this client.
		this.connection = new Connection(this);
	}

	//当前提交的请求功能号，-1为尚未提交
	private short requestCode = -1;
	
	private String tempKey = "";
	public int pageIndex = 0;
	public boolean hasMore = false;
	public int retryFlag = 0;
	/**
	 * Incremented by each successful 405 reply. It is reset to 0 by each successful 406 reply and
	 * before a fund account is queried again, so the value 1 marks the first stock account reply
	 * since a reset.
	 */
	public int accountLoadCount = 0;					//已处理的股东账号查询次数
	/**
	 * Set from enable_balance of record 0 of a 401 reply.
	 */
	public String totalAsset = "";						//可用资金(enable_balance)
	
	/**
	 * 获取会话号
	 * @return 会话号
	 */
	public static String getSessionNo() {
		return sessionNo;
	}
	
	/**
	 * 去除字段中的转义符
	 * @param text
	 * @return
	 */
	private static String unescapeField(String text) {
		int length = 0;
		byte[] buffer = FormatUtils.getUtf8Bytes(text);
		// The output buffer has the input's size, because each escape pair shrinks to one byte and
		// every other byte is copied once.
		byte[] field = new byte[buffer.length];
		int index = 0;
		int hasSlash = 0;
		do {
			// 92 is the backslash byte. A backslash followed by another backslash, 0x01 or '|' is
			// dropped and the byte after it is copied as it is, without being read as an escape
			// itself. For "a\|b" the output is "a|b", and for "a\\\\b" it is "a\\b".
			if(buffer[index] == 92) {
				if(buffer[index + 1] == 92 || buffer[index + 1] == 1
						|| buffer[index + 1] == '|') {
					field[length] = buffer[index + 1];
					index += 2;
					length++;
					hasSlash++;
				} else {
					field[length] = buffer[index];
					index++;
					length++;
				}
			} else {
				field[length] = buffer[index];
				index++;
				length++;
			}
		} while(index != buffer.length);
		String result;
		try {
			// The decoded length is the input length minus the number of escapes, so the 4
			// bytes "a\|b" give 3.
			result = new String(field, 0,
					buffer.length - hasSlash, "UTF-8");
		}catch(Exception e) {
			// When decoding fails the field becomes a single space, the same value parseResponse
			// gives an empty field.
			result = new String(" ");
			e.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * 处理服务器返回的数据
	 */
	public final void onResponse(short key, byte[] data) {
		// Any reply that arrives while the connection marks a pending login shows the success
		// toast once and clears the flag. This happens before the reply is parsed or checked for
		// errors.
		if(connection.pendingLogin) {
			ActivityHelper.showToast("登錄成功！");
			connection.pendingLogin = false;
		}
		Vector strR = null;
		try {
			// If splitting the reply fails, the error is shown and onResponse returns at once, so
			// keepAlive is skipped for that reply.
			strR = parseResponse(data);
		}
		catch(Exception e1) {
			ActivityHelper.showMessage("交易请求数据转换错误：" + e1.toString(), 5);
			return;
		}
		try {
			rawParser.parse(strR);
		}catch(Exception e) {
			
		}
		Log.e("m_funID=="+key, "strR--"+strR);
		// A reply with no unescaped 0x01 byte yields no fields. It skips all dispatch and only
		// reaches the keepAlive step.
		if(strR.size() > 0) {
			// -64 is tested first and for any function number, so it is reported even for replies
			// that do not match requestCode.
			if(requestSender.hasError(strR) && requestSender.code.equals("-64")) {
				ActivityHelper.showMessage("操作停止時間超過20分鐘，請重新登錄！", 34852);
			}else if (key == 200 && requestSender.hasError(strR)) {
				//心跳请求出错
			    if(requestSender.code.equals("-1")){
	                onSessionExpired();
			    }else
	                ActivityHelper.showMessage(requestSender.message, 34841);
			}else if (requestCode != -1 && key == requestCode) {
				//用户登录
				if(key == 201){
					try {
						 if(requestSender.hasError(strR))
				         {
							 // Code "-1" expires the session. Any other login failure disconnects
							 // and shows the server's message.
							 if(requestSender.code.equals("-1")){
								 onSessionExpired();
							 }else
							 {    //出错后断开通讯 
							     if(connection!=null)
						            connection.disconnect();
							     //显示错误信息
								 ActivityHelper.showMessage(requestSender.message, 34840);
							 }
				         } else {
				        	 try {
				        		//解析会话号、线程ID、开户机构及客户号
				        		sessionNo = requestSender.getField("session_no", 0);
				        		sessionNo = sessionNo + "";
				        		if(!requestSender.getField("thread_id", 0).equals(""))
				        			threadId = Integer.parseInt(requestSender.getField("thread_id", 0));
				        		branchNo = requestSender.getField("branch_no", 0);
				        		clientId = requestSender.getField("client_id", 0);
				        		
				        		// sessionValid becomes true only if all four fields were read
				        		// without an exception. If one throws it stays false, yet the 406
				        		// query below is still sent.
				        		sessionValid = true;
				        	 }catch(Exception e) {
				        		 System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
				        	 }
				        	 
				        	 //组装资金账户查询
						     String[] fields = new String[] {"branch_no", "client_id","op_station"};
						     // This starts the account chain. The 406 reply goes to
						     // handleFundAccounts, which then sends 405.
						     requestCode = 406;
						     //组装请求
						     requestBuilder.setFields(fields);
						     requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
						     requestBuilder.append(clientId);				//客户号	字典(client_id)
						     requestBuilder.append(opStation);				//操作站点	字典(op_station)
						     
						     System.out.println("-----------------" + " " + requestCode);
						     connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
				         }
					} catch(Exception e) {
						
					}
				}
				//修改交易密码
				if(key == 202) {
					try{
						if(requestSender.hasError(strR)) {
							// A "-1" failure expires the session unless its message is the
							// wrong-old-password text. That case only shows the message, so the
							// user stays logged in and can retry.
							if(requestSender.code.equals("-1")
									&& !requestSender.message.equals("原口令不正确!")){
								 onSessionExpired();

							} else {
								//显示错误信息
							   ActivityHelper.showMessage(requestSender.message, 34841);
							}
						} else {
							ActivityHelper.showMessage(ActivityHelper.currentActivity
									.getString(R.string.trade_changepwdsuccess), 34896);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					
				}
				//资金信息查询
				if(key == 205) {
					// 205 replies are stored in balanceFields by handleExchangeRate.
					handleExchangeRate(strR);
				}
				//委托下单
				if(key == 301){
					try{
						if(requestSender.hasError(strR)) {
							if(requestSender.code.equals("-1")){
								 onSessionExpired();

							} else {
								//显示错误信息
							   ActivityHelper.showMessage(requestSender.message, 34841);
							}
						} else {
							// The order number from record 0 is appended to the success text.
							// Event 34853 follows, and orderState returns to 0.
							String entrustNo = requestSender.getField("entrust_no", 0);
							ActivityHelper.showMessage(ActivityHelper.currentActivity
									.getString(R.string.trade_ordersuccess) + entrustNo, 34841);
							ActivityHelper.sendEvent(34853);
							orderState = 0;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				
				//委托撤单
				if(key == 302){
					try{
						if(requestSender.hasError(strR)) {
							if(requestSender.code.equals("-1")){
								 onSessionExpired();

							} else {
								//显示错误信息
							   ActivityHelper.showMessage(requestSender.message, 34841);
							}
						} else {
							try {
				        		ActivityHelper.sendEvent(87);
				        		// Neither cancel method sets entrustMap, so the caller must store
				        		// the cancelled record there before the reply arrives. If the map
				        		// is null, the exception is caught and only printed, and event 87
				        		// has already been sent.
				        		ActivityHelper.showMessage((String)this.entrustMap.get("entrust_no"), 34833);
				        	} catch(Exception e) {
				        		System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
				        	}
						}
					} catch(Exception e) {
						
					}
				}
				//资金查询
				if(key == 401) {
					handleFundBalance(strR);
				}
				if(key == 402){
					this.handleAssetList(strR);
				}
				//查询可用数量
				if(key == 403){
					// Event 87 goes out before the error check, so it fires for failed and
					// successful 403 replies alike.
					ActivityHelper.sendEvent(87);
		        	 try {
			        		if(requestSender.hasError(strR))
					         {
								 if(requestSender.code.equals("-1")){
									 onSessionExpired();
								 }else
								 {
								     ActivityHelper.showMessage(requestSender.message, 34841);
								 }
					         }else{
					        	 try {
					        		// The value is only stored here. Event 34820, sent after it,
					        		// tells the UI to read enableAmount.
					        		this.enableAmount = requestSender.getField("enable_amount", 0);
					        		 
					        	 }catch(Exception e) {
					        		 System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
					        	 }
					          ActivityHelper.sendEvent(34820);
					         }
			        		} catch(Exception e) {
					      }
			        
				}
				//查询股票
				if(key == 404){
					 handleStockInfo(strR);
			    }
				//查询股东账号
				if(key == 405) {
					handleStockAccounts(strR);
				}
				//查询资金账号
				if(key == 406) {
					handleFundAccounts(strR);
				}
				if(key == 502) {
					handleTodayEntrusts(strR);
				}
				//501与503共用同一个处理方法
				if(key == 503 || key == 501) {
					// The shared handler checks the same key to decide which completion event it
					// sends.
					handleEntrustList(strR, key);
				}
				//持仓查询
				if(key == 504){
					handlePositions(strR);
			    }
				//历史成交查询
				if(key == 602) {
					handleTradeHistory(strR);
				}
			}
		}
		
		//会话有效时发送心跳
		if(sessionValid)
		    connection.keepAlive();
	}

	/**
	 * 原始报文数据转换
	 * 
	 * @param arrRecord 原始报文字节数组
	 * @return vS 字符串向量集合
	 */
	private static Vector parseResponse(byte[] arrRecord) {
		Vector vS = new Vector();
		
		String sDest = null;
		// Starts at -1 so that the first field's length works out as i. For bytes a b 0x01 c 0x01
		// d: at i=2 the length is 2-(-1)-1=2, giving "ab"; at i=4 it is 4-2-1=1, giving "c".
		int nSrcBegin = -1;
		for (int i = 0; i < arrRecord.length; i++) {
			// A 0x01 byte counts as a separator only when it is not preceded by a backslash. For a
			// \ 0x01 b 0x01 the first 0x01 stays inside the field, and unescapeField then turns
			// the backslash and 0x01 into a single 0x01.
			if (arrRecord[i] == 1 && (i == 0 || arrRecord[i-1] != '\\')) {
				int iLen = i - nSrcBegin - 1;
				if (iLen > arrRecord.length) {
					iLen = arrRecord.length;
				}
				try {
					if (iLen <= 0) {
						// Two separators in a row give a length of 0. Such an empty field becomes
						// a single space, so field positions stay aligned and unescapeField never
						// gets an empty string.
						sDest = " ";
					} else {
						sDest = new String(arrRecord, ++nSrcBegin, iLen, "UTF-8");
					}
				} catch (UnsupportedEncodingException e1) {
					;
				}
				sDest = unescapeField(sDest);
				
				vS.addElement(sDest);
				// The separator's own index becomes the start marker, and the next field begins
				// one byte after it.
				nSrcBegin = i;
			}
		}
		
		System.out.println(vS);
		
		// Bytes after the last unescaped separator never form a field. In the example above the
		// trailing d is dropped, leaving the two fields "ab" and "c".
		return vS;
	}
	
		/**
		 * 
		 * 资金查询结果处理(401)
		 * @param strR Vector
		 */
		private void handleFundBalance(Vector strR){
	        try{
	        	// A "-1" failure expires the session. Other failures only show the server message,
	        	// and balanceList and totalAsset are left untouched.
	        	if(requestSender.hasError(strR))
		         {
	        		 //判断错误是否需要断开连接
	        		 if(requestSender.code.equals("-1")){
		        		 onSessionExpired();
	        		 }
	        		 else
	        		     ActivityHelper.showMessage(requestSender.message, 34841);
		         }else{
		        	 
		        	 String[] f = new String[] {"money_type", "enable_balance","market_value", 
		        				"frozen_balance","unfrozen_balance", "uncome_buy_balance",
		        				"uncome_sell_balance","gf_fetch_balance_t","gf_fetch_balance_t1",
		        				"gf_fetch_balance_t2","margin_value","credit_line","max_exposure",
		        				"settday_balance","t1day_balance","transfer_balance","cash_on_hold","net_cash_move",
		        				"real_buy_balance","real_sell_balance","fetch_balance","tradeday_balance", "total_asset"};
		        	 try{
		        		 // Only record 0's enable_balance feeds totalAsset, even when the reply
		        		 // holds several currencies.
		        		 this.totalAsset = requestSender.getField("enable_balance", 0);
		        		 this.resultCount = requestSender.getRecordCount();
		        		 // The list is replaced rather than cleared, so any earlier reference to
		        		 // the old list keeps the old rows.
		        		 this.balanceList = new ArrayList();
		        		 for(int index=0;index<resultCount;index++) {
		        			 HashMap assetInfo =new HashMap();
		        			 for (int jndex=0;jndex<f.length;jndex++) {
								  String resultStr = requestSender.getField(f[jndex], index);
								  Log.e(f[jndex], resultStr);
								  assetInfo.put(f[jndex], resultStr);
							  }
						     this.balanceList.add(assetInfo);
						     Log.e("=====================", "=====================");
		        		 }
		        		
				     }catch(Exception e) {
				    	 System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
				     }
					 // Sent even when reading fields threw partway, since that exception is caught
					 // inside. balanceList may then hold only the rows read before the failure.
					 ActivityHelper.sendEvent(34867);
		         }
	        	} catch(Exception e) {
	        		
			    }
		}
		
	/**
	 * 
	 * 处理委托查询结果(501/503)
	 * 获取查询的数据同时保存相应数据结果
	 * @param strR Vector
	 * @param funId int
	 */
	private void handleEntrustList(Vector strR,int funId){
		// Event 87 goes out before the error check and on every path, including the early returns
		// below.
		ActivityHelper.sendEvent(87);
	 
 	 try {
 		if(requestSender.hasError(strR))
	     {
			 if(requestSender.code.equals("-1")){
				 onSessionExpired();
				 return;
			 }
			 //当没有数据时弹出暂无数据
			 if(requestSender.message!=null&&requestSender.message.contains("没有委托记录")){
				 ActivityHelper.sendEvent(14211);
				 return;
			 }else{
			    ActivityHelper.showMessage(requestSender.message, 34841);
			    return;
			 }
         }
 		
 		
        resultCount = requestSender.getRecordCount();
        String[] f = new String[] {"position_str","entrust_no","batch_no","stock_account","exchange_type",
					  "stock_code","stock_name","stock_namegb","stock_namebig5","seat_no",
					  "entrust_bs","money_type","entrust_status","entrust_prop","stock_type",
					  "entrust_amount","entrust_price","init_date","entrust_time","business_amount",
					  "business_price","business_balance","business_time","entrust_way_str","remark"};
        // A zero-row reply empties entrustList and returns before the 501/503 completion events.
        if(resultCount==0){
        	this.entrustList = new ArrayList();
        	
        	ActivityHelper.sendEvent(14211);
        	return;
        }
        this.entrustList = new ArrayList();
        	for(int index=0;index<resultCount;index++) {
        		HashMap assetInfo =new HashMap();
        		for (int jndex=0;jndex<f.length;jndex++) {
        			String resultStr = requestSender.getField(f[jndex], index);
					assetInfo.put(f[jndex], resultStr);
	 		    }
        		this.entrustList.add(assetInfo);
        	}
 	 }catch(Exception e) {
 		 e.printStackTrace();
 	}
 	
	 // Reached after a successful parse, or after an exception caught above. 501 replies send 6,
	 // 503 replies send 34856, and any other key sends neither.
	 if(funId == 501) {
	    	ActivityHelper.sendEvent(6);
	    } else if(funId == 503) {
	    	ActivityHelper.sendEvent(34856);
	    }
	}
	
	/**
	 * 
	 * 获取股票查询信息
	 * @param strR Vector
	 */
	private void handleStockInfo(Vector strR){
		
  	  try {
	        if(requestSender.hasError(strR))
	       {
	    	   Log.e("jbrBaseResult.strError_Msg", requestSender.message);
				 if(requestSender.code.equals("-1")){
					 onSessionExpired();
					 return;
				 }else
				 {
					 ActivityHelper.showMessage(requestSender.message, 34841);
					 return;
				 }
			}
      
	       // A new map is created only after the error check. A failed reply therefore leaves the
	       // previous stock's information in place.
	       this.stockInfoMap = new HashMap();
		   try {
		       String[] f = new String[] {"stock_code","stock_name","stock_type", 
	    				"money_type","up_price","down_price", "hand_flag","exchange_type","sell_unit",
	    				"buy_unit","price_step","store_unit","stock_namegb","stock_namebig5"};
			  for (int index = 0;index<f.length;index++) {
				  
					  // Only record 0 is read, so a reply listing several stocks keeps just the
					  // first.
					  String resultStr = requestSender.getField(f[index], 0);
					  this.stockInfoMap.put(f[index], resultStr);
				  
			  }
			  return;
		   }catch(Exception e) {
			   System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
		   }
  	 
	  }catch(Exception e) {
			 e.printStackTrace();
			 return;
	  }finally {
		// finally also runs after the returns above. An error reply therefore still fires 34871
		// when stockInfoMap holds the result of an earlier stock query; it is skipped only while
		// no stock query has ever got past the error check.
		if(this.stockInfoMap != null)
		ActivityHelper.sendEvent(34871);
	  }
	}
	
	/**
	 * 
	 * 处理股东账号获取
	 * @param strR Vector
	 */
	private void handleStockAccounts(Vector strR){
		 try {
        		
			    boolean existExchange = false;
        	 	// hasError fails the whole reply. No records are stored, and the chain continues
        	 	// only through the first-failure event or session expiry.
        	 	if(requestSender.hasError(strR))
			     {
			    	//第一次请求失败时标记并继续
			        if(orderFlag.equals("0")) {
			        	orderFlag = "1";
			        	
			        	ActivityHelper.sendEvent(34821);
			        }
			    	
					 if(requestSender.code.equals("-1")){
						 onSessionExpired();
					 }
			     } else {
			    	 String[] f = new String[] {"exchange_type","exchange_name","stock_account","holder_status",  
		    				"main_flag","seat_no"};
					  // Counted before parsing, so a reply whose fields fail to read still
					  // advances the chain.
					  accountLoadCount ++; 
					  
			        try {
		
						  resultCount = requestSender.getRecordCount();
				    	  this.stockAccountList = new ArrayList();
						  for(int index=0;index<resultCount;index++) {
							  HashMap assetInfo =new HashMap();
							  for (int jndex=0;jndex<f.length;jndex++) {
								  String resultStr = requestSender.getField(f[jndex], index);
								  Log.e(f[jndex], resultStr);
								  assetInfo.put(f[jndex], resultStr);
							  }
							  // No break, so when two records share the exchange code the later
							  // one's stock_account wins. If exchange_type were missing, the cast
							  // and equals would throw and stop this reply's parsing.
							  if(((String)assetInfo.get("exchange_type")).equals(
										exchangeCode)) {
									stockAccount = (String)assetInfo.get("stock_account");
									existExchange = true;
								}
						     this.stockAccountList.add(assetInfo);
    
						  }
						  if(!existExchange) {
								stockAccount = "";
						  }
							// Caches this reply's list under the fund account that was just
							// queried. fundAccount has not yet been changed at this point.
							fundAccountMap.put(fundAccount, this.stockAccountList);
					  }catch(Exception e) {
						   System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
					  }
					  // The first reply since a reset settles which fund account to use. Any later
					  // reply walks fundAccountList by position instead.
					  if(accountLoadCount == 1) {
						  try {
								AppConfig.ColumnConfig.tradeSettings.load();
								String tempAccount = AppConfig.ColumnConfig.tradeSettings.fundAccount;
								// A non-empty saved account is used only if it appears in
								// fundAccountList. Otherwise the first account is chosen and
								// written back to the settings.
								if(!"".equals(tempAccount)) {
									boolean haveAccount = false;
									for(int i = 0;i < this.fundAccountList.size();i ++) {
										if(tempAccount.equals(((HashMap)this.fundAccountList.get(i))
												.get("fund_account"))) {
											haveAccount = true;
											fundAccount = tempAccount;
										}
									}
									if(!haveAccount) {
										fundAccount = (String)((HashMap)this
												.fundAccountList.get(0))
												.get("fund_account");
										AppConfig.ColumnConfig.tradeSettings.fundAccount = fundAccount;
										AppConfig.ColumnConfig.tradeSettings.save();
									}
								} else {
									// With no saved account, the first account is chosen and
									// saved. An empty fundAccountList makes get(0) throw, and the
									// catch below only prints it.
									fundAccount = (String)((HashMap)this.fundAccountList.get(0))
											.get("fund_account");
										AppConfig.ColumnConfig.tradeSettings.fundAccount = fundAccount;
										AppConfig.ColumnConfig.tradeSettings.save();
								}
						  }catch(Exception e) {
							  System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
						  }
						  // A chosen fund account other than the one just queried has no entry in
						  // fundAccountMap yet: it is queried too, and its reply makes this choice
						  // again, so stockAccountList and stockAccount are its own.
						  if(!this.fundAccountMap.containsKey(fundAccount)) {
							  accountLoadCount = 0;
							  sendAccountQuery();
							  return;
						  }
						  // stockAccountList is taken from the cache for the chosen account, so it
						  // need not be the list parsed just now.
						  this.stockAccountList = (ArrayList)this
									.fundAccountMap.get(fundAccount);
						  // Announces that the stock accounts are ready. This event is sent only
						  // on this settled path and on the first failure.
						  ActivityHelper.sendEvent(34821);
					  } else {
					      	// For a count of 2 this picks the third fund account and queries it.
					      	// When the count reaches the list size, get throws and the outer catch
					      	// ends the chain without an event.
					      	fundAccount = (String)((HashMap)this.fundAccountList.get(accountLoadCount))
					      						.get("fund_account");
					      	sendAccountQuery();
					      }
			     }
		 	} catch(Exception e) {
	    	
	    }
	}
	
	/**
	 * 处理资金账号获取
	 * @param strR Vector
	 */
	private void handleFundAccounts(Vector strR){
		 try {
				if(requestSender.hasError(strR))
			     {
						 // Even on failure, once orderFlag is "1" a stock account query is sent
						 // with whatever fundAccount currently holds.
						 if(orderFlag.equals("1")) {
							 sendAccountQuery();
						 }
						 if(requestSender.code.equals("-1")){
							 onSessionExpired();
						 }
				 } else {
					  String[] f = new String[] {"branch_no", "fund_account", 
							  "client_id", "bank_code", "fund_card", "main_flag", "asset_prop"};
					  try {
						  resultCount = requestSender.getRecordCount();
						  this.fundAccountList= new ArrayList();
						  // Recreating the map drops stock account lists cached for an earlier
						  // account set.
						  this.fundAccountMap = new HashMap();
						  for(int index=0;index<resultCount;index++) {					
							  HashMap assetInfo = new HashMap();
							  for (int jndex=0;jndex<f.length;jndex++)
							  {
								  String resultStr = requestSender.getField(f[jndex], index);
								  Log.e(f[jndex], resultStr);
								  assetInfo.put(f[jndex], resultStr);
							  }
							  this.fundAccountList.add(assetInfo);
    
						  }
					  }catch(Exception e) {
						   System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
					  }
					  // Resetting here makes the first 405 reply after this count as 1, so the
					  // settle step runs again.
					  this.accountLoadCount = 0;
					  // Takes the first account whose main_flag is "1". If none has it,
					  // fundAccount keeps its previous value, which starts as "".
					  for(int i = 0;i < this.fundAccountList.size();i ++) {
						  if(((String)((HashMap)this.fundAccountList.get(i))
									.get("main_flag")).equals("1")) {
							  fundAccount = (String)((HashMap)this.fundAccountList.get(i))
									  	.get("fund_account");
							  break;
						  }
					  } 
					  // The 405 reply goes to handleStockAccounts.
					  sendAccountQuery();
				 }
		 	} catch(Exception e) {
	    	
	    }
	}
	
	/**
	 *处理持仓数据 
	 *@param strR Vector
	 */
	private void handlePositions(Vector strR){
		// Event 87 is sent before the error check, so it fires for every 504 reply.
		ActivityHelper.sendEvent(87);
	 
	 	 try {
	 		if(requestSender.hasError(strR))
		     {
				 if(requestSender.code.equals("-1")){
					 onSessionExpired();
				 }else
				 {
				     ActivityHelper.showMessage(requestSender.message, 34841);
				 }
	         }else{
	        	 //持仓查询
	        	 String[] f = new String[] {"position_str","stock_account", 
	  		            "exchange_type","stock_code","stock_name",
	  		            "stock_namegb","stock_namebig5","current_amount","cost_price","enable_amount",
	  		            "market_value","uncome_sell_amount","uncome_buy_amount","real_buy_amount","real_sell_amount",
	  		            "av_buy_price","keep_cost_price","close_price","income_balance","hand_flag","money_type","last_price"};
	        	 try{
		        		this.resultCount = requestSender.getRecordCount();
		        		this.positionList = new ArrayList();
		        		// positionList has already been emptied. An empty result returns before
		        		// 34868 and sends 14211 only when currentPageId is not 10.
		        		if(resultCount == 0) {
		        			if(AppConfig.currentPageId != 10){
		        				ActivityHelper.sendEvent(14211);
		        			}
		        			return;
		        		}
		        		for(int index=0;index<resultCount;index++) {
		        			  HashMap assetInfo =new HashMap();
		        			  for (int jndex=0;jndex<f.length;jndex++)
		        			  {
								  String resultStr = requestSender.getField(f[jndex], index);
								  Log.e(f[jndex], resultStr);
								  assetInfo.put(f[jndex], resultStr);
							  }
							  this.positionList.add(assetInfo);
	    
		        		  }

				     }catch(Exception e) {
				    	 System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
				     }      
				     // Sent after a parse exception as well, but never for the zero-row case,
				     // which returned above.
				     ActivityHelper.sendEvent(34868);
	           }
	        	} catch(Exception e) {
			}
	}
	
	/**
	 * 资金信息查询结果处理(205)
	 * @param strR Vector
	 */
	private void handleExchangeRate(Vector strR){
		 
		 try {
				// Both error branches return before the three events at the end. A parse
				// exception, by contrast, still reaches them.
				if(requestSender.hasError(strR))
			     {
					 if(requestSender.code.equals("-1")){
						 onSessionExpired();
						 return;
					 }
				     ActivityHelper.showMessage(requestSender.message, 34841);
				     return;
		         }
	        	 try{
		        	 String[] f = new String[] {"base_ccy","cash_bf", 
		        			"unsettle","today_inout","withdrawal_req",
		        			"cash","unpresented","rate", "cash_bal"};
		        		int c = f.length;
		        		balanceFields = null;
		        		// A fresh array per reply. If one getField throws, the later slots stay
		        		// null.
		        		balanceFields = new String[c];
		        		for (int index=0;index<c;index++) {
		        			balanceFields[index] = requestSender.getField(f[index], 0);
					     }
	        	 }catch(Exception e) {
			    	 System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
			     }      
		 }catch(Exception e) {
			 
		 }
		 
		// Sends the balance event, then 87, then 38, in that order.
		ActivityHelper.sendEvent(34870);
		ActivityHelper.sendEvent(87);
		ActivityHelper.sendEvent(38);
	}
	
	
	/**
	 * 当日查询
	 * 
	 * @param strR Vector
	 */
	private void handleTodayEntrusts(Vector strR){
		ActivityHelper.sendEvent(87);
      		// Event 87 is sent before this check, so it fires for failed and successful 502
      		// replies alike.
      		boolean t = requestSender.hasError(strR);
      	 Log.e("ZXH", "502返回");
		if(t)
		 {
			 if(requestSender.code.equals("-1")){
				 onSessionExpired();
			 }else
			 {
			     ActivityHelper.showMessage(requestSender.message, 34841);
			 }
         }else{
        	 this.resultCount = requestSender.getRecordCount();
        	 String[] f = new String[] {"position_str","stock_account","exchange_type",
     					"stock_code","stock_name","stock_namegb",
     					"stock_namebig5","seat_no","entrust_bs",
     					"money_type","entrust_prop","stock_type",
     					"init_date","business_amount","business_price",
     					"business_balance","business_time","business_no",
     					"entrust_no","real_type","real_status","entrust_way_str","remark"
     					};
        	 // A zero-row reply leaves todayEntrustList as it was and only sends 14211. Unlike the
        	 // position handler, it does not clear the list.
        	 if(this.resultCount != 0) {
        		 this.todayEntrustList = new ArrayList(); 
	    		 for(int index=0;index<resultCount;index++) {
	    			  HashMap assetInfo =new HashMap();
	    			  for (int jndex=0;jndex<f.length;jndex++)
	    			  {
						  String resultStr = requestSender.getField(f[jndex], index);
						  assetInfo.put(f[jndex], resultStr);
					  }
					  this.todayEntrustList.add(assetInfo);
	    		  }
	    		 ActivityHelper.sendEvent(34872); 
	    		 return;
        	 }
        	 // Reached only by a successful reply with zero rows.
        	 ActivityHelper.sendEvent(14211);
        }
	}
	
	/**
	 * 历史成交
	 * 
	 * @param strR Vector
	 */
	private void handleTradeHistory(Vector strR){
		ActivityHelper.sendEvent(87);
		if(requestSender.hasError(strR))
		 {
			 // historyLoaded is set only when the 602 reply fails. A successful reply does not
			 // touch it.
			 historyLoaded = true;
			 if(requestSender.code.equals("-1")){
				 onSessionExpired();
			 }else
			 {
				 Log.e("ZXH", "查成交历史返回" + requestSender.message);
			     ActivityHelper.showMessage(requestSender.message, 34841);
			 }
         }else{
        	 Log.e("ZXH", "查成交历史返回");
        	 this.resultCount = requestSender.getRecordCount();
        	 String[] f = new String[] {"position_str","stock_account", 
  		            "exchange_type","exchange_name","stock_code",
  		            "stock_name","stock_namegb","stock_namebig5","entrust_bs","business_amount","business_price",
  		          "business_balance","business_time","init_date","business_no","business_times"
  		          ,"seat_no","entrust_way_str","remark","business_name",
  		          "business_name_en","entrust_no"};
	    	 // A zero-row reply leaves historyList holding the previous rows.
	    	 if(this.resultCount != 0) {
	    		 this.historyList = new ArrayList();
	    		 for(int index=0;index<resultCount;index++) {
	    			  HashMap assetInfo =new HashMap();
	    			  for (int jndex=0;jndex<f.length;jndex++)
	    			  {
						  String resultStr = requestSender.getField(f[jndex], index);
						  assetInfo.put(f[jndex], resultStr);
					  }
					  this.historyList.add(assetInfo);
	    		  }
	    		 ActivityHelper.sendEvent(34872);
	    	 } else {
	    		 Log.e("ZXH", "查成交历史返回>>>>先判断数据为空");
	    		 // Sent only for a successful 602 reply with zero rows.
	    		 ActivityHelper.sendEvent(14211);
	    	 }
        }
	}
	
	/**
	 * 会话失效：断开连接并提示
	 */
	private void onSessionExpired() {
		// Clearing sessionValid stops onResponse from calling keepAlive, and a new login is needed
		// to set it again.
		sessionValid = false;
		AppConfig.refreshPending = true;
		if(connection != null)
			connection.disconnect();
		// Shows the message of the reply that caused the expiry. This works because every caller
		// runs right after hasError on that reply.
		ActivityHelper.showMessage(requestSender.message, 34837);
	}
	
	/**
	 * 设置当前交易的产品
	 * @param info
	 */
	public final void setOrder(OrderStockInfo info) {
		// stockQuote takes the new code, and pendingRefresh is cleared, so notifyRefresh will skip
		// 559108 until something sets it again.
		this.order.copyFrom(info);
		stockQuote = info.code;
		orderState = 0;
		pendingRefresh = false;
	}
	
	//连接
	public final void initSession(String[] args) {
		// A null argument replays the previous loginArgs, so the first call must pass real
		// arguments. args holds account [0], password [1], save mode [2], login mode [3], host [4]
		// and port [5].
		if(args == null)
			args = loginArgs;
		else
			loginArgs = args;
		
		// The password is encrypted before it goes into credentials. queryFundBalance later sends
		// this encrypted form.
		String pw = PasswordEncoder.encrypt(args[1]);
		
		credentials.setAccount(args[0]);
		credentials.setPassword(pw);
		// The host and port are stored globally before the reconnect, so setServer reads the new
		// values.
		AppConfig.serverHost = args[4];
		AppConfig.serverPort = args[5];
		
		// Any existing connection is dropped before switching server and authenticating.
		connection.disconnect();
		//连接服务器信息
		connection.setServer(AppConfig.serverHost, AppConfig.serverPort);
		connection.authenticate(args[0], pw);
	}
	
	/**
	 * 登录执行方法
	 */
	public final void login(String account,String password) {
		
		// Resetting the session number and branch before sending keeps stale values from a
		// previous login out of later requests.
		sessionNo = "0";
		branchNo = "0";
		//组装字段
		String[] fields = new String[] {"account",   "password",
				 "branch_no","account_type",
				 "op_station"};
		requestCode = 201;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(account); 	 //账户号	字典(account)
		requestBuilder.append(password);		 //密码	字典(password)
		// The branch is sent empty because it is only known after this login succeeds.
		requestBuilder.append("");		 //开户机构	字典(branch_no)
		requestBuilder.append(String.valueOf(accountType));		 //账户类型	字典(account_type)
		requestBuilder.append(opStation);		 //操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
		// Settings are saved from loginArgs, not from the parameters, so initSession must have run
		// before. A null password skips the save, and a non-numeric save or login mode throws
		// NumberFormatException.
		if(password != null) {
			AppConfig.ColumnConfig.tradeSettings.account = loginArgs[0];
			AppConfig.ColumnConfig.tradeSettings.password = loginArgs[1];
			AppConfig.ColumnConfig.tradeSettings.saveMode = Integer.parseInt(loginArgs[2]);
			AppConfig.ColumnConfig.tradeSettings.loginMode = Integer.parseInt(loginArgs[3]);
				AppConfig.ColumnConfig.tradeSettings.save();
		}
	}
	
	/**
	 * 修改密码
	 * @param oldP
	 * @param newP
	 */
	public final void changePassword(String oldP, String newP) {
		String[] fields = new String[] {"branch_no",   "fund_account",
				 "password" ,"password_type","new_password",
				 "op_station"};
		
		// The reply is handled under 202 in onResponse. The old and new passwords are both passed
		// through PasswordEncoder, with password_type "2".
		requestCode = 202;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
		requestBuilder.append(PasswordEncoder.encrypt(oldP));  //原交易密码	字典(password)
		requestBuilder.append("2");	//密码类别	字典(password_type)
		requestBuilder.append(PasswordEncoder.encrypt(newP));  //新交易密码	字典(new_password)
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 当日委托信息查询
	 */
	public final void queryTodayEntrust() {
		ActivityHelper.sendEvent(86);
		// refreshPending is set before sending. A successful 503 reply goes to handleEntrustList,
		// which sends 34856.
		AppConfig.refreshPending = true;
		//组装字段
		String[] fields = new String[] {"branch_no",   "fund_account",
				 "exchange_type" ,"stock_account","stock_code",
				 "query_direction","request_num","position_str","op_station"};
		
		requestCode = 503;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
		requestBuilder.append("");		 //交易类别	字典(exchange_type)
		requestBuilder.append("");		 //股东代码	字典(stock_account)
		requestBuilder.append("");   //股票代码	字典(stock_code)
		requestBuilder.append("0");	 //查询方向	字典(query_direction)
		// Asks for at most 1000 records with every filter left empty, so all exchanges and stocks
		// of the fund account are included.
		requestBuilder.append("1000");	 //请求个数
		requestBuilder.append("");//定位串
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 委托查询（历史查询）
	 */
	public final void queryEntrustHistory() {
		// skipRefresh suppresses the loading event 86 for one call only and is then cleared.
		if(!skipRefresh) {
			ActivityHelper.sendEvent(86);
		} else {
			skipRefresh = false;
		}
		//组装字段
		String[] fields = new String[] {"branch_no",   "fund_account",
				 "exchange_type" ,"stock_account","stock_code",
				 "client_id","query_direction","query_mode","request_num",
				 "position_str","op_station"};
		
		// The 502 reply is handled by handleTodayEntrusts and stored in todayEntrustList.
		requestCode = 502;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
		// Exchange "K" is fixed here rather than taken from exchangeCode. The stock account,
		// however, is whichever was last chosen.
		requestBuilder.append("K");		 //交易类别	字典(exchange_type)
		requestBuilder.append(stockAccount);		 //股东代码	字典(stock_account)
		requestBuilder.append("");   //股票代码	字典(stock_code)
		requestBuilder.append(clientId); //客户号	字典(client_id)
		requestBuilder.append("0");	 //查询方向	字典(query_direction)
		requestBuilder.append("2");	 //查询方式
		requestBuilder.append("999");	 //请求个数
		requestBuilder.append("");//定位串
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 登出
	 */
	public final void logout() {
		//组装字段
		String[] fields = new String[] {"branch_no",   "fund_account",
				 "op_station"};
		
		// onResponse has no branch for 203. A matching reply does nothing beyond keepAlive while
		// sessionValid holds.
		requestCode = 203;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 历史委托查询
	 */
	public final void queryEntrustList() {
		ActivityHelper.sendEvent(86);
		AppConfig.refreshPending = true;
		//组装字段
		String[] fields = new String[] {"branch_no",   "fund_account",
				 "exchange_type" ,"stock_account","stock_code",
				 "query_direction","request_num","position_str","op_station"};
		
		// Same fields as the 503 query. The reply goes to the same handler, which sends event 6
		// for 501.
		requestCode = 501;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
		requestBuilder.append("");		 //交易类别	字典(exchange_type)
		requestBuilder.append("");		 //股东代码	字典(stock_account)
		requestBuilder.append("");   //股票代码	字典(stock_code)
		requestBuilder.append("0");	 //查询方向	字典(query_direction)
		requestBuilder.append("1000");	 //请求个数
		requestBuilder.append("");//定位串
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 心跳执行
	 */
	public final void heartbeat(){
		
		if(connection!=null)
		{
			String[] fields = new String[] {"session_no",   "account"};
			
			// Unlike the other requests this leaves requestCode alone, so a reply to a query sent
			// before this heartbeat still matches in onResponse. A heartbeat error is handled
			// there by its function number 200 alone.
			//组装请求
			requestBuilder.setFields(fields);
			requestBuilder.append(sessionNo);				//会话号	字典(session_no)
			requestBuilder.append(credentials.getAccount());				//账户号	字典(account)
			
			// Sends the current session number and the account stored in credentials.
			connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), (short) 200);
		}
	}
	
	/**
	 * 持仓查询
	 */
	public final void queryPositions(String code, String exchange) {
		// Event 86 is always sent; unlike the history queries, there is no skipRefresh check here.
		ActivityHelper.sendEvent(86);
		//组装字段
		String[] fields = new String[] {"branch_no", "fund_account",
				 "exchange_type", "stock_account","stock_code",
				 "query_direction","query_mode","request_num","position_str","op_station"};
		requestCode = 504;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);						//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);						//资金账号	字典(fund_account)
		requestBuilder.append(exchange);						//交易类别	字典(exchange_type)
		requestBuilder.append("");				//股东代码	字典(stock_account)
		requestBuilder.append(code);						//股票代码	字典(stock_code)
		// query_direction is "1" here, while the other list queries send "0".
		requestBuilder.append("1");				//查询方向	字典(query_direction)
		requestBuilder.append("0");					//查询方式	字典(query_mode)
		requestBuilder.append("1000");				//请求个数	字典(request_num)
		requestBuilder.append("");				//定位串	字典(position_str)
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		System.out.println("-----------------" + " " + requestCode);
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 历史成交查询
	 */
	public final void queryTradeHistory(String st, String at) {
		// Shares the one-shot skipRefresh flag with queryEntrustHistory. Whichever runs first
		// consumes it.
		if(!skipRefresh) {
			ActivityHelper.sendEvent(86);
		} else {
			skipRefresh = false;
		}
		//组装字段
		String[] fields = new String[] {"branch_no", "fund_account",
				 "exchange_type", "stock_account","stock_code",
				 "query_direction","query_mode","request_num","position_str","start_date", "end_date","op_station"};
		requestCode = 602;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);						//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);						//资金账号	字典(fund_account)
		requestBuilder.append("K");						//交易类别	字典(exchange_type)
		requestBuilder.append("");				//股东代码	字典(stock_account)
		requestBuilder.append("");						//股票代码	字典(stock_code)
		requestBuilder.append("0");					//查询方向	字典(query_direction)
		requestBuilder.append("0");					//查询方式	字典(query_mode)
		requestBuilder.append("999");				//请求个数	字典(request_num)
		requestBuilder.append("");				//定位串	字典(position_str)
		// st and at are passed through unchanged as start_date and end_date.
		requestBuilder.append(st);				//开始日期	字典(start_date)
		requestBuilder.append(at);				//结束日期	字典(end_date)
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 资金余额查询
	 */
	public final void queryFundBalance() {
		//组装字段
		String[] fields = new String[] {"password",   "branch_no",
				 "fund_account" ,"money_type","exchange_type",
				 "op_station"};
		// The reply is stored in balanceList by handleFundBalance.
		requestCode = 401;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(credentials.getPassword());				//密码	字典(password)
		requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
		// Once a 404 reply has been stored, the stock's money_type is sent. Before that, "2" is
		// sent.
		if(stockInfoMap!=null)
			requestBuilder.append((String)this.stockInfoMap.get("money_type")); //货币类型
		else
			requestBuilder.append("2");   //货币类型	字典(money_type)
		requestBuilder.append(exchangeCode);		 //交易类别	字典(exchange_type)
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 查询股东代码(股东信息查询)
	 */
	private void sendAccountQuery() {
		//组装字段
		String[] fields = new String[] {"branch_no", "fund_account", "op_station"};
		//股东账号查询
		requestCode = 405;
		
		System.out.println("-----------------" + " " + requestCode);
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);							//开户机构	字典(branch_no)
		// Queries stock accounts for whatever fundAccount holds at this moment. The account chain
		// changes fundAccount before each call.
		requestBuilder.append(fundAccount);								//资金账号	字典(fund_account)
		requestBuilder.append(opStation);				//操作站点	字典(op_station)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 提交委托请求
	 * @param entrustPrice  委托价格
	 * @param code          股票代码
	 * @param entrustAmount 委托数量
	 * @param entrustBs     买卖标志，偶数为买
	 */
	public final void submitOrder(String entrustPrice, String code,String entrustAmount, String entrustBs){
		// code must not be null, since trim is called on it straight away.
		String stock = code.trim();
		//组装字段
		String[] fields = new String[] {"branch_no",   "fund_account",
				 "exchange_type","stock_account","stock_code",
				 "entrust_amount","entrust_price","entrust_bs",
				 "entrust_prop","op_station","order_password_used",
				 "order_password","client_id"};
		
		// For exchange codes P, 5 and 6, priceLimit is forced to "0". Because it is a field, "0"
		// stays in place for later orders until it is set again.
		if("P".equals(exchangeCode.toUpperCase()) || "5".equals(exchangeCode.toUpperCase()) ||
				"6".equals(exchangeCode.toUpperCase()))
			priceLimit = "0";
		requestCode = 301;
		//组装请求
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
		requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
		requestBuilder.append(exchangeCode);  //交易类别	字典(exchange_type)
		requestBuilder.append(stockAccount);  //股东代码	字典(stock_account)
		requestBuilder.append(stock);  //股票代码	字典(stock_code)
		requestBuilder.append(entrustAmount);   //委托数量	字典(entrust_amount)
		requestBuilder.append(entrustPrice);  //委托价格	字典(entrust_price)
		// An even entrustBs gives "B" and an odd one "S", so "2" buys and "1" sells. A non-numeric
		// value throws NumberFormatException before anything is sent.
		requestBuilder.append(Integer.parseInt(entrustBs)%2 == 0 ? "B" : "S");  //买卖方向	字典(entrust_bs)
		requestBuilder.append(priceLimit);  //委托属性	字典(entrust_prop)
		requestBuilder.append(opStation);     //操作站点	字典(op_station)
		// The order password flag, order password and client id are sent empty.
		requestBuilder.append("");				//密码使用标记	字典(order_password_used)
		requestBuilder.append("");					//交易密码	字典(order_password)
		requestBuilder.append("");					//客户号	字典(client_id)
		
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 撤单
	 * stock_code           varchar(12)      证券代码
     * entrust_no           decimal(8)       委托编号
     * cancel_type          char(1)          撤单类别
	 * @param e 委托记录
	 */
	public final void cancelOrder(HashMap e) {
		// A null record sends nothing and leaves requestCode unchanged.
		if(e!=null) {
			
			String[] fields = new String[] {"branch_no",   "fund_account",
					 "exchange_type","stock_code","entrust_amount",
					 "entrust_price","batch_flag","entrust_no_first",
					 "entrust_no","cancel_type",
					 "op_station"};
			
			
			requestCode = 302;
			//组装请求
			requestBuilder.setFields(fields);
			requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
			requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
			requestBuilder.append((String)e.get("exchange_type"));  //交易类别	字典(exchange_type)
			requestBuilder.append((String)e.get("stock_code"));  //股票代码
			requestBuilder.append((String)e.get("entrust_amount"));  //委托数量	字典(entrust_amount)
			requestBuilder.append((String)e.get("entrust_price"));   //委托价格
			requestBuilder.append("0");     //批量标志
			// The record's entrust_no fills both entrust_no_first and entrust_no, with batch flag
			// "0" and cancel type "0".
			requestBuilder.append((String)e.get("entrust_no"));  //委托号
			requestBuilder.append((String)e.get("entrust_no"));     //委托号
			requestBuilder.append("0");					//撤单类别
			requestBuilder.append(opStation);     //操作站点
			
			connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
		}
	}
	
	/**
	 * 撤单（按代码）
	 * stock_code           varchar(12)      证券代码
     * entrust_no           decimal(8)       委托编号
     * cancel_type          char(1)          撤单类别
	 * @param e 委托记录
	 */
	public final void cancelOrderByCode(HashMap e, String price, String qty) {
		if(e!=null) {
			String[] fields = new String[] {"branch_no",   "fund_account",
					 "exchange_type","stock_code","entrust_amount",
					 "entrust_price","batch_flag","entrust_no_first",
					 "entrust_no","cancel_type",
					 "op_station"};
			requestCode = 302;
			//组装请求
			requestBuilder.setFields(fields);
			requestBuilder.append(branchNo);				//开户机构	字典(branch_no)
			requestBuilder.append(fundAccount);				//资金账号	字典(fund_account)
			// The global exchangeCode is sent instead of the record's exchange_type, together with
			// the caller's quantity and price and cancel type "1".
			requestBuilder.append(exchangeCode);  //交易类别	字典(exchange_type)
			requestBuilder.append((String)e.get("stock_code"));  //股票代码
			requestBuilder.append(qty);  //委托数量	字典(entrust_amount)
			requestBuilder.append(price);   //委托价格
			requestBuilder.append("0");     //批量标志
			requestBuilder.append((String)e.get("entrust_no"));  //委托号
			requestBuilder.append((String)e.get("entrust_no"));     //委托号
			requestBuilder.append("1");					//撤单类别
			requestBuilder.append(opStation);     //操作站点
			
			connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
		}
	}
	
	/**
	 * 通知界面刷新
	 */
	public final void notifyRefresh() {
		// 559108 goes out only while pendingRefresh is set. 34823 is sent on every call.
		if(pendingRefresh) {
			ActivityHelper.sendEvent(559108);
		}
		ActivityHelper.sendEvent(34823);
	}
	
	/**
	 * 最新行情信息更新
	 * @param order
	 * @param flag
	 */
	public final void updateQuote(OrderStockInfo order, int flag){
		// A quote applies when no stock is tracked yet, when its trimmed code matches stockQuote,
		// or when flag is 0 regardless of code.
		if(this.stockQuote.equals("") || this.stockQuote.trim().equals(order.code.trim())
				|| flag==0) {
			this.order.copyFrom(order);
			if(this.direction.equals("买入"))
				buyFlag = 1;
			else
				buyFlag = 0;
			notifyRefresh();
			// Waiters on lock are woken only after the order is copied and the UI event is sent.
			synchronized(lock) {
				lock.notifyAll();
			}
			// Cleared after notifyRefresh, so notifyRefresh still sees true and sends 559108 once
			// for this quote.
			pendingRefresh = false;
		}
	}
	
	/**
	 * 更新股东账号
	 * @param type
	 */
	public final void updateStockAccount(String type) {
		// A null list counts as zero records, which ends with stockAccount set to "".
		int c = this.stockAccountList==null?0:this.stockAccountList.size();
		boolean existExchange = false;
		// No break, so the last record with a matching exchange_type decides. With two such
		// records, the second one's stock_account is kept.
		for(int i=0;i<c;i++) {
			HashMap assetInfo = (HashMap)this.stockAccountList.get(i);
			if(((String)assetInfo.get("exchange_type")).equals(
					type)) {
				stockAccount = (String)assetInfo.get("stock_account");
				existExchange = true;
			}
		}
		if(!existExchange) {
			stockAccount = "";
		}
	}
	
	/**
	 * 查询可委托数量
	 */
	public final void queryMaxQuantity(String code, String price) {
		// Nothing is sent, and requestCode is unchanged, when code or price is null or empty, or
		// when price is "0".
		if(!"0".equals(price) && code != null && !"".equals(code) 
				&& price != null && !"".equals(price)) {
			String[] fields = new String[] {"branch_no", "fund_account", 
					"exchange_type", "stock_account", "stock_code", "entrust_price", "op_station"};
			requestCode = 403;
			requestBuilder.setFields(fields);
			requestBuilder.append(branchNo);
			requestBuilder.append(fundAccount);
			// Exchange "K" is fixed, while the stock account is whichever was last chosen.
			requestBuilder.append("K");
			requestBuilder.append(stockAccount);
			requestBuilder.append(code);
			requestBuilder.append(price);
			requestBuilder.append(opStation);
			connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
		}
	}
	
	/**
	 * 查询当前下单股票信息(404)
	 */
	public final void prepareOrder() {
		String[] fields = new String[] {"branch_no", "fund_account",
				"exchange_type", "stock_account", "stock_code", "op_station"};
		requestCode = 404;
		requestBuilder.setFields(fields);
		requestBuilder.append(branchNo);
		requestBuilder.append(fundAccount);
		requestBuilder.append(exchangeCode);
		requestBuilder.append(stockAccount);
		// Uses order.stockCode, filled by setOrder or updateQuote, not stockQuote. The 404 reply
		// is stored in stockInfoMap.
		requestBuilder.append(order.stockCode.trim());
		requestBuilder.append(opStation);
		connection.send(FormatUtils.getUtf8Bytes(requestBuilder.build()), requestCode);
	}
	
	/**
	 * 资金资产查询结果处理(402)
	 * @param strR Vector
	 */
	private void handleAssetList(Vector strR){
		// Event 87 is sent before the error check, so it fires for every 402 reply.
		ActivityHelper.sendEvent(87);
	       	  
        	 try {
        		 if(requestSender.hasError(strR))
  		         {
  					 if(requestSender.code.equals("-1")){
  						 onSessionExpired();
  					 }else
  					 {
  					     ActivityHelper.showMessage(requestSender.message, 34841);
  					 }
  		         }else{
        	 
		        	 // Fills balanceList like the 401 handler, but with this field set, and it
		        	 // does not update totalAsset.
		        	 String[] f = new String[] {"money_type", "enable_balance" ,"frozen_balance",
		     				"unfrozen_balance", "uncome_buy_balance", "uncome_sell_balance",
		     				"gf_fetch_balance_t", "gf_fetch_balance_t1", "gf_fetch_balance_t2",
		     				"market_value", "margin_value", "credit_line",
		     				"max_exposure","settday_balance","t1day_balance",
		     				"transfer_balance", "cash_on_hold","net_cash_move",
		     				"real_buy_balance", "real_sell_balance", "asset",
		     				"interest", "integral_balance", "fine_integral", "fetch_balance"};
		        	 
					 try {
						  resultCount = requestSender.getRecordCount();
						  this.balanceList = new ArrayList();
						  for(int index=0;index<resultCount;index++) {
							  HashMap assetInfo =new HashMap();   
							  for (int jndex=0;jndex<f.length;jndex++) {
								  String resultStr = requestSender.getField(f[jndex], index);
								  Log.e(f[jndex], resultStr);
								  assetInfo.put(f[jndex], resultStr);
							  }
						     this.balanceList.add(assetInfo);
						     Log.e("=====================", "=====================");

						  }
					  }catch(Exception e) {
						   System.out.println("服務器返回數據錯誤：" + strR + " | " + e.toString());
					  }
					  // Sent after a parse exception as well. balanceList may then hold only the
					  // rows read before it.
					  ActivityHelper.sendEvent(34867);	
  		         }
		         
        	} catch(Exception e) {
    	
    		}
	}
}
