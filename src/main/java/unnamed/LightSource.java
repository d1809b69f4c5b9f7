package unnamed;

/** A point light of a scene; it is on from the start. */
public class LightSource {

    private final LightSet set;
    private final int index;

    public LightSource(Scene scene) {
        set = scene.lights;
        index = set.add();
    }

    public void setColor(int r, int g, int b) {
        if (index < 0) return;
        set.red[index] = r;
        set.green[index] = g;
        set.blue[index] = b;
    }

    public void setPosition(Vector3 p) {
        if (index < 0) return;
        set.xPos[index] = set.xTrans[index] = p.x;
        set.yPos[index] = set.yTrans[index] = p.y;
        set.zPos[index] = set.zTrans[index] = p.z;
    }

    /** Objects farther than range from the light get nothing from it. */
    public void setRange(float range) {
        if (index < 0) return;
        set.discardDistance[index] = range;
    }

    /** Switches the light on. */
    public void reset() {
        if (index < 0) return;
        set.enabled[index] = true;
    }

    /** Switches the light off. */
    public void hide() {
        if (index < 0) return;
        set.enabled[index] = false;
    }
}
