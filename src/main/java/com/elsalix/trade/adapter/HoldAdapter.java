/*
 * Binds holding rows, maps of string fields, to list items that show name, last and cost price,
 * market value, amounts and profit or loss, colouring the last price against the close price and
 * the profit against zero. Rows enter dataList through replaceItems and MapListUtil.copyMapList;
 * dataList is package-visible because HoldBuyClickListener and HoldSellClickListener read the row
 * map from it when a click happens. getView reuses recycled rows through a HoldViewHolder stored
 * as the view tag and rebinds both click listeners for the current position on every call.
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

import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class HoldAdapter extends BaseAdapter {
	private LayoutInflater	inflater;
	/**
	 * Read by the two click listeners at click time, so a click dispatches whatever map sits at
	 * that position then, even after updateItems has replaced the rows.
	 */
	ArrayList				dataList	= new ArrayList();
	private Configuration	configuration;

	public HoldAdapter(ArrayList list, Context context) {
		inflater = LayoutInflater.from(context);
		configuration = context.getResources().getConfiguration();
		replaceItems(list);
	}

	private void replaceItems(ArrayList arraylist) {
		MapListUtil.copyMapList(dataList, arraylist);
	}

	/**
	 * Does not notify the list; callers must call notifyDataSetChanged afterwards.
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
		String stockCode = null;
		HoldViewHolder viewholder;
		if (view == null) {
			viewholder = new HoldViewHolder();
			view = inflater.inflate(R.layout.tradehold_item, null);
			viewholder.buyButton = (Button) view.findViewById(R.id.mairu);
			viewholder.sellButton = (Button) view.findViewById(R.id.maichu);
			viewholder.stockName = ((TextView) view.findViewById(R.id.name));
			viewholder.lastPrice = ((TextView) view.findViewById(R.id.xianjia));
			viewholder.costPrice = ((TextView) view.findViewById(R.id.chengben));
			viewholder.marketValue = ((TextView) view.findViewById(R.id.shizhi));
			viewholder.currentAmount = ((TextView) view.findViewById(R.id.shuliang));
			viewholder.availableAmount = ((TextView) view.findViewById(R.id.kejiaoyi));
			viewholder.profitLoss = ((TextView) view.findViewById(R.id.yingkui));
			view.setTag(viewholder);
		} else {
			viewholder = (HoldViewHolder) view.getTag();
		}

		Map<String, String> map = (Map) dataList.get(i);
		String market = FormatUtils.getMarketOf((String) map.get("exchange_type"));
		if ("".equals(market)) {
			stockCode = (String) map.get("stock_code");
		} else {
			stockCode = (String) map.get("stock_code") + "." + market;
		}

		// The Taiwan locale shows code(big5 name), other locales code(gb name).
		if (configuration.locale.equals(Locale.TAIWAN))
			viewholder.stockName.setText(new StringBuilder(String.valueOf(stockCode)).append("(").append((String) map.get("stock_namebig5")).append(")")
					.toString());
		else {
			viewholder.stockName.setText((new StringBuilder(String.valueOf(stockCode))).append("(").append((String) map.get("stock_namegb")).append(")").toString());
		}
		// New listeners on every bind, so a recycled row targets the position it now shows.
		viewholder.buyButton.setOnClickListener(new HoldBuyClickListener(this, i));
		viewholder.sellButton.setOnClickListener(new HoldSellClickListener(this, i));

		float lastPriceValue = 0.0F;
		float costPriceValue = 0.0F;
		float closePriceValue = 0.0F;
		String lastPriceText = (String) map.get("last_price");
		String costPriceText = (String) map.get("cost_price");
		String closePriceText = (String) map.get("close_price");
		// Float.parseFloat throws on a null or non-numeric value, so last_price, cost_price and
		// close_price all have to be present and numeric for the row to bind.
		lastPriceValue = Float.parseFloat(lastPriceText);
		costPriceValue = Float.parseFloat(costPriceText);
		closePriceValue = Float.parseFloat(closePriceText);
		viewholder.costPrice.setText(FormatUtils.formatDecimalPlaces(costPriceValue, 3));
		viewholder.lastPrice.setText(FormatUtils.formatDoubleString((String) map.get("last_price"), 3));
		// Last above close gives riseColor and below gives fallColor; equal prices get the literal
		// -7 as their colour.
		if (lastPriceValue > closePriceValue)
			viewholder.lastPrice.setTextColor(ColorScheme.riseColor);
		else if (lastPriceValue < closePriceValue)
			viewholder.lastPrice.setTextColor(ColorScheme.fallColor);
		else
			viewholder.lastPrice.setTextColor(-7);
		// Runs after the comparison so that a zero last or close price overrides it, e.g. last 0
		// against close 10.5 would otherwise be coloured as falling.
		if (lastPriceValue == 0.0F || closePriceValue == 0.0F)
			viewholder.lastPrice.setTextColor(-7);
		// Market value and profit use formatStringDecimal with 2, while prices use 3.
		viewholder.marketValue.setText(FormatUtils.formatStringDecimal((String) map.get("market_value"), 2));
		// An exception while formatting either amount is caught, and any field not yet set keeps
		// the text from the row's previous use.
		try {
			viewholder.currentAmount.setText(FormatUtils.formatDecimalString((String) map.get("current_amount"), 0));
			viewholder.availableAmount.setText(FormatUtils.formatDecimalString((String) map.get("enable_amount"), 0));
		} catch (Exception e) {
		}
		// The sign picks colour and prefix: a positive value gets a + in front of its formatted
		// text, a negative one is shown as formatted, and exactly zero shows the plain text 0; a
		// null or non-numeric income_balance throws.
		double income = Double.parseDouble((String) map.get("income_balance"));
		if (income > 0.0D) {
			viewholder.profitLoss.setTextColor(ColorScheme.riseColor);
			viewholder.profitLoss.setText((new StringBuilder("+")).append(FormatUtils.formatStringDecimal((String) map.get("income_balance"), 2))
					.toString());
		} else if (income < 0.0D) {
			viewholder.profitLoss.setTextColor(ColorScheme.fallColor);
			viewholder.profitLoss.setText((new StringBuilder(""))
					.append(FormatUtils.formatStringDecimal((String) map.get("income_balance"), 2)).toString());
		} else {
			viewholder.profitLoss.setTextColor(-7);
			viewholder.profitLoss.setText("0");
		}

		return view;
	}
}
