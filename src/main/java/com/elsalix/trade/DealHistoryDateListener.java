/*
 * Dialog button handler that copies the date picked in the deal-history page's time picker into a
 * text view.
 */
package com.elsalix.trade;

import android.content.DialogInterface;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DealHistoryDateListener implements DialogInterface.OnClickListener {
  final TradeDealHistoryPage page;
  private final TextView dateView;

  DealHistoryDateListener(TradeDealHistoryPage page, TextView dateView) {
    this.page = page;
    this.dateView = dateView;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // Parsing and formatting use the same yyyy-MM-dd pattern, so the picker's string is always
    // shown in that one fixed form.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date date = null;
    try {
      date = sdf.parse(page.timePicker.getDateString());
    } catch (ParseException localParseException) {
      localParseException.printStackTrace();
    }
    String str = sdf.format(date);
    dateView.setText(str);
  }
}
