/*
 * Runnable that closes the HomeFramework's menuPopup when run, checking isShowing first so an
 * already closed popup is left alone.
 */
package com.elsalix.framework;

final class DismissPopupRunnable
  implements Runnable
{
  final HomeFramework framework;

  DismissPopupRunnable(HomeFramework paramGroupActivity)
  {
    this.framework = paramGroupActivity;
  }

  @Override
  public final void run()
  {
    if (this.framework.menuPopup.isShowing())
      this.framework.menuPopup.dismiss();
  }
}
