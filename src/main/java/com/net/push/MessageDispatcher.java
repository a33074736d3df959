/*
 * Singleton that owns the quote-server link. It builds request packets with Body, gives each a
 * fresh id and, when a page needs one, records the UI message code its reply should post;
 * dispatchMessage decodes replies into the public fields and posts that code through
 * ActivityHelper. A login runs connectTo, onLogin, a watch-list request and finishLogin in that
 * order, while a login reply on a dispatcher that is already logged in resends the last list
 * request instead. List requests are kept for a 5-second refresh and for reconnects, and detail
 * requests act on currentStock, which getCurrentStock and showPage set from the displayed list.
 */
package com.net.push;

import android.app.Activity;

import com.elsalix.framework.QuotationMainPage;
import com.elsalix.news.NewsList;
import com.elsalix.news.f10.F10HandlerRegistry;
import com.elsalix.news.f10.ResponseMessage;
import com.elsalix.trade.adapter.PinyinUtil;
import com.elsalix.trade.adapter.TradeServerInfo;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.ActivityHelper;
import com.net.push.model.Board;
import com.net.push.model.DealRecord;
import com.net.push.model.IndexInfo;
import com.net.push.model.KLineRecord;
import com.net.push.model.PriceLevel;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteCallback;
import com.net.push.model.QuoteStatus;
import com.net.push.model.RgzEntry;
import com.net.push.model.StockCode;
import com.net.push.model.StockInfo;
import com.net.push.model.StockQuote;
import com.net.push.model.TrendSettings;
import com.net.push.model.FinanceData;
import com.lorsaren.dfcf.R;
import com.zenretor.dialogs.FormatUtils;
import com.net.push.packet.Packet;
import com.net.push.packet.ServerAddress;
import com.tordevik.trade.OrderStockInfo;
import com.zenretor.dialogs.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 行情主站的请求与应答分发.
 *
 * Wire format (big-endian). Every packet, both ways: 15-byte header u16 type | i32 id | i32 length (header + body) |
 * i32 extendedLength (0) | u8 reserved (0), then length - 15 body bytes. A reply carries the id of its request;
 * pushes carry 0. utf = u16 byte count + UTF-8; text = i32 byte count + UTF-8. The records (StockCode, StockQuote,
 * QuoteStatus, IndexInfo, TickRecord, PriceHeader, TickPush, KLineRecord, DealRecord, PriceLevel = level,
 * FinanceData) are laid out as written at the top of each class; Server = utf name, utf host, utf port;
 * Broker = utf code, utf name, u8 flag.
 *
 * type  request body                                   reply body (same type)
 * 1     utf user, utf password, utf deviceId,          i32 result (0 ok, 3 upgrade required), utf message (the refusal
 *       utf appVersion                                 or the upgrade notice); if ok: utf remainingDays,
 *                                                      utf expiryDate (yyyy-MM-dd), utf renewText, utf renewUrl, utf notice,
 *                                                      i32 tradeDate, i64 serverTime, u16 n QuoteStatus, u16 n IndexInfo,
 *                                                      u16 n Server (backup quote), u16 n Server (trade)
 * 2     -                                              i32 tradeDate, i64 serverTime
 * 3     u8 blockId, u16 menuId, u8 sortKey (0xFF none), i32 total, u16 n StockQuote (rows start..start+count)
 *       u8 sortOrder (1 desc), i32 start, i32 count
 * 4     u16 market (8000 沪深, 8001 港股, 8002 美股)      u16 n StockQuote (index tiles)
 * 5     utf key                                        u16 n StockQuote (matches)
 * 6     utf user                                       u16 n StockCode (watch list)
 * 7     utf user, u16 n StockCode                      as 6 (stored list)
 * 8     (server only, id 0)                            -: the account signed in on another connection; this one is dropped
 * 9     u8 push 0, u8 flag, u16 n StockCode            u16 n StockQuote
 * 0x99  u8 push 1, u8 flag, u16 n StockCode            StockQuote records to the end of the body (no count);
 *                                                      then pushes 0xFA of the same form; n 0: unsubscribe, no reply
 * 151   StockCode                                      PriceHeader (31) + TickRecord (20) each; pushes 251: TickPush (38) each
 * 160   StockCode, u16 period, u16 count               u16 n KLineRecord
 * 161   StockCode, u16 count                           u8 decimals, u16 n DealRecord
 * 162   StockCode                                      u8 decimals, u16 n level (buy), u16 n level (sell), u16 n Broker (buy),
 *                                                      u16 n Broker (sell), u16 n DealRecord
 * 164   StockCode                                      FinanceData
 * 1001  u8 notDetail, i32 infoIndex, i32 beginPos,     id = infoIndex, UTF-16LE JSON news page (NewsListManager);
 *       i32 count                                      error: type 1150, UTF-16LE {"ErrMsg":".."}
 * 1100  text JSON request (F10 / news pager)           text JSON reply
 * 99    (server only)                                  utf message to show
 *
 * The login (LoginHandler.login) first sends 3 to the screen, holding the quote servers in selectedServers; with
 * AppConfig.promptServerSelect on it waits for the user's pick (connectTo), otherwise it goes on with the first.
 * The login is complete when the reply to the watch-list request (6) that follows it arrives: then 884 and 36, or 869
 * when the account expires within REMIND_DAYS days. The client sends 2 every 30 s and drops the link after 120 s
 * without a packet.
 */
public final class MessageDispatcher {
	public static final int T_LOGIN = 1;
	public static final int T_HEARTBEAT = 2;
	public static final int T_BLOCK = 3;
	public static final int T_INDEX = 4;
	public static final int T_SEARCH = 5;
	public static final int T_WATCH_LIST = 6;
	public static final int T_WATCH_SAVE = 7;
	public static final int T_KICK_OUT = 8;
	public static final int T_QUOTE_LIST = 9;
	public static final int T_ERROR = 99;
	/**
	 * 0x99 is decimal 153, a different type from T_ERROR's 99.
	 */
	public static final int T_QUOTE = 0x99;
	public static final int T_PUSH = 0xFA;
	public static final int T_MINUTE = 151;
	public static final int T_TICK_PUSH = 251;
	public static final int T_KLINE = 160;
	public static final int T_DEALS = 161;
	public static final int T_BROKER = 162;
	public static final int T_BIG_ORDERS = 163;
	public static final int T_FINANCE = 164;
	public static final int T_NEWS = 1001;
	public static final int T_NEWS_ERROR = 1150;
	public static final int T_F10 = 1100;

	/**
	 * Public and set to null by reset(), so the next getInstance builds a fresh dispatcher.
	 */
	public static MessageDispatcher instance;
	/**
	 * Replaced by each successful login reply; being static, it outlives reset().
	 */
	public static ServerAddress[] backupServers = new ServerAddress[0];

