/*
 * Holds two counters and writes them to the SharedPreferences file named by prefsName; nothing
 * here reads them back.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

public final class AlertState {
    final PrefsManager owner;
    public String prefsName = "Alert";
    public int newMessage;
    public int newWarning;

    AlertState(PrefsManager owner) {
        this.owner = owner;
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt("iNewMessage", newMessage);
        editor.putInt("iNewWarning", newWarning);
        // commit writes synchronously, before save returns.
        editor.commit();
    }
}
