/*
 * Forwards clicks from a view to the page's own onClick, passing the clicked view.
 */
package com.elsalix.view;

import android.view.View;

final class StockClickListener implements View.OnClickListener{
	final StockDetailPage page;
	StockClickListener(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		this.page.onClick(v);
	}
}
