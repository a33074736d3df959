/*
 * Shows the US market as an expandable list of the marketType 40 groups, plus three index cells.
 * loadQuotes requests the current group's quotes. An 885 message stores a copy in groupData and
 * then requests index quotes with 8002, whose 886 reply fills the cells for the COMP, IXIC and SPI
 * symbols. A 14200 message repeats the index request. onResume either loads once or hands periodic
 * refresh to the parent QuotationMainPage, depending on AppConfig.refreshMode.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.zenretor.dialogs.AppConfig;
import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockQuote;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;

public class USMarketPage
  extends BaseActivity
{
  /**
   * Built in onCreate with one null slot per marketItems entry, so it exists before any 885
   * message.
   */
  ArrayList groupData;
  HQStockExpandableAdapter adapter;
   ExpandableListView listView;
  ArrayList marketItems;
  /**
   * The last batch that passed the market 30000 check.
   */
  StockQuote[] indexQuotes;
  MessageDispatcher quoteManager;
  /**
   * The shangzheng views show the quote with symbol COMP, the shenzhen views show IXIC and the
   * chuangye views show SPI.
   */
  private TextView shangzhengName;
  private TextView shenzhenName;
  private TextView chuangyeName;
  private TextView shangzhengPrice;
  private TextView shenzhenPrice;
  private TextView chuangyePrice;
  private TextView shangzhengChange;
  private TextView shenzhenChange;
  private TextView chuangyeChange;
  private TextView shangzhengPercent;
  private TextView shenzhenPercent;
  private TextView chuangyePercent;
  private LinearLayout leftLayout;
  private LinearLayout middleLayout;
  private LinearLayout rightLayout;
  /**
   * The group slot that loadQuotes requests and onMessage fills; nothing in this class changes it
   * from 0.
   */
  int currentGroup = 0;
  /**
   * Ensures group 0 is expanded only on the first fill.
   */
  private boolean firstLoad = true;
  /**
   * One listener instance is shared by the three cell layouts.
   */
  View.OnClickListener indexClickListener = new USMarketItemClickListener(this);

  public final void loadQuotes()
  {
    // Does nothing when no market has type 40. Unlike the other-market page, it keeps currentGroup
    // as it is.
    if (this.marketItems.size() > 0)
    {
      this.quoteManager.quoteData.groupRequest = true;
      
      byte level=(byte) ((IndexInfo) USMarketPage.this.marketItems.get(USMarketPage.this.currentGroup)).level;
      int code= ((IndexInfo) USMarketPage.this.marketItems.get(USMarketPage.this.currentGroup)).code;
      // The request is sent through the static MessageDispatcher.instance, while replies are read
      // from quoteManager.
      MessageDispatcher.instance.requestQuotes(level, code,
    	        (byte)1,(byte)1,
    	        0, 10, false);

    }
  }

  @Override
  public final void onMessage(int paramInt)
  {
    super.onMessage(paramInt);
    switch (paramInt)
    {
    default:
    	break ;
    case 885:
        // An empty reply skips the market check and stores an empty array. A reply whose market is
        // unknown to MarketRegistry is still accepted; only a known market of another type is
        // ignored.
        int count = this.quoteManager.quoteData.quotes.length;
        if (count > 0)
        {
          // quotes of a market other than the US one are not for this page
          QuoteStatus status = MarketRegistry.getInstance().find(this.quoteManager.quoteData.quotes[0].marketCode);
          if ((status != null) && (status.marketType != 40))
           {
	        	 break;
           }
        }
        // Each quote is copied into a fresh StockQuote, so the stored group does not share objects
        // with quoteData.
        StockQuote[] quotes = new StockQuote[count];
        for (int j = 0; j < count; j++)
        {
          StockQuote quote = this.quoteManager.quoteData.quotes[j];
          quotes[j] = new StockQuote();
          quotes[j].copyFrom(quote);
        }
        this.groupData.set(this.currentGroup, quotes);
        this.adapter.setChildren(this.groupData);
        if ((this.currentGroup == 0) && (this.firstLoad))
        {
          this.listView.expandGroup(0);
          this.firstLoad = false;
        }
        // Index quotes are requested only after a list reply has been stored, so the cells refresh
        // at the pace of the list.
        Log.e("请求发送", "JQuoteConst.MARKET_US");
        this.quoteManager.requestIndexQuotes(8002);
        break;
    case 886:
        StockQuote[] batch = this.quoteManager.quoteData.indexQuotes;
        // The whole batch is rejected if any quote's market is not 30000. In that case no cell is
        // updated and indexQuotes keeps the last accepted batch.
        if (batch != null)
        {
          // every index quote has to belong to market 30000
          int accepted = 1;
          // The loop checks every quote without stopping early, and one mismatch is enough to
          // reject the batch.
          for (int m = 0; m < batch.length; m++)
          {
            if (batch[m].marketCode != 30000)
              accepted = 0;
          }
          if (accepted == 0)
          {
            Log.e("美股更新顶部数据异常", "美股更新顶部数据异常");
          }
          else
          {
        	   this.indexQuotes = batch;
        	   for (int l = 0; l < this.indexQuotes.length; l++)
               {
                 StockQuote quote = this.indexQuotes[l];
                 // The symbol is cleaned and trimmed before matching, so surrounding spaces do not
                 // stop a match; any other symbol updates no cell.
                 String code = FormatUtils.cleanString(quote.symbol).trim();
                 String name = FormatUtils.bytesToString(quote.getName());
                 byte decimals = quote.decimals;
                 String price = FormatUtils.formatChange(quote.lastPrice, quote.preClose, decimals);
                 // Change and percent are worked out from lastPrice and preClose. For example,
                 // lastPrice 105 and preClose 100 give a change of 5 and 100 * (5 / 100) = 5,
                 // formatted to two places.
                 float change = quote.lastPrice - quote.preClose;
                 String percentText = FormatUtils.formatFloat(100.0F * (change / quote.preClose), 2);
                 String sign = "";
                 if ("COMP".equals(code))
                 {
                   this.shangzhengName.setText(name);
                   String markedPrice = applySignArrow(this.shangzhengPrice, price);
                   this.shangzhengPrice.setText(markedPrice);
                   // applySignArrow takes the price view and returns the text with its marker. A
                   // leading ▲ adds a + prefix to change and percent, and any other marker leaves
                   // no prefix.
                   if (markedPrice.startsWith("▲"))
                     sign = "+";
                   else
                     markedPrice.startsWith("▼");
                   // Change and percent show -- when the price did not move or when lastPrice is
                   // 0.
                   if ((change != 0.0F) && (quote.lastPrice != 0.0F))
                   {
                     this.shangzhengChange.setText(new StringBuilder(String.valueOf(sign)).append(FormatUtils.formatDecimalPlaces(change, decimals)).toString());
                     this.shangzhengPercent.setText(new StringBuilder(String.valueOf(sign)).append(percentText).append("%").toString());
                   }
                   else
                   {
                     this.shangzhengChange.setText("--");
                     this.shangzhengPercent.setText("--");
                   }
                   // Change and percent copy whatever colors the price view holds after
                   // applySignArrow, so the three texts match.
                   this.shangzhengChange.setTextColor(this.shangzhengPrice.getTextColors());
                   this.shangzhengPercent.setTextColor(this.shangzhengPrice.getTextColors());
                 }
                 else if ("IXIC".equals(code))
                 {
                   this.shenzhenName.setText(name);
                   // Follows the same steps as the COMP cell, except that the price text is set
                   // after the marker check.
                   String markedPrice = applySignArrow(this.shenzhenPrice, price);
                   if (markedPrice.startsWith("▲"))
                     sign = "+";
                   else
                     markedPrice.startsWith("▼");
                   this.shenzhenPrice.setText(markedPrice);
                   if ((change != 0.0F) && (quote.lastPrice != 0.0F))
                   {
                     this.shenzhenChange.setText(new StringBuilder(String.valueOf(sign)).append(FormatUtils.formatDecimalPlaces(change, decimals)).toString());
                     this.shenzhenPercent.setText(new StringBuilder(String.valueOf(sign)).append(percentText).append("%").toString());
                   }
                   else
                   {
                     this.shenzhenChange.setText("--");
                     this.shenzhenPercent.setText("--");
                   }
                   this.shenzhenChange.setTextColor(this.shenzhenPrice.getTextColors());
                   this.shenzhenPercent.setTextColor(this.shenzhenPrice.getTextColors());
                 }
                 else if ("SPI".equals(code))
                 {
                   this.chuangyeName.setText(name);
                   // Repeats the same steps for SPI in the chuangye views.
                   String markedPrice = applySignArrow(this.chuangyePrice, price);
                   if (markedPrice.startsWith("▲"))
                     sign = "+";
                   else
                     markedPrice.startsWith("▼");
                   this.chuangyePrice.setText(markedPrice);
                   if ((change != 0.0F) && (quote.lastPrice != 0.0F))
                   {
                     this.chuangyeChange.setText(new StringBuilder(String.valueOf(sign)).append(FormatUtils.formatDecimalPlaces(change, decimals)).toString());
                     this.chuangyePercent.setText(new StringBuilder(String.valueOf(sign)).append(percentText).append("%").toString());
                   }
                   else
                   {
                     this.chuangyeChange.setText("--");
                     this.chuangyePercent.setText("--");
                   }
                   this.chuangyeChange.setTextColor(this.chuangyePrice.getTextColors());
                   this.chuangyePercent.setTextColor(this.chuangyePrice.getTextColors());
                 }
               }
          }
        }
        break;
    // Repeats the index request without touching the list.
    case 14200:
        this.quoteManager.requestIndexQuotes(8002);
        break;
    }
  }

  @Override
  protected final void initViews(ActivityInterface paramM)
  {
    setContentView(R.layout.hq_market_list);
  }

  @Override
  public void onCreate(Bundle paramBundle)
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
      int i = markets.length;
      // Keeps only markets of type 40, the opposite of the filter in OtherMarketPage.
      for (int j = 0; j < i; j++)
        if (markets[j].marketType == 40)
         this.marketItems.add(markets[j]);
    }
    this.groupData = new ArrayList();
    for (int k = 0; k < this.marketItems.size(); k++)
      this.groupData.add(null);
    this.leftLayout = ((LinearLayout)findViewById(R.id.layout_left));
    this.middleLayout = ((LinearLayout)findViewById(R.id.layout_midel));
    this.rightLayout = ((LinearLayout)findViewById(R.id.layout_right));
    this.leftLayout.setOnClickListener(this.indexClickListener);
    this.middleLayout.setOnClickListener(this.indexClickListener);
    this.rightLayout.setOnClickListener(this.indexClickListener);
    this.shangzhengName = ((TextView)findViewById(R.id.shangzheng_name));
    this.shenzhenName = ((TextView)findViewById(R.id.shenzhen_name));
    this.chuangyeName = ((TextView)findViewById(R.id.chuangye_name));
    this.shangzhengPrice = ((TextView)findViewById(R.id.shangzheng_price));
    this.shenzhenPrice = ((TextView)findViewById(R.id.shenzhen_price));
    this.chuangyePrice = ((TextView)findViewById(R.id.chuangye_price));
    this.shangzhengChange = ((TextView)findViewById(R.id.shangzheng_zd));
    this.shenzhenChange = ((TextView)findViewById(R.id.shenzhen_zd));
    this.chuangyeChange = ((TextView)findViewById(R.id.chuangye_zd));
    this.shangzhengPercent = ((TextView)findViewById(R.id.shangzheng_zf));
    this.shenzhenPercent = ((TextView)findViewById(R.id.shenzhen_zf));
    this.chuangyePercent = ((TextView)findViewById(R.id.chuangye_zf));
    this.listView = ((ExpandableListView)findViewById(R.id.market_list));
    // The adapter gets the same marketItems list object as its groups; children arrive later
    // through setChildren.
    this.adapter = new HQStockExpandableAdapter(this, this.marketItems, null);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnGroupClickListener(new USMarketGroupClickListener(this));
    this.listView.setOnGroupExpandListener(new USMarketGroupExpandListener(this));
    this.listView.setOnChildClickListener(new USMarketChildClickListener(this));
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
    // requestMode is set on every resume before any request goes out.
    this.quoteManager.requestMode = 34816;
    ((QuotationMainPage)getParent()).stopRefresh();
    if ("0".equals(AppConfig.refreshMode))
      loadQuotes();
    else
      ((QuotationMainPage)getParent()).startRefresh();
  }
}
