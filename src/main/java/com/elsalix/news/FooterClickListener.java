package com.elsalix.news;

import android.view.View;

/** 列表底部的“加载更多”点击事件处理器。 */
final class FooterClickListener implements android.view.View.OnClickListener
{
    final NewsView owner;
    FooterClickListener(NewsView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // onLoadMore fires only when isTooSoon() returns false and a listener is set.
        if( !owner.clickGuard.isTooSoon() && owner.listener != null )
        {
            owner.listener.onLoadMore();
        }
    }
}
