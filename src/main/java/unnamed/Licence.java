/*
 * Holds a licence string and a uuid. AppController.startSession sets the licence as the AppConfig
 * app id and the uuid as its secret.
 */
package unnamed;

public class Licence {

    private String licence;
    private String uuid;

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
