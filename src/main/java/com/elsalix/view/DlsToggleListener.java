package com.elsalix.view;

import android.view.View;

/**
 * Toggles DLSActivity between brokerLayout and detailLayout. After each click exactly one of them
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
      if ((this.activity.brokerLayout.getVisibility() == View.VISIBLE))
      {
        this.activity.brokerLayout.setVisibility(View.GONE);
        this.activity.detailLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        this.activity.brokerLayout.setVisibility(View.VISIBLE);
        this.activity.detailLayout.setVisibility(View.GONE);
      }
    }
}
