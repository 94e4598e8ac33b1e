/*
 * loadGLTexture must run on the GL thread after the surface's context exists and before draw,
 * because draw binds the texture name that loading fills in. Each instance builds its vertex and
 * texture coordinate buffers once, and keeps its texture name in a one-slot array that
 * glGenTextures writes.
 */
package com.ixvavio.nuclearpower;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

/**
 * A quad from -1 to 1 in x and y at z 0, textured with one drawable and drawn as a triangle strip.
 * Each sprite of GLRenderer extends it with its drawable; GLRenderer sets the transform before a draw
 * and keeps the vertex array enabled.
 */
public class Sprite {

	/**
	 * The corners come in strip order: bottom-left, bottom-right, top-left, top-right. The strip's
	 * triangles (0,1,2) and (1,2,3) then cover the square.
	 */
	private static final float[] VERTICES = { -1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0 };
	// Bitmap rows run top down, so the quad's bottom edge takes the texture's last row (t = 1).
	private static final float[] TEXTURE = { 0, 1, 1, 1, 0, 0, 1, 0 };

	private final int drawable;
	/**
	 * glGenTextures writes the name into slot 0; until loadGLTexture runs it is 0, and draw would
	 * bind GL's default texture.
	 */
	private final int[] textures = new int[1];
	private final FloatBuffer vertexBuffer = buffer(VERTICES);
	private final FloatBuffer textureBuffer = buffer(TEXTURE);

	protected Sprite(int drawable) {
		this.drawable = drawable;
	}

	private static FloatBuffer buffer(float[] values) {
		// GL reads client arrays from native memory, so the buffer is direct and in native byte
		// order. Each float takes 4 bytes, so the 12 vertex floats use 48 bytes.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// put leaves the position at the end; rewinding to 0 makes GL read from the first value.
		buffer.put(values).position(0);
		return buffer;
	}

	/** Decodes the drawable without density scaling and hands it to GL as this sprite's texture. */
	public void loadGLTexture(GL10 gl, Context context) {
		Bitmap bitmap;
		InputStream is = context.getResources().openRawResource(drawable);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		// Textures belong to the GL context, so a new context needs this run again, and each call
		// generates a fresh name.
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// Linear filtering when shrinking and when enlarging; this min filter needs no mipmaps,
		// and none are uploaded.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// GL has its own copy of the pixels once texImage2D returns, so the bitmap can be freed at
		// once.
		bitmap.recycle();
	}

	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// The texture coordinate array is enabled on every draw and never disabled here, so it
		// stays on for whatever is drawn next.
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// 12 floats at 3 per vertex gives 4 vertices, which make the strip's two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, VERTICES.length / 3);
	}
}
