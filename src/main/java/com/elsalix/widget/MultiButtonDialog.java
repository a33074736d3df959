/*
 * Alert dialog built from a custom layout with a title, content text, a list view and three
 * buttons (confirm, cancel and ok). Callers set up the buttons by index or through setOkListener.
 * The constructor inflates the layout, looks up its views and fixes a 300 dp width. The layout
 * becomes the dialog's content only in show, so callers can fill the public view fields before
 * showing. Clicks on the content text go to CallClickListener, which acts only after enableCall
 * has set canCall.
 */
package com.elsalix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

public final class MultiButtonDialog extends AlertDialog {
    private FrameLayout.LayoutParams layoutParams;

    private View dialogView;

    public Button confirmButton;

    public Button cancelButton;

    public Button okButton;

    private TextView titleView;

    public TextView contentView;

    public ListView listView;

	boolean canCall = false;

    public MultiButtonDialog(Context context) {
        super(context);
        final Window window = getWindow();
        // requestFeature must run before any content is added. Here it runs in the constructor,
        // before show installs the view.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its size comes from layoutParams passed in
        // show rather than from the XML root.
        this.dialogView =
                inflater.inflate(R.layout.alert_dialog_view, null);

        int width = 300;

        final float widthDp = width;
        // Converts 300 dp to pixels using the screen density. At density 2.0 this gives 600 px,
        // which is truncated to an int below.
        final float widthPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                widthDp, context.getResources().getDisplayMetrics());
        width = (int) widthPx;

        this.layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.confirmButton = (Button) this.dialogView.findViewById(R.id.confirm_btn);
        this.cancelButton = (Button) this.dialogView.findViewById(R.id.cancel_btn);
        this.okButton = (Button) this.dialogView.findViewById(R.id.ok_btn);

        this.titleView = (TextView) this.dialogView.findViewById(R.id.title_view);
        this.contentView = (TextView) this.dialogView.findViewById(
                R.id.content_view);
        this.listView = (ListView) this.dialogView.findViewById(R.id.listview);

		this.contentView.setOnClickListener(
                new CallClickListener(this, context));
    }

	public final void enableCall() {
		canCall = true;
    }

    // which: 0 = confirm, 1 = cancel, 2 = ok
    public final void configureButton(int which,
                                CharSequence text, View.OnClickListener listener) {
        // A null or empty text keeps the button's current label, and a null listener keeps its
        // current handler, so either can be changed alone. Any index outside 0 to 2 is ignored.
        switch (which) {
            case 0:
                if ((text != null) && !"".equals(text.toString())) {
                    this.confirmButton.setText(text);
                }
                if (listener != null) {
                    this.confirmButton.setOnClickListener(listener);
                }
                break;
            case 1:
                if ((text != null) && !"".equals(text.toString())) {
                    this.cancelButton.setText(text);
                }
                if (listener != null) {
                    this.cancelButton.setOnClickListener(listener);
                }
                break;
            case 2:
                if ((text != null) && !"".equals(text.toString())) {
                    this.okButton.setText(text);
                }
                if (listener != null) {
                    this.okButton.setOnClickListener(listener);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the callback in OkClickListener so the callback receives this dialog. A null callback
     * leaves the ok button's current listener in place.
     */
    public final void setOkListener(DialogCallback listener) {
        if (listener != null) {
			this.okButton.setOnClickListener(
					new OkClickListener(this, listener));
        }
    }

    public final void setTitleText(String text) {
        this.titleView.setText(text);
    }

    public final void setContentText(String text) {
        this.contentView.setText(text);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window show the soft keyboard for
        // editable content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public final void show() {
        super.show();
        // Content is set after super.show(), so each show installs dialogView again at the fixed
        // width.
        setContentView(this.dialogView, this.layoutParams);
    }
}