	public static final class LoginHandler {
		final MessageDispatcher owner;

		LoginHandler(MessageDispatcher owner) {
			this.owner = owner;
		}

		public final void login(String user, String password) {
			owner.account = user;
			owner.password = password;
			// With loggedIn cleared, onLogin treats the coming reply as a first login and loads
			// the watch list, instead of a reconnect that resends the last list.
			owner.loggedIn = false;
			// Without any configured or resource server list the login stops here, and no message
			// is posted.
			if (!owner.loadServers())
				return;
			// Message 3 reaches the screen before any connection, so it can offer selectedServers
			// for a choice; with promptServerSelect off the first server is tried at once.
			ActivityHelper.sendMessage(3);
			if (!AppConfig.promptServerSelect)
				owner.connectTo(0);
		}

		public final void reconnect() {
			// With no servers loaded yet, connect() loads them first; otherwise the existing
			// connection reconnects to them.
			if (owner.selectedServers.length == 0)
				owner.connect();
			else
				owner.connection.reconnect();
		}
	}

	/**
	 * Filled by onLogin from the login reply; finishLogin parses remainingDays.
	 */
	public static final class AuthInfo {
		public String remainingDays = "";
		public String renewUrl = "";
		public String expiryInfo = "";
		public String expiryDate = "";
	}

	/** 当前页的消息出口 */
	public static final class GroupPage {
		public final void postEvent(int code) {
			ActivityHelper.sendMessage(code);
		}

		public final void postMessage(int code) {
			ActivityHelper.sendMessage(code);
		}
	}

	/**
	 * getCurrentStock sets pages and the 1-based currentPage; showPage takes a 0-based index into
	 * the same array.
	 */
	public static final class PageState {
		public StockQuote[] pages = new StockQuote[0];
		public int currentPage;
	}

	public static final class QuoteData {
		public boolean groupRequest;
		public StockQuote[] quotes = new StockQuote[0];
		public StockQuote[] indexQuotes;
		public int selectedIndex;
	}

	public static final class SearchState {
		public boolean isLoading;
	}

	public static final class RequestHandler {
		public final void send(int code) {
			ActivityHelper.sendMessage(code);
		}
	}

	public static final class RgzTarget {
		public byte[] targetCode = new byte[0];
	}

	public static final class QuoteRef {
		public StockInfo stock = new StockInfo();
	}

	public static final class Network {
		final MessageDispatcher owner;

		Network(MessageDispatcher owner) {
			this.owner = owner;
		}

		public final void connect() {
			// Connects only while the link is closed, so repeated calls do not open a second one.
			if (!owner.connection.isOpen())
				owner.connect();
		}
	}

	public static final class StockEntry {
		public byte[] code = new byte[0];
	}

	public static final class TradeSelection {
		public int selectedIndex;
	}

	public String account = "";
	public String password = "";
	public int requestMode;
	public boolean online;
	public boolean connected;
	public boolean networkReady;
	public LoginHandler loginHandler = new LoginHandler(this);
	public AuthInfo authInfo = new AuthInfo();
	public GroupPage groupPage = new GroupPage();
	public ConditionHandler conditionHandler = new ConditionHandler(this);
	public QuoteDataHandler dataHandler = new QuoteDataHandler(this);
	public NewsListManager newsManager = new NewsListManager(this);
	public TradeConnection connection = new TradeConnection(this);
	/**
	 * The same object as connection; both names refer to one link.
	 */
	public TradeConnection quoteConnection = connection;
	public PageState pageState = new PageState();
	public QuoteData quoteData = new QuoteData();
	public SearchState searchState = new SearchState();
	public RequestHandler requestHandler = new RequestHandler();
	public DealDetailData dealDetail = new DealDetailData();
	public RgzTarget rgzTarget;
	public RgzEntry[] rgzEntries;
	public QuoteRef quote = new QuoteRef();
	public Network network = new Network(this);
	public StockEntry stockEntry = new StockEntry();
	public TradeSelection tradeSelection = new TradeSelection();
	/**
	 * currentStock and newQuote hold two separate copies of the selected quote, replaced together
	 * by getCurrentStock and showPage.
	 */
	public StockQuote currentStock = new StockQuote();
	public StockQuote newQuote = new StockQuote();
	public StockQuote baseQuote;
	public StockQuote baseRecord;
	public StockQuote selectedResult;
	public StockQuote[] searchQuotes;
	public StockQuote[] quoteList;
	/**
	 * Set by onKLine and read by QuoteLoader.load.
	 */
	public KLineRecord[] klineRecords;
	public IndexInfo[] marketGroups = new IndexInfo[0];
	/**
	 * The servers connectTo tries, rebuilt from the settings by loadServers on each login or
	 * connect.
	 */
	public ServerAddress[] selectedServers = new ServerAddress[0];
	/**
	 * Trade servers from the login reply; displayList holds the matching entries for display.
	 */
	public ServerAddress[] serverList = new ServerAddress[0];
	public ArrayList displayList = new ArrayList();
	/**
	 * Holds StockQuote entries; onWatchList replaces its contents while holding the Vector's lock.
	 */
	public Vector watchList = new Vector();
	public HashMap accountInfo = new HashMap();
	public String loginNotice = "";
	public String currentCode = "";
	public String lookupKey = "";
	public String orderType = "";
	public String deviceAccount = "";
	private StockInfo currentInfo;
	private QuoteCallback quoteListener;
	private Activity attached;
	private StockDetailPage detailListener;
	private QuotationMainPage activePage;
	private StockCode watchedCode;
	private Timer heartbeatTimer;
	private Timer refreshTimer;
	private ArrayList searchResults = new ArrayList();
	private MessageListener listener;
	private Board[] boards = new Board[0];
	/**
	 * True only from finishLogin until release or a new login; onLogin uses it to tell a reconnect
	 * from a first login.
	 */
	private boolean loggedIn;
	/**
	 * Set by connectTo and cleared by a refused login or by finishLogin; while it is true, the
	 * next watch-list reply completes the login.
	 */
	private boolean loginPending;
	/**
	 * Ids start at 1, so a push carrying id 0 never matches a stored reply code.
	 */
	private int nextId = 1;
	/**
	 * Request id to the UI message code its reply should post; an entry is removed when that reply
	 * is read.
	 */
	private final HashMap replyCodes = new HashMap();
	/**
	 * Request id to the F10 ResponseMessage.Type its reply goes to, or "" for replies sent on as
	 * message 22.
	 */
	private final HashMap newsTargets = new HashMap();
	private ResponseMessage.Type f10Type;
	/**
	 * The last list request, resent under new ids by the refresh timer and after a reconnect;
	 * lastListCode is the code a reconnect resend registers.
	 */
	private Packet lastListRequest;
	private int lastListCode;
	private int klinePeriod;
	/**
	 * K-line count used by showPage until requestKLine sets another; klinePeriod starts at 0.
	 */
	private int klineCount = 60;

