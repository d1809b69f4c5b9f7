package unnamed;

/** The texture layers of one polygon: per layer a texture, a blend mode and corner coordinates. */
public class PolygonData {

    public int layerCount;
    public int[] textureIds;
    public int[] blendModes;
    public float[] u0, v0, u1, v1, u2, v2;
}
