package com.elsalix.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenretor.dialogs.AppConfig;
import com.lorsaren.dfcf.R;

final class ServiceCallClickListener implements View.OnClickListener{
	final StockDetailPage page;
	ServiceCallClickListener(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		// Opens the dialer with the service number filled in, when calling is enabled ("1") in the
		// configuration. Any failure, such as having no dialer app, is swallowed silently.
		try{
			if(!"1".equals(AppConfig.callEnabled)) return;
			Uri uri = Uri.parse("tel:"+this.page.getResources().getString(R.string.service_number));
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			this.page.startActivity(intent);
    	}catch(Exception e){
    	}
	}
}
