/*
 * Item click handler for the MTradeLoginPage popup: the clicked position becomes the session's
 * account type and the label text, the popup closes, and the rows are recoloured.
 */
package com.lorsaren.bacai;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

/**
 * 选中账户类型
 */
final class AccountTypeItemClick implements AdapterView.OnItemClickListener {
	final MTradeLoginPage page;

	AccountTypeItemClick(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		page.myTradeSession.accountType = position;
		page.login_type.setText(page.mTdArray[position]);
		page.mPopupWindow.dismiss();

		int c = adapterView.getChildCount();
		// Only the children currently laid out are recoloured; the clicked one gets the highlight
		// colour and the others white.
		for (int i = 0; i < c; i++) {
			TextView v = (TextView) adapterView.getChildAt(i);
			if (v == view) {
				v.setTextColor(page.getResources().getColor(R.color.menu_background_hl));
			} else {
				v.setTextColor(Color.WHITE);
			}
		}
	}
}
