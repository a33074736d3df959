/*
 * Pull-to-refresh and load-more list. setup must run first: it adds the header and footer and
 * hooks up the layout and scroll listeners. Dragging down at the top grows the header by half the
 * finger travel. Releasing past the measured full height calls refresh; releasing short of it
 * collapses the header. When scrolling stops on the footer, or when the footer is tapped, loadMore
 * runs. The refreshing and loadingMore flags block repeats until the owner calls stopRefresh or
 * stopLoadMore once its callback work is done.
 */
package com.elsalix.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

/**
 * ListView with a pull-down header that refreshes and a footer that loads more. Exactly one header
 * view is added, so item positions are one past the row index.
 */
public class NewsListView extends ListView implements NewsScrollListener {
	/** Full height of the header content, taken after the first layout. */
	int height = 0;
	/** Header content whose height is measured. */
	View container = null;
	private LinearLayout headerView = null;
	/** Holds the header content; its height is how far the header is pulled out. */
	private View headerBox = null;
	private TextView headerHint = null;
	private TextView headerTime = null;
	private View headerProgress = null;
	private View footerView = null;
	private TextView footerHint = null;
	private NewsListCallback callback = null;
	/**
	 * Raw screen Y of the last touch event; reset to -1 when a gesture ends.
	 */
	private float lastY = -1;
	private boolean refreshing = false;
	private boolean loadingMore = false;

	public NewsListView(Context context) {
		super(context);
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must run once before the list is used. Until it does, headerView is null and onTouchEvent
	 * skips the pull logic, while refresh and stopRefresh reach views that are still null.
	 */
	public final void setup() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		headerView = (LinearLayout) inflater.inflate(R.layout.news_list_header, null);
		headerBox = headerView.findViewById(R.id.news_list_header_box);
		container = headerView.findViewById(R.id.news_list_header_content);
		headerHint = (TextView) headerView.findViewById(R.id.news_list_header_hint);
		headerTime = (TextView) headerView.findViewById(R.id.news_list_header_time);
		headerProgress = headerView.findViewById(R.id.layout_header_progress);
		container.setOnClickListener(new NewsListViewClickListener(this));
		addHeaderView(headerView);
		// The header starts collapsed, so it only shows while pulled or refreshing.
		setVisibleHeight(0);

		footerView = inflater.inflate(R.layout.news_list_footer, null);
		footerHint = (TextView) footerView.findViewById(R.id.news_list_footer_hint);
		footerView.setOnClickListener(new FooterLoadListener());
		addFooterView(footerView);

		// Fills height once layout has run. Until then height is 0, and a release never starts a
		// refresh because of the height > 0 check.
		getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHeightListener(this));
		// The list is its own scroll listener, which drives load-more from onScrollStateChanged.
		setOnScrollListener(this);
	}

	public final void setCallback(NewsListCallback callback) {
		this.callback = callback;
	}

	public final void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/** Shows the header fully and asks the callback for fresh data. */
	public final void refresh() {
		// Repeated calls while a refresh runs are ignored; only stopRefresh clears the flag.
		if (refreshing) {
			return;
		}
		refreshing = true;
		// Opens the header to its full measured height; while height is still 0 it stays
		// collapsed.
		setVisibleHeight(height);
		headerHint.setText(R.string.news_list_refreshing);
		headerProgress.setVisibility(View.VISIBLE);
		// Without a callback, the header stays in the refreshing state until stopRefresh is
		// called.
		if (callback != null) {
			callback.onRefresh();
		}
	}

	/**
	 * Called by the owner when data arrives. It does not check the flag, so it also works when no
	 * refresh is running.
	 */
	public final void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerHint.setText(R.string.news_list_pull);
		setVisibleHeight(0);
	}

	public final void stopLoadMore() {
		// Clears the flag so the next scroll to the footer, or a footer tap, can request more.
		loadingMore = false;
		footerHint.setText(R.string.news_list_more);
	}

	private void loadMore() {
		// Load-more is skipped during a refresh as well as during another load-more.
		if (loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerHint.setText(R.string.news_list_loading);
		if (callback != null) {
			callback.onLoadMore();
		}
	}

	private void setVisibleHeight(int visibleHeight) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerBox.getLayoutParams();
		// Negatives become 0, so a drag upward collapses the header, and -1 or -2 are never read
		// as MATCH_PARENT or WRAP_CONTENT.
		params.height = visibleHeight < 0 ? 0 : visibleHeight;
		headerBox.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getRawY is in screen coordinates, so the measurement does not move with the list
			// itself.
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is positive when the finger moves down.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header only changes while position 0 (the header) is showing and no refresh
			// runs. It must also already be partly out, or the finger must be moving down.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerView.getHeight() > 0 || deltaY > 0)) {
				// Half the finger travel is applied: from 40 px visible, a 60 px move down gives
				// 40 + 30 = 70.
				int visible = headerView.getHeight() + (int) (deltaY / 2);
				setVisibleHeight(visible);
				// The hint switches to "release" once past the full height, matching the release
				// rule below.
				headerHint.setText(visible > height ? R.string.news_list_release : R.string.news_list_pull);
				// Keeps the list pinned at the top while the header is dragged.
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			if (!refreshing && getFirstVisiblePosition() == 0) {
				// Pulled beyond the full height starts a refresh; anything less springs back to 0.
				// While height is still 0, no refresh starts.
				if (height > 0 && headerView.getHeight() > height) {
					refresh();
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		// Every event still reaches ListView, so it also scrolls and handles row clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only when real rows exist besides the header and footer, and the footer came into view.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 2 && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	/**
	 * Nothing is done here; load-more is decided when scrolling stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Tapping the footer loads more without scrolling, under the same guards in loadMore.
	 */
	private final class FooterLoadListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loadMore();
		}
	}
}
