package com.elsalix.news;

/** News 列表内刷新结果的回调接口。 */
public interface NewsListCallback {
    /** 数据开始刷新时回调。 */
    public void onLoadStart();

    /** 数据刷新完毕后回调。 */
    public void onLoadEnd();
}
