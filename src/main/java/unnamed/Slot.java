/*
 * A bare mutable holder for a single int, defaulting to zero.
 */
package unnamed;

public class Slot {
    int value;
}
