/*
 * Resets the header sort marks and toggles the default sort. For each header column, order_tag is
 * hidden and order_tag2 is shown exactly when the column's fields slot is set. fields is offset by
 * one, so column 0 reads fields[1]. The first click calls sortBy(-1, 1), the next sortBy(-1, 0),
 * and they alternate from there.
 */
package com.elsalix.framework;

import android.view.View;

import com.lorsaren.dfcf.R;

/** 复原各列排序标记并切换排序方向 */
final class TableOrderClickListener implements View.OnClickListener
{

	TableOrderClickListener(TableActivity activity, boolean[] fields)
	{
		this.activity = activity;
		this.fields = fields;
	}

	final TableActivity activity;
	boolean ascending = true;
	private final boolean[] fields;



	@Override
	public final void onClick(View v)
	{
		// 排序标记
		int columnCount = this.activity.headerLayout.getChildCount();
		for (int i = 0; i < columnCount; i++)
		{
			View orderTextView = this.activity.headerLayout
					.getChildAt(i).findViewById(R.id.order_tag);
			orderTextView.setVisibility(View.GONE);
			if (this.fields[1 + i])
			{
				View reversedTextView = this.activity.headerLayout
						.getChildAt(i).findViewById(R.id.order_tag2);
				reversedTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				View reversedTextView = this.activity.headerLayout
						.getChildAt(i).findViewById(R.id.order_tag2);
				reversedTextView.setVisibility(View.GONE);
			}
		}
		if (this.ascending)
		{
			this.activity.sortBy(-1, 1);

			this.ascending = false;
		}
		else
		{
			this.activity.sortBy(-1, 0);

			this.ascending = true;
		}
	}

}
