/*
 * Filters the adapter's full list in two passes, a pinyin prefilter over the names list that
 * LoadDataTask built and then a match test that records where each name matched, and orders the
 * survivors by that position. performFiltering runs off the UI thread and writes the lowercased
 * keyword into the adapter for getView; publishResults, on the UI thread, swaps the adapter's
 * items for the result. names must line up index for index with allItems, which holds because
 * LoadDataTask built them from the same list.
 */
package com.elsalix.trade.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchResultFilter extends Filter
{
    final SearchResultAdapter adapter;

    SearchResultFilter(final SearchResultAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected final synchronized Filter.FilterResults performFiltering(final CharSequence charSequence) {
        // The keyword is stored before filtering so getView highlights the same text, and the
        // lowercase contains checks below rely on it being lowercased here.
        this.adapter.keyword = charSequence.toString().toLowerCase();
        final Filter.FilterResults results = new Filter.FilterResults();
        final ArrayList filters = new ArrayList();
        final ArrayList fliterPinyins = new ArrayList();
        if (this.adapter.allItems != null) {
            if(this.adapter.allItems.size() != 0){
            final String keyword = this.adapter.keyword;
            // size comes from sortKeys, so LoadDataTask must have finished before the first query.
            final int size = this.adapter.sortKeys.size();
            final String pinyin = PinyinUtil.toPinyin(keyword);
            // At most the first three pinyin letters take part: a keyword whose pinyin is zhao
            // gives z, h and a.
            final int matchCount = (pinyin.length() >= 3) ? 3 : pinyin.length();
            final char[] array = new char[matchCount];
            for (int j = 0; j < matchCount;j++){                
                array[j] = pinyin.charAt(j);
            }
            // 拼音中按顺序含有关键字拼音的前几个字母即为候选
            int m = 0;
            while (m < size) {
                int l = 0;
                // names holds pinyin strings, and index m also picks the item at the same index in
                // allItems.
                final String s2 = (String) this.adapter.names.get(m);
                final int length = s2.length();
                for (int n = 0; n < length; n++) {
                    // A name qualifies when those letters occur in order, not necessarily
                    // adjacent. For example, z, h, o match "zhaohui". A keyword without pinyin
                    // letters, such as "-", has none to find, so every name qualifies.
                    if (matchCount == 0 || s2.charAt(n) == array[l] && ++l >= matchCount) {
                        fliterPinyins.add((BaseServerInfo)this.adapter.allItems.get(m));
                        break;
                    }
                }
                m++;
            }
            int index = 0;
            LinkedHashMap matchPositions = new LinkedHashMap();
            for (int count = fliterPinyins.size(); index < count;index++){
                // Names containing # are left out of the result even when they passed the
                // prefilter.
                if (((BaseServerInfo)fliterPinyins.get(index)).name.contains("#")){
                    continue;
                }if (PinyinUtil.isNumeric(keyword)){
                    if (((BaseServerInfo)fliterPinyins.get(index)).name.contains(keyword)){
                        final int firstIndex = ((BaseServerInfo)fliterPinyins.get(index)).name.indexOf(keyword);
                        matchPositions.put((BaseServerInfo)fliterPinyins.get(index), firstIndex);
                    }
                } else if (((BaseServerInfo)fliterPinyins.get(index)).name.toLowerCase().contains(keyword)){
                    final int firstIndex = ((BaseServerInfo)fliterPinyins.get(index)).name.toLowerCase().indexOf(keyword);
                    matchPositions.put((BaseServerInfo)fliterPinyins.get(index), firstIndex);
                } else if (PinyinUtil.matchAbbreviation(pinyin.toCharArray(), 0, 0, ((BaseServerInfo)fliterPinyins.get(index)).abbreviation)){
                    // For an abbreviation match the recorded position is PinyinUtil.matchIndex as
                    // matchAbbreviation left it.
                    matchPositions.put((BaseServerInfo)fliterPinyins.get(index), PinyinUtil.matchIndex);
                }
            }
            // LinkedHashMap keeps the prefilter order and Collections.sort is stable, so names
            // with equal positions stay in allItems order, while keyword ab puts abc (position 0)
            // before xab (position 1).
            final List sortList = new ArrayList(matchPositions.entrySet());
            //按匹配位置排序
            Collections.sort(sortList, new MatchIndexComparator(this));
            int k = 0;
            for (int size1 = sortList.size(); k < size1; k++) {
                filters.add(((Map.Entry)sortList.get(k)).getKey());
            }
        	}
        }
        results.values = filters;
        results.count = filters.size();
        return results;
    }

    @Override
    protected final void publishResults(final CharSequence charSequence, final Filter.FilterResults filterResults) {
        // items now points at the filtered list while allItems keeps the full one, so the next
        // query filters all entries again.
        this.adapter.items = (ArrayList)filterResults.values;
        if (filterResults.count > 0) {
            this.adapter.notifyDataSetChanged();
        }
        else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
