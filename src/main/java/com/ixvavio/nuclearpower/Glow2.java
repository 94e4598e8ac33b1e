/*
 * Sprite drawn with the glowup drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Glow2 extends Sprite {

	public Glow2() {
		super(R.drawable.glowup);
	}
}
