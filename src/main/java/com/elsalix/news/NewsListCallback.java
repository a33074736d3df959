package com.elsalix.news;

/** News 列表内刷新结果的回调接口。 */
public interface NewsListCallback {
    /** 数据开始刷新时回调。 */
    public void onRefresh();

    /** 列表拉到底、要加载下一页时回调。 */
    public void onLoadMore();
}
