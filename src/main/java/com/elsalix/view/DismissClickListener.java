/*
 * Dismisses the owning page's dialog whenever the view this listener is attached to is clicked.
 */
package com.elsalix.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener{
	final StockDetailPage page;
	DismissClickListener(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		this.page.dialog.dismiss();
	}
}
