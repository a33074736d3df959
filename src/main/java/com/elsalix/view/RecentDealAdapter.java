/*
 * Fills a second fixed block of nine deal rows with the entries just older than the nine
 * DealListAdapter shows. It reads the activity's detailItems on each bind and shares
 * DealViewHolder and the row layout with that adapter.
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

final class RecentDealAdapter extends BaseAdapter {
    final DealDetailActivity activity;
    private LayoutInflater mInflater;

    public RecentDealAdapter(DealDetailActivity dealDetailActivity, Context context) {
        this.activity = dealDetailActivity;
        this.mInflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        // Always nine rows, matching DealListAdapter's block size.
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
        // The row is blanked first. With nine entries or fewer nothing older exists, and the rows
        // stay blank.
        newQyView.timeView.setText("");
        newQyView.priceView.setText("");
        newQyView.amountView.setText("");
        if (this.activity.detailItems.size() > 9) {
            // With 10 to 17 entries the later rows index below zero. The exception is swallowed
            // and those rows stay blank.
            try {
                // Indexing starts ten back from the end. With 20 entries, position 0 shows index
                // 10 and position 8 shows index 2, right after DealListAdapter's indices 19 to 11.
                newQyView.timeView.setText((String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 10) - position)).get("time"));
                // The price is parsed and formatted with the quote's decimalDigits and formatType,
                // then colored by formatPriceWithColor. A parse failure jumps to the catch and
                // leaves the amount blank.
                newQyView.priceView.setText(DealDetailActivity.formatPriceWithColor(newQyView.priceView, FormatUtils.formatChange(Float.parseFloat((String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 10) - position)).get("price")), this.activity.quoteData.decimalDigits, this.activity.quoteData.formatType)));
                // The amount is displayed without its first character, while applyChangeColor gets
                // the full string to choose the color.
                newQyView.amountView.setText(((String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 10) - position)).get("amount")).substring(1));
                StockDetailPage.applyChangeColor(newQyView.amountView, (String) ((Map) this.activity.detailItems.get((this.activity.detailItems.size() - 10) - position)).get("amount"));
            } catch (Exception e) {
            }
        }
        return convertView;
    }
}
