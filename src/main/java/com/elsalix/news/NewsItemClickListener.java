/*
 * Opens the tapped row in the owner's detail pane. It asks the event listener to fetch the item
 * only when its content text is empty, so items parsed with body text display without a request.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.AdapterView;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsView owner;
    NewsItemClickListener(NewsView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final NewsItem item = owner.openItem(position);
        if( "".equals(item.getContentText()) && owner.listener != null )
        {
            owner.listener.onItemTapped(item);
        }
    }
}
