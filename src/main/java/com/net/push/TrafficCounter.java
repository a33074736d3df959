/*
 * Keeps persistent totals, read by load() and written by updateSession() when save is true, apart
 * from per-session values that init() zeroes and updateSession() overwrites. updateSession()
 * stores the caller's absolute session figures rather than adding them. Nothing here moves session
 * figures into the totals, so the totals change only through writes to their public fields. Call
 * load() before the first save, or the stored totals are overwritten with zeros.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bytes, requests, responses, reconnects and online time: this session's counts and the running
 * totals kept in the "Traffic" preferences.
 */
public final class TrafficCounter {
    final PrefsManager owner;
    public long totalUpload;
    public long totalDownload;
    public long totalRequests;
    public long totalResponses;
    public long totalReconnects;
    public long totalOnlineTime;
    public long sessionUpload;
    public long sessionDownload;
    public long sessionRequests;
    public long sessionResponses;
    public long sessionReconnects;
    public long sessionStartTime;

    TrafficCounter(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
        SharedPreferences prefs = owner.context.getSharedPreferences("Traffic", Context.MODE_PRIVATE);
        totalUpload = prefs.getLong("lTotalUpload", 0L);
        totalDownload = prefs.getLong("lTotalDownload", 0L);
        totalRequests = prefs.getLong("lTotalRequests", 0L);
        totalResponses = prefs.getLong("lTotalResponses", 0L);
        totalReconnects = prefs.getLong("lTotalReconnects", 0L);
        totalOnlineTime = prefs.getLong("lTotalOnlineTime", 0L);
    }

    /**
     * Zeroes the session counts and records the start as wall-clock milliseconds; totalOnlineTime
     * is not changed here.
     */
    public void init() {
        sessionUpload = 0;
        sessionDownload = 0;
        sessionRequests = 0;
        sessionResponses = 0;
        sessionReconnects = 0;
        sessionStartTime = System.currentTimeMillis();
    }

    public void updateSession(int upload, int download, int requests, int responses, int reconnects, boolean save) {
        sessionUpload = upload;
        sessionDownload = download;
        sessionRequests = requests;
        sessionResponses = responses;
        sessionReconnects = reconnects;
        // For example, updateSession(100, 200, 1, 1, 0, false) sets sessionUpload to 100 and
        // sessionDownload to 200 and writes nothing.
        if (save) {
            SharedPreferences.Editor editor = owner.context.getSharedPreferences("Traffic", Context.MODE_PRIVATE).edit();
            editor.putLong("lTotalUpload", totalUpload);
            editor.putLong("lTotalDownload", totalDownload);
            editor.putLong("lTotalRequests", totalRequests);
            editor.putLong("lTotalResponses", totalResponses);
            editor.putLong("lTotalReconnects", totalReconnects);
            editor.putLong("lTotalOnlineTime", totalOnlineTime);
            editor.commit();
        }
    }
}
