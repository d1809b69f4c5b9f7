package unnamed;

/** How an object is shaded: whether its shader needs tangents, and its place in the draw order. */
public class ShaderState {

    public boolean needsTangents;
    public int sortLevel;
}
