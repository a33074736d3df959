package com.net.push;

import android.content.Context;

/**
 * The auth server's last answer, kept in the "AuthCache" preferences; cleared when that server fails.
 */
public final class AuthCache {
    final PrefsManager owner;

    AuthCache(PrefsManager owner) {
        this.owner = owner;
    }

    public void clear() {
        owner.context.getSharedPreferences("AuthCache", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
