/*
 * Draws a progress gauge as a ring of short ticks with a gap at the bottom. The first `progress`
 * ticks are colored along a gradient and the rest in a grey track color. The constructors set up
 * one shared fill Paint, apply style 0 and read max and progress from XML. onMeasure and
 * onSizeChanged pass the view size to updateGeometry, whose center, radius and ring width are then
 * read by onDraw and by the touch-handling subclass. Progress changes go through
 * setProgressInternal, which clamps to 0..max and redraws only when the value differs.
 */
package app.garsavo.com.commonlibrary.View.halfcircle;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PolarPoint2;
import com.garsavo.app.R;

public class HalfProgressCircle extends View {
	/**
	 * Set by updateGeometry; the subclass also reads them to test whether a touch lands on the
	 * ring.
	 */
	protected float centerX;
	protected float centerY;
	protected float radius;
	protected float ringWidth;
	/**
	 * Scale factors used only in updateGeometry: the first sizes the ring width, the second
	 * divides the width of the marker box.
	 */
	private float strokeRatio = 0.15f;
	private float arcMarkerRatio = 5;
	private RectF arcBounds = new RectF();
	private int style=0;
	private int startColor, endColor;
	private int trackColor;
	private Paint paint;
	/**
	 * Color components for style 5, filled by setStartColorRgb and setEndColorRgb; they start at
	 * 0, so style 5 gives black until they are set.
	 */
	private int startRed,startGreen,startBlue;
	private int endRed,endGreen,endBlue;

	protected int max = 100;
	protected int progress = 0;

	public HalfProgressCircle(Context context) {
		super(context);

		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		// style is still 0 here, so every instance starts with the style-0 colors; the XML
		// attributes read later change only max and progress.
		applyStyle(style);
		this.trackColor = Color.parseColor("#ffd5d5d5");
		this.paint.setColor(this.startColor);
	}

	public HalfProgressCircle(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		applyStyle(style);
		this.trackColor = Color.parseColor("#ffd5d5d5");
		this.paint.setColor(this.startColor);

		loadAttributes(context, attrs);
	}

	public HalfProgressCircle(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);

		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		applyStyle(style);
		this.trackColor = Color.parseColor("#ffd5d5d5");
		this.paint.setColor(this.startColor);

