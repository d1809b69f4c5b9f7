package unnamed;

/** Data a renderer attaches to an object it draws. */
public interface RenderAttachment {
}
