/*
 * Converts a point at a distance from centre (cx, cy) along an angle in degrees into x and y,
 * stored in the private fields.
 */
package unnamed;

public class PolarPoint {


	private float x=0;
	private float y=0;


	public void computePoint (float cx,float cy,float distance,float angle){
		//弧度=(PI*a)/180
    	float d=(float)(angle*Math.PI/180); 
    	// Each quadrant reduces the angle to its acute offset from the horizontal axis and sets
    	// the signs by hand; angle 120 gives d of 60 degrees, so x = cx - 0.5 * distance and y =
    	// cy + 0.866 * distance.
    	if(angle<90){    		//1
    		this.x = cx+distance*(float)Math.cos(d);
    		this.y = cy+distance*(float)Math.sin(d);
    	}else if(angle==90){
    		this.x=cx;
    		this.y=cy+distance;
    	}else if(angle>90&&angle<180){		//2
    		d=(float)((180-angle)*Math.PI/180);
    		this.x = cx-distance*(float)Math.cos(d);
    		this.y = cy+distance*(float)Math.sin(d);
    	}else if(angle==180){
    		this.x=cx-distance;
    		this.y=cy;
    	}else if(angle>180&&angle<270){		//3
    		d=(float)((angle-180)*Math.PI/180);
    		this.x = cx-distance*(float)Math.cos(d);
    		this.y = cy-distance*(float)Math.sin(d);
    	}else if(angle==270){
    		this.x=cx;
    		this.y=cy-distance;
    	}else{		//4
    		d=(float)((360-angle)*Math.PI/180);
    		this.x = cx+distance*(float)Math.cos(d);
    		this.y = cy-distance*(float)Math.sin(d);
    	}
    }


}
