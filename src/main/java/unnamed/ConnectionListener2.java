/*
 * Callback contract for connection start, progress, stop and error events.
 */
package unnamed;

public interface ConnectionListener2 {


    void onStart();

    public void onProgress(long progress);
    public void onStop2();
    public void onError();
}
