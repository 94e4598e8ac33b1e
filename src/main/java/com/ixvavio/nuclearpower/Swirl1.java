/*
 * Sprite drawn with the swirl1 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Swirl1 extends Sprite {

	public Swirl1() {
		super(R.drawable.swirl1);
	}
}
