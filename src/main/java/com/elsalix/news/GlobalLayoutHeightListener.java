/*
 * Records the container's height into the owning list view after the first global layout, then
 * unregisters itself so the height is measured only once.
 */
package com.elsalix.news;

import android.view.ViewTreeObserver;

final class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewsListView owner;

    GlobalLayoutHeightListener(NewsListView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout()
    {
        owner.height = owner.container.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
