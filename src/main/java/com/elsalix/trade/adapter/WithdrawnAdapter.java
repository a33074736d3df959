/*
 * Binds order rows to list items in the same layout as EntrustAdapter, adding two image icons per
 * row whose clicks dispatch the row map through WithdrawnModifyClickListener and
 * WithdrawnCancelClickListener. Rows reach dataList through replaceItems and
 * MapListUtil.copyMapList; the field is package-visible because both listeners read the row map
 * from it at click time. getView reuses recycled rows through an OrderViewHolder kept in the view
 * tag, rebinds both listeners for the current position on every call, and shows the gaidan icon
 * only for exchange type K.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class WithdrawnAdapter extends BaseAdapter {
	private LayoutInflater	inflater;
	/**
	 * Read by both icon listeners when clicked, so they see the rows present at click time, not at
	 * bind time.
	 */
	ArrayList				dataList	= new ArrayList();
	private Context			context;

	private Configuration	configuration;

	public WithdrawnAdapter(ArrayList arraylist, Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		configuration = context.getResources().getConfiguration();
		replaceItems(arraylist);
	}

	private void replaceItems(ArrayList arraylist) {
		MapListUtil.copyMapList(dataList, arraylist);
	}

	/**
	 * Replaces the rows without notifying the list; callers must call notifyDataSetChanged.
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
		String timeText;
		OrderViewHolder viewholder;
		if (view == null) {
			viewholder = new OrderViewHolder();
			view = inflater.inflate(R.layout.tradewithdrawn_item, null);
			viewholder.nameView = ((TextView) view.findViewById(R.id.stock_name));
			viewholder.statusView = ((TextView) view.findViewById(R.id.stock_state));
			viewholder.priceView = ((TextView) view.findViewById(R.id.stock_price));
			viewholder.dealAmountView = ((TextView) view.findViewById(R.id.stock_amount_deal));
			viewholder.undealAmountView = ((TextView) view.findViewById(R.id.stock_amount_undeal));
			viewholder.entrustAmountView = ((TextView) view.findViewById(R.id.stock_amount));
			viewholder.entrustNoView = ((TextView) view.findViewById(R.id.stock_id));
			viewholder.timeView = ((TextView) view.findViewById(R.id.stock_time));
			viewholder.actionButton = (Button) view.findViewById(R.id.buyorsell);
			viewholder.modifyIcon = (ImageView) view.findViewById(R.id.gaidan);
			viewholder.cancelIcon = (ImageView) view.findViewById(R.id.chedan);
			viewholder.rowLayout = (LinearLayout) view.findViewById(R.id.layout);
			viewholder.detailButton = (Button) view.findViewById(R.id.detail);

			view.setTag(viewholder);
		} else {
			viewholder = (OrderViewHolder) view.getTag();
		}
		// 注销改单
		viewholder.modifyIcon.setOnClickListener(new WithdrawnModifyClickListener(this, i));
		// Both icon listeners are replaced on every bind, so a recycled row dispatches the map at
		// its new position.
		viewholder.cancelIcon.setOnClickListener(new WithdrawnCancelClickListener(this, i));

		Map map = (Map) dataList.get(i);
		// Stays empty if either amount is missing or not numeric, since the exception is
		// swallowed; the unfilled column then formats an empty string.
		String undealAmount = "";
		try {
			// Both amounts are truncated to int before subtracting, e.g. 500.0 ordered and 200.0
			// filled give 300, and fractional parts are dropped, not rounded.
			undealAmount = String.valueOf((int) Double.parseDouble((String) map.get("entrust_amount"))
					- (int) Double.parseDouble((String) map.get("business_amount")));
		} catch (Exception e) {
		}
		String exchangeType = (String) map.get("exchange_type");

		String market = FormatUtils.getMarketOf(exchangeType);
		String stockCode = null;
		// An empty market string leaves the bare code; otherwise it becomes code.market.
		if ("".equals(market)) {
			stockCode = (String) map.get("stock_code");
		} else {
			stockCode = (String) map.get("stock_code") + "." + market;
		}
		// The gaidan icon is visible only when exchange_type is exactly "K".
		if (!("K".equals(exchangeType))) {
			// Visibility is set in both branches because a recycled row may still carry the other
			// state from its previous position.
			viewholder.modifyIcon.setVisibility(View.GONE);
		} else {
			viewholder.modifyIcon.setVisibility(View.VISIBLE);
		}
		// Exact locale equality: only Locale.TAIWAN uses stock_namebig5, every other locale uses
		// stock_namegb.
		if (configuration.locale.equals(Locale.TAIWAN)) {
			viewholder.nameView.setText((new StringBuilder(String.valueOf(stockCode))).append("(").append((String) map.get("stock_namebig5"))
					.append(")").toString());
		} else {
			viewholder.nameView.setText((new StringBuilder(String.valueOf(stockCode))).append("(").append((String) map.get("stock_namegb"))
					.append(")").toString());
		}
		// The raw entrust_status code is mapped to display text by FormatUtils.
		String stockStatus = FormatUtils.getOrderStatusText((String) map.get("entrust_status"));
		viewholder.statusView.setText(stockStatus);
		// The price uses formatDoubleString with 3; the amounts use formatDecimalString with 0.
		viewholder.priceView.setText(FormatUtils.formatDoubleString((String) map.get("entrust_price"), 3));
		viewholder.dealAmountView.setText(FormatUtils.formatDecimalString((String) map.get("business_amount"), 0));
		viewholder.undealAmountView.setText(FormatUtils.formatDecimalString(undealAmount, 0));
		viewholder.entrustAmountView.setText(FormatUtils.formatDecimalString((String) map.get("entrust_amount"), 0));
		viewholder.entrustNoView.setText((CharSequence) map.get("entrust_no"));

		String timeString = (String) map.get("init_date");
		if (timeString.length() == 8) {
			timeString = (new StringBuilder(String.valueOf(timeString.substring(0, 4)))).append("-").append(timeString.substring(4, 6)).append("-")
					.append(timeString.substring(6, 8)).toString();
		} else {
			timeString = "";
		}
		timeString = (String) map.get("entrust_time");
		// Pads entrust_time on the left with zeros to six characters, e.g. 1502 becomes 001502 and
		// then 00:15:02; a value longer than six characters shows an empty time, and a null value
		// throws.
		if (timeString.length() < 6) {
			StringBuffer stringbuffer = new StringBuffer();
			for (int k = 0; k < 6 - timeString.length(); k++)
				stringbuffer.append("0");
			timeString = stringbuffer.append(timeString).toString();
		}
		if (timeString.length() == 6) {
			timeText = (new StringBuilder(String.valueOf(timeString.substring(0, 2)))).append(":").append(timeString.substring(2, 4)).append(":")
					.append(timeString.substring(4, 6)).toString();
		} else {
			timeText = "";
		}
		viewholder.timeView.setText(timeText);
		// Upper-cased before matching, so b also counts as B; every other value takes the second
		// branch, and a null entrust_bs throws.
		String direction = ((String) map.get("entrust_bs")).toUpperCase();
		if ("B".equals(direction)) {
			viewholder.actionButton.setText(context.getString(R.string.mairu));
			viewholder.actionButton.setBackgroundResource(R.drawable.stocklist_bg_red);
		} else {
			viewholder.actionButton.setText(context.getString(R.string.maichu));
			viewholder.actionButton.setBackgroundResource(R.drawable.stocklist_bg_green);
		}
		return view;
	}
}
