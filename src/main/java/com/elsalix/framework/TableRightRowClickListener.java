/*
 * Clears every row's background in both columns, then paints the clicked right-hand row and its
 * left partner with ColorScheme.highlightColor. A row clicked a second time gets reselectItem
 * before selectItem. selectedIndex is set between those two calls.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;

import com.zenretor.dialogs.ColorScheme;

/**
 * 点击右侧条目时高亮对应的一行
 */
final class TableRightRowClickListener implements View.OnClickListener
{

	TableRightRowClickListener(TableActivity activity,
			LinearLayout columnItem)
	{
		this.activity = activity;
		this.columnItem = columnItem;
	}

	final TableActivity activity;
	private final LinearLayout columnItem;

	@Override
	public final void onClick(View v)
	{
		// Same rules as TableLeftRowClickListener: leftItems must cover rightItems' count.
		int columnCount = this.activity.rightItems.getChildCount();
		// Example: with row 2 selected, clicking row 2 again calls reselectItem(2) and then
		// selectItem(2), while clicking row 3 calls only selectItem(3).
		for (int i = 0; i < columnCount; i++)
		{
			// 重绘颜色
			this.activity.rightItems.getChildAt(i)
					.setBackgroundDrawable(null);
			this.activity.leftItems.getChildAt(i)
					.setBackgroundColor(1711907);
			// 如果是点击的条目
			if (this.columnItem == this.activity.rightItems
					.getChildAt(i))
			{
				this.columnItem.setBackgroundColor(ColorScheme.highlightColor);
				this.activity.leftItems.getChildAt(i)
						.setBackgroundColor(ColorScheme.highlightColor);
				// 再次点击已选中的条目
				if (this.activity.selectedIndex == i)
				{
					this.activity
							.reselectItem(i);
				}
				this.activity.selectedIndex = i;
				this.activity.selectItem(i);
			}
		}
	}

}
