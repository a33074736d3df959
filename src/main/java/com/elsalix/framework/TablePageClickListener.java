/*
 * Any view other than the activity's prevButton counts as the next-page button, so this listener
 * calls onNextPage for every other view.
 */
package com.elsalix.framework;

import android.view.View;

/**
 * Previous / next page buttons under the table.
 */
final class TablePageClickListener implements View.OnClickListener
{
	TablePageClickListener(TableActivity activity)
	{
		this.activity = activity;
	}

	final TableActivity activity;

	@Override
	public final void onClick(View v)
	{
		if (v == this.activity.prevButton)
		{
			this.activity.onPrevPage();
		}
		else
		{
			this.activity.onNextPage();
		}
	}

}
