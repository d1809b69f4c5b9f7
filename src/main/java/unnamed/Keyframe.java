/*
 * Holds animation keyframes: a fraction on the timeline, an optional interpolator, and a value
 * that subclasses supply. FloatKeyframe stores a float and boxes it for getValue.
 */
package unnamed;

import android.view.animation.Interpolator;

/** A value at a fraction of an animation, reached through an optional interpolator. */
abstract class Keyframe {

    float fraction;
    Interpolator interpolator;

    public float getFraction() {
        return fraction;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public abstract Object getValue();

    public abstract Keyframe copy();

    /** A keyframe holding a float. */
    static class FloatKeyframe extends Keyframe {

        private final float value;

        FloatKeyframe(float fraction, float value) {
            this.fraction = fraction;
            this.value = value;
        }

        public float getFloatValue() {
            return value;
        }

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public Keyframe copy() {
            FloatKeyframe k = new FloatKeyframe(fraction, value);
            // The copy takes the same interpolator reference, so both keyframes share one
            // interpolator object.
            k.interpolator = interpolator;
            return k;
        }
    }
}
