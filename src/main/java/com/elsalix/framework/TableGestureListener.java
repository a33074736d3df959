/*
 * Moves a TableActivity's scroll views by hand from gestures. Horizontal drags and flings move
 * headerScrollView and bodyScrollView together, so the header columns stay lined up with the body;
 * vertical ones move verticalScrollView. onDown stores the touch start in the activity's lastRawX
 * and lastRawY, and onScroll measures each step from them and then updates them. viewWidth and
 * childWidth give the horizontal scroll range; they are read in the constructor and read again
 * while still 0.
 */
package com.elsalix.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TableGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TableActivity activity;
	/**
	 * Visible body width; it can be 0 before layout, which is why the handlers read it again.
	 */
	int viewWidth=0;
	int childWidth=0;
	public TableGestureListener(TableActivity activity) {
		this.activity = activity;
		viewWidth=activity.bodyScrollView.getWidth();
		// bodyScrollView must already have a child at construction, or this throws.
		childWidth=activity.bodyScrollView.getChildAt(0).getWidth();
	}

	public final boolean onDown(MotionEvent paramMotionEvent) {
		this.activity.downEvent = paramMotionEvent;
		this.activity.lastRawX = paramMotionEvent.getRawX();
		this.activity.lastRawY = paramMotionEvent.getRawY();
		// downRawY keeps the starting y, while lastRawY moves on with each scroll step.
		this.activity.downRawY = activity.lastRawY;
		return super.onDown(paramMotionEvent);
	}

	public final boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float velocityX, float velocityY) {
		// A fling is handled only when the finger lifts.
		if (paramMotionEvent2.getAction() == MotionEvent.ACTION_UP) {

			if(viewWidth==0){
				viewWidth=activity.bodyScrollView.getWidth();
				
			}
			
			if(childWidth == 0){
				childWidth=activity.bodyScrollView.getChildAt(0).getWidth();
				
			}
			
			// Horizontal flings are dropped when the body sits at either end, at offset 0 or at
			// childWidth - viewWidth. For example, 1200 - 480 = 720.
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				int left = activity.bodyScrollView.getScrollX();
				if(left !=0&& left!=childWidth-viewWidth){
					// Velocity is negated because fling takes scroll velocity, which runs opposite
					// to the finger.
					activity.headerScrollView.fling((int) -velocityX);
					activity.bodyScrollView.fling((int) -velocityX);
				}

			} 
			else{
				activity.verticalScrollView.fling((int)-velocityY);

			}

		}
		return super.onFling(paramMotionEvent1, paramMotionEvent2, velocityX, velocityY);
	}

	public final boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		if(viewWidth==0){
			viewWidth=activity.bodyScrollView.getWidth();
			
		}
		
		if(childWidth == 0){
			childWidth=activity.bodyScrollView.getChildAt(0).getWidth();
			
		}
		// The delta is taken from the last consumed raw point. With lastRawX 300 and the current x
		// 290, deltaX is 10, and content scrolls 10 px to the right.
		float deltaX = this.activity.lastRawX - paramMotionEvent2.getRawX();
		float deltaY = this.activity.lastRawY - paramMotionEvent2.getRawY();

		// Moves under 1 px on both axes keep the old lastRaw values, so small moves add up until
		// one passes 1 px.
		if (Math.abs(deltaX) >= 1.0F || Math.abs(deltaY) >= 1.0F) {

			// Only the dominant axis moves in each step, so a diagonal drag scrolls one way.
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
							
				// At the right limit, a finger moving left (deltaX > 0) would push past the end, so
				// nothing scrolls.
				if(activity.bodyScrollView.getScrollX()==(childWidth-viewWidth)
						&&paramMotionEvent2.getRawX()<activity.lastRawX){
					activity.headerScrollView.scrollBy(0, 0);
					activity.bodyScrollView.scrollBy(0, 0);

				}else{

					activity.headerScrollView.scrollBy((int) deltaX, 0);
					
					
					activity.bodyScrollView.scrollBy((int) deltaX, 0);
				}
				

			}else {

				activity.verticalScrollView.scrollBy(0, (int) deltaY);
			}
			this.activity.lastRawX = paramMotionEvent2.getRawX();
			this.activity.lastRawY = paramMotionEvent2.getRawY();
		}
		
		// The base class gets the computed deltas; SimpleOnGestureListener returns false.
		return super.onScroll(paramMotionEvent1, paramMotionEvent2, deltaX, deltaY);
	}

	
}
