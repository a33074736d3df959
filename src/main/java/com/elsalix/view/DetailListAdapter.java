/*
 * Adapts an array of DealRecord entries to deal-detail rows, one per entry, showing time, price,
 * volume and a side letter. DetailViewHolder keeps each row's four views, so a recycled row is
 * only rebound. Price and volume digits come from the dealDetail held by the MessageDispatcher
 * singleton, not from the activity.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.DateHolder;
import com.zenretor.dialogs.FormatUtils;
import com.net.push.MessageDispatcher;
import com.net.push.model.DealRecord;
import com.lorsaren.dfcf.R;

final class DetailListAdapter extends BaseAdapter {
    final DLSActivity activity;
    private DealRecord[] items;
    private LayoutInflater mInflater;

    public DetailListAdapter(DLSActivity dLSActivity, Context context, DealRecord[] data) {
        this.activity = dLSActivity;
        this.items = data;
        this.mInflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        // One row per array entry, with no cap on the count.
        return this.items.length;
    }

    public final Object getItem(int position) {
        return this.items[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        if (convertView == null) {
            holder = new DetailViewHolder(this);
            convertView = this.mInflater.inflate(R.layout.dls_detail_list_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_data1);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_data2);
            holder.volumeView = (TextView) convertView.findViewById(R.id.tv_data3);
            holder.directionView = (TextView) convertView.findViewById(R.id.tv_data4);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        DateHolder dateHolder = new DateHolder();
        // DateHolder splits the record's time into the hour and minute fields read below.
        dateHolder.setTime(this.items[position].time);
        // shift the hour by 8 (UTC+8)
        holder.timeView.setText(" " + FormatUtils.padNumber((dateHolder.hour + 8 + 24) % 24, 2) + ":" + FormatUtils.padNumber(dateHolder.minute, 2));
        holder.priceView.setText(FormatUtils.formatAmountUnit(this.items[position].price, MessageDispatcher.getInstance().dealDetail.decimalDigits, false, 0));
        // Volume goes through formatChange with type 3 and loses its first character to
        // substring(1).
        holder.volumeView.setText(FormatUtils.formatChange(this.items[position].volume, MessageDispatcher.getInstance().dealDetail.decimalDigits, 3).substring(1));
        // The color is reset first, so a recycled row never keeps another row's rise or fall
        // color.
        holder.directionView.setTextColor(-7);
        if (this.items[position].side == 1) {
            holder.directionView.setText("B");
            holder.directionView.setTextColor(ColorScheme.riseColor);
        } else if (this.items[position].side == 2) {
            holder.directionView.setText("A");
            holder.directionView.setTextColor(ColorScheme.fallColor);
        } else if (this.items[position].side == 0) {
            holder.directionView.setText("T");
            holder.directionView.setTextColor(-7);
        }
        return convertView;
    }
}
