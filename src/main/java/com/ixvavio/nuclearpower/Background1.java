/*
 * Sprite drawn with the bg drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Background1 extends Sprite {

	public Background1() {
		super(R.drawable.bg);
	}
}
