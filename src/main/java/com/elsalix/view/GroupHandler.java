/*
 * Routes messages by arg1 to GZGroupPage. 0 is ignored, 86 shows progress and then goes on to
 * handleAction, 87 only hides progress, and every other code goes straight to handleAction.
 */
package com.elsalix.view;

import android.os.Handler;
import android.os.Message;

final class GroupHandler extends Handler {
    final GZGroupPage page;

    GroupHandler(GZGroupPage gZGroupPage) {
        this.page = gZGroupPage;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 0:
                return;
            case 86:
                this.page.showProgress();
                break;
            case 87:
                this.page.hideProgress();
                return;
        }
        this.page.handleAction(msg.arg1);
    }
}
