/*
 * Works directly on MessageDispatcher's watchList, so each move or delete changes that shared list
 * at once. The changed flag only decides whether saveSelfSelectList runs on leaving. The adapter
 * reads the page's stocks list for every row and binds per-row listeners, which carry the row
 * position back to moveUp or delete. The back button, its layout and the back key all go through
 * leave.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the watch list in place: a row moves up or is deleted. The list is saved when the page is
 * left.
 */
public class MyStockEditPage extends ActivityInterface implements View.OnClickListener {
	/**
	 * Same list object as watchList when that is non-null; otherwise a fresh empty list that
	 * nothing else sees.
	 */
	List stocks;
	private StockEditAdapter adapter;
	private TextView emptyView;
	private boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_stock_edit);
		((TextView) findViewById(R.id.title_view)).setText(R.string.my_stock_edit_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.my_stock_edit_empty);

		stocks = MessageDispatcher.getInstance().watchList;
		// A null watch list is replaced locally, so the adapter counts 0 rows and the empty view
		// shows.
		if (stocks == null) {
			stocks = new ArrayList();
		}
		adapter = new StockEditAdapter(this);
		ListView list = (ListView) findViewById(R.id.my_stock_edit_list);
		list.setAdapter(adapter);
		list.setEmptyView(emptyView);
	}

	final void moveUp(int position) {
		// Row 0 cannot move up, and out-of-range positions are ignored. Moving row 2 of [A, B, C]
		// removes C and reinserts it at 1, giving [A, C, B].
		if (position > 0 && position < stocks.size()) {
			Object stock = stocks.remove(position);
			stocks.add(position - 1, stock);
			changed = true;
			adapter.notifyDataSetChanged();
		}
	}

	final void delete(int position) {
		// A position past the end, for example from a row bound before an earlier delete, is
		// ignored.
		if (position >= 0 && position < stocks.size()) {
			stocks.remove(position);
			changed = true;
			adapter.notifyDataSetChanged();
		}
	}

	private void leave() {
		// Edits already live in the list; this only persists them, and only when something
		// changed.
		if (changed) {
			MessageDispatcher.getInstance().saveSelfSelectList();
		}
		finish();
	}

	public void onClick(View view) {
		leave();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so leaving always goes through the save check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads page.stocks on every call, so notifyDataSetChanged after an edit is enough to redraw.
	 */
	static final class StockEditAdapter extends BaseAdapter {
		final MyStockEditPage page;

		StockEditAdapter(MyStockEditPage page) {
			this.page = page;
		}

		public int getCount() {
			return page.stocks.size();
		}

		public Object getItem(int position) {
			return page.stocks.get(position);
		}

		public long getItemId(int position) {
			// Ids are positions, so they change when rows move.
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Recycled rows are reused. Both texts, both listeners and the up button's
				// visibility are set again below, so nothing from the old row remains.
				view = LayoutInflater.from(page).inflate(R.layout.my_stock_edit_item, null);
			}
			// Each entry must be a StockQuote; its name and code are byte arrays turned into text
			// by FormatUtils.
			StockQuote stock = (StockQuote) page.stocks.get(position);
			((TextView) view.findViewById(R.id.my_stock_name)).setText(FormatUtils.bytesToString(stock.getName()));
			((TextView) view.findViewById(R.id.my_stock_code)).setText(FormatUtils.bytesToString(stock.codeText));
			View up = view.findViewById(R.id.my_stock_up_btn);
			View delete = view.findViewById(R.id.my_stock_delete_btn);
			// Fresh listeners on every bind capture this row's current position.
			up.setOnClickListener(new RowClickListener(page, position, false));
			delete.setOnClickListener(new RowClickListener(page, position, true));
			// The first row's up button is hidden but keeps its space, so the rows stay aligned.
			up.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
			return view;
		}
	}

	/**
	 * Holds the row position and whether the button deletes (true) or moves the row up (false).
	 */
	static final class RowClickListener implements View.OnClickListener {
		final MyStockEditPage page;
		final int position;
		final boolean delete;

		RowClickListener(MyStockEditPage page, int position, boolean delete) {
			this.page = page;
			this.position = position;
			this.delete = delete;
		}

		public void onClick(View view) {
			if (delete) {
				page.delete(position);
			} else {
				page.moveUp(position);
			}
		}
	}
}
