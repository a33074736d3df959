/*
 * Runs on the pool's handler to hide the loading indicator and tell the listener that a parsed
 * page had no items.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

final class EmptyPageNotifier implements Runnable {

    final NewsDataPool pool;
    private final NewsList page;

    EmptyPageNotifier(NewsDataPool pool, NewsList page)
    {
        this.pool = pool;
        this.page = page;
    }

    @Override
    public final void run()
    {
        F10.hideLoading();
        pool.listener.onEmpty();
    }
}
