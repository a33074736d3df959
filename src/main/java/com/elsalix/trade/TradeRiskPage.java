/*
 * Shows a risk notice with agree and cancel buttons inside the trade flow. The agree button stores
 * in AppConfig.riskHintFlag whether the no-more-hint box was ticked, saves the settings, closes
 * this page and opens TradeMainPage. Cancel and the hardware back key instead mark the TradeClient
 * session invalid, reset the flag to 0, raise HomeFramework.tradeLoginPending and close the page.
 * The static instance refers to the live page from onCreate until its own onDestroy.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.GlobalSettings;
import com.lorsaren.dfcf.R;

public class TradeRiskPage extends ActivityInterface implements  View.OnClickListener    {
	private Button backButton;

	private Button leftButton;

	private Button searchButton;

	private Button okButton;
	private Button cancelButton;

	private FrameLayout backButtonLayout;

	private TextView newsTextView = null;
	private TextView titleView = null;

	private String contentText = "";
	private String title = "";

	private int type = -1;
	/**
	 * Cleared in onDestroy only while it still refers to that page, so a newer page's reference
	 * survives an older page's teardown.
	 */
	public static TradeRiskPage instance = null;
	private CheckBox noMoreHintCheckBox = null;

	private int hintCount = 0;
	/**
	 * Event 38 replaces the resource text with contentText from the launching intent's "context"
	 * extra; 34848 shows the trade reconnect dialog; 34851 shows the inherited message field with
	 * a single OK button.
	 */
	@Override
	public final void onMessage(int what) {
		super.onMessage(what);
		switch (what) {
		case 38:
			newsTextView.setText(contentText);
			newsTextView.invalidate();
			break;
		case 34848:
			DialogHelper.showTradeReconnectDialog(TradeRiskPage.this);
			break;
		case 34851:
			new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示").setMessage(message)
			.setNegativeButton("确定", new RiskDialogOkListener(this)).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts event 87, then closes this page and opens class c, passing title, content and iType
	 * under the same keys this page's onCreate reads, so one message page can replace another.
	 */
	@Override
	public final void showMessageDialog(Class c, String title, String content, int iType) {
		ActivityHelper.postEvent(87);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("context", content);
		b.putInt("iType", iType);
		intent.putExtras(b);
		intent.setClass(this, c);
		finish();
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The header back controls are set GONE in onCreate but keep this listener, sharing the
		// exit path with cancel.
		case R.id.back_btn_layout:
		case R.id.back_btn:
			resetRiskAndExit();
			break;
		case R.id.ok_cancel:
			resetRiskAndExit();
			break;
		case R.id.ok_btn:
			

			Log.d("risk", "同意！");
	
				// A ticked box stores 1 and an unticked box stores 0, and syncSettings.save() then
				// writes the value.
				if (noMoreHintCheckBox.isChecked()) {
					AppConfig.riskHintFlag = 1;
				} else {
					AppConfig.riskHintFlag = 0;
				}
				AppConfig.ColumnConfig.syncSettings.save();
				// Finishing before opening TradeMainPage removes this page from the back stack, so
				// back from TradeMainPage does not land here again.
				finish();
			Intent intent = new Intent(TradeRiskPage.this,
					com.elsalix.trade.TradeMainPage.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * The extras bundle must be present, as it is read without a null check; its title is stored
	 * but the views receive resource strings, and contentText appears only once event 38 arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		FormatUtils.setLanguage(this, GlobalSettings.language);
		setContentView(R.layout.activity_trade_risk);
		instance = this;
		// Page id 15 marks this screen in AppConfig.currentPageId, alongside 27 for
		// TradeWeituoPage and 31 for TradeWithdrawnPage.
		AppConfig.currentPageId = 15;
		Bundle b = this.getIntent().getExtras();
		title = b.getString("title");
		contentText = b.getString("context");
		type = b.getInt("iType");

		titleView = (TextView) findViewById(R.id.title_view);
		backButton = (Button) findViewById(R.id.back_btn);

		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		backButton.setVisibility(View.GONE);
		backButtonLayout.setVisibility(View.GONE);

		leftButton = (Button) findViewById(R.id.left_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		okButton = (Button) findViewById(R.id.ok_btn);
		cancelButton = (Button) findViewById(R.id.ok_cancel);
		newsTextView = (TextView) findViewById(R.id.t_newstext);

		titleView.setText(getString(R.string.trade_fegnxiantitle));
       newsTextView.setText(getString(R.string.fengxiantishi));
		noMoreHintCheckBox = (CheckBox) findViewById(R.id.cbnomorehint);
		// The box always starts unticked, so agreeing without touching it stores riskHintFlag 0.
		noMoreHintCheckBox.setChecked(false);

		backButtonLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		leftButton.setVisibility(View.GONE);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		searchButton.setVisibility(View.GONE);

	}

	/**
	 * Exit without agreeing: the flag is reset to 0 in memory only, since save() is not called on
	 * this path.
	 */
	private void resetRiskAndExit() {
		TradeClient.getInstance().sessionValid = false;
		AppConfig.riskHintFlag = 0;
		HomeFramework.tradeLoginPending = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back repeats resetRiskAndExit's steps inline and reports the key as handled; any other
		// key goes to the superclass and returns its result.
		boolean handled = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Log.e("devlog", "devlog--TreadeRisk");
			TradeClient.getInstance().sessionValid = false;
			AppConfig.riskHintFlag = 0;
			HomeFramework.tradeLoginPending = true;
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}
}
