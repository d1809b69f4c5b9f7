package com.garsavo.app.three.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HalfSeekCircle extends  HalfProgressCircle {
	public static interface OnSeekCircleChangeListener {
		public void onSeekStart(HalfSeekCircle seekCircle);

		public void onSeekChanged(HalfSeekCircle seekCircle, int progress,
				boolean viaUser);

		public void onSeekStop(HalfSeekCircle seekCircle);
	}

	private OnSeekCircleChangeListener listener;

	public HalfSeekCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekCircleChangeListener(OnSeekCircleChangeListener listener) {
		this.listener = listener;
	}
	/**
	 * How many times the user has wrapped around. Positive and negative.
	 */
	private int wrapCount;

	/**
	 * Whether or not the user is actively dragging.
	 */
	private boolean dragging;

	/**
	 * The progress value derived from the touch angle.
	 */
	
	int seekValue;

	/**
	 * The last X offset. Used when dragging to detect wrapping.
	 */
	
	private float lastX;

	/**
	 * Whether or not this widget is enabled.
	 */
	public boolean seekable;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/*
		 * Get the X and Y offset from the center of the knob and use the inverse
		 * tangent to figure out what angle we have.
		 */
	
		
		final float x = event.getX() - this.centerX;
		final float y = this.centerY - event.getY();
		// A touch counts when its distance from the ring radius is within arcLength, on either
		// side of the ring.
		final float distance = Math.abs((float) Math.sqrt(x*x+y*y)-this.radius);
		final boolean touchingKnob =  distance<= this.arcLength;
		boolean consumed = false;


		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchingKnob) {
				System.out.println("down"+seekValue);
				
				// Shift the angle so the arc starts at 0 and scale by the arc's span
				double startAngle = Math.atan2(x, y)+2.199114857512855;
				int startValue=Math.round((float) (startAngle / 4.39822971502571)
						* this.max);
				System.out.println("downsss"+startValue);
				if(startValue>=0&&startValue<=100)
				{
				this.dragging = true;
				this.lastX = x;
				this.wrapCount = 0;
				// onSeekStart fires and the down is consumed only when seekable. Otherwise the
				// event goes to super.onTouchEvent.
				if(this.seekable)
				{
				listener.onSeekStart(this);
				consumed = true;
				}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(this.dragging){
				System.out.println("move"+seekValue);
			}
			// Every move is consumed and applied, whether or not a drag started.
			consumed = true;
			break;
		case MotionEvent.ACTION_UP:
			if(this.dragging){
				System.out.println("up"+seekValue);	
			}
			// onSeekStop fires on every up, so a listener must be set.
			this.listener.onSeekStop(this);
			this.dragging = false;
			break;
			
		case MotionEvent.ACTION_CANCEL:
			if(this.dragging)
			this.listener.onSeekStop(this);
			this.dragging = false;
			break;
		}

		if (consumed == true
				&& (event.getAction() == MotionEvent.ACTION_DOWN || event
						.getAction() == MotionEvent.ACTION_MOVE)) {
			float touchFraction = (float) ((Math.atan2(x, y)+2.199114857512855) / 4.39822971502571);
			seekValue=Math.round(this.max * touchFraction);
			
			// Wrapping is only tracked on moves, because lastX is only meaningful after a previous
			// event.
			if (event.getAction() != MotionEvent.ACTION_DOWN){
				updateWrapCount(x, y);
				// Past an end through the gap, the value is held at that end.
				if(wrapCount<0){
					seekValue=0;
				}else if(wrapCount>0){
					seekValue=max;
				}
			}
			lastX = x;
			applySeekValue(seekValue);
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
	
	private void updateWrapCount(float x,float y){
		boolean crossedUpperLine = false;
		boolean crossedLowerLine = false;
		if(y < 0f){
			// Moving across x = 0 in the gap at the bottom from left (the 0 end) to right counts -1,
			// and from right (the max end) to left counts +1. The count stays within -1..1.
			if(lastX <= 0f && x > 0f){
				crossedLowerLine = true;
			}
			if(lastX >= 0f && x < 0f){
				crossedUpperLine = true;
			}
		}
		if(crossedLowerLine){
			wrapCount -= 1.0f;
		} else if (crossedUpperLine){
			wrapCount += 1.0f;
		}
		wrapCount = Math.max(-1, Math.min(1, wrapCount));
	}



	@Override
	protected boolean updateProgress(int value) {
		boolean updated = super.updateProgress(value);
		if(updated && this.listener != null)
		this.listener.onSeekChanged(this, this.progress, false);
		return updated;
	}

	private void applySeekValue(int value) {
		boolean updated = super.updateProgress(value);
		if(updated && this.listener != null)
		this.listener.onSeekChanged(this, this.progress, true);
	}

	

	public void setSeekableProgress(int value) {
		if(this.seekable)
			updateProgress(value);
	}
	public void setSeekableProgressAlt(int i) {
		if(this.seekable)
			updateProgress(i);
	}
	
	

	/**
	 * Force the progress bar to reflect a new progress value
	 * 
	 * @param value
	 *            The new value to set
	 */
	public void setProgressDirect(int value) {
		updateProgress(value);
	}

	/**
	 * Apply a color scheme and nudge the progress so listeners see the change
	 * 
	 * @param value
	 *            The color scheme to apply
	 */
	public int selectColorScheme(int value) {
		if(this.seekable)
		applyColorScheme(value);
		// These nudges only act when seekable. Progress is restored to its original value
		// afterwards.
		int original = progress;
		setSeekableProgress(progress+1);
		setSeekableProgressAlt(original);
		invalidate();
		return value;
	}
	
	public int[] applyStartRgb(int[] value) {
		setStartRgb(value);
		return value;
	}

	public int[] applyEndRgb(int[] value) {
		setEndRgb(value);
		return value;
	}

	
}
