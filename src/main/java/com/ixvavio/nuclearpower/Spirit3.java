/*
 * Sprite drawn with the sb3 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Spirit3 extends Sprite {

	public Spirit3() {
		super(R.drawable.sb3);
	}
}
