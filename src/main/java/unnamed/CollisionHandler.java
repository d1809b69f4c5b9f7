package unnamed;

/** Receives an object's collisions. */
public interface CollisionHandler {
}
