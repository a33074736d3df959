/*
 * Keeps a PrefsManager reference; load() is empty and touches no state.
 */
package com.net.push;

public final class RetryHelper {
    final PrefsManager owner;

    RetryHelper(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