	/**
	 * Synchronized so threads that call at the same moment share one instance.
	 */
	public static synchronized MessageDispatcher getInstance() {
		if (instance == null)
			instance = new MessageDispatcher();
		return instance;
	}

	public final void attach(Activity activity) {
		attached = activity;
	}

	public final void addListener(MessageListener listener) {
		this.listener = listener;
	}

	public final void setListener(StockDetailPage page) {
		detailListener = page;
	}

	public final void setActivePage(QuotationMainPage page) {
		activePage = page;
	}

	public final void setQuoteListener(QuoteCallback listener) {
		quoteListener = listener;
	}

	public final void setWatchedCode(StockCode code) {
		watchedCode = code;
	}

	public final void setAccount(String deviceId) {
		deviceAccount = deviceId == null ? "" : deviceId;
	}

	public final void initHandlers() {
		// Only null handlers are recreated, so existing handler state is kept.
		if (dataHandler == null)
			dataHandler = new QuoteDataHandler(this);
		if (newsManager == null)
			newsManager = new NewsListManager(this);
	}

	/** 未登录时 (例如程序被系统回收后重进) 用保存的账号重新登录 */
	public final void initLogin(String user, String pwd) {
		// Already logged in: nothing to do.
		if (loggedIn)
			return;
		// An explicit argument wins, then the saved AppConfig value when it is not empty;
		// otherwise the current value stays.
		if (user != null)
			account = user;
		else if (!"".equals(AppConfig.userName))
			account = AppConfig.userName;
		if (pwd != null)
			password = pwd;
		else if (!"".equals(AppConfig.userPassword))
			password = AppConfig.userPassword;
		// Connects only with an account; the login packet then carries the account and password
		// chosen here.
		if (!"".equals(account))
			connect();
	}

	/** 资讯页 (非 F10) 的回复走消息 22 */
	public final void prepare() {
		f10Type = null;
	}

	/**
	 * 从当前列表取出选中的商品作为当前商品: 自选股按 selectedPage, 其他列表按 currentPosition (都从 1 起);
	 * 详情页 (分时, K线, 成交明细, 大利市) 按它左右切换的 pageState
	 */
	public final StockInfo getCurrentStock() {
		StockQuote[] list;
		int position;
		// Only the high byte of requestMode decides. 0x8400, 0x8900, 0x8F00 and 0x9100 are the
		// four modes showPage re-requests, and they read from pageState, so a detail page keeps
		// the list it was opened from.
		int mode = requestMode & 0xFF00;
		if (mode == 0x8400 || mode == 0x8900 || mode == 0x8F00 || mode == 0x9100) {
			list = pageState.pages;
			position = pageState.currentPage;
		} else if ((requestMode & 0xFF00) == 0x7000) {
			list = conditionHandler.quotes;
			position = conditionHandler.selectedPage;
		} else {
			// Other modes prefer quoteList and fall back to quotes.
			list = conditionHandler.quoteList != null ? conditionHandler.quoteList : conditionHandler.quotes;
			position = conditionHandler.currentPosition;
		}
		// position is 1-based: 3 picks list[2]. A null list or an out-of-range position changes
		// nothing, and the previous currentInfo, possibly null, is returned.
		if (list != null && position >= 1 && position <= list.length) {
			currentStock = new StockQuote();
			currentStock.copyFrom(list[position - 1]);
			newQuote = new StockQuote();
			newQuote.copyFrom(list[position - 1]);
			// The chosen list goes into pageState so showPage can move within it afterwards.
			pageState.pages = list;
			pageState.currentPage = position;
			setCurrentFrom(currentStock);
		}
		return currentInfo;
	}

	private void setCurrentFrom(StockQuote stock) {
		StockInfo info = new StockInfo();
		info.code = stock.code.symbol;
		info.stockCode = stock.code.symbol;
		info.infoType.value = stock.stockType;
		currentInfo = info;
		quote.stock = info;
		QuoteStatus status = MarketRegistry.getInstance().getStatus(stock.code.market);
		// A market with no registered status gets an empty exchange code.
		stockEntry.code = status == null ? new byte[0] : status.exchange;
	}

	public final void setCurrentStock(StockInfo info) {
		currentInfo = info;
		// null also clears the exchange code and the quote's stock; any other info only replaces
		// currentInfo and leaves currentStock as it is.
		if (info == null) {
			stockEntry.code = new byte[0];
			quote.stock = new StockInfo();
		}
	}

	/** 下单用的商品信息 */
	public final OrderStockInfo buildStockInfo() {
		OrderStockInfo info = new OrderStockInfo();
		// When currentStock is null the fields keep OrderStockInfo's defaults; otherwise all three
		// code fields get the same symbol text.
		if (currentStock != null) {
			info.code = FormatUtils.bytesToString(currentStock.code.symbol);
			info.stockCode = info.code;
			info.rawCode = info.code;
			info.stockName = FormatUtils.bytesToString(currentStock.name);
			info.marketCode = FormatUtils.bytesToString(stockEntry.code);
		}
		return info;
	}

	public final List getSearchResults() {
		return searchResults;
	}

	/** 1: 以结算价为参考价的市场 (期货, 代码类型 5xxxx) */
	public static int isSpecialType(int type) {
		// The low 16 bits divided by 10000 must give 5: 50123 gives 1, while 49999 and 60000 give
		// 0.
		return (type & 0xFFFF) / 10000 == 5 ? 1 : 0;
	}

	/** 市场号 -> 交易市场: 1 港股, 0 其他 */
	public final int mapMarketCode(int market) {
		QuoteStatus status = MarketRegistry.getInstance().getStatus(market);
		// 1 only when the market is registered and its exchange bytes are not empty.
		return status != null && status.exchange.length > 0 ? 1 : 0;
	}

	public final int getPageType() {
		return conditionHandler.marketType;
	}

	public final Board findBoardById(int id) {
		for (int i = 0; i < boards.length; i++)
			if (boards[i].id == id)
				return boards[i];
		return null;
	}

	public final boolean isInWatchList() {
		return isInMyStocks();
	}

	public final boolean isInMyStocks() {
		// Looks for an entry whose code matches through StockCode.matches.
		return indexOfWatched(currentStock == null ? null : currentStock.code) >= 0;
	}

	private int indexOfWatched(StockCode code) {
		if (code == null)
			return -1;
		for (int i = 0; i < watchList.size(); i++)
			if (((StockQuote) watchList.elementAt(i)).code.matches(code))
				return i;
		return -1;
	}

