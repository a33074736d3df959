/*
 * Click handler on TradeMorePage that starts TradeChangePwPage for a result.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;

final class OpenChangePwListener implements
		android.view.View.OnClickListener {

	final TradeMorePage page;

	OpenChangePwListener(TradeMorePage morePage) {
		page = morePage;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(page,
				com.elsalix.trade.TradeChangePwPage.class);
		// Request code 99 is what the more page's onActivityResult receives for this launch.
		page.startActivityForResult(intent, 99);
	}
}