		loadAttributes(context, attrs);
	}

	private void loadAttributes(android.content.Context context, android.util.AttributeSet attrs) {
		Theme theme = context.getTheme();
		// Attributes come from the HalfSeekCircle styleable; the TypedArray has to be recycled,
		// hence the finally block.
		TypedArray values = theme.obtainStyledAttributes(attrs, R.styleable.HalfSeekCircle, 0, 0);
		try {
			// max is forced to at least 1 and progress into 0..max, so an XML progress of 150 with
			// max 100 is stored as 100.
			this.max = Math.max(
					values.getInteger(R.styleable.HalfSeekCircle_max, 100), 1);
			this.progress = Math.max(
					Math.min(values.getInteger(R.styleable.HalfSeekCircle_progress, 0),
							this.max), 0);

		} finally {
			values.recycle();
		}
	}

	private void updateGeometry(int width, int height) {
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		// Half the smaller side, divided as int before widening; diameter holds this value. For a
		// 400x400 view it is 200, so ringWidth = 200*1.5*0.15+60 = 105, radius = 200-52.5 = 147.5,
		// and the 63 by 105 marker box becomes ±15.75 by ±26.25 around the origin.
		float min = Math.min(width, height)/2;
		float diameter = min;
		this.ringWidth = (float) (diameter * 1.5 * this.strokeRatio+60);
		float arcRadius = this.ringWidth / 2;
		float arcHeight = this.ringWidth;
		float arcWidth = arcHeight * 3 / this.arcMarkerRatio;
		this.radius = diameter - arcRadius;

		this.arcBounds.set(0 - arcWidth / 4, 0 - arcHeight / 4, arcWidth / 4, arcHeight / 4);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// When wider than tall, the two specs are passed swapped; otherwise the width spec is used
		// for both dimensions.
		if (width > height) {
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}

		// getWidth and getHeight still hold the size of the last layout here (zero before the
		// first), so onSizeChanged recomputes the geometry with the new size.
		updateGeometry(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		updateGeometry(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Pie wedges are drawn in a square inset 10 px inside the ring radius, and the filled
		// circle at the end covers their inner part, leaving short ticks.
		float tempCircleRadius = 10;
		float left=(centerX-radius+tempCircleRadius);
		float top=(centerY-radius+tempCircleRadius);
		float right=(centerX+radius-tempCircleRadius);
		float bottom=(centerY+radius-tempCircleRadius);
		RectF rectF = new RectF(left,top,right,bottom);
		Paint tempCircle=new Paint();
		tempCircle.setAntiAlias(true);
		PolarPoint2 polarPoint=new PolarPoint2();
		// Canvas angles start at 3 o'clock and grow clockwise, so 140 is lower left and the ticks
		// sweep over the top to the lower right, leaving the gap at the bottom.
		float guardStartAngle = 140;
		for (int i = 0; i < max/2; i++) {
			// Integer division: with max 100, (260-100)/100 is 1, so first-half ticks start 2.7
			// degrees apart, at 140, 142.7 and so on up to 272.3.
			float guardAngle = (260 - max) / max;
			float angle = guardStartAngle;
			if(i<progress){
				// Colored ticks move from the start color toward the end color as i goes from 0 to
				// max-1.
				float tempPercent =(float)(i)/(float)(max-1);
				int currentColor = interpolateColor(this.startColor, this.endColor, tempPercent);
				paint.setColor(currentColor);
			}else{
				canvas.scale(1f, 1f);
				paint.setColor(this.trackColor);
			}
			canvas.drawArc(rectF,angle,3,true,paint);
			polarPoint.computePoint(this.centerX, this.centerY, radius-this.radius/2/2,angle+ guardAngle/2);
			guardStartAngle= guardStartAngle + guardAngle + 1.7f;
		}
		// The second half draws 4-degree ticks 2.5 degrees apart; for max 100 they start at 275,
		// and the last one starts at 397.5, which is 37.5 degrees past 3 o'clock.
		for (int i = max/2; i < max; i++) {
			float guardAngle = (260 - max) / max;

			float angle = guardStartAngle;

			if(i<progress){
				float tempPercent =(float)(i)/(float)(max-1);
				int currentColor = interpolateColor(this.startColor, this.endColor, tempPercent);
				paint.setColor(currentColor);
			}else{
				canvas.scale(1f, 1f);

				paint.setColor(this.trackColor);

			}

			canvas.drawArc(rectF,angle,4,true,paint);
			polarPoint.computePoint(this.centerX, this.centerY, radius-this.radius/2/2,angle+ guardAngle/2);
			guardStartAngle= guardStartAngle + guardAngle + 1.5f;
		}
		tempCircle.setColor(Color.rgb(253, 249, 246));
		// The cover circle has radius radius/1.2, which hollows the wedges into a ring.
		canvas.drawCircle(this.centerX,this.centerY, (int)(radius/1.2),tempCircle);
		super.onDraw(canvas);
	}

	/**
	 * Only saturation is blended; hue and value come straight from the end color, and HSVToColor
	 * returns an opaque color. In the layout editor the start color is returned unchanged.
	 */
	private int interpolateColor(int rgb1, int rgb2, float fraction) {
		float[] hsv = new float[3];
		float[] hsv0 = new float[3];
		Color.colorToHSV(rgb1, hsv0);

		float[] hsv1 = new float[3];
		Color.colorToHSV(rgb2, hsv1);

		hsv[0] = hsv1[0];//H
		hsv[1] = lerp(hsv0[1], hsv1[1], fraction);//S
		hsv[2] = hsv1[2];//V

		if (isInEditMode()) {
			return rgb1;
		} else {
			return Color.HSVToColor(hsv);
		}
	}
	/**
	 * Returned as float although stored as int.
	 */
	public float getMax() {
		return max;
	}//getMax

	/**
	 * A max below 1 becomes 1; progress is then re-clamped through setProgressInternal, which in
	 * the subclass also notifies the listener if the value changed.
	 */
	public void setMax(int max) {
		max = Math.max(max, 1);
		if (max != this.max) {
			this.max = max;
		}//if
		setProgressInternal(this.progress);

		invalidate();
	}//setMax

	public int getProgress() {
		return progress;
	}//getProgress

	public void setProgress(int progress) {
		setProgressInternal(progress);
	}//setProgress

	/**
	 * 显示进度
	 *
	 * @param progress
	 * @return 进度值有变化的状态
	 */
	protected boolean setProgressInternal(int progress) {
		// Clamping comes first, so the change test and the redraw use the stored value: with max
		// 100, an input of 120 stores 100 and returns false if progress was already 100.
		progress = Math.max(0, Math.min(this.max, progress));
		if (progress != this.progress) {
			this.progress = progress;

			invalidate();

			return true;
		}//if
		else {
			return false;
		}//else
	}//setProgressInternal

	/**
	 * 应用样式
	 *
	 * @param style
	 * @return 样式
	 */
	protected int applyStyle(int style) {
		// Styles 0 to 5 set both colors; any other value keeps the previous colors but is still
		// stored and returned.
		this.style=style;

		if (style == 0) {
			startColor = Color.parseColor("#d8d2c6");
			endColor = Color.parseColor("#ffffa800");
		}
		else if (style == 1) {
			startColor = Color.parseColor("#00e6e6f1");
			endColor = Color.parseColor("#ff0000ff");
		}//else if
		else if (style == 2) {
			startColor = Color.parseColor("#d8d2c6");
			endColor = Color.parseColor("#fff48005");
		}//else if

		if (style == 3) {
			startColor = Color.parseColor("#00d8d2c6");
			endColor = Color.parseColor("#ffffffff");
		}
		if (style == 4) {
			startColor = Color.parseColor("#d8d2c6");
			endColor = Color.parseColor("#ff000000");
		}
		if (style == 5) {
			System.out.println(startRed+" "+startGreen+" "+startBlue);
			System.out.println(endRed+" "+endGreen+" "+endBlue);
			// Style 5 builds opaque colors from the component fields, so setStartColorRgb and
			// setEndColorRgb must be called before applyStyle(5) to take effect. The masks below
			// pull the components back out only for logging.
			startColor = Color.rgb(startRed, startGreen, startBlue);
			endColor = Color.rgb(endRed, endGreen, endBlue);
			System.out.println(startColor);
			System.out.println(endColor);
			int r = (startColor  & 0xff0000) >> 16 ;
			int g = (startColor  & 0xff00) >> 8 ;
			int b = (startColor  & 0xff)  ;
			System.out.println("rgb"+r+" "+g+" "+b);
			int r2 = (endColor  & 0xff0000) >> 16 ;
			int g2 = (endColor  & 0xff00) >> 8 ;
			int b2 = (endColor  & 0xff)  ;
			System.out.println("rgba"+r2+" "+g2+" "+b2);
		}


		return this.style;
	}//applyStyle

	public void setStartColorRgb(int[] sc){
		// Null or fewer than three entries leaves the old components, and extra entries are
		// ignored; the visible color changes only on the next applyStyle(5).
		if(sc== null){return;}
		if(sc.length<3){return;}
		startRed=sc[0];
		startGreen=sc[1];
		startBlue=sc[2];
	}
	public void setEndColorRgb(int[] ec){
		if(ec== null){return;}
		if(ec.length<3){return;}
		endRed=ec[0];
		endGreen=ec[1];
		endBlue=ec[2];
	}


	private float lerp(float from, float to, float fraction) {
		return from + fraction * (to - from);
	}
}//class HalfProgressCircle
