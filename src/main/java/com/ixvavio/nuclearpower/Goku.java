/*
 * Sprite drawn with the goku drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Goku extends Sprite {

	public Goku() {
		super(R.drawable.goku);
	}
}
