/*
 * Carries its PrefsManager owner; load() neither reads nor writes anything.
 */
package com.net.push;

public final class SessionState {
    final PrefsManager owner;

    SessionState(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
