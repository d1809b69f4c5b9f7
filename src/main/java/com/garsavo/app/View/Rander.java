/*
 * Draws a cube made of six textured faces, animates half turns started by Cube, and maps taps to
 * face codes 1 to 6. onSurfaceCreated builds the scene, lights, textures, faces and camera and
 * stores the two rest poses; onSurfaceChanged then makes a frame buffer that fits the surface.
 * onDrawFrame and Pickint both need these objects. Each frame reads Cube's static animation state,
 * moves the cube and renders. Pickint casts a ray from the camera through the tap, lights the face
 * it hits, and a short-lived thread later hides the light and sends the face code to the
 * activity's message handler. The public methods are synchronized on the renderer, so picking on
 * the UI thread, drawing on the render thread and the light-hiding thread each take turns.
 */
package com.garsavo.app.View;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.garsavo.app.Main.MainActivity;
import com.garsavo.app.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.BitmapUtil;
import unnamed.Camera3;
import unnamed.DrawState;
import unnamed.Engine;
import unnamed.LightSource;
import unnamed.Matrix4;
import unnamed.SharedPrefs;
import unnamed.RenderTexture;
import unnamed.Scene;
import unnamed.Object3D;
import unnamed.ScreenProjector;
import unnamed.TextureStore;
import unnamed.Vector3;
import unnamed.VertexBuffer;

public class Rander implements GLSurfaceView.Renderer {

	/**
	 * The constructor casts the context to MainActivity; the activity supplies the face drawables
	 * and the messageHandler that receives face codes.
	 */
	public MainActivity mActivity = null;

	private RenderTexture frameBuffer = null;
	private Scene world = null;
	Camera3 cam = null;

	public Object3D cube = null;
	private Object3D topFace, bottomFace,
			leftFace, rightFace, frontFace, backFace;
	private LightSource sun = null;

	private LightSource touchSun = null;

	/**
	 * Replaced in onSurfaceChanged by the skin preference; a skin_type outside 0 to 3 keeps the
	 * previous value.
	 */
	private DrawState back = new DrawState(246, 129, 6);

	/**
	 * Roate applies these as offsets: touchTurn along Y, touchTurnUp along X and touchTurnRight
	 * (π, about 3.14) along Z.
	 */
	public float touchTurn = 0.8f;
	public float touchTurnUp = 0.6f;
	public float touchTurnRight = (float) Math.PI;

	/**
	 * Set in Roate: m1 is the cube's rest pose and m2 is that pose turned by π. A finished swipe
	 * snaps to whichever of the two the cube is not at.
	 */
	public Matrix4 m1,	m2;

	public boolean isRotate = false;
	/**
	 * Cube sets this to "left" or "right"; any value other than "left" turns the cube the negative
	 * way.
	 */
	public String gride = "none";

	public Rander(Context context) {
		mActivity = (MainActivity) context;
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {

		if (Cube.isStart) {
			// The angle is π·t/600, so t=300 ms gives π/2. At 570 ms the turn has reached only
			// 0.95π, so the cube then snaps to the exact pose m1 or m2 and the animation flag is
			// cleared.
			long t = System.currentTimeMillis() - Cube.startTime;

			if (t >= 570) {
				if (!isTranslation) {
					cube.setMatrix(m2);
					isTranslation = true;
				} else {
					cube.setMatrix(m1);
					isTranslation = false;
				}

				Cube.isStart = false;
			} else {
				float ti;

				if (gride == "left") {
					ti = (float) (Math.PI * ((float) t / 600f));
				} else {
					ti = (float) -(Math.PI * ((float) t / 600f));
				}

				// The saved start matrix is copied so that every frame's angle is measured from
				// the swipe start and does not build up.
				Matrix4 m = Cube.startRotationMatrix.copy();
				m.rotate(ti);
				cube.setMatrix(m);
			}
		}

		// Applies the skin colour, renders the scene and its overlay into the buffer, then
		// presents it.
		frameBuffer.applyDrawState(back);

		world.renderTo(frameBuffer);
		world.drawOverlay(frameBuffer);

		frameBuffer.render();
	}

	/**
	 * False while the cube rests at m1 and true at m2; it is toggled each time a turn completes.
	 */
	public static boolean isTranslation = false;

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int w, int h) {
		// A resize drops the old buffer before creating one at the new w×h.
		if (frameBuffer != null)
			frameBuffer.destroy();

		// The stored value is cast to Integer, and 0 is the default when the preference is absent.
		int type =  (Integer) SharedPrefs.getPreference("skinSetting", "skin_type", 0);

		if (type == 0) {
			back = new DrawState(244, 128, 5);
		} else if (type == 1) {
			back = new DrawState(108, 112, 131);
		} else if (type == 2) {
			back = new DrawState(41, 48, 155);
		} else if (type == 3) {
			back = new DrawState(48, 48, 48);
		}

		frameBuffer = new RenderTexture(gl, w, h);
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		world = new Scene();
		world.setBackground(140, 140, 160);


		sun = new LightSource(world);
		sun.setColor(190, 190, 190);
		sun.setPosition(GetPoint(0, 0, -150));
		sun.setRange(550);

		touchSun = new LightSource(world);
		touchSun.setColor(255, 255, 255);
		touchSun.setRange(50);

		// Textures must be registered first, because CreateBox looks them up by key.
		CreateTextures();

		CreateBox();

		// The camera is set up after CreateBox because it is aimed at the cube's position.
		cam = world.getCamera();
		cam.moveAlongAxis(2, 120);
		cam.lookAt(cube.getPosition());
		cam.setZoom(-0.125f);

		Vector3 sp = new Vector3();
		// All three coordinates are then overwritten, so the sun ends up at (0, 1.2, -18) wherever
		// the cube is.
		sp.set(cube.getPosition());
		sp.x = 0f;
		sp.y = 1.2f;
		sp.z = -18.0f;
		sun.setPosition(sp);

		Engine.initialize();

		// Runs after CreateBox because it offsets the cube and records the rest poses.
		Roate();
	}

