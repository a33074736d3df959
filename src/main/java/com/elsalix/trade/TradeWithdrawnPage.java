/*
 * Shows today's entrusts from TradeClient, opening a confirmation for a chosen order. Each
 * onResume calls queryTodayEntrust. Event 34856 then binds or refreshes a WithdrawnAdapter over
 * entrustList, and 14211 shows the empty view. Data event 34854 stores one order map and shows a
 * two-button dialog listing its code, direction, amount, price and order type. Event 34833 reports
 * the server message in a one-button dialog. Data event 34855 sets priceFlag from the order and
 * switches the parent's contentPager to item 2.
 */
package com.elsalix.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.trade.adapter.WithdrawnAdapter;
import com.elsalix.widget.MultiButtonDialog;
import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.net.push.model.StockCode;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeWithdrawnPage extends BaseActivity {
	TradeClient tradeData = null;
	private WithdrawnAdapter adapter;
	private ListView listView;
	private MessageDispatcher tradeService;
	private TextView emptyView;
	public ArrayList list;
	/**
	 * Set by data event 34854 and cleared in onDestroy.
	 */
	HashMap selectedOrder;

	@Override
	public final void onMessage(int what) {
		switch (what) {
		case 34856:
			emptyView.setVisibility(View.GONE);
			// list refers to the same object as TradeClient.entrustList, so the adapter works on
			// the shared list.
			list = tradeData.entrustList;
			if (adapter == null) {
				adapter = new WithdrawnAdapter(
						list,
						this);
				listView.setAdapter(adapter);
			} else {
				adapter.updateItems(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case 34833:
			// Text is the prefix string, the server message, the suffix string and a newline.
			StringBuilder messageStr = new StringBuilder()
					.append(getString(R.string.trade_wth))
					.append(message).append(getString(R.string.trade_cdtj)).append("\n");
			if(getParent()!=null)
				showDialog(messageStr.toString(), getParent() );
			else
				showDialog(messageStr.toString(), this);
			break;
		case 14211:
			emptyView.setVisibility(View.VISIBLE);
			list = null;
			adapter = new WithdrawnAdapter(
					list,
					this);
			listView.setAdapter(adapter);
			break;
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		case 34848:
			DialogHelper.showTradeReconnectDialog(TradeWithdrawnPage.this);
			break;
		case 34837:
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
			// e.g. "2" selects entrustList.get(2).
			int index = Integer.parseInt((String) ob);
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
		case 34854:
			// ob must be a HashMap with string values; entrust_bs and entrust_price must be
			// non-null, as they are lower-cased and parsed below.
			selectedOrder = (HashMap) ob;
			tradeData.entrustMap = selectedOrder;
			StringBuffer buffer = new StringBuffer();
			buffer.append("股票代码:").append((String) selectedOrder.get("stock_code")).append("\n");
			// "B" or "b" gives the mairu string; any other value gives the maichu string.
			String directionLabel = "b".equals(((String) selectedOrder.get("entrust_bs")).toLowerCase())?
					getString(R.string.mairu):getString(R.string.maichu);
			buffer.append(getString(R.string.trade_order_fangxiang)).append(directionLabel).append("\t\t").append("").append("\n");
			// The amount is formatted with 0 decimals.
			buffer.append(getString(R.string.trade_order_shuliang)).append(FormatUtils.formatDoubleString((String) selectedOrder.get("entrust_amount"), 0)).append("\n");
			// The price is parsed and appended with Java's default double formatting, so "10"
			// shows as 10.0 and "10.50" as 10.5.
			buffer.append(getString(R.string.trade_order_jiage)).append(Double.parseDouble((String) selectedOrder.get("entrust_price"))).append("\n");
			buffer.append(getString(R.string.trade_bjfs)).append(FormatUtils.getOrderTypeName((String) selectedOrder.get("entrust_prop"),this)).append("\n");
			buffer.append(getString(R.string.trade_withdraw_con));
			String title = getString(R.string.trade_withdraw_confrim);
			String content = buffer.toString();
			// Built on getParent(), the hosting activity, unlike showDialog, which falls back to
			// this page.
			dialog = new MultiButtonDialog(getParent());
			dialog.setTitleText(title);
			dialog.setContentText(content);
			// Button 0 goes to WithdrawnSubmitListener, button 1 to WithdrawnDismissListener.
			dialog.configureButton(0, null,
					new WithdrawnSubmitListener(this));
			dialog.configureButton(1, null,
					new WithdrawnDismissListener(this));
			dialog.show();
			break;
		case 34855:
			// Quote flags are reset and the dispatcher's selected stock is cleared with null.
			// priceFlag takes entrust_bs upper-cased, e.g. "s" becomes "S", before pager item 2 is
			// shown.
			QuoteConfig.isPaused = false;
			QuoteConfig.isConnected = true;
			tradeData.entrustMap = (HashMap) ob;
			tradeService.selectStock((StockCode)null);
			TradeClient.priceFlag = ((String) tradeData.entrustMap
					.get("entrust_bs")).toUpperCase();
			((TradeMainPage) getParent()).contentPager
					.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews(ActivityInterface activity) {
		setContentView( R.layout.activity_tradewithdrawn);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);

		tradeService = MessageDispatcher.getInstance();
		tradeData = TradeClient.getInstance();
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new WithdrawnItemClickListener(this));
		
		emptyView = (TextView) findViewById(R.id.no_data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this page's references to the singletons and to the order data.
		this.tradeData = null;
		this.tradeService = null;
		this.list=null;
		this.selectedOrder=null;
		Log.d("app-trade","TradeWithdrawnPage.onDestroy()");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((TradeMainPage) getParent()).subTitleView
				.setText(TradeClient.fundAccount
						+ "("
						+ ((TradeMainPage) getParent())
								.getFundAccountName() + ")▼");
		// Page id 31 is recorded, then today's entrusts are queried again.
		AppConfig.currentPageId = 31;
		tradeData.queryTodayEntrust();
	}

	/**
	 * Holds the latest dialog, a confirmation from 34854 or a result from showDialog; each new
	 * dialog replaces the reference.
	 */
	MultiButtonDialog dialog;

	/**
	 * Result dialog with cancel and confirm hidden and only the ok button shown, wired through
	 * slot 2 to WithdrawnConfirmListener; its title string comes from the given context.
	 */
	private void showDialog(String messageStr, Context context) {

		dialog = new MultiButtonDialog(context);
		dialog.setTitleText(context.getString(R.string.trade_cdjg));
		dialog.setContentText(messageStr);
		dialog.cancelButton.setVisibility(View.GONE);
		dialog.confirmButton.setVisibility(View.GONE);
		dialog.okButton.setVisibility(View.VISIBLE);
		dialog.configureButton(2, null,new WithdrawnConfirmListener(this));
		dialog.show();
	}
}
