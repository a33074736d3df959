/*
 * Lists the account's positions inside a parent TradeMainPage and hands a chosen position on to
 * another page of the parent's pager. onResume asks TradeClient for positions. onMessage then
 * fills the list from positionList on 34868, or shows no_data on 14211, and reuses the adapter
 * when it exists. onData messages 34873 and 34882 carry one row's HashMap, which is stored as
 * TradeClient.entrustMap along with priceFlag "B" or "S". The parent pager then moves to item 2.
 */
package com.elsalix.trade;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.net.push.model.StockCode;
import com.tordevik.trade.TradeClient;
import com.elsalix.trade.adapter.HoldAdapter;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易持仓列表
 *
 */
public class TradeHoldPage extends BaseActivity {
    private TradeClient tradeData = null;
    /**
     * Raw rows from tradeData.positionList; null after an empty result or after onDestroy.
     */
    private ArrayList holdList;
    private TextView emptyView;
    private ListView listView;
    private HoldAdapter adapter;
    MessageDispatcher dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideTitle();
        super.onCreate(savedInstanceState);
        dataManager = MessageDispatcher.getInstance();
        tradeData = TradeClient.getInstance();

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new HoldItemClickListener(this));
        emptyView = (TextView) findViewById(R.id.no_data);

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final void onMessage(int msgId) {
        switch (msgId) {
            case 34837:
                if (getParent() != null) {
                    DialogHelper.showServerNotice(getParent(), message);
                } else {
                    DialogHelper.showServerNotice(this, message);
                }
                break;
            case 34848:
                DialogHelper.showTradeReconnectDialog(this);
                break;
            case 34849:  //重新登录
                ((TradeMainPage) getParent()).logout();
                break;
            case 14211:// 空数据
                emptyView.setVisibility(View.VISIBLE);
                // A new adapter over null replaces the old one, so later 34868 results update this
                // new adapter instead of creating another.
                holdList = null;

                adapter = new HoldAdapter(holdList, this);
                listView.setAdapter(adapter);
                break;
            case 34868:  //正常返回结果
            	  holdList = tradeData.positionList;
                  emptyView.setVisibility(View.GONE);

                  // The first result creates and attaches the adapter; later ones refresh it in
                  // place with updateItems and notifyDataSetChanged.
                  if (adapter == null) {
                      adapter = new HoldAdapter(holdList, this);
                      listView.setAdapter(adapter);
                  } else {
                      adapter.updateItems(holdList);
                      adapter.notifyDataSetChanged();
                  }
                break;
            default:
                break;
        }
    }
    

    @Override
    public final void onData(int msgId, Object data) {
        switch (msgId) {
            case 34841:
                String msg = (String) data;
                ((TradeMainPage)getParent()).showTip(msg);
            break;
            case 34849:  //重新登录
                ((TradeMainPage) getParent()).logout();
                break;
            case 34873: // 持仓列表  持仓列表按钮
            	// Quote state is marked disconnected and paused, and requestStock gets null before
            	// the page switch. The two row cases differ only in priceFlag and in whether
            	// entrustMap is stored before or after requestStock.
            	QuoteConfig.isConnected = false;
                QuoteConfig.isPaused = true;
                dataManager.requestStock((StockCode) null);

                // data must be a HashMap here, or the cast throws ClassCastException before the
                // page switches.
                tradeData.entrustMap = (HashMap) data;

                TradeClient.priceFlag = "B";
            	((TradeMainPage) getParent()).contentPager.setCurrentItem(2);
            	break;
            case 34882: // 卖出持仓列表  持仓列表按钮
            	QuoteConfig.isConnected = false;
                QuoteConfig.isPaused = true;
                tradeData.entrustMap = (HashMap) data;
                dataManager.requestStock((StockCode) null);

                TradeClient.priceFlag = "S";
            	((TradeMainPage) getParent()).contentPager.setCurrentItem(2);
            	break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter before the list reference is dropped stops the ListView from
        // holding the adapter after destroy.
        listView.setAdapter(null);
        dataManager = null;
        tradeData = null;
        holdList = null;
        Log.d("hyf-trade", "TradeHoldPage.onDestroy()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TradeMainPage) getParent()).subTitleView.setText(TradeClient.fundAccount
                + "(" + ((TradeMainPage) getParent()).getFundAccountName()
                + ")▼");
        // Page id 28 marks this list as the current page in AppConfig.
        AppConfig.currentPageId = 28;
        // Both filter arguments are empty strings; the rows arrive later through onMessage.
        tradeData.queryPositions("", "");
    }

    @Override
    protected final void initViews(ActivityInterface oActivity) {
        setContentView(R.layout.activity_tradehold);
    }
}
