/*
 * Starts SearchActivity, using the ActivityInterface given at construction as the intent's
 * context.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final ActivityInterface activity;

    SearchClickListener(ActivityInterface activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
