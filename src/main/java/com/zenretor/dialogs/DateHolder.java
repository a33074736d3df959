package com.zenretor.dialogs;

import com.net.push.model.SessionConfig;

/**
 * A date or time value as the quote server sends it, and its parts.
 */
public final class DateHolder {
	public int value;
	public int hour;
	public int minute;
	public int second;
	public SessionConfig source;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setTime(long seconds) {
		hour = (int) (seconds / 3600 % 24);
		minute = (int) (seconds / 60 % 60);
		second = (int) (seconds % 60);
	}

	public void setSource(SessionConfig source) {
		this.source = source;
	}
}
