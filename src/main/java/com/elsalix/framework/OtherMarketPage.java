package com.elsalix.framework;

import android.os.Bundle;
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
  int currentGroup = 0;
  
  /**
   * Holds one slot per entry of marketItems, each a copied StockQuote array or null until that
   * group has loaded. It is built in onResume.
   */
  ArrayList groupData;
  
  private boolean firstLoad = true;
  
  ExpandableListView listView;
  
  ArrayList marketItems;
  
  MessageDispatcher quoteManager;
  
  private HQStockExpandableAdapter adapter;
  
  /**
   * Requests only the first market and resets currentGroup to 0, so the reply fills group 0. Does
   * nothing when no market passed the filter.
   */
  public final void loadQuotes()
  {
    if (this.marketItems.size() > 0)
    {
      this.quoteManager.quoteData.groupRequest = true;
      this.currentGroup = 0;
      MessageDispatcher localStockInfosManager = MessageDispatcher.instance;
      byte b1 = (byte) ((IndexInfo) this.marketItems.get(0)).level;
      int j = ((IndexInfo) this.marketItems.get(0)).code;
      localStockInfosManager.requestQuotes(b1, j, (byte) 1, (byte) 1, 0, 5, false);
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
    // Copies every quote so the list keeps its own snapshot after quoteData.quotes is replaced.
    // The result is stored under currentGroup.
    case 885:
        int i = this.quoteManager.quoteData.quotes.length;
        QuoteStatus status = i > 0 ? MarketRegistry.getInstance().find(this.quoteManager.quoteData.quotes[0].marketCode) : null;
        if ((status != null) && ((status.marketType == 2) || (status.marketType == 20) || (status.marketType == 40)))
          break;
        StockQuote[] arrayOfStockQuote = new StockQuote[i];
        for (int j = 0;; j++)
        {
          if (j >= i)
          {
            this.groupData.set(this.currentGroup, arrayOfStockQuote);
            this.adapter.setChildren(this.groupData);
            // Group 0 is expanded automatically only on the first load, so later refreshes keep
            // the user's expansion state.
            if ((this.currentGroup == 0) && (this.firstLoad))
            {
              this.listView.expandGroup(0);
              this.firstLoad = false;
            }
            break;
          }
          else
          {
            StockQuote localStockQuote = this.quoteManager.quoteData.quotes[j];
            arrayOfStockQuote[j] = new StockQuote();
            arrayOfStockQuote[j].copyFrom(localStockQuote);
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
    IndexInfo[] arrayOfIndexInfo = MessageDispatcher.getInstance().marketGroups;
    if (arrayOfIndexInfo != null)
    {
      // markets 2, 20 and 40 have their own pages
      for (int j = 0; j < arrayOfIndexInfo.length; j++)
      {
        if ((arrayOfIndexInfo[j].marketType != 2) && (arrayOfIndexInfo[j].marketType != 20) && (arrayOfIndexInfo[j].marketType != 40))
          this.marketItems.add(arrayOfIndexInfo[j]);
      }
    }
    // 8 is View.GONE.
    findViewById(R.id.zs_bar).setVisibility(8);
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
    // Built once, and sized before loadQuotes so that set(currentGroup) finds a slot. Later
    // resumes keep the loaded data and send no new request.
    if (this.groupData == null)
    {
      this.groupData = new ArrayList();
      for (int i = 0; i < this.marketItems.size(); i++)
        this.groupData.add(null);
      loadQuotes();
    }
  }
}
