/*
 * Result callback for AppController.checkLicence, chosen by the stored beta flag.
 */
package unnamed;

public interface LicenceCallback {

    void onLicenced();

    void onBetaLicenced(String username);
}
