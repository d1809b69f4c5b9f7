/*
 * Holds one Channel reference, replaced by setChannel.
 */
package unnamed;

import com.elvedex.api.protocolapi.bean.scene.Channel;

public class ChannelHolder {
    public Channel channel;

    public void setChannel(Channel channel2) {
        this.channel = channel2;
    }
}
