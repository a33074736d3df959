/*
 * Shows trade deal records, each a map of String fields, as rows inflated from tradedeal_item2.
 * The adapter keeps its own copy of the rows, filled by MapListUtil.copyMapList from the
 * constructor and from updateItems, so later changes to the caller's maps do not appear until
 * updateItems runs again. getView reuses rows through a DealViewHolder stored as the view tag, and
 * formats the code, name, side, timestamp, price, amount, money and currency of each record.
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

public final class DealListAdapter extends BaseAdapter {
	/**
	 * The adapter's own list of copied row maps; the constructor creates it, so it is not null
	 * afterwards.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private Configuration configuration;
	private Context context;

	public DealListAdapter(final ArrayList listItems, final Context context) {
		super();
		this.items = new ArrayList();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.configuration = context.getResources().getConfiguration();
		this.loadItems(listItems);
	}

	/**
	 * A null or empty source leaves the current rows in place, because copyMapList returns before
	 * it clears anything.
	 */
	private void loadItems(final ArrayList listItems) {
		MapListUtil.copyMapList(this.items, listItems);
	}

	public final void updateItems(final ArrayList listItems) {
		this.loadItems(listItems);
	}

	public final int getCount() {
		return (this.items == null) ? 0 : this.items.size();
	}

	public final Object getItem(final int position) {
		return (this.items == null) ? null : this.items.get(position);
	}

	public final long getItemId(final int idx) {
		return idx;
	}

	/**
	 * The views of a new row are cached in a DealViewHolder tag, so a recycled row skips the
	 * findViewById calls.
	 */
	public final View getView(final int index, View convertView, final ViewGroup parent) {
		DealViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new DealViewHolder();
			convertView = this.inflater.inflate(R.layout.tradedeal_item2, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.deal_name);
			viewHolder.numberView = (TextView)convertView.findViewById(R.id.deal_number);
			viewHolder.priceView = (TextView)convertView.findViewById(R.id.deal_price);
			viewHolder.amountView = (TextView)convertView.findViewById(R.id.deal_amount);
			viewHolder.actionButton = (Button)convertView.findViewById(R.id.buyorsell);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.deal_time);
			viewHolder.moneyView = (TextView)convertView.findViewById(R.id.deal_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DealViewHolder)convertView.getTag();
		}
		final Map itemMap = (Map)this.items.get(index);
		// The code gets a market suffix when getMarketOf returns one, so code 000001 with market M
		// shows as 000001.M; an empty market leaves the bare code.
		String market = FormatUtils.getMarketOf((String)itemMap.get("exchange_type"));
		if ("".equals(market)) {
			market = (String)itemMap.get("stock_code");
		} else {
			market = (String)itemMap.get("stock_code") + "." + market;
		}
		// Only Locale.TAIWAN picks the big5 name field; every other locale uses the gb field.
		if (this.configuration.locale.equals(Locale.TAIWAN)) {
			viewHolder.nameView.setText(market + "(" + (String)itemMap.get("stock_namebig5") + ")");
		} else {
			viewHolder.nameView.setText(market + "(" + (String)itemMap.get("stock_namegb") + ")");
		}
		final String direction = (String)itemMap.get("entrust_bs");
		if ("B".equals(direction)) {
			viewHolder.actionButton.setText(this.context.getString(R.string.mairu));
			viewHolder.actionButton.setBackgroundResource(R.drawable.stocklist_bg_red);
		} else if ("S".equals(direction)) {
			viewHolder.actionButton.setText(this.context.getString(R.string.maichu));
			viewHolder.actionButton.setBackgroundResource(R.drawable.stocklist_bg_green);
		}
		final String date = (String)itemMap.get("init_date");
		String dateText = "";
		// Only an 8-character date is split into groups of 4, 2 and 2 joined by dashes; any other
		// length leaves the date part empty.
		if (date.length() == 8) {
			dateText = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
		}
		final String time = (String)itemMap.get("business_time");
		String timeText = "";
		// A 6-character time is HHmmss. A 5-character value is treated as missing a leading zero,
		// so 93005 becomes 093005 and shows as 09:30:05. Any other length gives an empty time.
		if (time.length() == 6) {
			timeText = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
		} else if (time.length() == 5) {
			final String timeStr = "0" + time;
			timeText = timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4) + ":" + timeStr.substring(4, 6);
		}
		// Price and money are formatted with 3 decimals and the amount with none.
		viewHolder.priceView.setText(FormatUtils.formatDecimalString((String)itemMap.get("business_price"), 3));
		viewHolder.amountView.setText(FormatUtils.formatDecimalString((String)itemMap.get("business_amount"), 0));
		viewHolder.timeView.setText(dateText + " " + timeText);
		viewHolder.moneyView.setText(FormatUtils.formatDecimalString((String)itemMap.get("business_balance"), 3));
		final String moneyType = (String)itemMap.get("money_type");
		// Despite its name, numberView shows the currency name for money_type.
		viewHolder.numberView.setText(FormatUtils.getCurrencyName(moneyType, this.context));
		return convertView;
	}
}
