/*
 * Turns a horizontal swipe on the stock detail page into a page change in quoteManager. The down
 * event stores the start x and the up event measures the distance. beforePageSwitch runs first,
 * then the page number moves with wrap-around and showPage redraws it.
 */
package com.elsalix.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class StockSwipeListener implements View.OnTouchListener {
    int downX;
    int lastX;
    final StockDetailPage page;

    StockSwipeListener(StockDetailPage stockDetailPage) {
        this.page = stockDetailPage;
        this.downX = -1;
        // -1 marks that no down event has been recorded, so an up event without a start never
        // switches pages.
        this.lastX = -1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int totalPage;
        int deltaX;
        boolean eat = true;
        // Consuming the down event lets the rest of the gesture reach this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (int) event.getRawX();
            this.lastX = this.downX;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                totalPage = this.page.quoteManager.pageState.pages.length;
                int curPage = this.page.quoteManager.pageState.currentPage;
                this.lastX = (int) event.getRawX();
                deltaX = this.lastX - this.downX;
                // a horizontal move of more than 40 pixels counts as a swipe; pages wrap around
                if (this.downX != -1 && deltaX > 40) {
                    Log.e("往右滑动", "往右滑动");
                    // beforePageSwitch runs while currentPage still holds the page being left.
                    this.page.beforePageSwitch();
                    if (this.page.quoteManager.pageState.currentPage <= 1) {
                        this.page.quoteManager.pageState.currentPage = totalPage;
                    } else {
                        this.page.quoteManager.pageState.currentPage--;
                    }
                    this.page.quoteManager.showPage(this.page.quoteManager.pageState.currentPage - 1);
                } else {
                    if (this.downX == -1 || deltaX >= -40) {
                        // A move of 40 pixels or less in either direction is not a swipe and goes
                        // unconsumed.
                        return false;
                    }
                    Log.e("往左滑动", "往左滑动");
                    this.page.beforePageSwitch();
                    if (curPage >= totalPage) {
                        this.page.quoteManager.pageState.currentPage = 1;
                    } else {
                        this.page.quoteManager.pageState.currentPage++;
                    }
                    // currentPage is 1-based and showPage takes a 0-based index. With 4 pages, a
                    // left swipe on page 4 wraps to 1 and shows index 0.
                    this.page.quoteManager.showPage(this.page.quoteManager.pageState.currentPage - 1);
                }
            }
            eat = false;
        }
        return eat;
    }
}
