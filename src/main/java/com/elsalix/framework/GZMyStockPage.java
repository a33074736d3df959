/*
 * Shows the user's watch list as a paged quote table inside a parent HomeFramework activity.
 * onResume picks the columns and points dataList at quoteService.watchList. requestPage then
 * copies one page of quotes into selectedData and sends a stock query. The reply arrives as
 * message 881, where refreshData checks the returned quotes against selectedData, fills
 * currentData, draws the table and sets the page buttons and the title range. The page buttons
 * change pageIndex and post a GZMyStockRefreshTask after one second. sortBy reorders currentData
 * locally and queries again, and onPause clears the quote listener.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenretor.dialogs.FormatUtils;
import com.zenretor.dialogs.QuoteSorter;
import com.common.app.config.StartupConfig;
import com.zenretor.dialogs.AppConfig;
import com.elsalix.view.StockDetailPage;
import com.elsalix.widget.MultiButtonDialog;
import com.net.push.ConditionHandler;
import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.net.push.model.StockQuote;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.GlobalSettings;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class GZMyStockPage extends TableActivity {

	public MessageDispatcher quoteService;
	public Vector dataList = new Vector();


	/**每页数据大小**/
	private int pageSize = 12;
	/**当前页码**/
	private int pageIndex = 0;

	/**
	 * Rows last drawn: copies of conditionHandler.quotes accepted by refreshData, or the order
	 * produced by sortBy; refreshData sets it to null before rebuilding it.
	 */
	private StockQuote[] currentData;

	private HomeFramework homeFramework;
	
	/**
	 * 1:下一页;0:上一页
	 **/
	private int pageDirection = -1;

	/**
	 * Cleared on every resume so that the first 881 message afterwards rebuilds the headers with
	 * their sortable flags.
	 */
	private boolean sortInitialized = false;

	private String[] names;
	/**
	 * The quotes sent in the last query; refreshData accepts a reply only when its length equals
	 * this array's length and every returned code appears in it.
	 */
	private StockQuote[] selectedData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate: tablets show 30 rows per page, other devices 12.
		if (FormatUtils.isTablet(this)) {
			pageSize = 30;
		}
		super.onCreate(savedInstanceState);
		Log.e("GZMyStockPage", "GZMyStockPage");
		// 初始化
		homeFramework = (HomeFramework) this.getParent();
		// 异常处理
		CrashApplication.getInstance();
		CrashApplication.addActivity(this);

		/**如果APP数据为空，重新初始化配置**/
		if(JMain.instance == null){
			// When JMain.instance is null, the connection and identity settings are reloaded from
			// StartupConfig and copied field by field into GlobalSettings.
			StartupConfig.load();
			GlobalSettings.serverHost = StartupConfig.host;
			GlobalSettings.serverPort = StartupConfig.port;
			GlobalSettings.serverPath = StartupConfig.path;
			GlobalSettings.timeoutMs = StartupConfig.timeout;
			GlobalSettings.retryLimit = StartupConfig.retry;
			GlobalSettings.cacheDir = StartupConfig.cacheDir;
			GlobalSettings.appKey = StartupConfig.appKey;
			GlobalSettings.userId = StartupConfig.userId;
			GlobalSettings.deviceId = StartupConfig.deviceId;
		}
		

		quoteService = MessageDispatcher.getInstance();

		// Channel "1" swaps in a different notice text; every other channel only makes the notice
		// layout visible.
		if ("1".equals(AppConfig.channelType)) {
			noticeText.setText(getString(R.string.hq_ys_notice3));
		} else {
			noticeLayout.setVisibility(View.VISIBLE);
		}

		loginView.setOnClickListener(new MyStockExitListener(this));

		disclaimerView.setOnClickListener(new GZMyStockDisclaimerClickListener(this));

		// -1 means no row is chosen, so onResume keeps the selectedPage it finds.
		selectedIndex = -1;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		homeFramework = null;

		// 注销异常处理
		CrashApplication.getInstance();
		CrashApplication.removeActivity(this);
	}

	/**
	 * 结束行情推送
	 */
	@Override
	protected void onPause() {
		super.onPause();
		quoteService.setQuoteListener(null);
	}

	/**
	 * 开启自选股列表的推送
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (QuotationMainPage.instance != null) {
			QuotationMainPage.instance.stopRefresh();
		}
		footerLayout.setVisibility(View.GONE);
		sortInitialized = false;
		quoteService.setQuoteListener(null);

		// selectedPage is 1-based: 0 becomes 1, and a known selectedIndex maps to selectedIndex + 1.
		if (quoteService.conditionHandler.selectedPage == 0) {
			quoteService.conditionHandler.selectedPage = 1;
		}
		if (selectedIndex != -1) {
			quoteService.conditionHandler.selectedPage = selectedIndex + 1;
		}
		// With an empty watch list, the table is cleared, the title shows "[0]" and selectedPage
		// is reset to 0, overriding the steps above.
		if (quoteService.watchList == null || quoteService.watchList.size() == 0) {
			clearTable();
			homeFramework.titleView.setText(getString(R.string.title_btn_mystock) + "[" + 0 + "]");
			quoteService.conditionHandler.selectedPage = 0;
		}

		// 自选股列表
		quoteService.requestMode = 28672;
		quoteService.conditionHandler.requestByType(8888);

		if (AppConfig.ColumnConfig.type8888Set.columns != null) {
			columnIds = AppConfig.ColumnConfig.type8888Set.columns;
		} else {
			columnIds = QuoteConfig.tinyColumnOrder();
		}

		// names runs parallel to columnIds, and each columnIds entry indexes hqColumnTitles.
		names = new String[columnIds.length];
		for (int j = 0; j < columnIds.length; j++) {
			names[j] = ActivityHelper.currentActivity.getString(QuoteConfig.hqColumnTitles[columnIds[j]]);
		}

		// The connected flag is cleared before loadSelfSelectList, so the list reloads only once
		// for each time the flag is set.
		if(quoteService.connected){
			quoteService.connected = false;
			quoteService.loadSelfSelectList();
		}
		
		// 列信息，重置表头
		setColumns(names, null, null);
		cachedRows = null;
		// dataList refers to the same Vector as watchList; paging reads the live list.
		dataList = quoteService.watchList;
		requestPage(dataList);
	}

	@Override
	public final void sortBy(int sortColumnIndex, int sortOrder) {
		// A column index of -1 means no sort, and the current page is requested again from
		// watchList.
		if (sortColumnIndex != -1) {
			// Only currentData is reordered, not the whole watch list: usable quotes are sorted
			// and unusable ones are appended afterwards in their old order. Example: [A unusable,
			// B, C] sorted descending by column 1 gives B and C by price, then A.
			List sortList = new ArrayList();
			List noData = new ArrayList();
			
			if(currentData != null){
				for(int i = 0;i < currentData.length;i++){
					StockQuote info = currentData[i];
					if(!FormatUtils.isUsable(info)){
						noData.add(info);
					}else{
						sortList.add(info);
					}
				}
			}
			
			QuoteSorter sorter = new QuoteSorter();

			// These are static flags shared by every QuoteSorter; any column other than 1, 2 or 15
			// changes none of them, so the previous sort's field is used.
			switch (sortColumnIndex)
			{
			case 1:
				QuoteSorter.sortByPrice = true;
				QuoteSorter.sortByChange = false;
				QuoteSorter.sortByChangeRatio = false;
				break;
			case 2:
				QuoteSorter.sortByChange = true;
				QuoteSorter.sortByPrice = false;
				QuoteSorter.sortByChangeRatio = false;
				break;
			case 15:
				QuoteSorter.sortByChangeRatio = true;
				QuoteSorter.sortByPrice = false;
				QuoteSorter.sortByChange = false;
				break;
			}

			// order :1降序,其余升序
			if (sortOrder == 1) {
				QuoteSorter.ascending = false;
			} else {
				QuoteSorter.ascending = true;
			}

			Collections.sort(sortList, sorter);
			System.out.println("-----数据排序后长度-----"+sortList.size());
			//添加无数据在最后
			for(int i = 0;i < noData.size();i++){
				sortList.add((StockQuote)noData.get(i));
			}
			
			for(int i = 0;i < sortList.size();i++){
				System.out.println("-----数据排序后-----" + FormatUtils.bytesToString(((StockQuote)sortList.get(i)).getCodeText()));
			}
			
			// The old rows are dropped and the sorted array is drawn; it also becomes
			// selectedData, so the reply to the query below passes refreshData's length and code
			// checks.
			cachedRows = null;
			clearTable();
			System.out.println("----mListData.size()-----" + sortList.size());
			currentData = (StockQuote[]) sortList
					.toArray(new StockQuote[sortList.size()]);
			System.out.println("----mCurrDataArray-----" + currentData.length);
			setTableData(currentData, false);
			selectedData = null;
			selectedData = currentData;
			// Every channel except "0" sends the query with the flag set to true.
			boolean forceRefresh = !"0".equals(AppConfig.channelType);
			
			for(int i = 0;i < selectedData.length;i++){
				Log.e("quoteResults", FormatUtils.bytesToString(selectedData[i].getCodeText())+"===");
			}
			quoteService.sendStockQuery(
					ConditionHandler.toStockCodes(selectedData), 0, forceRefresh);
		} else {
			cachedRows = null;
			dataList = quoteService.watchList;
			requestPage(dataList);
		}
	}

	/**
	 * Returns true only when a query is sent. startIndex = pageIndex * pageSize and sendSize =
	 * min(pageSize, listSize - startIndex); with 30 codes, pageSize 12 and pageIndex 2 this gives
	 * startIndex 24 and sendSize 6. A startIndex past the end returns false and leaves
	 * selectedData as it was. Each element is copied into a new StockQuote.
	 */
	public final boolean requestPage(Vector codes) {
		int listSize = codes.size();
		if (listSize == 0) {
			selectedData = null;
			return false;
		}

		int startIndex = pageIndex * pageSize;
		int sendSize = pageSize > (listSize - startIndex) ? (listSize - startIndex)
				: pageSize;
		if (startIndex < listSize) {
			selectedData = new StockQuote[sendSize];
			for (int i = startIndex, j = 0; i < startIndex + sendSize; i++, j++) {
				StockQuote stockInfo = (StockQuote) codes.elementAt(i);
				selectedData[j] = new StockQuote();
				selectedData[j].copyFrom(stockInfo);
				Log.e("requestSelInfo", FormatUtils.bytesToString(selectedData[j].getCodeText()));
			}
			boolean forceRefresh = !"0".equals(AppConfig.channelType);
			quoteService.sendStockQuery(
					ConditionHandler.toStockCodes(selectedData), 0, forceRefresh);
			return true;
		}

		return false;
	}

	@Override
	public final void onPrevPage() {
		super.onPrevPage();
		// Clamped at 0. Both buttons stay off until refreshData re-enables them, and pageDirection
		// 0 makes that refresh scroll to the bottom.
		pageIndex--;
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		cachedRows = null;
		pageDirection = 0;
		setNextPageEnabled(false);
		setPrevPageEnabled(false);
		loginView.postDelayed(new GZMyStockRefreshTask(this), 1000L);
	}

	@Override
	public final void onNextPage() {
		super.onNextPage();
		// There is no upper bound here; a page past the end makes requestPage return false.
		pageIndex++;
		cachedRows = null;
		pageDirection = 1;
		setNextPageEnabled(false);
		setPrevPageEnabled(false);
		loginView.postDelayed(new GZMyStockRefreshTask(this), 1000L);
	}

	@Override
	public final void onItemClick(int position) {
		super.onItemClick(position);
		openDetailPage();
	}
	
	@Override
	public final void onItemSelected(int pageIndex) {
		// The parameter hides the pageIndex field; it is stored 1-based, as in onResume.
		quoteService.conditionHandler.selectedPage = pageIndex + 1;
		openDetailPage();
	}
	
	/**
	 * 进入详细页面
	 */
	private void openDetailPage() {
		// getCurrentStock is called before the detail page starts; CLEAR_TOP is set on the intent.
		quoteService.getCurrentStock();
		Intent intent = new Intent(this, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public final void onMessage(int messageId) {
		super.onMessage(messageId);
		switch (messageId) {
		case 881: {
			Log.e("MESSAGE_GZ_REPAINT_TABLE", "MESSAGE_GZ_REPAINT_TABLE");
			// The update time is shown only for channel "0" with a non-empty watch list; otherwise
			// the subtitle is hidden.
			if ("0".equals(AppConfig.channelType)
					&& quoteService.watchList.size() > 0) {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				homeFramework.subTitleView.setVisibility(View.VISIBLE);
				homeFramework.subTitleView.setText(getString(R.string.hq_lasttime)
						+ sdf.format(date));
			} else {
				homeFramework.subTitleView.setVisibility(View.GONE);
			}

			if (sortInitialized == false) {
				sortInitialized = true;
				// Sortable columns get a true flag; the first column is always flagged.
				boolean[] check = new boolean[columnIds.length];
				for (int j = 0; j < columnIds.length; j++) {
					int columntitle = QuoteConfig.hqColumnTitles[columnIds[j]];
					names[j] = ActivityHelper.currentActivity.getString(columntitle);
					
					if (isSortableColumn(columnIds[j])) {
						check[j] = true;
					} else {
						check[j] = false;

						if (j == 0) {// 第一列必选不可除去
							check[j] = true;
						}
					}
				}
				setColumns(names, check, columnIds);
			}
			refreshData();

			break;
		}
		// Returns to the top and disables the next button.
		case 14200:
			scrollToTop();
			setNextPageEnabled(false);
			break;
		}
	}

	/**
	 * Exceptions are printed and never passed on. A reply with a length or code mismatch returns
	 * before setTableData, leaving the table as it was and currentData partly filled. For example,
	 * 12 sent codes against 11 returned quotes changes nothing on screen.
	 */
	private void refreshData() {
		try{
			currentData = null;
			if(selectedData == null || selectedData.length == 0){
				clearTable();
				return;
			}
			int dataSize = quoteService.conditionHandler.quotes.length;
			if(dataSize == selectedData.length){
				if (dataSize > 0) {
					currentData = new StockQuote[dataSize];
					for(int i = 0;i < dataSize ; i++){
						StockQuote quote = quoteService.conditionHandler.quotes[i];
						boolean isCode = false;
						for(int j = 0;j < selectedData.length; j++){
							if(quote.code.isSameAs(selectedData[j].code)){
								isCode = true;
							}
						}
						if(!isCode){
							return;
						}
						currentData[i] = new StockQuote();
						currentData[i].copyFrom(quote);
					}
				}
				Log.e("回数据-------", currentData.length+"--");
			}else{
				return;
			}
			setTableData(currentData, true);
	
			// Exactly 12 watch-list entries resets paging to page 0, turns both buttons off and
			// sets the title to "[1-dataSize]".
			if(quoteService.watchList.size() == 12){
				pageIndex = 0;
				setNextPageEnabled(false);
				setPrevPageEnabled(false);
				pageDirection = -1;
				if (homeFramework != null) {
					int addCount = pageIndex * pageSize;
					homeFramework.titleView.setText(getString(R.string.title_btn_mystock)
							+"["+(addCount+1)+"-"+(addCount + dataSize)+"]");
				}
			}else{
				if (pageDirection == 0) {//上一页
					scrollToBottom();
				} else if (1 == pageDirection) {//下一页
					scrollToTop();
				}
				
				// Next is enabled only for a full page, and previous only past page 0. Example:
				// pageIndex 1, pageSize 12 and dataSize 5 give the title "[13-17]" with next
				// disabled.
				if(dataSize < pageSize){
					setNextPageEnabled(false);
				} else {
					setNextPageEnabled(true);
				}
				
				if(pageIndex > 0){
					setPrevPageEnabled(true);
				} else {
					setPrevPageEnabled(false);
				}
				
				if (homeFramework != null) {
					int addCount = pageIndex * pageSize;
					homeFramework.titleView.setText(getString(R.string.title_btn_mystock)
							+"["+(addCount+1)+"-"+(addCount + dataSize)+"]");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void scrollToTop() {
		// pageDirection is reset, so each scroll request from a page change applies to one refresh
		// only.
		verticalScrollView.resetToTop();
		verticalScrollView.scrollTo(0, 10);
		pageDirection = -1;
	}

	@Override
	public final void scrollToBottom() {
		verticalScrollView.resetToBottom();
		// 9999 is a large offset that moves the view past any real content height.
		verticalScrollView.scrollTo(0, 9999);
		pageDirection = -1;
	}

	MultiButtonDialog confirmDialog;

	/**
	 * Button 0 gets GZMyStockBackListener and button 1 gets GZMyStockDismissListener; the dialog
	 * stays referenced in confirmDialog.
	 */
	public final void showReloginDialog() {
		confirmDialog = new MultiButtonDialog(this);
		confirmDialog.setTitleText(getString(R.string.system_notice));
		confirmDialog.setContentText(getString(R.string.reloginnotice));
		confirmDialog.configureButton(0, null, new GZMyStockBackListener(this));
		confirmDialog.configureButton(1, null,new GZMyStockDismissListener(this));
		confirmDialog.show();
	}
}
