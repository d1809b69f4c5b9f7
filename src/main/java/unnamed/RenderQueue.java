package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The faces waiting to be drawn, each with the key it is drawn in order of. */
public class RenderQueue {

    static class Entry {
        final Object3D object;
        final float key;
        final int index;
        final Face face;

        Entry(Object3D object, float key, int index, Face face) {
            this.object = object;
            this.key = key;
            this.index = index;
            this.face = face;
        }
    }

    final List<Entry> entries = new ArrayList<>();

    void addFace(Object3D object, float key, int index, Face face) {
        entries.add(new Entry(object, key, index, face));
    }

    /** Drops the object's queued faces, which must be queued again. */
    void invalidate(Object3D object) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            if (it.next().object == object) {
                it.remove();
            }
        }
    }
}
