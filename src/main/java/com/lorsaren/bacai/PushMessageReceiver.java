/*
 * Broadcast receiver bound to one screen: only when that screen is ActivityHelper's current
 * activity does it take the "titles" extra into activity.message and call onMessage(870).
 */
package com.lorsaren.bacai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 接收推送消息广播，由当前界面弹出消息提示
 */
public class PushMessageReceiver extends BroadcastReceiver {
    final ActivityInterface activity;

    public PushMessageReceiver(ActivityInterface activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ActivityHelper.currentActivity != activity) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Without a titles extra, onMessage still runs with whatever message text was there
        // before.
        if (extras != null && extras.getString("titles") != null) {
            activity.message = extras.getString("titles");
        }
        activity.onMessage(870);
    }
}
