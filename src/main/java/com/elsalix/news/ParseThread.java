/*
 * Parses one response off the main thread and routes the result. List types update the pool's
 * matching page and post a PageUpdatedNotifier, or an EmptyPageNotifier when the page has no
 * items. Detail and error responses post their own notifiers. Listener calls reach the UI only
 * through these runnables posted to the pool's handler, never from this thread. A list page is
 * kept only when its flag fits pool.type and some local page shares its typeId.
 */
package com.elsalix.news;

import com.zenretor.dialogs.DebugLogger;

final class ParseThread extends Thread {

    /** 待解析的服务器响应 JSON 字符串。 */
    private final String response;
    final NewsDataPool pool;

    ParseThread(NewsDataPool pool, String response)
    {
        this.pool = pool;
        this.response = response;
    }

    @Override
    public final void run()
    {
        final NewsParser parser = new NewsParser(response);
        final String type = parser.getType();
        if( RequestType.TYPE_NEWS_10.type.equals(type)
                || RequestType.TYPE_NEWS_14.type.equals(type)
                || RequestType.TYPE_DATA_50.type.equals(type) )
        {
            // 新闻列表或数据列表
            final NewsList page = parser.getPage();
            // A null page means parsing failed, so nothing is posted.
            if( page == null )
                return;

            if( page.getItemCount() <= 0 )
            {
                // 没有条目时通知监听者
                if( pool.listener != null )
                    pool.handler.post(new EmptyPageNotifier(pool, page));
                DebugLogger.logger.warn("NewsDataPool：no message.");
                return;
            }

            // The flag comes from the parser: 0 for news pages, and 1, 2 or 3 for data lists by
            // entry shape.
            final int flag = page.getFlag();

            // 只接受与当前数据类型对应的标志位
            boolean filterFlag = (("Wrw_live_stocknews".equals(pool.type) && 2 == flag)
                || ("Wrw_Current_news".equals(pool.type) && 1 == flag)
                || ("Wrw_exch_news".equals(pool.type) && 3 == flag)
                || ("INFO".equals(pool.type) && flag == 0));

            // For example, pool.type "INFO" accepts only flag-0 pages from types 10 and 14, while
            // a chi/chn data list (flag 2) needs "Wrw_live_stocknews".
            if( filterFlag )
            {
                final String typeId = page.getTypeId();
                final int size = pool.pages.size();
                int i;
                NewsList localPage = null;
                // The first page with an equal typeId wins. If there is no match, the response is
                // discarded.
                for( i = 0; i < size; ++i )
                {
                    if( ((NewsList) pool.pages.get(i)).getTypeId().equals(typeId) )
                    {
                        localPage = (NewsList) pool.pages.get(i);
                        break;
                    }
                }

                if( localPage != null )
                {
                    // The copy happens on this thread before the post, so the listener receives
                    // localPage already updated.
                    localPage.copyFrom(page);

                    if( pool.listener != null )
                    {
                        pool.handler.post(new PageUpdatedNotifier(pool, page, localPage));
                    }
                }
            }
        }
        else if( RequestType.TYPE_DETAIL_11.type.equals(type) )
        {
            final ContentBlock detail = parser.getDetail();
            if( detail != null )
            {
                // No listener check is made here; DetailNotifier checks when it runs.
                pool.handler.post(new DetailNotifier(pool, detail));
            }
        }
        else if( RequestType.TYPE_REQUEST_300.type.equals(type) )
        {
            final NewsErrorInfo info = parser.getRequestInfo();
            if( info != null )
            {
                pool.handler.post(new RequestErrorNotifier(pool, info));
            }
        }
    }
}
