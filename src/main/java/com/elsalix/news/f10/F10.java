package com.elsalix.news.f10;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsDataPool;
import com.elsalix.news.NewsList;
import com.lorsaren.dfcf.R;

/**
 * Base news activity. onCreate wires the handler, the loader and the subclass callback together.
 */
public abstract class F10 extends Activity {
	protected abstract void onMessage(Message msg);

	protected void requestNews(final NewsList itemList, String code) {
	}

	protected abstract NewsDataListener createCallback();

	public abstract String getCategory();

	/**
	 * Static, so one bar is shared by all F10 activities and attached to whichever one is current.
	 */
	private static ProgressBar loadingBar = null;
	public static F10 current = null;

	/**
	 * The first call inflates the bar into the current decor view. Later calls on the same page
	 * only make it visible again; a bar left on another page is taken off it and a new one is
	 * added here. Any exception, such as a null current, is logged and swallowed.
	 */
	public static final synchronized void showLoading() {
		try {
			if (loadingBar != null && loadingBar.getContext() != current)
				hideLoading();
			if (loadingBar == null) {
				LayoutInflater inflater = LayoutInflater.from(current);
				loadingBar = (ProgressBar) inflater.inflate(
						R.layout.loadding_progressbar, null);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						60, 60);
				params.gravity = Gravity.CENTER;
				loadingBar.setLayoutParams(params);

				FrameLayout contentView = (FrameLayout) current.getWindow()
						.getDecorView();
				// Index 0 means it is drawn before the decor's other children.
				contentView.addView(loadingBar, 0);

				loadingBar.setVisibility(View.VISIBLE);
			} else {
				if (loadingBar.getVisibility() == View.GONE) {
					loadingBar.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
			Log.d("F10-Activity", "在非F10 Activity生命周期内调用show()方法。");
		}
	}

	public static final synchronized void hideLoading() {
		try {
			if (loadingBar != null) {
				// Taken off the window it was added to, which need not be current's.
				ViewGroup contentView = (ViewGroup) loadingBar.getParent();
				contentView.removeView(loadingBar);
				// Clearing the reference makes the next showLoading inflate a new bar.
				loadingBar = null;
			}
		} catch (Exception ex) {
			Log.d("F10-Activity", "在非F10 Activity生命周期内调用hide()方法。");
		}
	}

	protected MessageHandler handler = null;

	public final Handler getHandler() {
		return this.handler;
	}

	protected NewsDataPool newsLoader = null;

	public final void loadNews(String code) {
		this.requestNews(newsLoader.getPage(0), code);
	}

	public final NewsDataPool getNewsLoader() {
		return newsLoader;
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// Set first, so the static loading helpers target the newest activity.
		current = this;
		handler = new MessageHandler(this);
		// The loader is given the handler, so the handler must exist before it.
		newsLoader = new NewsDataPool(this, handler);
		newsLoader.setListener(this.createCallback());

		F10HandlerRegistry.instance.register(handler);
	}
}
