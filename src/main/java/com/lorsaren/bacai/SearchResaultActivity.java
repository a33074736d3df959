/*
 * Lists the result strings passed in the "strCode" extra. A click publishes the chosen quote
 * through MessageDispatcher and static fields on ActivityInterface, records it in history, and
 * returns RESULT_OK. saveToHistory follows the same steps as SearchActivity.addToHistory but caps
 * the list at ten entries instead of twenty.
 */
package com.lorsaren.bacai;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.data.history.StockHistoryDb;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;

/**
 * 搜索个股------结果显示界面
 */

public class SearchResaultActivity extends ListActivity {

	private String[] codes = null;
	private ArrayList historyList;
	
	/**
	 * Expects a non-null quote; the only caller passes the freshly built selectedResult.
	 */
	private void saveToHistory(StockQuote codeInfo) {
        
        boolean existInHistory = false;
        int historylength = historyList.size();
        for (int i=0; i<historylength; i++)
            existInHistory = ((StockQuote)historyList.get(i)).codeInfo.sameAs(codeInfo.codeInfo) || existInHistory;
        if (!existInHistory) {
                                                        
                        StockQuote copy = new StockQuote();
                        copy.copyFrom(codeInfo);
                        
                        StockHistoryDb db=StockHistoryDb.getDb(this);
                        db.insert(copy);                        
                        historyList.add(copy);                            
                        
              // 删除部分历史纪录，只保留最新的十条
             if(historyList.size()> 10){
                 StockQuote oldest = (StockQuote)historyList.get(0);
                 db = StockHistoryDb.getDb(this);
                 db.delete(oldest);
                 historyList.remove(0);
                    }                   
         }
}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		historyList = StockHistoryDb.getDb(this).loadAll();
		// A null from loadAll is replaced with an empty list, so saveToHistory can size it and
		// append.
		if (historyList == null)
			historyList = new ArrayList();
		// Rows show these strings. A clicked position indexes searchQuotes, so both must be in the
		// same order.
		codes = this.getIntent().getStringArrayExtra("strCode");
		/**
		 * 方法原型： setListAdapter(ListAdapter adapter) 其中ListAdapter 是一个接口，所以
		 * 我们需要一个ArrayAdapter 类来对接它
		 * 
		 * ArrayAdapter的参数：
		 * 
		 * Context context Activity本身 int resource 这里一般指行布局，通常对于简单的字符串列表
		 * 我们就是一个TextView布局 T[] objects Object数组
		 */

		setListAdapter(new ArrayAdapter<String>(this, R.layout.item_list_item,
				codes));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// These statics carry the pick: a picked flag, the total count taken from
		// quoteList.length, and the clicked position.
		ActivityInterface.searchResultPicked=true;
		
		MessageDispatcher.getInstance().searchState.isLoading=false;
		MessageDispatcher.getInstance().quoteList=null;
		// quoteList refers to the same array as searchQuotes, not a copy.
		MessageDispatcher.getInstance().quoteList = MessageDispatcher.getInstance().searchQuotes;
		// searchQuotes must already be set when a row is clicked, because its length is read here.
		ActivityInterface.searchResultCount = MessageDispatcher.getInstance().quoteList.length;
		
		ActivityInterface.searchResultIndex = position;		
		
		MessageDispatcher.getInstance().selectedResult=null;
		// selectedResult is a fresh copy of the clicked quote, and saveToHistory copies it again
		// before storing.
		MessageDispatcher.getInstance().selectedResult = new StockQuote();
		MessageDispatcher.getInstance().selectedResult.copyFrom(MessageDispatcher.getInstance().quoteList[position]);
		Log.e("搜索结果界面点击","position"+position+"pse_arr_CheckStock[position]"+FormatUtils.cleanString(MessageDispatcher.getInstance().quoteList[position].stockCode)); 
		
		saveToHistory(MessageDispatcher.getInstance().selectedResult);
		
		// RESULT_OK tells the caller that a quote was chosen before this page closes.
		setResult(RESULT_OK);
		this.finish();
		
	}
}
