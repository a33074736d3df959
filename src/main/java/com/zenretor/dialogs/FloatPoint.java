/*
 * Mutable pair of float coordinates, used by FloatRect.contains for hit tests.
 */
package com.zenretor.dialogs;

public final class FloatPoint {
	public float x = 0;
	public float y = 0;
	
	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
