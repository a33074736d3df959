/*
 * Sort handler for one header column; each column's listener keeps its own field and direction. If
 * this column's order_tag is hidden, the click moves the mark here: other columns hide order_tag
 * and show order_tag2 when their fields slot is set, and field takes this column's sort key. If
 * the mark is visible but field is still -1, field and direction are rebuilt from the arrow stored
 * in the tag. In every case the final block sorts and flips the direction.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

/**
 * 点击表头按该列切换排序方向
 */
final class TableSortClickListener implements View.OnClickListener
{

	TableSortClickListener(TableActivity activity,
			TextView orderTextView, LinearLayout columnItem,
			boolean[] fields, byte[] sortKeys,
			TextView reversedTextView)
	{
		this.activity = activity;
		this.orderTextView = orderTextView;
		this.columnItem = columnItem;
		this.fields = fields;
		this.sortKeys = sortKeys;
		this.reversedTextView = reversedTextView;
	}

	final TableActivity activity;
	private final TextView orderTextView;
	private final LinearLayout columnItem;
	private final boolean[] fields;
	private final byte[] sortKeys;
	private final TextView reversedTextView;
	boolean ascending = true;

	int field = -1;


	@Override
	public final void onClick(View v)
	{
		if (this.orderTextView.getVisibility() == View.GONE)
		{
			// 排序标记
			int columnCount = this.activity.headerLayout.getChildCount();
			for (int i = 0; i < columnCount; i++)
			{
				if (this.columnItem != this.activity.headerLayout
						.getChildAt(i))
				{
					this.activity.headerLayout
							.getChildAt(i).findViewById(R.id.order_tag).setVisibility(View.GONE);
					if (this.fields[1 + i])
					{
						this.activity.headerLayout
								.getChildAt(i).findViewById(R.id.order_tag2).setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// Offset by one like fields: header child i uses sortKeys[1 + i].
					this.field = this.sortKeys[1 + i];
				}
			}
			this.reversedTextView.setVisibility(View.GONE);
			this.orderTextView.setVisibility(View.VISIBLE);
			this.ascending = true;
		}
		else if (this.field == -1
				&& this.orderTextView.getVisibility() == View.VISIBLE)
		{
			// 排序标记
			int columnCount = this.activity.headerLayout.getChildCount();
			for (int i = 0; i < columnCount; i++)
			{
				if (this.columnItem == this.activity.headerLayout
						.getChildAt(i))
				{
					this.field = this.sortKeys[1 + i];
					// The tag holds the arrow from the previous sort: "↑" leads to sortBy(field,
					// 1) below, and "↓" to sortBy(field, 0).
					if ("↑".equals(this.orderTextView.getTag()
							.toString()))
					{
						this.ascending = true;
					}
					else
					{
						if ("↓".equals(this.orderTextView.getTag()
								.toString()))
						{
							this.ascending = false;
						}
					}
				}
			}
		}
		// Example: a first click on an unmarked column sets ascending, so it calls sortBy(field,
		// 1) and shows the down arrow. A second click skips both branches above and calls
		// sortBy(field, 0) with the up arrow.
		if (this.ascending)
		{
			this.reversedTextView.setVisibility(View.GONE);
			this.orderTextView
					.setBackgroundResource(R.drawable.order_arrow_down);
			this.orderTextView.setTag("↓");
			this.activity.sortBy(this.field, 1);
			this.ascending = false;
		}
		else
		{
			this.reversedTextView.setVisibility(View.GONE);
			this.orderTextView
					.setBackgroundResource(R.drawable.order_arrow_up);
			this.orderTextView.setTag("↑");
			this.activity.sortBy(this.field, 0);
			this.ascending = true;
		}
	}

}