	/** 详情页左右切换: 显示 pages 中第 index 个商品 */
	public final void showPage(int index) {
		StockQuote[] pages = pageState.pages;
		// index is 0-based; an out-of-range index changes nothing and sends nothing.
		if (pages == null || index < 0 || index >= pages.length)
			return;
		currentStock = new StockQuote();
		currentStock.copyFrom(pages[index]);
		newQuote = new StockQuote();
		newQuote.copyFrom(pages[index]);
		setCurrentFrom(currentStock);
		// Re-requests the current detail view for the new stock; any other mode sends no request
		// here.
		switch (requestMode & 0xFF00) {
		case 0x8400:
			requestTrend();
			break;
		case 0x8900:
			requestKLine(klinePeriod, klineCount);
			break;
		case 0x8F00:
			requestDealDetail();
			break;
		case 0x9100:
			requestBrokerQueue();
			break;
		default:
			break;
		}
		// Both messages are posted for every valid index, whatever the mode.
		ActivityHelper.sendMessage(14199);
		ActivityHelper.sendMessage(882);
	}

	// ---- connection ----

	/** 连接行情主站并登录 (请求 T_LOGIN) */
	final void connect() {
		// Starts with the first server once the list has loaded.
		if (loadServers())
			connectTo(0);
	}

	/** 设置中的行情主站列表 -> selectedServers */
	private boolean loadServers() {
		String[] hosts = AppConfig.serverIps;
		String[] names = AppConfig.serverNames;
		String port = AppConfig.quoteServerPort;
		// Settings without hosts fall back to the app resources, but only while an activity is
		// current to read them from.
		if ((hosts == null || hosts.length == 0) && ActivityHelper.currentActivity != null) {
			hosts = ActivityHelper.currentActivity.getResources().getStringArray(R.array.serverIP);
			names = ActivityHelper.currentActivity.getResources().getStringArray(R.array.serverName);
			port = ActivityHelper.currentActivity.getResources().getString(R.string.serverPort);
		}
		if (hosts == null || hosts.length == 0)
			return false;
		ServerAddress[] servers = new ServerAddress[hosts.length];
		// A missing name uses its host instead, and every server shares one port: three hosts with
		// two names give a third server named by its host.
		for (int i = 0; i < hosts.length; i++)
			servers[i] = new ServerAddress(names != null && i < names.length ? names[i] : hosts[i], hosts[i], port);
		selectedServers = servers;
		return true;
	}

	/** 从 selectedServers 的第 index 个站点起连接并登录 */
	public final void connectTo(int index) {
		// Clears the stop flags that an earlier release set, so the new connection is not treated
		// as stopped; loginPending lets the next watch-list reply finish the login.
		loginPending = true;
		connection.stopped = false;
		TradeConnection.disconnectReported = false;
		// The login packet is built now, so the account and password set before this call are what
		// gets sent; index picks the server tried first.
		connection.startConnect(selectedServers, buildLogin(), index);
	}

	private Packet buildLogin() {
		// Field order must match the login request: user, password, device id, app version.
		Body b = new Body();
		b.utf(account);
		b.utf(password);
		b.utf(deviceAccount);
		b.utf(AppConfig.appVersion);
		// replyCode 0: onLogin handles the reply, so no code is posted for it.
		return packet(T_LOGIN, b, 0);
	}

	public final void startTimer() {
		// Cancelling first keeps a single heartbeat timer; a cancelled Timer cannot be scheduled
		// again, so a new one is made.
		if (heartbeatTimer != null)
			heartbeatTimer.cancel();
		heartbeatTimer = new Timer();
		// First heartbeat after 30 s, then every 30 s; each reply updates the clock through
		// readClock.
		heartbeatTimer.schedule(new TimerTask() {
			public void run() {
				sendHeartbeat();
			}
		}, 30 * 1000, 30 * 1000);
	}

	public final void sendHeartbeat() {
		send(T_HEARTBEAT, new Body(), 0);
	}

