package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.data.news.NewsStore;
import com.net.push.NewsListManager;
import com.net.push.model.NewsItem;
import com.net.push.model.NewsPage;

import java.util.ArrayList;
import java.util.Vector;

/**
 * News by category over the quote socket. NewsListManager drives it: openPage shows a stored page,
 * a row opens a child list or a detail (openItem), the last row loads the next page and back pops
 * the page stack (goBack), which closes this screen at the first page.
 */
public class JQuoteNewsTitle extends ActivityInterface implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static JQuoteNewsTitle instance = null;

	/** Titles of the rows shown. */
	public ArrayList itemList = new ArrayList();
	/** Read state of each row; 200 is the most a category holds. */
	public ArrayList itemStates = new ArrayList();

	NewsListManager manager = null;
	private ListView listView;
	private View detailLayout;
	private TextView contentView;
	private TextView titleView;
	private View footerView;
	private TitleAdapter adapter;
	/** True while a detail is on show. */
	private boolean detailMode = false;
	/** Page number (0 first) of the list asked for last; the next list reply shows it. */
	private int pageNumber = 0;

	/**
	 * Called before a detail request: the list gives way to the text, which arrives with message 38.
	 */
	public static void openDetail() {
		JQuoteNewsTitle screen = instance;
		if (screen != null) {
			screen.runOnUiThread(new DetailModeTask(screen, true));
		}
	}

	public final void setReadFlags(boolean[] flags) {
		if (flags == null) {
			return;
		}
		for (int i = 0; i < flags.length && i < itemStates.size(); i++) {
			itemStates.set(i, Boolean.valueOf(flags[i]));
		}
	}

	/**
	 * Shows page, which becomes the top of stack unless it already is.
	 */
	public final void showPage(NewsPage page, Vector stack) {
		itemList.clear();
		if (page != null) {
			if (stack != null && (stack.isEmpty() || stack.lastElement() != page)) {
				stack.addElement(page);
			}
			if (page.items != null) {
				for (int i = 0; i < page.items.size() && i < itemStates.size(); i++) {
					NewsItem item = (NewsItem) page.items.get(i);
					itemList.add(item.content);
					itemStates.set(i, Boolean.valueOf(NewsStore.isRead(page.infoIndex, item.infoIndex)));
				}
			}
		}
		// A footer row loads the next page while the server holds more.
		boolean more = page != null && page.items != null && page.beginPos + page.items.size() < page.totalCount
				&& ((NewsItem) page.items.get(0)).dataType <= 1;
		footerView.setVisibility(more ? View.VISIBLE : View.GONE);
		setDetailMode(false);
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
	}

	final void setDetailMode(boolean detail) {
		detailMode = detail;
		if (!detail) {
			contentView.setText("");
		}
		detailLayout.setVisibility(detail ? View.VISIBLE : View.GONE);
		listView.setVisibility(detail ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jquote_news_title);
		instance = this;
		for (int i = 0; i < 200; i++) {
			itemStates.add(Boolean.FALSE);
		}
		titleView = (TextView) findViewById(R.id.title_view);
		listView = (ListView) findViewById(R.id.news_title_list);
		detailLayout = findViewById(R.id.news_title_detail);
		contentView = (TextView) findViewById(R.id.news_title_content);
		Button backButton = (Button) findViewById(R.id.back_btn);
		FrameLayout backLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		backButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		titleView.setText(getIntent().getStringExtra("title") == null ? getString(R.string.bottom_btn_news)
				: getIntent().getStringExtra("title"));

		footerView = LayoutInflater.from(this).inflate(R.layout.layout_newsfoot, null);
		listView.addFooterView(footerView);
		adapter = new TitleAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		manager = dispatcher.newsManager;
		// goBack puts this mode back when the screen closes.
		manager.savedIndex = dispatcher.requestMode;
		dispatcher.requestMode = 28928;
		int infoIndex = getIntent().getIntExtra("info_index", 2);
		manager.pageStack.clear();
		manager.openPage(infoIndex, 0);
		if (manager.currentPage == null) {
			ActivityHelper.sendMessage(86);
			dispatcher.requestNews(true, infoIndex, 0, manager.pageSize);
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onMessage(int what) {
		super.onMessage(what);
		switch (what) {
		case 22:
			// A list page of category "message" has arrived.
			ActivityHelper.sendMessage(87);
			try {
				manager.openPage(Integer.parseInt(message.trim()), pageNumber);
			} catch (NumberFormatException e) {
			}
			break;
		case 38:
			ActivityHelper.sendMessage(87);
			setDetailMode(true);
			contentView.setText(message);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (manager.currentPage == null) {
			return;
		}
		if (position < itemStates.size() && position < itemList.size()) {
			itemStates.set(position, Boolean.TRUE);
			NewsStore.markRead(manager.currentPage.infoIndex, ((NewsItem) manager.currentPage.items.get(position)).infoIndex);
			adapter.notifyDataSetChanged();
		}
		pageNumber = position == itemList.size() ? manager.currentPage.beginPos / manager.pageSize + 1 : 0;
		ActivityHelper.sendMessage(86);
		// The footer row is position itemList.size(), which openItem takes as "next page".
		manager.openItem(position);
	}

	public void onClick(View view) {
		goBack();
	}

	private void goBack() {
		if (detailMode) {
			setDetailMode(false);
		} else {
			manager.goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static final class DetailModeTask implements Runnable {
		final JQuoteNewsTitle screen;
		final boolean detail;

		DetailModeTask(JQuoteNewsTitle screen, boolean detail) {
			this.screen = screen;
			this.detail = detail;
		}

		public void run() {
			screen.setDetailMode(detail);
		}
	}

	static final class TitleAdapter extends BaseAdapter {
		final JQuoteNewsTitle screen;

		TitleAdapter(JQuoteNewsTitle screen) {
			this.screen = screen;
		}

		public int getCount() {
			return screen.itemList.size();
		}

		public Object getItem(int position) {
			return screen.itemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(screen).inflate(R.layout.news_title_row, null);
			}
			TextView text = (TextView) view.findViewById(R.id.news_title_row_text);
			text.setText((String) screen.itemList.get(position));
			// Read rows are grey.
			boolean read = position < screen.itemStates.size() && ((Boolean) screen.itemStates.get(position)).booleanValue();
			text.setTextColor(read ? 0xFF575757 : 0xFFFFFFFF);
			return view;
		}
	}
}
