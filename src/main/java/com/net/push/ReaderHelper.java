/*
 * Holds its PrefsManager owner; the load() method performs no work.
 */
package com.net.push;

public final class ReaderHelper {
    final PrefsManager owner;

    ReaderHelper(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
