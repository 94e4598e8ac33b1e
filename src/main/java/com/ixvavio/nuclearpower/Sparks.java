/*
 * Sprite drawn with the sparks drawable; it adds no behaviour.
 */
package com.ixvavio.nuclearpower;

public class Sparks extends Sprite {

	public Sparks() {
		super(R.drawable.sparks);
	}
}
