/*
 * Callback for WscClient.send, given either a server reply string or an exception.
 */
package unnamed;

public interface ResponseCallback {

    void onSuccess(String msg);

    void onError(Exception e);
}
