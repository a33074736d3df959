/*
 * Stand-in for the TwoWayGridView grid of the com.jess.ui library, which no registry serves.
 * Only the members the app calls: a(ListAdapter) sets the adapter, a(x) sets the tap callback.
 */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

public class TwoWayGridView extends GridView {
    private x callback;
    private final GestureDetector detector;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.a();
                }
                return false;
            }
        });
    }

    public void a(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void a(x callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
