/*
 * Caches a row's three text views so NewsAdapter.getView can rebind a recycled row from its tag
 * without looking the views up again.
 */
package com.elsalix.news;

import android.widget.TextView;

/** 列表项的 ViewHolder 缓存模式，避免重复查找视图，提升滚动性能。 */
final class ViewHolder {
    final NewsAdapter owner;

    ViewHolder(NewsAdapter owner)
    {
        this.owner = owner;
        this.timeView = null;
        this.contentView = null;
        this.codeView = null;
    }

    /** 显示新闻时间的文本视图。 */
    public TextView timeView = null;
    /** 显示新闻标题的文本视图。 */
    public TextView contentView = null;
    /** 显示新闻关联代码的文本视图。 */
    public TextView codeView = null;
}
