/*
 * Starts JMain with CLEAR_TOP, which closes any activities above an existing JMain, then finishes
 * itself so it does not stay on screen.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 回到登录界面 JMain 的中转界面
 */
public class ViewToJMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, JMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
