/*
 * Sprite drawn with the swirl2 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Swirl2 extends Sprite {

	public Swirl2() {
		super(R.drawable.swirl2);
	}
}
