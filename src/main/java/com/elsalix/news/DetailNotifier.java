/*
 * Delivers a parsed news detail to the pool's listener on the handler's thread, hiding the loading
 * indicator first; when no listener is set it does nothing.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

final class DetailNotifier implements Runnable
{
    final NewsDataPool pool;

    /** 新闻详情。 */
    private final ContentBlock detail;

    DetailNotifier(NewsDataPool pool, ContentBlock detail)
    {
        this.pool = pool;
        this.detail = detail;
    }

    @Override
    public final void run()
    {
        if( pool.listener != null )
        {
            F10.hideLoading();
            pool.listener.onDetail(detail);
        }
    }
}
