/*
 * The default NewsView event handler. Load-more re-requests the view's current page from its data
 * pool. A tapped item is stamped with the pool's language id and requested in detail through
 * MessageDispatcher after the loading indicator is shown.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;
import com.net.push.MessageDispatcher;

final class NewsEventHandler implements NewsEventListener {
    final NewsView owner;

    NewsEventHandler(NewsView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onLoadMore()
    {
        owner.dataSource.requestPage(owner.getCurrentPage());
    }

    @Override
    public final void onItemTapped(NewsItem item)
    {
        final NewsDataPool dataSource = owner.dataSource;
        F10.showLoading();
        item.setLan(String.valueOf(dataSource.getLanguageId()));
        MessageDispatcher.getInstance().requestNewsItem(item);
    }
}
