/*
 * Enumerates three result values: success, wait and stop.
 */
package unnamed;

public enum ActionResult {
	success,
	wait,
	stop
}
