/*
 * Sprite drawn with the sb2 drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Spirit2 extends Sprite {

	public Spirit2() {
		super(R.drawable.sb2);
	}
}
