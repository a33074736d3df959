/*
 * Feeds a fixed nine-row list with the newest entries of the activity's detailItems, newest first.
 * Each row is built once with DealViewHolder. Every bind reads detailItems afresh, so changed data
 * shows when the list next redraws its rows.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.Map;

final class DealListAdapter extends BaseAdapter {
    final DealDetailActivity activity;
    private LayoutInflater mInflater;

    public DealListAdapter(DealDetailActivity dealDetailActivity, Context context) {
        this.activity = dealDetailActivity;
        this.mInflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        // The row count is fixed at nine whatever detailItems holds, and rows without a matching
        // entry stay blank.
        return 9;
    }

    public final Object getItem(int index) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        DealViewHolder newQyView;
        if (convertView == null) {
            newQyView = new DealViewHolder(this.activity);
            convertView = this.mInflater.inflate(R.layout.new_stock_qy_item, null);
            newQyView.timeView = (TextView) convertView.findViewById(R.id.deal_time);
            newQyView.priceView = (TextView) convertView.findViewById(R.id.deal_price);
            newQyView.amountView = (TextView) convertView.findViewById(R.id.deal_amount);
            convertView.setTag(newQyView);
        } else {
            newQyView = (DealViewHolder) convertView.getTag();
        }
        // The row is blanked first. Any failure, such as too few entries, a missing key or an
        // unparsable price, is swallowed and leaves the rest of the row blank.
        newQyView.timeView.setText("");
        newQyView.priceView.setText("");
        newQyView.amountView.setText("");
        try {
            // Rows count back from the end of detailItems. With 12 entries, position 0 shows index
            // 11 and position 8 shows index 3.
            newQyView.timeView.setText((String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 1) - position)).get("time"));
            // The price string is parsed to a float and formatted with the quote's decimalDigits
            // and formatType. formatPriceWithColor then colors it.
            newQyView.priceView.setText(DealDetailActivity.formatPriceWithColor(newQyView.priceView, FormatUtils.formatChange(Float.parseFloat((String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 1) - position)).get("price")), this.activity.quoteData.decimalDigits, this.activity.quoteData.formatType)));
            // The amount is shown without its first character, while applyChangeColor below
            // receives the full string to pick the color.
            newQyView.amountView.setText(((String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 1) - position)).get("amount")).substring(1));
            StockDetailPage.applyChangeColor(newQyView.amountView, (String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 1) - position)).get("amount"));
        } catch (Exception e) {
        }
        return convertView;
    }
}
