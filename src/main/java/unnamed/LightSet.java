package unnamed;

import java.io.Serializable;

/** The lights of a scene, by number: colour, position, range and whether each is on. */
public class LightSet implements Serializable {

    int lightCount;
    boolean[] enabled;
    float[] red, green, blue;
    float[] xPos, yPos, zPos;
    /** The position last given, as handed to shaders. */
    float[] xTrans, yTrans, zTrans;
    /** The range: farther objects get no light from it; negative means no limit. */
    float[] discardDistance;
    /** A fixed distance to use instead of the measured one, or -1. */
    float[] distanceOverride;
    private float[] intensity;

    public LightSet(int max) {
        enabled = new boolean[max];
        red = new float[max];
        green = new float[max];
        blue = new float[max];
        xPos = new float[max];
        yPos = new float[max];
        zPos = new float[max];
        xTrans = new float[max];
        yTrans = new float[max];
        zTrans = new float[max];
        discardDistance = new float[max];
        distanceOverride = new float[max];
        intensity = new float[max];
        java.util.Arrays.fill(discardDistance, -1);
        java.util.Arrays.fill(distanceOverride, -1);
        java.util.Arrays.fill(intensity, -1);
    }

    /** The strength of light i; -1 means full strength by its colour. */
    float getIntensity(int i) {
        return intensity[i];
    }

    /** Takes the next free number, or -1 when the set is full. */
    int add() {
        if (lightCount >= enabled.length) {
            Log2.log("Too many lights!", 0);
            return -1;
        }
        enabled[lightCount] = true;
        red[lightCount] = green[lightCount] = blue[lightCount] = 255;
        return lightCount++;
    }
}
