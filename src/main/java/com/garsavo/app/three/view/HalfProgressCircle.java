/*
 * Draws a progress gauge as a 260-degree ring of max small wedges. Wedges below progress are
 * coloured by a saturation blend from startColor to endColor, and the rest use a grey track
 * colour. computeLayout derives the centre, radius and touch band from the view size on every
 * measure and size change. onDraw then covers the inner ends of the wedges with a filled circle,
 * so only a ring shows. setProgress and setMax clamp their values and redraw. A colour scheme
 * picks the two end colours; scheme 5 builds them from components that setStartRgb and setEndRgb
 * must have stored first.
 */
package com.garsavo.app.three.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PolarPoint2;

public class HalfProgressCircle extends View {

	// Center of the view
	protected float centerX;

	protected float centerY;

	protected float radius;

	// Length of the ring, also used as the touch tolerance
	protected float arcLength;

	// Bounding box computed from the layout
	private RectF arcBounds;

	// Divisor applied to the ring length when sizing the bounds
	private float aspect;

	// Paint for drawing the arc segments
	private Paint paint;

	protected int max;

	protected int progress;

	private float ratio;
	
	private int startColor;
	
	private int endColor;
	
	private int trackColor;
	
	private int colorScheme;
	
	
	private int startRed;
	
	private int startBlue;
	
	private int startGreen;
	
	
	private int endRed;
	
	private int endBlue;
	
	private int endGreen;

