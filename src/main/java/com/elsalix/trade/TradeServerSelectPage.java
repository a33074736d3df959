/*
 * Lets the user pick a trade server from MessageDispatcher's displayList, shown both as a full
 * list with a letter side bar and as a filtered search list over the same data. If the list is
 * absent at creation, event 86 is posted and the adapters are built later, when event 883 arrives.
 * Event 38 applies searchText to the search adapter's filter and swaps the full list for the
 * results. Side-bar letters scroll the full list to the first matching entry and flash the letter
 * for a second through handler and hideLetterTask. Helper listeners built with this page handle
 * typing, clearing, item taps and touches.
 */
package com.elsalix.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.trade.adapter.ItemChosenListener;
import com.elsalix.trade.adapter.MySideBar;
import com.elsalix.trade.adapter.SearchListAdapter;
import com.elsalix.trade.adapter.SearchResultAdapter;
import com.elsalix.trade.adapter.TradeServerInfo;
import com.net.push.MessageDispatcher;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;

import java.util.List;

/**
 * 交易服务器选择页
 */
public class TradeServerSelectPage extends
		ActivityInterface implements
		ItemChosenListener {

	ListView listView;
	List serverList;
	private SearchListAdapter serverAdapter;
	SearchResultAdapter searchAdapter;
	TextView letterView;
	MySideBar sideBar;
	/**
	 * Last position found by getPositionForLetter; when a letter matches nothing it keeps its old
	 * value, so the list goes back to that position.
	 */
	private int selectedIndex;// 选中的位置
	/**
	 * Hides letterView when run; onItemChosen removes any pending copy before posting again.
	 */
	private HideLetterRunnable hideLetterTask = new HideLetterRunnable(this);
	ListView searchListView;

	ImageView clearButton;
	EditText searchEdit;
	CharSequence searchText = "";
	private boolean hasData = false;// 数据已经加载

	/**
	 * Used here only to post and cancel hideLetterTask.
	 */
	private Handler handler = new ServerSelectHandler(this);



	/**
	 * 加载服务器列表
	 */
	private void loadServerList() {
		// serverList refers to the dispatcher's own list object; hasData records only whether that
		// reference is null.
		serverList = MessageDispatcher.getInstance().displayList;
		if (serverList == null) {
			hasData = false;
		} else {
			hasData = true;
		}
	}

	/**
	 * 获得指定首字母第一次出现的位置
	 * 
	 * @param letter
	 * @return
	 */
	private int getPositionForLetter(String letter) {
		// Scans in list order for the first entry whose sortKey starts with the letter and whose
		// name has no '#'. For "#", index 0 always ends the scan, because either branch sets 0.
		// Example: with sortKeys "A…", "B…", the letter "B" gives 1. An empty list or no match
		// leaves selectedIndex unchanged, so the result is never negative.
		int size = serverList.size();
		for (int index = 0; index < size; index++) {
			if (((TradeServerInfo) serverList.get(index)).sortKey
					.startsWith(letter)
					&& !((TradeServerInfo) serverList.get(index)).name.contains("#")) {
				selectedIndex = index;
				break;
			} else if (letter.equals("#")) {
				selectedIndex = 0;
				break;
			}
		}
		return selectedIndex;
	}
	
	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard() {
		// Clears focus from searchEdit, then asks the input method service to hide the keyboard
		// for its window; flag 0 adds no extra hide conditions.
		searchEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public final void onMessage(int what) {
		super.onMessage(what);
		switch (what) {
			case 38:
				// An empty search leaves the full list and the side bar as they are.
				if (!searchText.equals("")) {
					searchAdapter.getFilter().filter(searchText);
					clearButton.setVisibility(View.VISIBLE);
					// 显示搜索结果
					listView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.INVISIBLE);
				}
				break;
			// The list has arrived. The adapters are rebuilt over it and event 87 is posted. If
			// the user typed while waiting, event 38 re-runs that search.
			case 883: {
				// loadServerList then overwrites this from whether displayList is null.
				hasData = true;
				loadServerList();
				serverAdapter = new SearchListAdapter(this,
						serverList);
				searchAdapter = new SearchResultAdapter(this,
						serverList);
				listView.setAdapter(serverAdapter);
				searchListView.setAdapter(searchAdapter);
				searchListView.setTextFilterEnabled(true);

				ActivityHelper.postEvent(87);
				if (!searchText.equals("")) {
					ActivityHelper.postEvent(38);
				}
			}
				break;
			default:
				break;
		}
	}

	/**
	 * 显示字母
	 */
	@Override
	public final void onItemChosen(String letter) {
		hideKeyboard();
		letterView.setText(letter);
		letterView.setVisibility(View.VISIBLE);
		// Removing before posting keeps one pending hide, so the letter stays 1000 ms after the
		// latest pick.
		handler.removeCallbacks(hideLetterTask);
		handler.postDelayed(hideLetterTask, 1000);
		// Before the list has arrived there is nothing to scroll to.
		if (serverList != null && getPositionForLetter(letter) >= 0) {
			// The scan runs a second time and gives the same index, since nothing changes between
			// the two calls.
			selectedIndex = getPositionForLetter(letter);
			listView.setSelection(selectedIndex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		noTitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_list);
		listView = (ListView) findViewById(R.id.lvShow);
		searchListView = (ListView) findViewById(R.id.lvShowSearch);
		sideBar = (MySideBar) findViewById(R.id.myView);
		letterView = (TextView) findViewById(R.id.tvLetter);
		clearButton = (ImageView) findViewById(R.id.ibSearchClear);
		searchEdit = (EditText) findViewById(R.id.etSearchText);

		sideBar.init();// 初始化myView

		listView.setTextFilterEnabled(true);
		letterView.setVisibility(View.INVISIBLE);
		selectedIndex = 0;

		// With data already loaded the adapters attach at once; otherwise event 86 is posted and
		// onMessage(883) attaches them later.
		loadServerList();
		if (hasData) {
			serverAdapter = new SearchListAdapter(this, serverList);
			searchAdapter = new SearchResultAdapter(this, serverList);
			listView.setAdapter(serverAdapter);
			searchListView.setAdapter(searchAdapter);
			searchListView.setTextFilterEnabled(true);
		} else {
			ActivityHelper.postEvent(86);
		}
		sideBar.setOnItemChosenListener(this);// 设置字母监听者
		searchEdit.addTextChangedListener(new ServerSearchWatcher(this));
		clearButton.setOnClickListener(new ServerClearClickListener(this));
		listView.setOnItemClickListener(new ServerListItemClickListener(this));
		searchListView.setOnItemClickListener(new ServerSearchItemClickListener(this));
		// Touching either list hides the keyboard.
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
		searchListView.setOnTouchListener(new HideKeyboardTouchListener(this));
	}


}
