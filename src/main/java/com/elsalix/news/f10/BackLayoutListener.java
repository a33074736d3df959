package com.elsalix.news.f10;

import android.view.View;

final class BackLayoutListener implements View.OnClickListener {
	final NewsPage page;

	BackLayoutListener(NewsPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		// Same as the back key: detail mode finishes, list mode leaves an open item first.
		if (page.newsType != -1 || !page.newsView.handleBack()) {
			page.finish();
		}
	}
}
