// Stand-in for the panel's cloud server, a licence server that refuses every licence (see the class comment below).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the panel's cloud server (SmartHomeClient's HTTP calls under
 * /smtserver/client/appService/) on 127.0.0.1. It is a licence server that refuses: heart (11001)
 * never answers code 1002 and register (11004) accepts no licence. It answers configs (11002) with
 * the URL of the demo config the app ships (field "9001", served by GET from {@link #configPath}),
 * version (11003) with no new version, and ipinfo (15001) with 127.0.0.1. Requests are the app's
 * envelope (DesCodec): base64 of {"uuid", "content"}, content DES-encrypted under the licence of
 * the panel whose uuid the server has on record ({@link #knowPanel}); register sends its content
 * in the clear. The same port also speaks TLS (for register's https://) with the certificate in
 * {@link #keyStore}, which the host trusts through {@link #trust()}.
 * Configs also name the 3D model pack (field "9002"): a zip of the plain pages under {@link #packDir},
 * made when it is fetched. Version answers the release put on record with {@link #publish} and
 * serves its file. The community notices put on record with {@link #postNotice} are counted and
 * listed a page at a time (community/count, community/list, answers DES-encrypted under the
 * licence), and each is served as a page at its url.
 */
public class CloudServer {
    public static String configPath = "src/main/assets/config.json";
    public static String keyStore = "stubs/standin/cloud.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static ServerSocket server;
    private static final Map<String, String> panels = new HashMap<>();
    private static final List<JSONObject> received = new ArrayList<>();
    public static String packDir = "stubs/standin/pack3d";
    /** When set, the link drops halfway through the 3D pack: its length is announced, half of it is sent. */
    public static boolean dropPack;
    private static String release, releaseFile;
    private static final List<JSONObject> notices = new ArrayList<>();
    private static final int PAGE = 10;

    /** Starts the server once (port 0 = any free port) and returns the port it listens on. */
    public static synchronized int start(int port) {
        if (server != null) return server.getLocalPort();
        try {
            final SSLSocketFactory tls = context(KeyManagerFactory.getDefaultAlgorithm()).getSocketFactory();
            final ServerSocket s = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!s.isClosed()) {
                        try {
                            final Socket socket = s.accept();
                            if (s.isClosed()) {
                                // A close from another thread can take effect after one more accept; that
                                // connection is dropped, as a stopped server takes none.
                                socket.close();
                                return;
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(socket, tls);
                                }
                            }).start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "CloudServer");
            accept.setDaemon(true);
            accept.start();
            server = s;
            return s.getLocalPort();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        server = null;
    }

    /** Puts a panel's licence on record, so that its requests can be read (and still refused). */
    public static synchronized void knowPanel(String uuid, String licence) {
        panels.put(uuid, licence);
    }

    /** Puts a release on record: its versionName and the package file served to download it. */
    public static synchronized void publish(String version, String file) {
        release = version;
        releaseFile = file;
    }

    /** Puts a community notice on record, newest first; returns its id. */
    public static synchronized String postNotice(String title, String content) throws Exception {
        String id = String.valueOf(notices.size() + 1);
        notices.add(0, new JSONObject().put("id", id).put("from", "community").put("title", title).put("content", content)
                .put("url", base() + "/notice/" + id).put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        return id;
    }

    private static String base() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** The decoded contents of the requests of this msgtype that reached the server. */
    public static synchronized List<JSONObject> received(String msgtype) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : received) if (msgtype.equals(r.optString("msgtype"))) list.add(r);
        return list;
    }

    /** An SSL context that trusts the server's certificate, for the host to set as its default. */
    public static SSLContext trust() throws Exception {
        return context(null);
    }

    private static SSLContext context(String keyAlgorithm) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        if (keyAlgorithm != null) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(keyAlgorithm);
            kmf.init(ks, PASSWORD);
            context.init(kmf.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            context.init(null, tmf.getTrustManagers(), null);
        }
        return context;
    }

    /** One request a connection: TLS when the first byte opens a TLS handshake, else plain HTTP. */
    private static void serve(Socket socket, SSLSocketFactory tls) {
        try {
            PushbackInputStream peek = new PushbackInputStream(socket.getInputStream(), 1);
            int first = peek.read();
            if (first == 0x16) {
                socket = tls(tls, socket, first);
            } else {
                peek.unread(first);
            }
            InputStream in = first == 0x16 ? socket.getInputStream() : peek;
            String[] request = line(in).split(" ");
            int length = 0;
            for (String h; !(h = line(in)).isEmpty(); ) {
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) n += Math.max(0, in.read(body, n, length - n));
            byte[] reply;
            int status = 200;
            if (request[0].equals("GET") && request[1].endsWith("/config.json")) {
                reply = Files.readAllBytes(Paths.get(configPath));
            } else if (request[0].equals("GET")) {
                reply = get(request[1]);
                if (reply == null) status = 404;
                if (reply == null) reply = new byte[0];
            } else {
                String r;
                try {
                    r = answer(request[1], new String(body, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // A request it can't read is refused, as every licence check is.
                    r = new JSONObject().put("content", new JSONObject().put("code", "1001").toString()).toString();
                }
                if (r == null) status = 404;
                reply = (r == null ? "" : r).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json\r\nContent-Length: " + reply.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(reply, 0, dropPack && request[1].equals("/pack/3d.zip") ? reply.length / 2 : reply.length);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The server side of TLS over an accepted socket whose first byte was read already. The socket is
     * handed on as one that replays that byte, since the host's TLS provider (Conscrypt under
     * Robolectric) can't take the byte itself.
     */
    private static Socket tls(SSLSocketFactory tls, final Socket raw, int first) throws IOException {
        final InputStream in = new java.io.SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), raw.getInputStream());
        Socket replay = new Socket() {
            @Override
            public InputStream getInputStream() {
                return in;
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                return raw.getOutputStream();
            }

            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public InetAddress getInetAddress() {
                return raw.getInetAddress();
            }

            @Override
            public int getPort() {
                return raw.getPort();
            }

            @Override
            public synchronized void close() throws IOException {
                raw.close();
            }
        };
        javax.net.ssl.SSLSocket socket = (javax.net.ssl.SSLSocket) tls.createSocket(replay, "127.0.0.1", raw.getPort(), true);
        socket.setUseClientMode(false);
        return socket;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') b.write(c);
        return b.toString("UTF-8");
    }

    /** The reply to a POST by its path, or null (404) for a path the server doesn't serve. */
    private static String answer(String path, String body) throws Exception {
        JSONObject envelope = new JSONObject(new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8));
        String licence;
        JSONObject content;
        synchronized (CloudServer.class) {
            licence = panels.get(envelope.optString("uuid"));
        }
        if (path.endsWith("/register")) {
            content = new JSONObject(envelope.getString("content")).put("msgtype", envelope.optString("msgtype"));
        } else if (licence != null) {
            content = new JSONObject(new String(des(Cipher.DECRYPT_MODE, licence,
                    Base64.getMimeDecoder().decode(envelope.getString("content"))), StandardCharsets.UTF_8));
        } else {
            content = new JSONObject().put("msgtype", "unknown panel");
        }
        synchronized (CloudServer.class) {
            received.add(content.put("path", path));
        }
        JSONObject reply = new JSONObject();
        if (path.contains("/heart")) {
            reply.put("code", "1001").put("message", "licence refused");
        } else if (path.contains("/register")) {
            reply.put("code", "1001").put("username", "");
        } else if (path.contains("/configs")) {
            reply.put("code", "1002").put("9001", "http://127.0.0.1:" + server.getLocalPort() + "/config/config.json").put("9002", base() + "/pack/3d.zip");
        } else if (path.contains("/version")) {
            reply.put("code", "1002");
            synchronized (CloudServer.class) {
                if (release != null) reply.put("version", release).put("mode", "0").put("url", base() + "/app/android_client_pad.apk");
            }
        } else if (path.contains("/community/") && licence != null) {
            JSONObject command = new JSONObject(content.optString("command", "{}"));
            Object message;
            synchronized (CloudServer.class) {
                if (path.endsWith("/count")) {
                    message = new JSONObject().put("count", String.valueOf(notices.size())).toString();
                } else {
                    int from = (Math.max(1, command.optInt("page", 1)) - 1) * PAGE;
                    message = new JSONArray(notices.subList(Math.min(from, notices.size()), Math.min(from + PAGE, notices.size()))).toString();
                }
            }
            byte[] secret = des(Cipher.ENCRYPT_MODE, licence, new JSONObject().put("message", message).toString().getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("content", Base64.getEncoder().encodeToString(secret)).toString();
        } else if (path.contains("/ipinfo") && licence != null) {
            String message = new JSONObject().put("ip", "127.0.0.1").toString();
            byte[] secret = des(Cipher.ENCRYPT_MODE, licence, new JSONObject().put("message", message).toString().getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("content", Base64.getEncoder().encodeToString(secret)).toString();
        } else {
            return null;
        }
        return new JSONObject().put("content", reply.toString()).toString();
    }

    /** What a GET fetches: the 3D pack zipped from its pages, the release's file or a notice's page. */
    private static synchronized byte[] get(String path) throws Exception {
        if (path.equals("/pack/3d.zip") && Files.isDirectory(Paths.get(packDir))) {
            final java.nio.file.Path root = Paths.get(packDir);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes); java.util.stream.Stream<java.nio.file.Path> files = Files.walk(root)) {
                for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                    zip.putNextEntry(new ZipEntry(root.relativize(p).toString().replace('\\', '/')));
                    zip.write(Files.readAllBytes(p));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        }
        if (path.startsWith("/app/") && releaseFile != null) return Files.readAllBytes(Paths.get(releaseFile));
        for (JSONObject n : notices) {
            if (path.equals("/notice/" + n.getString("id")))
                return ("<html><body><h2>" + n.getString("title") + "</h2><p>" + n.getString("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** DES (ECB, PKCS5) under the first 8 bytes of the licence, padded with '0' as the app pads it. */
    private static byte[] des(int mode, String licence, byte[] data) throws Exception {
        while (licence.length() < 8) licence += "0";
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(licence.getBytes())));
        return cipher.doFinal(data);
    }
}
