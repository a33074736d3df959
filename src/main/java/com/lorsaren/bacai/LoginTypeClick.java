/*
 * Each click refills the popup's list from mTdArray, sets the popup to the clicked field's width
 * and drops it down below that field.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsaren.dfcf.R;

/**
 * 账户类型：在下拉框中列出 td_zhlx
 */
final class LoginTypeClick implements View.OnClickListener {
	final MTradeLoginPage page;

	LoginTypeClick(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		ListView listView = (ListView) page.mPopupWindow.getContentView().findViewById(R.id.pop_listView);
		listView.setAdapter(new ArrayAdapter<String>(page, R.layout.popup_list_item, page.mTdArray));
		page.mPopupWindow.setWidth(view.getWidth());
		page.mPopupWindow.showAsDropDown(view);
	}
}
