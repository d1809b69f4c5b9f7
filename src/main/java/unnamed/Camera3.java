/*
 * Keeps a camera's position, orientation matrix and zoom, and turns a window size into view half
 * extents and pixel scales. lookAt builds an orientation that faces a target, and moveAlongAxis
 * steps along one of that matrix's columns. The package-private size and scale fields hold
 * whatever updateViewport last computed from the zoom and the Config aspect settings.
 */
package unnamed;

import java.io.Serializable;

public class Camera3 implements Serializable {
	protected float posX;
	protected float posY;
	protected float posZ;
	protected Matrix4 orientation = new Matrix4();
	
	protected Matrix4 lookMatrix = null;
	
	private int flags = 0;	
	private float[] matrixBuffer = new float[16];
	
	private Matrix4 tempMatrixA = new Matrix4();
	private Matrix4 tempMatrixB = new Matrix4();
	
	float perspectiveBias = 0f;
	private float zoom = Config.defaultZoom;
	
	private float fixedHeight = -1.0f;

	
	float scaleX = 1;
	float scaleY = 1;
	
	float halfWidth = 1;
	float halfHeight = 1;
	
	/** Moves the vertical view window by a fraction of its half height; 0 keeps it centred. */
	float yShift = 0f;
	
	private float minZoom = 0.5f;
	private float maxZoom = 1.5f;

	/**
	 * Example with the default zoom 1.25 on an 800 by 480 window with keepAspect and no fixed
	 * height: halfWidth is 0.625, halfHeight is 0.375, and both scales come out at 640 pixels per
	 * unit.
	 */
	void updateViewport(int width, int height) {
		
		final float zoom = (this.zoom/2f);
		if(Config.keepAspect && fixedHeight == -1.0f) {
			halfWidth = zoom;
			halfHeight = zoom * ((float)height/(float)width);
		} else {
			halfWidth = zoom;
			halfHeight = zoom;
			if(fixedHeight != -1.0f) {
				halfHeight = fixedHeight/2f;
			}
		}
		
		scaleX = width/(halfWidth*2);
		scaleY = height/(halfHeight*2);
		
		if(!Config.useFixedAspect) {
			halfWidth/=Config.pixelScale;
			halfHeight/=Config.pixelScale;
		}
	}
	
	public Vector3 getPosition() {
		return Vector3.create(posX, posY, posZ);
	}
	
	public Vector3 fillPosition(Vector3 out) {
		out.set(posX,posY,posZ);
		return out;
	}
	
	/**
	 * Clamps into minZoom to maxZoom, so 2 becomes 1.5 and 0.1 becomes 0.5. The view only changes
	 * on the next updateViewport.
	 */
	public void setZoom(float value) {
		if(value>maxZoom) {
			value = maxZoom;
		} else if(value<minZoom) {
			value = minZoom;
		}
		this.zoom = value;
	}

	public float getZoom() {
		return zoom;
	}
	
	public float getFixedHeight() {
		return fixedHeight;
	}

	public void lookAt(Vector3 target) {
		if(lookMatrix==null) {
			lookMatrix = new Matrix4();
		}
		float locX,locY,locZ;
		locX = target.x-posX;
		locY = target.y-posY;
		locZ = target.z-posZ;
		
		// keep the direction from being exactly parallel to the up vector
		if(locX == 0 && locZ == 0) {
			locX += 1e-20f;
		}
				
		float length = (float)Math.sqrt(locX*locX + locY*locY + locZ*locZ);
		if(length != 0) {
			locX /= length;
			locY /= length;
			locZ /= length;
		}
		Matrix4 matrix = lookMatrix;
	    lookMatrix.setIdentity();
	    float[][] m = matrix.mat;
		
		float lx, ly, lz, ux, uy, uz, sx, sy, sz;
		
	    ux = 0F;
	    uy = 1F;
	    uz = 0F;
	    m[0][1] = ux;
	    m[1][1] = uy;
	    m[2][1] = uz;
	    m[0][2] = locX;
	    m[1][2] = locY;
	    m[2][2] = locZ;
	    
	    // Column 2 holds the unit direction. The side vector is up cross direction and the
	    // corrected up is direction cross side, and each is normalised unless its length is zero.
	    sx = uy*locZ - locY*uz;
	    sy = uz*locX - ux*locZ;
	    sz = ux*locY - uy*locX;
	    length = (float)Math.sqrt(sx*sx + sy*sy + sz*sz);
	    if(length != 0) {
		    sx /= length;
		    sy /= length;
		    sz /= length;
	    }
	    lx = locY*sz - locZ*sy;
	    ly = locZ*sx - locX*sz;
	    lz = locX*sy - locY*sx;
	    
	    length = (float)Math.sqrt(lx*lx + ly*ly + lz*lz);
	    if(length != 0) {
		    lx /= length;
		    ly /= length;
		    lz /= length;
	    }
	    m[0][0] = sx;
	    m[1][0] = sy;
	    m[2][0] = sz;
	    m[0][1] = lx;
	    m[1][1] = ly;
	    m[2][1] = lz;

	    matrix.orthonormalize();
		orientation.setTo(matrix);
	}
	
	

	/**
	 * The parameter shadows the orientation field. Odd codes move forward and even codes move
	 * backward: 1 and 2 use column 2, 3 and 4 use column 1, 5 and 6 use column 0.
	 */
	public void moveAlongAxis(int orientation, float amount) {
		final Matrix4 o = this.orientation;
		amount *= (orientation&1) == 1?1:-1;
	    int of = 2-(((orientation+1)/2)-1);
	    posX += o.mat[0][of]*amount;
	    posY += o.mat[1][of]*amount;
	    posZ += o.mat[2][of]*amount;
	}
	
	public Matrix4 getOrientation() {
		return orientation;
	}
	
	/**
	 * Pushes z by the bias times its magnitude, so a bias of 0.1 turns -10 into -9. A zero bias
	 * returns z unchanged.
	 */
	float applyBias(float z) {
		return z+(perspectiveBias*Math.abs(z));
	}
}
