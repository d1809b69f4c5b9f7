/*
 * Callback interface through which a Host is delivered to an implementer.
 */
package unnamed;

import com.garsavo.libmedia.bean.Host;

/**
 * 主机结果返回接口
 * */
public interface HostListener {
    void onHostFound(Host host);
}
