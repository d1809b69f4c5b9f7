/*
 * Extends GLSurfaceView to show a cube drawn by a Rander and turn touch gestures into either a tap
 * pick or a half-turn swipe animation. The constructor asks EGL for a config with a 16-bit depth
 * buffer and then installs the renderer. ACTION_DOWN clears the swipe flag, each ACTION_MOVE can
 * mark a swipe and start an animation, and ACTION_UP picks only if no swipe happened. The static
 * start time, start matrix and isStart flag are written here on the UI thread and read by
 * Rander.onDrawFrame on the render thread.
 */
package com.garsavo.app.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

import unnamed.Matrix4;

@SuppressLint("ClickableViewAccessibility")
public class Cube extends GLSurfaceView {
	/**
	 * 触碰x轴坐标
	 */
	private float xpos = -1;

	/**
	 * Set when the current gesture moved far enough to count as a swipe.
	 */
	private boolean swiped = false;

	public static long downTime, startTime, moveTime, rotatedTime;
	Rander mRander;
	/**
	 * Volatile because the UI thread sets it and the render thread clears it once the 570 ms
	 * animation ends; while it is true, new swipes cannot restart the turn.
	 */
	public static volatile boolean isStart = false;
	/**
	 * Cube pose captured when a swipe starts; each frame copies it and applies the elapsed angle,
	 * so the turn never accumulates.
	 */
	public static Matrix4 startRotationMatrix = new Matrix4();

	Context context;

	public Cube(Context context, AttributeSet set) {
		super(context);

		this.context = context;

		// Requests only one matching config and returns whatever EGL put in the first slot.
		setEGLConfigChooser(new EGLConfigChooser() {
			@Override
			public EGLConfig chooseConfig(EGL10 egl, javax.microedition.khronos.egl.EGLDisplay display) {
				int[] cfgAttrs = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };

				int[] nconfigs = new int[1];
				EGLConfig[] configs = new EGLConfig[1];

				egl.eglChooseConfig(display, cfgAttrs, configs, 1, nconfigs);
				return configs[0];
			}
		});
		mRander = new Rander(context);
		setRenderer(mRander);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {


		// Returning true here is what keeps the MOVE and UP events for this gesture coming to this
		// view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downTime = System.currentTimeMillis();
			xpos = event.getX();
			event.getY();
			mRander.isRotate = false;
			swiped = false;

			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 添加点击事件,返回 -1,表示没有点击在3D方块之上。
			if (!swiped) {
				// A tap that was never a swipe is ray-picked at its screen point; the face code
				// returned is ignored here.
				mRander.Pickint((int) event.getX(), (int) event.getY());
			}

			mRander.isRotate = false;
			xpos = -1;

			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			mRander.isRotate = true;
			float xd = event.getX() - xpos;
			// The distance is from the previous event, not from the down point, so a swipe needs a
			// single jump over 30 px: moving from x=100 to x=140 gives 40, which marks a swipe and
			// selects "right".
			if (Math.abs(xd) > 30) {
				swiped = true;
			}
			event.getY();
			xpos = event.getX();
			event.getY();

			// A second swipe during a running turn still marks the gesture as swiped, but it
			// starts nothing.
			if (!isStart) {
				if (xd > 30) {
					mRander.gride = "right";
					startRotationMatrix = mRander.cube.getMatrix();

					startTime = System.currentTimeMillis();

					isStart = true;
				} else if (xd < -30) {
					mRander.gride = "left";
					startRotationMatrix = mRander.cube.getMatrix();

					startTime = System.currentTimeMillis();
					isStart = true;
				}
			}

			setEnabled(false);
			clearFocus();

			return true;
		}

		// Any other action waits 15 ms and is then given to the default GLSurfaceView handling.
		try {
			Thread.sleep(15);
		} catch (Exception e) {
		}

		return super.onTouchEvent(event);
	}
}
