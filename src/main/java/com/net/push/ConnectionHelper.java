/*
 * Keeps a reference to the PrefsManager that constructs it.
 */
package com.net.push;

public final class ConnectionHelper {
    final PrefsManager owner;

    ConnectionHelper(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
