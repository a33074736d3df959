/*
 * Records the ACTION_DOWN event and its raw coordinates on the table activity, as the header
 * listener does. It returns false, so click handling on the row still runs.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class TableRowTouchListener implements View.OnTouchListener
{
	TableRowTouchListener(TableActivity activity)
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
