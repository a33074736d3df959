/*
 * Screen for changing the trading password. The confirm button checks that the three fields are
 * filled and that the new and confirm entries match, then hands the pair to
 * TradeClient.changePassword. The outcome arrives later through the onMessage and onData
 * callbacks, which show notices or a tip dialog, finish the page, or return result 100 to the
 * caller. When TradeClient.orderFlag is "1", the back controls are hidden and a prompt dialog
 * opens on creation. The back key then asks for exit confirmation instead of closing.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretor.dialogs.DialogHelper;
import com.tordevik.trade.TradeClient;
import com.elsalix.widget.MultiButtonDialog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;

public class TradeChangePwPage extends ActivityInterface implements
		View.OnClickListener {
	private Button backButton;
	private Button leftButton;
	private Button searchButton;
	private FrameLayout backLayout;
	private Button confirmButton;
	private EditText oldPwdEdit = null;
	private EditText newPwdEdit = null;
	private EditText confirmPwdEdit = null;
	private String password = null;

	private TextView titleText;
	private TradeClient accountManager;
	MultiButtonDialog dialog;

	String tip = null;

	/**
	 * Codes not listed here are ignored. 34837 shows the current message text as a server notice.
	 */
	public final void onMessage(int paramInt) {
		switch (paramInt) {
		default:
			return;
		case 80:
			finish();
			break;
		case 34849:

			// Result code 100 is passed both as the activity result and as the "setResult" extra,
			// so the caller can read either.
			Intent intent = new Intent(this, TradeMorePage.class);
			intent.putExtra("setResult", 100);
			setResult(100, intent);
			finish();
			break;
		case 34837:
			DialogHelper.showServerNotice(this, message);
			break;

		}
	}

	/**
	 * 34841 shows the string payload as a notice. 34896 shows it in a dialog with only its OK
	 * button left visible.
	 */
	public final void onData(int paramInt, Object paramObject) {
		switch (paramInt) {
		case 34841:
			DialogHelper
					.showNotice(this, (String) paramObject);
			break;
		case 34896:

			dialog = new MultiButtonDialog(this);
			dialog.setTitleText(getString(R.string.trade_tishi));
			dialog.setContentText((String) paramObject);
			dialog.cancelButton.setVisibility(View.GONE);
			dialog.confirmButton.setVisibility(View.GONE);
			dialog.okButton.setVisibility(View.VISIBLE);
			// Button slot 2 gets ChangePwSubmitListener, so pressing the one visible button goes
			// on from there.
			dialog.configureButton(2, null,
					new ChangePwSubmitListener(TradeChangePwPage.this));
			dialog.show();
			break;
		}

	}

	/**
	 * The window token comes from the focused view, so nothing is hidden when no view has focus.
	 */
	public final void hideSoftInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			hideSoftInput();
			finish();
			break;
		// Fields are checked in order: empty first, then mismatch. Each failure shows a toast and
		// returns before any request is sent.
		case R.id.btnok:
			hideSoftInput();
			String oldPwd = this.oldPwdEdit.getText().toString().trim();
			String newPwd = this.newPwdEdit.getText().toString().trim();
			String confirmPwd = this.confirmPwdEdit.getText().toString().trim();
			// Fields are trimmed first, so input of only spaces counts as empty.
			if (("".equals(oldPwd)) || ("".equals(newPwd)) || ("".equals(confirmPwd))) {
				Toast.makeText(this,
						getString(R.string.trade_psw_notnull), Toast.LENGTH_SHORT).show();
				return;
			}

			// The comparison runs on trimmed text, so "abc " and "abc" count as matching.
			if (!confirmPwd.equals(newPwd)) {
				Toast.makeText(this, getString(R.string.trade_psw_same), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// This returns no result; success or failure comes back through onMessage or onData.
			this.accountManager.changePassword(oldPwd, newPwd);
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle paramBundle) {
		hideTitle();
		super.onCreate(paramBundle);
		this.accountManager = TradeClient.getInstance();
		setContentView(R.layout.activity_trade_changepassword);
		this.titleText = ((TextView) findViewById(R.id.title_view));
		this.oldPwdEdit = ((EditText) findViewById(R.id.edittext1));
		this.newPwdEdit = ((EditText) findViewById(R.id.edittext2));
		this.confirmPwdEdit = ((EditText) findViewById(R.id.edittext3));
		this.confirmButton = ((Button) findViewById(R.id.btnok));
		this.leftButton = ((Button) findViewById(R.id.left_btn));
		this.searchButton = ((Button) findViewById(R.id.search_btn));
		this.backButton = ((Button) findViewById(R.id.back_btn));
		this.backLayout = ((FrameLayout) findViewById(R.id.back_btn_layout));
		// With orderFlag "1" the back button and layout are hidden. The same flag opens the prompt
		// dialog below.
		if (TradeClient.orderFlag.equals("1")) {
			this.backButton.setVisibility(View.GONE);
			this.backLayout.setVisibility(View.GONE);
		}
		this.leftButton.setVisibility(View.GONE);
		this.searchButton.setVisibility(View.GONE);
		this.backLayout.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		if (TradeClient.orderFlag.equals("1")) {
			dialog = new MultiButtonDialog(this);
			dialog.setTitleText("提示");
			dialog.setContentText(getString(R.string.modify_password_request));
			dialog.cancelButton.setVisibility(View.GONE);
			dialog.confirmButton.setVisibility(View.GONE);
			dialog.okButton.setVisibility(View.VISIBLE);
			// Slot 2, the only visible button, gets ChangePwDismissListener.
			dialog.configureButton(2, null,
					new ChangePwDismissListener(this));
			dialog.show();
		}
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// The back key is always consumed here; other keys go to super.
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == paramInt)
			if (TradeClient.orderFlag.equals("1")) {
				dialog = new MultiButtonDialog(this);
				dialog.setTitleText(getString(R.string.menu_systemexiting));
				dialog.setContentText(getString(R.string.exitnotice));
				dialog.configureButton(0, null,
						new ChangePwBackListener(this));
				dialog.configureButton(1, null,
						new ChangePwDismissListener(this));
				dialog.show();
			} else {
				finish();
			}
		else
			result = super.onKeyDown(paramInt, paramKeyEvent);
		return result;
	}

	protected void onResume() {
		super.onResume();
		// The title is set again on every resume.
		this.titleText.setText(getString(R.string.trade_set_xgmm));
	}
}
