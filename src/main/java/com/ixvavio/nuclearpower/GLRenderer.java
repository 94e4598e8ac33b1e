/*
 * Renders a layered, animated 2D scene for an OpenGL live wallpaper using fixed-function OpenGL ES
 * 1.0 calls. onSurfaceCreated loads the texture of every sprite object and sets blending and
 * alpha-test state, onSurfaceChanged sets a perspective projection for the current size, and
 * onDrawFrame runs once per frame. Each frame first steps a set of counter fields that act as
 * looping or ping-pong animation parameters, then draws the sprites at z = -10 in a fixed
 * back-to-front order, and finally advances rotation angles and the FPS log. All animation state
 * lives in fields and moves a fixed amount per frame, so motion speed follows the frame rate
 * rather than elapsed time.
 */
package com.ixvavio.nuclearpower;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLU;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

class GLRenderer implements GLWallpaperService.Renderer {
	private static final String TAG = "GLRenderer";

	/**
	 * Passed to each sprite's loadGLTexture in onSurfaceCreated.
	 */
	private final Context context;

	/**
	 * Sprite objects; each receives its texture in onSurfaceCreated and is drawn one or more times
	 * per frame in onDrawFrame.
	 */
	private Background1 background1 = new Background1();
	private Background2 background2 = new Background2();
	private Goku goku = new Goku();
	private Glow1 glow1 = new Glow1();
	private Glow2 glow2 = new Glow2();
	private Lightning1 lightning1 = new Lightning1();
	private Lightning2 lightning2 = new Lightning2();
	private Sparks sparks = new Sparks();
	private Spirit1 spirit1 = new Spirit1();
	private Spirit2 spirit2 = new Spirit2();
	private Spirit3 spirit3 = new Spirit3();
	private Swirl1 swirl1 = new Swirl1();
	private Swirl2 swirl2 = new Swirl2();


	/**
	 * Rotation angles in degrees, changed at the end of each frame: rquad falls by 0.605, rquad2
	 * rises by 1.2 and rquad3 rises by 3.0.
	 */
	private float rquad;
	private float rquad2;
	private float rquad3;

	private long startTime;
	/**
	 * Start of the current FPS window and the number of frames drawn since then.
	 */
	private long fpsStartTime;
	private long numFrames;

	private float xOffset;
	
	/**
	 * Each xTrans/yTrans/zTrans field is an animation parameter stepped in onDrawFrame; for the
	 * ping-pong ones its paired Dir field is 1 while rising and 0 while falling.
	 */
	float zTrans = 0;
	int zDir = 1;
	
	float zTrans2 = 0;
	int zDir2 = 1;
	
	float zTrans3 = 0;
	int zDir3 = 1;	
	
	float zTrans5 = 0;
	int zDir5 = 1;	

	float zTrans6 = 0;
	int zDir6 = 1;	
	
	float zTrans7 = 0;
	int zDir7 = 1;
	
	float zTrans8 = 0;
	int zDir8 = 1;	
	/**
	 * Extra amount added to rquad's 0.6 degree step each frame.
	 */
	float zDelta = .005f;
	
	float yTrans = 0;
	int yDir = 1;	
	
	float yTrans2 = 0;
	int yDir2 = 1;	
	
	float yTrans3 = 0;
	int yDir3 = 1;	
	
	float yTrans4 = 0;
	int yDir4 = 1;	
	
	float xTrans = 0;
	int xDir = 1;	
	
	GLRenderer(Context context) {
		this.context = context;
		this.background1 = new Background1();
		this.background2 = new Background2();
		this.goku = new Goku();
		this.glow1 = new Glow1();
		this.glow2 = new Glow2();
		this.lightning1 = new Lightning1();
		this.lightning2 = new Lightning2();
		this.sparks = new Sparks();
		this.spirit1 = new Spirit1();
		this.spirit2 = new Spirit2();
		this.spirit3 = new Spirit3();
		this.swirl1 = new Swirl1();
		this.swirl2 = new Swirl2();
	}

