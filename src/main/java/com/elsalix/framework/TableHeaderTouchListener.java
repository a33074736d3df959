/*
 * On ACTION_DOWN, stores the event and its raw screen X and Y on the table activity and sets lastY
 * to downY. It returns false, so the event still reaches other handlers.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记录按下时的触摸位置
 */
final class TableHeaderTouchListener implements View.OnTouchListener
{
	TableHeaderTouchListener(TableActivity activity)
	{
		this.activity = activity;
	}

	final TableActivity activity;

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.activity.downEvent = event;
			this.activity.downX = event.getRawX();
			this.activity.downY = event.getRawY();
			this.activity.lastY = this.activity.downY;
		}
		return false;
	}

}
