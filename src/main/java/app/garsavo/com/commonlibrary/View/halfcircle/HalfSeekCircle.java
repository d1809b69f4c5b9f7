/*
 * Makes the half-ring gauge draggable by turning a touch on the ring into progress, based on its
 * angle around the center. The listener hears seek start, then each progress change with a flag
 * that tells touch input from code, then seek stop. Touch input and the IfEnabled setters act only
 * while the public enabled flag is true. The fields touching, lastX and rotationCount carry state
 * from one touch event to the next.
 */
package app.garsavo.com.commonlibrary.View.halfcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HalfSeekCircle extends HalfProgressCircle {
	private boolean touching=false;
	private int rotationCount=0;
	private float lastX;
	int touchProgress;
	/**
	 * Defaults to false, so the view ignores drags and the IfEnabled setters until it is set.
	 */
	public boolean enabled=false;
	private OnSeekCircleChangeListener listener;

	public void setOnSeekCircleChangeListener(OnSeekCircleChangeListener listener){
		this.listener = listener;
	}

	public HalfSeekCircle(Context context) {
		super(context);
	}

	public HalfSeekCircle(Context context, AttributeSet attsSet) {
		super(context, attsSet);
	}//HalfSeekCircle

	public HalfSeekCircle(Context context, AttributeSet attsSet, int i) {
		super(context, attsSet, i);
	}
	@Override
	public boolean onTouchEvent(MotionEvent mevent) {
		// Y is flipped so that up is positive; atan2(ptX, ptY) then measures clockwise from
		// straight up.
		float ptX = mevent.getX() - this.centerX;
		float ptY = this.centerY - mevent.getY();
		float ctPtRadius =(float) Math.sqrt(ptX * ptX + ptY * ptY);
		// A touch counts when its distance from the center is within ringWidth of the ring radius.
		boolean duringTrackBar =(Math.abs(ctPtRadius - this.radius) <= this.ringWidth);

		boolean consumed = false;
		switch (mevent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (duringTrackBar) {
					System.out.println("down"+touchProgress);
					// The two constants shift and scale the angle to a fraction, which is
					// multiplied by max. Straight above the center, atan2 is 0 and the fraction is
					// 0.5, so max 100 gives 50. Only results in 0..max start a seek.
					int touchAngle =Math.round((float)((Math.atan2(ptX, ptY) + 2.199114857512855) / 4.39822971502571) * max);
					System.out.println("downsss"+touchAngle);
					if(touchAngle>=0&&touchAngle<=max){
						touching = true;
						lastX = ptX;
						rotationCount = 0;
						// Only an enabled view consumes the down; Android then withholds the rest
						// of the gesture, so the moves below arrive only after an accepted down.
						if(this.enabled){
							this.listener.onSeekStart(this);
							consumed = true;
						}
					}
				}//if
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if(touching){
					System.out.println("move"+touchProgress);
				}
				consumed = true;
				break;
			}
			case MotionEvent.ACTION_UP:{
				if(touching){
					System.out.println("up"+touchProgress);
				}
				// onSeekStop runs on every up, whether or not a seek started, so a listener must
				// be set before touches arrive.
				this.listener.onSeekStop(this);
				touching = false;

				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				if(touching){
					this.listener.onSeekStop(this);
				}
				touching = false;
				break;
			}
		}//switch

		if (consumed) {
			float _angle =(float)((Math.atan2(ptX, ptY) + 2.199114857512855) / 4.39822971502571);
			touchProgress = Math.round(max * _angle);
			// After the finger has passed an end of the arc through the gap, progress stays at that
			// end until it comes back the same way.
			if(mevent.getAction()!=MotionEvent.ACTION_DOWN){
				// A down takes the raw angle; later events also pin progress to an end after a
				// crossing of the gap.
				updateRotationCount(ptX, ptY);
				if(rotationCount < 0){
					touchProgress = 0;
				}//if
				else if(rotationCount > 0){
					touchProgress = this.max;
				}//else if
			}
			this.lastX = ptX;
			// Calls the base setter directly, so the listener hears fromUser true instead of the
			// false sent by the override.
			setProgressFromTouch(touchProgress);
		}//if

		return consumed ? true : super.onTouchEvent(mevent);
	}//onTouchEvent

	private void updateRotationCount(float ptX, float ptY) {
		// Counts a crossing of the gap at the bottom (ptY < 0): from the 0 end (left) to the right
		// is -1, from the max end (right) to the left is +1.
		boolean passingBottom = (ptY < 0) && (lastX <= 0) && (ptX > 0);
		boolean passingTop = (ptY < 0) && (lastX >= 0) && (ptX < 0);

		// Example: a finger below the center moving from x -5 to x 3 makes the count -1 and pins
		// progress at 0; moving back from 3 to -2, still below the center, returns the count to 0.
		if (passingBottom) {
			rotationCount = (int) (rotationCount - 1.0f);
		}//if
		else if (passingTop) {
			rotationCount = (int) (rotationCount + 1.0f);
		}//else if
		// 圈数限制在 -1 到 1 之间
		rotationCount = Math.max(-1, Math.min(1, rotationCount));
	}//updateRotationCount

	@Override
	protected boolean setProgressInternal(int progress) {
		boolean changed = super.setProgressInternal(progress);
		if ((changed && this.listener!=null)) {
			// progress is clamped again only so the listener gets the stored value rather than the
			// raw argument.
			if(progress>=max){
				progress=max;
			}
			if(progress<=0){
				progress=0;
			}
			this.listener.onProgressChanged(this, progress,false);
		}//if

		return changed;
	}//setProgressInternal

	private void setProgressFromTouch(int progress) {
		boolean changed = super.setProgressInternal(progress);
		if ((changed && this.listener!=null)) {
			if(progress>=max){
				progress=max;
			}
			if(progress<=0){
				progress=0;
			}
			this.listener.onProgressChanged(this, progress,true);
		}//if
	}//setProgressFromTouch


	public void setProgressIfEnabled(int progress) {
		if (this.enabled) {
			setProgressInternal(progress);
		}//if
	}//setProgressIfEnabled

	/**
	 * Behaves the same as setProgressIfEnabled.
	 */
	public void resetProgressIfEnabled(int progress) {
		if (this.enabled) {
			setProgressInternal(progress);
		}//if
	}//resetProgressIfEnabled

	/**
	 * Ignores the enabled flag.
	 */
	public void setProgressDirect(int progress) {
		setProgressInternal(progress);
	}//setProgressDirect
	public int applyStyleIfEnabled(int style) {
		if (this.enabled) {
			super.applyStyle(style);
		}//if
		// Redraws even when disabled, and returns the argument rather than the applied style.
		this.invalidate();
		return style;
	}//applyStyleIfEnabled

	/**
	 * Returns the same array; the colors change only after applyStyle(5).
	 */
	public int[] setStartColorRgbAndGet(int[] sc){
		super.setStartColorRgb(sc);
		return sc;
	}

	public int[] setEndColorRgbAndGet(int[] ec){
		super.setEndColorRgb(ec);
		return ec;
	}
	public interface OnSeekCircleChangeListener{
		void onSeekStart(HalfSeekCircle view);
		void onProgressChanged(HalfSeekCircle view, int progress, boolean fromUser);
		void onSeekStop(HalfSeekCircle view);
	}

}//class HalfSeekCircle
