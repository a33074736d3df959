/*
 * Frame layout that takes a touch gesture away from its children once the gesture has moved more
 * horizontally than vertically. Each down resets the running totals. Each move adds the absolute x
 * and y travel since the previous event, and the layout intercepts as soon as total x exceeds
 * total y.
 */
package com.elsalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class F10FrameLayout extends FrameLayout {
	private float deltaX = 0;
    private float absDeltaX = 0;
    private float absDeltaY = 0;

    private float lastX = 0;
    private float lastY = 0;
	public F10FrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public F10FrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public F10FrameLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			absDeltaX = 0;
			absDeltaY = 0;
			deltaX = 0;
            lastX = event.getX();
            lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
            float curY = event.getY();
            deltaX += curX - lastX;
            absDeltaX += Math.abs(curX - lastX);
            absDeltaY += Math.abs(curY - lastY);
            lastX = curX;
            lastY = curY;
            // Example: moves of (1,4) and then (6,0) give totals of 1 against 4, then 7 against 4,
            // so the second move intercepts and later events go to this layout's onTouchEvent.
            if (absDeltaX > absDeltaY)
            {
                return true;
            }
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
