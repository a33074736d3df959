/*
 * Sets a table cell's background when a message is handled. msg.obj must be the TextView and
 * msg.what a colour value. A what of -1 clears the background; a what equal to the gray, red or
 * green table colour resource picks the matching stocklist drawable. Any other value leaves the
 * cell unchanged.
 */
package com.elsalix.framework;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

/**
 * 修改列表单元格的背景颜色
 */
final class TableHandler extends Handler {
	
	TableHandler(TableActivity activity) {
		this.activity = activity;
	}
	
	final TableActivity activity;
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == -1) {
			((TextView) msg.obj).setBackgroundDrawable(null);
		} else if (activity.getResources().getColor(R.color.table_cell_bg_gray) == msg.what) {
			((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_grey);
		} else if (activity.getResources().getColor(R.color.table_cell_bg_red) == msg.what) {
			((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_red);
		} else if (activity.getResources().getColor(R.color.table_cell_bg_green) == msg.what) {
			((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_green);
		}
	}
	
}
