package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The columns the user chose for one kind of quote list (indexes into the column titles), or null
 * when none was chosen, kept in the "Columns" preferences under the set's key.
 */
public final class ColumnSet {
    final PrefsManager owner;
    final String key;
    public byte[] columns;

    ColumnSet(PrefsManager owner, String key) {
        this.owner = owner;
        this.key = key;
        load();
    }

    public void load() {
        String saved = owner.context.getSharedPreferences("Columns", Context.MODE_PRIVATE).getString(key, "");
        columns = saved.equals("") ? null : PrefsManager.decodeString(saved);
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("Columns", Context.MODE_PRIVATE).edit();
        editor.putString(key, columns == null ? "" : PrefsManager.encodeBytes(columns));
        editor.commit();
    }
}
