/*
 * Lets the user switch between one or two fund accounts held by TradeClient. onCreate reads the
 * current TradeClient.fundAccount and the shared account list, wires the rows and back controls,
 * and places the first check mark from a saved flag. onResume labels each row from its account's
 * fund_account and asset_prop. It then moves the check mark to the row whose label contains the
 * selected account. Tapping a row makes that account current: it sets the static
 * TradeClient.fundAccount, saves it to the trade settings and points stockAccountList at that
 * account's entry in fundAccountMap.
 */
package com.elsalix.trade;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretor.dialogs.AppConfig;
import com.tordevik.trade.TradeClient;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeChangeAccountPage extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private FrameLayout backLayout;
	private Button doneButton1;
	private Button doneButton2;
	private RelativeLayout firstLayout;
	private TextView firstText;
	private RelativeLayout secondLayout;
	private TextView secondText;
	private String selectedAccount;
	private int selectedIndex = 0;
	private TextView titleText;
	/**
	 * Each entry is a HashMap read through its "fund_account" and "asset_prop" keys. Row 1 maps to
	 * index 0 and row 2 to index 1.
	 */
	private ArrayList accounts;
	private TradeClient accountManager;
	private int savedIndex;

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// Row 1 selects accounts[0]. The global account, the check marks, the saved setting and
		// stockAccountList all change together, so other pages see the switch at once.
		case R.id.layout1:
			TradeClient.fundAccount = (String) ((HashMap) this.accounts.get(0))
					.get("fund_account");
			this.doneButton1.setVisibility(View.VISIBLE);
			this.doneButton2.setVisibility(View.GONE);
			this.selectedAccount = (String) ((HashMap) this.accounts.get(0))
					.get("fund_account");
			AppConfig.ColumnConfig.tradeSettings.fundAccount = TradeClient.fundAccount;
			AppConfig.ColumnConfig.tradeSettings.save();
			this.accountManager.stockAccountList = ((ArrayList) this.accountManager.fundAccountMap
					.get(TradeClient.fundAccount));
			break;

		// Row 2 does the same for accounts[1]. This row is only visible when there are two
		// accounts.
		case R.id.layout2:
			TradeClient.fundAccount = (String) ((HashMap) this.accounts.get(1))
					.get("fund_account");
			this.doneButton1.setVisibility(View.GONE);
			this.doneButton2.setVisibility(View.VISIBLE);
			this.selectedAccount = (String) ((HashMap) this.accounts.get(1))
					.get("fund_account");
			this.accountManager.stockAccountList = ((ArrayList) this.accountManager.fundAccountMap
					.get(TradeClient.fundAccount));
			AppConfig.ColumnConfig.tradeSettings.fundAccount = TradeClient.fundAccount;
			AppConfig.ColumnConfig.tradeSettings.save();
			break;
		// Both the back button and its surrounding layout close the page.
		case R.id.back_btn_layout:
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle paramBundle) {
		noTitle = true;
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_change_account);
		this.accountManager = TradeClient.getInstance();
		this.selectedAccount = TradeClient.fundAccount;
		// This is the same list object TradeClient holds, so onResume sees any changes TradeClient
		// made to it.
		this.accounts = this.accountManager.fundAccountList;
		this.firstLayout = ((RelativeLayout) findViewById(R.id.layout1));
		this.secondLayout = ((RelativeLayout) findViewById(R.id.layout2));
		this.firstText = ((TextView) findViewById(R.id.fisrt));
		this.secondText = ((TextView) findViewById(R.id.second));
		this.backButton = ((Button) findViewById(R.id.back_btn));
		this.backLayout = ((FrameLayout) findViewById(R.id.back_btn_layout));
		this.titleText = ((TextView) findViewById(R.id.title_view));
		this.titleText.setText(getString(R.string.trade_set_zjzh));
		this.doneButton1 = ((Button) findViewById(R.id.btn_done1));
		this.doneButton2 = ((Button) findViewById(R.id.btn_done2));
		this.firstLayout.setOnClickListener(this);
		this.secondLayout.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.backLayout.setOnClickListener(this);
		// The initial check mark comes from tradeSettings.isFirstAccount. onResume may move it again
		// by matching the account text.
		if (AppConfig.ColumnConfig.tradeSettings.isFirstAccount) {
			this.doneButton1.setVisibility(View.VISIBLE);
			this.doneButton2.setVisibility(View.GONE);
			this.selectedIndex = 0;
		} else {
			this.selectedIndex = 1;
			this.doneButton1.setVisibility(View.GONE);
			this.doneButton2.setVisibility(View.VISIBLE);
		}
		this.savedIndex = this.selectedIndex;
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back finishes the page, and the key is still passed to super.
		if (KeyEvent.KEYCODE_BACK == paramInt) {
			finish();
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	protected void onResume() {
		super.onResume();
		// The log call below reads accounts.get(0), so this method needs at least one account.
		int accountCount = this.accounts.size();
		Log.e("hotzhi", "资金账号数目：" + accountCount);
		Log.e(
				"hotzhi",
				(String) ((HashMap) this.accounts.get(0)).get("fund_account")
						+ "--"
						+ (String) ((HashMap) this.accounts.get(0))
								.get("asset_prop"));
		String firstProp;
		// With two accounts, each label is the fund account, four spaces, then a type string.
		// asset_prop "0" gives trade_xjzh and "1" gives trade_mzzh. Any other value leaves the
		// label text unchanged.
		if (accountCount == 2) {
			this.firstLayout.setVisibility(View.VISIBLE);
			this.secondLayout.setVisibility(View.VISIBLE);
			firstProp = (String) ((HashMap) this.accounts.get(0)).get("asset_prop");
			if ("0".equals(firstProp))
				this.firstText.setText(((String) ((HashMap) this.accounts
						.get(0)).get("fund_account"))
						+ "    "
						+ getString(R.string.trade_xjzh));
			else if ("1".equals(firstProp))
				this.firstText.setText(((String) ((HashMap) this.accounts.get(0))
						.get("fund_account"))
						+ "    " + getString(R.string.trade_mzzh));

			String secondProp = (String) ((HashMap) this.accounts.get(1)).get(
					"asset_prop");
			if ("0".equals(secondProp))
				this.secondText.setText(((String) ((HashMap) this.accounts
						.get(1)).get("fund_account"))
						+ "    "
						+ getString(R.string.trade_xjzh));
			if ("1".equals(secondProp)) {
				this.secondText.setText(((String) ((HashMap) this.accounts
						.get(1)).get("fund_account"))
						+ "    "
						+ getString(R.string.trade_mzzh));
			}
		} else if (accountCount == 1) {
			// With one account the second row is hidden. With more than two, neither row's
			// visibility or text is touched here.
			this.firstLayout.setVisibility(View.VISIBLE);
			this.secondLayout.setVisibility(View.GONE);
			String onlyProp = (String) ((HashMap) this.accounts.get(0)).get(
					"asset_prop");
			if ("0".equals(onlyProp))
				this.firstText.setText(((String) ((HashMap) this.accounts
						.get(0)).get("fund_account"))
						+ "    "
						+ getString(R.string.trade_xjzh));
			if ("1".equals(onlyProp))
				this.firstText.setText(((String) ((HashMap) this.accounts
						.get(0)).get("fund_account"))
						+ "    "
						+ getString(R.string.trade_mzzh));
		}
		// The match is a substring test on the label. For example, a selectedAccount of "1001"
		// marks the row labelled "1001    " plus its type. If neither label matches, the marks
		// from onCreate or the last tap stay.
		if (this.firstText.getText().toString().contains(this.selectedAccount)) {
			this.doneButton1.setVisibility(View.VISIBLE);
			this.doneButton2.setVisibility(View.GONE);
		} else if (this.secondText.getText().toString()
				.contains(this.selectedAccount)) {
			this.doneButton1.setVisibility(View.GONE);
			this.doneButton2.setVisibility(View.VISIBLE);
		}
	}
}
