/*
 * Expandable list adapter that shows market groups and their stock quotes. groups holds one
 * IndexInfo per header, and children holds one StockQuote[] per group at the same index, so the
 * two lists must stay aligned. Headers and rows reuse recycled views through MarketItemHolder and
 * StockItemHolder tags. Each header's more button opens that group's full list, and each row shows
 * name, code, last price and the percent change against a reference price picked by the market's
 * special type.
 */
package com.elsalix.framework;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class HQStockExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * IndexInfo objects, one per header; their count is the group count.
	 */
	ArrayList groups;
	/**
	 * One StockQuote[] per group, indexed like groups; a null entry gives that group no rows.
	 */
	ArrayList children;
	Context  context;
	LayoutInflater inflater;
	HashMap  expandedStates;
	
	public HQStockExpandableAdapter(Context context, ArrayList groups, ArrayList children) {
		this.groups   = groups;
		this.children = children;
		this.context  = context;
		inflater      = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument keeps the current children, but the list is refreshed either way.
	 */
	public void setChildren(ArrayList children) {
		if(children != null)
			this.children = children;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the group's whole StockQuote[] for any childPosition.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * 此处切换股票显示接口
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View contentView, ViewGroup parent) {
		// 创建缓存视图
		StockItemHolder itemHolder = null;
		// Only new rows are inflated and looked up; recycled rows carry their holder as the tag.
		if(contentView == null) {
			itemHolder  = new StockItemHolder(this);
			contentView = inflater.inflate(R.layout.hq_stock_item, null);
			itemHolder.nameView  = (TextView)contentView.findViewById(R.id.stock_name);
			itemHolder.codeView  = (TextView)contentView.findViewById(R.id.stock_code);
			itemHolder.priceView = (TextView)contentView.findViewById(R.id.stock_price);
			itemHolder.zfView    = (android.widget.TextView)contentView.findViewById(R.id.stock_zf);
			contentView.setTag(itemHolder);
		} else {
			itemHolder = (StockItemHolder)contentView.getTag();
		}
		
		// With a null array, the row keeps the views as inflated or as last bound.
		StockQuote[] stockQuotes = (StockQuote[])children.get(groupPosition);
		if( stockQuotes != null ) {
				StockQuote sq = stockQuotes[childPosition];
				// With no status for the market, the row is drawn as for a type that is not special.
				QuoteStatus qs = MarketRegistry.getInstance().findStatus(sq.codeInfo.marketId);
				float preZsp, preZslt;
				// For a special type (isSpecialType returns 1), the reference is preSettlement
				// with preClose as fallback; otherwise it is preClose with preSettlement as
				// fallback. A missing status counts as not special.
				if(qs != null && MessageDispatcher.getInstance().isSpecialType(qs.type) == 1) {
					preZsp   = sq.preSettlement;
					preZslt  = sq.preClose;
				} else {
					preZsp   = sq.preClose;
					preZslt  = sq.preSettlement;
				}
				if(preZsp == 0) preZsp = preZslt;
				itemHolder.nameView.setText(FormatUtils.bytesToString(sq.getName()));				
				itemHolder.codeView.setText(FormatUtils.stripBracketPrefix(sq.code));
				// Quotes rejected by isUsable show "-" for price and change on grey.
				if(FormatUtils.isUsable(sq)) {
					itemHolder.priceView.setText(FormatUtils.formatPrice(sq.lastPrice, sq.decimalPlaces));
					float pricePlus = sq.lastPrice - preZsp;
					String zfStr = "";
					StringBuffer sbf = new StringBuffer();
					// With no reference price or no last price, the change is forced to 0, so the
					// grey "-" branch below is taken.
					if(preZsp == 0 || sq.lastPrice == 0) {
						sbf.delete(0, sbf.length());
						sbf.insert(0, " -");
						pricePlus = 0;
					} else {
						// lastPrice 10.5 and preZsp 10.0 give pricePlus 0.5 and (0.5/10.0)*100 =
						// 5.0, formatted to two places and shown with "+" and "%" on riseColor.
						sbf.append(FormatUtils.formatDecimalPlaces((pricePlus/ preZsp)*100, 2));
					}
					// A negative change takes its minus sign from the formatted number, so only
					// "%" is appended.
					if (pricePlus < 0) {
						zfStr = sbf.toString() + "%";
						itemHolder.zfView.setText(zfStr);
						itemHolder.zfView.setBackgroundColor(ColorScheme.fallColor);
					} else if(pricePlus > 0) {
						zfStr = "+" + sbf.toString() + "%";
						itemHolder.zfView.setText(zfStr);
						itemHolder.zfView.setBackgroundColor(ColorScheme.riseColor);
					} else {
						zfStr = "-";
						itemHolder.zfView.setText(zfStr);
						itemHolder.zfView.setBackgroundColor(0xFF808080);
					}
					itemHolder.zfView.setTextColor(Color.WHITE);
				}
				else {
					itemHolder.priceView.setText("-");
					itemHolder.zfView.setText("-");
					itemHolder.priceView.setTextColor(Color.WHITE);
					itemHolder.zfView.setTextColor(Color.WHITE);
					itemHolder.zfView.setBackgroundColor(0xFF808080);
				}	
			}
		
		return contentView;
	}

	/**
	 * Each null check gives 0 rows, so a group whose quotes have not arrived shows none. children
	 * must still hold an entry at groupPosition.
	 */
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (children != null) {
			if (children.get(groupPosition) != null) {
				StockQuote[] stockQuotes = (StockQuote[]) children.get(groupPosition);
				if (stockQuotes != null)
					count = stockQuotes.length;
			}
		}
		return count;
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View contentView, ViewGroup parent) {
		// 创建缓存视图
		MarketItemHolder itemHolder = null;
		// Header views are reused the same way as rows, through their MarketItemHolder tag.
		if(contentView == null) {
			itemHolder = new MarketItemHolder(this);
			contentView = inflater.inflate(R.layout.hq_market_item, null);
			itemHolder.nameView   = (TextView)contentView.findViewById(R.id.market_name);
			itemHolder.noticeView = (TextView)contentView.findViewById(R.id.market_notice);
			itemHolder.moreButton = (ImageView)contentView.findViewById(R.id.more_btn);
			contentView.setTag(itemHolder);
		} else {
			itemHolder = (MarketItemHolder)contentView.getTag();
		}
		
		IndexInfo info = (IndexInfo)groups.get(groupPosition);
		itemHolder.nameView.setText(info.title);
		itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.hq_text_blue));
		// Headers look up the status by menuId, while rows look it up by their quote's marketId.
		QuoteStatus qs = MarketRegistry.getInstance().findStatus(info.menuId);
		if(qs != null) {
			MessageDispatcher.getInstance().isSpecialType(qs.type);
		}
		// Each bind makes the notice visible and empty and sets a new more-button listener, so a
		// recycled header shows no old text and opens the group it now displays.
		itemHolder.noticeView.setVisibility(View.VISIBLE);
		itemHolder.noticeView.setText("");
		
		// 设置按钮
		itemHolder.moreButton.setOnClickListener(new HQMarketItemClickListener(
				this, groupPosition));
		
		return contentView;
	}
	
	/**
	 * Keeps the given map by reference, without copying it.
	 */
	public void setExpandedStates(HashMap states){
		expandedStates = states;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows must be selectable for the list to deliver child clicks to listeners.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
