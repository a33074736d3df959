/*
 * Single-list news screen fed by MessageDispatcher. onCreate requests the first 20 items, and
 * results arrive as message codes in onMessage. That method adds rows to the SimpleAdapter's
 * backing list, or fills the detail views from the static newsItems and detailItems lists.
 * Pull-to-refresh and load-more are delayed two seconds through a Handler, while mode switches
 * between list (1) and detail (2) and decides what back does.
 */
package com.elsalix.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.net.push.NewsListManager;
import com.net.push.model.NewsItem;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsMessagePage extends ActivityInterface implements View.OnClickListener, NewsListCallback {
	
	/**
	 * Read in onMessage without null checks: newsItems when code 1911 arrives, and the first
	 * element of detailItems when code 2184 arrives, so both must be filled before their code is
	 * sent.
	 */
	public static ArrayList newsItems = null;
	public static ArrayList detailItems = null;

	NewsListView listView = null;
	SimpleAdapter adapter = null;
	/**
	 * Backing list of the adapter; each entry is a HashMap whose news_title and update_time keys
	 * are bound to row views, while new_infoIndex and new_childDataType are stored but not bound.
	 */
	ArrayList mapList = new ArrayList();
	private Handler handler;

	public MessageDispatcher manager = null;
	/**
	 * 1 while the list is shown, 2 in detail; enterDetailMode sets 2 and handleBack sets it back
	 * to 1.
	 */
	int mode = 1;
	/**
	 * Zero-based page counter; LoadMoreTask increments it before it computes the offset, so the
	 * first load-more asks for offset 20.
	 */
	int pageIndex = 0;

	public Button backButton;
	public Button leftButton;
	public TextView titleView;
	private FrameLayout backButtonLayout;
	RelativeLayout titleLayout;
	View headerProgress;
	TextView typeTitleView;
	TextView contentView;
	private TextView contentTitleView;
	private TextView updateTimeView;
	/**
	 * Heading for the next detail reply, written into contentTitleView when code 2184 arrives.
	 */
	String pendingTitle = "";

	/**
	 * requestMode and pageMode are set before requestPage, so the reply finds them.
	 */
	void loadNews(int infoIndex,int start,int count) {
		ActivityHelper.sendMessage(86);
		manager.requestMode = 28928;
		NewsListManager.pageMode = infoIndex;
		manager.requestPage(infoIndex, start, count);
	}

	void enterDetailMode() {
		this.mode = 2;
	}

	void stopLoading() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime("刚刚");
	}

	@Override
	public void onCreate(Bundle icicle) {
		hideTitle();
		super.onCreate(icicle);
		setContentView(R.layout.main);
		manager = MessageDispatcher.getInstance();
		// First batch: offset 0 and 20 items, for the same info index 2 that LoadMoreTask uses for
		// later pages.
		loadNews(2,0,20);
		this.listView = (NewsListView) findViewById(R.id.xListView);
		this.typeTitleView = (TextView) findViewById(R.id.type_title);
		this.contentView = (TextView) findViewById(R.id.news_content);
		this.listView.setup();
		this.headerProgress = findViewById(R.id.layout_header_progress);

		this.titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		this.backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		this.backButton = (Button) findViewById(R.id.back_btn);//左上角返回按钮
		this.leftButton = (Button) findViewById(R.id.left_btn);//右上角刷新按钮
		this.leftButton.setVisibility(View.GONE);
		this.contentTitleView = (TextView) findViewById(R.id.news_content_title);
		this.updateTimeView = (TextView) findViewById(R.id.content_update_time);
		this.titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(this.getResources().getString(R.string.bottom_btn_news));

		// The list reports pull-to-refresh and load-more back to onRefresh and onLoadMore below.
		this.listView.setCallback(this);

		this.handler = new Handler();

		// One listener serves all three views; onClick tells them apart by view id.
		this.backButton.setOnClickListener(this);
		this.backButtonLayout.setOnClickListener(this);
		this.typeTitleView.setOnClickListener(this);

		this.adapter = new SimpleAdapter(this,
				this.mapList, R.layout.list_item, new String[] {
						"news_title", "update_time" }, new int[] {
						R.id.news_title, R.id.update_time });

		this.listView.setAdapter(this.adapter);
		// 消息点击事件处理
		this.listView.setOnItemClickListener(new NewsMessageItemClickListener(NewsMessagePage.this));
		
	}
	
	// 延迟两秒后加载下一页
	@Override
	public final void onLoadMore() {
		// Each call posts a new task, so triggering load-more twice within the delay loads two
		// further pages.
		handler.postDelayed(new LoadMoreTask(this), 2000L);
	}
	// 延迟两秒后执行刷新任务
	@Override
	public final void onRefresh() {
		handler.postDelayed(new NewsRefreshTask(this), 2000L);
	}

	@Override
	public final void onMessage(int what) {
		// Base handling runs first, and code 87 is then sent for every message, whatever its
		// value.
		super.onMessage(what);
		ActivityHelper.sendMessage(87);
        switch (what) {
        case 1911:
            // Rows are only appended here, never cleared, so each 1911 reply adds its items after
            // the existing rows; each item's content becomes the row title and its updateTime is
            // formatted for display.
            for (int i = 0; i < newsItems.size(); i++) {
                HashMap map = new HashMap();
                map.put("new_infoIndex",((NewsItem)newsItems.get(i)).infoIndex);
                map.put("new_childDataType",((NewsItem)newsItems.get(i)).childDataType);
                map.put("news_title", ((NewsItem)newsItems.get(i)).content);
                String date = FormatUtils.formatDateTime((((NewsItem)newsItems.get(i)).updateTime));
                map.put("update_time", date);
                mapList.add(map);
            }
            adapter.notifyDataSetChanged();
            break;
        case 2184:
            // Only the first detail item is used: its content fills the body and its updateTime
            // the time view.
            this.contentView.setText(((NewsItem)detailItems.get(0)).content);//contentStr
            this.contentTitleView.setText(pendingTitle);
            String date = FormatUtils.formatDateTime((((NewsItem)detailItems.get(0)).updateTime));
            this.updateTimeView.setText(date);
            break;
        case 81:
            DialogHelper.showReconnectDialog(this);
            break;
        default:
            break;
        }
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn:
			case R.id.back_btn_layout:
				this.handleBack();
				break;
			case R.id.type_title:
				startActivity(new Intent(this, NewsPagerActivity.class));
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * In detail mode it hides the title bar and body, clears the three detail texts so the next
	 * detail starts blank, and shows the list and type title again; in list mode it finishes the
	 * activity.
	 */
	private void handleBack() {
		if (this.mode == 2) {
			this.mode = 1;
			this.titleLayout.setVisibility(View.GONE);
			this.contentView.setVisibility(View.GONE);
			this.contentTitleView.setText("");
			this.updateTimeView.setText("");
			this.contentView.setText("");
			this.listView.setVisibility(View.VISIBLE);
			this.typeTitleView.setVisibility(View.VISIBLE);
		} else {
			this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// The back key is always consumed so that it goes through handleBack, which first leaves
   		// detail mode instead of closing the screen.
   		if(keyCode == KeyEvent.KEYCODE_BACK) {
   			this.handleBack();
   			return true;
   		}
   		return super.onKeyDown(keyCode, event);
	}

}
