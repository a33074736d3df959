/*
 * Runs the stock search screen. onCreate loads saved history from StockHistoryDb and mirrors it
 * both into MessageDispatcher.searchQuotes and into resultItems for the list, and it binds a
 * custom keyboard to the input. runSearch clears the rows and asks the dispatcher to search.
 * onMessage 83 or 84 then replaces resultItems with the dispatcher's results, and 14212 shows a
 * no-data toast. addToHistory is a static helper that records a picked quote in both a list and
 * the database, keeping at most twenty.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.data.history.StockHistoryDb;
import com.elsalix.framework.NewStockKeyboardView;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索个股页面
 * 
 * 
 */

public class SearchActivity extends ActivityInterface implements
		View.OnClickListener {
	// 接口
	MessageDispatcher appState;
	// 搜索历史
	ArrayList historyList;
	EditText searchInput;

	NewStockKeyboardView mNsKeyboardView;

	// 列表显示的搜索结果，每项为含 name 和 code 的字典
	List resultItems;

	SearchResultAdapter adapter;
	private TextView historyLabel;
	private ListView resultList;
	LayoutInflater inflater;

	@Override
	protected final void initViews(ActivityInterface activity) {
		super.initViews(activity);
		setContentView(R.layout.activity_search);
	}

	/**
	 * 添加搜索历史功能
	 * 
	 * @param codeInfo
	 * @param historyList
	 * @param activity
	 */
	public static void addToHistory(StockQuote codeInfo,
			ArrayList historyList, Activity activity) {
		// A null quote is ignored, and the list and database stay untouched.
		if (codeInfo == null)
			return;
		boolean existInHistory = false;
		int historylength = historyList.size();
		// The scan covers the whole list without stopping early. A quote whose codeInfo matches an
		// existing entry is not added again and keeps its old position.
		for (int i = 0; i < historylength; i++)
			existInHistory = ((StockQuote) historyList.get(i)).codeInfo
							.sameAs(codeInfo.codeInfo)
					|| existInHistory;
		if (!existInHistory) {

			// A new StockQuote filled by copyFrom is stored, not codeInfo itself.
			StockQuote copy = new StockQuote();
			copy.copyFrom(codeInfo);

			StockHistoryDb db = StockHistoryDb.getDb(activity);
			db.insert(copy);

			historyList.add(copy);

			// 删除部分历史纪录，只保留最新的二十条
			if (historyList.size() > 20) {
				StockQuote oldest = (StockQuote) historyList.get(0);
				db = StockHistoryDb.getDb(activity);
				db.delete(oldest);
				historyList.remove(0);
			}
		}
	}

	/**
	 * 运行搜索
	 */
	public final void runSearch() {
		// The condition is true only for lengths above 6, such as a 7-character entry. The toast
		// is only a warning, and the search below still runs.
		try {

			int size = searchInput.getText().length();
			if ((searchInput.getText().length() <= 0 || searchInput.getText().length() > 6)
					&& searchInput.getText().length() != 0) {
				ActivityHelper.showToast(R.string.search_check_note2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Old rows are cleared before each query, so stale results never mix with new ones.
		if (adapter != null) {
			resultItems.clear();
			adapter.notifyDataSetChanged();
		}
		String localCriteria = searchInput.getText().toString().trim();
		// Input that is empty after trimming sends no request and leaves the list empty.
		if (!"".equals(localCriteria)) {
			historyLabel.setVisibility(View.GONE);
			appState.searchStock(localCriteria);
		}
	}

	@Override
	public final void onMessage(int what) {
		switch (what) {
		case 83:
		case 84:
			// Results are applied only while searchQuotes is set. Clicks index searchQuotes by row
			// position.
			if (appState.searchQuotes != null) {
				historyLabel.setVisibility(View.GONE);
				// The adapter is created on the first result message and only notified after that.
				resultItems = appState.getSearchResults();
				if (adapter == null) {
					adapter = new SearchResultAdapter(this);
					resultList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}

			break;

		case 14212:
			historyLabel.setVisibility(View.GONE);
			ActivityHelper.showToast(getString(R.string.search_nodata));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK from any activity launched here closes this page and passes RESULT_OK up.
		// Other result codes keep the page open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		hideTitle();
		super.onCreate(savedInstanceState);
		appState = MessageDispatcher.getInstance();
		inflater = LayoutInflater.from(this);
		TextView title=(TextView)findViewById(R.id.title_view);
		title.setText(getResources().getString(R.string.gpcx));
	
		findViewById(R.id.left_btn).setVisibility(View.GONE);
		findViewById(R.id.search_btn).setVisibility(View.GONE);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);
		
		historyLabel = (TextView) findViewById(R.id.search_history);// 历史纪录标签
		mNsKeyboardView = (NewStockKeyboardView) findViewById(R.id.new_stock_keyboard_view);

		Button deleteButton = (Button) findViewById(R.id.search_del_btn);

		// The soft keyboard starts hidden; input goes through the NewStockKeyboardView bound
		// below.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		searchInput = (EditText) findViewById(R.id.search_page_autoEdit);
		searchInput.setOnKeyListener(
				new SearchKeyListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		resultList = (ListView) findViewById(R.id.search_page_list);
		resultList.setOnItemClickListener(new SearchItemClick(this));
		 
		deleteButton.setOnClickListener(new DeleteClick(this));
		mNsKeyboardView.bindEditText(searchInput);
		mNsKeyboardView
				.setSearchListener(new KeyboardListener(this));

		// History rows are copied into searchQuotes in the same order as resultItems, so a clicked
		// row position picks the matching quote.
		appState.requestMode = 0;
		// If loadAll returns null, searchQuotes is left as it was and no adapter exists until the
		// first result message.
		historyList = StockHistoryDb.getDb(this).loadAll();
		if (resultItems == null) {
			resultItems = new ArrayList();
		}

		if (historyList != null) {
			historyLabel.setVisibility(View.VISIBLE);
			appState.searchQuotes = null;
			appState.searchQuotes = new StockQuote[historyList.size()];

			for (int i = 0; i < historyList.size(); i++) {
				appState.searchQuotes[i] = new StockQuote();

				StockQuote historyQuote = (StockQuote) historyList.get(i);
				appState.searchQuotes[i].copyFrom(historyQuote);

				Log.e("mDtpress.pseSwitchOver[i]",
						FormatUtils
								.bytesToString(appState.searchQuotes[i]
										.getName()));

				// Each row map holds "name", decoded from the quote's name bytes, and "code", the
				// stockCode passed through stripBracketPrefix.
				HashMap<String, String> searchResult = new HashMap();
				searchResult.put("name",
						FormatUtils.bytesToString(historyQuote.getName()));
				searchResult.put("code",
						FormatUtils.stripBracketPrefix(historyQuote.stockCode));

				resultItems.add(searchResult);
			}
			adapter = new SearchResultAdapter(this);
			resultList.setAdapter(adapter);
			resultList.setOnScrollListener(scrollListener);
		}

	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch-scrolling the list takes focus off the input.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				searchInput.clearFocus();
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Wraps runSearch so a search can be posted for later execution.
	 */
	Runnable searchRunnable = new Runnable() {
		public void run() {
			runSearch();
		}
	};

}
