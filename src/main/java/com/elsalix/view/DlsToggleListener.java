package com.elsalix.view;

import android.view.View;

/**
 * Toggles DLSActivity between detailLayout and afterLayout. After each click exactly one of them
 * is visible.
 */
final class DlsToggleListener implements View.OnClickListener
{
    final DLSActivity activity;

    DlsToggleListener(DLSActivity a)
    {
        this.activity = a;
    }
    
    public final void onClick(View v)
    {
      if ((this.activity.detailLayout.getVisibility() == View.VISIBLE))
      {
        this.activity.detailLayout.setVisibility(View.GONE);
        this.activity.afterLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        this.activity.detailLayout.setVisibility(View.VISIBLE);
        this.activity.afterLayout.setVisibility(View.GONE);
      }
    }
}
