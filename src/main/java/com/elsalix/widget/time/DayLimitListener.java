/*
 * Value-change listener on the year and month pickers; any change recomputes the day picker's
 * maximum through updateDayRange.
 */
package com.elsalix.widget.time;

import android.widget.NumberPicker;

final class DayLimitListener implements NumberPicker.OnValueChangeListener {
	final DatePickerPanel panel;

	DayLimitListener(DatePickerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		this.panel.updateDayRange();
	}
}
