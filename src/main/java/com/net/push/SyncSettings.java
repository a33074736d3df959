package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenretor.dialogs.AppConfig;

/**
 * The trade "more" page switches: my-stocks sync (enabled) and the risk-notice hint
 * (AppConfig.riskHintFlag), kept in the "TradeSync" preferences.
 */
public final class SyncSettings {
    final PrefsManager owner;
    public int enabled;

    SyncSettings(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("TradeSync", Context.MODE_PRIVATE);
        enabled = prefs.getInt("iSyncEnabled", 0);
        AppConfig.riskHintFlag = prefs.getInt("iRiskHint", 0);
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("TradeSync", Context.MODE_PRIVATE).edit();
        editor.putInt("iSyncEnabled", enabled);
        editor.putInt("iRiskHint", AppConfig.riskHintFlag);
        editor.commit();
    }
}
