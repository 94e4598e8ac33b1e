/*
 * Stand-in for the third-party GLWallpaperService library, which no package registry serves: only
 * the members that this project calls. It does the library's real work of driving a renderer from a
 * wallpaper engine's surface on a render thread of its own, but it touches no EGL (EGL can't be had
 * here) and hands the renderer a stand-in GL10 that draws nothing: each call answers with the
 * default of its return type.
 */
package net.rbgrn.android.glwallpaperservice;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer extends GLSurfaceView.Renderer {
	}

	private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
			});

	/** Stands in for the display's refresh: about 60 frames a second. */
	private static final long FRAME_MILLIS = 16;

	public class GLEngine extends Engine {
		private Renderer renderer;
		// Guarded by this engine. The engine keeps its own visibility, and the thread runs while it
		// is the engine's current one.
		private Thread thread;
		private boolean visible;
		private boolean sized;
		private boolean resized;
		private int width;
		private int height;

		/**
		 * This stub only stores the renderer and starts its thread in onSurfaceCreated; the
		 * library's setRenderer starts the render thread itself.
		 */
		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			synchronized (this) {
				thread = new Thread(this::render, "GLThread");
				thread.start();
			}
		}

		@Override
		public synchronized void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			this.width = width;
			this.height = height;
			sized = resized = true;
			notifyAll();
		}

		@Override
		public synchronized void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			notifyAll();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			stop();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			stop();
			super.onDestroy();
		}

		private void stop() {
			Thread stopped;
			synchronized (this) {
				stopped = thread;
				thread = null;
				sized = false;
				notifyAll();
			}
			if (stopped != null) {
				try {
					stopped.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		private void render() {
			renderer.onSurfaceCreated(NO_GL, null);
			try {
				while (true) {
					boolean resize, draw;
					int w, h;
					synchronized (this) {
						// Paused while hidden, until the surface changes or the thread is stopped.
						while (thread == Thread.currentThread() && !resized && !(visible && sized)) {
							wait();
						}
						if (thread != Thread.currentThread()) {
							return;
						}
						resize = resized;
						resized = false;
						draw = visible && sized;
						w = width;
						h = height;
					}
					if (resize) {
						renderer.onSurfaceChanged(NO_GL, w, h);
					}
					if (draw) {
						renderer.onDrawFrame(NO_GL);
						Thread.sleep(FRAME_MILLIS);
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
