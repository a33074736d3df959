/*
 * Wraps three NumberPickers found in a given view, and year or month changes recompute the day
 * picker's maximum through updateDayRange.
 */
package com.elsalix.widget.time;

import android.view.View;
import android.widget.NumberPicker;

import com.lorsaren.dfcf.R;

import java.util.Calendar;

/**
 * Year, month and day pickers of R.layout.timepicker. The month is zero-based in setDate, as in
 * Calendar.
 */
public class DatePickerPanel {
	public int screenHeight;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	public DatePickerPanel(View view) {
		this.yearPicker = (NumberPicker) view.findViewById(R.id.year);
		this.monthPicker = (NumberPicker) view.findViewById(R.id.month);
		this.dayPicker = (NumberPicker) view.findViewById(R.id.day);
		this.yearPicker.setMinValue(1990);
		this.yearPicker.setMaxValue(2100);
		this.monthPicker.setMinValue(1);
		this.monthPicker.setMaxValue(12);
		this.dayPicker.setMinValue(1);
		DayLimitListener listener = new DayLimitListener(this);
		this.yearPicker.setOnValueChangedListener(listener);
		this.monthPicker.setOnValueChangedListener(listener);
	}

	public void setDate(int year, int month, int day) {
		this.yearPicker.setValue(year);
		// Converts the zero-based month to the picker's 1–12 range, e.g. Calendar month 1 shows as
		// 2.
		this.monthPicker.setValue(month + 1);
		// The day maximum is updated before the day is set, so a day such as 31 fits whenever the
		// new month allows it.
		updateDayRange();
		this.dayPicker.setValue(day);
	}

	final void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(this.yearPicker.getValue(), this.monthPicker.getValue() - 1, 1);
		// For example, month 2 gives 29 in a leap year and 28 otherwise.
		this.dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getDateString() {
		// Fields are not zero-padded, so single-digit months and days give one digit.
		return this.yearPicker.getValue() + "-" + this.monthPicker.getValue() + "-" + this.dayPicker.getValue();
	}
}