	public HalfProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same defaults as the commonlibrary half circle: a 0..100 percent scale, 0.15 ring ratio,
		// markers a fifth of the ring, colour scheme 0 and a grey track.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		arcBounds = new RectF();
		ratio = 0.15f;
		aspect = 5;
		max = 100;
		progress = 0;
		applyColorScheme(0);
		trackColor = Color.parseColor("#ffd5d5d5");
		paint.setColor(startColor);
	}
	
	// Compute geometry and layout
	private void computeLayout(int w, int h) {

		// Canvas dimensions
		centerX = w / 2f;
		centerY = h / 2f;
		int layoutSize = Math.min(w, h) / 2;

		// Full circle units (arcs, baseline)
		float length = (float) (((float) layoutSize) *1.5 * ratio+60);
		// With a 400 by 400 view, layoutSize is 200, length is 200*1.5*0.15+60 = 105, arcs is
		// 3*105/5 = 63 and radius is 200-52.5+30 = 177.5.
		float arcs = 3 *length / aspect;

		// Circle unit geometry
		radius = layoutSize - length / 2f + 30;

		arcBounds.set(-arcs/4, -length / 4f, arcs / 4, length/4f);
		arcLength = length;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// When width exceeds height, the two specs are passed swapped; otherwise the width spec is
		// used for both, making the view square by its width.
		if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec
				.getSize(heightMeasureSpec)) {
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
		// getWidth and getHeight still hold the last layout's size here, so onSizeChanged
		// recomputes the geometry with the new size.
		computeLayout(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		computeLayout(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rectF = new RectF(centerX - radius + 10,centerY - radius + 10,centerX + radius - 10,centerY + radius - 10);
		Paint bg=new Paint();
		bg.setAntiAlias(true);

		
		PolarPoint2 poinit = new PolarPoint2();	
		float dpTemp=140;
		for (int i = 0; i < max/2; i++) {
			// This uses integer arithmetic: with max 100, (260-100)/100 is 1. Each first-half step
			// is then 1+1.7 = 2.7 degrees and each second-half step 2.5, giving 135 plus 125, a
			// 260-degree sweep starting at 140 degrees.
			float sectorLength=(260-max)/max;
			if (i < progress) {
				float term = (float)i/(max-1);
				int color=blendColor(startColor, endColor, term);
				paint.setColor(color);
			} else {
				canvas.scale(1f, 1f);
				paint.setColor(trackColor);
			}
			canvas.drawArc(rectF, dpTemp, 3, true, paint);
			
			
			poinit.computePoint(centerX, centerY, radius-radius/2/2, dpTemp+sectorLength/2);
			dpTemp=dpTemp+sectorLength+1.7f;
		}
		for (int i = max/2; i < max; i++) {
			float sectorLength=(260-max)/max;
			if (i < progress) {
				float term = (float)i/(max-1);
				int color=blendColor(startColor, endColor, term);
				paint.setColor(color);
			} else {
				canvas.scale(1f, 1f);
				paint.setColor(trackColor);
			}
			canvas.drawArc(rectF, dpTemp, 4, true, paint);
			
			
			poinit.computePoint(centerX, centerY, radius-radius/2/2, dpTemp+sectorLength/2);
			dpTemp=dpTemp+sectorLength+1.5f;
		}
		
	
		bg.setColor(Color.rgb(253, 249, 246));
		// The circle of radius/1.2 hides the inner part of the wedges drawn in the 10-pixel-inset
		// box, leaving a ring.
		canvas.drawCircle(centerX, centerY, (int)(radius/1.2), bg);
		
		
		super.onDraw(canvas);
	}

	 /**
	  * Keeps the hue and value of color2 and interpolates only the saturation; with saturations
	  * 0.2 and 1.0 and a term of 0.5, the result has 0.6. In the layout editor, color1 is returned
	  * unchanged.
	  */
	 private int blendColor(int color1, int color2, float term) {
	        float[] hsv1 = new float[3];
	        Color.colorToHSV(color1, hsv1);
	        float[] hsv2 = new float[3];
	        Color.colorToHSV(color2, hsv2);

	        hsv2[0] = hsv2[0] ;
	        hsv2[1] = lerp(hsv1[1], hsv2[1], term);
	        hsv2[2] = hsv2[2];

	       if(isInEditMode())
	    	   return color1;
	       else
	        return Color.HSVToColor(hsv2);
	    }

	    private float lerp(float a, float b, float t) {
	        return a + (b - a) * t;
	    }
	// Get/Set max
	public float getMax() {
		return max;
	}

	public void setMax(int value) {
		// Values of zero or less become 1, and calling updateProgress afterwards re-clamps
		// progress to the new max.
		int temp = (value > 0) ? value : 1;
		if (temp != max) {
			max = temp;
		}
		updateProgress(progress);
		invalidate();
	}

	// Get/Set progress
	public int getProgress() {
		return progress;
	}

	public void setProgress(int value) {
		updateProgress(value);
	}

	protected boolean updateProgress(int value) {
		// Clamps the value into 0..max; with max 100, 150 becomes 100 and -5 becomes 0. Returns
		// true and redraws only when the stored value changes, which HalfSeekCircle uses to decide
		// whether to notify its listener.
		int temp = Math.max(0, Math.min(max, value));
		if (temp != progress) {
			progress = temp;
			invalidate();
			return true;
		}
		return false;
	}
	
	protected int applyColorScheme(int scheme){
		
		colorScheme = scheme;
		
		
		// Schemes outside 0 to 5 leave both colours unchanged, but the number is still stored as
		// colorScheme.
		if(scheme==0){
			 startColor = Color.parseColor("#d8d2c6");//户黄
			 endColor = Color.parseColor("#ffffa800");
		}else if(scheme==1){
			
			startColor = Color.parseColor("#00e6e6f1");//冷蓝
			 endColor = Color.parseColor("#ff0000ff");
		}else if(scheme==2){
			startColor = Color.parseColor("#d8d2c6");//活橙
			 endColor = Color.parseColor("#fff48005");
		}
		if(scheme==3){
			startColor = Color.parseColor("#00d8d2c6");//白金
			 endColor = Color.parseColor("#ffffffff");
		}
		if(scheme==4){
			startColor = Color.parseColor("#d8d2c6");//纯黑
			 endColor = Color.parseColor("#ff000000");
		}
		
		if(scheme==5){
			
			System.out.println(startRed+" "+startGreen+" "+startBlue);
			System.out.println(endRed+" "+endGreen+" "+endBlue);
			startColor =Color.rgb(startRed, startGreen, startBlue);//自定义颜色
			 endColor = Color.rgb(endRed, endGreen, endBlue);
			System.out.println(startColor);
			System.out.println(endColor);
			// The masks pull the red, green and blue bytes out of the packed colour for logging.
			int R1=(startColor&0xff0000)>>16;
			int G1=(startColor&0x00ff00)>>8;
			int B1=(startColor&0x0000ff);
			System.out.println("rgb"+R1+" "+G1+" "+B1);
			int R2=(endColor&0xff0000)>>16;
			int G2=(endColor&0x00ff00)>>8;
			int B2=endColor&0x0000ff;
			System.out.println("rgba"+R2+" "+G2+" "+B2);	
		}
		
		return colorScheme;
	}
	
	public void setStartRgb(int[] rgb){
		// Arrays that are null or shorter than three are ignored; the stored values take effect
		// only when scheme 5 is next applied.
		if (rgb == null || rgb.length < 3)
			return;
		startRed = rgb[0];
		startGreen = rgb[1];
		startBlue = rgb[2];
	}

	public void setEndRgb(int[] rgb){
		if (rgb == null || rgb.length < 3)
			return;
		endRed = rgb[0];
		endGreen = rgb[1];
		endBlue = rgb[2];
	}
}
