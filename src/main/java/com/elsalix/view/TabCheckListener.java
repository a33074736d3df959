/*
 * Rebuilds the lower part of StockDetailPage when fs_btn, kx_btn, dls_btn or cjmx_btn is checked.
 * Each branch marks the chosen button with the hq_all_bg background and blue text and resets the
 * other three. It then rebuilds topLayout and sets currentChartType and requestMode to a code for
 * that tab. The quote manager's current stock is cleared before any branch runs, even when the dls
 * tab is refused.
 */
package com.elsalix.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.net.push.MessageDispatcher;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.dfcf.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final StockDetailPage page;

    TabCheckListener(StockDetailPage stockDetailPage)
    {
      this.page = stockDetailPage;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        page.quoteManager.setCurrentStock(null);
        switch (checkedId)
        {
        case R.id.fs_btn:
          // Removing every child activity means the dalishi and chengjiaomingxi pages start afresh
          // the next time they are chosen.
          this.page.localActivityManager.removeAllActivities();
          page.fsRadio.setBackgroundResource(R.color.hq_all_bg);
          page.klineRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.cjmxRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.dlsRadio.setBackgroundResource(R.color.news_bar_default_bg);
          this.page.fsRadio.setTextColor(0xFF3B95FF);
          this.page.klineRadio.setTextColor(0xFFFFFFFF);
          this.page.dlsRadio.setTextColor(0xFFFFFFFF);
          this.page.cjmxRadio.setTextColor(0xFFFFFFFF);
          // The order of the addView calls sets topDetailLayout above chartContainer inside
          // topLayout.
          page.topLayout.removeAllViews();
          page.topLayout.addView(page.topDetailLayout);
          
          page.chartContainer.removeAllViews();
          page.chartContainer.addView(page.fschartView);
          page.topLayout.addView(page.chartContainer);
          
          // The same code goes to both currentChartType and requestMode before resetQuoteDisplay
          // and switchChartType; the kx and cjmx branches keep this pairing with their own codes.
          StockDetailPage.currentChartType = 33792;
          page.quoteManager.requestMode = 33792;
          page.resetQuoteDisplay();
          page.switchChartType(33792);
          break;
        case R.id.kx_btn:    		
          this.page.localActivityManager.removeAllActivities();
          page.klineRadio.setBackgroundResource(R.color.hq_all_bg);
          page.fsRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.cjmxRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.dlsRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.fsRadio.setTextColor(0xFFFFFFFF);
          page.klineRadio.setTextColor(0xFF3B95FF);
          page.dlsRadio.setTextColor(0xFFFFFFFF);
          page.cjmxRadio.setTextColor(0xFFFFFFFF);
          page.chartContainer.removeAllViews();
          page.quoteManager.requestMode = 35072;
          StockDetailPage.currentChartType = 35072;
          // A new layout is inflated each time this tab is checked, replacing klineContainer and
          // klineQuoteView, so the old chart view is not reused.
          page.klineContainer = ((LinearLayout)page.layoutInflater.inflate(R.layout.new_kxchart_layout, null));
          page.klineQuoteView = ((JViewQuote)page.klineContainer.findViewById(R.id.kx_View));
          page.topLayout.removeAllViews();
          page.topLayout.addView(page.topDetailLayout);
          page.chartContainer.addView(page.klineContainer);
          page.topLayout.addView(page.chartContainer);
          page.resetQuoteDisplay();
          page.switchChartType(35072);
          break;
        case R.id.dls_btn:
        	// The tab opens only when the current stock's info type is 2000, 2002, 2003 or 2004.
        	// Otherwise a long toast shows dls_notice, and the buttons and layouts stay as they
        	// were.
        	if(MessageDispatcher.getInstance().getCurrentStock().infoType.value != 2002 && 
        			MessageDispatcher.getInstance().getCurrentStock().infoType.value != 2003 && 
        			MessageDispatcher.getInstance().getCurrentStock().infoType.value != 2004 && 
        			MessageDispatcher.getInstance().getCurrentStock().infoType.value != 2000){
        		Toast.makeText(page, page.getString(R.string.dls_notice), Toast.LENGTH_LONG).show();
        	}else{
        	page.dlsRadio.setBackgroundResource(R.color.hq_all_bg);
            page.fsRadio.setBackgroundResource(R.color.news_bar_default_bg);
            page.cjmxRadio.setBackgroundResource(R.color.news_bar_default_bg);
            page.klineRadio.setBackgroundResource(R.color.news_bar_default_bg);
            page.fsRadio.setTextColor(0xFFFFFFFF);
            page.klineRadio.setTextColor(0xFFFFFFFF);
            page.dlsRadio.setTextColor(0xFF3B95FF);
            page.cjmxRadio.setTextColor(0xFFFFFFFF);
            page.topLayout.removeAllViews();
            page.quoteManager.requestMode = 37120;
            StockDetailPage.currentChartType = 37120;
            page.stockBasicLayout = ((RelativeLayout)page.layoutInflater.inflate(R.layout.activity_dls, null));
            // An existing dalishi child is resumed and its decor view reused; otherwise one is
            // started under that id. Either way the decor view goes straight into topLayout,
            // without topDetailLayout or chartContainer.
            DLSActivity dlsActivity = (DLSActivity)page.localActivityManager.getActivity("dalishi");
            if (dlsActivity != null) {
              dlsActivity.onResume();
              View decorView = dlsActivity.getWindow().getDecorView();
              page.topLayout.addView(decorView);
            } else {
              View decorView = page.getLocalActivityManager().startActivity("dalishi", new Intent(page, DLSActivity.class)).getDecorView();
              page.topLayout.addView(decorView);
            }}
            break;
        case R.id.cjmx_btn:
          page.cjmxRadio.setBackgroundResource(R.color.hq_all_bg);
          page.fsRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.dlsRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.klineRadio.setBackgroundResource(R.color.news_bar_default_bg);
          page.fsRadio.setTextColor(0xFFFFFFFF);
          page.klineRadio.setTextColor(0xFFFFFFFF);
          page.dlsRadio.setTextColor(0xFFFFFFFF);
          page.cjmxRadio.setTextColor(0xFF3B95FF);
          
          // Both branches build the same layout and differ only in where the deal view comes from:
          // a new DealDetailActivity, or the existing one after onResume. This branch removes no
          // child activities.
          DealDetailActivity activity = (DealDetailActivity)page.localActivityManager.getActivity("chengjiaomingxi"); 
          if (activity == null){
          	  page.topLayout.removeAllViews();
        	  page.chartContainer.removeAllViews();
        	  page.topLayout.addView(page.topDetailLayout);
        	  page.quoteManager.requestMode = 36608;
              StockDetailPage.currentChartType = 36608;
              page.resetQuoteDisplay();
        	  
  	          View dealView = page.getLocalActivityManager().startActivity("chengjiaomingxi", new Intent(page, DealDetailActivity.class)).getDecorView();
  	          page.chartContainer.addView(dealView);
  	          page.topLayout.addView(page.chartContainer);
          }else{
             activity.onResume();
        	  page.topLayout.removeAllViews();
        	  page.chartContainer.removeAllViews();
        	  page.topLayout.addView(page.topDetailLayout);
        	  page.quoteManager.requestMode = 36608;
              StockDetailPage.currentChartType = 36608;
              page.resetQuoteDisplay();    	  
              page.chartContainer.addView(activity.getWindow().getDecorView());
    	      page.topLayout.addView(page.chartContainer);
          }
          break;
        }
      }
}
