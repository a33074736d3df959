/*
 * Provides an on-screen keyboard for entering stock codes, with a numeric panel and a letter panel
 * inflated from one layout and toggled so one is visible. Every leaf key gets this view as its
 * click listener; onClick dispatches first by view id and then by the button's label, editing the
 * bound EditText, switching panels, hiding, or calling the RefreshListener for search. Key presses
 * do nothing to text until bindEditText has supplied a target. showKeyboard and hideKeyboard slide
 * and fade the whole view over 150 ms.
 */
package com.elsalix.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenretor.dialogs.DebugLogger;
import com.lorsaren.dfcf.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewStockKeyboardView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private ViewGroup abcKeyboard;
	private ViewGroup keyboardRoot;
	private ViewGroup numKeyboard;
	PopupWindow popupWindow;
	/**
	 * Filled by bindKeys with tagged letter keys only; findKeyAt searches it.
	 */
	private List keyTouchViews;
	private TextView popupText;
	private ImageView popupImage;
	private EditText targetEditText;
	private RefreshListener searchListener;
	/**
	 * Read only by bindKeys, which runs from the constructor, so its value at construction decides
	 * whether touch listeners are attached.
	 */
	private boolean keyTouchEnabled = false;

	public NewStockKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public NewStockKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initViews(context);
	}

	public static void onKeyTouchDown() {
	}

	/**
	 * Both panels are bound recursively; the 20x20 px popup is not focusable, so showing it does
	 * not take focus from the edit field.
	 */
	private void initViews(Context context) {
		this.keyTouchViews = new ArrayList();
		LayoutInflater localLayoutInflater = LayoutInflater.from(context);
		this.keyboardRoot = ((ViewGroup) localLayoutInflater.inflate(R.layout.new_keyboard, this, true));
		this.numKeyboard = ((ViewGroup) this.keyboardRoot.findViewById(R.id.new_keyboard_num));
		this.abcKeyboard = ((ViewGroup) this.keyboardRoot.findViewById(R.id.new_keyboard_abc));
		bindKeys(this.numKeyboard, false);
		bindKeys(this.abcKeyboard, true);
		View localView = localLayoutInflater.inflate(R.layout.abc_keyboard_popkey, null);
		this.popupText = ((TextView) localView.findViewById(R.id.pop_text));
		this.popupImage = ((ImageView) localView.findViewById(R.id.pop_text_image));
		this.popupWindow = new PopupWindow(localView, 20, 20);
		this.popupWindow.setFocusable(false);
		this.popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Walks the view tree depth-first; nested groups are descended into and every leaf gets this
	 * view as click listener. On the letter panel, when keyTouchEnabled is set, tagged keys also
	 * get ConsumingKeyTouchListener and are recorded in keyTouchViews, and untagged keys get
	 * PassThroughKeyTouchListener.
	 */
	private void bindKeys(ViewGroup group, boolean isAbcKeyboard) {
		int i = group.getChildCount();
		for (int j = 0;; j++) {
			if (j >= i)
				return;
			View localView = group.getChildAt(j);
			if ((localView instanceof ViewGroup)) {
				bindKeys((ViewGroup) localView, isAbcKeyboard);
			} else {
				if ((isAbcKeyboard) && (localView.getTag() != null) && (this.keyTouchEnabled)) {
					this.keyTouchViews.add(localView);
					localView.setOnTouchListener(new ConsumingKeyTouchListener(this));
				}
				if ((isAbcKeyboard) && (localView.getTag() == null) && (this.keyTouchEnabled)) {
					localView.setOnTouchListener(new PassThroughKeyTouchListener(this));
				}
				localView.setOnClickListener(this);
			}
		}
	}

	/**
	 * Returns the first recorded key whose on-screen bounds strictly contain the raw point, or
	 * null. For a key at screen (100, 500) sized 60x80, the point (130, 540) matches but (100,
	 * 540) does not, since edges are excluded.
	 */
	public final View findKeyAt(float x, float y) {
		if (this.keyTouchViews != null) {
			for (Iterator iterator = this.keyTouchViews.iterator(); iterator.hasNext();) {
				View localView = (View) iterator.next();
				int[] arrayOfInt = new int[2];
				localView.getLocationOnScreen(arrayOfInt);
				if ((x > arrayOfInt[0]) && (x < arrayOfInt[0] + localView.getWidth())
						&& (y > arrayOfInt[1])
						&& (y < arrayOfInt[1] + localView.getHeight())) {
					this.popupWindow.isShowing();
					return localView;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		Button localButton;
		int i;

		if ((view instanceof Button)) {
			localButton = (Button) view;
		} else {
			DebugLogger.logger.log("onClick():永远不会执行到这里。");
			return;
		}

		// Keys with none of these ids fall to default, which appends the key's tag as text.
		switch (view.getId()) {
		case R.id.num_keyboard_btn:
			this.numKeyboard.setVisibility(View.VISIBLE);
			this.abcKeyboard.setVisibility(View.GONE);
			break;
		case R.id.num_back:
			if (this.targetEditText != null) {
				if (this.targetEditText.getText().toString().length() > 0) {
					// Removes the single character before the selection end: with text 600 and the
					// cursor at 3, delete(2, 3) leaves 60.
					i = this.targetEditText.getSelectionEnd();
					// nothing to delete when the cursor is at the start
					if (i > 0) {
						this.targetEditText.getText().delete(i - 1, i);
					}
				}
			}
			break;
		case R.id.num_del:
			if (this.targetEditText != null) {
				if (this.targetEditText.getText().toString().length() > 0) {
					// Clears the whole field; an already empty field is left untouched.
					this.targetEditText.setText(null);
				}
			}
			break;
		case R.id.space_btn:
			if (this.targetEditText != null) {
				this.targetEditText.append(" ");
			}
			break;
		case R.id.num_search:
			if (searchListener != null) {
				searchListener.refresh();
			}
			break;
		case R.id.num_gone:
			hideKeyboard();
			break;
		case R.id.num_abc:
			this.numKeyboard.setVisibility(View.GONE);
			this.abcKeyboard.setVisibility(View.VISIBLE);
			break;
		default:
			// A tag whose string form is non-empty is appended, so a key tagged A adds A to the
			// field.
			if (view.getTag() != null && !"".equals("" + view.getTag()))
				if (targetEditText != null)
					targetEditText.append(((Button) view).getTag().toString());
		}

		// The label is checked after the id dispatch, so any button labelled abc, 123 or search
		// switches panels or searches whatever its id.
		String str = localButton.getText().toString();

		if (str.equals("abc")) {
			this.numKeyboard.setVisibility(View.GONE);
			this.abcKeyboard.setVisibility(View.VISIBLE);
		} else if (str.equals("search")) {
			if (searchListener != null) {
				searchListener.refresh();
			}
		} else if (str.equals("123")) {
			this.numKeyboard.setVisibility(View.VISIBLE);
			this.abcKeyboard.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches KeyboardShowTouchListener to the field; passing null clears the target without
	 * removing a listener from the previous field.
	 */
	public final void bindEditText(EditText editText) {
		this.targetEditText = editText;
		if (this.targetEditText != null)
			this.targetEditText.setOnTouchListener(new KeyboardShowTouchListener(this));
		return;
	}

	public final void setSearchListener(RefreshListener listener) {
		this.searchListener = listener;
	}

	/**
	 * Does nothing when already shown; the view rises from its own height below its position to
	 * its place while fading in.
	 */
	public final void showKeyboard() {
		if (!isShown()) {
			setVisibility(View.VISIBLE);
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, getHeight(), 0.0F);
			AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			AnimationSet localAnimationSet = new AnimationSet(true);
			localAnimationSet.addAnimation(localTranslateAnimation);
			localAnimationSet.addAnimation(localAlphaAnimation);
			localAnimationSet.setDuration(150L);
			startAnimation(localAnimationSet);
		}
	}

	/**
	 * Visibility is not changed here; whatever happens after the slide down and fade out is left
	 * to KeyboardAnimationListener.
	 */
	public final void hideKeyboard() {
		if (isShown()) {
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, getHeight());
			AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			AnimationSet localAnimationSet = new AnimationSet(true);
			localAnimationSet.addAnimation(localTranslateAnimation);
			localAnimationSet.addAnimation(localAlphaAnimation);
			localAnimationSet.setDuration(150L);
			localAnimationSet.setAnimationListener(new KeyboardAnimationListener(this));
			startAnimation(localAnimationSet);
		}
	}

	/**
	 * Returning true consumes every touch that reaches the keyboard background, so it does not
	 * pass to views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
