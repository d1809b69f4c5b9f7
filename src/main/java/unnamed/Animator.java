package unnamed;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A value animated through keyframes: the keyframes in order of fraction, an optional
 * interpolator for the overall fraction and an optional evaluator between two values.
 */
abstract class Animator {

    ArrayList<Keyframe> keyframes;
    int keyframeCount;
    Interpolator interpolator;
    TypeEvaluator evaluator;

    Animator(Keyframe... values) {
        keyframes = new ArrayList<Keyframe>(Arrays.asList(values));
        keyframeCount = values.length;
    }

    /** A copy with copies of the keyframes. */
    public abstract Animator duplicate();

    /** The value at fraction (0..1 over the keyframes). */
    public abstract Object getAnimatedValue(float fraction);
}
