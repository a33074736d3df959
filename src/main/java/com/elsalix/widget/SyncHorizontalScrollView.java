/*
 * Horizontal scroll view that shows or hides left and right arrow images to match the scroll
 * position. bindViews must be called before any scroll, because onScrollChanged calls the stored
 * activity; bindViews stores the content view, both arrows and the activity, and reads the screen
 * width.
 */
package com.elsalix.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View contentView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private int screenWidth = 0;
	private Activity activity;
	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public final void bindViews(View contentView,ImageView leftArrow, ImageView rightArrow,Activity activity) {
		this.activity = activity;
		this.contentView = contentView;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(activity.isFinishing()) return;
		if(this.contentView == null || this.rightArrow == null || this.leftArrow == null) return;
		// Content no wider than the screen cannot scroll, so both arrows are hidden.
		if(contentView.getWidth() <= screenWidth){
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}else{
			if(l==0){
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			}else if(contentView.getWidth() - l== screenWidth){
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			}else{
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}
}
