/*
 * Broker-queue screen: every resume asks the MessageDispatcher singleton for data, and showData
 * rebuilds adapters from its dealDetail, skipping any part still null. Two TwoWayGridViews hold
 * the buy and sell brokers, and three ListViews hold the buy and sell levels and the deals. One
 * touch listener serves all five views, and one name/code toggle serves both grids.
 */
package com.elsalix.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jess.ui.TwoWayGridView;
import com.net.push.DealDetailData;
import com.net.push.MessageDispatcher;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;

/**
 * 大利市: buy and sell broker queues, ten price levels each side and the tick list of the
 * current stock.
 */
public class DLSActivity extends Activity {
	View brokerLayout;
	View detailLayout;
	/**
	 * The screen starts in name mode, and NameCodeToggleListener flips both fields together.
	 */
	boolean showNames = true;
	String displayKey = "name";
	/**
	 * These are the raw lists taken from dealDetail, kept so the toggle can rebuild the grid
	 * adapters from them.
	 */
	ArrayList buyGridItems;
	ArrayList sellGridItems;
	MapListAdapter buyGridAdapter;
	MapListAdapter sellGridAdapter;
	TwoWayGridView buyGrid;
	TwoWayGridView sellGrid;
	MessageDispatcher marketData;
	private ListView buyList;
	private ListView sellList;
	private ListView detailList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dls);
		this.marketData = MessageDispatcher.getInstance();
		this.brokerLayout = findViewById(R.id.dls_broker_layout);
		this.detailLayout = findViewById(R.id.dls_detail_layout);
		this.buyGrid = (TwoWayGridView) findViewById(R.id.dls_buy_grid);
		this.sellGrid = (TwoWayGridView) findViewById(R.id.dls_sell_grid);
		this.buyList = (ListView) findViewById(R.id.dls_buy_list);
		this.sellList = (ListView) findViewById(R.id.dls_sell_list);
		this.detailList = (ListView) findViewById(R.id.dls_detail_list);
		findViewById(R.id.dls_toggle).setOnClickListener(new DlsToggleListener(this));
		NameCodeToggleListener toggleListener = new NameCodeToggleListener(this);
		// A single NameCodeToggleListener instance is given to both grids, and its a() rebuilds
		// both adapters.
		this.buyGrid.a(toggleListener);
		this.sellGrid.a(toggleListener);
		DLSSwipeListener swipeListener = new DLSSwipeListener(this);
		this.buyGrid.setOnTouchListener(swipeListener);
		this.sellGrid.setOnTouchListener(swipeListener);
		this.buyList.setOnTouchListener(swipeListener);
		this.sellList.setOnTouchListener(swipeListener);
		this.detailList.setOnTouchListener(swipeListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is requested on every resume, not only on first creation.
		sendRequest();
	}

	final void sendRequest() {
		// The singleton is re-read before each request instead of relying on the field set in
		// onCreate.
		this.marketData = MessageDispatcher.getInstance();
		this.marketData.requestBrokerQueue();
	}

	/** 用收到的经纪队列、十档和逐笔刷新界面 */
	final void showData() {
		DealDetailData data = this.marketData.dealDetail;
		this.buyGridItems = data.buyBrokers;
		this.sellGridItems = data.sellBrokers;
		// The item fields are overwritten first, so a null list leaves that grid's old adapter
		// showing while the toggle now skips it.
		if (this.buyGridItems != null) {
			this.buyGridAdapter = new MapListAdapter(this, this, this.buyGridItems);
			this.buyGrid.a(this.buyGridAdapter);
		}
		if (this.sellGridItems != null) {
			this.sellGridAdapter = new MapListAdapter(this, this, this.sellGridItems);
			this.sellGrid.a(this.sellGridAdapter);
		}
		if (data.buyLevels != null)
			this.buyList.setAdapter(new TradeArrayAdapter(this, this, data.buyLevels));
		if (data.sellLevels != null)
			this.sellList.setAdapter(new TradeArrayAdapter(this, this, data.sellLevels));
		if (data.deals != null)
			this.detailList.setAdapter(new DetailListAdapter(this, this, data.deals));
	}
}
