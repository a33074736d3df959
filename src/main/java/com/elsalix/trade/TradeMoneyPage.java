/*
 * Shows the trading account's fund balances as an embedded page of TradeMainPage. onResume updates
 * the host's subtitle, records page id 26 in AppConfig and calls tradeData.queryFundBalance.
 * onMessage with code 34867 reads tradeData.balanceList and fills up to three fixed view groups,
 * one per list entry in order. The other handled codes log out through the host, show a reconnect
 * dialog or show a server notice. The views and currency labels are found in onCreate, so they
 * must exist before any message is handled.
 */
package com.elsalix.trade;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows up to three balance groups from tradeData.balanceList. Groups 2 and 3 are hidden on each
 * balance reply and shown again only when their entries exist.
 */
public class TradeMoneyPage extends BaseActivity {
	private LinearLayout group1Layout;
	private TextView enableBalance1;
	private TextView frozenBalance1;
	private TextView transferBalance1;
	private TextView fetchBalance1;
	private TextView marketValue1;
	private TextView totalAsset1;
	private TextView moneyType1;
	private String usdName;
	private String cnyName;
	private String hkdName;

	private LinearLayout group2Layout;
	private TextView enableBalance2;
	private TextView frozenBalance2;
	private TextView transferBalance2;
	private TextView fetchBalance2;
	private TextView marketValue2;
	private TextView totalAsset2;
	private TextView moneyType2;

	private LinearLayout group3Layout;
	private TextView enableBalance3;
	private TextView frozenBalance3;
	private TextView transferBalance3;
	private TextView fetchBalance3;
	private TextView marketValue3;
	private TextView totalAsset3;
	private TextView moneyType3;
	MessageDispatcher accountManager;
	private TradeClient tradeData = null;
	/**
	 * Last balance list handled. It is the same list object as tradeData.balanceList.
	 */
	public ArrayList accountList;
	/**
	 * Entry being rendered. After a reply it holds the last entry that was read.
	 */
	HashMap currentAccount;

	/**
	 * Turns only the empty string into "0". null and any other text are returned unchanged.
	 */
	private static String emptyToZero(String val) {
		return "".equals(val) ? "0" : val;
	}

	/**
	 * Maps money_type "0", "1" and "2" to the CNY, USD and HKD labels loaded in onCreate. Any
	 * other code, or null, gives null.
	 */
	private String currencyName(String moneyType) {
		String name = null;

		if ("0".equals(moneyType)) {
			name = cnyName;
		} else if ("1".equals(moneyType)) {
			name = usdName;
		} else if ("2".equals(moneyType)) {
			name = hkdName;
		}

		return name;
	}

