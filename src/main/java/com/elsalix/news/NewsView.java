/*
 * Wraps one category's screen: a ListView of the data pool's page at position, and a detail pane
 * shown in its place. state is 0 while the list is shown and 1 while the detail is shown. openItem
 * and showDetail switch to the detail, handleBack switches back, and refresh acts only in list
 * state. showPage renders an updated page and adds a load-more footer when the page holds 10 to
 * 199 items. Opening an item records it as read through ReadStateStore and greys its row.
 */
package com.elsalix.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

/**
 * 新闻区块的 UI 视图，负责列表呈现、详情展示与用户交互处理。
 * <p>
 * 封装 ListView（新闻列表）、详情内容区（TextView 展示）以及加载更多/返回等交互逻辑。
 *
 */
public final class NewsView {
	
	private View rootView = null;
	private ListView listView = null;
	private View footerView = null;

	private View contentLayout = null;
	private TextView contentText = null;
	private TextView titleText = null;
	private TextView timeText = null;

	private Context context = null;
	private int position = 0;
	NewsEventListener listener = null;
	/** 当前展示状态（0 列表，1 详情）。 */
	private int state = 0;
	private int selectedIndex  = 0;
	/** 数据来源。 */
	NewsDataPool dataSource = null;
	private NewsAdapter adapter = null;
	/**
	 * Shared with FooterClickListener, which skips load-more while isTooSoon() returns true.
	 */
	IntervalThrottle clickGuard = new IntervalThrottle(1500L);

	/**
	 * 构造新闻区块的 UI 视图。
	 *
	 * @param context Android 上下文，用于加载布局资源
	 * @param dataSource 数据来源，提供分类页面的读写接口
	 * @param position 分类在数据池中的索引
	 */
	public NewsView(Context context, NewsDataPool dataSource, int position)
	{
		this.context = context;
		this.dataSource = dataSource;
		this.position = position;
		
		final LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.news_item, null);
		listView = (ListView) this.rootView.findViewById(R.id.news_list);

		contentLayout = rootView.findViewById(R.id.news_content_layout);
		contentText = (TextView) rootView.findViewById(R.id.news_content);
		titleText = (TextView) rootView.findViewById(R.id.news_content_title);
		timeText = (TextView) rootView.findViewById(R.id.news_content_time);
		
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		// This default handler requests pages and details itself; setListener can replace it.
		listener = new NewsEventHandler(this);
	}
	
	/**
	 * 渲染当前页的指定条目详情。
	 */
	private void bindItem(NewsItem item)
	{

		// Four resource strings are removed from the body before display.
		contentText.setText(item.getContentText()
				.replace(context.getString(R.string.news_asdkcj), "")
				.replace( context.getString(R.string.news_chuanzhen), "")
				.replace( context.getString(R.string.news_dianyou), "")
				.replace( context.getString(R.string.news_wangzhi), "")
		);
	
		timeText.setText(item.getTime());
		titleText.setText(item.getPlainTitle());
				
		// The id is saved under the category's type/typeId key before notifyAdapter, so the row
		// redraws grey when the list is shown again.
		new ReadStateStore("Info_Read_State", context).saveReadState(dataSource.getPage(position), item);
		item.collapse();
		notifyAdapter();
	}
	
	private boolean hasFooter()
	{
		return this.listView.getFooterViewsCount() > 0;
	}

	private boolean needsMore()
	{
		final NewsList page = getCurrentPage();
		final int count = page.getItemCount();
		// For example, 9 items gives false (too few to page) and 200 gives false (at the cap); 10
		// through 199 gives true.
		return count < 200 && count >= 10;
	}

	private void notifyAdapter()
	{
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	final NewsList getCurrentPage()
	{
		return dataSource.getPage(position);
	}
	
	public final NewsItem openItem(int index)
	{
		state = 1;
		selectedIndex = index;
		contentLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		// index is the row position, which matches the page's item order because the adapter
		// copies the page's items in order.
		final NewsItem item = getCurrentPage().getItem(index);
		bindItem(item);
		return item;
	}
	
	public final void removeFooter()
	{
		if(hasFooter() && footerView != null)
		{
			listView.removeFooterView(footerView);
		}
	}
	
	public final void displayItem(NewsItem item)
	{
		bindItem(item);
	}
	
	public final void setListener(NewsEventListener listener)
	{
		this.listener = listener;
	}

	public final void showPage(NewsList page)
	{
		// The footer goes whenever needsMore is false. With 25 items it is added if absent and
		// left alone if already present.
		if( getCurrentPage().getItemCount() >= 200 || !needsMore() )
			removeFooter();
		else if(!needsMore() || hasFooter() )
			;
		else
		{
			final LayoutInflater inflater = LayoutInflater.from(context);
			footerView = inflater.inflate(R.layout.layout_newsfoot, null);
			footerView.setOnClickListener(new FooterClickListener(this));
			listView.addFooterView(footerView);
		}
			
			// The adapter is created lazily on the first showPage, and its constructor copies the
			// current page.
			if( adapter == null )
		{
			adapter = new NewsAdapter(this);
			listView.setAdapter(adapter);
		}

		// Read states are applied before the adapter copies the page, so previously read items
		// render grey right away.
		new ReadStateStore("Info_Read_State", context).applyReadStates(page);
		adapter.updateItems(page);

		notifyAdapter();
	
		// Positions the list so the last ten item rows are visible. For example, 30 items plus a
		// footer give getCount 31 and selectY = 31 - 1 - 10 = 20.
		int selectY  = listView.getCount() - (!hasFooter() ? 0 : 1) - 10;
		// With fewer than ten item rows, selectY is negative and the scroll position is left as it
		// is.
		if( selectY >= 0 )
			listView.setSelection(selectY);
		
		listView.invalidate();
	}

	public final void showDetail(String title, String time, String content)
	{
		state = 1;
		contentLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		// The same strings are removed as in bindItem, but this path does not record read state or
		// change selectedIndex.
		contentText.setText(content.replace(context.getString(R.string.news_asdkcj),"")
				.replace( context.getString(R.string.news_chuanzhen), "")
				.replace( context.getString(R.string.news_dianyou), "")
				.replace( context.getString(R.string.news_wangzhi), "")
				
				);
		
		timeText.setText(time);
		titleText.setText(title);
	}

	public final Context getContext()
	{
		return context;
	}
	
	public final View getRootView()
	{
		return rootView;
	}
	
	public final int getSelectedIndex()
	{
		return selectedIndex ;
	}
	
	/**
	 * 处理返回事件，当处于详情页时返回列表。
	 * @return 是否消费事件
	 */
	public final boolean handleBack()
	{
		boolean result = false;
		// In list state the event is not consumed, so the caller handles back itself.
		switch(state)
		{
		case 0:
			break;
		case 1:
			state = 0;
			listView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			result = true;
			break;
		}
		return result;
	}
	
	/**
	 * 响应刷新事件。
	 *
	 * @return 刷新结果，true表示已消耗这个事件；false表示没有处理事件。
	 */
	public final boolean refresh()
	{
		boolean result = false;
		switch(state)
		{
		// The current page's items are cleared and the footer removed; the adapter keeps its own
		// copy, so rows remain until the next showPage supplies a page.
		case 0:
			getCurrentPage().clear();
			removeFooter();
			notifyAdapter();
			result = true;
			break;
		}
		
		return result;
	}
}
