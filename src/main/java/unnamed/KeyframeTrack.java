/*
 * Animates an Object3D mesh per vertex from stored frames split into sub-sequences. apply clamps a
 * time to 0 to 1 and maps it onto one sub-sequence's frame range. It then copies one frame, or
 * blends two neighbouring frames, into the mesh's coordinate and normal arrays in place. loopMode
 * 1 clamps at the sub-sequence ends while other modes wrap, and the shape is flagged for resorting
 * when its geometry changes.
 */
package unnamed;

import java.io.Serializable;


public final class KeyframeTrack implements Serializable {
		
	Frame[] frames;
    /**
     * First frame index of each sub-sequence; ends holds the matching exclusive end index.
     */
    int[] starts;

    int[] ends;
    int count;
    int interpolation;
    int loopMode;
    boolean reversed;
    boolean resetPending;
    
    boolean changed;
    /** Object3D.update applies the track's first frame when allocations are tracked and this is set. */
    boolean active;
    
    
    private transient int lastIndex;

    void apply(Object3D shape, int track, float time) {
    	changed = false;
    	// A pending reset on an enabled shape nudges an exact 0 or 1 just inside the range, then
    	// clears itself.
    	if (resetPending && shape.enabled) {
	         if (time == 0F) {
	             time = 0.0001F;
	         } else if (time == 1F) {
	             time = 0.99999F;
	         }
	         resetPending = false;
	    }

	    if(track > count) {
	        Log2.log("Sub-sequence number " + track + " doesn't exist!", 0);
	        return;
	    }
	    
	    if (time > 1F) {
	        time = 1F;
	    } else if (time < 0F) {
	        time = 0F;
	    }
	    
	    int end = ends[track];
	
	    int start = starts[track];
	    // loopMode is subtracted from the span. With start 10 and end 20, mode 0 at time 0.5 gives
	    // t = 15, and at time 1 gives 20, which wraps to frame 10. Mode 1 at time 1 gives 19, the
	    // last frame.
	    float t = time * (end - start - loopMode);

	    t += start;
	    // loop mode 1 clamps to the sub-sequence instead of wrapping
	    if (loopMode == 1) {
	        if (t >= end) {
	            t = end - 1;
	        } else if (t < start) {
	            t = start;
	        }
	    }
	
	    // The integer part picks frame a, and the remainder is the blend weight toward the next
	    // frame.
	    int a = (int) t;
	    float tt = t - a;
	    
	    switch(interpolation) {
	    	case 4: // hold the current frame
	        copyFrame(shape, a, start, end);
	        break;
	    	case 0: // linear blend between neighbouring frames
	    	blend(shape, a, tt, start, end);
	        break;
	    	default:
	        Log2.log("Unsupported interpolation mode used!", 0);
	    }
	}
    
    void blend(Object3D shape, int a, float tt, int start, int end) {
    	float ittt = 1F - tt;
    	int b = a + 1;

    	if (loopMode == 1) {
        	if (b >= end) {
            	b = end - 1;
        	} else if (b < start) {
            	b = start;
        	}
        	if (a >= end) {
            	a = end - 1;
        	} else if (a < start) {
            	a = start;
        	}
    	} else {
    	    if(b>=end) {
        	    b = start;
        	} else if(b<start) {
        	    b = end-1;
        	}
    	    if(a<end){
        	    if(a<start){
        	    	a = end-1;
        	    }
    	    } else{
        	    a = start;
        	}
    	}
    	
    	Frame mesh = shape.mesh;
    	int size = mesh.vertexCount;
    	Frame[] frames = this.frames;

    	float[] vx = mesh.x;
    	float[] vy = mesh.y;
    	float[] vz = mesh.z;
    	
    	float[] xa = frames[a].x;
    	float[] ya = frames[a].y;
    	float[] za = frames[a].z;
    	float[] xb = frames[b].x;
    	float[] yb = frames[b].y;
    	float[] zb = frames[b].z;
    	
    	float[] nx = mesh.nx;
    	float[] ny = mesh.ny;
    	float[] nz = mesh.nz;

    	float[] nxa = frames[a].nx;
    	float[] nya = frames[a].ny;
    	float[] nza = frames[a].nz;
    	float[] nxb = frames[b].nx;
    	float[] nyb = frames[b].ny;
    	float[] nzb = frames[b].nz;
    	
        // The count comes from the mesh, so every frame's arrays must hold at least that many
        // entries.
        for(int i = 0;i<size;i++) {
    	    vx[i] = (xa[i]*ittt)+(xb[i]*tt);
    	    vy[i] = (ya[i]*ittt)+(yb[i]*tt);
    	    vz[i] = (za[i]*ittt)+(zb[i]*tt);
    	    nx[i] = (nxa[i]*ittt)+(nxb[i]*tt);
    	    ny[i] = (nya[i]*ittt)+(nyb[i]*tt);
    	    nz[i] = (nza[i]*ittt)+(nzb[i]*tt);
        }
        
        shape.needsResortFlag = true;
    }

    void copyFrame(Object3D shape, int a, int start, int end) {
    	if (loopMode == 1) {
        	if (a >= end) {
            	a = end - 1;
        	} else if (a < start) {
            	a = start;
        	}
    	} else {
    		if(a<end) {
        	    if(a<start){
        	    	a = end-1;
        	    }
    		} else {
        	    a = start;
        	}
    	}
    	
    	int size = shape.mesh.vertexCount;

    	float[] vx = shape.mesh.x;
    	float[] vy = shape.mesh.y;
    	float[] vz = shape.mesh.z;
    	
    	float[] xa = frames[a].x;
    	float[] ya = frames[a].y;
    	float[] za = frames[a].z;
    	
    	float[] nx = shape.mesh.nx;
    	float[] ny = shape.mesh.ny;
    	float[] nz = shape.mesh.nz;
    	
    	float[] nxa = frames[a].nx;
    	float[] nya = frames[a].ny;
    	float[] nza = frames[a].nz;
    	
        for(int i = 0;i<size;i++) {
    	    vx[i] = xa[i];
    	    vy[i] = ya[i];
    	    vz[i] = za[i];
    	    nx[i] = nxa[i];
    	    ny[i] = nya[i];
    	    nz[i] = nza[i];
        }
        
        // lastIndex starts at zero, including after deserialization, so the first copy of any
        // other frame flags a resort.
        if (a != lastIndex) {
        	shape.needsResortFlag = true;
        	lastIndex = a;
        }
    }
}