	public final void cancelRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/** 列表每 5 秒按原请求刷新一次, 回复以 881 送到页面 */
	private void startRefreshTimer() {
		// Cancels any running timer first, so only one timer resends.
		cancelRefreshTimer();
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {
			public void run() {
				Packet p = lastListRequest;
				if (p == null)
					return;
				// Resends the stored body with the same type under a new id registered for 881, so
				// refreshed block lists also reach onList with code 881. If lastListRequest was
				// cleared the tick sends nothing, but the timer runs on until cancelled.
				Packet again = new Packet(p.header.type, nextId(881), p.body);
				connection.send(again);
			}
		}, 5 * 1000, 5 * 1000);
	}

	/** 离开详情页: 停止行情推送 */
	public final void stopQuote() {
		cancelRefreshTimer();
		// push 0, flag 0 and a count of zero codes; replyCode 0 registers nothing.
		Body b = new Body();
		b.u8(0);
		b.u8(0);
		b.u16(0);
		send(T_QUOTE, b, 0);
	}

	/** 离开交易: 清掉下单页的商品 */
	public final void resetDisplay() {
		baseQuote = null;
		baseRecord = null;
		searchQuotes = null;
		currentCode = "";
	}

	/** 退出登录 */
	public final void reset() {
		// release first, then drop the singleton so the next getInstance starts from empty state.
		release();
		instance = null;
	}

	/** 断开行情主站 */
	public final void release() {
		cancelRefreshTimer();
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		// With loggedIn false, a later login reply counts as a first login.
		loggedIn = false;
		connection.cancelTimer();
		// The connection's stop flags are set before the disconnect.
		connection.stopped = true;
		connection.stopReceiving = true;
		connection.disconnect();
	}

	/** 离开列表页: 丢掉列表数据并停止刷新 */
	public final void clearCache() {
		cancelRefreshTimer();
		// Without lastListRequest, neither the refresh timer nor a reconnect has anything to
		// resend.
		lastListRequest = null;
		conditionHandler.quotes = new StockQuote[0];
		conditionHandler.quoteList = null;
		conditionHandler.stocks = null;
		quoteData.quotes = new StockQuote[0];
	}

	// ---- requests ----

	private static final class Body {
		/**
		 * Bytes collect in memory until packet() takes them all at once with toByteArray.
		 */
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		final void u8(int v) {
			// Writes into a ByteArrayOutputStream do not fail on I/O; the catch only satisfies the
			// checked signature.
			try {
				out.writeByte(v);
			} catch (IOException e) {
			}
		}

		final void u16(int v) {
			try {
				out.writeShort(v);
			} catch (IOException e) {
			}
		}

		final void i32(int v) {
			try {
				out.writeInt(v);
			} catch (IOException e) {
			}
		}

		final void utf(String v) {
			try {
				// null is written as an empty string; the u16 count limits the encoded string to
				// 65535 bytes.
				out.writeUTF(v == null ? "" : v);
			} catch (IOException e) {
			}
		}

		final void text(String v) {
			// Uses a 4-byte count, for JSON too long for utf's 2-byte count.
			byte[] b = v.getBytes(Charset.forName("UTF-8"));
			i32(b.length);
			try {
				out.write(b);
			} catch (IOException e) {
			}
		}

		final void code(StockCode c) {
			// Market as u16, then the symbol length in one byte and the raw symbol bytes, so a
			// symbol can be at most 255 bytes.
			u16(c.market);
			u8(c.symbol.length);
			try {
				out.write(c.symbol);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Synchronized because callers and the refresh timer thread take ids; replyCode 0 registers
	 * nothing.
	 */
	private synchronized int nextId(int replyCode) {
		int id = nextId++;
		if (replyCode != 0)
			replyCodes.put(Integer.valueOf(id), Integer.valueOf(replyCode));
		return id;
	}

	private synchronized int replyCode(int id, int fallback) {
		// Removing the entry means each code is used once; an unknown id, such as a push's 0,
		// gives the fallback.
		Integer code = (Integer) replyCodes.remove(Integer.valueOf(id));
		return code == null ? fallback : code.intValue();
	}

	private Packet packet(int type, Body body, int replyCode) {
		return new Packet(type, nextId(replyCode), body.bytes.toByteArray());
	}

	private Packet send(int type, Body body, int replyCode) {
		// Returns the packet so list requests can keep it for resending.
		Packet p = packet(type, body, replyCode);
		connection.send(p);
		return p;
	}

	/** 板块列表 (排序, 分页). refresh: 之后每 5 秒刷新 */
	public final void requestSortedBlock(byte blockId, int menuId, byte sortKey, byte sortOrder, int start, int count, boolean refresh) {
		Body b = new Body();
		b.u8(blockId);
		b.u16(menuId);
		b.u8(sortKey);
		b.u8(sortOrder);
		b.i32(start);
		b.i32(count);
		// The reply reaches onList and posts 885; the packet is kept for the refresh and for a
		// reconnect.
		lastListRequest = send(T_BLOCK, b, 885);
		lastListCode = 885;
		// refresh false also stops a timer left from the previous list, so the old request is no
		// longer resent.
		if (refresh)
			startRefreshTimer();
		else
			cancelRefreshTimer();
	}

	public final void requestQuoteList(byte blockId, int menuId, byte sortKey, byte sortOrder, int start, int count, boolean refresh) {
		requestSortedBlock(blockId, menuId, sortKey, sortOrder, start, count, refresh);
	}

	public final void requestQuotes(byte blockId, int menuId, byte sortKey, byte sortOrder, int start, int count, boolean refresh) {
		requestSortedBlock(blockId, menuId, sortKey, sortOrder, start, count, refresh);
	}

	public final void requestGroup(byte blockId, int menuId, byte sortKey, byte sortOrder, int start, int count, boolean refresh) {
		requestSortedBlock(blockId, menuId, sortKey, sortOrder, start, count, refresh);
	}

	public final void requestIndexList(byte blockId, int menuId, byte sortKey, byte sortOrder, int start, int count, boolean refresh) {
		requestSortedBlock(blockId, menuId, sortKey, sortOrder, start, count, refresh);
	}

	/** 不排序的板块列表 */
	public final void requestBlock(int menuId, byte blockId, int start, int count) {
		// Sort key -1 is the byte 0xFF, order is 0, and the list is always refreshed.
		requestSortedBlock(blockId, menuId, (byte) -1, (byte) 0, start, count, true);
	}

	/** 顶部指数: 8000 沪深, 8001 港股, 8002 美股 */
	public final void requestRefresh(int market) {
		Body b = new Body();
		b.u16(market);
		send(T_INDEX, b, 886);
	}

	public final void requestIndexQuotes(int market) {
		requestRefresh(market);
	}

	/**
	 * 按代码取行情. push 1: 详情页的商品, 回复 0x99 并订阅推送 0xFA; push 0: 自选股等列表, 回复 T_QUOTE_LIST (881).
	 */
	public final void sendStockQuery(StockCode[] codes, int push, boolean flag) {
		Body b = new Body();
		b.u8(push);
		b.u8(flag ? 1 : 0);
		b.u16(codes.length);
		for (int i = 0; i < codes.length; i++)
			b.code(codes[i]);
		// push 1 sends T_QUOTE with reply code 6 and is not kept for refresh. push 0 sends
		// T_QUOTE_LIST with 881, is kept as the list request and is refreshed every 5 s only when
		// flag is set; flag is also written in the body.
		if (push == 1) {
			send(T_QUOTE, b, 6);
		} else {
			lastListRequest = send(T_QUOTE_LIST, b, 881);
			lastListCode = 881;
			if (flag)
				startRefreshTimer();
		}
	}

	/** 下单页: 取这个商品的买卖盘 (null: 清掉下单页的商品) */
	public final void requestStock(StockCode code) {
		// null clears the order page fields through resetDisplay and sends nothing.
		if (code == null) {
			resetDisplay();
			return;
		}
		Body b = new Body();
		b.u8(0);
		b.u8(0);
		b.u16(1);
		b.code(code);
		// Registered as 886, so onQuoteList stores the first result as baseQuote; lastListRequest
		// is left alone, so a running list refresh carries on.
		send(T_QUOTE_LIST, b, 886);
	}

	public final void requestStock(String code, byte[] extra) {
		requestQuote(code);
	}

	public final void selectStock(StockCode code) {
		requestStock(code);
	}

	/** 下单页按代码查商品: 回复与搜索相同 (searchQuotes, 83) */
	public final void requestQuote(String code) {
		// The trimmed key is kept, and null becomes "".
		lookupKey = code == null ? "" : code.trim();
		Body b = new Body();
		b.utf(lookupKey);
		send(T_SEARCH, b, 83);
	}

	public final void requestBottomData(StockQuote stock) {
		if (stock != null)
			requestStock(stock.code);
	}

	public final void queryMaxVolume(String code, String price) {
		com.tordevik.trade.TradeClient.getInstance().queryMaxQuantity(code, price);
	}

	public final void searchStock(String key) {
		// onSearch clears isLoading when the reply arrives.
		searchState.isLoading = true;
		Body b = new Body();
		b.utf(key);
		send(T_SEARCH, b, 83);
	}

	/** 分时: 时段初始化, 分时数据 (151), 行情并订阅推送 (0x99), 财务数据 */
	public final void requestTrend() {
		if (currentStock == null)
			return;
		// Sends the minute request with code 9, then resets dataHandler.currentStock and calls
		// subscribeStock.
		dataHandler.initStock();
		Body b = new Body();
		b.code(currentStock.code);
		send(T_MINUTE, b, 9);
		dataHandler.currentStock = null;
		dataHandler.subscribeStock();
		// Financial data is asked for only for stock types; its reply posts 4096.
		if (FormatUtils.isStockType(currentStock.stockType)) {
			Body f = new Body();
			f.code(currentStock.code);
			send(T_FINANCE, f, 4096);
		}
	}

	/** K线: period 周期 (0 日, 1 周, 2 月), count 根数 */
	public final void requestKLine(int period, int count) {
		if (currentStock == null)
			return;
		// Kept so showPage requests the same period and count for the next stock.
		klinePeriod = period;
		klineCount = count;
		Body b = new Body();
		b.code(currentStock.code);
		b.u16(period);
		b.u16(count);
		send(T_KLINE, b, 16);
		dataHandler.currentStock = null;
		dataHandler.subscribeStock();
	}

	/** 成交明细 */
	public final void requestDealDetail() {
		if (currentStock == null)
			return;
		// Setting this mode makes getCurrentStock and showPage treat the page as a detail page;
		// the body asks for 100 deals.
		requestMode = 0x8F00;
		Body b = new Body();
		b.code(currentStock.code);
		b.u16(100);
		send(T_DEALS, b, 6);
		dataHandler.currentStock = null;
		dataHandler.subscribeStock();
	}

	/** 经纪队列 (港股) */
	public final void requestBrokerQueue() {
		if (currentStock == null)
			return;
		Body b = new Body();
		b.code(currentStock.code);
		send(T_BROKER, b, 6);
		dataHandler.currentStock = null;
		dataHandler.subscribeStock();
	}

	/** 自选股: 从主站取本账号的列表 */
	public final void loadSelfSelectList() {
		Body b = new Body();
		b.utf(account);
		// replyCode 0: onWatchList handles the reply and also finishes a pending login.
		send(T_WATCH_LIST, b, 0);
	}

	/** 自选股: 把 watchList 存到主站 */
	public final void saveSelfSelectList() {
		Body b = new Body();
		b.utf(account);
		// Sends the whole list each time, not just the change; the reply replaces watchList with
		// the stored list.
		b.u16(watchList.size());
		for (int i = 0; i < watchList.size(); i++)
			b.code(((StockQuote) watchList.elementAt(i)).code);
		send(T_WATCH_SAVE, b, 0);
	}

	public final void addCurrentStock() {
		// Nothing happens without a current stock or when it is already listed; otherwise a copy
		// is added and the list is saved.
		if (currentStock == null || indexOfWatched(currentStock.code) >= 0)
			return;
		StockQuote q = new StockQuote();
		q.copyFrom(currentStock);
		watchList.addElement(q);
		saveSelfSelectList();
	}

	public final void removeCurrentStock() {
		int i = indexOfWatched(currentStock == null ? null : currentStock.code);
		if (i < 0)
			return;
		// An unlisted stock leaves the list unchanged and sends nothing.
		watchList.removeElementAt(i);
		saveSelfSelectList();
	}

	/** 下单后刷新下单页的买卖盘 */
	public final void refreshOrderQuote() {
		// With no baseQuote, requestBottomData sends nothing.
		requestBottomData(baseQuote);
	}

	/** 资讯 (NewsListManager): notDetail false 时取正文 */
	public final void requestNews(boolean notDetail, int infoIndex, int beginPos, int count) {
		Body b = new Body();
		// notDetail is written as 1 for lists and 0 for article text.
		b.u8(notDetail ? 1 : 0);
		b.i32(infoIndex);
		b.i32(beginPos);
		b.i32(count);
		send(T_NEWS, b, 0);
	}

	/** 资讯栏目一页 (count 10000: 正文) */
	public final void requestPage(int infoIndex, int start, int count) {
		// A count of 20 gives notDetail true, a list page; 10000 or more gives false, the article
		// text.
		requestNews(count < 10000, infoIndex, start, count);
	}

	/** F10 资讯列表: name 栏目 (Wrw_Current_news, Wrw_exch_news, Wrw_live_stocknews), code 商品代码 */
	public final boolean requestF10List(String name, String code, NewsList page) {
		// NOTICE is kept for Wrw_exch_news and for any other name.
		ResponseMessage.Type type = ResponseMessage.Type.NOTICE;
		if ("Wrw_Current_news".equals(name))
			type = ResponseMessage.Type.NEWS;
		else if ("Wrw_live_stocknews".equals(name))
			type = ResponseMessage.Type.ABNORMAL_CHANGE;
		f10Type = type;
		// Built by concatenation, with every value inserted as given.
		String json = "{\"Type\":\"" + page.getType() + "\",\"TypeId\":\"" + page.getTypeId() + "\",\"Name\":\"" + name
				+ "\",\"Code\":\"" + code + "\",\"Page\":\"" + page.getPageIndex() + "\",\"Lan\":\"" + page.getLan() + "\"}";
		return sendF10(json, type);
	}

	/** 资讯页 (NewsPagerActivity) 一页 */
	public final void requestNewsPage(NewsList page) {
		String json = "{\"Type\":\"" + page.getType() + "\",\"TypeId\":\"" + page.getTypeId() + "\",\"Page\":\""
				+ page.getPageIndex() + "\",\"Lan\":\"" + page.getLan() + "\"}";
		sendF10(json, null);
	}

	/** 资讯正文 */
	public final void requestNewsItem(com.elsalix.news.NewsItem item) {
		String json = "{\"Type\":\"11\",\"InfoId\":\"" + item.getInfoId() + "\",\"NewsId\":\"" + item.getNewsId()
				+ "\",\"Lan\":\"" + item.getLan() + "\"}";
		sendF10(json, null);
	}

	private boolean sendF10(String json, ResponseMessage.Type target) {
		// Returns false and sends nothing while the link is closed.
		if (!connection.isOpen())
			return false;
		Body b = new Body();
		b.text(json);
		Packet p = packet(T_F10, b, 0);
		synchronized (this) {
			// The target is stored before sending, so it is in place when the reply is read; a
			// null target is stored as "".
			newsTargets.put(Integer.valueOf(p.header.id), target == null ? "" : target);
		}
		connection.send(p);
		return true;
	}

	// ---- replies ----

	/** 主站的包: 按类型交给 QuoteDataHandler, NewsListManager 或下面的解析 */
	public final void dispatchMessage(byte[] body, Packet packet) {
		int type = packet.header.type;
		// One stream over the whole body, handed to whichever handler reads this type.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		switch (type) {
		// These types go to dataHandler without any reply code being taken.
		case T_QUOTE:
		case T_PUSH:
		case T_TICK_PUSH:
			dataHandler.handlePacket(in, packet);
			return;
		case T_MINUTE:
			dataHandler.handlePacket(in, packet);
			// The minute reply posts its registered code, or 9 when none is found.
			ActivityHelper.sendMessage(replyCode(packet.header.id, 9));
			return;
		case T_NEWS:
		case T_NEWS_ERROR:
			newsManager.handlePacket(in, packet);
			return;
		default:
			break;
		}
		// The reply code is taken and removed before parsing, and is 0 when none was registered.
		int code = replyCode(packet.header.id, 0);
		try {
			switch (type) {
			case T_LOGIN:
				onLogin(in);
				break;
			case T_HEARTBEAT:
				readClock(in);
				break;
			case T_BLOCK:
				onList(in, code);
				break;
			case T_QUOTE_LIST:
				onQuoteList(in, code);
				break;
			case T_INDEX:
				onIndex(in);
				break;
			case T_SEARCH:
				onSearch(in);
				break;
			case T_WATCH_LIST:
			case T_WATCH_SAVE:
				onWatchList(in);
				break;
			case T_KLINE:
				onKLine(in);
				break;
			case T_DEALS:
				onDeals(in);
				break;
			case T_BROKER:
				onBroker(in);
				break;
			case T_FINANCE:
				// Replaces financeData with a fresh record and posts 4096 whatever code was
				// registered.
				dataHandler.financeData = new FinanceData();
				dataHandler.financeData.read(in);
				ActivityHelper.sendMessage(4096);
				break;
			case T_F10:
				onF10(in, packet.header.id);
				break;
			// The server dropped this session: release stops the timers and the link, then 80 is
			// posted.
			case T_KICK_OUT:
				release();
				ActivityHelper.sendMessage(80);
				break;
			// 87 is posted before the server's message is shown.
			case T_ERROR:
				ActivityHelper.sendMessage(87);
				ActivityHelper.showMessage(in.readUTF());
				break;
			default:
				break;
			}
		} catch (IOException e) {
			// Any read error, including a bad quote record, posts 87 instead of the reply's own
			// message.
			e.printStackTrace();
			ActivityHelper.sendMessage(87);
		}
	}

	private static String utf(DataInputStream in) throws IOException {
		return in.readUTF();
	}

	private static StockQuote[] readQuotes(DataInputStream in) throws IOException {
		int n = in.readUnsignedShort();
		StockQuote[] quotes = new StockQuote[n];
		for (int i = 0; i < n; i++) {
			quotes[i] = new StockQuote();
			quotes[i].read(in);
			// A record reporting a length of 0 or less aborts the whole list with an IOException.
			if (quotes[i].length <= 0)
				throw new IOException("bad quote record");
		}
		return quotes;
	}

	private void readClock(DataInputStream in) throws IOException {
		TrendSettings.current.tradeDate = in.readInt();
		long server = in.readLong();
		// The offset is server time minus local time: a server 2000 ms ahead gives +2000.
		TrendSettings.current.clockOffset = server - System.currentTimeMillis();
	}

	private void onLogin(DataInputStream in) throws IOException {
		int result = in.readInt();
		String message = utf(in);
		// Refused: result 3 posts status kind 2 and any other non-zero result 37; the link is
		// closed and loginPending cleared.
		if (result != 0) {
			loginPending = false;
			loggedIn = false;
			connection.stopReceiving = true;
			connection.cancelTimer();
			connection.disconnect();
			ActivityHelper.sendMessage(87);
			ActivityHelper.postStatus(message, result == 3 ? 2 : 37);
			return;
		}
		// Fields are read in the order of the reply; a body that is too short throws, and
		// dispatchMessage posts 87.
		authInfo.remainingDays = utf(in);
		authInfo.expiryDate = utf(in);
		authInfo.expiryInfo = utf(in);
		authInfo.renewUrl = utf(in);
		loginNotice = utf(in);
		readClock(in);
		int n = in.readUnsignedShort();
		for (int i = 0; i < n; i++) {
			QuoteStatus status = new QuoteStatus();
			status.read(in);
			MarketRegistry.getInstance().put(status);
		}
		IndexInfo[] groups = new IndexInfo[in.readUnsignedShort()];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = new IndexInfo();
			groups[i].read(in);
		}
		marketGroups = groups;
		ServerAddress[] backup = new ServerAddress[in.readUnsignedShort()];
		// Java evaluates the three utf calls left to right, so they read name, host and port in
		// wire order.
		for (int i = 0; i < backup.length; i++)
			backup[i] = new ServerAddress(utf(in), utf(in), utf(in));
		backupServers = backup;
		ServerAddress[] trade = new ServerAddress[in.readUnsignedShort()];
		ArrayList display = new ArrayList();
		for (int i = 0; i < trade.length; i++) {
			trade[i] = new ServerAddress(utf(in), utf(in), utf(in));
			// Each trade server also gets a display entry with the pinyin and abbreviation of its
			// name.
			display.add(new TradeServerInfo(trade[i].name, trade[i].host, trade[i].port, PinyinUtil.toPinyin(trade[i].name), PinyinUtil.toAbbreviation(trade[i].name), new char[0][]));
		}
		serverList = trade;
		displayList = display;
		connected = true;
		networkReady = true;
		online = true;
		TradeConnection.disconnectReported = false;
		// Reconnect: posts 87 and resends the last list under a new id with lastListCode; the
		// watch list is not reloaded.
		if (loggedIn) {
			// 断线重连: 重发当前页的请求
			ActivityHelper.sendMessage(87);
			Packet p = lastListRequest;
			if (p != null)
				connection.send(new Packet(p.header.type, nextId(lastListCode), p.body));
			return;
		}
		// First login: it completes only when the watch-list reply arrives.
		loadSelfSelectList();
	}

	/** 登录后的第一份自选股列表到了才算登录完成: 临近到期先提示 (869), 否则进入主界面 (36) */
	private void finishLogin() {
		loginPending = false;
		loggedIn = true;
		// The heartbeat starts only once the login is complete.
		startTimer();
		ActivityHelper.sendMessage(884);
		int days;
		try {
			// "5" gives 5 ≤ 7 and, when not yet reminded today, posts 869; "30" or text that is
			// not a number posts 36.
			days = Integer.parseInt(authInfo.remainingDays.trim());
		} catch (NumberFormatException e) {
			days = Integer.MAX_VALUE;
		}
		if (days <= REMIND_DAYS && !remindedToday())
			ActivityHelper.sendMessage(869);
		else
			ActivityHelper.sendMessage(36);
	}

	/** 到期前多少天开始提示 */
	public static final int REMIND_DAYS = 7;

	private static boolean remindedToday() {
		// Without reminder state, the user counts as not yet reminded.
		if (AppConfig.ColumnConfig == null || AppConfig.ColumnConfig.reminderState == null)
			return false;
		// Today as an eight-digit yyyyMMdd number; the day must match and the no-more flag must be
		// 1 to skip the reminder.
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		return AppConfig.ColumnConfig.reminderState.reminderDay == today
				&& AppConfig.ColumnConfig.reminderState.noMoreRemindToday == 1;
	}

	private void onList(DataInputStream in, int code) throws IOException {
		// The total count is skipped; only the rows are used.
		in.readInt();
		StockQuote[] quotes = readQuotes(in);
		conditionHandler.busy = false;
		conditionHandler.sortRequested = false;
		// An empty first reply posts 14200 and keeps the previous list, but an empty 881 refresh
		// replaces the list with the empty one.
		if (quotes.length == 0 && code != 881) {
			ActivityHelper.sendMessage(14200);
			return;
		}
		conditionHandler.quotes = quotes;
		conditionHandler.stocks = quotes;
		quoteData.quotes = quotes;
		// Code 0, when no code was registered, posts 885.
		ActivityHelper.sendMessage(code == 0 ? 885 : code);
	}

	private void onQuoteList(DataInputStream in, int code) throws IOException {
		StockQuote[] quotes = readQuotes(in);
		// 886 is the order page's single quote: the first row becomes baseQuote and a copy goes
		// into baseRecord; an empty reply keeps the previous ones.
		if (code == 886) {
			if (quotes.length > 0) {
				baseQuote = quotes[0];
				baseRecord = new StockQuote();
				baseRecord.copyFrom(quotes[0]);
			}
		} else {
			conditionHandler.quotes = quotes;
		}
		// Posts the registered code, or 881 when there is none.
		ActivityHelper.sendMessage(code == 0 ? 881 : code);
	}

	private void onIndex(DataInputStream in) throws IOException {
		StockQuote[] quotes = readQuotes(in);
		conditionHandler.indexQuotes = quotes;
		// The same array goes into all three fields.
		conditionHandler.pendingQuotes = quotes;
		quoteData.indexQuotes = quotes;
		ActivityHelper.sendMessage(886);
	}

	private void onSearch(DataInputStream in) throws IOException {
		StockQuote[] quotes = readQuotes(in);
		searchState.isLoading = false;
		// Each match becomes a name/code map; searchResults is replaced even when the reply is
		// empty.
		ArrayList results = new ArrayList();
		for (int i = 0; i < quotes.length; i++) {
			HashMap row = new HashMap();
			row.put("name", FormatUtils.bytesToString(quotes[i].getName()));
			row.put("code", FormatUtils.stripBracketPrefix(quotes[i].stockCode));
			results.add(row);
		}
		searchResults = results;
		// An empty reply posts 14212 and keeps searchQuotes from the previous search.
		if (quotes.length == 0) {
			ActivityHelper.sendMessage(14212);
			return;
		}
		searchQuotes = quotes;
		ActivityHelper.sendMessage(83);
	}

	private void onWatchList(DataInputStream in) throws IOException {
		int n = in.readUnsignedShort();
		Vector codes = new Vector();
		for (int i = 0; i < n; i++) {
			StockQuote q = new StockQuote();
			// Only the code is read for each entry.
			q.code.read(in);
			q.update(q);
			codes.addElement(q);
		}
		// The Vector's lock is held while it is replaced, so another holder of that lock never
		// sees it half-filled.
		synchronized (watchList) {
			watchList.removeAllElements();
			watchList.addAll(codes);
		}
		// A reply to either watch-list type completes a pending login.
		if (loginPending)
			finishLogin();
	}

	private void onKLine(DataInputStream in) throws IOException {
		KLineRecord[] records = new KLineRecord[in.readUnsignedShort()];
		for (int i = 0; i < records.length; i++) {
			records[i] = new KLineRecord();
			records[i].read(in);
		}
		klineRecords = records;
		// Posts 87 then 16, whatever code was registered.
		ActivityHelper.sendMessage(87);
		ActivityHelper.sendMessage(16);
	}

	private static DealRecord[] readDeals(DataInputStream in) throws IOException {
		DealRecord[] deals = new DealRecord[in.readUnsignedShort()];
		for (int i = 0; i < deals.length; i++) {
			deals[i] = new DealRecord();
			deals[i].read(in);
		}
		return deals;
	}

	private static PriceLevel[] readLevels(DataInputStream in) throws IOException {
		PriceLevel[] levels = new PriceLevel[in.readUnsignedShort()];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = new PriceLevel();
			levels[i].read(in);
		}
		return levels;
	}

	private static ArrayList readBrokers(DataInputStream in) throws IOException {
		int n = in.readUnsignedShort();
		ArrayList brokers = new ArrayList();
		for (int i = 0; i < n; i++) {
			HashMap row = new HashMap();
			row.put("code", in.readUTF());
			row.put("name", in.readUTF());
			// The flag is kept as the decimal text of an unsigned byte, such as "1".
			row.put("flag", String.valueOf(in.readUnsignedByte()));
			brokers.add(row);
		}
		return brokers;
	}

	private void onDeals(DataInputStream in) throws IOException {
		// The decimals byte is read as signed.
		dealDetail.decimalDigits = in.readByte();
		dealDetail.deals = readDeals(in);
		ActivityHelper.sendMessage(87);
		ActivityHelper.sendMessage(6);
	}

	private void onBroker(DataInputStream in) throws IOException {
		// Read order must match the reply: decimals, buy levels, sell levels, buy brokers, sell
		// brokers, deals.
		dealDetail.decimalDigits = in.readByte();
		dealDetail.buyLevels = readLevels(in);
		dealDetail.sellLevels = readLevels(in);
		dealDetail.buyBrokers = readBrokers(in);
		dealDetail.sellBrokers = readBrokers(in);
		dealDetail.deals = readDeals(in);
		ActivityHelper.sendMessage(87);
		ActivityHelper.sendMessage(6);
	}

	private void onF10(DataInputStream in, int id) throws IOException {
		// An i32 byte count, then that many UTF-8 bytes.
		byte[] text = new byte[in.readInt()];
		in.readFully(text);
		String json = new String(text, "UTF-8");
		Object target;
		synchronized (this) {
			// Removing the entry means each target is used once; an unknown id gives null.
			target = newsTargets.remove(Integer.valueOf(id));
		}
		// F10 types go to the handler registry; "" or a missing entry sends the JSON on as text
		// message 22.
		if (target instanceof ResponseMessage.Type)
			F10HandlerRegistry.instance.send(new ResponseMessage((ResponseMessage.Type) target, json));
		else
			ActivityHelper.sendTextMessage(json, 22);
	}
}
