/*
 * Handler that routes bus messages to an ActivityInterface: string payloads are stored in message,
 * code 86 shows the loading indicator before normal delivery, and code 87 only hides it.
 */
package com.lorsaren.bacai;

import android.os.Handler;
import android.os.Message;

import com.zenretor.dialogs.LoadingIndicator;

final class ActivityHandler extends Handler {
    final ActivityInterface activity;

    ActivityHandler(ActivityInterface activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj instanceof String) {
            this.activity.message = (String) msg.obj;
        }
        switch (msg.arg1) {
            case 86:
                LoadingIndicator.show();
                break;
            case 87:
                LoadingIndicator.hide();
                return;
        }
        this.activity.onMessage(msg.arg1);
        // onData follows onMessage only when a payload is attached.
        if (msg.obj != null)
            this.activity.onData(msg.arg1, msg.obj);
    }
}
