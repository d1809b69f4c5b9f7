/*
 * Owns a Renderer sized to a width and height, along with the meshes and visibility listeners tied
 * to it. Each render call advances frameTick unless paused. Construction gives each instance an id
 * from a static counter and records whether a GL context was supplied. destroy unregisters
 * listeners, removes meshes, disposes the renderer and leaves the renderer field null.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;


public class RenderTexture implements Serializable {	
	transient Renderer renderer = null;
	transient boolean paused = false;
	transient VertexBuffer vertexBuffer = null;
	transient long frameTick = 0;
	
	private transient ArrayList<VisibilityListener> visibilityListeners = new ArrayList<VisibilityListener>(2);
	private transient ArrayList<Mesh> meshes = new ArrayList<Mesh>(1);;	
	private Long uid = null;
	private int state = 0;
	private static long nextId = 0;
	static int instanceCount = 0;
	boolean ready = false;
	int handleA = -1;
	int handleB = -1;
	private DrawState drawState = new DrawState();
	int pixelCount;
	int width;
	int height;
	float centerX;
	float centerY;

	public RenderTexture(GL10 gl, int width, int height) {
		super();
		uid = nextId++;
		ready = true;
		pixelCount = width * height;
		this.width = width; 
		this.height = height;
		this.centerX = this.width/2f;
		this.centerY = this.height/2f;
		
		// A failure creating or initialising the renderer is logged and swallowed, so construction
		// still finishes and state is still set from gl.
		try {
			instanceCount = 0;
			
			state = 0;
			
			this.renderer = new Renderer();
			renderer.init(gl, this.width, this.height);
			
		} catch (Exception e) {
			Log2.log(e, 0);
		}
		
		// instanceCount is static, so it holds 1 or 2 for the most recently built instance.
		if(gl!=null) {
			state=1;
			instanceCount = 1;
		} else {
			state=2;
			instanceCount = 2;
		}
	}
	
	public Long getUid() {
		return uid;
	}
	
	public void removeMesh(Mesh mesh) {
		meshes.remove(mesh);
		renderer.removeMesh(mesh);
	}
	
	public void removeAllMeshes() {
		// Walks backwards because removeMesh drops each entry from this same list.
		for(int i = meshes.size()-1;i>=0;i--) {
			this.removeMesh(meshes.get(i));
		}
	}
	
	public void destroy() {
		pruneListeners();
		unregisterListeners();
		removeAllMeshes();
		if(renderer!=null) {
			renderer.dispose();
			renderer = null;
		}
	}
		
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void applyDrawState(DrawState state) {
		this.renderer.setDrawState(state);
	}
	
	public void render() {
		this.tick();
		this.renderer.draw();
	}
	
	private void tick() {
		if(!paused) {
			this.frameTick++;
		}
	}
	
	final void addVisibilityListener(VisibilityListener listener) {
		pruneListeners();
		if(!visibilityListeners.contains(listener)) {
			visibilityListeners.add(listener);
		}
	}
	
	private void pruneListeners() {
		// The list is transient, so it is null after deserialization and is recreated here.
		if(visibilityListeners==null) {
			visibilityListeners = new ArrayList<VisibilityListener>(2);
		}
		// Removed listeners are gathered first and deleted afterwards so the index loop is not
		// disturbed.
		ArrayList<VisibilityListener> del = null;
		for(int i=0;i<visibilityListeners.size();i++) {
			VisibilityListener vl = visibilityListeners.get(i);
			if(vl.removed) {
				if(del==null) {
					del = new ArrayList<VisibilityListener>();	
				}
				del.add(vl);
			}
		}
		if(del!=null) {
			for(int i=0;i<del.size();i++) {
				visibilityListeners.remove(del.get(i));
			}
		}
	}
	
	private void unregisterListeners() {
		// An exception from any listener ends the loop, leaving the later listeners registered,
		// and is only logged.
		try {
			for(int i=0;i<visibilityListeners.size();i++) {
				visibilityListeners.get(i).unregister(this);
			}
		} catch (Exception e) {
			Log2.log("Couldn't unregister visibility list!", 1);
		}
	}
	
	@Override
	protected void finalize() {
		pruneListeners();
		unregisterListeners();
	}
}
