/*
 * Shows one instrument's detail screen: intraday and K-line charts, header quote fields, a
 * five-level order book, F10 news and web tabs, and watch-list, alert and trade entry points.
 * onCreate binds the views, copies the MessageDispatcher singleton's quote into currentStock and
 * registers the page as that dispatcher's listener. handleAction takes numeric action codes and
 * routes them to chart refreshes, header and order-book redraws, finance rows, alarm alerts or a
 * switch to another instrument. switchChartType stores the chosen view in the static
 * currentChartType and the dispatcher's requestMode. onResume re-registers the listener that
 * onPause clears and replays that mode. The buy and sell buttons pass an order built by the
 * dispatcher to the TradeClient singleton, then open either the trade login page or the main trade
 * page.
 */
package com.elsalix.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.net.push.TradeConnection;
import com.net.push.model.FinanceData;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockQuote;
import com.tordevik.trade.OrderStockInfo;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.FormatUtils;
import com.zenretor.dialogs.DebugLogger;
import com.elsalix.login.LoginState;
import com.zenretor.dialogs.AppConfig;
import com.elsalix.framework.TaskTimer;
import com.elsalix.messagecenter.EditStockWarningPage;
import com.elsalix.news.NewsDataPool;
import com.elsalix.news.f10.F10CategoryHolder;
import com.elsalix.trade.TradeLoginPage;
import com.elsalix.trade.TradeMainPage;
import com.elsalix.widget.F10FrameLayout;
import com.elsalix.widget.MultiButtonDialog;
import com.lorsaren.bacai.GlobalSettings;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.dfcf.R;

/**
 * 个股详情页面
 * 
 * 负责：
 * 1. 个股行情数据展示（分时图、K线图）
 * 2. 买卖五档盘口数据显示与更新
 * 3. F10资讯展示
 * 4. 自选股管理和预警设置入口
 * 5. 交易委托入口（买入/卖出）
 */
public class StockDetailPage extends GZGroupPage implements View.OnClickListener {
	
	// ==================== 常量定义 ====================
	
	private static final int[] TIME_INTERVALS = { 30, 60, 120, 240 };
	
	/** K线周期名称 */
	private static final String[] PERIOD_LABELS = { "5分钟", "15分钟", "30分钟", "60分钟", "日", "周", "月" };
	
	/** K线类型 */
	private static final int[] KLINE_TYPES = { 257, 259, 262, 268, 513, 769, 1025 };
	
	/** 当前活动的图表类型标识 */
	public static int currentChartType = 33792;

	/**
	 * Default page for the web F10 tabs. onCreate overwrites it with the f10_url string resource
	 * before any tab can load it, and the news, main-business and profile tabs all pass this value
	 * to loadF10Url.
	 */
	static String F10_URL = "http://203.0.113.10:8081/index.html";
	
	/**
	 * Used only in onCreate, to inflate the intraday chart layout into chartContainer.
	 */
	LayoutInflater layoutInflater;
	/** 市场类型 */
	public byte marketType;
	/**
	 * Attached to wholeLayout in onCreate, so touches anywhere on the page body reach it.
	 */
	public StockSwipeListener touchListener;
	/** 交易管理器 */
	public TradeClient tradeManager;
	/**
	 * Notice banner. updateNoticeVisibility hides it first on every run, then shows it only for
	 * the channel and instrument cases it tests.
	 */
	public RelativeLayout ysNoticeLayout;
	public TextView loginTextView;
	public TextView registerTextView;
	/**
	 * Its layout text is replaced with hq_ys_notice3 only outside channel "0" and only for
	 * stock-type instruments.
	 */
	public TextView noticeView;
	/**
	 * Exactly one of this view and hqRightNoticeView is visible, chosen in onCreate by whether
	 * TradeConnection.lastError equals "8500".
	 */
	public TextView hqUsNoticeView;
	public TextView hqRightNoticeView;
	public RelativeLayout indexLayout;
	/**
	 * Holds the high, low, inner/outer volume, amount, PE and market-value fields that onCreate
	 * looks up inside this container.
	 */
	public LinearLayout fschartInfoPart1;
	/**
	 * Holds the buy and sell price and count views for levels one to five. It is hidden when
	 * marketType is 4.
	 */
	public LinearLayout fschartInfoPart2;
	/**
	 * Its colour is set by applyChangeColor. stockZdView copies that colour, and stockZdfView then
	 * copies stockZdView's colour.
	 */
	public TextView stockPriceView;
	public TextView stockZdView;
	public TextView stockZdfView;
	public TextView headZsView;
	public TextView cjlTextView;
	public TextView headCjlView;
	public TextView fschartCjlView;
	public TextView hslTextView;
	public TextView headHslView;
	public TextView fschartSylView;
	public TextView sell5CountView;
	public TextView fschartSzView;
	public TextView fschartLtszView;
	/**
	 * Set to 1, 3 or 5 by the news, main-business and profile tabs just before loadF10Url runs,
	 * together with newsPageSize 20.
	 */
	int newsType;
	int newsPageSize;
	private Button backButton;
	private FrameLayout backButtonLayout;
	private Button searchButton;
	private Button leftButton;
	LinearLayout chartContainer;
	LinearLayout fschartView;
	LinearLayout klineContainer;
	private Button addWatchButton;
	private Button changeWarningButton;
	RadioButton fsRadio;
	RadioButton klineRadio;
	RadioButton dlsRadio;
	RadioButton cjmxRadio;
	private TextView newsTv;
	private TextView newsBar;
	private TextView notificationTv;
	private TextView notificationBar;
	private TextView financeTv;
	private TextView financeBar;
	private TextView majorBusinessTv;
	private TextView majorBusinessBar;
	public TextView headJkView;
	public TextView headZgzsView;
	public TextView headZdzsView;
	public TextView fschartZgView;
	public TextView fschartZdView;
	public TextView fschartWpView;
	public TextView fschartNpView;
	public TextView buy1PriceView;
	public TextView buy2PriceView;
	public TextView buy3PriceView;
	public TextView buy4PriceView;
	public TextView buy5PriceView;
	public TextView buy1CountView;
	public TextView buy2CountView;
	public TextView buy3CountView;
	public TextView buy4CountView;
	public TextView buy5CountView;
	public TextView sell1PriceView;
	public TextView sell2PriceView;
	public TextView sell3PriceView;
	public TextView sell4PriceView;
	public TextView sell5PriceView;
	public TextView sell1CountView;
	public TextView sell2CountView;
	public TextView sell3CountView;
	public TextView sell4CountView;
	public TextView titleView;
	private LinearLayout layoutCall;
	private TextView tvCall;
	MultiButtonDialog dialog;
	int tabIndex;
	F10FrameLayout f10Container;
	FrameLayout f10WebContainer;
	private LinearLayout f10TitleBar;
	private TextView yanbaoTv;
	private TextView yanbaoBar;
	private TextView jiankuangTv;
	private TextView jiankuangBar;
	/**
	 * Page scroll container, bound in onCreate from parent_sv.
	 */
	private MyScrollView parentScroll;
	/** 行情管理器 */
	MessageDispatcher quoteManager;
	RelativeLayout contentLayout;
	/**
	 * Hosts the embedded deal-detail and DLS activities that handleAction and switchChartType look
	 * up through getCurrentActivity.
	 */
	LocalActivityManager localActivityManager;
	RelativeLayout stockBasicLayout;
	int webViewHeight;
	private TextView fschart52WeekView;
	private LinearLayout layout52;
	private LinearLayout sylLayout;
	private LinearLayout szLayout;
	private LinearLayout ltszLayout;
	public TextView subTitleView;
	/** 分时图 */
	public JViewQuote fsQuoteView;
	/** K线图 */
	public JViewQuote klineQuoteView;
	public LinearLayout stockInfoLayout;
	public LinearLayout zsInfoLayout;
	public LinearLayout topLayout;
	public LinearLayout wholeLayout;
	public LinearLayout topDetailLayout;
	public Button buyButton;
	public Button sellButton;
	public RadioGroup fskxRadioGroup;
	/** 上一次加载F10时的股票代码 */
	String stockCodeCache = "";
	protected int pendingRequestId = 999999999;
	protected boolean refreshPending = false;
	int sortMode = 1;
	public boolean isLoading = false;
	private int refreshIntervalSec = 60;
	public int selectedTab = 0;
	public int visibleCount = 4;
	int lastScrollX = 0;
	int lastScrollY = 0;
	/** 当前股票 */
	StockQuote currentStock = new StockQuote();
	/** 信息区宽度（dp） */
	private int wideInfoWidthDp = 277;
	/**
	 * Width taken from the screen for the side panel when marketType is not 4. For example, at
	 * density 3, 131 dp is 393 px, so a 1080 px screen leaves a 687 px chart.
	 */
	private int sidePanelWidthDp = 131;
	/**
	 * Info column width outside market type 4. At density 3 it is 591 px.
	 */
	private int infoWidthDp = 197;
	/**
	 * Holds the six F10 title labels and their six bars, registered in onCreate. change(view)
	 * highlights the clicked entry, and getSelectedItemIndex with getTitle lets
	 * updateNoticeVisibility click the remembered tab again.
	 */
	TitleTabs titleSwitcher = new TitleTabs(this);
	private TitleTabs titleSwitcherBackup = new TitleTabs(this);
	int selectedPeriodIndex = -1;
	int selectedCategory = -1;
	private F10NewsTab newsPage = null;
	/**
	 * Created on the first notice-tab click and reused afterwards. Later clicks only request news
	 * for the current code.
	 */
	private F10NewsTab noticeTab = null;
	private F10NewsTab newsPageBackup = null;
	/**
	 * Created lazily by loadF10Url on first use and then reused by every web tab.
	 */
	WebView webView = null;
	/**
	 * Attached to the news, notice, main-business and research-report labels and bars.
	 */
	private View.OnClickListener clickListener = new PageClickListener(this);
	/**
	 * Attached to the profile and finance labels and bars. handleF10Click serves the same two
	 * pairs of ids.
	 */
	private View.OnClickListener f10ClickListener = new F10TabClickListener(this);
	/** 消息事件处理器 */
	Handler messageHandler = new LayoutHandler(this);

