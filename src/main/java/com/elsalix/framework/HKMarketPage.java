/*
 * Shows a market page with three index tiles and an expandable list of index groups, the groups
 * taken from marketGroups entries of type 2. onResume sets the request mode and then either
 * requests the selected group (channel "0") or starts the parent QuotationMainPage's refresh.
 * Message 885 stores a copy of the returned quotes as the children of selectedGroup and expands
 * group 0 the first time. Message 886 fills the tiles from pendingQuotes. Listener classes built
 * with this activity reach package fields such as selectedGroup, expandStates, adapter and
 * marketList.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.DebugLogger;
import com.zenretor.dialogs.FormatUtils;
import com.zenretor.dialogs.AppConfig;
import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockQuote;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HKMarketPage extends BaseActivity {
	/**
	 * The last batch from message 886 that passed the market check; it is the same array, not a
	 * copy.
	 */
	StockQuote[] lastData;
	/**
	 * Parallel lists: groupData holds one child array per index group and stays null until message
	 * 885 fills that slot.
	 */
	ArrayList indexList, groupData;
	/**
	 * Group position mapped to an expanded flag, handed to the adapter.
	 */
	HashMap expandStates;
	MessageDispatcher quoteService;

	private TextView shanghaiName, shenzhenName, chinextName;
	private TextView shanghaiPrice, shenzhenPrice, chinextPrice;
	private TextView shanghaiChange, shenzhenChange, chinextChange;
	private TextView shanghaiPercent, shenzhenPercent, chinextPercent;
	private LinearLayout leftLayout;
	private LinearLayout middleLayout;
	private LinearLayout rightLayout;
	ExpandableListView marketList;

	/**
	 * Index into indexList, used both for the request and for storing its reply.
	 */
	int selectedGroup = 0;
	private boolean firstExpand = true;
	boolean loaded = false;
	/**
	 * Cleared by resetRequestFlag.
	 */
	boolean requestPending = false;

	/**
	 * When this equals 3, message 885 skips the index-symbol check.
	 */
	int marketType = 0;
	HQStockExpandableAdapter adapter;

	/**
	 * 指数Item点击共用同一事件方法
	 */
	View.OnClickListener clickListener = new HKMarketTabClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		
		// 异常处理
		CrashApplication.getInstance();
		CrashApplication.addActivity(this);
		
		quoteService = MessageDispatcher.getInstance();

		if (indexList == null) {
			indexList = new ArrayList();
		}

		if (expandStates == null) {
			expandStates = new HashMap();
		}

		// Only entries of type 2 become groups, each starting collapsed; a null marketGroups
		// leaves both lists empty, and then requestCurrentGroup does nothing.
		IndexInfo[] cols = MessageDispatcher.getInstance().marketGroups;
		if (cols != null) {
			for (IndexInfo col : cols) {
				if (col.type == 2) {
					indexList.add(col);
				}
			}
			for (int j = 0; j < indexList.size(); j++) {
				// 设置初始状态为未展开
				expandStates.put(j, false);
			}
		}

		if (groupData == null) {
			groupData = new ArrayList();

			// One null slot per group, so groupData.set(selectedGroup, ...) stays in range.
			for (int j = 0; j < indexList.size(); j++) {
				groupData.add(null);
			}
		}

		leftLayout = (LinearLayout) findViewById(R.id.layout_left);
		middleLayout = (LinearLayout) findViewById(R.id.layout_midel);
		rightLayout = (LinearLayout) findViewById(R.id.layout_right);
		// All three tiles share one click listener.
		leftLayout.setOnClickListener(clickListener);
		middleLayout.setOnClickListener(clickListener);
		rightLayout.setOnClickListener(clickListener);

		shanghaiName = (TextView) findViewById(R.id.shangzheng_name);
		shenzhenName = (TextView) findViewById(R.id.shenzhen_name);
		chinextName = (TextView) findViewById(R.id.chuangye_name);

		shanghaiPrice = (TextView) findViewById(R.id.shangzheng_price);
		shenzhenPrice = (TextView) findViewById(R.id.shenzhen_price);
		chinextPrice = (TextView) findViewById(R.id.chuangye_price);

		shanghaiChange = (TextView) findViewById(R.id.shangzheng_zd);
		shenzhenChange = (TextView) findViewById(R.id.shenzhen_zd);
		chinextChange = (TextView) findViewById(R.id.chuangye_zd);

		shanghaiPercent = (TextView) findViewById(R.id.shangzheng_zf);
		shenzhenPercent = (TextView) findViewById(R.id.shenzhen_zf);
		chinextPercent = (TextView) findViewById(R.id.chuangye_zf);

		marketList = (ExpandableListView) findViewById(R.id.market_list);
		adapter = new HQStockExpandableAdapter(this, indexList, null);
		adapter.setExpandedStates(expandStates);
		marketList.setAdapter(adapter);

		marketList.setOnGroupClickListener(new HKMarketGroupClickListener(this));
		marketList.setOnGroupExpandListener(new HKMarketGroupExpandListener(this));
		marketList.setOnChildClickListener(new HKMarketChildClickListener(this));
	}

	@Override
	protected final void initViews(ActivityInterface activity) {
		setContentView(R.layout.hq_market_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 注销异常处理
		CrashApplication.getInstance();
		CrashApplication.removeActivity(this);
	}

	/**
	 * 结束行情推送
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
		quoteService.setQuoteListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The mode is set and the parent refresh stopped before deciding how to load; getParent
		// must be a QuotationMainPage.
		quoteService.requestMode = 34816;
		((QuotationMainPage) getParent()).stopRefresh();

		if ("0".equals(AppConfig.channelType)) {
			requestCurrentGroup();
		} else {
			((QuotationMainPage) getParent()).startRefresh();
		}
	}

	@Override
	public final void onMessage(int messageType) {
		super.onMessage(messageType);

		switch (messageType) {
		case 885: {
			// With quotes present, the status of the first quote's market decides. A missing
			// status or status 2 discards the reply if any symbol is HSCEI, HSI or HSCACI (unless
			// marketType is 3); any other status discards it outright. An empty reply skips the
			// checks and stores an empty array.
			int len = quoteService.conditionHandler.quotes.length;
			if (len > 0) {
				QuoteStatus quoteStatus = MarketRegistry.getInstance()
						.find(
								quoteService.conditionHandler.quotes[0].market);
				if (quoteStatus == null || quoteStatus.status == 2) {
					if (marketType != 3) {
						for (int i = 0; i < len; i++) {
							String stockSymbol = FormatUtils.stripBracketPrefix(quoteService.conditionHandler.quotes[i].symbol);
							if ("HSCEI".equals(stockSymbol)
									|| "HSI".equals(stockSymbol)
									|| "HSCACI".equals(stockSymbol)) {
								return;
							}
						}
					}
				} else {
					return;
				}
			}

			// Each quote is copied into a new object before it is stored as the group's children.
			StockQuote[] infos = new StockQuote[len];
			for (int i = 0; i < len; i++) {
				StockQuote temp = quoteService.conditionHandler.quotes[i];
				infos[i] = new StockQuote();
				infos[i].copyFrom(temp);
				DebugLogger.logger.log(FormatUtils.formatTime(infos[i].time));
			}

			groupData.set(selectedGroup, infos);
			adapter.setChildren(groupData);

			// Only the first reply for group 0 expands it.
			if (selectedGroup == 0 && firstExpand) {
				marketList.expandGroup(0);
				firstExpand = false;
			}
			DebugLogger.logger.log("请求发送：JQuoteConst.MARKET_HK");

			break;
		}
		case 886: {
			StockQuote[] batch = quoteService.conditionHandler.pendingQuotes;

			if (batch != null) {
				boolean allIsIndex = true;
				// The update is applied only if every quote has market 2005; otherwise the whole
				// batch is ignored and lastData keeps the last accepted batch.
				for (int i = 0; i < batch.length; i++) {
					if (batch[i].market != 2005) {
						allIsIndex = false;
					}
				}

				if(!allIsIndex){
					Log.e("港股更新顶部数据异常", "港股更新顶部数据异常");
					return;
				}
				// From here on lastData and batch are the same array.
				lastData = batch;

				for (int i = 0; i < lastData.length; i++) {
					StockQuote info = lastData[i];

					if (info != null) {
						// The cleaned, trimmed symbol picks the tile; the name comes from the code
						// text.
						String code = FormatUtils.cleanString(info.symbol).trim();
						String name = FormatUtils.bytesToString(info.getCodeText());
						byte precise = info.precision;
						String price = FormatUtils.formatChange(
								info.lastPrice, info.prevClose,
								precise);

						// Example: lastPrice 101.5 and prevClose 100 give change 1.5 and percent
						// 1.5, shown as "1.50%". A rising price yields a "+" sign; otherwise the
						// sign stays empty.
						float change = info.lastPrice
								- info.prevClose;

						float percent = change
								/ info.prevClose * 100;

						String priceText = FormatUtils.formatFloat(
								percent, 2);

						String sign = "";

						if ("HSCEI".equals(code)) {
							shanghaiName.setText(name);
							price = applySignArrow(shanghaiPrice, price);

							if (price.startsWith("▲")) {
								sign = "+";
							} else if (price.startsWith("▼")) {
							}

							shanghaiPrice.setText(price);

							// A zero change or a zero last price shows "--" in both change fields.
							if (change != 0 && info.lastPrice != 0) {
								shanghaiChange.setText(sign
										+ FormatUtils.formatDecimalPlaces(
												change, precise));
								shanghaiPercent.setText(sign + priceText + "%");
							} else {
								shanghaiChange.setText("--");
								shanghaiPercent.setText("--");
							}

							// Change and percent reuse the price view's colors after
							// applySignArrow has set them.
							shanghaiChange.setTextColor(shanghaiPrice.getTextColors());
							shanghaiPercent.setTextColor(shanghaiPrice.getTextColors());
						} else if ("HSI".equals(code)) {
							shenzhenName.setText(name);
							price = applySignArrow(shenzhenPrice, price);

							if (price.startsWith("▲")) {
								sign = "+";
							} else if (price.startsWith("▼")) {
							}

							shenzhenPrice.setText(price);

							if (change != 0 && info.lastPrice != 0) {
								shenzhenChange.setText(sign
										+ FormatUtils.formatDecimalPlaces(
												change, precise));
								shenzhenPercent.setText(sign + priceText + "%");
							} else {
								shenzhenChange.setText("--");
								shenzhenPercent.setText("--");
							}

							shenzhenChange.setTextColor(shenzhenPrice.getTextColors());
							shenzhenPercent.setTextColor(shenzhenPrice.getTextColors());
						} else if ("HSCACI".equals(code)) {
							chinextName.setText(name);
							price = applySignArrow(chinextPrice, price);

							if (price.startsWith("▲")) {
								sign = "+";
							} else if (price.startsWith("▼")) {
							}

							chinextPrice.setText(price);

							if (change != 0 && info.lastPrice != 0) {
								chinextChange.setText(sign
										+ FormatUtils.formatDecimalPlaces(
												change, precise));
								chinextPercent.setText(sign + priceText + "%");
							} else {
								chinextChange.setText("--");
								chinextPercent.setText("--");
							}

							chinextChange.setTextColor(chinextPrice.getTextColors());
							chinextPercent.setTextColor(chinextPrice.getTextColors());
						}
					}
				}
			}
			// Tile updates send no further request.
			return;
		}
		case 14200:
			break;
		default:
			return;
		}
		// Reached after an accepted 885 reply and after message 14200.
		quoteService.requestIndexQuotes(8001);
	}

	public final void resetRequestFlag() {
		this.requestPending = false;
	}

	/**
	 * Requests the selected group's index list using its blockId (cast to byte) and indexCode.
	 * Group 0 counts as expanded before its first expansion, because the first 885 reply will
	 * expand it; other groups keep the list's current expanded state.
	 */
	public final void requestCurrentGroup() {
		if (indexList.size() > 0) {
			quoteService.conditionHandler.busy = true;
			MessageDispatcher.instance.requestIndexList((byte) ((IndexInfo) indexList.get(selectedGroup)).blockId, ((IndexInfo) indexList.get(selectedGroup)).indexCode, (byte) 1, (byte) 1, 0, 10, false);
			if (selectedGroup == 0) {
				if (firstExpand) {
					expandStates.put(selectedGroup, true);
				} else if (marketList.isGroupExpanded(selectedGroup)) {
					expandStates.put(selectedGroup, true);
				} else {
					expandStates.put(selectedGroup, false);
				}
			} else {
				if (marketList.isGroupExpanded(selectedGroup)) {
					expandStates.put(selectedGroup, true);
				} else {
					expandStates.put(selectedGroup, false);
				}
			}
			adapter.setExpandedStates(expandStates);
			adapter.notifyDataSetChanged();
		}
	}
}
