/*
 * Shows and hides a single spinner over the current screen, keeping the view in a static field.
 * show inflates the spinner on first use and adds it, centred and 60 by 60 pixels, to the
 * activity's decor view. hide removes it and drops the reference, so each show after a hide builds
 * a fresh one. setContext must first be given an Activity, since show casts it. Both methods are
 * synchronized on the class.
 */
package com.zenretor.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.net.push.QuoteConfig;
import com.lorsaren.dfcf.R;

/**
 * 加载过程中提示
 * 
 */
public final class LoadingIndicator {
	private static boolean initialized = false;
	private static boolean showing = false;
	private static Context context = null;
	static ProgressBar progressBar = null;
	
	public static synchronized void show() {
		// Returns early while QuoteConfig.isSorted is set, so showing is left unchanged.
		if (QuoteConfig.isSorted) return;
		try {
			if(progressBar == null) {
				progressBar = (ProgressBar)LayoutInflater.from(context).inflate(R.layout.loadding_progressbar, null);
				 android.widget.FrameLayout.LayoutParams fparams = 
					 new  android.widget.FrameLayout.LayoutParams(60, 60);
				 fparams.gravity = Gravity.CENTER;
				progressBar.setLayoutParams(fparams);
				FrameLayout decor = (FrameLayout)((Activity) context).getWindow().getDecorView();
				decor.addView(progressBar);
			} else if (!showing) progressBar.setVisibility(View.VISIBLE);
		  
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even when the try block threw, so showing can be true while progressBar is null.
		showing = true;
	}

	public static void setContext(Context context) {
		LoadingIndicator.context = context;
	}
	
	public static synchronized void hide() {
		try {
			if (showing && progressBar != null) {
				progressBar.setVisibility(View.GONE);
				// The bar is taken off its window, since dropping the reference makes the next
				// show() inflate and add a new bar.
				if (progressBar.getParent() != null)
					((ViewGroup) progressBar.getParent()).removeView(progressBar);
				progressBar = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showing = false;
	}
}
