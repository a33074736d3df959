/*
 * Advances the HorizontalLoadingView's index by one, wrapping at count (which must be non-zero),
 * clears tickPending and requests a redraw.
 */
package com.elsalix.widget;

final class IndicatorRunnable implements Runnable {
    final HorizontalLoadingView view;

    IndicatorRunnable(HorizontalLoadingView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.tickPending = false;
        this.view.index = (this.view.index + 1) % this.view.count;
        this.view.invalidate();
    }
}
