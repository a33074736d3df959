/*
 * Stores its owning PrefsManager; calling load() has no effect at all.
 */
package com.net.push;

public final class PingHelper {
    final PrefsManager owner;

    PingHelper(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
