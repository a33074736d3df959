/*
 * Resets every row to its unselected look, then finds the tapped row by matching the view against
 * leftItems by identity. A tap on the row that is already selected calls reselectItem before
 * selectItem, so onItemClick fires and the following selectItem is skipped.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;

import com.zenretor.dialogs.ColorScheme;

/**
 * 点击左侧条目时高亮对应的一行
 *
 */
final class TableLeftRowClickListener implements View.OnClickListener
{

	/**
	 * Highlights the row of the tapped left item in both columns.
	 */
	TableLeftRowClickListener(TableActivity activity,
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
		// Loops over rightItems' count, so leftItems needs at least as many children.
		int columnCount = this.activity.rightItems.getChildCount();
		for (int index = 0; index < columnCount; index++)
		{
			this.activity.rightItems.getChildAt(index).setBackgroundDrawable(null);
			// Left rows get the fixed colour value 1711907, while right rows lose their
			// background.
			this.activity.leftItems.getChildAt(index).setBackgroundColor(
					1711907);

			if (this.columnItem == this.activity.leftItems
					.getChildAt(index))
			{
				this.activity.rightItems.getChildAt(index)
						.setBackgroundColor(ColorScheme.highlightColor);
				this.columnItem.setBackgroundColor(ColorScheme.highlightColor);
				// 再次点击已选中的条目
				if (this.activity.selectedIndex == index)
				{
					this.activity
							.reselectItem(index);
				}
				// Assigned after the repeat-tap check, so that check still sees the previous
				// selection.
				this.activity.selectedIndex = index;
				this.activity.selectItem(index);
			}
		}
	}

}
