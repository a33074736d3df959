/*
 * Shows the quotes of the remaining markets as an expandable list with one group per market.
 * onCreate filters the dispatcher's marketGroups into marketItems, and onResume builds one empty
 * groupData slot per item and calls loadQuotes once. Each 885 message copies the dispatcher's
 * quote array into the currentGroup slot. QuotationMainPage calls loadQuotes again through
 * refreshCurrentPage.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockQuote;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;

/**
 * Page for every market whose type is not 2, 20 or 40. Each market is one list group, and its
 * quotes arrive through onMessage.
 */
public class OtherMarketPage
  extends ActivityInterface
{
  /**
   * This is the slot of groupData that the next 885 message fills; loadQuotes resets it to 0.
   */
  int currentGroup = 0;
  
  /**
   * Null until the first onResume, after which it holds one slot per marketItems entry, each null
   * until its quotes arrive.
   */
  ArrayList groupData;
  
  /**
   * Makes onMessage expand group 0 only on its first fill, so later refreshes do not expand it
   * again.
   */
  private boolean firstLoad = true;
  
  ExpandableListView listView;
  
  ArrayList marketItems;
  
  MessageDispatcher quoteManager;
  
  private HQStockExpandableAdapter adapter;
  
  /**
   * Always asks for the first market's quotes, using its level and code, and does nothing when no
   * market passed the filter.
   */
  public final void loadQuotes()
  {
    if (this.marketItems.size() > 0)
    {
      this.quoteManager.quoteData.groupRequest = true;
      this.currentGroup = 0;
      byte level = (byte) ((IndexInfo) this.marketItems.get(0)).level;
      int code = ((IndexInfo) this.marketItems.get(0)).code;
      MessageDispatcher.instance.requestQuotes(level, code, (byte) 1, (byte) 1, 0, 5, false);
    }
  }
  
  @Override
  public final void onMessage(int paramInt)
  {
    super.onMessage(paramInt);
    switch (paramInt)
    {
    default:
      break;
    case 885:
        int count = this.quoteManager.quoteData.quotes.length;
        // An empty response skips the market lookup and stores an empty array in the current slot.
        QuoteStatus status = count > 0 ? MarketRegistry.getInstance().find(this.quoteManager.quoteData.quotes[0].marketCode) : null;
        if ((status != null) && ((status.marketType == 2) || (status.marketType == 20) || (status.marketType == 40)))
          break;
        StockQuote[] quotes = new StockQuote[count];
        for (int j = 0;; j++)
        {
          if (j >= count)
          {
            // The copied array replaces the slot, and the whole groupData list is handed back to
            // the adapter.
            this.groupData.set(this.currentGroup, quotes);
            this.adapter.setChildren(this.groupData);
            if ((this.currentGroup == 0) && (this.firstLoad))
            {
              this.listView.expandGroup(0);
              this.firstLoad = false;
            }
            break;
          }
          else
          {
            StockQuote quote = this.quoteManager.quoteData.quotes[j];
            quotes[j] = new StockQuote();
            quotes[j].copyFrom(quote);
          }
        }
    }
  }

  @Override
  protected final void initViews(ActivityInterface m)
  {
    setContentView(R.layout.hq_market_list);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    hideTitle();
    super.onCreate(paramBundle);
    CrashApplication.getInstance();
    CrashApplication.addActivity(this);
    this.quoteManager = MessageDispatcher.getInstance();
    if (this.marketItems == null)
      this.marketItems = new ArrayList();
    IndexInfo[] markets = MessageDispatcher.getInstance().marketGroups;
    if (markets != null)
    {
      // markets 2, 20 and 40 have their own pages
      for (int j = 0; j < markets.length; j++)
      {
        if ((markets[j].marketType != 2) && (markets[j].marketType != 20) && (markets[j].marketType != 40))
          this.marketItems.add(markets[j]);
      }
    }
    // The index bar is not used on this page.
    findViewById(R.id.zs_bar).setVisibility(View.GONE);
    this.listView = ((ExpandableListView)findViewById(R.id.market_list));
    this.adapter = new HQStockExpandableAdapter(this, this.marketItems, null);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnGroupClickListener(new OtherMarketGroupClickListener(this));
    this.listView.setOnChildClickListener(new OtherMarketChildClickListener(this));
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    CrashApplication.getInstance();
    CrashApplication.removeActivity(this);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.quoteManager.requestMode = 34816;
    // groupData doubles as a first-resume marker, so later resumes keep the loaded groups and do
    // not request again.
    if (this.groupData == null)
    {
      this.groupData = new ArrayList();
      for (int i = 0; i < this.marketItems.size(); i++)
        this.groupData.add(null);
      loadQuotes();
    }
  }
}
