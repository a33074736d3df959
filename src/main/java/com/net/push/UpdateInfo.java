package com.net.push;

public final class UpdateInfo {
    final PrefsManager owner;
    public long lastUpdate;

    UpdateInfo(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        lastUpdate = owner.context.getSharedPreferences("UpdateInfo", 0).getLong("lLastUpdate", 0L);
    }

    public void save() {
        owner.context.getSharedPreferences("UpdateInfo", 0).edit().putLong("lLastUpdate", lastUpdate).commit();
    }
}
