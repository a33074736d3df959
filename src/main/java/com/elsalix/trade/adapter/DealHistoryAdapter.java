/*
 * Binds a list of map rows with string values to list items that show past deals: code and name,
 * direction button, date, price, amount, money and business number. The constructor and
 * updateItems both go through replaceItems, which hands the adapter's own dataList and the
 * incoming list to MapListUtil.copyMapList, so every later read comes from dataList. getView
 * reuses a recycled row when one is passed in, keeping its widgets in a DealRowHolder stored as
 * the view tag, and then fills them from the map at the requested position.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class DealHistoryAdapter extends BaseAdapter {
	private LayoutInflater	inflater;
	/**
	 * Row source for every adapter method; each element is cast to a Map and its values to String.
	 */
	private ArrayList		dataList	= new ArrayList();
	private Context			context;

	/**
	 * Read once in the constructor; getView uses only its locale, to pick which name field is
	 * shown.
	 */
	private Configuration	configuration;

	public DealHistoryAdapter(ArrayList arraylist, Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		configuration = context.getResources().getConfiguration();
		replaceItems(arraylist);
	}

	private void replaceItems(ArrayList arraylist) {
		MapListUtil.copyMapList(dataList, arraylist);
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for a visible list to redraw
	 * with the new rows.
	 */
	public final void updateItems(ArrayList arraylist) {
		replaceItems(arraylist);
	}

	@Override
	public final int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public final Object getItem(int i) {
		return dataList == null ? null : dataList.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The position doubles as the id, so an id names a slot rather than a particular deal once
		// the rows are replaced.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		String stockCode;
		DealRowHolder viewholder;
		// Only a freshly inflated row looks up its child views; a recycled row brings its holder
		// back through the tag, which avoids findViewById on every scroll.
		if (view == null) {
			viewholder = new DealRowHolder();
			view = inflater.inflate(R.layout.tradedeal_historyitem, null);
			viewholder.titleView = ((TextView) view.findViewById(R.id.deal_name));
			viewholder.numberView = ((TextView) view.findViewById(R.id.deal_number));
			viewholder.valueView = ((TextView) view.findViewById(R.id.deal_price));
			viewholder.countView = ((TextView) view.findViewById(R.id.deal_amount));
			viewholder.actionButton = (Button) view.findViewById(R.id.buyorsell);
			viewholder.timeView = ((TextView) view.findViewById(R.id.deal_time));
			viewholder.moneyView = ((TextView) view.findViewById(R.id.deal_money));
			view.setTag(viewholder);
		} else {
			viewholder = (DealRowHolder) view.getTag();
		}
		Map map = (Map) dataList.get(i);
		String market = FormatUtils.getMarketOf((String) map.get("exchange_type"));

		// An empty market string leaves the bare stock code; otherwise the market is appended
		// after a dot, e.g. code 600000 and market X give 600000.X.
		if ("".equals(market)) {
			stockCode = (String) map.get("stock_code");
		} else {
			stockCode = (new StringBuilder(String.valueOf((String) map.get("stock_code")))).append(".").append(market).toString();
		}
		// Locale equality is exact, so only a configuration locale equal to Locale.TAIWAN uses
		// stock_namebig5; every other locale uses stock_namegb, giving code(name).
		if (configuration.locale.equals(Locale.TAIWAN))
			viewholder.titleView.setText((new StringBuilder(String.valueOf(stockCode))).append("(").append((String) map.get("stock_namebig5")).append(")")
					.toString());
		else
			viewholder.titleView.setText((new StringBuilder(String.valueOf(stockCode))).append("(").append((String) map.get("stock_namegb")).append(")")
					.toString());
		String direction = (String) map.get("entrust_bs");
		// The match is case-sensitive here, and a value other than B or S leaves the button's text
		// and background as they were.
		if ("B".equals(direction)) {
			viewholder.actionButton.setText(context.getString(R.string.mairu));
			viewholder.actionButton.setBackgroundResource(R.drawable.stocklist_bg_red);
		} else if ("S".equals(direction)) {
			viewholder.actionButton.setText(context.getString(R.string.maichu));
			viewholder.actionButton.setBackgroundResource(R.drawable.stocklist_bg_green);
		}
		String dateString = (String) map.get("init_date");
		// An eight-character value in the form yyyyMMdd is split into yyyy-MM-dd; any other length
		// shows an empty date, and a null init_date throws.
		if (dateString.length() == 8)
			dateString = (new StringBuilder(String.valueOf(dateString.substring(0, 4)))).append("-").append(dateString.substring(4, 6)).append("-")
					.append(dateString.substring(6, 8)).toString();
		else
			dateString = "";
		// Price and money are formatted with 3 as the second argument, the amount with 0.
		viewholder.valueView.setText(FormatUtils.formatDecimalString((String) map.get("business_price"), 3));
		viewholder.countView.setText(FormatUtils.formatDecimalString((String) map.get("business_amount"), 0));
		viewholder.timeView.setText(dateString);
		viewholder.moneyView.setText(FormatUtils.formatDecimalString((String) map.get("business_balance"), 3));
		String businessNo = ((String) map.get("business_no"));
		viewholder.numberView.setText(businessNo);
		return view;
	}

}
