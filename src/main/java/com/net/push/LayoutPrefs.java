/*
 * Keeps nine screen sizes and heights as ints in the "Layout" preferences, loaded and saved
 * together under the same keys. The class measures nothing itself; callers set the public fields
 * before calling save().
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Screen part heights measured at login, kept in the "Layout" preferences.
 */
public final class LayoutPrefs {
    final PrefsManager owner;
    public int tabBarHeight;
    public int buttonHeight;
    public int drawerBottom;
    public int menuHeight;
    public int headerHeight;
    public int screenHeight;
    public int screenWidth;
    public int statusBarHeight;
    public int titleHeight;

    LayoutPrefs(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("Layout", Context.MODE_PRIVATE);
        // Keys never written read as 0, the same as the field defaults, so load on empty
        // preferences leaves all nine values at 0.
        tabBarHeight = prefs.getInt("iTabBarHeight", 0);
        buttonHeight = prefs.getInt("iButtonHeight", 0);
        drawerBottom = prefs.getInt("iDrawerBottom", 0);
        menuHeight = prefs.getInt("iMenuHeight", 0);
        headerHeight = prefs.getInt("iHeaderHeight", 0);
        screenHeight = prefs.getInt("iScreenHeight", 0);
        screenWidth = prefs.getInt("iScreenWidth", 0);
        statusBarHeight = prefs.getInt("iStatusBarHeight", 0);
        titleHeight = prefs.getInt("iTitleHeight", 0);
    }

    /**
     * Writes all nine values through one editor and commits synchronously; a field still at 0
     * overwrites whatever was stored for it before.
     */
    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("Layout", Context.MODE_PRIVATE).edit();
        editor.putInt("iTabBarHeight", tabBarHeight);
        editor.putInt("iButtonHeight", buttonHeight);
        editor.putInt("iDrawerBottom", drawerBottom);
        editor.putInt("iMenuHeight", menuHeight);
        editor.putInt("iHeaderHeight", headerHeight);
        editor.putInt("iScreenHeight", screenHeight);
        editor.putInt("iScreenWidth", screenWidth);
        editor.putInt("iStatusBarHeight", statusBarHeight);
        editor.putInt("iTitleHeight", titleHeight);
        editor.commit();
    }
}
