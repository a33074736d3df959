/*
 * Stores the PrefsManager passed in; load() does nothing when called.
 */
package com.net.push;

public final class SendQueue {
    final PrefsManager owner;

    SendQueue(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
