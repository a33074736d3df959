/*
 * Lists PriceLevel entries as price and count rows for the DLS screen, and TradeViewHolder caches
 * each row's two views. Price digits come from the activity's marketData.dealDetail.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.net.push.model.PriceLevel;
import com.lorsaren.dfcf.R;

final class TradeArrayAdapter extends BaseAdapter {
    final DLSActivity activity;
    private PriceLevel[] items;
    private LayoutInflater mInflater;

    public TradeArrayAdapter(DLSActivity dLSActivity, Context context, PriceLevel[] data) {
        this.activity = dLSActivity;
        this.items = data;
        this.mInflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        // One row per PriceLevel in the array given to the constructor.
        return this.items.length;
    }

    public final Object getItem(int position) {
        return this.items[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TradeViewHolder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.dls_list_item, null);
            holder = new TradeViewHolder(this);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_data1);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_data2);
            convertView.setTag(holder);
        } else {
            holder = (TradeViewHolder) convertView.getTag();
        }
        // Only positions below 10 are bound to data.
        if (position < 10) {
            long price = this.items[position].price;
            int volume = this.items[position].volume;
            // The stored price is divided by 1000, so a price of 12345 becomes 12.345 before
            // formatAmountUnit formats it with decimalDigits.
            holder.priceView.setText(FormatUtils.formatAmountUnit(price / 1000.0, this.activity.marketData.dealDetail.decimalDigits, false, 0));
            // The volume is shown in parentheses, such as (300).
            holder.countView.setText("(" + volume + ")");
        }
        return convertView;
    }
}
