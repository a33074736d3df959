/*
 * A pull-to-refresh container whose second child is a ListView. On the first layout the header's
 * top margin is set to minus its height, which hides it, and the view starts listening to the
 * list's touches. onTouch tracks whether the list is at its top and moves the header by half the
 * drag. On release it hands off to HeaderScrollTask or HideHeaderTask. refreshHeader redraws the
 * status text, arrow, spinner and age only when the state has changed.
 */
package com.elsalix.view;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsalix.framework.RefreshListener;
import com.lorsaren.dfcf.R;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	/**
	 * onTouch chooses 0 or 1 by whether the header's top margin is above 0; 2 blocks dragging.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	static final int STATUS_REFRESHING = 2;
	static final int STATUS_REFRESH_FINISHED = 3;
	ViewGroup.MarginLayoutParams headerParams;
	View header;
	/**
	 * The top margin that hides the header fully, for example -120 for a 120 px header.
	 */
	int hiddenMargin;
	private boolean inited;
	int state;
	private int lastState;
	private boolean atTop;
	private SharedPreferences prefs;
	RefreshListener refreshListener;
	private String updateKey;
	private long lastUpdateTime;
	private TextView updateTimeText;
	private TextView statusText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private ListView listView;
	private float downRawY;
	private int touchSlop;

	static void sleepBriefly() {
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Guarded by inited, so a later layout cannot reset a margin the user has pulled.
		if (changed && !inited) {
			hiddenMargin = -header.getHeight();
			headerParams = (ViewGroup.MarginLayoutParams) header
					.getLayoutParams();
			headerParams.topMargin = hiddenMargin;
			header.setLayoutParams(headerParams);
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			inited = true;
		}
	}
	final void refreshHeader() {
		// lastState is updated by onTouch only after this call, so repeated moves in one state
		// skip the redraw.
		if (lastState != state) {
			if (state == STATUS_PULL_TO_REFRESH) {
				statusText.setText("下拉刷新");
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (state == STATUS_RELEASE_TO_REFRESH) {
				statusText.setText("松开刷新");
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (state == STATUS_REFRESHING) {
				statusText.setText("正在刷新...");
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
			} else if (state == STATUS_REFRESH_FINISHED) {
				arrowImage.clearAnimation();
			}
			// -1 means no time was ever stored under "updated_at" plus updateKey.
			lastUpdateTime = prefs.getLong("updated_at" + updateKey, -1);
			long currentTime = System.currentTimeMillis();
			long timePassed = currentTime - lastUpdateTime;
			long timeIntoFormat;
			String updateAtValue;
			// Age buckets use integer division: 90,000 ms gives 1 minute and 7,200,000 ms gives 2
			// hours. A month counts as 30 days and a year as 360. A stored time in the future
			// gives a negative age, which shows time_error.
			if (lastUpdateTime == -1) {
				updateAtValue = getResources().getString(R.string.not_updated_yet);
			} else if (timePassed < 0) {
				updateAtValue = getResources().getString(R.string.time_error);
			} else if (timePassed < 60 * 1000) {
				updateAtValue = getResources().getString(R.string.updated_just_now);
			} else if (timePassed < 60 * 60 * 1000) {
				timeIntoFormat = timePassed / 1000 / 60;
				updateAtValue = timeIntoFormat + "分钟";
				updateAtValue = String.format(getResources().getString(R.string.updated_at), updateAtValue);
			} else if (timePassed < 24 * 60 * 60 * 1000) {
				timeIntoFormat = timePassed / 1000 / 60 / 60;
				updateAtValue = timeIntoFormat + "小时";
				updateAtValue = String.format(getResources().getString(R.string.updated_at), updateAtValue);
			} else if (timePassed < 30*24 * 60 * 60 * 1000L) {
				timeIntoFormat = timePassed / 1000 / 60 / 60/24;
				updateAtValue = timeIntoFormat + "天";
				updateAtValue = String.format(getResources().getString(R.string.updated_at), updateAtValue);
			} else if (timePassed <30* 12*24 * 60 * 60 * 1000L) {
				timeIntoFormat = timePassed / 1000 / 60 / 60/24/30;
				updateAtValue = timeIntoFormat + "个月";
				updateAtValue = String.format(getResources().getString(R.string.updated_at), updateAtValue);
			} else {
				timeIntoFormat = timePassed / 1000 / 60 / 60/24/12/30;
				updateAtValue = timeIntoFormat + "年";
				updateAtValue = String.format(getResources().getString(R.string.updated_at), updateAtValue);
			}
			updateTimeText.setText(updateAtValue);
		}
	}
	private void rotateArrow() {
		// Pull turns the arrow from 180 to 360 degrees and release from 0 to 180, about its
		// center; the end angle is held.
		float from = 0, to = 0;
		float pivotX = arrowImage.getWidth() / 2f;
		float pivotY = arrowImage.getHeight() / 2f;
		if (state == STATUS_PULL_TO_REFRESH) {
			from = 180;
			to = 360;
		} else if (state == STATUS_RELEASE_TO_REFRESH) {
			from = 0;
			to = 180;
		}
		RotateAnimation animation = new RotateAnimation(from, to, pivotX, pivotY);
		animation.setDuration(200);
		animation.setFillAfter(true);
		arrowImage.startAnimation(animation);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// At the top means position 0 is first and its top edge is 0, or the list is empty; once
		// the list scrolls away, the header snaps back to hidden.
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			int firstVisiblePos = listView.getFirstVisiblePosition();
			if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
				// Reset only on entering the top, so a drag that scrolls the list up to the top
				// measures its pull from there.
				if (!atTop) {
					downRawY = event.getRawY();
				}
				atTop = true;
			} else {
				if (headerParams.topMargin != hiddenMargin) {
					headerParams.topMargin = hiddenMargin;
					header.setLayoutParams(headerParams);
				}
				atTop = false;
			}
		} else {
			atTop = true;
		}
		if (!atTop) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up with the header hidden, or moving less than touchSlop, leaves the event
			// to the list.
			int distance = (int) (event.getRawY() - downRawY);
			if (distance <= 0 && headerParams.topMargin <= hiddenMargin) {
				return false;
			}
			if (distance < touchSlop) {
				return false;
			}
			// During a refresh the header ignores drags.
			if (state != STATUS_REFRESHING) {
				if (headerParams.topMargin > 0) {
					state = STATUS_RELEASE_TO_REFRESH;
				} else {
					state = STATUS_PULL_TO_REFRESH;
				}
				// The state above comes from the previous margin. With hiddenMargin -120, a 300 px
				// drag sets the margin to 30, so the next move selects release.
				headerParams.topMargin = (distance / 2) + hiddenMargin;
				header.setLayoutParams(headerParams);
			}
			break;
		// Up, cancel and other actions start HeaderScrollTask after a full pull, or HideHeaderTask
		// after a partial one.
		default:
			if (state == STATUS_RELEASE_TO_REFRESH) {
				new HeaderScrollTask(this).execute();
			} else if (state == STATUS_PULL_TO_REFRESH) {
				new HideHeaderTask(this).execute();
			}
			break;
		}
		// In the pull states the list's press and focus are cleared and the event is consumed, so
		// list items don't react to the drag.
		if (state == STATUS_PULL_TO_REFRESH || state == STATUS_RELEASE_TO_REFRESH) {
			refreshHeader();
			listView.setPressed(false);
			listView.setFocusable(false);
			listView.setFocusableInTouchMode(false);
			lastState = state;
			return true;
		}
		return false;
	}

	protected RefreshableView() {
		super(null);
	}

}
