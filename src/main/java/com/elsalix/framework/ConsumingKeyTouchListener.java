package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

/**
 * Finds keys from raw screen coordinates instead of per-key click listeners.
 */
final class ConsumingKeyTouchListener
  implements View.OnTouchListener
{
  final NewStockKeyboardView keyboard;

  ConsumingKeyTouchListener(NewStockKeyboardView paramStockKeyboardView)
  {
    this.keyboard = paramStockKeyboardView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    int[] arrayOfInt = new int[2];
    paramView.getLocationOnScreen(arrayOfInt);
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN){
             NewStockKeyboardView.onKeyTouchDown();        

 }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
    {
      // On ACTION_UP, the popup closes and the key under the finger is clicked.
      View localView = this.keyboard.findKeyAt(paramMotionEvent.getRawX(), paramMotionEvent.getRawY());
      if (this.keyboard.popupWindow.isShowing())
        this.keyboard.popupWindow.dismiss();
      // only keys carry a tag
      if ((localView != null) && (localView.getTag() != null))
        this.keyboard.onClick(localView);
    }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
    {
      // On ACTION_MOVE, moving off every key dismisses the popup.
      View localView = this.keyboard.findKeyAt(paramMotionEvent.getRawX(), paramMotionEvent.getRawY());
      if (localView == null)
        this.keyboard.popupWindow.dismiss();
    }
    // Always consumes the event.
    return true;
  }
}
