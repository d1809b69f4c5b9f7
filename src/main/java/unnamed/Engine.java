package unnamed;

/** Start-up of the 3D engine on the render thread. */
public class Engine {

    /**
     * Marks the calling thread as the render thread: it shares Object3D's scratch matrices, while
     * other threads (a pick from the UI thread) get their own.
     */
    public static void initialize() {
        Scene.renderThread = Thread.currentThread();
    }
}
