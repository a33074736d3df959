package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.net.push.DjApiClient;

/**
 * Opens the quote access page unless showTipIfNeeded returns true.
 */
final class TableHQRightClickListener implements View.OnClickListener
{
	TableHQRightClickListener(TableActivity activity)
	{
		this.activity = activity;
	}

	final TableActivity activity;

	@Override
	public final void onClick(View v)
	{
		if (!DjApiClient.showTipIfNeeded(this.activity))
		{
			Intent i = new Intent(this.activity, HQRightAccessPage.class);
			this.activity.startActivity(i);
		}
	}

}
