/*
 * Click handler for a withdrawn row's gaidan icon: at click time it fetches the map at its
 * position from the adapter's dataList and passes it with a fixed int code to
 * ActivityHelper.dispatch.
 */
package com.elsalix.trade.adapter;

import android.view.View;

import com.lorsaren.bacai.ActivityHelper;

final class WithdrawnModifyClickListener implements android.view.View.OnClickListener {

	private final int		position;
	final WithdrawnAdapter	adapter;

	WithdrawnModifyClickListener(WithdrawnAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		ActivityHelper.dispatch(adapter.dataList.get(position), 34855);
	}
}
