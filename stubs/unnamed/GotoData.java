/* Stand-in for the push SDK's "goto" action data (GotoAction). */
package unnamed;

public class GotoData extends Action {
}
