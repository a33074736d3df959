/*
 * Click handler built for one row position; onClick passes that position as a string, together
 * with a fixed int code, to ActivityHelper.dispatch and does not read the adapter it holds.
 */
package com.elsalix.trade.adapter;

import android.view.View;

import com.lorsaren.bacai.ActivityHelper;

final class EntrustClickListener implements android.view.View.OnClickListener {

	private final int		position;
	final EntrustAdapter	adapter;

	EntrustClickListener(EntrustAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		ActivityHelper.dispatch(String.valueOf(position), 34881);
	}
}
