package unnamed;

/** Casts rays against one object. */
public class Intersector {

    private final Object3D target;

    public Intersector(Object3D target) {
        this.target = target;
    }
}
