/*
 * load() replaces all six int fields from stored values, using 0 for any missing key, and save()
 * commits all six in one synchronous write. The values are plain ints with no range check here.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User choices (push, font size, notices, display mode) and the exit flag, kept in the "UserSettings"
 * preferences.
 */
public final class UserSettings {
    final PrefsManager owner;
    public int pushStatus;
    public int accountCount;
    public int exitFlag;
    public int fontSize;
    public int noticeMode;
    public int displayMode;

    UserSettings(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        pushStatus = prefs.getInt("iPushStatus", 0);
        accountCount = prefs.getInt("iAccountCount", 0);
        exitFlag = prefs.getInt("iExitFlag", 0);
        fontSize = prefs.getInt("iFontSize", 0);
        noticeMode = prefs.getInt("iNoticeMode", 0);
        displayMode = prefs.getInt("iDisplayMode", 0);
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit();
        editor.putInt("iPushStatus", pushStatus);
        editor.putInt("iAccountCount", accountCount);
        editor.putInt("iExitFlag", exitFlag);
        editor.putInt("iFontSize", fontSize);
        editor.putInt("iNoticeMode", noticeMode);
        editor.putInt("iDisplayMode", displayMode);
        editor.commit();
    }

    /**
     * Changes no field and just persists the current values, exactly as save() does. For example,
     * right after load() it rewrites what was just read, and after a caller zeroes the fields it
     * stores zeros.
     */
    public void reset() {
        save();
    }
}
