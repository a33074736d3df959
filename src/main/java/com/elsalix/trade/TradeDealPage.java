/*
 * Shows the trade client's order list as a list page inside a parent TradeMainPage. onResume asks
 * TradeClient for the order history, and the rows appear only later, when onMessage receives 34872
 * and takes todayEntrustList, or receives 14211 and shows the no_data view instead. The same
 * adapter is reused once it exists. Other message ids show server notices, show a reconnect dialog
 * or log out through the parent page. onData forwards tip text from 34841 to the parent and
 * handles 34849 the same way onMessage does.
 */
package com.elsalix.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.tordevik.trade.TradeClient;
import com.elsalix.trade.adapter.DealListAdapter;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;

/**
 * 交易成交记录
 *
 */
public class TradeDealPage extends BaseActivity {
    private TradeClient tradeData = null;
    private ListView listView;
    private TextView emptyView;
    private DealListAdapter adapter;
    MessageDispatcher dataManager;

    /**
     * Raw list taken from tradeData.todayEntrustList on each normal result; it is null after an
     * empty result or after onDestroy.
     */
    private ArrayList  dealList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideTitle();
        super.onCreate(savedInstanceState);
        dataManager = MessageDispatcher.getInstance();
        tradeData = TradeClient.getInstance();

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new DealItemClickListener(this));
        emptyView = (TextView) findViewById(R.id.no_data);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final void onMessage(int msgId) {
        switch (msgId) {
            case 34837:
                // When the page is hosted as a child, the notice uses the parent as its context;
                // otherwise it uses this page.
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
                // The list is not cleared but replaced by a fresh adapter over null, so a later
                // 34872 result reaches that new adapter through updateItems.
                dealList = null;

                adapter = new DealListAdapter(dealList, this);
                listView.setAdapter(adapter);
                break;
            case 34872:  //正常返回结果
            	  dealList = tradeData.todayEntrustList;
                  emptyView.setVisibility(View.GONE);

                  // The first result builds and attaches the adapter; later results swap items
                  // into the same adapter, and notifyDataSetChanged redraws the rows without
                  // setting a new adapter.
                  if (adapter == null) {
                      adapter = new DealListAdapter(dealList, this);
                      listView.setAdapter(adapter);
                  } else {
                      adapter.updateItems(dealList);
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
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dataManager = null;
        tradeData = null;
        dealList = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TradeMainPage) getParent()).subTitleView.setText(TradeClient.fundAccount
                + "(" + ((TradeMainPage) getParent()).getFundAccountName()
                + ")▼");
        // Page id 29 marks this list as the current page in the shared AppConfig.
        AppConfig.currentPageId = 29;
        // This only starts the query; the rows arrive later through onMessage.
        tradeData.queryEntrustHistory();//委托历史
    }

    @Override
    protected final void initViews(ActivityInterface oActivity) {
        setContentView(R.layout.activity_tradedeal);
    }
}