	// 绕X、Y、Z轴旋转
	private void Roate() {
		// The offsets are applied before m1 is captured, so both rest poses include them;
		// resetting isTranslation means the first finished turn goes to m2.
		cube.translateY(touchTurn);
		cube.translateX(touchTurnUp);
		cube.translateZ(touchTurnRight);

		m1 = cube.getMatrix();
		m2 = m1.copy();

		m2.rotate((float) Math.PI);
		isTranslation = false;
	}

	private Vector3 GetPoint(float _x, float _y, float _z) {
		Vector3 p = new Vector3();
		p.x = _x;
		p.y = _y;
		p.z = _z;

		return p;
	}

	private void CreateTextures() {
		// The store is cleared before the six keys are filled again. Key "a" takes drawable d, "b"
		// takes a, "c" takes c, "d" takes f, "e" takes b and "f" takes e; this mapping decides
		// which picture lands on which face.
		TextureStore.getInstance().clear();

		VertexBuffer tx;

		tx = new VertexBuffer(BitmapUtil.scale(BitmapUtil.toBitmap(mActivity.getResources().getDrawable(R.drawable.d)), 128, 128));
		tx.setFiltered(false);
		TextureStore.getInstance().put("a", tx);

		tx = new VertexBuffer(BitmapUtil.scale(BitmapUtil.toBitmap(mActivity.getResources().getDrawable(R.drawable.a)), 128, 128));
		tx.setFiltered(false);
		TextureStore.getInstance().put("b", tx);

		tx = new VertexBuffer(BitmapUtil.scale(BitmapUtil.toBitmap(mActivity.getResources().getDrawable(R.drawable.c)), 128, 128));
		tx.setFiltered(false);
		TextureStore.getInstance().put("c", tx);

		tx = new VertexBuffer(BitmapUtil.scale(BitmapUtil.toBitmap(mActivity.getResources().getDrawable(R.drawable.f)), 128, 128));
		tx.setFiltered(false);
		TextureStore.getInstance().put("d", tx);

		tx = new VertexBuffer(BitmapUtil.scale(BitmapUtil.toBitmap(mActivity.getResources().getDrawable(R.drawable.b)), 128, 128));
		tx.setFiltered(false);
		TextureStore.getInstance().put("e", tx);

		tx = new VertexBuffer(BitmapUtil.scale(BitmapUtil.toBitmap(mActivity.getResources().getDrawable(R.drawable.e)), 128, 128));
		tx.setFiltered(false);
		TextureStore.getInstance().put("f", tx);
	}

