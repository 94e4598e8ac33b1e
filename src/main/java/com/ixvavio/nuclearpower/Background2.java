/*
 * Sprite drawn with the bg2 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Background2 extends Sprite {

	public Background2() {
		super(R.drawable.bg2);
	}
}
