package unnamed;

/** Stand-in for a mesh uploaded to the GL renderer (see Renderer): RenderTexture only lists them. */
public class Mesh {
}
