/*
 * A ScrollView that does not intercept a touch whose up point is within 10 pixels of its down
 * point vertically, so a tap reaches the child chart.
 */
package com.elsalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 此类针对行情水平移动的图表进行单击的处理
 */
public class MyScrollView extends ScrollView{

	private float downY;
	private float upY;
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downY = event.getY();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			upY = event.getY();
			// Down at y=200 and up at y=207 gives 7, so false is returned; an up at y=215 falls
			// through to ScrollView's own decision.
			if(Math.abs(downY-upY)<10){
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

}
