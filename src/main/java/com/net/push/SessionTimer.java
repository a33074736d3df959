/*
 * References the creating PrefsManager; load() has no statements and keeps no state.
 */
package com.net.push;

public final class SessionTimer {
    final PrefsManager owner;

    SessionTimer(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
