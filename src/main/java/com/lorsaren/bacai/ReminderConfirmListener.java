/*
 * Writes the checkbox choice and today's date to the session's ReminderState and saves it before
 * dismissing, then sends message 36 to go on.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.net.push.ReminderState;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 到期提醒的确定按钮：记录“今天不再提醒”，然后完成登录 (36)
 */
final class ReminderConfirmListener implements DialogInterface.OnClickListener {
	final JMain main;
	final CheckBox noMoreReminder;

	ReminderConfirmListener(JMain main, CheckBox noMoreReminder) {
		this.main = main;
		this.noMoreReminder = noMoreReminder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ReminderState reminder = main.session.reminderState;
		reminder.noMoreRemindToday = noMoreReminder.isChecked() ? 1 : 0;
		// Today is stored as a yyyyMMdd integer, so later days compare larger; checked maps to 1
		// and unchecked to 0.
		reminder.reminderDay = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		reminder.save();
		dialog.dismiss();
		ActivityHelper.sendMessage(36);
	}
}
