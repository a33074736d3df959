/*
 * Receives parsed results, invoked by the pool's notifiers on its handler's thread.
 */
package com.elsalix.news;

public interface NewsDataListener {

    void onEmpty();

    void onDetail(ContentBlock detail);

    void onRequestError(NewsErrorInfo error);

    void onPageUpdated(NewsList newPage, NewsList oldPage);
}
