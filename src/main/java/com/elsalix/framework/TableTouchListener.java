/*
 * Same down-press recording as the row and header listeners: stores the ACTION_DOWN event and its
 * raw X and Y, sets lastY to downY, and never consumes the event.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class TableTouchListener implements View.OnTouchListener
{
	TableTouchListener(TableActivity activity)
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
