/*
 * Binds a HomeFramework to a click listener, so any view it is set on hands its clicks to that
 * framework's exit routine.
 */
package com.elsalix.framework;

import android.view.View;

final class ExitConfirmClickListener
  implements View.OnClickListener
{
  final HomeFramework framework;

  ExitConfirmClickListener(HomeFramework paramGroupActivity)
  {
    this.framework = paramGroupActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Any click exits the app through exitApp.
    this.framework.exitApp();
  }
}
