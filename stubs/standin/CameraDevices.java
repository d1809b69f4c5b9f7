// Stand-in for the home's cameras and recorders (see the class comment below).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the home's cameras and recorders (devices, not rebuilt), shared by the camera SDK
 * stand-ins (Hikvision for type 0, Dahua for type 1); in-process, no network. The devices are the
 * ones the demo config the app ships names (src/main/assets/config.json, "camera"): each answers
 * at its ip on its port (LAN) or its oport (forwarded WAN port), takes its user and password, and
 * has the config's "channel" count of channels. It records every channel from the moment it is
 * switched on (its first use here), in files cut at each full hour, and gives a picture of a
 * channel as a small bitmap. Open streams (live views, playbacks, talk) are kept by handle; a
 * stream with a feed gets it run once a second, as a device sends its data.
 */
public class CameraDevices {
    public static String configPath = "src/main/assets/config.json";
    private static final long HOUR = 3600000L;
    private static List<Device> devices;
    private static final Map<Long, Device> logins = new LinkedHashMap<>();
    private static final Map<Long, Stream> streams = new LinkedHashMap<>();
    /** Each login attempt as "ip:port" (what reached the devices). */
    public static final List<String> attempts = new ArrayList<>();
    private static long next = 1;
    private static Thread pump;

    public static class Device {
        public final int type, channels;
        final String ip, port, oport, user, password;
        public final long switchedOn = System.currentTimeMillis();
        /** The PTZ command each channel is moving by, or -1 while it stands still. */
        public final int[] ptz;

        Device(JSONObject c) {
            type = c.optInt("type");
            ip = c.optString("ip");
            port = c.optString("port");
            oport = c.optString("oport");
            user = c.optString("username");
            password = c.optString("password");
            channels = c.optInt("channel", 1);
            ptz = new int[channels];
            Arrays.fill(ptz, -1);
        }

        /** The recorded files of a channel that overlap [from, to): {start, end} in ms. */
        public List<long[]> recordings(int channel, long from, long to) {
            List<long[]> files = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (long s = switchedOn, e; channel >= 0 && channel < channels && s < now; s = e) {
                e = Math.min(now, (s / HOUR + 1) * HOUR);
                if (e > from && s < to) files.add(new long[]{s, e});
            }
            return files;
        }
    }

    /** A live view (end 0), a playback of [begin, end] or a talk (channel -1) on a logged-in device. */
    public static class Stream {
        public final Device device;
        public final int channel;
        public final long begin, end;
        public long position;
        public boolean sound, paused;
        public Runnable feed;

        Stream(Device device, int channel, long begin, long end) {
            this.device = device;
            this.channel = channel;
            this.begin = begin;
            this.end = end;
        }
    }

    private static synchronized List<Device> devices() {
        if (devices != null) return devices;
        devices = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(new File(configPath).toPath()), StandardCharsets.UTF_8)).getJSONArray("camera");
            for (int i = 0; i < list.length(); i++) devices.add(new Device(list.getJSONObject(i)));
        } catch (Exception e) {
            throw new RuntimeException("camera stand-in can't read " + configPath, e);
        }
        return devices;
    }

    /** Switches every device off and on again: no logins, streams or recordings from before (tests share them). */
    public static synchronized void reset() {
        devices = null;
        logins.clear();
        streams.clear();
        attempts.clear();
    }

    /** Logs in to the device of this type at ip:port: a handle, 0 if no such device answers there, -1 for a wrong user or password. */
    public static synchronized long login(int type, String ip, int port, String user, String password) {
        attempts.add(ip + ":" + port);
        for (Device d : devices()) {
            if (d.type != type || !d.ip.equals(ip) || !(d.port.equals("" + port) || d.oport.equals("" + port))) continue;
            if (!d.user.equals(user) || !d.password.equals(password)) return -1;
            logins.put(next, d);
            return next++;
        }
        return 0;
    }

    public static synchronized Device device(long login) {
        return logins.get(login);
    }

    /** Ends a login and the streams opened through it. */
    public static synchronized boolean logout(long login) {
        Device d = logins.remove(login);
        if (d != null && !logins.containsValue(d)) streams.values().removeIf(s -> s.device == d);
        return d != null;
    }

    public static synchronized int loginCount() {
        return logins.size();
    }

    /** Opens a stream through a login: a handle, or 0 if it isn't logged in, lacks the channel or (a playback) holds no recording then. */
    public static synchronized long open(long login, int channel, long begin, long end) {
        Device d = logins.get(login);
        if (d == null || channel < -1 || channel >= d.channels || (end > 0 && d.recordings(channel, begin, end).isEmpty())) return 0;
        streams.put(next, new Stream(d, channel, begin, end));
        if (pump == null) {
            pump = new Thread(CameraDevices::pump, "camera-devices");
            pump.setDaemon(true);
            pump.start();
        }
        return next++;
    }

    public static synchronized Stream stream(long handle) {
        return streams.get(handle);
    }

    public static synchronized boolean close(long handle) {
        return streams.remove(handle) != null;
    }

    /** The open streams of a device's channel (-1: its talks). */
    public static synchronized List<Stream> streams(int type, int channel) {
        List<Stream> found = new ArrayList<>();
        for (Stream s : streams.values()) if (s.device.type == type && s.channel == channel) found.add(s);
        return found;
    }

    private static void pump() {
        while (true) {
            List<Runnable> feeds = new ArrayList<>();
            synchronized (CameraDevices.class) {
                for (Stream s : streams.values()) if (s.feed != null) feeds.add(s.feed);
            }
            for (Runnable f : feeds) f.run();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The local time of ms as {year, month, day, hour, minute, second}, and back. */
    public static int[] fields(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    public static long millis(long year, long month, long day, long hour, long minute, long second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) year, (int) month - 1, (int) day, (int) hour, (int) minute, (int) second);
        return c.getTimeInMillis();
    }

    /** A channel's picture: a 64x36 24-bit bitmap in one colour per channel (a plain placeholder). */
    public static byte[] picture(int channel) {
        int w = 64, h = 36, size = 54 + w * 3 * h, rgb = new int[]{0x3366cc, 0xcc6633, 0x33aa66, 0xaa33aa}[Math.abs(channel) % 4];
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54).putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24);
        for (b.position(54); b.hasRemaining(); ) b.put((byte) rgb).put((byte) (rgb >> 8)).put((byte) (rgb >> 16));
        return b.array();
    }

    public static boolean write(byte[] data, String path) {
        try (FileOutputStream o = new FileOutputStream(path)) {
            o.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
