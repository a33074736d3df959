/*
 * Keeps a reference to the PrefsManager that constructs it.
 */
package com.net.push;

public final class FileManager {
    final PrefsManager owner;

    FileManager(PrefsManager owner) {
        this.owner = owner;
    }

    public void load() {
    }
}
