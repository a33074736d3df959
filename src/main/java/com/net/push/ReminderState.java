/*
 * Writes two int fields to mode-0 (private) "Reminder" preferences with a blocking commit; no code
 * here loads them, so both start at 0.
 */
package com.net.push;

import android.content.SharedPreferences;

public final class ReminderState {
    final PrefsManager owner;
    public int reminderDay;
    public int noMoreRemindToday;

    ReminderState(PrefsManager owner) {
        this.owner = owner;
    }

    public void save() {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("Reminder", 0).edit();
        editor.putInt("iReminderDay", reminderDay);
        editor.putInt("iNoMoreRemindToday", noMoreRemindToday);
        editor.commit();
    }
}
