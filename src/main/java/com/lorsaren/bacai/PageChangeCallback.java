/*
 * One-method callback that receives an int page when a page changes.
 */
package com.lorsaren.bacai;

public interface PageChangeCallback {
	void onPageChanged(int page);
}
