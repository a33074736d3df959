/*
 * Posted by ParseThread once the local page has copied the parsed one. On the handler's thread it
 * hides the loading indicator and passes both pages to the listener.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

final class PageUpdatedNotifier implements Runnable {
    final NewsDataPool pool;

    /** 从服务器解析出来的新页数据。 */
    private final NewsList newPage;
    /** 需要更新的本地页数据。 */
    private final NewsList oldPage;

    PageUpdatedNotifier(NewsDataPool pool, NewsList newPage, NewsList oldPage)
    {
        this.pool = pool;
        this.newPage = newPage;
        this.oldPage = oldPage;
    }

    @Override
    public final void run()
    {
        F10.hideLoading();
        pool.listener.onPageUpdated(newPage, oldPage);
    }
}
