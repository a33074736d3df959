package com.lorsaren.bacai;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

/**
 * 图标加文字的横向按钮
 */

public class MyImageButton extends LinearLayout {
	/** The icon. */
	private ImageView mIcon;

	/** The label. */
	private TextView mLabel;


	/**
	 * Instantiates a new image button.
	 *
	 * @param context the context
	 * @param resourceId the resource id
	 * @param label the label resource id
	 */
	public MyImageButton(Context context, int resourceId, int label) {
		// The icon is added before the label, so the icon sits left of the text.
		super(context);
		initViews(context);
		mLabel.setText(label);
		setIcon(resourceId);
	}

	/**
	 * Instantiates a new image button.
	 *
	 * @param context the context
	 * @param attributeSet the attribute set
	 */
	public MyImageButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		int resourceIdDefault = R.drawable.ic_072;
		int id = android.R.color.black;
		initViews(context);
		// Without src the icon falls back to ic_072, and without textColor the text falls back to
		// black.
		int resourceId = attributeSet.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "src",
				resourceIdDefault);

		String label = attributeSet.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		id = attributeSet.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "textColor",
				id);
		mLabel.setText("上山打老虎");
		// id must name a color resource, since it is passed to getColor.
		mLabel.setTextColor(getResources().getColor(id));
		// This replaces the placeholder text. It is null when the text attribute is absent.
		mLabel.setText(label);
		setIcon(resourceId);
		requestLayout();

	}

	/**
	 * 
	 * @param resourceId
	 */
	private void setIcon(int resourceId) {
		mIcon.setImageResource(resourceId);
	}

	/**
	 * Inits the views.
	 *
	 * @param context the context
	 */
	private void initViews(Context context) {
		mIcon = new ImageView(context);
		mLabel = new TextView(context);
		mIcon.setPadding(0, 0, 0, 0);
		mLabel.setTextColor(Color.BLACK);
		mLabel.setPadding(0, 0, 0, 0);

		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.warnbottom);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		
		addView(mIcon);   
		addView(mLabel);
	}

	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public final String getLabel() {
		return mLabel.getText().toString();
	}

}
