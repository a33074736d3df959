/*
 * Stores one long, lastUpdate, in private "UpdateInfo" preferences; load() reads it with 0 as the
 * default and save() commits it synchronously.
 */
package com.net.push;

import android.content.Context;

public final class UpdateInfo {
    final PrefsManager owner;
    public long lastUpdate;

    UpdateInfo(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        lastUpdate = owner.context.getSharedPreferences("UpdateInfo", Context.MODE_PRIVATE).getLong("lLastUpdate", 0L);
    }

    public void save() {
        owner.context.getSharedPreferences("UpdateInfo", Context.MODE_PRIVATE).edit().putLong("lLastUpdate", lastUpdate).commit();
    }
}