	/**
	 * Textures need a live GL context, so they are loaded here and again each time the surface is
	 * recreated.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		background1.loadGLTexture(gl, this.context);
		background2.loadGLTexture(gl, this.context);
		goku.loadGLTexture(gl, this.context);
		glow1.loadGLTexture(gl, this.context);
		glow2.loadGLTexture(gl, this.context);
		lightning1.loadGLTexture(gl, this.context);
		lightning2.loadGLTexture(gl, this.context);
		spirit1.loadGLTexture(gl, this.context);
		spirit2.loadGLTexture(gl, this.context);
		spirit3.loadGLTexture(gl, this.context);
		sparks.loadGLTexture(gl, this.context);
		swirl1.loadGLTexture(gl, this.context);
		swirl2.loadGLTexture(gl, this.context);
		
		this.startTime = System.currentTimeMillis();
		this.fpsStartTime = this.startTime;
		this.numFrames = 0;

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glDepthFunc(GL10.GL_LEQUAL);

		gl.glClearColor(0, 0, 0, 1);

		gl.glEnableClientState(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_DEPTH_BUFFER_BIT);

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// Alpha test drops fully transparent texels; GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects
		// premultiplied-alpha colour, so glows and sparks add light over the layers beneath them.
		GLES10.glEnable(GLES10.GL_ALPHA_TEST);
        GLES10.glAlphaFunc(GLES10.GL_GREATER, 0.0f);
        gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// Example: a 1080x1920 portrait surface gives a ratio of 0.5625; a zero height would make
		// the ratio non-finite.
		float ratio = (float) width / height;
		// Near 1 and far 100 enclose every sprite, since all of them are translated to z = -10.
		GLU.gluPerspective(gl, 80.0f, ratio, 1.0f, 100.0f);
	}
	
	
	/**
	 * Sprites are drawn back to front with depth testing switched off around each one, so draw
	 * order alone decides which layer covers which.
	 */
	public void onDrawFrame(GL10 gl) {
		if ((zDir3==1) && (zTrans3<3.5f)) zTrans3 += 2.5f; else zTrans5 += .0003;
		if ((zDir5==1) && (zTrans5<.08f)) zTrans5 += .0048f; else { zDir5 = 0; zTrans3 = 0; }
		if ((zDir5==0) && (zTrans5>-.005f)) zTrans5 += -.0003f; else zDir5 = 1;
		
		// Same cycle for lightning2: zTrans6 steps by 3.75, and zTrans7 climbs .0036 per frame to
		// .06 and then falls back to -.005 as the timer.
		if ((zDir6==1) && (zTrans6<3.5f)) zTrans6 += 3.75f; else zTrans7 += .0003;
		if ((zDir7==1) && (zTrans7<.06f)) zTrans7 += .0036f; else { zDir7 = 0; zTrans6 = 0; }
		if ((zDir7==0) && (zTrans7>-.005f)) zTrans7 += -.0003f; else zDir7 = 1;
		
		

		// zTrans wraps after 800 frames of .025 steps, back to 0.
		if ((zDir==1) && (zTrans<20f)) zTrans += .025f; else zTrans = 0;
		// zTrans2 wraps after 120 frames of .05 steps, which equals the 6-unit spacing of the
		// spark copies.
		if ((zDir2==1) && (zTrans2<6f)) zTrans2 += .05f; else zTrans2 = 0;
		if ((yDir==1) && (yTrans<.35f)) yTrans += .01f; else yTrans = 0;
		// In each ping-pong pair, when the value passes its top the first line sets Dir to 0 and
		// the second line already steps it down in the same frame; yTrans2 shakes in .03 steps
		// between about -.06 and .06.
		if ((yDir2==1) && (yTrans2<.06f)) yTrans2 += .03f; else yDir2 = 0;
		if ((yDir2==0) && (yTrans2>-.06f)) yTrans2 += -.03f; else yDir2 = 1;
		if ((xDir==1) && (xTrans<.001f)) xTrans += .0004f; else xDir = 0;
		if ((xDir==0) && (xTrans>-.01f)) xTrans += -.0004f; else xDir = 1;
		// zTrans8 swings between about -2 and 2 in .12 steps (about 34 frames per sweep), pulsing
		// the scale of spirit2 (7 ± 2) and glow1 (6 ± 2).
		if ((zDir8==1) && (zTrans8<2f)) zTrans8 += .12f; else zDir8 = 0;
		if ((zDir8==0) && (zTrans8>-2f)) zTrans8 += -.12f; else zDir8 = 1;
	
		// yTrans3 rises .005 and falls .01 within about ±.03, and yTrans4 sways ±.025 in .007
		// steps; together they wobble background1.
		if ((yDir3==1) && (yTrans3<.03f)) yTrans3 += .005f; else yDir3 = 0;
		if ((yDir3==0) && (yTrans3>-.03f)) yTrans3 += -.01f; else yDir3 = 1;
		
		if ((yDir4==1) && (yTrans4<.025f)) yTrans4 += .007f; else yDir4 = 0;
		if ((yDir4==0) && (yTrans4>-.025f)) yTrans4 += -.007f; else yDir4 = 1;

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Two background2 copies sit 20 units apart; when zTrans wraps from 20 to 0 the second
		// copy is exactly where the first started, so the scroll loops without a jump.
		gl.glTranslatef(0+zTrans, 1.8f	, -10.0f);
		gl.glScalef(10.0f, 5.0f, 1.0f);
		this.background2.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(-20+zTrans, 1.8f	, -10.0f);
		gl.glScalef(10.0f, 5.0f, 1.0f);
		this.background2.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, -2.6f, -10.0f);
		gl.glTranslatef(yTrans4, yTrans3, 0);
		gl.glScalef(20.75f, 10.0f, 1.0f);
		this.background1.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, 2.5f	, -10.0f);
		// spirit1 turns with rquad and spirit2 against it, so the two layers counter-rotate.
		gl.glRotatef(rquad, 0, 0, 1);
		gl.glScalef(6.2f, 6.2f, 1.0f);
		this.spirit1.draw(gl);		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();		
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, 2.5f	, -10.0f);
		gl.glRotatef(-rquad, 0, 0, 1);
		gl.glScalef(7.0f+zTrans8, 7.0f+zTrans8, 1.0f);
		this.spirit2.draw(gl);		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();	
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, 2.5f	, -10.0f);
		// Tilts swirl1 about the diagonal (1,1,0) axis and then spins it in-plane; swirl2 below
		// uses the opposite signs.
		gl.glRotatef(-rquad2, 1, 1, 0);
		gl.glRotatef(-rquad3, 0, 0, 1);
		gl.glScalef(6.0f, 6.0f, 1.0f);
		this.swirl1.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();	
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, 2.5f	, -10.0f);
		gl.glRotatef(rquad, 1, 1, 0);
		gl.glRotatef(rquad3, 0, 0, 1);
		gl.glScalef(6.0f, 6.0f, 1.0f);
		this.swirl2.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();	
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, 2.5f	, -10.0f);
		gl.glRotatef(-rquad, 0, 0, 1);
		gl.glScalef(6.0f, 6.0f, 1.0f);
		this.spirit3.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();	
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// The same zTrans3 lowers the bolt and sets its scale, so at zTrans3 = 0 the scale is zero
		// and nothing visible is drawn.
		gl.glTranslatef(0.0f, 5.5f-zTrans3, -10.0f);
		gl.glTranslatef(yTrans2, yTrans2, 0);
		gl.glScalef(0.0f+zTrans3, 0.0f+zTrans3, 1.0f);
		this.lightning1.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, 5.5f-zTrans6, -10.0f);
		gl.glTranslatef(yTrans2, yTrans2, 0);
		gl.glScalef(0.0f+zTrans6, 0.0f+zTrans6, 1.0f);
		this.lightning2.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Two glow2 copies 15 units apart rise at twice zTrans, 40 units per 800-frame cycle.
		gl.glTranslatef(0.0f, 0+zTrans+zTrans, -10.0f);
		gl.glScalef(7.5f, 7.5f, 1.0f);
		this.glow2.draw(gl);		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, -15+zTrans+zTrans, -10.0f);
		gl.glScalef(7.5f, 7.5f, 1.0f);
		this.glow2.draw(gl);		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Spark layers at 3, -3 and -9 all rise with zTrans2; the first is scaled larger than the
		// other two.
		gl.glTranslatef(0.0f, 3.0f+zTrans2, -10.0f);
		gl.glScalef(18.0f, 12.0f, 1.0f);
		this.sparks.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, -3.0f+zTrans2, -10.0f);
		gl.glScalef(4.5f, 3.0f, 1.0f);
		this.sparks.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, -9.0f+zTrans2, -10.0f);
		gl.glScalef(4.5f, 3.0f, 1.0f);
		this.sparks.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Drawn after the backdrop effects but before glow1 and the last swirl, so those two
		// overlay it.
		gl.glTranslatef(0.0f, -2f, -10.0f);
		gl.glScalef(1.2f, 1.2f, 1.0f);
		this.goku.draw(gl);	
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glTranslatef(0.0f, 2.5f	, -10.0f);
		gl.glRotatef(-rquad, 0, 0, 1);
		gl.glScalef(6.0f+zTrans8, 6.0f+zTrans8, 1.0f);
		this.glow1.draw(gl);		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		gl.glLoadIdentity();
		// A second, unrotated swirl1 bobs vertically with zTrans5 on top of everything else.
		gl.glTranslatef(0.0f, 0.0f+zTrans5, -10.0f);
		gl.glScalef(1.0f, 1.0f, 1.0f);
		this.swirl1.draw(gl);
		gl.glPopMatrix();
		



		this.rquad -= 0.6f + zDelta;
		this.rquad2 -= -1.2f;
		this.rquad3 -= -3.0f;

		// Some debug to see how much performance we get
		this.numFrames++;
		long delta = System.currentTimeMillis() - this.fpsStartTime;
		if (delta > 5000) {
			// Example: 300 frames over 5010 ms logs about 59.9 fps; the window then restarts.
			float fps = this.numFrames * 1000.0f / delta;
			Log.d(TAG, "Frames per second: " + fps + " (" + this.numFrames
					+ " frames in " + delta + " ms)");
			this.fpsStartTime = System.currentTimeMillis();
			this.numFrames = 0;
		}
	}


	public void release() {
	}

	public void setParallax(float f) {
		// Stores twice the negated offset, e.g. 0.25 becomes -0.5.
		this.xOffset = -f - f;
	}
}
