/*
 * Holds a horizontal pager whose children are laid out full-size side by side. Touches go through
 * a GestureDetector with ScrollGestureListener, and on finger lift the view snaps to the nearest
 * page unless mSnapSuppressed is set. scrollToPage starts a Scroller animation that computeScroll
 * advances frame by frame, and it reports the new page to both callbacks.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollViewGroup extends ViewGroup {

	private Context mContext;

	int mCurrentPage;

	private Scroller mScroller;

	private GestureDetector mGestureDetector;

	private ScrollCallback mScrollCallback;

	private PageChangeCallback mPageChangeCallback;

	/**
	 * Both flags are restored to their defaults, false and true, on each ACTION_UP.
	 */
	boolean mSnapSuppressed;

	boolean mSnapAllowed = true;

	public ScrollViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	public ScrollViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public ScrollViewGroup(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(new ScrollGestureListener(this,
				context));
	}

	public final int getCurrentPage() {
		return mCurrentPage;
	}

	public final void scrollToPage(int whichScreen) {
		if (getFocusedChild() != null && whichScreen != mCurrentPage
				&& getFocusedChild() == getChildAt(mCurrentPage)) {
			getFocusedChild().clearFocus();
		}
		// The target offset is the page index times the width, and the duration is twice the
		// distance in pixels. For example, going from scrollX 0 to page 2 at width 480 gives a
		// delta of 960 and a duration of 1920 ms.
		final int newX = whichScreen * getWidth();
		final int delta = newX - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0,
				Math.abs(delta) * 2);
		invalidate();
		// The page index and both callbacks update at once, before the animation has finished.
		mCurrentPage = whichScreen;
		if (mScrollCallback != null) {
			mScrollCallback.onScrolled(mCurrentPage);
		}
		if (mPageChangeCallback != null) {
			mPageChangeCallback.onPageChanged(mCurrentPage);
		}
	}

	public final void setScrollCallback(ScrollCallback scrollCallback) {
		mScrollCallback = scrollCallback;
	}

	public final void setPageChangeCallback(PageChangeCallback pageChangeCallback) {
		mPageChangeCallback = pageChangeCallback;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while animating, so each frame scrolls one step and asks
		// for the next until the Scroller ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			childView.setVisibility(View.VISIBLE);
			childView.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
			// Child i spans from i*width to (i+1)*width, so page i is on screen when scrollX
			// equals i*width.
			childView.layout(0 + i * getWidth(), 0, +i * getWidth()
					+ getWidth(), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			if (!mSnapSuppressed) {

				// Rounds to the nearest page. At width 480 and scrollX 250, (250+240)/480 gives 1.
				scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			mSnapAllowed = true;
			mSnapSuppressed = false;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
