/*
 * Keeps a reference to the PrefsManager that constructs it.
 */
package com.net.push;

public final class IoState {
    final PrefsManager owner;

    IoState(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
