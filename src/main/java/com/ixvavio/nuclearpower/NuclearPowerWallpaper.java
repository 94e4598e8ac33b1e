/*
 * Gives each engine its own renderer and registers it with the GL engine at construction. The home
 * screen's horizontal offset goes to the renderer as parallax, and the renderer is released after
 * the base engine shuts down.
 */
package com.ixvavio.nuclearpower;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/** The live wallpaper service: each engine draws the scene of its own GLRenderer. */
public class NuclearPowerWallpaper extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new NuclearPowerEngine();
	}

	class NuclearPowerEngine extends GLEngine {
		private final GLRenderer renderer = new GLRenderer(NuclearPowerWallpaper.this);

		NuclearPowerEngine() {
			setRenderer(renderer);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			// Only xOffset is used: Android gives it as a fraction from 0 to 1 across the home
			// screens. The steps and pixel offsets are ignored.
			renderer.setParallax(xOffset);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			renderer.release();
		}
	}
}
