package com.elsalix.trade;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric, the ActivityGroup side of ShadowHostedActivity: its current activity is the one its
 * LocalActivityManager holds.
 */
@Implements(ActivityGroup.class)
public class ShadowHostedActivityGroup extends ShadowHostedActivity {
}