	private void CreateBox() {
		// The parent object has no triangles of its own. Each face is a separate object added both
		// as its child and to the scene, so a ray pick returns the face's own id. Every face is a
		// 70-unit square at ±35 on one axis, made of two triangles along a shared diagonal, with
		// UVs 0–1 covering the whole texture.
		cube = new Object3D(0);

		/////////////////////////	正面
		frontFace = new Object3D(2);
		// Front face at z=+35 with texture "a"; the same pattern follows for top (y=+35, "b"),
		// back (z=-35, "c"), bottom (y=-35, "d"), left (x=-35, "e") and right (x=+35, "f").
		frontFace.addTriangle(
			GetPoint( -35f, -35f, 35f), 0f, 0f,
			GetPoint( 35f, -35f, 35f), 1f, 0f,
			GetPoint( -35f, 35f, 35f), 0f, 1f,
			TextureStore.getInstance().get("a")
		);
		frontFace.addTriangle(
			GetPoint( 35f, -35f, 35f), 1f, 0f,
			GetPoint( 35f, 35f, 35f), 1f, 1f,
			GetPoint( -35f, 35f, 35f), 0f, 1f,
			TextureStore.getInstance().get("a")
		);
		cube.addChild(frontFace);
		world.addObject(frontFace);
		frontFace.setRenderFlags(1);
		
		/////////////////////////	顶面
		topFace = new Object3D(2);
		topFace.addTriangle(
				GetPoint( -35f, 35f, 35f), 0f, 0f,
				GetPoint( 35f, 35f, 35f), 1f, 0f,
				GetPoint( -35f, 35f, -35f), 0f, 1f,
				TextureStore.getInstance().get("b")
		);
		topFace.addTriangle(
				GetPoint( 35f, 35f, 35f), 1f, 0f,
				GetPoint( 35f, 35f, -35f), 1f, 1f,
				GetPoint( -35f, 35f, -35f), 0f, 1f,
				TextureStore.getInstance().get("b")
		);

		cube.addChild(topFace);
		world.addObject(topFace);
		topFace.setRenderFlags(1);

		////////////////////////	后面
		 this.backFace = new Object3D(2);
		backFace.addTriangle(
				GetPoint( -35f, 35f, -35f), 0f, 0f,
				GetPoint( 35f, 35f, -35f), 1f, 0f,
				GetPoint( -35f, -35f, -35f), 0f, 1f,
				TextureStore.getInstance().get("c")
		);
		backFace.addTriangle(
				GetPoint( 35f, 35f, -35f), 1f, 0f,
				GetPoint( 35f, -35f, -35f), 1f, 1f,
				GetPoint( -35f, -35f, -35f), 0f, 1f,
				TextureStore.getInstance().get("c")
		);

		cube.addChild( backFace);
		world.addObject( backFace);
		 backFace.setRenderFlags(1);

		 ///////////////////////	底部
		bottomFace = new Object3D(2);
		bottomFace.addTriangle(
				GetPoint( -35f, -35f, -35f), 0f, 0f,
				GetPoint( 35f, -35f, -35f), 1f, 0f,
				GetPoint( -35f, -35f, 35f), 0f, 1f,
				TextureStore.getInstance().get("d")
		);
		bottomFace.addTriangle(
				GetPoint( 35f, -35f, -35f), 1f, 0f,
				GetPoint( 35f, -35f, 35f), 1f, 1f,
				GetPoint( -35f, -35f, 35f), 0f, 1f,
				TextureStore.getInstance().get("d")
		);

		cube.addChild(  bottomFace);
		world.addObject( bottomFace);
		 bottomFace.setRenderFlags(1);

		//////////////////////////	左面
		leftFace = new Object3D(2);
		leftFace.addTriangle(
				GetPoint( -35f, -35f, -35f), 0f, 0f,
				GetPoint( -35f, -35f, 35f), 1f, 0f,
				GetPoint( -35f, 35f, -35f), 0f, 1f,
				TextureStore.getInstance().get("e")
		);
		leftFace.addTriangle(
				GetPoint( -35f, -35f, 35f), 1f, 0f,
				GetPoint( -35f, 35f, 35f), 1f, 1f,
				GetPoint( -35f, 35f, -35f), 0f, 1f,
				TextureStore.getInstance().get("e")
		);
		cube.addChild(  leftFace);
		world.addObject(   leftFace);
		 leftFace.setRenderFlags(1);
		
		///////////////////////	右面
		rightFace = new Object3D(2);
		rightFace.addTriangle(
				GetPoint( 35f, -35f, 35f), 0f, 0f,
				GetPoint( 35f, -35f, -35f), 1f, 0f,
				GetPoint( 35f, 35f, 35f), 0f, 1f,
				TextureStore.getInstance().get("f")
		);
		rightFace.addTriangle(
				GetPoint( 35f, -35f, -35f), 1f, 0f,
				GetPoint( 35f, 35f, -35f), 1f, 1f,
				GetPoint( 35f, 35f, 35f), 0f, 1f,
				TextureStore.getInstance().get("f")
		);

		cube.addChild(  rightFace);
		world.addObject(  rightFace);
		 rightFace.setRenderFlags(1);
		
		cube.finishFrame();
		cube.build();

		world.addObject(cube);
		cube.setVisible(true);
		// A scale of 0.25 makes the 70-unit faces 17.5 units wide in the scene.
		cube.scale(0.25f);

		cube.setRenderFlags(1);
	}

