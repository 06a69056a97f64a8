/*
 * One region of a sprite sheet, in texture coordinates: the u range left..right and the v range
 * top..bottom.
 */
package com.syrotra.particles;

public class Sprite {
	public double left;
	public double right;
	public double top;
	public double bottom;
	
	public Sprite(double left, double right, double top, double bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
