/*
 * Receives login outcomes: plain success, success with a contact, or failure.
 */
package unnamed;

public interface LoginCallback {

    public void onSuccess();

    public void onSuccess(ContactInfo contact);

    public void onFailure();
}
