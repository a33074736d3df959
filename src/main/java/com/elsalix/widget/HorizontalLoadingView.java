/*
 * Draws a row of six indicator icons centred horizontally, spaced 15 px apart, with the icon at
 * index drawn from the focused bitmap and the rest from the unfocused one. Each draw posts an
 * IndicatorRunnable after 200 ms. tickPending blocks further posts while one is outstanding, and
 * index and tickPending are package-visible.
 */
package com.elsalix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorsaren.dfcf.R;

public class HorizontalLoadingView extends View{
	
	private Bitmap unfocusedBitmap = null;
	private Bitmap focusedBitmap = null;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int count = 6;
	private int interval = 200;
	private int spacing = 15;
	int index = 0;
	boolean tickPending = false;
	private int startX = 0;
	
	public HorizontalLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public HorizontalLoadingView(Context context) {
		super(context);
		loadBitmaps();
	}
	
	private void loadBitmaps(){
		unfocusedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_indicator_unfocus);
		focusedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_indicator_focus);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		
		int width = unfocusedBitmap.getWidth();
		// Example: with 20 px icons, total = 6*20 + 5*15 = 195, so in a 300 px view startX =
		// (300-195)/2 = 52 by integer division. A count of 1 or less adds no spacing.
		int total = count * width + (count - 1 > 0 ? count - 1 : 0) * spacing;
		startX = (getWidth() - total) / 2;
		
		for(int i=0;i<count;i++){
			if(index!=i){
				canvas.drawBitmap(unfocusedBitmap, startX + i * (spacing + unfocusedBitmap.getWidth()), 0, paint);
			}else{
				canvas.drawBitmap(focusedBitmap, startX + i * (spacing + focusedBitmap.getWidth()), 0, paint);
			}
		}
		
		// A draw schedules the next tick after 200 ms unless one is pending, so ticks keep coming
		// for as long as draws do, one every 200 ms.
		if (!tickPending) {
			tickPending = true;
			new Handler().postDelayed(new IndicatorRunnable(this), interval);
		}
	}

}
