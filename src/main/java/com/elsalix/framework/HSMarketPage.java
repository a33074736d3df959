/*
 * Shows three index summaries at the top and an expandable list of market groups whose child
 * quotes are loaded on demand. onCreate chooses the groups from quoteManager.marketGroups and
 * gives groupQuotes one null slot per group. requestIndexQuote asks for the first 10 sorted rows
 * of the group at selectedIndex. onMessage 885 stores copies of the returned quotes in that
 * group's slot and passes the list to the adapter. Message 886 fills the header views from
 * conditionHandler.indexQuotes by matching each code. Messages 885 and 14200 end by scheduling the
 * next refresh with requestRefresh(8000).
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;

public class HSMarketPage extends BaseActivity {
    /**
     * The shared dispatcher. Its conditionHandler holds the latest quotes and index quotes that
     * onMessage reads.
     */
    MessageDispatcher quoteManager;
    /**
     * The three header columns are filled by code: the shangzheng views by "000001", shenzhen by
     * "399001" and chuangye by "399006".
     */
    private TextView shangzhengName;
    private TextView shenzhenName;
    private TextView chuangyeName;
    private TextView shangzhengPrice;
    private TextView shenzhenPrice;
    private TextView chuangyePrice;
    private TextView shangzhengChange;
    private TextView shenzhenChange;
    private TextView chuangyeChange;
    private TextView shangzhengPercent;
    private TextView shenzhenPercent;
    private TextView chuangyePercent;

    /**
     * All three header layouts share clickListener.
     */
    private LinearLayout layoutLeft;
    private LinearLayout layoutMiddle;
    private LinearLayout layoutRight;

    //头部三个item点击事件
    View.OnClickListener clickListener = new HSMarketHeaderClickListener(this);
    /**
     * Last header batch that passed the market check in message 886.
     */
    StockQuote[] indexQuotes;
    /**
     * The IndexInfo groups. Their order matches the slots in groupQuotes and the adapter's groups.
     */
    ArrayList indexList;
    /**
     * One StockQuote[] per group, null until that group's 885 reply arrives.
     */
    ArrayList groupQuotes;
    HQStockExpandableAdapter adapter;
    ExpandableListView marketList;

    /**
     * 请求点击分组的报价
     */

    int selectedIndex = 0;

    public final void requestIndexQuote() {
        if (indexList.size() > 0) {
            quoteManager.conditionHandler.sortRequested = true;
            // Sorted request with key 1 and order 1 for rows 0 to 9 of the selected group. Nothing
            // is sent when there are no groups.
            MessageDispatcher.instance.requestSortedBlock((byte) ((IndexInfo) indexList.get(selectedIndex)).blockId, ((IndexInfo) indexList.get(selectedIndex)).menuId, (byte) 1, (byte) 1, 0, 10, false);
        }
    }

    /**
     * Group 0 is opened automatically only once, on its first load.
     */
    private boolean firstExpand = true;

    @Override
    public final void onMessage(int what) {

        super.onMessage(what);
        // Messages 885 and 14200 reach requestRefresh(8000) below. Message 886 and all other
        // messages return without scheduling a refresh.
        switch (what) {
        	case 885: {
                int len = quoteManager.conditionHandler.quotes.length;
                if (len > 0) {
                    // A reply whose first quote belongs to a known market with category other than
                    // 20 and kind other than 1 is meant for another page and is dropped. An
                    // unknown market is accepted. An empty reply stores an empty array.
                    QuoteStatus status = MarketRegistry.getInstance().find(quoteManager.conditionHandler.quotes[0].marketId);
                    if (status != null && status.category != 20 && status.kind != 1) {
                        return;
                    }
                }
                StockQuote[] quotes = new StockQuote[len];
                for (int i = 0; i < quotes.length; i++) {
                    StockQuote quote = quoteManager.conditionHandler.quotes[i];
                    Log.e("------MESSAGE_MARKET_EXPEND----", FormatUtils.bytesToString(quote.getName()));
                    quotes[i] = new StockQuote();
                    quotes[i].copyFrom(quote);
                }
                // The copy goes into the selected slot. The adapter then receives the whole list
                // again.
                groupQuotes.set(selectedIndex, quotes);
                adapter.setChildren(groupQuotes);
                if (selectedIndex == 0 && firstExpand) {
                    marketList.expandGroup(0);
                    firstExpand = false;
                }
                Log.e("请求发送", "JQuoteConst.MARKET_HS");
                break;
            }
            case 886: {
                StockQuote[] batch = quoteManager.conditionHandler.indexQuotes;
                if (batch != null) {

                    // 只要有一条不是0或1000，就视为数据异常
                    boolean allIndex = true;
                    for (int i = 0; i < batch.length; i++) {
                        StockQuote quote = batch[i];
                        if (quote.marketId != 0 && quote.marketId != 1000) {
                            allIndex = false;
                        }
                    }
                    if (allIndex == false) {
                        Log.e("沪深更新顶部数据异常", "沪深更新顶部数据异常");
                        return;
                    }
                    indexQuotes = batch;

                    for (int i = 0; i < indexQuotes.length; i++) {

                        StockQuote quote = indexQuotes[i];
                        String code = FormatUtils.cleanString(quote.code).trim();
                        String name = FormatUtils.bytesToString(quote.getName());
                        byte decimals = quote.decimals;

                        // The price text is formatted from lastPrice and preClose with the quote's
                        // decimal count.
                        String price = FormatUtils.formatChange(quote.lastPrice, quote.preClose,decimals);

                        // Example: lastPrice 3050 and preClose 3000 give a change of 50 and a
                        // percent of 1.6667, shown as "1.67".
                        float percent = ((quote.lastPrice - quote.preClose) / quote.preClose) * 100;
                        float change = quote.lastPrice- quote.preClose;//涨幅

                        String percentText = FormatUtils.formatFloat(percent, 2);

                        if ("000001".equals(code)) {
                            shangzhengName.setText(name);

                            // The prefix of the returned text sets the sign: '▲' adds "+", and any
                            // other prefix adds nothing.
                            String markedPrice = applySignArrow(shangzhengPrice, price);
                            String sign = "";
                            if (markedPrice.startsWith("▲")) {
                                sign = "+";
                            } else if (markedPrice.startsWith("▼")) {
                                sign = "";
                            }
                            shangzhengPrice.setText(markedPrice);

                            // Change and percent show "--" when the change is zero or lastPrice is
                            // zero.
                            if (change != 0 && quote.lastPrice != 0) {
                                shangzhengChange.setText(sign + FormatUtils.formatDecimalPlaces(change, decimals));
                                shangzhengPercent.setText(sign + percentText + "%");
                            } else {
                                shangzhengChange.setText("--");
                                shangzhengPercent.setText("--");
                            }
                            // The change and percent views copy the colors the price view has at
                            // this point.
                            shangzhengChange.setTextColor(shangzhengPrice.getTextColors());
                            shangzhengPercent.setTextColor(shangzhengPrice.getTextColors());
                        } else if ("399001".equals(code)) {
                            shenzhenName.setText(name);
                            String markedPrice = applySignArrow(shenzhenPrice, price);
                            String sign = "";
                            if (markedPrice.startsWith("▲")) {
                                sign = "+";
                            } else if (markedPrice.startsWith("▼")) {
                                sign = "";
                            }
                            shenzhenPrice.setText(markedPrice);

                            if (change != 0 && quote.lastPrice != 0) {
                                shenzhenChange.setText(sign + FormatUtils.formatDecimalPlaces(change, decimals));
                                shenzhenPercent.setText(sign + percentText + "%");
                            } else {
                                shenzhenChange.setText("--");
                                shenzhenPercent.setText("--");
                            }
                            shenzhenChange.setTextColor(shenzhenPrice.getTextColors());
                            shenzhenPercent.setTextColor(shenzhenPrice.getTextColors());
                        } else if ("399006".equals(code)) {
                            chuangyeName.setText(name);
                            String markedPrice = applySignArrow(chuangyePrice, price);
                            String sign = "";
                            if (markedPrice.startsWith("▲")) {
                                sign = "+";
                            } else if (markedPrice.startsWith("▼")) {
                                sign = "";
                            }
                            chuangyePrice.setText(markedPrice);
                            if (change != 0 && quote.lastPrice != 0) {
                                chuangyeChange.setText(sign + FormatUtils.formatDecimalPlaces(change, decimals));
                                chuangyePercent.setText(sign + percentText + "%");
                            } else {
                                chuangyeChange.setText("--");
                                chuangyePercent.setText("--");
                            }
                            chuangyeChange.setTextColor(chuangyePrice.getTextColors());
                            chuangyePercent.setTextColor(chuangyePrice.getTextColors());
                        }

                    }
                }
                return;
            }
            // 14200 only schedules the refresh below.
            case 14200:
                break;
            default:
                return;
        }
        quoteManager.requestRefresh(8000);
    }

    //设置ui内容
    @Override
    protected final void initViews(ActivityInterface activityInterface) {
        // The layout is set here and not in onCreate.
        setContentView(R.layout.hq_market_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        hideTitle();

        super.onCreate(savedInstanceState);
        CrashApplication.getInstance();
        CrashApplication.addActivity(this);

        quoteManager = MessageDispatcher.getInstance();
        quoteManager.requestMode = 34816;



        // The list is created only if it does not exist yet, and new groups are appended to it.
        if (indexList == null) {
            indexList = new ArrayList();
        }

        IndexInfo[] markets = quoteManager.marketGroups;
        if (markets != null) {
            for (IndexInfo module : markets) {
                // A group is kept if its category is 20, or if its name matches either of the two
                // listed spellings.
                if (module.category == 20) {
                    indexList.add(module);
                }
                else if ("上證A股".equals(module.name) || "上证A股".equals(module.name)){
                    indexList.add(module);
                    Log.e("MarketPage","名称："+module.name+"-ID："+module.menuId+"-"+module.blockId);
                }
            }
        }

        // One null slot per group, so set(selectedIndex, ...) in onMessage stays within range.
        // ArrayList.set throws for an index outside the list.
        groupQuotes = new ArrayList();
        for (int i = 0; i < indexList.size(); i++) {
            groupQuotes.add(null);
        }

        layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        layoutMiddle = (LinearLayout) findViewById(R.id.layout_midel);
        layoutRight = (LinearLayout) findViewById(R.id.layout_right);

        layoutLeft.setOnClickListener(clickListener);
        layoutMiddle.setOnClickListener(clickListener);
        layoutRight.setOnClickListener(clickListener);

        shangzhengName = (TextView) findViewById(R.id.shangzheng_name);
        shenzhenName = (TextView) findViewById(R.id.shenzhen_name);
        chuangyeName = (TextView) findViewById(R.id.chuangye_name);

        shangzhengPrice = (TextView) findViewById(R.id.shangzheng_price);
        shenzhenPrice = (TextView) findViewById(R.id.shenzhen_price);
        chuangyePrice = (TextView) findViewById(R.id.chuangye_price);

        shangzhengChange = (TextView) findViewById(R.id.shangzheng_zd);
        shenzhenChange = (TextView) findViewById(R.id.shenzhen_zd);
        chuangyeChange = (TextView) findViewById(R.id.chuangye_zd);

        shangzhengPercent = (TextView) findViewById(R.id.shangzheng_zf);
        shenzhenPercent = (TextView) findViewById(R.id.shenzhen_zf);
        chuangyePercent = (TextView) findViewById(R.id.chuangye_zf);

        marketList = (ExpandableListView) findViewById(R.id.market_list);
        // The adapter receives these same list objects.
        adapter = new HQStockExpandableAdapter(this, indexList, groupQuotes);
        marketList.setAdapter(adapter);
        marketList.setOnGroupClickListener(new HSMarketGroupClickListener(this));

        marketList.setOnGroupExpandListener(new HSMarketGroupExpandListener(this));

        marketList.setOnChildClickListener(new HSChildClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplication.getInstance();
        CrashApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mode on the shared dispatcher is set again because other pages change it. The
        // parent, cast to QuotationMainPage, has its refresh stopped and then started again.
        quoteManager.requestMode = 34816;
        ((QuotationMainPage)getParent()).stopRefresh();
        ((QuotationMainPage)getParent()).startRefresh();
    }

}
