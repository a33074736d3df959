/*
 * Turns a horizontal swipe on the DLS screen into a page change in marketData. The down event
 * records the start x and the up event measures the distance from it. The page number then moves
 * back or forward with wrap-around, and showPage redraws it.
 */
package com.elsalix.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class DLSSwipeListener implements View.OnTouchListener {
    final DLSActivity activity;
    int downX;
    int lastX;

    DLSSwipeListener(DLSActivity dLSActivity) {
        this.activity = dLSActivity;
        // -1 means no down event has been recorded yet, so an up event without a start is ignored.
        this.downX = -1;
        this.lastX = -1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int totalPage;
        int deltaX;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (int) event.getRawX();
            this.lastX = this.downX;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            totalPage = this.activity.marketData.pageState.pages.length;
            int curPage = this.activity.marketData.pageState.currentPage;
            this.lastX = (int) event.getRawX();
            deltaX = this.lastX - this.downX;
            // a horizontal move of more than 40 pixels counts as a swipe; pages wrap around
            if (this.downX != -1 && deltaX > 40) {
                Log.e("往右滑动", "往右滑动");
                if (this.activity.marketData.pageState.currentPage <= 1) {
                    this.activity.marketData.pageState.currentPage = totalPage;
                } else {
                    this.activity.marketData.pageState.currentPage--;
                }
                // currentPage counts from 1 but showPage takes a 0-based index. With 3 pages, a
                // right swipe on page 1 sets page 3 and shows index 2.
                this.activity.marketData.showPage(this.activity.marketData.pageState.currentPage - 1);
            } else if (this.downX != -1 && deltaX < -40) {
                Log.e("往左滑动", "往左滑动");
                if (curPage >= totalPage) {
                    this.activity.marketData.pageState.currentPage = 1;
                } else {
                    this.activity.marketData.pageState.currentPage++;
                }
                // With 3 pages, a left swipe on page 3 wraps to page 1 and shows index 0.
                this.activity.marketData.showPage(this.activity.marketData.pageState.currentPage - 1);
            }
        }
        // Returning false never consumes the event.
        return false;
    }
}
