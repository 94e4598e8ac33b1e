/*
 * Sprite drawn with the sb1 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Spirit1 extends Sprite {

	public Spirit1() {
		super(R.drawable.sb1);
	}
}