	/**
	 * 按首字符（+/-/空格）设置文字颜色，返回去掉首字符的文本；空串返回null
	 */
	public static String applyChangeColor(TextView priceView, String source) {
		String res;
		// Empty input returns null and leaves the view's colour unchanged.
		if (source.length() == 0)
			res = null;
		else {
		// Only the first character is examined. '+' gives riseColor, '-' gives fallColor, and a
		// space or any other character gives the value -7. For example, "+12.30" paints the view
		// in riseColor and returns "12.30".
		switch (source.charAt(0)) {
		case '+':
			priceView.setTextColor(ColorScheme.riseColor);
			break;
		case '-':
			priceView.setTextColor(ColorScheme.fallColor);
			break;
		case ' ':
			priceView.setTextColor(-7);
			break;
		default:
			priceView.setTextColor(-7);
		}
			// The first character is removed whichever branch ran, so the input is expected to
			// carry a leading sign position.
			res = source.substring(1);
		}
		return res;
	}

	/**
	 * 简况、财务标签点击处理
	 */
	static void handleF10Click(StockDetailPage page, View view) {
		// The highlight moves before the content switches, so it changes even when the id matches
		// neither case below.
		page.titleSwitcher.change(view);
		switch (view.getId()) {
		case R.id.jiankuang_tv:
		case R.id.jiankuang_bar:
			// Profile tab: the native container is hidden and the web container shown, newsType 5
			// with page size 20 is set, and the current code is remembered in stockCodeCache
			// before F10_URL loads.
			page.f10Container.setVisibility(View.GONE);
			page.f10WebContainer.setVisibility(View.VISIBLE);
			page.newsType = 5;
			page.newsPageSize = 20;
			page.stockCodeCache = page.getStockCode();
			page.loadF10Url(F10_URL);
			break;
		case R.id.finance_tv:
		case R.id.finance_bar: {
			// Finance tab: the URL is the f10_diagnosis_url resource plus a query. For example,
			// stockType 1, code 600000 and language id 0 give
			// "?market=1&code=600000&lan=0&CFType=6".
			page.f10WebContainer.setVisibility(View.VISIBLE);
			page.f10Container.setVisibility(View.GONE);
			StringBuilder builder = new StringBuilder(String.valueOf(page.getResources()
					.getString(R.string.f10_diagnosis_url)));
			String code = page.getStockCode();
			String url = builder.append(String.format("?market=%s&code=%s&lan=%d&CFType=%s",
					String.valueOf(page.currentStock.stockType), code,
					Integer.valueOf(new NewsDataPool(page, null).getLanguageId()), "6")).toString();
			page.loadF10Url(url);
			// loadF10Url has just installed an InitListWebViewClient. This call replaces it with a
			// UrlLoadingWebViewClient for the finance page only, and the next load from any other
			// tab puts the InitListWebViewClient back.
			page.webView.setWebViewClient(new UrlLoadingWebViewClient(page));
			DebugLogger.logger.log(url);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 清空盘口数据，includeFirstLevel为false时保留第一档
	 */
	private void clearOrderBook(boolean includeFirstLevel){
		// Level one is cleared only on request. Levels two to five are blanked and reset to white
		// in every call, so passing false keeps the first level that was just written.
		if(includeFirstLevel){
			buy1PriceView.setText("");
			buy1PriceView.setTextColor(Color.WHITE);
			buy1CountView.setText("");
			sell1PriceView.setText("");
			sell1PriceView.setTextColor(Color.WHITE);
			sell1CountView.setText("");
		}
			buy2PriceView.setText("");
			buy2PriceView.setTextColor(Color.WHITE);
			buy2CountView.setText("");
			sell2PriceView.setText("");
			sell2PriceView.setTextColor(Color.WHITE);
			sell2CountView.setText("");

			buy3PriceView.setText("");
			buy3PriceView.setTextColor(Color.WHITE);
			buy3CountView.setText("");
			sell3PriceView.setText("");
			sell3PriceView.setTextColor(Color.WHITE);
			sell3CountView.setText("");

			buy4PriceView.setText("");
			buy4PriceView.setTextColor(Color.WHITE);
			buy4CountView.setText("");
			sell4PriceView.setText("");
			sell4PriceView.setTextColor(Color.WHITE);
			sell4CountView.setText("");

			buy5PriceView.setText("");
			buy5PriceView.setTextColor(Color.WHITE);
			buy5CountView.setText("");
			sell5PriceView.setText("");
			sell5PriceView.setTextColor(Color.WHITE);
			sell5CountView.setText("");
	}

	private void loadF10Url(String url){
		// The first call finds the WebView, turns off caching, enables JavaScript, exposes a
		// JsInterface under the name "Android" and sets the chrome client. Later calls reuse this
		// setup.
		if (this.webView == null) {
			this.webView = (WebView) findViewById(R.id.webview_container);
			this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.addJavascriptInterface(new JsInterface(this),
					"Android");
			this.webView.setWebChromeClient(new StockWebChromeClient(this));
		}
		// The client is reset on every load, which removes any client a previous tab installed.
		this.webView.setWebViewClient(new InitListWebViewClient(this));
		this.webView.loadUrl(url);
	}

	/**
	 * 按市场类型调整图表和信息区布局
	 */
	private void refreshLayoutByMarket() {
		// Takes a fresh snapshot of the dispatcher's instrument, because the market lookup and
		// every width below depend on currentStock.key.marketId.
		currentStock.copyFrom(quoteManager.currentStock);
		QuoteStatus s = MarketRegistry.getInstance().findMarket(currentStock.key.marketId);
		// When the market id is unknown, marketType keeps its previous value and the layout
		// follows that value.
		if (s != null)
			marketType = FormatUtils.toCodeIndex(s.type);

		// Market type 4 gives the chart the full screen width minus 16 dp and a wider info column.
		// At density 3 on a 1080 px screen that is a 1032 px chart and 831 px info, against 687
		// and 591 for other markets.
		if (marketType == 4) {
			GlobalSettings.chartWidth = GlobalSettings.screenWidth - dpToPx(16);
			GlobalSettings.infoWidth = dpToPx(this.wideInfoWidthDp);
		} else {
			GlobalSettings.chartWidth = GlobalSettings.screenWidth - dpToPx(this.sidePanelWidthDp);
			GlobalSettings.infoWidth = dpToPx(this.infoWidthDp);
		}

		// Market type 4 shows no order book and no stock info panel. Every other type shows both.
		if (marketType == 4) {
			this.fschartInfoPart2.setVisibility(View.GONE);
			this.stockInfoLayout.setVisibility(View.GONE);
		} else {
			this.fschartInfoPart2.setVisibility(View.VISIBLE);
			this.stockInfoLayout.setVisibility(View.VISIBLE);
		}
		// Re-measures and re-lays out the intraday view after the shared widths above are written.
		this.fsQuoteView.initSize();
		this.fsQuoteView.relayout();
	}

	/**
	 * 根据当前商品刷新提示区、52周区和F10区域的显示
	 */
	private void updateNoticeVisibility() {
		// Starts hidden. In channel "0" the banner shows for stock types or unusable quotes and
		// keeps its layout text. Other channels do the same but also set hq_ys_notice3 for stock
		// types.
		this.ysNoticeLayout.setVisibility(View.GONE);
		if ("0".equals(AppConfig.channel)) {
			if(FormatUtils.isStockType(this.quoteManager.currentStock.stockType)){
				this.ysNoticeLayout.setVisibility(View.VISIBLE);
			} else if (!FormatUtils.isUsable(this.quoteManager.currentStock)) {
				this.ysNoticeLayout.setVisibility(View.VISIBLE);
			}
		} else if (FormatUtils.isStockType(this.quoteManager.currentStock.stockType)) {
			this.ysNoticeLayout.setVisibility(View.VISIBLE);
			this.noticeView.setText(getString(R.string.hq_ys_notice3));
		} else if (!FormatUtils.isUsable(this.quoteManager.currentStock)) {
			this.ysNoticeLayout.setVisibility(View.VISIBLE);
		}

		// The 52-week row is visible only for stockType 40000 or -25536. Action 4096 in
		// handleAction applies the same test.
		if (this.quoteManager.currentStock.stockType != 40000 && this.quoteManager.currentStock.stockType != -25536) {
			layout52.setVisibility(View.GONE);
		} else {
			layout52.setVisibility(View.VISIBLE);
		}
		// With F10, the third radio child is hidden in channel "0" and shown otherwise, the F10
		// areas appear, and the remembered title is clicked again through onTabClick. onTabClick
		// acts only on the news, main-business and notice ids, so a remembered profile, finance or
		// research title is highlighted but not reloaded.
		if(FormatUtils.hasF10(this.currentStock.stockType)){
			if("0".equals(AppConfig.channel)){
				this.fskxRadioGroup.getChildAt(2).setVisibility(View.GONE);
			}else{
				this.fskxRadioGroup.getChildAt(2).setVisibility(View.VISIBLE);
			}
			this.f10TitleBar.setVisibility(View.VISIBLE);
			this.f10Container.setVisibility(View.VISIBLE);
			this.f10WebContainer.setVisibility(View.VISIBLE);
			onTabClick(titleSwitcher.getTitle(titleSwitcher.getSelectedItemIndex()));
			this.layoutCall.setVisibility(View.GONE);
		}else{
			this.fskxRadioGroup.getChildAt(2).setVisibility(View.GONE);
			this.f10TitleBar.setVisibility(View.GONE);
			this.f10Container.setVisibility(View.GONE);
			this.f10WebContainer.setVisibility(View.GONE);
			this.layoutCall.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新行情数据
	 */
	private void updateQuoteData() {
		// Usability is checked on the dispatcher's currentStock. An unusable instrument only
		// resets the display.
		if (FormatUtils.isUsable(this.quoteManager.currentStock)) {
			// Values are copied from newQuote rather than currentStock. Every line below reads
			// this local copy, and the order book in action 89 reuses it.
			this.currentStock.copyFrom(this.quoteManager.newQuote);
			QuoteStatus statusQuote = MarketRegistry.getInstance().findMarket(this.currentStock.key.marketId);
			if (statusQuote != null) {
				byte arrayIndex = FormatUtils.toCodeIndex(statusQuote.type);
				byte decimalPlaces = this.currentStock.decimals;
				// Bit 0 of flags[0] controls whether the title and code are rewritten. When it is
				// clear, the names already shown stay.
				if ((this.currentStock.flags[0] & 0x1) == 1) {
					this.titleView.setText(FormatUtils.bytesToString(this.currentStock.getName()));
					this.subTitleView.setText(FormatUtils.stripBracketPrefix(this.currentStock.code));
				}
				// A result of 1 makes preSettle the reference with preClose as fallback; any other
				// result prefers preClose and falls back to preSettle. The reference is 0 only
				// when both are 0.
				int isSpecialMarket = MessageDispatcher.isSpecialType(statusQuote.type);
				float referencePrice;
				if (isSpecialMarket == 1) {
					referencePrice = this.currentStock.preSettle;
					if (referencePrice == 0)
						referencePrice = this.currentStock.preClose;
				} else {
					referencePrice = this.currentStock.preClose;
					if (referencePrice == 0)
						referencePrice = this.currentStock.preSettle;
				}
				// Volume scale for this market, passed to every amount and volume formatter below.
				short currencyMultiplier = statusQuote.volumeUnit;

				// 更新当前价格（处理颜色和缩放）
				String formattedPrice = FormatUtils.formatChange(
						this.currentStock.latestPrice,   // 当前价格
						referencePrice,        // 基准价格
						decimalPlaces);        // 小数位数
				// 应用颜色规则到价格文本
				String priceText = applyChangeColor(this.stockPriceView, formattedPrice);
				// The stripped text is parsed and re-formatted to exactly decimalPlaces digits. If
				// parsing throws, the text from applyChangeColor is kept as is.
				float price = 0;
				try {
					price = Float.parseFloat(priceText);
					priceText = FormatUtils.formatDecimalPlaces(price, decimalPlaces);
				} catch (Exception ex) {
				}
				// Text longer than 8 characters drops the size from 35 to 30. For example,
				// "12345.678" (9 characters) is shown at 30.
				if (priceText.length() > 8) {			
					this.stockPriceView.setTextSize(30.0f);
				} else {
					this.stockPriceView.setTextSize(35.0f);
				}
			this.stockPriceView.setText(priceText);
				Log.e("商品数据更新",priceText+"最新价");

				// 更新涨跌价差
				float changeAmount = this.currentStock.latestPrice - referencePrice;
				// Only a positive change gets an explicit "+". A negative sign must come from the
				// formatted change text.
				String sign = changeAmount > 0 ? "+" : "";
				// A zero latest price, reference or change shows "--", so an unchanged instrument
				// shows dashes instead of zeros.
				if(currentStock.latestPrice == 0 || referencePrice == 0 || changeAmount == 0) {
					this.stockZdView.setText("--");
				} else {
					// The first character of the formatted change is replaced by the sign chosen
					// above, and the colour is taken from stockPriceView.
					String changeText = FormatUtils.formatChange(changeAmount, referencePrice, decimalPlaces);
					this.stockZdView.setTextColor(stockPriceView.getTextColors());
					this.stockZdView.setText(sign+changeText.substring(1));
				}

				// 更新涨跌幅百分比
				if(currentStock.latestPrice == 0 || referencePrice == 0 || changeAmount == 0) {
					this.stockZdfView.setText("--");
				} else {
					if(referencePrice != 0) {
			            // For example, latest 10.50 against reference 10.00 gives a change of
			            // 0.50, and 0.50 / 10.00 * 100 = 5.00, shown as "+5.00%".
			            String formatZdf = FormatUtils.formatDecimalPlaces(changeAmount / referencePrice * 100.0f, 2);
			            this.stockZdfView.setText(sign+formatZdf+"%");
			            this.stockZdfView.setTextColor(stockZdView.getTextColors());
					} else {
			            this.stockZdfView.setText("--");
			            this.stockZdfView.setTextColor(-7);
					}
				}

				// Previous close and open are formatted against the reference and shown without
				// their first character, with no colour change.
				String preCloseText = FormatUtils.formatChange(this.currentStock.preClose, referencePrice, decimalPlaces);
				this.headZsView.setText(preCloseText.substring(1));

				String openText = FormatUtils.formatChange(this.currentStock.openPrice, referencePrice, decimalPlaces);
				this.headJkView.setText(openText.substring(1));

				String strTemp;
				// Non-special markets format the amount with formatTurnover and the market's
				// volumeUnit. Special markets use formatShortAmount.
				if (isSpecialMarket == 0) {
			        strTemp = FormatUtils.formatShortAmount(this.currentStock.amount);
			        strTemp = FormatUtils.formatTurnover(this.currentStock.amount, decimalPlaces, false, currencyMultiplier);
				} else
			        strTemp = FormatUtils.formatShortAmount(this.currentStock.amount);
				
					
				// A formatted zero is shown as a single dash. Volume and inner/outer volume below
				// follow the same rule.
				if("0".equals(strTemp)){
					strTemp="-";
				}

				this.fschartCjlView.setText(strTemp);
			
				
				if (isSpecialMarket == 0) {
			        strTemp = FormatUtils.formatShortAmount(this.currentStock.volume);
			        strTemp = FormatUtils.formatTurnover(this.currentStock.volume, decimalPlaces, false, currencyMultiplier);
				} else
			        strTemp = FormatUtils.formatShortAmount(this.currentStock.volume);
				if("0".equals(strTemp)){
					strTemp="-";
				}
				this.headCjlView.setText(strTemp);
			
				// Inner and outer volume use formatAmountUnit with no decimals in non-special
				// markets. Special markets show the raw numbers.
				if (isSpecialMarket == 0) {
			        strTemp = FormatUtils.formatAmountUnit(this.currentStock.innerVolume, 0,
							false, currencyMultiplier);
					if("0".equals(strTemp)){
						strTemp="-";
					}
			        this.fschartNpView.setText(strTemp);
			        
			        strTemp = FormatUtils.formatAmountUnit(this.currentStock.outerVolume, 0,
							false, currencyMultiplier);
					if("0".equals(strTemp)){
						strTemp="-";
					}
			        this.fschartWpView.setText(strTemp);
				} else {
			    	this.fschartNpView.setText(String.valueOf(this.currentStock.innerVolume));
			    	this.fschartWpView.setText(String.valueOf(this.currentStock.outerVolume));
				}

				// High and low are coloured by their sign against the reference, the same way as
				// the latest price.
				String zg = FormatUtils.formatChange(this.currentStock.highPrice,referencePrice, decimalPlaces);
				zg = applyChangeColor(this.fschartZgView, zg);
				this.fschartZgView.setText(zg);

				String zd = FormatUtils.formatChange(this.currentStock.lowPrice,referencePrice, decimalPlaces);
				zd = applyChangeColor(this.fschartZdView, zd);
				this.fschartZdView.setText(zd);

				// 换手率 / 金额
				if(arrayIndex==4){
					hslTextView.setText(R.string.hq_jine);
					String sw = "";
					if (isSpecialMarket == 0) {
						sw = FormatUtils.formatTurnover(this.currentStock.amount, decimalPlaces, false, currencyMultiplier);
				} else
					sw = String.valueOf(this.currentStock.amount);
					if("0".equals(sw)){
						sw = "-";
					}
					headHslView.setText(sw);
				}else{
					hslTextView.setText(R.string.huangshoulv);
					if(this.currentStock.turnoverRate==0){
						headHslView.setText("-");
				}else{
					headHslView.setText(FormatUtils.formatFloat(currentStock.turnoverRate,decimalPlaces)+"%");
				}
			}
			// Market code "P" overrides both branches: the amount is written, then the label and
			// value are hidden. resetQuoteDisplay shows them again.
			if("P".equals(FormatUtils.toMarketCode(currentStock.stockType))){
					hslTextView.setText(R.string.hq_jine);
					String sw = "";
					if (isSpecialMarket == 0) {
					sw = FormatUtils.formatTurnover(this.currentStock.amount, decimalPlaces, false, currencyMultiplier);
				} else
					sw = String.valueOf(this.currentStock.amount);
					if("0".equals(sw)){
						sw = "-";
					}
					headHslView.setText(sw);
					hslTextView.setVisibility(View.GONE);
					headHslView.setVisibility(View.GONE);
				}
			}
		} else {
			// The outer check failed, so all header and order-book fields return to dashes or
			// blanks.
			this.resetQuoteDisplay();
		}
		}
	
	/**
     * 获取股票代码
     */
	final String getStockCode() {
        // Reads the page's own snapshot, so it returns the code from the last copyFrom, not the
        // dispatcher's live value.
        return FormatUtils.stripBracketPrefix(this.currentStock.code);
	}

	/**
	 * 显示重新登录提示框
	 */
	public final void showReloginDialog(){
		// Button 0 gets a LogoutClickListener and button 1 a DismissClickListener. The dialog
		// instance is kept in the dialog field.
		this.dialog = new MultiButtonDialog(this);
        this.dialog.setTitleText(getString(R.string.system_notice));
        this.dialog.setContentText(getString(R.string.reloginnotice));
        this.dialog.configureButton(0,null,new LogoutClickListener(this));
        this.dialog.configureButton(1,null,new DismissClickListener(this));
		this.dialog.show();
	}

	@Override
	public final void handleAction(int action) {
		// Stays 2 unless action 4096 finds a symbol other than "HSI", in which case the
		// instrument's own decimals are used.
		byte decimal = 2;
		// The parent class handles the action first, and this page's own handling follows.
		super.handleAction(action);
		switch(action) {
		// Action 6 selects by the high byte of requestMode. For example, a requestMode of 33793
		// masks to 33792 and refreshes the intraday view and header.
		case 6:
			// 行情自动刷新
			switch (MessageDispatcher.getInstance().requestMode & 0xff00) {
			case 33792:  //走势图刷新
				Log.e("trace","走势刷新");
				if(fsQuoteView!=null){
					// cancelClose runs before the intraday refresh here and before the K-line
					// refresh in action 16.
					TaskTimer.cancelClose();
				fsQuoteView.refresh();
				updateQuoteData();
				}
				break;
			case 35072: // K线刷新
				if(klineQuoteView!=null){
				klineQuoteView.refresh();
				updateQuoteData();
				}
				break;
			// These modes forward to whichever embedded activity is current. A child of any other
			// type is ignored.
			case 36608:
			case 37120: {
				Activity child = this.localActivityManager.getCurrentActivity();
				if (child instanceof DealDetailActivity)
					((DealDetailActivity) child).showDeals();
				else if (child instanceof DLSActivity)
					((DLSActivity) child).showData();
				break;
			}
			default:
				break;
			}
			break;
		case 9: {
			// 走势图刷新
			Log.e("trace","走势刷新22");
			// Action 9 redraws only the intraday chart and leaves the header untouched.
			if(fsQuoteView!=null){
			fsQuoteView.refresh();
			}
			break;
		}
		case 16: {
			// k线图数据刷新
			Log.e("trace","K线刷新");
			if(klineQuoteView!=null){
				TaskTimer.cancelClose();
			klineQuoteView.refresh();
			}
			break;
		}
		case 81:
			// Action 81 shows the reconnect dialog.
			DialogHelper.showReconnectDialog(this);
			break;
		case 89: {
			// The header is redrawn first. That also refreshes currentStock from newQuote, and the
			// order book below reads that copy.
			updateQuoteData();

			// An unusable instrument clears the header and the order book, and the action stops
			// here.
			if (!FormatUtils.isUsable(this.quoteManager.currentStock)) {
				this.resetQuoteDisplay();
				break;
			}
			QuoteStatus statusQuote = MarketRegistry.getInstance().findMarket(this.currentStock.key.marketId);
			if (statusQuote != null) {
				// 买卖5档报价实时更新
				byte decimalPlaces = this.currentStock.decimals;
				short currencyMultiplier = statusQuote.volumeUnit;
				// Order-book prices are coloured against preClose, not against the settle-aware
				// reference used in the header.
				float preClose = this.currentStock.preClose;
				String buy1Price = "";
				// A level is filled only when buyCount or sellCount exceeds its index. For
				// example, buyCount 3 fills buy levels one to three and leaves four and five as
				// "". applyChangeColor returns that as null, and setText(null) shows an empty
				// field.
				if (currentStock.buyCount != 0)
					buy1Price = FormatUtils.formatChange(currentStock.buyLevels[0].price, preClose, decimalPlaces);
				this.buy1PriceView.setText(applyChangeColor(this.buy1PriceView, buy1Price));
				
				String buy1Qty = "";
				if (currentStock.buyCount != 0)
					buy1Qty = FormatUtils.formatAmount(currentStock.buyLevels[0].volume, 0, true, currencyMultiplier);
				Log.e("买卖盘更新",buy1Qty+"买一量");
				this.buy1CountView.setText(buy1Qty);

				String sell1Price = "";
				if (currentStock.sellCount != 0)
					sell1Price = FormatUtils.formatChange(currentStock.sellLevels[0].price, preClose, decimalPlaces);
				
				this.sell1PriceView.setText(applyChangeColor(this.sell1PriceView, sell1Price));
				String sell1Qty = "";
				if (currentStock.sellCount != 0)
					sell1Qty = FormatUtils.formatAmount(currentStock.sellLevels[0].volume, 0, true, currencyMultiplier);
				this.sell1CountView.setText(sell1Qty);
				
				// In channel "0", stockType 2002, 2003 and 2004 show only the first level, and
				// levels two to five are cleared.
				if("0".equals(AppConfig.channel) && (quoteManager.currentStock.stockType==2002||quoteManager.currentStock.stockType==2003||quoteManager.currentStock.stockType==2004)){
					// 只显示第一档
					clearOrderBook(false);
				}else{
				String buy2Price = "";
				if (currentStock.buyCount > 1)
					buy2Price = FormatUtils.formatChange(currentStock.buyLevels[1].price, preClose, decimalPlaces);
				this.buy2PriceView.setText(applyChangeColor(this.buy2PriceView, buy2Price));
				String buy2Qty = "";
				if (currentStock.buyCount > 1)
					buy2Qty = FormatUtils.formatAmount(currentStock.buyLevels[1].volume, 0, true, currencyMultiplier);
				this.buy2CountView.setText(buy2Qty);

				String sell2Price = "";
				if (currentStock.sellCount > 1)
					sell2Price = FormatUtils.formatChange(currentStock.sellLevels[1].price, preClose, decimalPlaces);
				this.sell2PriceView.setText(applyChangeColor(this.sell2PriceView, sell2Price));
				String sell2Qty = "";
				if (currentStock.sellCount > 1)
					sell2Qty = FormatUtils.formatAmount(currentStock.sellLevels[1].volume, 0, true, currencyMultiplier);
				this.sell2CountView.setText(sell2Qty);

				String buy3Price = "";
				if (currentStock.buyCount > 2)
					buy3Price = FormatUtils.formatChange(currentStock.buyLevels[2].price, preClose, decimalPlaces);
				this.buy3PriceView.setText(applyChangeColor(this.buy3PriceView, buy3Price));
				String buy3Qty = "";
				if (currentStock.buyCount > 2)
					buy3Qty = FormatUtils.formatAmount(currentStock.buyLevels[2].volume, 0, true, currencyMultiplier);
				this.buy3CountView.setText(buy3Qty);

				String sell3Price = "";
				if (currentStock.sellCount > 2)
					sell3Price = FormatUtils.formatChange(currentStock.sellLevels[2].price, preClose, decimalPlaces);
				this.sell3PriceView.setText(applyChangeColor(this.sell3PriceView, sell3Price));
				String sell3Qty = "";
				if (currentStock.sellCount > 2)
					sell3Qty = FormatUtils.formatAmount(currentStock.sellLevels[2].volume, 0, true, currencyMultiplier);
				this.sell3CountView.setText(sell3Qty);

				String buy4Price = "";
				if (currentStock.buyCount > 3)
					buy4Price = FormatUtils.formatChange(currentStock.buyLevels[3].price, preClose, decimalPlaces);
				this.buy4PriceView.setText(applyChangeColor(this.buy4PriceView, buy4Price));
				String buy4Qty = "";
				if (currentStock.buyCount > 3)
					buy4Qty = FormatUtils.formatAmount(currentStock.buyLevels[3].volume, 0, true, currencyMultiplier);
				this.buy4CountView.setText(buy4Qty);

				String sell4Price = "";
				if (currentStock.sellCount > 3)
					sell4Price = FormatUtils.formatChange(currentStock.sellLevels[3].price, preClose, decimalPlaces);
				this.sell4PriceView.setText(applyChangeColor(this.sell4PriceView, sell4Price));
				String sell4Qty = "";
				if (currentStock.sellCount > 3)
					sell4Qty = FormatUtils.formatAmount(currentStock.sellLevels[3].volume, 0, true, currencyMultiplier);
				this.sell4CountView.setText(sell4Qty);

				String buy5Price = "";
				if (currentStock.buyCount > 4)
					buy5Price = FormatUtils.formatChange(currentStock.buyLevels[4].price, preClose, decimalPlaces);
				this.buy5PriceView.setText(applyChangeColor(this.buy5PriceView, buy5Price));
				String buy5Qty = "";
				if (currentStock.buyCount > 4)
					buy5Qty = FormatUtils.formatAmount(currentStock.buyLevels[4].volume, 0, true, currencyMultiplier);
				this.buy5CountView.setText(buy5Qty);

				String sell5Price = "";
				if (currentStock.sellCount > 4)
					sell5Price = FormatUtils.formatChange(currentStock.sellLevels[4].price, preClose, decimalPlaces);
				this.sell5PriceView.setText(applyChangeColor(this.sell5PriceView, sell5Price));
				String sell5Qty = "";
				if (currentStock.sellCount > 4)
					sell5Qty = FormatUtils.formatAmount(currentStock.sellLevels[4].volume, 0, true, currencyMultiplier);
				this.sell5CountView.setText(sell5Qty);
				}
			}
			break;
		}
		// Action 870 wakes a locked screen and waits 500 ms on this thread, plays the alarm,
		// vibrates for 500 ms, and finally shows alert 424.
		case 870: {
			Log.e("消息对话框","消息对话框");
			Context context = getApplicationContext();
			if (!isScreenUnlocked(context)) {
				wakeScreen();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			playAlarm(context);
			vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);                
			vibrator.vibrate(500); 
			showAlert(424);
			break;
		}
		// Action 871 shows alert 2 before the wake, alarm and vibration, the reverse of action
		// 870's order.
		case 871: {
			showAlert(2);

			Context context = getApplicationContext();
			if (!isScreenUnlocked(context)) {
				wakeScreen();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			playAlarm(context);
			vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);                
			vibrator.vibrate(500); 
			break;
		}
		case 882:
		Log.e("左右切换商品刷新完成","左右切换商品刷新完成");
		// After the instrument switch has been refreshed, message 87 goes to the dispatcher's
		// request handler.
		quoteManager.requestHandler.send(87);
			break;
	case 4096: { // 财务数据刷新
			// Non-stock instruments hide the PE, market-value and float-value rows, then fall
			// through to hide the 52-week row.
			if (!FormatUtils.isStockType(this.quoteManager.currentStock.stockType)) {
				sylLayout.setVisibility(View.GONE);
				szLayout.setVisibility(View.GONE);
				ltszLayout.setVisibility(View.GONE);
			} else {
				sylLayout.setVisibility(View.VISIBLE);
				szLayout.setVisibility(View.VISIBLE);
				ltszLayout.setVisibility(View.VISIBLE);
				layout52.setVisibility(View.VISIBLE);
				FinanceData data = this.quoteManager.dataHandler.financeData;
				Log.e("tracer", "显示单位：" + data.displayUnit);
				StockQuote stock = this.quoteManager.currentStock;
				if (stock == null) {
					break;
				}
				QuoteStatus status = MarketRegistry.getInstance().findMarket(stock.key.marketId);
				if (status == null) {
					break;
				}

				// 恒生指数固定两位小数
				if(!FormatUtils.bytesToText(MessageDispatcher.getInstance().currentStock.key.symbol).trim().equals("HSI")){
					decimal = stock.decimals;
				}

				short scale = status.volumeUnit;

				// Zero market values are shown as "-". The PE ratio below follows the same rule.
				String szpx = FormatUtils.formatAmountUnit(data.totalMarketValue, decimal, false, scale);
				if ("0".equals(szpx)) {
					szpx = "-";
				}
				fschartSzView.setText(szpx);
				String ltszpx = FormatUtils.formatAmountUnit(data.floatMarketValue, decimal, false, scale);
				if ("0".equals(ltszpx)) {
					ltszpx = "-";
				}
				fschartLtszView.setText(ltszpx);

				String sylStr = FormatUtils.formatFloat(data.peRatio, decimal);
				if ("0".equals(sylStr)) {
					sylStr = "-";
				}
				fschartSylView.setText(sylStr);
			
				// Only the two 52-week stock types leave the row visible, showing "low~high".
				// Every other stock falls through to hide layout52.
				if(stock.stockType==40000||stock.stockType==-25536){
					layout52.setVisibility(View.VISIBLE);
					fschart52WeekView.setText(FormatUtils.formatDouble(data.week52Low, decimal)+"~"+FormatUtils.formatDouble(data.week52High, decimal));
					break;
				}
			}
			layout52.setVisibility(View.GONE);
			break;
		}
		// 左右切换商品
		case 14199: {
			// Order matters. The watch-list label and snapshot are refreshed and the fields reset
			// before the titles and notices are rebuilt for the new instrument.
			Log.e("左右切换商品","MESSAGE_GZ_CHANGEVIEW");
			this.refreshFavoriteButton();
			this.currentStock.copyFrom(this.quoteManager.currentStock);
			this.resetQuoteDisplay();
			this.titleView.setText(FormatUtils.bytesToString(this.quoteManager.currentStock.getName()));
			System.out.println("MESSAGE_GZ_CHANGEVIEW"+FormatUtils.bytesToString(this.quoteManager.currentStock.getName()));
			this.subTitleView.setText(FormatUtils.stripBracketPrefix(this.quoteManager.currentStock.code));
			updateNoticeVisibility();

			// Clicking the K-line or intraday radio button hands the view switch to the
			// TabCheckListener set on the group in onCreate.
			if(!FormatUtils.isUsable(this.quoteManager.currentStock)){
				findViewById(R.id.kx_btn).performClick();
			}else{
				findViewById(R.id.fs_btn).performClick();
			}
			
			// Compares the full requestMode, unmasked, so only exactly 33792 re-lays out the page
			// for the new market.
			switch(MessageDispatcher.getInstance().requestMode){
			case 33792:
				refreshLayoutByMarket();
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 资讯标签点击，根据点击的标签切换对应的内容显示
	 * @param clickedButton 被点击的标签
	 */
	protected final void onTabClick(final View clickedButton) {
		// The title highlight changes first, so it moves even for ids that do nothing below.
		this.titleSwitcher.change(clickedButton);
		switch (clickedButton.getId()) {
		case R.id.news_tv_layout:
		case R.id.news_tv:
		case R.id.news_bar:
			this.f10Container.setVisibility(View.GONE);
			this.f10WebContainer.setVisibility(View.VISIBLE);
				// News uses type 1 and main business below uses type 3, both with page size 20,
				// and both remember the current code before loading F10_URL.
				this.newsType=1;
				this.newsPageSize=20;
				stockCodeCache=getStockCode();
				loadF10Url(F10_URL);
			break;
		case R.id.major_business:
		case R.id.major_business_bar:
			this.f10Container.setVisibility(View.GONE);
			this.f10WebContainer.setVisibility(View.VISIBLE);
				this.newsType=3;
				this.newsPageSize=20;
				stockCodeCache=getStockCode();
				loadF10Url(F10_URL);
			break;
		case R.id.notification_psw_layout:
		case R.id.notification_psw:
		case R.id.notification_bar:
			// An existing notice tab only requests news for the current code. Otherwise one is
			// built with the notice label text and the fixed arguments shown.
			if(this.noticeTab!=null && this.noticeTab.getF10Activity()!=null){
				this.noticeTab.requestNews(this.getStockCode());
			}else{
				this.noticeTab = new F10NewsTab(this,this.localActivityManager,
						"f10_notice","Wrw_exch_news",this.notificationTv.getText().toString(),"50","50");
			}
			this.f10WebContainer.setVisibility(View.GONE);
			this.f10Container.setVisibility(View.VISIBLE);
			// The native container holds only the notice tab's view, and F10CategoryHolder
			// receives that tab's category.
			this.f10Container.removeAllViews();
			this.f10Container.addView(noticeTab.getView());
			F10CategoryHolder.instance.update(noticeTab.getF10Activity().getCategory());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 进入交易
	 */
	protected final boolean startTrade(String priceFlag) {
		boolean result = false;
		// The return value is discarded. The lines below read quoteManager.currentStock directly.
		quoteManager.getCurrentStock();
		// An empty market code means trading is not offered. A short toast appears and false is
		// returned.
		if ("".equals(FormatUtils.toMarketCode(quoteManager.currentStock.stockType)))// 没找到市场
		{
			Toast.makeText(this, this.getString(R.string.trade_forbidden),
					Toast.LENGTH_SHORT).show();
			return result;
		}
		// 根据当前股票组装下单信息
		OrderStockInfo stockInfo = quoteManager.buildStockInfo();
		// A null order from buildStockInfo returns false without any message.
		if (stockInfo != null) {
			Log.e("进入交易",""+FormatUtils.bytesToString(quoteManager.currentStock.getName()));
			tradeManager.setOrder(stockInfo);
			// The exchange code and price flag are stored in TradeClient statics for the trade
			// pages to read.
			TradeClient.exchangeCode = FormatUtils.toMarketCode(quoteManager.currentStock.stockType);
			TradeClient.priceFlag = priceFlag;
			// 检测是否已经登录
			if (!tradeManager.sessionValid) {
				// Without a valid session the login page opens with the left-push animation, and
				// the order set above stays stored in tradeManager.
				Intent intent = new Intent(this, TradeLoginPage.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {

                // Both quote flags are cleared before the main trade page opens on top of a
                // cleared back stack.
                QuoteConfig.isConnected=false;
                QuoteConfig.isPaused=false;

				Intent intent = new Intent(this, TradeMainPage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			// True means an order was set and a page was opened, whether login or main.
			result = true;
		}
		return result;
	}

	/** 根据是否已在自选中刷新按钮文字 */
	public final void refreshFavoriteButton() {
		
		// The label reflects the dispatcher's current membership: remove when listed, add when
		// not.
		if (this.quoteManager.isInWatchList()) {
			this.addWatchButton.setText(R.string.pop_del_mystock);
		} else {
			this.addWatchButton.setText(R.string.jrzx);
		}
	}

	// 切换界面：分时、K线、成交明细、大单
	public final void switchChartType(final int reqMode) {
		// Message 86 is sent before every switch, including unknown modes that do nothing else.
		this.quoteManager.requestHandler.send(86);
		switch (reqMode) {
		case 33792: {
			currentChartType = 33792;
			this.quoteManager.requestMode = 33792;
			this.fsQuoteView.request();
			break;
		}
		case 35072: {
			currentChartType = 35072;
			this.quoteManager.requestMode = 35072;
			// The K-line request asks for QuoteConfig.pageSize bars.
			this.klineQuoteView.requestKLine(QuoteConfig.pageSize);
			break;
		}
		case 36608: {
			// Mode 36608 leaves currentChartType and requestMode unchanged and only asks a current
			// DealDetailActivity for deal details.
			Activity localActivity = this.localActivityManager
					.getCurrentActivity();
			// 成交明细
			if (localActivity instanceof DealDetailActivity) {
				DealDetailActivity activity = (DealDetailActivity) localActivity;
				activity.requestDealDetail();
			}
			break;
		}
		case 37120: {
			// Mode 37120 records itself and then asks a current DLSActivity to send its request.
			// Any other child is ignored.
			currentChartType = 37120;
			this.quoteManager.requestMode = 37120;
			Activity localActivity = this.localActivityManager
					.getCurrentActivity();
			if (localActivity instanceof DLSActivity) {
				DLSActivity activity = (DLSActivity) localActivity;
				activity.sendRequest();
			}
			break;
		}
		default:
			break;
		}
	}

	/** 左右切换商品前显示进度 */
	final void beforePageSwitch() {
		// Sends the same message 86 that switchChartType sends before each view switch.
		this.quoteManager.requestHandler.send(86);
	}

	/**
	 * 重置行情显示
	 */
	public final void resetQuoteDisplay() {
		// Price, change and percent show "--" in white. The other header fields show a single "-".
		this.stockPriceView.setText("--");		
		Log.e("initData()", "----------");
		this.stockZdView.setText("--");
		this.stockZdfView.setText("--");
		this.stockPriceView.setTextColor(Color.WHITE);
		this.stockZdView.setTextColor(Color.WHITE);
		this.stockZdfView.setTextColor(Color.WHITE);

		fschartZgView.setTextColor(Color.WHITE);
		fschartZdView.setTextColor(Color.WHITE);

		this.headZsView.setText("-");
		this.headJkView.setText("-");
		this.fschartCjlView.setText("-");
		this.headCjlView.setText("-");
		this.fschartNpView.setText("-");
		this.fschartWpView.setText("-");
		this.fschartSylView.setText("-");
		fschartZgView.setText("-");
		fschartZdView.setText("-");
		fschart52WeekView.setText("-");
		// The label follows marketType: amount for type 4, turnover rate otherwise.
		if(marketType==4){
			hslTextView.setText(R.string.hq_jine);
		headHslView.setText("-");	
		}else{
			hslTextView.setText(R.string.huangshoulv);
			headHslView.setText("-");
		}    
		// The row is made visible again here, which reverses the hiding done for market code "P"
		// in updateQuoteData.
		hslTextView.setVisibility(View.VISIBLE);
		headHslView.setVisibility(View.VISIBLE);
		// Market codes "P", "5" and "6" hide the turnover and amount row after resetting it.
		if("P".equals(FormatUtils.toMarketCode(currentStock.stockType))||"5".equals(FormatUtils.toMarketCode(currentStock.stockType))||"6".equals(FormatUtils.toMarketCode(currentStock.stockType))){
			hslTextView.setText(R.string.hq_jine);
			headHslView.setText("-");
			hslTextView.setVisibility(View.GONE);
			headHslView.setVisibility(View.GONE);
		}
		// Clears all five order-book levels, including level one.
		clearOrderBook(true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back key event, down or up, finishes the page. onKeyDown does the same, and the
		// event still goes to super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			finish();				
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final int dpToPx(int dp) {
		// Converts through the display density and truncates. For example, 16 dp at density 2.0 is
		// 32 px, and at density 1.5 it is 24 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				this.getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		   case R.id.left_btn:
			   // Spins the left button and re-requests whatever view currentChartType names.
			   this.leftButton.startAnimation(rotateAnimation);
			   switchChartType(currentChartType);
			 break;
		  case R.id.add_zx:
			 // Toggles watch-list membership through the dispatcher and sets the matching label
			 // without asking the dispatcher again.
			 if(this.quoteManager.isInWatchList()){
				 MessageDispatcher.getInstance().removeCurrentStock();
				 this.addWatchButton.setText(R.string.jrzx);
				 break;
			 }
			 MessageDispatcher.getInstance().addCurrentStock();
			 this.addWatchButton.setText(R.string.pop_del_mystock);
		    break;
		  case R.id.change_yj:
			  // Opens the alert editor with the bracket-stripped code and the decoded name of the
			  // page's snapshot.
			  Intent warningIntent=new Intent(this,EditStockWarningPage.class);
			  warningIntent.putExtra("code", FormatUtils.stripBracketPrefix(this.currentStock.code));
			  warningIntent.putExtra("name", FormatUtils.bytesToString(this.currentStock.getName()));
			  this.startActivity(warningIntent);
			break;
		case R.id.back_btn_layout:
		  case R.id.back_btn:
			finish();
			 break;
		  case R.id.search_btn:
			  // The search page is opened with NO_HISTORY and CLEAR_TOP flags.
			  Intent intent = new Intent(StockDetailPage.this,SearchActivity.class);
			  intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  this.startActivity(intent);
			 break;
		  default:
			 break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Registered here and removed again in onDestroy.
        CrashApplication.addActivity(this);

		this.quoteManager = MessageDispatcher.getInstance();

		// When newQuote is null, currentStock stays a fresh StockQuote, and its market lookup
		// below then decides marketType.
		if(this.quoteManager.newQuote!=null){
			this.currentStock.copyFrom(this.quoteManager.newQuote);
		}

		// The static view type is reset on every creation, so a new page starts on the intraday
		// mode.
		currentChartType=33792;

		this.tradeManager = TradeClient.getInstance();

		// From this point the page receives the dispatcher's callbacks. onPause clears it and
		// onResume sets it again.
		this.quoteManager.setListener(this);

		this.localActivityManager = this.getLocalActivityManager();
		QuoteStatus statusQuote = MarketRegistry.getInstance().findMarket(this.currentStock.key.marketId);
		if (statusQuote != null) {
			this.marketType = FormatUtils.toCodeIndex(statusQuote.type);
		}
		

		// Same width rule as refreshLayoutByMarket. wideInfoWidth is set from the wide value for
		// every market type.
		if (this.marketType == 4) {
			GlobalSettings.chartWidth = GlobalSettings.screenWidth
					- dpToPx(16);
			GlobalSettings.infoWidth = dpToPx(this.wideInfoWidthDp);
		} else {
			GlobalSettings.chartWidth = GlobalSettings.screenWidth
					- dpToPx(sidePanelWidthDp);
			GlobalSettings.infoWidth = dpToPx(infoWidthDp);
		}
		GlobalSettings.wideInfoWidth = dpToPx(wideInfoWidthDp);

		// The URL is read from resources before any tab can use it.
		F10_URL = getString(R.string.f10_url);
		this.setContentView(R.layout.new_stock_detail_page);
		this.quoteManager.requestMode = 33792;


		this.layoutInflater = LayoutInflater.from(this);

		this.chartContainer = (LinearLayout) this
				.findViewById(R.id.chart_container);
		// The container is emptied before the intraday layout is added. The layout is inflated
		// without a parent, so MATCH_PARENT params are set explicitly.
		this.chartContainer.removeAllViews();

		this.fschartView = (LinearLayout) this.layoutInflater.inflate(
				R.layout.new_fschart_layout, null);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.fschartView.setLayoutParams(layoutParam);
		chartContainer.addView(fschartView);

		this.backButton = (Button) this.findViewById(R.id.back_btn);
		this.backButtonLayout = (FrameLayout) this.findViewById(R.id.back_btn_layout);
		this.searchButton = (Button) this.findViewById(R.id.search_btn);
		this.leftButton = (Button) this.findViewById(R.id.left_btn);
		// The left button is made visible and wired to onClick, which re-requests the current
		// view.
		this.leftButton.setVisibility(View.VISIBLE);

		this.backButton.setOnClickListener(this);
		this.backButtonLayout.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);

		this.titleView = (TextView) this.findViewById(R.id.title_view);
		this.titleView.setText(FormatUtils.bytesToString(this.currentStock.getName()));
		System.out.println("initView"+FormatUtils.bytesToString(this.currentStock.getName()));
		this.subTitleView = (TextView) this.findViewById(R.id.sub_title_view);
		
		this.subTitleView.setVisibility(View.VISIBLE); 
		this.subTitleView.setText(FormatUtils.stripBracketPrefix(this.currentStock.code));

		// 分时图 / K线图
		this.fsQuoteView = (JViewQuote) this.findViewById(R.id.fs_View);
		this.klineQuoteView = (JViewQuote) this.findViewById(R.id.kx_View);

		this.newsTv = (TextView) this.findViewById(R.id.news_tv);
		this.newsBar = (TextView) this.findViewById(R.id.news_bar);
		this.notificationTv=(TextView) this.findViewById(R.id.notification_psw);
		this.notificationBar=(TextView) this.findViewById(R.id.notification_bar);
		this.financeTv = (TextView) this.findViewById(R.id.finance_tv);
		this.financeBar = (TextView) this.findViewById(R.id.finance_bar);
		this.majorBusinessTv = (TextView) this.findViewById(R.id.major_business);
		this.majorBusinessBar = (TextView) this.findViewById(R.id.major_business_bar);
		this.yanbaoTv = (TextView) this.findViewById(R.id.yanbao_tv);
		this.yanbaoBar = (TextView) this.findViewById(R.id.yanbao_bar);
		this.jiankuangTv = (TextView) this.findViewById(R.id.jiankuang_tv);
		this.jiankuangBar = (TextView) this.findViewById(R.id.jiankuang_bar);

		this.changeWarningButton = (Button) this.findViewById(R.id.change_yj);
		this.addWatchButton = (Button) this.findViewById(R.id.add_zx);
		this.buyButton = (Button) this.findViewById(R.id.stock_buy_btn);
		this.sellButton = (Button) this.findViewById(R.id.stock_sell_btn);
		

		this.changeWarningButton.setOnClickListener(this);
		this.addWatchButton.setOnClickListener(this);
		// Buy and sell each get their own StockTradeClickListener instance.
		this.buyButton.setOnClickListener(new StockTradeClickListener(this));
		this.sellButton.setOnClickListener(new StockTradeClickListener(this));

		this.fskxRadioGroup = (RadioGroup) this.findViewById(R.id.fskx_rg);
		this.fsRadio = (RadioButton) this.findViewById(R.id.fs_btn);
		this.fsRadio.setBackgroundResource(R.color.hq_all_bg);
		// The intraday radio starts highlighted to match the initial intraday mode.
		this.fsRadio.setTextColor(0xFF3B95FF);

		this.klineRadio = (RadioButton) this.findViewById(R.id.kx_btn);
		this.dlsRadio = (RadioButton) this.findViewById(R.id.dls_btn);
		this.cjmxRadio = (RadioButton) this.findViewById(R.id.cjmx_btn);
		
		this.fschart52WeekView=(TextView)this.findViewById(R.id.fschart_52zhou);
		this.layout52=(LinearLayout)this.findViewById(R.id.layout_52);
		this.sylLayout =(LinearLayout)this.findViewById(R.id.syl_layout);
		this.szLayout=(LinearLayout)this.findViewById(R.id.sz_layout);
		this.ltszLayout=(LinearLayout)this.findViewById(R.id.ltsz_layout);
		this.layoutCall=(LinearLayout)this.findViewById(R.id.layout_call);
		this.tvCall=(TextView)this.findViewById(R.id.tv_call);
		// Channel "1" uses the hq_notice1 text on the service-call row. Every other channel uses
		// hq_notice.
		if("1".equals(AppConfig.channel)){
			this.tvCall.setText(R.string.hq_notice1);
		}else{
			this.tvCall.setText(R.string.hq_notice);
		}
		this.layoutCall.setOnClickListener(new ServiceCallClickListener(this));
		this.fskxRadioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		
		// This replaces the page listener given to backButton earlier in this method.
		// backButtonLayout still uses onClick.
		this.backButton.setOnClickListener(new BackButtonListener(this));
		
		this.ysNoticeLayout=(RelativeLayout)this.findViewById(R.id.layout_ys);
		this.indexLayout=(RelativeLayout)this.findViewById(R.id.layout_zs);
		this.loginTextView = (TextView)this.findViewById(R.id.textview1);
		this.registerTextView = (TextView)this.findViewById(R.id.textview2);
		this.noticeView=(TextView)this.findViewById(R.id.notice);
		this.hqUsNoticeView=(TextView)this.findViewById(R.id.hq_us_notice);
		this.hqRightNoticeView=(TextView)this.findViewById(R.id.hq_Right_notice);


		// The error code decides which of the two notice texts appears. The right notice is made
		// non-focusable in both branches.
		if(TradeConnection.lastError.equals("8500")){
			this.hqRightNoticeView.setVisibility(View.VISIBLE);
			this.hqUsNoticeView.setVisibility(View.GONE);
			this.hqRightNoticeView.setFocusable(false);
		}else{
			this.hqRightNoticeView.setVisibility(View.GONE);
			this.hqUsNoticeView.setVisibility(View.VISIBLE);
			this.hqRightNoticeView.setFocusable(false);
		}


        // The login text shows the logout string when registered and the login string otherwise.
        if(LoginState.registered){
			this.loginTextView.setText(this.getString(R.string.dengchu));
        }else{
			this.loginTextView.setText(this.getString(R.string.denglu));
        }

		this.loginTextView.setOnClickListener(new BackToMainListener(this));
		this.registerTextView.setOnClickListener(new MianZeClickListener(this));
		this.hqUsNoticeView.setOnClickListener(new HQRightClickListener(this));

		this.parentScroll = (MyScrollView) this.findViewById(R.id.parent_sv);

		this.fschartInfoPart1 = (LinearLayout) this
				.findViewById(R.id.fschart_info_part1);
		this.fschartInfoPart2 = (LinearLayout) this
				.findViewById(R.id.fschart_info_part2);

		this.stockInfoLayout = (LinearLayout) this.findViewById(R.id.stock_info_layout);
		this.topLayout = (LinearLayout) this.findViewById(R.id.top_layout);
		this.wholeLayout = (LinearLayout) this.findViewById(R.id.whole_layout);
	    this.touchListener = new StockSwipeListener(this);
		this.wholeLayout.setOnTouchListener(this.touchListener);

		this.topDetailLayout = (LinearLayout) this
				.findViewById(R.id.topdetail_layout);
		this.zsInfoLayout = (LinearLayout) this.findViewById(R.id.zs_info_layout);

		this.stockPriceView = (TextView) this.findViewById(R.id.stock_price);
		this.stockZdView = (TextView) this.findViewById(R.id.stock_zd);
		this.stockZdfView = (TextView) this.findViewById(R.id.stock_zdf);

		this.headZsView = (TextView) this.findViewById(R.id.head_zs);
		this.headCjlView = (TextView) this.findViewById(R.id.head_cjl);
		this.headJkView = (TextView) this.findViewById(R.id.head_jk);
		this.headHslView = (TextView) this.findViewById(R.id.head_hsl);
		this.cjlTextView=(TextView)this.findViewById(R.id.cjl_text);
		this.hslTextView=(TextView)this.findViewById(R.id.hsl_text);
		this.headZgzsView = (TextView) this.findViewById(R.id.head_zgzs);
		this.headZdzsView = (TextView) this.findViewById(R.id.head_zdzs);

		// Header fields are looked up inside their containers, and only when the container exists.
		if (this.fschartInfoPart1 != null) {
			this.fschartZgView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_zg);
			this.fschartZdView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_zd);
			this.fschartWpView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_wp);
			this.fschartNpView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_np);
			this.fschartCjlView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_cjl);
			this.fschartSylView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_syl);
			
			this.fschartSzView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_sz);
			this.fschartLtszView = (TextView) this.fschartInfoPart1
					.findViewById(R.id.fschart_ltsz);
		}
		if (this.fschartInfoPart2 != null) {
			// 五档行情
			this.buy1PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_1_price);
			this.buy2PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_2_price);
			this.buy3PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_3_price);
			this.buy4PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_4_price);
			this.buy5PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_5_price);
			this.buy1CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_1_count);
			this.buy2CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_2_count);
			this.buy3CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_3_count);
			this.buy4CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_4_count);
			this.buy5CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.buy_5_count);

			this.sell1PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_1_price);
			this.sell2PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_2_price);
			this.sell3PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_3_price);
			this.sell4PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_4_price);
			this.sell5PriceView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_5_price);
			this.sell1CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_1_count);
			this.sell2CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_2_count);
			this.sell3CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_3_count);
			this.sell4CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_4_count);
			this.sell5CountView = (TextView) this.fschartInfoPart2
					.findViewById(R.id.sell_5_count);
		}

		// 相关资讯
		this.f10Container = (F10FrameLayout)this.findViewById(R.id.f10_container_layout);
		this.f10WebContainer = (FrameLayout) this.findViewById(R.id.f10_container_layout2);
		this.f10TitleBar=(LinearLayout)this.findViewById(R.id.f10_title_bar1);

		// The profile and finance labels go to f10ClickListener, and all other F10 labels go to
		// clickListener.
		this.jiankuangTv.setOnClickListener(this.f10ClickListener);
		this.jiankuangBar.setOnClickListener(this.f10ClickListener);
		this.financeTv.setOnClickListener(this.f10ClickListener);
		this.financeBar.setOnClickListener(this.f10ClickListener);
		
		this.newsTv.setOnClickListener(this.clickListener);
		this.newsBar.setOnClickListener(this.clickListener);
		this.notificationTv.setOnClickListener(this.clickListener);
		this.notificationBar.setOnClickListener(this.clickListener);
		this.majorBusinessTv.setOnClickListener(this.clickListener);
		this.majorBusinessBar.setOnClickListener(this.clickListener);
		this.yanbaoTv.setOnClickListener(this.clickListener);
		this.yanbaoBar.setOnClickListener(this.clickListener);
		
		// Titles and bars are added in the same order, so entries at the same position belong
		// together.
		this.titleSwitcher.addTitle(this.newsTv);
		this.titleSwitcher.addTitle(this.notificationTv);
		this.titleSwitcher.addTitle(this.majorBusinessTv);
		this.titleSwitcher.addTitle(this.yanbaoTv);
		this.titleSwitcher.addTitle(this.jiankuangTv);
		this.titleSwitcher.addTitle(this.financeTv);

		
		this.titleSwitcher.addTitleBar(this.newsBar);
		this.titleSwitcher.addTitleBar(this.notificationBar);
		this.titleSwitcher.addTitleBar(this.majorBusinessBar);
		this.titleSwitcher.addTitleBar(this.yanbaoBar);
		this.titleSwitcher.addTitleBar(this.jiankuangBar);
		this.titleSwitcher.addTitleBar(this.financeBar);
		// An unusable instrument starts on the K-line view by clicking its radio button.
		if (!FormatUtils.isUsable(this.quoteManager.currentStock)) {
			findViewById(R.id.kx_btn).performClick();
		}
		
		if (this.marketType == 4) {
			this.fschartInfoPart2.setVisibility(View.GONE);
			this.stockInfoLayout.setVisibility(View.GONE);
		}else{
			this.fschartInfoPart2.setVisibility(View.VISIBLE);
			this.stockInfoLayout.setVisibility(View.VISIBLE);
		}

		// Runs last because it uses the radio group, the F10 containers and layoutCall, and it may
		// call onTabClick.
		this.updateNoticeVisibility();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the chart view and ends the embedded activities before unregistering from
		// CrashApplication.
		this.chartContainer.removeAllViews();
		if (this.localActivityManager != null) {
			this.localActivityManager.removeAllActivities();
		}
		CrashApplication.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers the page again; a closed page is no longer held by the dispatcher.
		this.quoteManager.setListener(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the back key and still passes the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("trace-detail","StockDetailPage.onResume()");
		// Re-registers the listener cleared in onPause and blanks the fields until fresh data
		// arrives.
		quoteManager.setListener(this);
		this.resetQuoteDisplay();
		// Replays the stored view type. The intraday and K-line views are made visible before
		// their request.
		switch(currentChartType){
		case 33792:
			if(this.fsQuoteView!=null){
				this.fsQuoteView.setVisibility(View.VISIBLE);
			    this.switchChartType(33792);
			}
			break;
		case 35072:
			if(this.klineQuoteView!=null){
				this.klineQuoteView.setVisibility(View.VISIBLE);
			    this.switchChartType(35072);
			}
			break;
		case 36608:
			this.switchChartType(36608);
			break;
		case 37120:
			this.switchChartType(37120);
			break;
		default:
			break;
		}
		// Watch-list membership is read again on every resume.
		this.refreshFavoriteButton();
	}
}
