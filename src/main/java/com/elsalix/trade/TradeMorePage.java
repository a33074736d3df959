/*
 * Settings page embedded in TradeMainPage, with two check boxes, three clickable rows and an exit
 * button. onCreate wires each of these to its own listener. onResume reloads the sync settings and
 * sets both boxes from AppConfig. Code 34849 and an activity result of 100 both log out through
 * the host page.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.net.push.MessageDispatcher;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

public class TradeMorePage extends BaseActivity {
	CheckBox noticeCheckBox;
	CheckBox watchlistCheckBox;
	private ImageView passwordIcon;
	private RelativeLayout passwordLayout;
	private RelativeLayout watchlistLayout;
	private RelativeLayout riskLayout;

	private Button exitButton;
	private TradeClient tradeData = null;
	private MessageDispatcher accountManager;

	@Override
	public final void onMessage(int command) {
		switch (command) {
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		case 34848:
			DialogHelper.showTradeReconnectDialog(this);
			break;
		case 34837:
			if (getParent() != null) {
				DialogHelper.showServerNotice(getParent(), message);
			} else {
				DialogHelper.showServerNotice(this, message);
			}
			break;
		}

	}

	@Override
	protected final void initViews(ActivityInterface parent) {
		setContentView(R.layout.activity_trademore);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("requestCode", requestCode + "");
		Log.e("resultCode", resultCode + "");
		// A result code of 100 logs out through the host for any request code, before the default
		// handling runs.
		if (resultCode == 100) {
			((TradeMainPage) getParent()).logout();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		accountManager = MessageDispatcher.getInstance();
		tradeData = TradeClient.getInstance();
		noticeCheckBox = (CheckBox) findViewById(R.id.fxts);
		watchlistCheckBox = (CheckBox) findViewById(R.id.zixuan);
		passwordIcon = (ImageView) findViewById(R.id.xgmm);
		passwordLayout = (RelativeLayout) findViewById(R.id.layout_xgmm);
		watchlistLayout = (RelativeLayout) findViewById(R.id.layout_zixuan);
		riskLayout = (RelativeLayout) findViewById(R.id.layout_fengxian);
		exitButton = (Button) findViewById(R.id.btnexit);

		// Every listener is given this page as its only argument.
		noticeCheckBox
				.setOnCheckedChangeListener(new RiskHintCheckListener(
						this));
		watchlistCheckBox
				.setOnCheckedChangeListener(new WatchlistSyncCheckListener(
						this));

		passwordLayout.setOnClickListener(new OpenChangePwListener(this));
		riskLayout.setOnClickListener(new RiskRowClickListener(this));
		watchlistLayout.setOnClickListener(new WatchlistRowClickListener(this));
		exitButton.setOnClickListener(new ShowExitDialogListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		((TradeMainPage) getParent()).subTitleView
				.setText(TradeClient.fundAccount
						+ "("
						+ ((TradeMainPage) getParent()).getFundAccountName()
						+ ")▼");
		// Loads the sync settings before their enabled field is read below.
		AppConfig.ColumnConfig.syncSettings.load();
		// Records this page as id 30 in AppConfig.
		AppConfig.currentPageId = 30;

		// Listeners are attached in onCreate, so these setChecked calls fire them whenever the
		// state changes. A riskHintFlag of 1 means unchecked, and any other value means checked.
		if (AppConfig.riskHintFlag == 1) {
			noticeCheckBox.setChecked(false);
		} else {
			noticeCheckBox.setChecked(true);
		}

		// An enabled value of 1 checks the box, and any other value unchecks it.
		if (AppConfig.ColumnConfig.syncSettings.enabled == 1) {
			watchlistCheckBox.setChecked(true);
		} else {
			watchlistCheckBox.setChecked(false);
		}

	}
}
