/*
 * load() replaces both flags from the private preferences, using 1 for any missing key. save()
 * writes them back with a blocking commit, so callers change the public fields between those two
 * calls.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Order entry choices: confirm before sending (1) and refresh after an order (1), in the
 * "OrderSettings" preferences.
 */
public final class OrderSettings {
    final PrefsManager owner;
    public int confirmOrder = 1;
    public int refreshAfterOrder = 1;

    OrderSettings(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("OrderSettings", Context.MODE_PRIVATE);
        // The fallback matches the field initializers, so the values look the same before load()
        // and after loading an empty store.
        confirmOrder = prefs.getInt("iConfirmOrder", 1);
        refreshAfterOrder = prefs.getInt("iRefreshAfterOrder", 1);
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("OrderSettings", Context.MODE_PRIVATE).edit();
        editor.putInt("iConfirmOrder", confirmOrder);
        editor.putInt("iRefreshAfterOrder", refreshAfterOrder);
        editor.commit();
    }
}
