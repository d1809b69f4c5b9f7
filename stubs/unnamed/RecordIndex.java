/* Stand-in for the push SDK's record index (SimpleDbCallback creates one and reads nothing from it). */
package unnamed;

public class RecordIndex {
}
