/*
 * Routes editor actions from the order page's input, the IME Next action and the null action, to a
 * simulated click on priceEdit.
 */
package com.elsalix.trade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorSubmitListener implements android.widget.TextView.OnEditorActionListener {
	
	final TradeOrderPage page;

	EditorSubmitListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		 if(actionId==EditorInfo.IME_ACTION_NEXT) {
			  page.priceEdit.performClick();
		 }
		 if(actionId==EditorInfo.IME_NULL) {
				  page.priceEdit.performClick();
		 }
		// Returning false leaves the editor free to run its own default handling of the action as
		// well.
		return false;
	}
}
