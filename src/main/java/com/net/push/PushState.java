/*
 * Only keeps the owning PrefsManager; load() returns without doing anything.
 */
package com.net.push;

public final class PushState {
    final PrefsManager owner;

    PushState(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
