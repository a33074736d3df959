package com.elsalix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over a list of string maps. Each cell shows the value under the activity's current
 * displayKey, and the "flag" entry picks the background.
 */
final class MapListAdapter extends BaseAdapter {
    final DLSActivity activity;
    private ArrayList items;
    private LayoutInflater mInflater;

    public MapListAdapter(DLSActivity dLSActivity, Context context, ArrayList data) {
        this.activity = dLSActivity;
        this.items = data;
        this.mInflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        // displayKey is read at call time, so switching it changes the result without new data.
        return ((HashMap) this.items.get(position)).get(this.activity.displayKey);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.dls_grid_item, null);
            holder = (TextView) convertView.findViewById(R.id.tv_data);
            convertView.setTag(holder);
        } else {
            holder = (TextView) convertView.getTag();
        }
        // Positions 40 and above are shown blank, so a recycled cell keeps nothing of another row.
        if (position < 40) {
            // Flag "1" highlights the cell. Any other value, or none, resets the background so a
            // recycled cell drops an earlier highlight.
            if ("1".equals(((HashMap) this.items.get(position)).get("flag"))) {
                holder.setBackgroundColor(-11709363);
            } else {
                holder.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.setText((CharSequence) ((HashMap) this.items.get(position)).get(this.activity.displayKey));
        } else {
            holder.setBackgroundColor(Color.TRANSPARENT);
            holder.setText("");
        }
        return convertView;
    }
}
