/*
 * Tabbed news screen with one category tab and one NewsView page per entry of the news_names
 * array, kept in step with a ViewPager. NewsDataPool (model) holds the lists and is asked for data
 * by loadIfNeeded and by the refresh button. The raw response arrives through onMessage code 22
 * and goes to model.parseResponse, and parsed results come back through NewsDataCallback. The
 * helper listener and task classes read this activity's package-private fields, which onCreate
 * sets before it attaches them.
 */
package com.elsalix.news;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.DebugLogger;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;

import java.util.LinkedList;

public class NewsPagerActivity extends ActivityInterface {
	Button backButton = null;
	Button refreshButton = null;
	TextView titleView = null;

	HorizontalScrollView categoryScroll = null;
	LinearLayout categoryBar = null;
	ViewPager viewPager = null;
	private Handler handler = new Handler();
	/**
	 * Page views in tab order: index i matches categoryBar child i and model.getPage(i).
	 */
	LinkedList pageList = new LinkedList();

	private FrameLayout backLayout;
	NewsDataPool model = null;

	/**
	 * Cast without a bounds check; an index outside pageList throws IndexOutOfBoundsException.
	 */
	final NewsView getPageAt(int location) {
		return (NewsView) pageList.get(location);
	}

	final NewsList getNewsAt(int location) {
		return model.getPage(location);
	}

	// 扩大按钮的点击区域
	static void expandTouchArea(View view, Rect expand) {
		Rect hitRect = new Rect();
		view.getHitRect(hitRect);
		hitRect.left += expand.left;
		hitRect.top += expand.top;
		hitRect.right += expand.right;
		hitRect.bottom += expand.bottom;
		TouchDelegate delegate = new TouchDelegate(hitRect, view);
		if (View.class.isInstance(view.getParent())) {
			((View) view.getParent()).setTouchDelegate(delegate);
		}
	}

	/**
	 * Returns the first page whose getTypeId equals typeId. If none matches, or any exception
	 * is thrown, it falls back to the current item.
	 */
	int findIndexByTypeId(String typeId) {

		try {
			int size = pageList.size();
			for (int i = 0; i < size; i++) {
				NewsList page = model.getPage(i);
				if (page.getTypeId().compareTo(typeId) == 0) {
					return i;
				}

			}

		} catch (Exception e) {

		}
		return viewPager.getCurrentItem();
	}

	private void buildCategoryTabs() {
		// One tab and one page are built for each name in this array.
		String[] categoryNames = getResources().getStringArray(R.array.news_names);

		if (categoryNames == null) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Each tab is a quarter of the screen width; on a 1080-pixel-wide screen that is 270 px,
		// so a fifth tab needs the horizontal scroll.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dm.widthPixels / 4, LayoutParams.FILL_PARENT);

		for (int i = 0, length = categoryNames.length; i < length; i++) {
			String curCategory = categoryNames[i];
			LinearLayout catBtn = (LinearLayout) inflater.inflate(
					R.layout.category_layout, null);
			catBtn.setGravity(Gravity.CENTER);
			catBtn.setLayoutParams(params);
			TextView textView = (TextView) catBtn
					.findViewById(R.id.category_text);
			textView.setText(curCategory);
			textView.setTextColor(ColorScheme.unselectedTextColor);
			if (i == 0) {// 第一个分类默认选中
				textView.setTextColor(getResources().getColor(
						R.color.hq_text_blue));
				catBtn.findViewById(R.id.height_light_bar).setVisibility(
						View.VISIBLE);
			}
			// Each listener keeps its own tab so that a click can find the tab's index in the bar.
			catBtn.setOnClickListener(new CategoryClickListener(this, catBtn));

			categoryBar.addView(catBtn);

			// Page i is built for model index i, which keeps tab, page and list indexes aligned.
			NewsView view = new NewsView(this, model, i);
			if (!pageList.contains(view)) {
				pageList.add(view);
			}
			// The root is also added to the pager here; instantiateItem later detaches it and adds
			// it again.
			viewPager.addView(view.getRootView());

		}
		// Only the page shown first is loaded at start; other pages load when they are selected,
		// through NewsPageChangeListener.
		loadIfNeeded(this.getNewsAt(viewPager.getCurrentItem()));

	}

	void loadIfNeeded(NewsList page) {
		// requestPage is called only for a page with no items.
		if (page.getItemCount() <= 0) {
			model.requestPage(page);
		}
	}

	@Override
	public final void onMessage(int what) {

		super.onMessage(what);
		String response;
		switch (what) {
		case 22:
			// For code 22 the response text is read from the inherited message field.
			response = message;
			// Only the first half is logged; a 10-character response logs characters 0 to 4.
			DebugLogger.logger.info("接到JSON数据，只显示一半内容：\n"
					+ response.substring(0, response.length() / 2));
			model.parseResponse(response);
			ActivityHelper.sendMessage(87);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		noTitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_news_layout);
		model = new NewsDataPool(this, handler);
		model.setType("INFO");
		model.initDefaults();
		// A full turn about the button's centre over one second, held at its end;
		// RefreshClickListener plays it on every refresh click.
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		refreshAnimation = animation;

        MessageDispatcher.getInstance().prepare();

		backButton = (Button) findViewById(R.id.back_btn);
		backLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		refreshButton = (Button) findViewById(R.id.left_btn);
		titleView = (TextView) findViewById(R.id.title_view);

		categoryScroll = (HorizontalScrollView) findViewById(R.id.stock_category_sv);
		categoryBar = (LinearLayout) findViewById(R.id.category_bar);
		viewPager = (ViewPager) findViewById(R.id.container_ViewPager);
		backButton.setOnClickListener(new BackButtonClickListener(this));
		backLayout.setOnClickListener(new BackLayoutClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		// Posted so that the hit rectangles are read after onCreate returns, because during
		// onCreate the buttons have not been laid out yet.
		handler.post(new BackButtonHitAreaTask(this));
		handler.post(new RefreshButtonHitAreaTask(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			categoryScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		titleView.setText(R.string.bottom_btn_news);

		// Tabs and pages must exist before the adapter is set, because getCount reads the size of
		// pageList.
		buildCategoryTabs();
		viewPager.setAdapter(new NewsPagerAdapter(this));

		viewPager.setOnPageChangeListener(new NewsPageChangeListener(this));
		model.setListener(new NewsDataCallback(this));

	}
	
	@Override
	protected void onDestroy() {
		// Drops the page references, clears the model and detaches the page roots before the base
		// teardown runs.
		this.pageList.clear();
		model.clear();
		this.viewPager.removeAllViews();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; the current page handles it first, and the activity
		// finishes only when that page returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!getPageAt(viewPager.getCurrentItem()).handleBack()) {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
