/*
 * Forwards clicks from a view to the page's onTabClick, passing the clicked view.
 */
package com.elsalix.view;

import android.view.View;

final class PageClickListener implements View.OnClickListener{
	final StockDetailPage page;
	PageClickListener(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		this.page.onTabClick(v);
	}
}
