/*
 * Mirrors the quote login form and start-up flags to the "LoginInfo" preferences: load() fills
 * every public field from its key and save() writes every field back. The int, string and boolean
 * fields use keys with i, s and b prefixes.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The quote login form and start-up choices, kept in the "LoginInfo" preferences.
 */
public final class LoginState {
    final PrefsManager owner;
    public int autoLogin;
    public int autoSave;
    public int promptFlag;
    /**
     * Starts at 1, the same default load uses, so a state that was never saved reads the same as a
     * fresh object.
     */
    public int launchState = 1;
    public int restartFlag;
    public String userName = "";
    public String password = "";
    public String version = "";
    public String wxCode = "";
    public boolean clearPassword;
    /**
     * True by default both here and in load; the other booleans default to false.
     */
    public boolean useSystemTypeface = true;
    public boolean alternateColors;

    LoginState(PrefsManager owner) {
        this.owner = owner;
    }

    /**
     * Every default passed to the getters matches its field initializer, so loading from empty
     * preferences leaves the object unchanged.
     */
    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        autoLogin = prefs.getInt("iAutoLogin", 0);
        autoSave = prefs.getInt("iAutoSave", 0);
        promptFlag = prefs.getInt("iPromptFlag", 0);
        launchState = prefs.getInt("iLaunchState", 1);
        restartFlag = prefs.getInt("iRestartFlag", 0);
        userName = prefs.getString("sUserName", "");
        password = prefs.getString("sPassword", "");
        version = prefs.getString("sVersion", "");
        wxCode = prefs.getString("sWxCode", "");
        clearPassword = prefs.getBoolean("bClearPassword", false);
        useSystemTypeface = prefs.getBoolean("bSystemTypeface", true);
        alternateColors = prefs.getBoolean("bAlternateColors", false);
    }

    /**
     * All twelve values go through one editor, and commit stores them together and blocks until
     * written.
     */
    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("iAutoLogin", autoLogin);
        editor.putInt("iAutoSave", autoSave);
        editor.putInt("iPromptFlag", promptFlag);
        editor.putInt("iLaunchState", launchState);
        editor.putInt("iRestartFlag", restartFlag);
        editor.putString("sUserName", userName);
        editor.putString("sPassword", password);
        editor.putString("sVersion", version);
        editor.putString("sWxCode", wxCode);
        editor.putBoolean("bClearPassword", clearPassword);
        editor.putBoolean("bSystemTypeface", useSystemTypeface);
        editor.putBoolean("bAlternateColors", alternateColors);
        editor.commit();
    }
}
