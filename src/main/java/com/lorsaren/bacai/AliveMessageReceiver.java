/*
 * Records alive broadcasts for the activity that created it. On the matching action it marks the
 * activity as having received one and copies five string extras into the activity's fields.
 */
package com.lorsaren.bacai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 接收存活广播，记录其中的消息内容
 */
public class AliveMessageReceiver extends BroadcastReceiver {
    final ActivityInterface activity;

    public AliveMessageReceiver(ActivityInterface activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.lorsaren.zsbc.activon_alive_send")) {
            // receivedAlive is set even when the intent carries no extras; in that case the five
            // fields keep their earlier values.
            this.activity.receivedAlive = true;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                activity.infoId = extras.getString("info_id");
                activity.infoTypeName = extras.getString("info_type_name");
                activity.createTime = extras.getString("create_time");
                activity.titles = extras.getString("titles");
                activity.content = extras.getString("content");
            }
        }

    }
}
