package unnamed;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneProxyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIP module's settings: media choices, network options and the stored accounts (index n is
 * the core's n-th proxy config), read and written by SipManager and DeviceUtils.registerSip.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private boolean videoEnabled = true, echoCancelled, registered, tlsEnabled, randomPort, optionEnabled;
    private String preferredVideoSize = "qvga";
    private int sipPort = 5060, defaultAccount;
    private final List<Account> accounts = new ArrayList<>();

    /** What is stored of one account beside the core's proxy config. */
    static class Account {
        String domain, username, userId, password, transport, proxy;
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) instance = new ConfigStore();
        return instance;
    }

    private static LinphoneCore core() {
        return LinphoneManager.getCoreIfReady();
    }

    /** A call is up. */
    public boolean isRunning() {
        return LinphoneManager.hasActiveCall();
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /** Video is offered on new calls only while it is enabled. */
    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        if (core() != null) core().enableVideo(enabled, enabled);
    }

    public boolean isEchoCancelled() {
        return echoCancelled;
    }

    public void setEchoCancelled(boolean enabled) {
        echoCancelled = enabled;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isTlsEnabled() {
        return tlsEnabled;
    }

    public void setPreferredVideoSize(String size) {
        preferredVideoSize = size;
    }

    public void useRandomPort(boolean random, boolean apply) {
        randomPort = random;
    }

    public void setSipPort(int port) {
        sipPort = port;
    }

    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
    }

    public int getAccountCount() {
        return core() == null ? 0 : core().getProxyConfigList().length;
    }

    /** Index of the core's default account, -1 without one. */
    public int getDefaultAccountIndex() {
        if (core() == null) return -1;
        LinphoneProxyConfig[] cfgs = core().getProxyConfigList();
        for (int i = 0; i < cfgs.length; i++) {
            if (cfgs[i] == core().getDefaultProxyConfig()) return i;
        }
        return -1;
    }

    public void setDefaultAccount(int n) {
        defaultAccount = n;
        LinphoneProxyConfig cfg = proxy(n);
        if (cfg != null) core().setDefaultProxyConfig(cfg);
    }

    /** An enabled account registers on the next refresh. */
    public void setAccountEnabled(int n, boolean enabled) {
        LinphoneProxyConfig cfg = proxy(n);
        if (cfg != null) cfg.enableRegister(enabled);
    }

    public String getAccountStatus(int n) {
        LinphoneProxyConfig cfg = proxy(n);
        return cfg == null ? "" : cfg.getState().toString();
    }

    public void setAccountDomain(int n, String domain) {
        account(n).domain = domain;
    }

    public void setAccountUsername(int n, String username) {
        account(n).username = username;
    }

    public void setAccountUserId(int n, String userId) {
        account(n).userId = userId;
    }

    public void setAccountPassword(int n, String password) {
        account(n).password = password;
    }

    public void setAccountTransport(int n, String transport) {
        account(n).transport = transport;
    }

    /** Also moves the core's account n to the new proxy. */
    public void setAccountProxy(int n, String proxy) {
        account(n).proxy = proxy;
        LinphoneProxyConfig cfg = proxy(n);
        try {
            if (cfg != null) cfg.setProxy(proxy);
        } catch (LinphoneCoreException e) {
            android.util.Log.e("sip", e.toString());
        }
    }

    /** The proxy of account n: the one stored, else the core's. */
    public String getAccountProxy(int n) {
        if (n < accounts.size() && accounts.get(n).proxy != null) return accounts.get(n).proxy;
        LinphoneProxyConfig cfg = proxy(n);
        return cfg == null ? null : cfg.getProxy();
    }

    private Account account(int n) {
        while (accounts.size() <= n) accounts.add(new Account());
        return accounts.get(n);
    }

    private LinphoneProxyConfig proxy(int n) {
        if (core() == null) return null;
        LinphoneProxyConfig[] cfgs = core().getProxyConfigList();
        return n >= 0 && n < cfgs.length ? cfgs[n] : null;
    }
}
