/*
 * Holds a bound service's ServiceInfo and ServiceConnection together with its package and service
 * names, each read and written through plain getters and setters; sessionToken is private and
 * exposed only through getSessionToken.
 */
package unnamed;

import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;

public class ServiceBinding {
    private ServiceInfo info;
    private ServiceConnection connection;
    private String packageName;
    private String serviceName;
    private String sessionToken;

    public String getPackageName() {
        return this.packageName;
    }

    public void setInfo(ServiceInfo info2) {
        this.info = info2;
    }

    public void setConnection(ServiceConnection connection2) {
        this.connection = connection2;
    }

    public void setPackageName(String packageName2) {
        this.packageName = packageName2;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName2) {
        this.serviceName = serviceName2;
    }

    public ServiceInfo getInfo() {
        return this.info;
    }

    public ServiceConnection getConnection() {
        return this.connection;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }
}
