/*
 * Click listener that dismisses the HomeFramework's exitDialog when its view is tapped, using the
 * framework it was built with.
 */
package com.elsalix.framework;

import android.view.View;

final class DismissDialogClickListener
  implements View.OnClickListener
{
  final HomeFramework framework;

  DismissDialogClickListener(HomeFramework paramGroupActivity)
  {
    this.framework = paramGroupActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.framework.exitDialog.dismiss();
  }
}
