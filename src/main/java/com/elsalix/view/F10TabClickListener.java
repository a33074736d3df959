/*
 * Click listener that forwards the clicked view and its StockDetailPage to the static
 * handleF10Click.
 */
package com.elsalix.view;

import android.view.View;

final class F10TabClickListener implements View.OnClickListener{
	final StockDetailPage page;
	F10TabClickListener(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		StockDetailPage.handleF10Click(this.page, v);
	}
}
