/*
 * Reports whether updating a task succeeded, with the server message or error text.
 */
package unnamed;

public interface ProfileUpdateCallback {
    void onSuccess(String response);
    void onFailure(String error);
}
