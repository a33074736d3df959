/*
 * Keeps a reference to the PrefsManager that constructs it.
 */
package com.net.push;

public final class KeepAlive {
    final PrefsManager owner;

    KeepAlive(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