	@Override
	public final void onMessage(int command) {
		switch (command) {
		case 34867:
			accountList = tradeData.balanceList;
			ArrayList accounts = accountList;
			// Group n shows list entry n-1, and entries past the third are not shown.
			int[] accountIndex = {0, 1, 2};
			group2Layout.setVisibility(View.GONE);
			group3Layout.setVisibility(View.GONE);
			if (accounts != null) {
				int accountCount = accounts.size();
				if (accountCount > 0) {
					// A null or empty list leaves group 1 showing whatever it showed before.
					currentAccount = (HashMap) accounts.get(0);

					if (currentAccount != null) {
						// The frozen amount shown is frozen_balance plus cash_on_hold. For
						// example, "100.5" and "20" give 120.5, which is passed as "120.5" to
						// formatStringDecimal with 2. Both keys must hold numeric text, because
						// Double.parseDouble throws on null or non-numeric input.
						double frozenTotal = 0;
						frozenTotal = Double.parseDouble((String) currentAccount
								.get("frozen_balance"))
								+ Double.parseDouble((String) currentAccount
										.get("cash_on_hold"));

						group1Layout.setVisibility(View.VISIBLE);
						// Each amount goes through formatStringDecimal with 2 decimals, and an
						// empty result is shown as "0".
						enableBalance1
								.setText(emptyToZero(FormatUtils
										.formatStringDecimal((String) currentAccount
												.get("enable_balance"), 2)));
						frozenBalance1.setText(emptyToZero(FormatUtils
								.formatStringDecimal(String.valueOf(frozenTotal), 2)));
						fetchBalance1.setText(emptyToZero(FormatUtils
								.formatStringDecimal((String) currentAccount
										.get("fetch_balance"), 2)));
						transferBalance1
								.setText(emptyToZero(FormatUtils
										.formatStringDecimal((String) currentAccount
												.get("transfer_balance"), 2)));
						marketValue1
								.setText(emptyToZero(FormatUtils
										.formatStringDecimal((String) currentAccount
												.get("market_value"), 2)));
						totalAsset1.setText(emptyToZero(FormatUtils
								.formatStringDecimal((String) currentAccount
										.get("total_asset"), 2)));
						moneyType1.setText(currencyName((String) currentAccount.get("money_type")));
					}

					// Group 2 is filled only when there are at least two entries, and group 3 only
					// when there are at least three. A null entry leaves its group hidden.
					if (accountCount >= 2) {
						currentAccount = (HashMap) accounts.get(accountIndex[1]);
						if (currentAccount != null) {
							double frozenTotal = 0;
							frozenTotal = Double
									.parseDouble((String) currentAccount
											.get("frozen_balance"))
									+ Double.parseDouble((String) currentAccount
											.get("cash_on_hold"));

							group2Layout.setVisibility(View.VISIBLE);
							enableBalance2.setText(emptyToZero(FormatUtils
									.formatStringDecimal((String) currentAccount
											.get("enable_balance"), 2)));
							frozenBalance2
									.setText(emptyToZero(FormatUtils
											.formatStringDecimal(
													String.valueOf(frozenTotal),
													2)));
							fetchBalance2
									.setText(emptyToZero(FormatUtils
											.formatStringDecimal((String) currentAccount
													.get("fetch_balance"), 2)));
							transferBalance2
									.setText(emptyToZero(FormatUtils
											.formatStringDecimal((String) currentAccount
													.get("transfer_balance"),
													2)));
							marketValue2.setText(emptyToZero(FormatUtils
									.formatStringDecimal((String) currentAccount
											.get("market_value"), 2)));

							totalAsset2.setText(emptyToZero(FormatUtils
									.formatStringDecimal((String) currentAccount
											.get("total_asset"), 2)));
							String feeTypeName = currencyName((String) currentAccount
									.get("money_type"));
							moneyType2.setText(feeTypeName);
						}

						if (accountCount >= 3) {
							currentAccount = (HashMap) accounts.get(accountIndex[2]);
							if (currentAccount != null) {
								group3Layout.setVisibility(View.VISIBLE);
								double frozenTotal = 0;
								frozenTotal = Double
										.parseDouble((String) currentAccount
												.get("frozen_balance"))
										+ Double.parseDouble((String) currentAccount
												.get("cash_on_hold"));

								enableBalance3.setText(emptyToZero(FormatUtils
										.formatStringDecimal((String) currentAccount
												.get("enable_balance"), 2)));
								frozenBalance3
										.setText(emptyToZero(FormatUtils
												.formatStringDecimal(
														String.valueOf(frozenTotal),
														2)));
								fetchBalance3
										.setText(emptyToZero(FormatUtils
												.formatStringDecimal((String) currentAccount
														.get("fetch_balance"),
														2)));
								transferBalance3
										.setText(emptyToZero(FormatUtils
												.formatStringDecimal((String) currentAccount
														.get("transfer_balance"),
														2)));
								marketValue3.setText(emptyToZero(FormatUtils
										.formatStringDecimal((String) currentAccount
												.get("market_value"), 2)));

								totalAsset3.setText(emptyToZero(FormatUtils
										.formatStringDecimal((String) currentAccount
												.get("total_asset"), 2)));
								String feeTypeName = currencyName((String) currentAccount
										.get("money_type"));
								moneyType3.setText(feeTypeName);
							}
						}
					}

				} // end if(accountCount>0)
				else
					Log.e("", "");
			}

			break;
		case 34849:
			// Logs out through the host. Any exception, such as one from a parent that is not a
			// TradeMainPage, is caught and ignored.
			try {
				((TradeMainPage) getParent()).logout();
			} catch (Exception e) {

			}
			break;
		case 34848:
			// Shows the reconnect dialog with this page as its context.
			DialogHelper.showTradeReconnectDialog(this);
			break;
		case 34837:
			// message is an inherited field. The notice uses the parent as context when the page
			// is embedded.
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
		// Only sets the layout; the parent argument is not used here.
		setContentView(R.layout.activity_trademoney);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// hideTitle runs before super.onCreate. The lookups below need the layout from
		// initViews in place by then.
		hideTitle();
		super.onCreate(savedInstanceState);
		accountManager = MessageDispatcher.getInstance();
		tradeData = TradeClient.getInstance();

		// Each group has the same seven views, and their ids end in 1, 2 or 3.
		group1Layout = (LinearLayout) findViewById(R.id.layout1);
		enableBalance1 = (TextView) findViewById(R.id.money_keyong1);
		frozenBalance1 = (TextView) findViewById(R.id.money_djzj1);
		fetchBalance1 = (TextView) findViewById(R.id.money_kqzj1);
		transferBalance1 = (TextView) findViewById(R.id.money_kzzzj1);
		marketValue1 = (TextView) findViewById(R.id.money_cksz1);
		totalAsset1 = (TextView) findViewById(R.id.money_zichan1);
		moneyType1 = (TextView) findViewById(R.id.money_type1);

		group2Layout = (LinearLayout) findViewById(R.id.layout2);
		enableBalance2 = (TextView) findViewById(R.id.money_keyong2);
		frozenBalance2 = (TextView) findViewById(R.id.money_djzj2);
		fetchBalance2 = (TextView) findViewById(R.id.money_kqzj2);
		transferBalance2 = (TextView) findViewById(R.id.money_kzzzj2);
		marketValue2 = (TextView) findViewById(R.id.money_cksz2);
		totalAsset2 = (TextView) findViewById(R.id.money_zichan2);
		moneyType2 = (TextView) findViewById(R.id.money_type2);

		group3Layout = (LinearLayout) findViewById(R.id.layout3);
		enableBalance3 = (TextView) findViewById(R.id.money_keyong3);
		frozenBalance3 = (TextView) findViewById(R.id.money_djzj3);
		fetchBalance3 = (TextView) findViewById(R.id.money_kqzj3);
		transferBalance3 = (TextView) findViewById(R.id.money_kzzzj3);
		marketValue3 = (TextView) findViewById(R.id.money_cksz3);
		totalAsset3 = (TextView) findViewById(R.id.money_zichan3);
		moneyType3 = (TextView) findViewById(R.id.money_type3);

		// Loads the labels that currencyName returns, so they are set before any balance is shown.
		cnyName = getString(R.string.trade_renmingbi);
		usdName = getString(R.string.trade_meiyuan);
		hkdName = getString(R.string.trade_gangbi);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the shared singletons and to the last list and entry.
		accountManager = null;
		tradeData = null;
		accountList = null;
		currentAccount = null;
		Log.d("hyf-trade", "TradeMoneyPage.onDestroy()");
	}

	@Override
	protected void onResume() {
		// After super.onResume, rewrites the host's subtitle in the same format
		// TradeMainPage.setupPages uses. The parent must be a TradeMainPage.
		super.onResume();
		((TradeMainPage) getParent()).subTitleView
				.setText(TradeClient.fundAccount
						+ "("
						+ ((TradeMainPage) getParent()).getFundAccountName()
						+ ")▼");
		// Records this page as id 26 and then calls queryFundBalance. The balance list is read in
		// onMessage under code 34867.
		AppConfig.currentPageId = 26;
		tradeData.queryFundBalance();
	}
}
