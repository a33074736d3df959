package com.elsalix.news.f10;

import android.view.View;
import android.widget.Toast;

import com.lorsaren.dfcf.R;

final class RefreshButtonListener implements View.OnClickListener {
	final NewsPage page;

	RefreshButtonListener(NewsPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		// The list is cleared and requested again. An open item is not refreshed.
		if (page.newsView.refresh()) {
			page.loadNews(page.code);
		} else {
			Toast.makeText(page, R.string.already_refresh, Toast.LENGTH_SHORT).show();
		}
	}
}
