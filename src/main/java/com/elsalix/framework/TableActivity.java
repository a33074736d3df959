/*
 * Base activity for paged quote tables. initViews inflates the layout, keeps the table views and
 * wires their listeners. A subclass calls setColumns for the header, sets columnIds and passes
 * rows to setTableData, which either rebuilds every row or updates rows in place and flashes the
 * cells that changed. Row listeners move selectedIndex and reach the onItemSelected and
 * onItemClick hooks through selectItem and reselectItem. The static current lets static helpers
 * reach the last resumed table.
 */
package com.elsalix.framework;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gz.scrollview.RefreshScrollView;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.FormatUtils;

/**
 * Quote table host: a frozen name column, a header row and a body that scroll sideways together,
 * paging buttons and the notice bar. Subclasses fill it and answer the row, sort and paging hooks.
 */
public class TableActivity extends ActivityInterface implements View.OnTouchListener {
	/**
	 * Set in onResume to the last resumed instance; beforeRefresh clears that instance's
	 * cachedRows.
	 */
	static TableActivity current;
	public MessageDispatcher quoteManager;
	/**
	 * Read only in initViews to show or hide the table's own title bar, so prepareTable takes
	 * effect only when it is called before initViews runs.
	 */
	private boolean ownTitleBar = false;

	TextView noticeText;
	View noticeLayout;
	View loginView;
	View disclaimerView;
	View footerLayout;
	Button prevButton;
	Button nextButton;
	TextView nameTitle;

	/**
	 * Index of the highlighted row that is passed to the hooks; -1 means no row, and both paging
	 * hooks reset it.
	 */
	int selectedIndex = -1;
	/**
	 * Set by reselectItem so the next selectItem returns without calling onItemSelected; a repeat
	 * tap therefore fires only onItemClick.
	 */
	private boolean reselected = false;
	/**
	 * Index 0 is the frozen name column; each later id picks, through cellText, the value for one
	 * body cell.
	 */
	byte[] columnIds;
	/**
	 * Copies of the rows last shown, compared with new rows to pick a flash colour; null forces
	 * the next setTableData to rebuild.
	 */
	StockQuote[] cachedRows;

	RefreshScrollView verticalScrollView;
	HorizontalScrollView headerScrollView;
	HorizontalScrollView bodyScrollView;
	LinearLayout headerLayout;
	LinearLayout leftItems;
	LinearLayout rightItems;

	MotionEvent downEvent;
	float lastRawX;
	float lastRawY;
	float downRawY;
	float downX;
	float downY;
	float lastY;

	private GestureDetector gestureDetector;
	private Handler cellHandler = new TableHandler(this);

	/**
	 * Dropping the cache makes the next setTableData rebuild every row instead of updating cells
	 * and flashing them.
	 */
	static void beforeRefresh() {
		if (current != null) {
			current.cachedRows = null;
		}
	}

	static void refreshAll() {
		// 22 is the id that onMessage answers with sortBy(-1, 1).
		ActivityHelper.sendMessage(22);
	}

	static void loadMoreData() {
	}

	static void loadScrollData() {
	}

	protected final void prepareTable() {
		ownTitleBar = true;
	}

