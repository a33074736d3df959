/*
 * Text page whose body is the about_text string, filled with the app's version name from the
 * package manager.
 */
package com.elsalix.setting;

import android.content.pm.PackageManager;

import com.lorsaren.dfcf.R;

public class AboutActivity extends TextPageActivity {
	@Override
	protected int getTitleId() {
		return R.string.about_title;
	}

	@Override
	protected CharSequence getText() {
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// If the package lookup fails or versionName is null, the text is built with an empty
		// version.
		return getString(R.string.about_text, version == null ? "" : version);
	}
}
