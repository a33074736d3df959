/*
 * Same flow as the quotation page's rights button, for table activities: on a new thread, the
 * rights page opens only when showTipIfNeeded returns false.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.net.push.DjApiClient;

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
		new Thread() {
			public void run() {
		if (!DjApiClient.showTipIfNeeded(activity))
		{
			Intent i = new Intent(activity, HQRightAccessPage.class);
			activity.startActivity(i);
		}
			}
		}.start();
	}

}
