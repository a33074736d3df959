/*
 * Shows TradeClient's entrustList in a list hosted by TradeMainPage. Each onResume calls
 * queryEntrustList. Event 6 then binds or refreshes an EntrustAdapter, while 14211 clears the
 * shared list and shows the empty view. Choosing an entry, through event 82 or data event 34881
 * carrying its index as a string, copies that map into entrustMap and opens TradeDetailPage.
 * Logout, tips and server notices go to the parent TradeMainPage.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.trade.adapter.EntrustAdapter;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeWeituoPage extends BaseActivity   {
	private TradeClient tradeData = null;
	private EntrustAdapter adapter;
	private ListView listView;
	
	private TextView emptyView;
	
	public ArrayList list;
	@Override
	public final void onMessage(int what) {
		// tradeData is set to null in onDestroy; a message arriving after that fetches the
		// singleton again.
		if (tradeData == null) {
			tradeData = TradeClient.getInstance();
		}
		switch (what) {
		case 6:
			emptyView.setVisibility(View.GONE);
			// The adapter is created once and afterwards only given the new list and refreshed.
			if (adapter == null) {
				adapter = new EntrustAdapter(
						tradeData.entrustList, this);
				listView.setAdapter(adapter);
			} else {
				adapter.updateItems(tradeData.entrustList);
				adapter.notifyDataSetChanged();
			}
			break;
			
		case 82:
			// Event 82 always opens the first entry, index 0.
			tradeData.entrustMap = (HashMap) tradeData.entrustList.get(0);
			startActivity(new Intent(this, TradeDetailPage.class));
			break;
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		case 14211:
			emptyView.setVisibility(View.VISIBLE);
			// The list is cleared in the shared TradeClient, not only here, and a fresh adapter is
			// built over null.
			tradeData.entrustList = null;
			adapter = new EntrustAdapter(
					tradeData.entrustList, this);
			listView.setAdapter(adapter);
			break;
		case 34848:
			DialogHelper.showTradeReconnectDialog(TradeWeituoPage.this);
			break;
		case 34837:
			// Server notices use the hosting parent activity when there is one, otherwise this
			// page.
			if(getParent()!=null){
				DialogHelper.showServerNotice(getParent(),message);
			}else{
				DialogHelper.showServerNotice(this,message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onData(int what, Object ob) {
		switch (what) {
		case 34881:
			String selectedIndex = (String) ob;
			// The index comes as a decimal string, so "3" selects entrustList.get(3); a
			// non-numeric string throws NumberFormatException.
			int index = Integer.parseInt(selectedIndex);
			tradeData.entrustMap = (HashMap) tradeData.entrustList
					.get(index);
			startActivity(new Intent(this, TradeDetailPage.class));
			break;
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		case 34841:
			String tip = (String) ob;
			((TradeMainPage) getParent()).showTip(tip);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews(ActivityInterface activity) {
		setContentView( R.layout.activity_tradeweituo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);

		tradeData = TradeClient.getInstance();
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new WeituoItemClickListener(this));
		emptyView = (TextView) findViewById(R.id.no_data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the adapter and drops this page's references to the shared data.
		this.listView.setAdapter(null);
		this.tradeData = null;
		this.list=null;
		Log.d("app-trade","TradeWeituoPage.onDestroy()");
	}

	/**
	 * The subtitle reads fund account, then the account name in brackets and a ▼, e.g.
	 * "123(Name)▼"; page id 27 is recorded, then the entrust query is issued again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		((TradeMainPage) getParent()).subTitleView
				.setText(TradeClient.fundAccount
						+ "("
						+ ((TradeMainPage) getParent())
								.getFundAccountName() + ")▼");
		AppConfig.currentPageId = 27;
		tradeData.queryEntrustList();
	}

}
