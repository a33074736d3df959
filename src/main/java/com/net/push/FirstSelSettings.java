/*
 * Writes selFirstTime to the "FirstSel" preferences under the key "selFirsttime"; nothing here
 * loads it back.
 */
package com.net.push;

import android.content.Context;

public final class FirstSelSettings {
    final PrefsManager owner;
    public int selFirstTime;

    FirstSelSettings(PrefsManager owner) {
        this.owner = owner;
    }

    public void save() {
        owner.context.getSharedPreferences("FirstSel", Context.MODE_PRIVATE).edit().putInt("selFirsttime", selFirstTime).commit();
    }
}
