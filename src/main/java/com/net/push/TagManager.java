/*
 * Wraps only its PrefsManager owner; load() has no statements inside.
 */
package com.net.push;

public final class TagManager {
    final PrefsManager owner;

    TagManager(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
