package unnamed;

import java.io.Serializable;

/** Marks a part of a mesh that changed since it was last drawn. */
public class DirtyMarker implements Serializable {

    public boolean changed;
    private final boolean animated;

    public DirtyMarker(boolean animated) {
        this.animated = animated;
    }

    /** Whether the part changes by animation, which makes the object take the stable update. */
    public boolean isAnimated() {
        return animated;
    }
}
