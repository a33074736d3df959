/*
 * Builds the font and colour choices as radio buttons from string arrays and checks the current
 * values from AppConfig.ColumnConfig.settings. The listeners are attached only after that, so
 * setting up the initial state saves nothing. Each later change writes one field and saves at
 * once, except colour, which goes through setDisplayMode. The back button and its layout just
 * finish.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;
import com.net.push.UserSettings;
import com.zenretor.dialogs.AppConfig;

/**
 * User settings, saved at once: font size (settings.fontSize, applied when the main screen is
 * built), colour scheme (displayMode), push after exit (pushStatus) and the server's product
 * notice at start (noticeMode).
 */
public class SettingActivity extends ActivityInterface implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
	private RadioGroup fontGroup;
	private RadioGroup colorGroup;
	private CheckBox pushBox;
	private CheckBox noticeBox;

	/**
	 * Buttons get ids index + 1: a stored value of 2 checks id 3, and a checked id 3 is read back
	 * as 2 by subtracting 1.
	 */
	private static void fill(RadioGroup group, String[] names, int checked) {
		for (int i = 0; i < names.length; i++) {
			RadioButton button = new RadioButton(group.getContext());
			button.setId(i + 1);
			button.setText(names[i]);
			group.addView(button);
		}
		group.check(checked + 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		((TextView) findViewById(R.id.title_view)).setText(R.string.setting_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);

		UserSettings settings = AppConfig.ColumnConfig.settings;
		fontGroup = (RadioGroup) findViewById(R.id.setting_font_group);
		colorGroup = (RadioGroup) findViewById(R.id.setting_color_group);
		pushBox = (CheckBox) findViewById(R.id.setting_push_cb);
		noticeBox = (CheckBox) findViewById(R.id.setting_notice_cb);
		fill(fontGroup, getResources().getStringArray(R.array.setting_font_sizes), settings.fontSize);
		fill(colorGroup, getResources().getStringArray(R.array.setting_colors), settings.displayMode);
		pushBox.setChecked(settings.pushStatus == 1);
		noticeBox.setChecked(settings.noticeMode == 1);

		// Attached after the initial check and setChecked calls, so filling the page fires no
		// saves.
		fontGroup.setOnCheckedChangeListener(this);
		colorGroup.setOnCheckedChangeListener(this);
		pushBox.setOnCheckedChangeListener(this);
		noticeBox.setOnCheckedChangeListener(this);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The colour index goes to setDisplayMode; any other group is the font group.
		if (group == colorGroup) {
			setDisplayMode(checkedId - 1);
		} else {
			UserSettings settings = AppConfig.ColumnConfig.settings;
			// The font index is stored and saved immediately.
			settings.fontSize = checkedId - 1;
			settings.save();
		}
	}

	public void onCheckedChanged(CompoundButton box, boolean checked) {
		UserSettings settings = AppConfig.ColumnConfig.settings;
		// The other box is the notice box; both store 1 for checked and 0 otherwise.
		if (box == pushBox) {
			// 1 keeps push messages coming after the app exits.
			settings.pushStatus = checked ? 1 : 0;
		} else {
			settings.noticeMode = checked ? 1 : 0;
		}
		settings.save();
	}

	public void onClick(View view) {
		finish();
	}
}
