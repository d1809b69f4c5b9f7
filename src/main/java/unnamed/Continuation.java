/*
 * Callback that turns a completed bolts Task into a result of another type.
 */
package unnamed;

import bolts.Task;

public interface Continuation<TTaskResult, TContinuationResult> {
  TContinuationResult continueWith(Task<TTaskResult> task);
}
