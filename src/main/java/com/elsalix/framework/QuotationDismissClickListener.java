/*
 * Closes the page's notice dialog on click; noticeDialog must be set before this fires.
 */
package com.elsalix.framework;

import android.view.View;

/**
 * 关闭 「提示对话框」
 */
final class QuotationDismissClickListener implements View.OnClickListener {
	
	QuotationDismissClickListener(QuotationMainPage activity) {
		this.page = activity;
	}

    final QuotationMainPage page;
	
    @Override
    public final void onClick(View v) {
    	page.noticeDialog.dismiss();
    }
}
