/*
 * Flips the DLS screen's grids between showing names and showing codes each time the callback
 * fires. It then rebuilds the buy and sell grid adapters around the new displayKey.
 */
package com.elsalix.view;

import com.jess.ui.x;

final class NameCodeToggleListener implements x {
    final DLSActivity activity;

    NameCodeToggleListener(DLSActivity dLSActivity) {
        this.activity = dLSActivity;
    }

    @Override
    public final void a() {
        // displayKey picks the map entry each cell shows. New adapters are set so every visible cell
        // is redrawn with the other field.
        this.activity.showNames = !this.activity.showNames;
        if (this.activity.showNames) {
            this.activity.displayKey = "name";
        } else {
            this.activity.displayKey = "code";
        }
        // A grid whose item list is still null is left as it is and keeps its current adapter. The
        // activity is passed as both owner and Context.
        if (this.activity.buyGridItems != null) {
            this.activity.buyGridAdapter = null;
            this.activity.buyGridAdapter = new MapListAdapter(this.activity, this.activity, this.activity.buyGridItems);
            this.activity.buyGrid.a(this.activity.buyGridAdapter);
        }
        if (this.activity.sellGridItems != null) {
            this.activity.sellGridAdapter = null;
            this.activity.sellGridAdapter = new MapListAdapter(this.activity, this.activity, this.activity.sellGridItems);
            this.activity.sellGrid.a(this.activity.sellGridAdapter);
        }
    }
}
