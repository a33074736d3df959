/*
 * Mutable float rectangle whose edges may be stored in either order. contains, getWidth and
 * getHeight accept swapped edges, and normalize reorders them in place.
 */
package com.zenretor.dialogs;

public final class FloatRect {
	public float left = 0;
	public float top = 0;
	public float right = 0;
	public float bottom = 0;
	
	public FloatRect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public FloatRect(FloatRect rect) {
		left = rect.left;
		top = rect.top;
		right = rect.right;
		bottom = rect.bottom;
	}
	
	/**
	 * Tests against the min and max of each axis, inclusive, so edges count as inside; for
	 * example, with left 10 and right 0, any x from 0 through 10 passes.
	 */
	public final boolean contains(FloatPoint point) {
		float rl = Math.min(left, right);
		float rr = Math.max(left, right);
		if (point.x < rl || point.x > rr) {
			return false;
		}
		float rt = Math.min(top, bottom);
		float rb = Math.max(top, bottom);
		if (point.y < rt || point.y > rb) {
			return false;
		}
		return true;
	}
	
	public final void setBounds(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;		
	}

	public final float getHeight() {
		return Math.abs(bottom - top);
	}

	public final float getWidth() {
		return Math.abs(right - left);
	}

	/**
	 * Swaps edges so that left <= right and top <= bottom; width and height are unchanged.
	 */
	public final void normalize() {
		if (right < left) {
			float tmp = left;
			left = right;
			right = tmp;
		}
		if (bottom < top) {
			float tmp = top;
			top = bottom;
			bottom = tmp;
		}
	}

}
