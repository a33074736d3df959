/*
 * Runs on the pool's handler to hide the loading indicator and pass a parsed request error to the
 * listener; with no listener set it does nothing.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

final class RequestErrorNotifier implements Runnable {

    /** 请求错误信息。 */
    private final NewsErrorInfo error;
    final NewsDataPool pool;

    RequestErrorNotifier(NewsDataPool pool, NewsErrorInfo error)
    {
        this.error = error;
        this.pool = pool;
    }

    @Override
    public final void run()
    {
        if( pool.listener != null )
        {
            F10.hideLoading();
            pool.listener.onRequestError(error);
        }
    }
}
