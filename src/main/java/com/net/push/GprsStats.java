/*
 * Keeps a reference to the PrefsManager that constructs it.
 */
package com.net.push;

public final class GprsStats {
    final PrefsManager owner;

    GprsStats(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
