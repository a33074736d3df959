/*
 * The sets array has five entries, index 0 to 4: type8888, default, typeOne, typeTwo, typeThree.
 * Each page's adapter holds items, every column index in display order, and selectedItems, the
 * checked ones. fill builds both from a set or its defaults; save writes back the checked items in
 * display order. The page first shown follows the caller's iType extra. The reset button asks
 * through a dialog before restoring the current page's defaults.
 */
package com.elsalix.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;
import com.net.push.ColumnSet;
import com.net.push.PrefsManager;
import com.net.push.QuoteConfig;
import com.zenretor.dialogs.AppConfig;

import java.util.LinkedList;

/**
 * Column titles of the quote tables: one tab per column set. A row's box shows or hides the
 * column, a tap on a row moves it up one place, and the name column stays first. Sets are saved
 * when the page is left; the tables read them when they are next built.
 */
public class TableTitleSettingPage extends ActivityInterface implements View.OnClickListener {
	/**
	 * The latest reset dialog; resetCurrentPage dismisses it.
	 */
	Dialog dialog = null;
	ViewGroup categoryLayout = null;
	/**
	 * One inflated list page per tab; the index matches sets and adapters.
	 */
	View[] pageViews = null;
	LayoutInflater inflater = null;
	/**
	 * Display names for every column index; its length is how many columns each page lists.
	 */
	String[] titleNames = null;
	private ViewPager viewPager = null;
	private TitleSettingAdapter[] adapters = null;
	private ColumnSet[] sets = null;

	/**
	 * Page 1 and any other index fall back to defaultColumns.
	 */
	private static byte[] defaultColumns(int page) {
		switch (page) {
		case 0:
			return QuoteConfig.tinyColumnOrder();
		case 2:
			return QuoteConfig.typeOneColumns();
		case 3:
			return QuoteConfig.typeTwoColumns();
		case 4:
			return QuoteConfig.typeThreeColumns();
		default:
			return QuoteConfig.defaultColumns();
		}
	}

	/** Page of the set the calling table reads (iType 0 is the watch list). */
	private static int pageOf(int type) {
		// For example, iType 6 opens page 2, the typeOne set, and an unlisted type opens page 1,
		// the default set.
		switch (type) {
		case 0:
		case 8888:
			return 0;
		case 1:
		case 4:
		case 6:
		case 7:
			return 2;
		case 2:
			return 3;
		case 3:
		case 10:
			return 4;
		default:
			return 1;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_title_setting);
		inflater = LayoutInflater.from(this);
		titleNames = new String[QuoteConfig.hqColumnTitles.length];
		for (int i = 0; i < titleNames.length; i++) {
			titleNames[i] = getString(QuoteConfig.hqColumnTitles[i]);
		}
		PrefsManager prefs = AppConfig.ColumnConfig;
		// This order fixes the pages: index i of sets matches tab i and defaultColumns(i). Entries
		// may be null; fill then uses defaults and save skips them.
		sets = new ColumnSet[] { prefs.type8888Set, prefs.defaultSet, prefs.typeOneSet, prefs.typeTwoSet,
				prefs.typeThreeSet };

		((TextView) findViewById(R.id.title_view)).setText(R.string.title_setting_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);
		Button resetButton = (Button) findViewById(R.id.left_btn);
		resetButton.setText(R.string.title_setting_reset);
		resetButton.setOnClickListener(this);
		categoryLayout = (ViewGroup) findViewById(R.id.category_bar);
		viewPager = (ViewPager) findViewById(R.id.container_ViewPager);

		String[] tabs = getResources().getStringArray(R.array.title_setting_tabs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Tabs share the screen width equally: 1080 px over 5 tabs gives 216 px each.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels / tabs.length,
				LinearLayout.LayoutParams.MATCH_PARENT);
		pageViews = new View[tabs.length];
		adapters = new TitleSettingAdapter[tabs.length];
		for (int i = 0; i < tabs.length; i++) {
			LinearLayout tab = (LinearLayout) inflater.inflate(R.layout.category_layout, null);
			tab.setGravity(Gravity.CENTER);
			tab.setLayoutParams(params);
			((TextView) tab.findViewById(R.id.category_text)).setText(tabs[i]);
			tab.setOnClickListener(new TabClickListener(i));
			categoryLayout.addView(tab);

			pageViews[i] = inflater.inflate(R.layout.title_setting_page, null);
			ListView list = (ListView) pageViews[i].findViewById(R.id.title_setting_list);
			// Adapters start with empty lists; fill needs adapters[i] assigned before it runs.
			adapters[i] = new TitleSettingAdapter(this, new LinkedList(), new LinkedList());
			fill(i);
			list.setAdapter(adapters[i]);
			list.setOnItemClickListener(new MoveUpListener(adapters[i]));
		}
		viewPager.setAdapter(new TitlePagerAdapter(this));
		TitlePageChangeListener pageListener = new TitlePageChangeListener(this);
		viewPager.setOnPageChangeListener(pageListener);
		// A missing iType is treated as 0, the watch list page.
		int page = pageOf(getIntent().getIntExtra("iType", 0));
		viewPager.setCurrentItem(page);
		// Runs the page-change handling for the starting page as well.
		pageListener.onPageSelected(page);
	}

