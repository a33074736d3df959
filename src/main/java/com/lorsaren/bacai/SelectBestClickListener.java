/*
 * Performs an item click on row 0 of serverList, which runs the list's normal item handler; an
 * empty list is left alone.
 */
package com.lorsaren.bacai;

import android.view.View;

/**
 * 选择最优服务器：列表第一项
 */
final class SelectBestClickListener implements View.OnClickListener {
	final JMain main;

	SelectBestClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		if (main.serverList.getCount() > 0) {
			main.serverList.performItemClick(view, 0, 0);
		}
	}
}
