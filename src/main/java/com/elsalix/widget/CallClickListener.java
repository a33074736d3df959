/*
 * Click handler for the dialog's content text. When the dialog's canCall flag is set, it opens the
 * dialer with a fixed number filled in; otherwise the click does nothing.
 */
package com.elsalix.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallClickListener implements View.OnClickListener {
    private final Context context;

    final MultiButtonDialog dialog;

    CallClickListener(MultiButtonDialog dialog,
                      Context context) {
        super();
        this.dialog = dialog;

        this.context = context;
    }

    @Override
    public final void onClick(View v) {
		if (this.dialog.canCall) {
			Uri uri = Uri.parse("tel:4000000000");
            // ACTION_DIAL only fills in the number, and the user still has to place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            this.context.startActivity(intent);
        }
    }
}