	/** Loads a page: the set's columns in order, then every other column unchecked. */
	private void fill(int page) {
		// A null set, or one without columns, uses the page defaults.
		byte[] columns = sets[page] != null && sets[page].columns != null ? sets[page].columns : defaultColumns(page);
		LinkedList items = adapters[page].items;
		LinkedList selected = adapters[page].selectedItems;
		items.clear();
		selected.clear();
		// Every saved column starts checked, in saved order.
		for (int i = 0; i < columns.length; i++) {
			items.add(Byte.valueOf(columns[i]));
			selected.add(Byte.valueOf(columns[i]));
		}
		// Columns not in the set are appended unchecked in index order. With 6 titles and columns
		// {0, 3, 1}, items becomes 0, 3, 1, 2, 4, 5 and selected stays 0, 3, 1.
		for (int i = 0; i < titleNames.length; i++) {
			// contains compares Byte objects by value, so indexes already listed are not added
			// again.
			if (!items.contains(Byte.valueOf((byte) i))) {
				items.add(Byte.valueOf((byte) i));
			}
		}
		adapters[page].notifyDataSetChanged();
	}

	private void save() {
		for (int page = 0; page < sets.length; page++) {
			// Null sets have no storage, so their pages are not written.
			if (sets[page] == null) {
				continue;
			}
			LinkedList items = adapters[page].items;
			LinkedList selected = adapters[page].selectedItems;
			LinkedList shown = new LinkedList();
			// Walks items, not selected, so the saved order is the display order after any moves.
			// Items 0, 3, 1, 2 with 1 and 0 checked saves {0, 1}.
			for (int i = 0; i < items.size(); i++) {
				if (selected.contains(items.get(i))) {
					shown.add(items.get(i));
				}
			}
			byte[] columns = new byte[shown.size()];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = ((Byte) shown.get(i)).byteValue();
			}
			// The new array replaces the set's columns, and the set then saves itself.
			sets[page].columns = columns;
			sets[page].save();
		}
	}

	final void resetCurrentPage() {
		// Only the visible page is reset. The defaults go into the set object but reach storage
		// only through save when the page is left.
		int page = viewPager.getCurrentItem();
		if (sets[page] != null) {
			sets[page].columns = defaultColumns(page);
		}
		// fill reads sets[page].columns, so the defaults just stored show; for a null set, fill
		// falls back to defaults itself.
		fill(page);
		// dialog must be set, as it is when this runs from the dialog's OK button.
		dialog.dismiss();
	}

	private void showResetDialog() {
		// A new dialog each time; the field keeps the latest one for resetCurrentPage.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.title_setting_dialog);
		dialog.findViewById(R.id.title_setting_ok).setOnClickListener(new ResetClickListener());
		dialog.findViewById(R.id.title_setting_cancel).setOnClickListener(new DismissClickListener(this));
		dialog.show();
	}

	public void onClick(View view) {
		// The reset button asks first; the back button and its layout both save and leave.
		switch (view.getId()) {
		case R.id.left_btn:
			showResetDialog();
			break;
		default:
			save();
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves just like the back button, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			save();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final class TabClickListener implements View.OnClickListener {
		private final int page;

		TabClickListener(int page) {
			this.page = page;
		}

		public void onClick(View view) {
			// Tab i selects page i.
			viewPager.setCurrentItem(page);
		}
	}

	final class ResetClickListener implements View.OnClickListener {
		public void onClick(View view) {
			resetCurrentPage();
		}
	}

	static final class MoveUpListener implements AdapterView.OnItemClickListener {
		private final TitleSettingAdapter adapter;

		MoveUpListener(TitleSettingAdapter adapter) {
			this.adapter = adapter;
		}

		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// The top row has nowhere to go; any other row is dropped one place up, so a tap on
			// row 3 moves it to 2.
			if (position > 0) {
				adapter.drop(position, position - 1);
			}
		}
	}
}