	@Override
	protected void initViews(ActivityInterface activity) {
		setContentView(R.layout.table_activity);
		findViewById(R.id.table_title_bar).setVisibility(ownTitleBar ? View.VISIBLE : View.GONE);
		noticeLayout = findViewById(R.id.layout_ys);
		noticeText = (TextView) findViewById(R.id.notice);
		loginView = findViewById(R.id.textview1);
		disclaimerView = findViewById(R.id.textview2);
		footerLayout = findViewById(R.id.table_footer);
		prevButton = (Button) findViewById(R.id.prev_btn);
		nextButton = (Button) findViewById(R.id.next_btn);
		nameTitle = (TextView) findViewById(R.id.table_name_title);
		verticalScrollView = (RefreshScrollView) findViewById(R.id.table_scroll);
		headerScrollView = (HorizontalScrollView) findViewById(R.id.table_header_scroll);
		bodyScrollView = (HorizontalScrollView) findViewById(R.id.table_body_scroll);
		headerLayout = (LinearLayout) findViewById(R.id.table_header);
		leftItems = (LinearLayout) findViewById(R.id.table_left);
		rightItems = (LinearLayout) findViewById(R.id.table_right);

		TablePageClickListener pageListener = new TablePageClickListener(this);
		prevButton.setOnClickListener(pageListener);
		nextButton.setOnClickListener(pageListener);
		// Both page buttons start disabled; subclasses turn them on through setPrevPageEnabled and
		// setNextPageEnabled.
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		findViewById(R.id.table_setting_btn).setOnClickListener(new TableSettingClickListener(this));
		findViewById(R.id.hq_us_notice).setOnClickListener(new TableHQRightClickListener(this));
		// onTouch below returns true, so both horizontal scroll views skip their own touch
		// handling.
		headerScrollView.setOnTouchListener(this);
		bodyScrollView.setOnTouchListener(this);
		verticalScrollView.setOnRefreshListener(new TableRefreshListener(this));
		verticalScrollView.setOnLoadMoreListener(new TableLoadMoreListener(this));
		verticalScrollView.setOnScrollEndListener(new TableScrollEndListener(this));
		// Fed from dispatchTouchEvent, so it sees every touch before any child view handles it,
		// and its result is ignored.
		gestureDetector = new GestureDetector(this, new TableGestureListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		quoteManager = MessageDispatcher.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onMessage(int id) {
		super.onMessage(id);
		if (id == 22) {
			sortBy(-1, 1);
		}
	}

	void onLoadMoreFinished() {
		// A finished pull-to-load-more becomes a next-page request only while the next button is
		// enabled.
		if (nextButton.isEnabled()) {
			onNextPage();
		}
	}

	void onScrollEndFinished() {
	}

	/**
	 * Ids 1, 2 and 15 are the last price, the change and the change percentage in cellText.
	 */
	public boolean isSortableColumn(byte id) {
		return id == 1 || id == 2 || id == 15;
	}

	/**
	 * titles[0] labels the frozen name column and header cells are built from titles[1] on;
	 * sortable is indexed like titles. A null sortable removes the name title's click listener.
	 */
	public void setColumns(String[] titles, boolean[] sortable, byte[] ids) {
		nameTitle.setText(titles[0]);
		nameTitle.setOnClickListener(sortable == null ? null : new TableOrderClickListener(this, sortable));
		headerLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 1; i < titles.length; i++) {
			LinearLayout cell = (LinearLayout) inflater.inflate(R.layout.table_header_cell, headerLayout, false);
			((TextView) cell.findViewById(R.id.table_header_text)).setText(titles[i]);
			TextView orderTag = (TextView) cell.findViewById(R.id.order_tag);
			TextView orderTag2 = (TextView) cell.findViewById(R.id.order_tag2);
			orderTag.setVisibility(View.GONE);
			if (sortable != null && ids != null && sortable[i]) {
				orderTag2.setVisibility(View.VISIBLE);
				cell.setOnClickListener(new TableSortClickListener(this, orderTag, cell, sortable, ids, orderTag2));
			} else {
				orderTag2.setVisibility(View.GONE);
			}
			cell.setOnTouchListener(new TableHeaderTouchListener(this));
			headerLayout.addView(cell);
		}
	}

	public void clearTable() {
		leftItems.removeAllViews();
		rightItems.removeAllViews();
	}

	public void setTableData(StockQuote[] rows, boolean update) {
		if (rows == null || columnIds == null) {
			clearTable();
			return;
		}
		// Views are reused only for an update whose row count equals both the cache and leftItems;
		// for example, 20 cached rows followed by 21 new ones rebuild everything.
		boolean rebuild = !update || cachedRows == null || cachedRows.length != rows.length
				|| leftItems.getChildCount() != rows.length;
		if (rebuild) {
			clearTable();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < rows.length; i++) {
			StockQuote quote = rows[i];
			LinearLayout left;
			LinearLayout right;
			if (rebuild) {
				left = (LinearLayout) inflater.inflate(R.layout.table_name_cell, leftItems, false);
				left.setOnClickListener(new TableLeftRowClickListener(this, left));
				left.setOnTouchListener(new TableRowTouchListener(this));
				leftItems.addView(left);
				right = new LinearLayout(this);
				right.setOrientation(LinearLayout.HORIZONTAL);
				right.setOnClickListener(new TableRightRowClickListener(this, right));
				right.setOnTouchListener(new TableTouchListener(this));
				for (int j = 1; j < columnIds.length; j++) {
					right.addView(inflater.inflate(R.layout.table_value_cell, right, false));
				}
				rightItems.addView(right);
			} else {
				left = (LinearLayout) leftItems.getChildAt(i);
				right = (LinearLayout) rightItems.getChildAt(i);
			}
			((TextView) left.findViewById(R.id.table_cell_name)).setText(FormatUtils.bytesToString(quote.getName()));
			((TextView) left.findViewById(R.id.table_cell_code)).setText(FormatUtils.stripBracketPrefix(quote.code));
			// One colour per row, from the last price against the previous close, is applied to
			// all of the row's cells.
			int color = trendColor(quote);
			for (int j = 1; j < columnIds.length; j++) {
				TextView cell = (TextView) right.getChildAt(j - 1);
				String text = cellText(quote, columnIds[j]);
				// Only cells whose text changed during an in-place update flash. The row's last
				// price is compared with the cached copy at the same index: 10.50 after 10.20 uses
				// the red background.
				if (!rebuild && !text.equals(cell.getText().toString())) {
					flashCell(cell, quote.lastPrice, cachedRows[i].lastPrice);
				}
				cell.setText(text);
				cell.setTextColor(color);
			}
			// Only the selected row is painted here; the other rows keep whatever background they
			// already had.
			if (i == selectedIndex) {
				left.setBackgroundColor(ColorScheme.highlightColor);
				right.setBackgroundColor(ColorScheme.highlightColor);
			}
		}
		// The cache is refilled with new StockQuote objects after every call, whether the rows
		// were rebuilt or not.
		cachedRows = new StockQuote[rows.length];
		for (int i = 0; i < rows.length; i++) {
			cachedRows[i] = new StockQuote();
			cachedRows[i].copyFrom(rows[i]);
		}
	}

	/**
	 * Sends the flash colour to cellHandler at once and a -1 message for the same cell 500 ms
	 * later. The colour is red for a rise, green for a fall and gray when the price is equal.
	 */
	private void flashCell(TextView cell, float price, float oldPrice) {
		int colorId = price > oldPrice ? R.color.table_cell_bg_red
				: price < oldPrice ? R.color.table_cell_bg_green : R.color.table_cell_bg_gray;
		cellHandler.sendMessage(cellHandler.obtainMessage(getResources().getColor(colorId), cell));
		cellHandler.sendMessageDelayed(cellHandler.obtainMessage(-1, cell), 500L);
	}

	/**
	 * White when the quote is not usable or unchanged from the previous close, otherwise the rise
	 * or fall colour.
	 */
	private static int trendColor(StockQuote quote) {
		if (!FormatUtils.isUsable(quote) || quote.lastPrice == quote.preClose) {
			return Color.WHITE;
		}
		return quote.lastPrice > quote.preClose ? ColorScheme.riseColor : ColorScheme.fallColor;
	}

	/**
	 * Returns "--" for an unusable quote, an unknown id, empty depth in ids 5 and 6, and a zero
	 * previous close in ids 15 and 18, which would otherwise divide by zero.
	 */
	private static String cellText(StockQuote quote, byte id) {
		if (!FormatUtils.isUsable(quote)) {
			return "--";
		}
		float change = quote.lastPrice - quote.preClose;
		switch (id) {
		case 1:
			return FormatUtils.formatPrice(quote.lastPrice, quote.decimals);
		case 2:
			// A plus sign is added only for a rise; a zero change gets none.
			return (change > 0 ? "+" : "") + FormatUtils.formatDecimalPlaces(change, quote.decimals);
		case 3:
			return FormatUtils.formatPrice(quote.bidPrice, quote.decimals);
		case 4:
			return FormatUtils.formatPrice(quote.askPrice, quote.decimals);
		case 5:
			return quote.buyCount > 0 ? String.valueOf(quote.buyLevels[0].volume) : "--";
		case 6:
			return quote.sellCount > 0 ? String.valueOf(quote.sellLevels[0].volume) : "--";
		case 7:
			return String.valueOf(quote.volume);
		case 9:
			return FormatUtils.formatPrice(quote.preSettlement, quote.decimals);
		case 10:
			return FormatUtils.formatPrice(quote.openPrice, quote.decimals);
		case 11:
			return FormatUtils.formatPrice(quote.highPrice, quote.decimals);
		case 12:
			return FormatUtils.formatPrice(quote.lowPrice, quote.decimals);
		case 15:
			// Example: a last price of 10.5 and a previous close of 10 give a change of 0.5, and
			// 0.5 / 10 * 100 = 5, shown as a plus sign, 5 to two places and %.
			return quote.preClose == 0 ? "--" : (change > 0 ? "+" : "") + FormatUtils.formatFloat(change / quote.preClose * 100, 2) + "%";
		case 16:
			return FormatUtils.stripBracketPrefix(quote.code);
		case 18:
			// Day range as a share of the previous close: high 11 and low 9.5 over 10 give 15%.
			return quote.preClose == 0 ? "--" : FormatUtils.formatFloat((quote.highPrice - quote.lowPrice) / quote.preClose * 100, 2) + "%";
		case 19:
			return FormatUtils.formatShortAmount(quote.amount);
		case 27:
			return String.valueOf(quote.innerVolume);
		case 28:
			return String.valueOf(quote.outerVolume);
		case 31:
			return FormatUtils.formatPrice(quote.preClose, quote.decimals);
		default:
			return "--";
		}
	}

	public void setNextPageEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	public void setPrevPageEnabled(boolean enabled) {
		prevButton.setEnabled(enabled);
	}

	public void onPrevPage() {
		selectedIndex = -1;
	}

	public void onNextPage() {
		selectedIndex = -1;
	}

	final void selectItem(int i) {
		if (reselected) {
			reselected = false;
			return;
		}
		onItemSelected(i);
	}

	/**
	 * Called by the row listeners before selectItem when the already selected row is tapped again.
	 */
	final void reselectItem(int i) {
		reselected = true;
		onItemClick(i);
	}

	public void onItemSelected(int i) {
	}

	public void onItemClick(int i) {
	}

	public void sortBy(int field, int order) {
	}

	public void scrollToTop() {
		verticalScrollView.resetToTop();
	}

	public void scrollToBottom() {
		verticalScrollView.resetToBottom();
	}
}
