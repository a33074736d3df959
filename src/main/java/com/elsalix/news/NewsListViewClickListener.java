/*
 * Forwards a click on the list view to refresh, which clears the current page only while the list,
 * not the detail, is shown.
 */
package com.elsalix.news;

import android.view.View;

/** NewsListView 的点击监听器，点击时触发刷新。 */
final class NewsListViewClickListener implements android.view.View.OnClickListener
{
    final NewsListView owner;

    NewsListViewClickListener(NewsListView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.refresh();
    }
}
