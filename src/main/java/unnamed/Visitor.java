package unnamed;

/** What a ray hit, as handed to an object's listeners (Visitable). */
public class Visitor {

    private final Object3D object;
    private final Object3D source;
    private final int sourceType;
    private final int type;
    private final Object3D[] objects;
    private final Vector3 position;
    private int[] polygonIds;

    public Visitor(Object3D object, Object3D source, int sourceType, int type, Object3D[] objects, Vector3 position) {
        this.object = object;
        this.source = source;
        this.sourceType = sourceType;
        this.type = type;
        this.objects = objects;
        this.position = position;
    }

    public int[] getPolygonIds() {
        return polygonIds;
    }

    /** Keeps the first count polygon indices that were hit. */
    public void setPolygonIds(int[] ids, int count) {
        polygonIds = ids == null ? new int[0] : java.util.Arrays.copyOf(ids, count);
    }
}
