/*
 * Feeds a ListView with news rows from its own item list, which is filled from the owner's current
 * page at construction and refilled by updateItems. Each row shows the item's time and plain-text
 * title, with all three text views dimmed for collapsed items. Rows are inflated once and their
 * text views are cached in a ViewHolder tag for reuse, so callers must call notifyDataSetChanged
 * after updateItems, as NewsView does.
 */
package com.elsalix.news;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 新闻列表的数据适配器，负责将 {@link NewsItem} 数据映射到 ListView 中的视图。
 * <p>
 * 基于 {@link BaseAdapter} 实现，使用 ViewHolder 模式优化视图复用。
 * 通过 {@link #updateItems(NewsList)} 接收最新数据列表。
 *
 */
public final class NewsAdapter extends BaseAdapter {
	
	/** 所属的新闻区块视图引用，用于获取上下文与当前页数据。 */
	private NewsView owner = null;
	/** 当前持有的新闻条目数据列表。 */
	private List items = new LinkedList();

	/**
	 * 构造适配器并以所属区块当前页数据初始化列表。
	 *
	 * @param owner 新闻区块视图，用于获取上下文和初始化数据
	 */
	public NewsAdapter(NewsView owner)
	{
		this.owner = owner;
		// The adapter starts with the owner's current page, so the page at the owner's position
		// must already exist in the data pool.
		items.addAll(this.owner.getCurrentPage().getItems());
	}

	/**
	 * 用新的新闻列表数据替换当前条目。
	 *
	 * @param page 最新的新闻分页数据，包含最新条目
	 */
	public final void updateItems(NewsList page)
	{
		if(items == null)
			items = new LinkedList();
		
		// Clearing first makes this a full replacement: a page of 5 items shown after one of 20
		// leaves exactly 5 rows.
		items.clear();
		items.addAll(page.getItems());
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int index)
	{
		return items.get(index);
	}

	@Override
	public final long getItemId(int index)
	{
		// The row position doubles as the ID, so IDs change whenever the list is replaced.
		return index;
	}

	@Override
	public final View getView(int index, View contentView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A null view means there is nothing to recycle, so the row is inflated and its views are
		// looked up once; recycled rows reuse the holder stored in their tag.
		if(contentView == null)
		{
			final LayoutInflater inflater = LayoutInflater.from(owner.getContext());
			contentView = inflater.inflate(R.layout.item_newstitle2, null);
			
			holder = new ViewHolder(this);
			holder.timeView = (TextView)contentView.findViewById(R.id.tvtitletime);
			holder.contentView = (TextView)contentView.findViewById(R.id.tvtitlecontent);
			holder.codeView = (TextView)contentView.findViewById(R.id.tvtitlecode);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)contentView.getTag();
		}
		
		NewsItem item = (NewsItem)items.get(index);
		
		holder.timeView.setText(item.getTime());

		String content = item.getPlainTitle();
		holder.contentView.setText(content);
		// Colours are reset on every bind because a recycled row may still carry the grey of a
		// collapsed item.
		holder.timeView.setTextColor(0xFF999999);
		holder.codeView.setTextColor(0xFF999999);
		holder.contentView.setTextColor(Color.WHITE);
		
		// Collapsed items, which ReadStateStore and NewsView mark once opened, are drawn in the
		// darker grey.
		if(item.isCollapsed())
		{
			holder.contentView.setTextColor(0xFF575757);
			holder.timeView.setTextColor(0xFF575757);
			holder.codeView.setTextColor(0xFF575757);
		}

		return contentView;
	}
}
