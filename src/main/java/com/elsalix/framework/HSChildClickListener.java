/*
 * Handles a child tap in the HS market list by recording the tapped row, copying every quote of
 * that group into the dispatcher's condition handler, and then opening the detail page. The list,
 * currentPosition and the getCurrentStock call all go through page.quoteManager.conditionHandler,
 * so the detail page reads the state set here.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenretor.dialogs.FormatUtils;
import com.elsalix.view.StockDetailPage;
import com.net.push.model.StockQuote;

/**
 * Copies the tapped group's quotes into the shared quoteList before opening StockDetailPage.
 */
final class HSChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final HSMarketPage page;

  HSChildClickListener(HSMarketPage hsmarketpage)
  {
    page = hsmarketpage;
  }

  @Override
  public final boolean onChildClick(ExpandableListView expandablelistview, View view, int group, int child, long id)
  {
    // The position is stored one-based, so tapping the first child (child 0) stores 1.
    page.quoteManager.conditionHandler.currentPosition = child + 1;
    StockQuote[] quotes = ((StockQuote[])page.groupQuotes.get(group));
    int count = quotes.length;
    page.quoteManager.conditionHandler.quoteList = new StockQuote[count];
    StockQuote[] groupStocks = (StockQuote[])page.groupQuotes.get(group);
    int j = 0;
    // Each quote is copied, so quoteList does not share objects with the list's arrays.
    while (true)
    { if(j>=count)
       { page.quoteManager.getCurrentStock();
      Intent intent = new Intent(page, StockDetailPage.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      page.startActivity(intent);
      break;
       }
    	  page.quoteManager.conditionHandler.quoteList[j] = new StockQuote();
          page.quoteManager.conditionHandler.quoteList[j].copyFrom(groupStocks[j]);
          String name = FormatUtils.bytesToString(page.quoteManager.conditionHandler.quoteList[j].getName());
          Log.e("mListView.setOnChildClickListener", name);
        j++;
    }
    // Returning false reports the click as not handled to the ExpandableListView.
    return false;
  }
}
