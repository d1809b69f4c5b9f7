/*
 * Computes float values from a list of float keyframes for a fraction of an animation's progress.
 * With exactly two keyframes it interpolates between cached end values. With more, it finds the
 * segment that holds the fraction and maps the fraction into that segment. A keyframe's
 * interpolator reshapes the fraction, and an evaluator, when set, replaces the linear blend.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

class KeyframeAnimator extends Animator {
    private float startValue;
    private float endValue;
    private float delta;
	private boolean needsInit = true;
	

    

    
    public KeyframeAnimator(Keyframe.FloatKeyframe ... values) {
        super(values);
    }

    /**
     * Both duplicate and clone return a fresh deep copy made by copy.
     */
    @Override
    public Animator duplicate() {
		return copy();
	}
    
    @Override
    public Object clone() {
		return copy();
	}

    @Override
    public Object getAnimatedValue(float fraction) {
		return interpolate(fraction);
	}
    
	/**
	 * Copies each keyframe, cast to a float keyframe, into a new animator. The new animator
	 * rebuilds its cached two-key values on first use.
	 */
	public KeyframeAnimator copy() {
    	final ArrayList<Keyframe> keys = keyframes;
    	final int size = keyframes.size();
    	final Keyframe.FloatKeyframe[] copies = new Keyframe.FloatKeyframe[size];

    	for(int i = 0;i<size;i++) {
    	    copies[i] = (Keyframe.FloatKeyframe) keys.get(i).copy();
    	}

    	return new KeyframeAnimator(copies);
    }

    /**
     * The two-keyframe fast path caches the start value, end value and their difference on the
     * first call, so later edits to those keyframes are not seen. It also applies the animator's
     * own interpolator rather than a keyframe's.
     */
    public float interpolate(float fraction) {
    	if(keyframeCount==2) {
    		if(needsInit) {
    			needsInit = false;
    			startValue = ((Keyframe.FloatKeyframe)keyframes.get(0)).getFloatValue();
    			endValue = (((Keyframe.FloatKeyframe)keyframes.get(1)).getFloatValue());
    			delta = endValue - startValue;
    		}

    		if(this.interpolator!=null) {
    			fraction = this.interpolator.getInterpolation(fraction);
    		}
    		// A set evaluator produces the value from the fraction and the two end values, and its
    		// result must be a Number.
    		if(evaluator==null) {
    			return (startValue + fraction*delta);
    		} else {
    			return ((Number)evaluator.evaluate(fraction, startValue, endValue)).floatValue();
    		}
    	}

    	// Fractions at or below zero use the first segment without clamping. With keys at 0 and
    	// 0.5 valued 0 and 10, a fraction of -0.2 gives -4.
    	if (fraction <= 0) {
    	    final Keyframe.FloatKeyframe prevKeyframe = (Keyframe.FloatKeyframe) keyframes.get(0);
    	    final Keyframe.FloatKeyframe nextKeyframe = (Keyframe.FloatKeyframe) keyframes.get(1);

    	    final float prevValue = prevKeyframe.getFloatValue();
    	    final float nextValue = nextKeyframe.getFloatValue();
    	    final float prevFraction = prevKeyframe.getFraction();
    	    final float nextFraction = nextKeyframe.getFraction();
    	    final Interpolator interpolator = nextKeyframe.getInterpolator();

    	    if (interpolator != null) {
    	        fraction = interpolator.getInterpolation(fraction);
    	    }

    	    final float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);

    	    if(evaluator==null)
      		  return prevValue + (intervalFraction * (nextValue - prevValue));
    	    else return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
    	} else if (fraction >= 1) {
    	    final Keyframe.FloatKeyframe prevKeyframe = (Keyframe.FloatKeyframe) keyframes.get(keyframeCount - 2);
    	        final Keyframe.FloatKeyframe nextKeyframe = (Keyframe.FloatKeyframe) keyframes.get(keyframeCount - 1);  

    	    final float prevValue = prevKeyframe.getFloatValue();
    	    final float nextValue = nextKeyframe.getFloatValue();
    	    final float prevFraction = prevKeyframe.getFraction();
    	    final float nextFraction = nextKeyframe.getFraction();
    	    final Interpolator interpolator = nextKeyframe.getInterpolator();

    	    if (interpolator != null) {
    	        fraction = interpolator.getInterpolation(fraction);
    	    }

    	    final float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);

    	    if(evaluator==null)
      		  return prevValue + (intervalFraction * (nextValue - prevValue));
    	    else return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
    	}

    	// Otherwise, the first keyframe whose fraction exceeds the input ends the segment, and its
    	// interpolator reshapes the overall fraction before mapping. With keys 0, 0.5 and 1 valued
    	// 0, 10 and 20, a fraction of 0.25 gives an interval of 0.5 and a value of 5.
    	Keyframe.FloatKeyframe prevKeyframe = (Keyframe.FloatKeyframe) keyframes.get(0);
    
    	for(int i = 1;i<keyframeCount;++i) {
    	    Keyframe.FloatKeyframe nextKeyframe = (Keyframe.FloatKeyframe) keyframes.get(i);
    		
    	    if (fraction < nextKeyframe.getFraction()) {
    	    		final Interpolator interpolator = nextKeyframe.getInterpolator();

    	            if (interpolator != null) {
    	                fraction = interpolator.getInterpolation(fraction);
    	            }
    	            
    	            final float prevFraction = prevKeyframe.getFraction();
    	            final float nextFraction = nextKeyframe.getFraction();
    	            final float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);

    	            final float prevValue = prevKeyframe.getFloatValue();
    	            final float nextValue = nextKeyframe.getFloatValue();
    	            if(evaluator==null)
    	            	 return prevValue + (intervalFraction * (nextValue - prevValue));
    	            else return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
    	            
    	    }
    	    prevKeyframe = nextKeyframe;
    	}

    	// Reached only when no keyframe fraction exceeds the input, and returns the last
    	// keyframe's value.
    	return ((Number) keyframes.get(keyframeCount - 1).getValue()).floatValue();
    }
}
