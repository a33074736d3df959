/*
 * Holds a reference to its PrefsManager; load() has an empty body.
 */
package com.net.push;

public final class PacketWriter {
    final PrefsManager owner;

    PacketWriter(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
