/*
 * Callback reporting a ContactInfo together with whether it is displayed.
 */
package unnamed;

public  interface DisplayListener {
    void onDisplayUpdate(ContactInfo info, boolean isDisplayed);
}
