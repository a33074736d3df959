/*
 * Redraws the group page's container when it is posted to the page's handler.
 */
package com.elsalix.news.f10;

final class InvalidateTask implements Runnable {
	final NewsPageInGroup group;

	InvalidateTask(NewsPageInGroup group) {
		this.group = group;
	}
	@Override
	public final void run() {
		group.container.invalidate();
	}
}
