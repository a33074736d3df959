/*
 * Slides the RefreshableView header up to its hidden margin. The background loop computes margins
 * 20 pixels apart, and onProgressUpdate applies each one on the UI thread. onPostExecute then
 * snaps the header to hiddenMargin and marks the refresh finished.
 */
package com.elsalix.view;

import android.os.AsyncTask;

final class HideHeaderTask extends AsyncTask {
    final RefreshableView view;

    HideHeaderTask(RefreshableView refreshableView) {
        this.view = refreshableView;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (this.view.headerParams != null) {
            int margin = this.view.headerParams.topMargin;
            // move the header up 20 pixels per step until it is hidden
            while (true) {
                margin -= 20;
                // Overshoot is clamped. From topMargin 50 with hiddenMargin -60, the steps 30, 10,
                // -10, -30 and -50 are shown, and then -70 returns -60.
                if (margin <= this.view.hiddenMargin) {
                    return Integer.valueOf(this.view.hiddenMargin);
                }
                publishProgress(new Integer[]{Integer.valueOf(margin)});
                RefreshableView.sleepBriefly();
            }
        }
        // With no header params the result is 0, which onPostExecute then ignores.
        return Integer.valueOf(0);
    }

    protected final void onPostExecute(Object result) {
        Integer margin = (Integer) result;
        if (this.view.headerParams != null) {
            this.view.headerParams.topMargin = margin.intValue();
            this.view.header.setLayoutParams(this.view.headerParams);
            // STATUS_REFRESH_FINISHED is set only once the header has reached hiddenMargin.
            this.view.state = RefreshableView.STATUS_REFRESH_FINISHED;
        }
    }

    protected final void onProgressUpdate(Object... values) {
        Integer[] margin = (Integer[]) values;
        if (this.view.headerParams != null) {
            this.view.headerParams.topMargin = margin[0].intValue();
            this.view.header.setLayoutParams(this.view.headerParams);
        }
    }
}
