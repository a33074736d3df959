/*
 * Loads the saved bounds into two fields in onCreate; the save button's listener calls
 * saveWarning, which checks the values and stores them. Both values are stored as trimmed text
 * under the code plus "_up" and "_down". A missing code extra becomes empty, so its keys are then
 * just "_up" and "_down".
 */
package com.elsalix.messagecenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;

/**
 * Price warning of one stock (extras "code" and "name"): an upper and a lower price, kept per code
 * in the "StockWarning" preferences. An empty field removes that bound.
 */
public class EditStockWarningPage extends ActivityInterface {
	private String code;
	private EditText upPriceEdit;
	private EditText downPriceEdit;

	@Override
	protected void initViews(ActivityInterface activity) {
		setContentView(R.layout.edit_stock_warning);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		code = getIntent().getStringExtra("code");
		if (code == null) {
			code = "";
		}
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.title_view)).setText(R.string.warning_title);
		((TextView) findViewById(R.id.warning_stock)).setText((name == null ? "" : name) + " " + code);
		upPriceEdit = (EditText) findViewById(R.id.warning_up_price);
		downPriceEdit = (EditText) findViewById(R.id.warning_down_price);
		SharedPreferences prefs = getSharedPreferences("StockWarning", MODE_PRIVATE);
		upPriceEdit.setText(prefs.getString(code + "_up", ""));
		downPriceEdit.setText(prefs.getString(code + "_down", ""));
		findViewById(R.id.back_btn).setOnClickListener(new PageBackListener(this));
		findViewById(R.id.warning_save_btn).setOnClickListener(new WarningSaveListener(this));
	}

	/**
	 * Both fields are parsed before anything is written, so one bad value saves neither. The
	 * parsed numbers are discarded and the text is stored exactly as typed.
	 */
	final void saveWarning() {
		String up = upPriceEdit.getText().toString().trim();
		String down = downPriceEdit.getText().toString().trim();
		try {
			if (up.length() > 0) {
				Float.parseFloat(up);
			}
			if (down.length() > 0) {
				Float.parseFloat(down);
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.warning_price_error, Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("StockWarning", MODE_PRIVATE).edit();
		editor.putString(code + "_up", up);
		editor.putString(code + "_down", down);
		// commit writes the values synchronously, before the toast and finish().
		editor.commit();
		Toast.makeText(this, R.string.warning_saved, Toast.LENGTH_SHORT).show();
		finish();
	}
}