	/**
	 * Time of the last accepted pick; hits less than 500 ms after it are ignored.
	 */
	long lastPickTime;

	public synchronized int Pickint(int _x, int _y) {
		// The tap point is unprojected into a ray direction from the camera and tested against the
		// scene out to a distance of 10000; the hit object comes from slot 1 of the result.
		Vector3 reyDir = ScreenProjector.unproject(cam, frameBuffer, _x, _y).getDirection();

		Object[] res = world.pickObject(cam.getPosition(), reyDir, 10000);
		Object3D obj = (Object3D) res[1];

		if (obj == null) {
			return -1;
		}

		// The miss check comes first, so only hits are throttled. With a pick accepted at 1000 ms,
		// a hit at 1300 ms returns -1 and a hit at 1600 ms is accepted.
		long time = System.currentTimeMillis();
		if (time - lastPickTime < 500)
			return -1;

		lastPickTime = System.currentTimeMillis();

		// 返回 3D方块的ID判断
		Log.i("3D", "picked x:" + _x + " y:" + _y + " has obj?:" + obj.getId());
		// Each face gets its own code, used both as the return value and as the message sent:
		// front 1, top 2, back 3, bottom 4, left 5, right 6. The touch light is placed at a
		// face-specific point at z=-18.
		if (obj.getId() == frontFace.getId()) {
			touchSun.reset();
			touchSun.setPosition(GetPoint(8, -6, -18));

			// 新开线程，停顿0.5秒后隐藏灯光，再延迟0.2秒发送消息给事件处理
			Thread thread = new Thread(new Runnable() {
				// The run method locks only the Runnable, so the hide step takes the renderer's
				// lock separately to stay clear of drawing and picking.
				@Override
				public synchronized void run() {
					try {
						Thread.sleep(500);
						synchronized (Rander.this) {
							touchSun.hide();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// Because this is in finally, the face code is still sent even if the
						// first sleep is interrupted.
						try {
							Thread.sleep(200);
							mActivity.messageHandler.sendEmptyMessage(1);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
			return 1;

		} else if (obj.getId() == topFace.getId()) {

			touchSun.reset();
			touchSun.setPosition(GetPoint(-0f, -5, -18));
			Thread thread = new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					try {
						Thread.sleep(500);
						synchronized (Rander.this) {
							touchSun.hide();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						try {
							Thread.sleep(200);
							mActivity.messageHandler.sendEmptyMessage(2);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
			
			return 2;
		}

		else if (obj.getId() == backFace.getId()) {
			touchSun.reset();
			touchSun.setPosition(GetPoint(6, 6, -18));
			Thread thread = new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					try {
						Thread.sleep(500);
						synchronized (Rander.this) {
							touchSun.hide();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						try {
							Thread.sleep(200);
							mActivity.messageHandler.sendEmptyMessage(3);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();

			return 3;

		} else if (obj.getId() == bottomFace.getId()) {
			touchSun.reset();
			touchSun.setPosition(GetPoint(0, 8, -18));
			Thread thread = new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					try {
						Thread.sleep(500);
						synchronized (Rander.this) {
							touchSun.hide();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						try {
							Thread.sleep(200);
							mActivity.messageHandler.sendEmptyMessage(4);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
			
			return 4;
			
		} else if (obj.getId() == leftFace.getId()) {
			touchSun.reset();
			touchSun.setPosition(GetPoint(-8, -4, -18));
			Thread thread = new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					try {
						Thread.sleep(500);
						synchronized (Rander.this) {
							touchSun.hide();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						try {
							Thread.sleep(200);
							mActivity.messageHandler.sendEmptyMessage(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
			
			return 5;
			
		} else if (obj.getId() == rightFace.getId()) {
			touchSun.reset();
			touchSun.setPosition(GetPoint(-8, 4, -18));
			Thread thread = new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					try {
						Thread.sleep(500);
						synchronized (Rander.this) {
							touchSun.hide();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						try {
							Thread.sleep(200);
							mActivity.messageHandler.sendEmptyMessage(6);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();

			return 6;
		}
		// Reached when the hit object is none of the six faces.
		return -1;
	}

	int one, two, three, four, five, six = 0;
	int first = 0;
}
