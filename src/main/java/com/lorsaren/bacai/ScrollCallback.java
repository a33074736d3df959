/*
 * One-method callback that receives an int page after scrolling.
 */
package com.lorsaren.bacai;

public interface ScrollCallback {
	void onScrolled(int page);
}
