package unnamed;

/** Follows which objects a frame buffer shows; removed ones are dropped by RenderTexture. */
public abstract class VisibilityListener {

    boolean removed;

    abstract void unregister(RenderTexture buffer);
}
