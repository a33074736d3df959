/*
 * load() overwrites every field from stored values, using empty strings, 0 and true as defaults
 * for absent keys. save() writes all six back in one synchronous commit, so the public fields
 * serve as the in-memory copy between those two calls.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The trade login remembered between runs: account (kept only when saveMode is 0), password, login
 * mode and the fund account last used, in the "TradeAccount" preferences.
 */
public final class TradeAccount {
    final PrefsManager owner;
    public String account = "";
    public String password = "";
    public int saveMode;
    public int loginMode;
    public String fundAccount = "";
    /**
     * True both before load() and when the stored key is absent.
     */
    public boolean isFirstAccount = true;

    TradeAccount(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("TradeAccount", Context.MODE_PRIVATE);
        account = prefs.getString("sAccount", "");
        password = prefs.getString("sPassword", "");
        saveMode = prefs.getInt("iSaveMode", 0);
        loginMode = prefs.getInt("iLoginMode", 0);
        fundAccount = prefs.getString("sFundAccount", "");
        isFirstAccount = prefs.getBoolean("bFirstAccount", true);
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("TradeAccount", Context.MODE_PRIVATE).edit();
        editor.putString("sAccount", account);
        editor.putString("sPassword", password);
        editor.putInt("iSaveMode", saveMode);
        editor.putInt("iLoginMode", loginMode);
        editor.putString("sFundAccount", fundAccount);
        editor.putBoolean("bFirstAccount", isFirstAccount);
        // One editor carries all six keys, so this call stores them together rather than one at a
        // time.
        editor.commit();
    }
}
