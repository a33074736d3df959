/*
 * Click listener that calls finish on its StockDetailPage, whichever view was clicked.
 */
package com.elsalix.view;

import android.view.View;

final class BackButtonListener implements View.OnClickListener{
	final StockDetailPage page;
	BackButtonListener(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		this.page.finish();
	}
}
