/*
 * Sprite drawn with the lightning1 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Lightning1 extends Sprite {

	public Lightning1() {
		super(R.drawable.lightning1);
	}
}
