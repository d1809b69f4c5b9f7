package unnamed;

public class ChannelHolder {
    public Channel channel;

    public void setChannel(Channel channel2) {
        this.channel = channel2;
    }
}
