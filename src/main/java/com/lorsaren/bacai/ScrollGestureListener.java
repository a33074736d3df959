/*
 * Gesture handler for a ScrollViewGroup whose children are pages one group-width wide: a drag
 * moves the scroll position within the pages, and a fast enough horizontal fling snaps one page
 * left or right.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {
	final ScrollViewGroup group;
	private final int minFlingVelocity;

	ScrollGestureListener(ScrollViewGroup group, Context context) {
		this.group = group;
		this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Clamps the drag: with 3 children in a 480px group, scrollX stays between 0 and 960.
		int maxX = (group.getChildCount() - 1) * group.getWidth();
		int x = group.getScrollX() + (int) distanceX;
		if (x < 0) {
			x = 0;
		} else if (x > maxX) {
			x = maxX;
		}
		group.scrollTo(x, 0);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!group.mSnapAllowed || Math.abs(velocityX) < minFlingVelocity) {
			return false;
		}
		// A leftward fling (negative velocityX) goes to the next page; a page past either end is
		// ignored, yet the fling still counts as consumed.
		int page = group.getCurrentPage() + (velocityX < 0 ? 1 : -1);
		if (page >= 0 && page < group.getChildCount()) {
			group.mSnapAllowed = false;
			group.mSnapSuppressed = true;
			group.scrollToPage(page);
		}
		return true;
	}
}
