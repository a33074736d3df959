/*
 * Shows search results for BaseServerInfo entries and highlights the typed keyword in each name.
 * The constructor keeps the full list in allItems and starts LoadDataTask, which builds the
 * parallel sortKeys, names and codes lists. SearchResultFilter later swaps items for a filtered
 * list and stores the lowercased keyword that getView highlights. isDataLoaded reports whether
 * that background build has finished.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	/**
	 * The rows currently shown; SearchResultFilter replaces this list while allItems keeps the
	 * full one.
	 */
	List items;
	List allItems;
	boolean dataLoaded;
	List sortKeys;
	List names;
	List codes;
	/**
	 * SearchResultFilter sets this in lower case; while it is empty, getView applies no highlight
	 * span.
	 */
	String keyword;
	int mode;

	public SearchResultAdapter(final Context context, final List items) {
		this.dataLoaded = false;
		this.keyword = "";
		this.mode = 1;
		this.inflater = LayoutInflater.from(context);
		// items and allItems start as the same list object, so every entry is shown until the
		// first filtering.
		this.allItems = (this.items = items);
		// The task runs asynchronously, so the lists the filter reads are not built until the task
		// completes, and dataLoaded stays false until then.
		new LoadDataTask(this).execute();
	}

	public final boolean isDataLoaded() {
		return this.dataLoaded;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Filter getFilter() {
		return new SearchResultFilter(this);
	}

	@Override
	public final Object getItem(final int arg0) {
		return this.items.get(arg0);
	}

	@Override
	public final long getItemId(final int arg0) {
		return arg0;
	}

	@Override
	public final View getView(final int arg0, View view, final ViewGroup viewGroup) {
		SearchResultViewHolder holder;
		if (view == null) {
			holder = new SearchResultViewHolder(this);
			view = this.inflater.inflate(R.layout.layout_search_list_item, null);
			holder.catalogView = (TextView)view.findViewById(R.id.tv_catalog);
			holder.nickView = (TextView)view.findViewById(R.id.tv_nick);
			view.setTag(holder);
		} else {
			holder = (SearchResultViewHolder)view.getTag();
		}
		final BaseServerInfo item = (BaseServerInfo)this.items.get(arg0);
		String nick = item.name;
		nick = FormatUtils.stripHash(nick);
		// The header view in the shared row layout is hidden for every search result.
		holder.catalogView.setVisibility(View.GONE);
		// This first pass wraps every occurrence of the keyword in an orange font tag; when a
		// branch below matches, it replaces this text with a single highlighted run.
		holder.nickView.setText(Html.fromHtml(nick.replace(this.keyword, "<font color='#ff8c00'>" + this.keyword + "</font>")));
		// The checks run in a fixed order: a name match wins over a case-insensitive one, which
		// wins over a pinyin abbreviation match.
		if (!this.keyword.equals("")) {
			if (nick.contains(this.keyword)) {
				final int result = nick.indexOf(this.keyword);
				if (result != -1) {
					final SpannableStringBuilder spannable = new SpannableStringBuilder(nick);
					// -29696 is 0xFFFF8C00, the same orange as the font tag.
					final ForegroundColorSpan span = new ForegroundColorSpan(-29696);
					spannable.setSpan(span, result, this.keyword.length() + result, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nickView.setText(spannable);
				}
			} else if (item.name.toLowerCase().contains(this.keyword.toLowerCase())) {
				// The filter has already lowercased the keyword, so it is searched in the
				// lowercased name, and the span colours the same positions in nick.
				final int result = item.name.toLowerCase().indexOf(this.keyword);
				if (result != -1) {
					final SpannableStringBuilder spannable = new SpannableStringBuilder(nick);
					final ForegroundColorSpan span = new ForegroundColorSpan(-29696);
					spannable.setSpan(span, result, this.keyword.length() + result, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nickView.setText(spannable);
				}
			} else if (PinyinUtil.matchAbbreviation(PinyinUtil.toPinyin(this.keyword).toCharArray(), 0, 0, PinyinUtil.toAbbreviation(nick))) {
				final SpannableStringBuilder spannable = new SpannableStringBuilder(nick);
				final ForegroundColorSpan span = new ForegroundColorSpan(-29696);
				// The span covers characters 0 through matchIndex, so a matchIndex of 2 colours
				// the first three characters.
				spannable.setSpan(span, 0, PinyinUtil.matchIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.nickView.setText(spannable);
				// PinyinUtil.matchIndex is static and shared with the filter, so it is reset to -1
				// once this row has used it.
				PinyinUtil.matchIndex = -1;
			}
		}
		return view;
	}

}
