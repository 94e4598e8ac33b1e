/*
 * Sprite drawn with the lightning2 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Lightning2 extends Sprite {

	public Lightning2() {
		super(R.drawable.lightning2);
	}
}
