/*
 * GLRenderer runs against a proxy GL10 that records texture names, binds and the depth of each
 * draw, and a context whose resources log every raw resource id opened. Textures are generated in
 * load order and bound before each draw, so texture name n leads back to the nth opened drawable,
 * and each draw can be named by its drawable. The surface is created before every test; the
 * frame-stepping tests then read the renderer's animation fields directly after each frame.
 */
package com.ixvavio.nuclearpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContextWrapper;
import android.content.res.Resources;

/** The scene through GLRenderer and the real sprites, on a GL10 that records what is asked of it. */
@RunWith(RobolectricTestRunner.class)
public class GLRendererTest {

	private final List<Integer> opened = new ArrayList<>();
	private final List<Integer> drawn = new ArrayList<>();
	private int generated;
	private int bound;
	/**
	 * This is the sum of translate z values since the last identity load; rotations, scales and
	 * matrix pushes are ignored. It is a draw's depth only when the renderer translates straight
	 * after loading identity.
	 */
	private float z;

	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "glGenTextures":
					((int[]) args[1])[(Integer) args[2]] = ++generated;
					break;
				case "glBindTexture":
					bound = (Integer) args[1];
					break;
				case "glLoadIdentity":
					z = 0;
					break;
				case "glTranslatef":
					z += (Float) args[2];
					break;
				case "glDrawArrays":
					// A draw with nothing bound (name 0) would fail here with an index error,
					// because of bound - 1.
					drawn.add(opened.get(bound - 1));
					// Each draw must lie between the near and far planes (1 and 100) in front of the eye.
					assertTrue("z = " + z, z <= -1 && z >= -100);
					break;
				}
				// Every call returns null, so any GL method with a primitive return would throw on
				// unboxing; the renderer must not call one.
				return null;
			});

	/**
	 * This wraps the test application so that getResources gives a Resources built on the same
	 * assets, metrics and configuration. The only difference is that it records each raw resource
	 * id opened.
	 */
	private final GLRenderer renderer = new GLRenderer(new ContextWrapper(RuntimeEnvironment.getApplication()) {
		private final Resources base = getBaseContext().getResources();
		private final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				opened.add(id);
				return super.openRawResource(id);
			}
		};

		@Override
		public Resources getResources() {
			return resources;
		}
	});

	@Before
	public void createSurface() {
		// This loads every sprite; the frame tests then draw without any onSurfaceChanged call.
		renderer.onSurfaceCreated(gl, null);
	}

	@Test
	public void loadsEachSpriteFromItsDrawableAndDrawsAFrameInOrder() {
		// All 13 drawables are each opened once, in load order. generated being 13 shows one
		// texture name per sprite.
		assertEquals(Arrays.asList(R.drawable.bg, R.drawable.bg2, R.drawable.goku, R.drawable.glow, R.drawable.glowup,
				R.drawable.lightning1, R.drawable.lightning2, R.drawable.sb1, R.drawable.sb2, R.drawable.sb3,
				R.drawable.sparks, R.drawable.swirl1, R.drawable.swirl2), opened);
		assertEquals(13, generated);

		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onDrawFrame(gl);
		// One frame makes 18 draws of 13 drawables: bg2 and glowup twice, sparks three times,
		// swirl1 twice, the rest once.
		assertEquals(Arrays.asList(R.drawable.bg2, R.drawable.bg2, R.drawable.bg, R.drawable.sb1, R.drawable.sb2,
				R.drawable.swirl1, R.drawable.swirl2, R.drawable.sb3, R.drawable.lightning1, R.drawable.lightning2,
				R.drawable.glowup, R.drawable.glowup, R.drawable.sparks, R.drawable.sparks, R.drawable.sparks,
				R.drawable.goku, R.drawable.glow, R.drawable.swirl1), drawn);
	}

	@Test
	public void wrapsAndPingPongsStayInTheirBounds() {
		int zWraps = 0, sparksWraps = 0;
		float yTrans2Low = 0, yTrans2High = 0, zTrans8Low = 0, zTrans8High = 0;
		for (int frame = 1; frame <= 1000; frame++) {
			// These are the values before the frame; a drop after it marks a wrap back to the
			// start.
			float zTrans = renderer.zTrans, zTrans2 = renderer.zTrans2;
			renderer.onDrawFrame(gl);
			if (renderer.zTrans < zTrans) {
				zWraps++;
				assertTrue("background wraps after about 800 frames: " + frame, frame > 795 && frame < 805);
			}
			if (renderer.zTrans2 < zTrans2) {
				sparksWraps++;
			}
			// The caps allow each field one step past its wrap point before it drops back.
			assertTrue(renderer.zTrans <= 20.03f && renderer.zTrans2 <= 6.06f);
			yTrans2Low = Math.min(yTrans2Low, renderer.yTrans2);
			yTrans2High = Math.max(yTrans2High, renderer.yTrans2);
			zTrans8Low = Math.min(zTrans8Low, renderer.zTrans8);
			zTrans8High = Math.max(zTrans8High, renderer.zTrans8);
		}
		assertEquals(1, zWraps);
		// This is integer division, 8: a wrap every 121 frames gives wraps at frames 121, 242, up
		// to 968.
		assertEquals(1000 / 121, sparksWraps);
		// A ping-pong reaches its bound and passes it by one step at most.
		assertTrue(yTrans2Low < -.059f && yTrans2Low > -.091f && yTrans2High > .059f && yTrans2High < .091f);
		// zTrans8 swings between -2 and 2; a 2.2 limit allows one overshooting step of less than
		// 0.2.
		assertTrue(zTrans8Low < -2f && zTrans8Low > -2.2f && zTrans8High > 2f && zTrans8High < 2.2f);
	}

	@Test
	public void lightningFlashesBrieflyThenStaysDarkOutOfPhase() {
		List<Integer> runs1 = new ArrayList<>(), runs2 = new ArrayList<>();
		boolean lit1 = false, lit2 = false;
		for (int frame = 0; frame < 1000; frame++) {
			renderer.onDrawFrame(gl);
			// A sprite counts as lit in a frame when its field is above 0.
			lit1 = run(runs1, lit1, renderer.zTrans3 > 0);
			lit2 = run(runs2, lit2, renderer.zTrans6 > 0);
		}
		// The first lightning has flashes of 17 frames and dark gaps of 271 to 299 frames; the
		// second has gaps of 206 to 234.
		assertCycles(runs1, 5, 270, 300);
		assertCycles(runs2, 7, 205, 235);
	}

	/** Runs alternate lit, dark, lit, ...; the first run and the unfinished last one are left out. */
	private static void assertCycles(List<Integer> runs, int atLeast, int darkAbove, int darkBelow) {
		assertTrue(runs.toString(), runs.size() >= atLeast);
		// Checking starts at index 2, so runs 0 and 1 both go unchecked. Even indexes must be
		// 17-frame flashes and odd ones gaps strictly inside the bounds.
		for (int i = 2; i < runs.size() - 1; i++) {
			assertTrue(runs.toString(), i % 2 == 0 ? runs.get(i) == 17 : runs.get(i) > darkAbove && runs.get(i) < darkBelow);
		}
	}

	private static boolean run(List<Integer> runs, boolean wasLit, boolean lit) {
		// A new run starts on the first frame or when the state flips, and the current run then
		// grows by one. For example, lit, lit, dark gives [2, 1].
		if (runs.isEmpty() || wasLit != lit) {
			runs.add(0);
		}
		runs.set(runs.size() - 1, runs.get(runs.size() - 1) + 1);
		return lit;
	}
}
