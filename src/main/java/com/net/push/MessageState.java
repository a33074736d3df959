/*
 * Keeps the PrefsManager it was built with; load() reads and changes nothing.
 */
package com.net.push;

public final class MessageState {
    final PrefsManager owner;

    MessageState(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
