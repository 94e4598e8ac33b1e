/*
 * Sprite drawn with the glow drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Glow1 extends Sprite {

	public Glow1() {
		super(R.drawable.glow);
	}
}
