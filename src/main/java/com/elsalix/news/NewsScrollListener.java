package com.elsalix.news;

import android.widget.AbsListView;

/** News 列表滚动监听接口，扩展 {@link android.widget.AbsListView.OnScrollListener}。 */
public interface NewsScrollListener extends AbsListView.OnScrollListener {

}
