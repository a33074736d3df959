/*
 * Only the listeners and touch handling below are in this stub. A release more than 60 dp from the
 * press point triggers them, and a refresh fires once until onRefreshComplete. The scroll-end
 * listener fires once each time scrolling enters the bottom.
 */
package com.gz.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Stand-in for the pull-to-refresh scroll-view library. The owner moves it with scrollBy/fling; a
 * drag is taken from the children once it passes the touch slop, so rows are not clicked by it. A
 * release after pulling down at the top refreshes, after pulling up at the bottom loads more.
 */
public class RefreshScrollView extends ScrollView {
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private OnScrollEndListener scrollEndListener;
	private boolean refreshing = false;
	private boolean atEnd = false;
	private float downY;
	private int touchSlop;
	private int pullDistance;

	public RefreshScrollView(Context context) {
		super(context);
		init(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setOnScrollEndListener(OnScrollEndListener listener) {
		scrollEndListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void resetToTop() {
		scrollTo(0, 0);
	}

	public void resetToBottom() {
		fullScroll(FOCUS_DOWN);
	}

	private boolean isAtBottom() {
		return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float pulled = ev.getY() - downY;
			if (pulled > pullDistance && getScrollY() == 0 && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			} else if (-pulled > pullDistance && isAtBottom() && loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		boolean end = isAtBottom();
		if (end && !atEnd && scrollEndListener != null) {
			scrollEndListener.onScrollEnd();
		}
		atEnd = end;
	}
}
