/*
 * An engine is driven through Android's lifecycle calls in order: created, surface created, sized,
 * visible. The test then reads the renderer's frames-per-second log line to check the rate. Last
 * it tears the engine down and checks that no render thread survives. The frames are paced by the
 * GL engine's own sleep between draws.
 */
package com.ixvavio.nuclearpower;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

/** Starts the wallpaper as Android does and lets its engine's surface drive the renderer. */
@RunWith(RobolectricTestRunner.class)
public class NuclearPowerWallpaperTest {

	@Test
	public void drawsAboutSixtyFramesASecondWhileVisible() throws Exception {
		// Log output goes to stdout; ShadowLog still keeps the entries that getLogsForTag reads.
		ShadowLog.stream = System.out;
		WallpaperService.Engine engine = Robolectric.setupService(NuclearPowerWallpaper.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);

		String fps = null;
		// It polls every 100 ms for up to 100 tries, about 10 seconds, until the first
		// frames-per-second line appears.
		for (int waited = 0; fps == null && waited < 100; waited++) {
			Thread.sleep(100);
			fps = ShadowLog.getLogsForTag("GLRenderer").stream().map(log -> log.msg)
					.filter(msg -> msg.startsWith("Frames per second: ")).findFirst().orElse(null);
		}
		Matcher frames = Pattern.compile("\\((\\d+) frames in (\\d+) ms\\)").matcher(String.valueOf(fps));
		assertTrue(fps, frames.find());
		// The rate comes from the logged counts: 300 frames in 5000 ms gives 60 a second. The
		// range of 30 to 65 allows for a slow host.
		double rate = Integer.parseInt(frames.group(1)) * 1000.0 / Integer.parseInt(frames.group(2));
		assertTrue(fps, rate > 30 && rate < 65);

		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		// onDestroy must have joined the render thread, so no thread named GLThread is left.
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("GLThread")));
	}
}
