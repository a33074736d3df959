/*
 * Holds one chosen server and the session strings it returned, mirrored to the "Gateway"
 * preferences: load() reads all five keys and save() writes them back in one commit.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The trade server chosen by the user and the session it gave, kept in the "Gateway" preferences.
 */
public final class Gateway {
    final PrefsManager owner;
    public String name = "";
    public String ip = "";
    public String port = "";
    public String sessionKey = "";
    public String sessionId = "";

    Gateway(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("Gateway", Context.MODE_PRIVATE);
        // A key that was never saved reads as an empty string, the same as the field defaults.
        name = prefs.getString("sName", "");
        ip = prefs.getString("sIp", "");
        port = prefs.getString("sPort", "");
        sessionKey = prefs.getString("sSessionKey", "");
        sessionId = prefs.getString("sSessionId", "");
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("Gateway", Context.MODE_PRIVATE).edit();
        editor.putString("sName", name);
        editor.putString("sIp", ip);
        editor.putString("sPort", port);
        editor.putString("sSessionKey", sessionKey);
        editor.putString("sSessionId", sessionId);
        // commit is synchronous, so a load that follows in the same process sees these values.
        editor.commit();
    }
}
