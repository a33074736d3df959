package com.net.push;

public final class FirstSelSettings {
    final PrefsManager owner;
    public int selFirstTime;

    FirstSelSettings(PrefsManager owner) {
        this.owner = owner;
    }

    public void save() {
        owner.context.getSharedPreferences("FirstSel", 0).edit().putInt("selFirsttime", selFirstTime).commit();
    }
}
