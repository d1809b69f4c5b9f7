package unnamed;

/** An axis aligned box. */
public class AABB {
}
