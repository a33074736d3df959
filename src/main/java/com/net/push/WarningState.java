/*
 * Holds the owning PrefsManager; load() leaves everything as it was.
 */
package com.net.push;

public final class WarningState {
    final PrefsManager owner;

    WarningState(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
