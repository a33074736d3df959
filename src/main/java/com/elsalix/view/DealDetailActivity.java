/*
 * Screen that requests deal detail on each resume and, when showDeals runs, turns the dispatcher's
 * deal records into string maps in detailItems. Both list adapters are built with this activity
 * and are notified together once detailItems has been rebuilt.
 */
package com.elsalix.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.net.push.DealDetailData;
import com.net.push.MessageDispatcher;
import com.net.push.model.DealRecord;
import com.zenretor.dialogs.DateHolder;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成交明细: the latest nine deals and the nine before them, each row time, price and signed amount.
 */
public class DealDetailActivity extends Activity {
	/**
	 * showDeals clears and refills this list in place rather than replacing it.
	 */
	List detailItems = new ArrayList();
	DealDetailData quoteData;
	private DealListAdapter dealAdapter;
	private RecentDealAdapter recentAdapter;

	/** 按首字符设置颜色，返回去掉首字符的文本 */
	static String formatPriceWithColor(TextView view, String text) {
		return StockDetailPage.applyChangeColor(view, text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjmx);
		this.quoteData = MessageDispatcher.getInstance().dealDetail;
		this.dealAdapter = new DealListAdapter(this, this);
		this.recentAdapter = new RecentDealAdapter(this, this);
		((ListView) findViewById(R.id.cjmx_list_new)).setAdapter(this.dealAdapter);
		((ListView) findViewById(R.id.cjmx_list_recent)).setAdapter(this.recentAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestDealDetail();
	}

	final void requestDealDetail() {
		MessageDispatcher.getInstance().requestDealDetail();
	}

	/** 用收到的逐笔成交刷新两列明细 */
	final void showDeals() {
		// dealDetail is reloaded from the singleton on each call instead of reusing the copy taken
		// in onCreate.
		this.quoteData = MessageDispatcher.getInstance().dealDetail;
		// Clearing first means a null deals array leaves both lists empty.
		this.detailItems.clear();
		DealRecord[] deals = this.quoteData.deals;
		for (int i = 0; deals != null && i < deals.length; i++) {
			DateHolder date = new DateHolder();
			date.setTime(deals[i].time);
			HashMap item = new HashMap();
			// The hour is shifted by 8 and wrapped into 0–23, e.g. hour 18 becomes (18 + 8 + 24) %
			// 24 = 2.
			item.put("time", FormatUtils.padNumber((date.hour + 8 + 24) % 24, 2) + ":" + FormatUtils.padNumber(date.minute, 2));
			item.put("price", String.valueOf(deals[i].price));
			// Side 1 prefixes +, side 2 prefixes -, and any other side a space; e.g. side 2 with
			// volume 300 gives "-300".
			item.put("amount", (deals[i].side == 1 ? "+" : deals[i].side == 2 ? "-" : " ") + deals[i].volume);
			this.detailItems.add(item);
		}
		this.dealAdapter.notifyDataSetChanged();
		this.recentAdapter.notifyDataSetChanged();
	}
}
