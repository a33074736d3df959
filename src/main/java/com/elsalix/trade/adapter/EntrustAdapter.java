/*
 * Binds order rows, maps of string fields, to list items that show each order's name, status,
 * price, filled, unfilled and total amounts, order number, time and direction. As in the other
 * adapters, the constructor and updateItems pass the rows to MapListUtil.copyMapList into
 * dataList, and getView reuses recycled rows through an EntrustViewHolder kept as the view tag.
 * Each getView call attaches a fresh EntrustClickListener for the current position to the row's
 * layout, so a recycled row never keeps the click target of the row it showed before.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class EntrustAdapter extends BaseAdapter {
	private LayoutInflater	inflater;
	/**
	 * Every element is read as a Map whose values are cast to String, or to CharSequence for
	 * entrust_no.
	 */
	private ArrayList		dataList	= new ArrayList();
	private Context			context;

	private Configuration	configuration;

	public EntrustAdapter(ArrayList arraylist, Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		configuration = context.getResources().getConfiguration();
		replaceItems(arraylist);
	}

	private void replaceItems(ArrayList arraylist) {
		MapListUtil.copyMapList(dataList, arraylist);
	}

	/**
	 * Replaces the rows without notifying the list; the caller has to call notifyDataSetChanged.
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
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		Map map;
		EntrustViewHolder viewholder;
		if (view == null) {
			viewholder = new EntrustViewHolder();
			view = inflater.inflate(R.layout.tradeweituo_item, null);
			viewholder.stockName = ((TextView) view.findViewById(R.id.stock_name));
			viewholder.stockState = ((TextView) view.findViewById(R.id.stock_state));
			viewholder.stockPrice = ((TextView) view.findViewById(R.id.stock_price));
			viewholder.dealAmount = ((TextView) view.findViewById(R.id.stock_amount_deal));
			viewholder.undealAmount = ((TextView) view.findViewById(R.id.stock_amount_undeal));
			viewholder.stockAmount = ((TextView) view.findViewById(R.id.stock_amount));
			viewholder.stockId = ((TextView) view.findViewById(R.id.stock_id));
			viewholder.stockTime = ((TextView) view.findViewById(R.id.stock_time));
			viewholder.buyOrSellButton = (Button) view.findViewById(R.id.buyorsell);
			viewholder.detailButton = (Button) view.findViewById(R.id.detail);
			viewholder.layout = (LinearLayout) view.findViewById(R.id.layout);
			view.setTag(viewholder);

		} else {
			viewholder = (EntrustViewHolder) view.getTag();
		}
		// Set on every bind rather than only after inflation, because the position a recycled view
		// shows changes.
		viewholder.layout.setOnClickListener(new EntrustClickListener(this, i));
		map = (Map) dataList.get(i);
		// Stays empty when either amount is missing or not numeric, because the exception below is
		// swallowed; the unfilled column then formats an empty string.
		String undealAmount = "";
		try {
			// Each amount is truncated to int before subtracting, e.g. entrust_amount 1000.0 and
			// business_amount 300.0 give 700, and 10.9 minus 0.5 gives 10, not 10.4.
			undealAmount = String.valueOf((int) Double.parseDouble((String) map.get("entrust_amount"))
					- (int) Double.parseDouble((String) map.get("business_amount")));
		} catch (Exception e) {
		}
		String stockName = null;
		String market = FormatUtils.getMarketOf((String) map.get("exchange_type"));
		// An empty market string leaves the bare code; any other market is appended after a dot.
		if ("".equals(market)) {
			stockName = (String) map.get("stock_code");
		} else {
			stockName = (String) map.get("stock_code") + "." + market;
		}

		// Exact locale equality: only Locale.TAIWAN shows stock_namebig5, all other locales show
		// stock_namegb inside the parentheses.
		if (configuration.locale.equals(Locale.TAIWAN)) {
			viewholder.stockName.setText((new StringBuilder(String.valueOf(stockName))).append("(").append((String) map.get("stock_namebig5"))
					.append(")").toString());
		} else {
			viewholder.stockName.setText((new StringBuilder(String.valueOf(stockName))).append("(").append((String) map.get("stock_namegb")).append(")")
					.toString());
		}
		// The raw entrust_status code is turned into display text by FormatUtils before it is
		// shown.
		String stateString = FormatUtils.getOrderStatusText((String) map.get("entrust_status"));
		viewholder.stockState.setText(stateString);
		// The price goes through formatDoubleString with 3, while the three amounts use
		// formatDecimalString with 0.
		viewholder.stockPrice.setText(FormatUtils.formatDoubleString((String) map.get("entrust_price"), 3));
		viewholder.dealAmount.setText(FormatUtils.formatDecimalString((String) map.get("business_amount"), 0));
		viewholder.undealAmount.setText(FormatUtils.formatDecimalString(undealAmount, 0));
		viewholder.stockAmount.setText(FormatUtils.formatDecimalString((String) map.get("entrust_amount"), 0));
		viewholder.stockId.setText((CharSequence) map.get("entrust_no"));
		String timeString = (String) map.get("init_date");
		if (timeString.length() == 8) {
			timeString = (new StringBuilder(String.valueOf(timeString.substring(0, 4)))).append("-").append(timeString.substring(4, 6))
					.append("-").append(timeString.substring(6, 8)).toString();
		} else {
			timeString = "";
		}
		timeString = (String) map.get("entrust_time");
		// Left-pads entrust_time with zeros to six characters, e.g. 93005 becomes 093005, which is
		// then split as 09:30:05; a value longer than six characters shows an empty time, and a
		// null one throws.
		if (timeString.length() < 6) {
			StringBuffer stringbuffer = new StringBuffer();
			for (int k = 0; k < 6 - timeString.length(); k++)
				stringbuffer.append("0");
			timeString = stringbuffer.append(timeString).toString();
		}
		if (timeString.length() == 6) {
			timeString = (new StringBuilder(String.valueOf(timeString.substring(0, 2)))).append(":").append(timeString.substring(2, 4)).append(":")
					.append(timeString.substring(4, 6)).toString();
		} else {
			timeString = "";
		}
		viewholder.stockTime.setText(timeString);
		// Upper-cased first, so b also matches; every value other than B, S included, takes the
		// second branch, and a null entrust_bs throws.
		String direction = ((String) map.get("entrust_bs")).toUpperCase();
		if ("B".equals(direction)) {
			viewholder.buyOrSellButton.setText(context.getString(R.string.mairu));
			viewholder.buyOrSellButton.setBackgroundResource(R.drawable.stocklist_bg_red);
		} else {
			viewholder.buyOrSellButton.setText(context.getString(R.string.maichu));
			viewholder.buyOrSellButton.setBackgroundResource(R.drawable.stocklist_bg_green);
		}
		return view;
	}
}
