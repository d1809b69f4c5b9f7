/*
 * Android service that runs the UDP discovery listener on a background thread, plus static helpers
 * for a framed TCP and UDP protocol. Every message on the wire is a 4-byte little-endian length
 * followed by the JSON bytes; intToByte and byteMerger build the frame, and byteToInt reads the
 * length back. sendUDP goes out through the shared listener socket, and replies reach the consumer
 * set by setConsumer together with the sender address. sendTCP performs one request and reply on
 * TCP_PORT, while startBroadcastTcpListener keeps a long-lived connection per host on
 * BROADCAST_TCP_PORT, with heartbeats and reconnects. All state is static, so it is shared by
 * every service instance in the process.
 */
package com.elvedex.api.protocolapi.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.elvedex.api.protocolapi.BaApi;
import com.elvedex.api.protocolapi.util.Closer;
import com.elvedex.api.protocolapi.util.Consumer;
import com.elvedex.api.protocolapi.util.SLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket 服务.
 */
public class SocketService extends Service {
    private static final String TAG = "SocketService";

    /**
     * 接受数据 udp 端口号.
     */
    public static final int LISTEN_PORT = 18090;

    /**
     * 发送数据端口 udp 号.
     */
    public static final int SEND_PORT = 18090;

    /**
     * 基本 tcp 端口号码 (20090).
     */
    public static final int TCP_PORT = 20090;

    /**
     * broadcast tcp 端口.
     */
    public static final int BROADCAST_TCP_PORT = 22090;

    /**
     * 发送 udp 包的类.
     */
    private static DatagramSocket mUdpSocket;
    private static Thread mUdpListener; // 监听 udp 的线程, 每个进程一个 (mUdpSocket 是静态的).
    private static DatagramPacket mPendingUdp; // 监听就绪前要发的包, 绑定后补发.
    private static Consumer<Pair<String, String>> mConsumer; // 监听返回数据

    private static Map<String, Socket> mBroadcastTcpMap = new ConcurrentHashMap<>(); // host ip and socket.

    /**
     * 搜索主机的地址与端口: 默认为广播, setSearchAddress 可指向某台主机.
     */
    private static String searchAddress = "255.255.255.255";
    /**
     * Used with searchAddress by sendUDP; reset to SEND_PORT when setSearchAddress gets a host
     * without a port.
     */
    private static int searchPort = SEND_PORT;


    /**
     * bindUDP 会阻塞监听并等待 udp 返回的数据
     *
     * @return 若意外中断监听, bindUDP 会返回 false.
     */
    private boolean bindUDP() {
        // 100 KB receive buffer; a datagram longer than this is truncated by receive.
        byte[] data = new byte[1024 * 100];
        try {
            // The same socket both listens and sends, so replies to sendUDP arrive here. If the
            // port is taken, the exception makes this return false and the runner retries a second
            // later.
            mUdpSocket = new DatagramSocket(LISTEN_PORT);
            // A packet queued by sendUDP before the socket existed is sent once here, then
            // cleared.
            if (mPendingUdp != null) {
                mUdpSocket.send(mPendingUdp);
                mPendingUdp = null;
            }
            DatagramPacket udpPacket = new DatagramPacket(data, data.length);
            while (true) {
                mUdpSocket.receive(udpPacket);      //receive是阻塞的

                byte[] recbuf = udpPacket.getData();
                if (recbuf.length < 5) {
                    continue;
                }

                // getData returns the whole backing array, so the payload is cut using getLength.
                // The 4-byte length prefix is skipped and not checked: a 20-byte datagram yields a
                // 16-byte string. A datagram shorter than 4 bytes makes the count negative, and
                // the exception ends this loop and triggers a rebind.
                String jsonStr = new String(recbuf, 4, udpPacket.getLength() - 4);
                if (SLog.getDebugMode()) {
                    SLog.d(TAG, "bindUDP accept\n" + jsonStr);
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    continue;
                }
                // The pair carries the JSON first and the sender IP second. If no consumer has
                // been set, the exception closes the socket and the listener rebinds.
                mConsumer.accept(new Pair<>(jsonStr, udpPacket.getAddress().getHostAddress()));
            }
        } catch (Exception e) {
            // Any failure lands here, including the socket being closed by onDestroy. Closing
            // frees the port for the next bind attempt.
            e.printStackTrace();
            Closer.close(mUdpSocket);
            return false;
        }
    }


    /**
     * 2个数组合并成1个.
     *
     * @param a ByteArray first array.
     * @param b ByteArray second array.
     * @return combined array.
     */
    public static byte[] byteMerger(byte[] a, byte[] b) {
        // Used to prepend the length header: a 4-byte prefix and a 10-byte payload give a 14-byte
        // array.
        byte[] merge = new byte[a.length + b.length];
        System.arraycopy(a, 0, merge, 0, a.length);
        System.arraycopy(b, 0, merge, a.length, b.length);
        return merge;
    }

    /**
     * byte[]数组转换为int.
     *
     * @param buffer 要转的数据.
     * @return 转换后的 int.
     */
    public static int byteToInt(byte[] buffer) {
        int rst = 0;
        for (int i = 0; i < buffer.length; i++) {
            // Little-endian: byte i is shifted left by 8*i bits, so {0x10,0,0,0} is 16 and
            // {0,0x01,0,0} is 256. With four bytes, a last byte of 0x80 or more gives a negative
            // value, which both stream readers reject.
            rst += (0x000000FF & buffer[i]) << i * 8;
        }
        return rst;
    }

    /**
     * 设置 Debug 模式.
     *
     * @param isDebug 是否是 Debug 模式.
     */
    public static void configureDebugMode(boolean isDebug) {
        SLog.enbaleDebug(isDebug);
    }


    /**
     * int 转换为字节数组.
     *
     * @param i 定义一个int的变量.
     * @return 转换后的数组.
     */
    public static byte[] intToByte(int i) {
        // Lowest byte first, matching byteToInt: 300 (0x12C) becomes {0x2C, 0x01, 0x00, 0x00}.
        byte[] abyte0 = new byte[4];
        abyte0[3] = (byte) ((i >> 24) & 0xFF);
        abyte0[2] = (byte) ((i >> 16) & 0xFF);
        abyte0[1] = (byte) ((i >> 8) & 0xFF);
        abyte0[0] = (byte) (i & 0xFF);
        return abyte0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creating the service starts UDP listening; listenUDP avoids starting a second listener
        // thread.
        listenUDP();
    }

    /**
     * 开始监听 udp 数据.
     */
    private void listenUDP() {
        // The thread and socket are static, so a listener still alive from an earlier service
        // instance is kept.
        if (mUdpListener != null && mUdpListener.isAlive()) {
            return;
        }
        // Calls bindUDP again each time it returns false, sleeping one second between tries, and
        // stops once the thread is interrupted. An interrupt during the sleep ends the thread at
        // once.
        Runnable udpRunnable = new Runnable() {
            @Override
            public void run() {
                // noinspection StatementWithEmptyBody
                while (!Thread.currentThread().isInterrupted() && !bindUDP()) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        mUdpListener = new Thread(udpRunnable);
        mUdpListener.start();
    }


    /**
     * 监听广播 tcp, 阻塞函数.
     *
     * @param socket socket 创建的tcp连接.
     */
    private static void listenerBroadcastTcpData(@NonNull Socket socket, Consumer<Pair<String, String>> consumer) throws IOException, JSONException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        //消息长度默认为0
        int length = 0;
        //是否正在读取头部
        boolean isHead = true;
        //缓存
        byte[] buffer = new byte[1024 * 1024];
        InputStream inputStream = socket.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //len 为读取长度
        int len = 0;
        int currentLen = 0;
        // A frame can span several reads, and one read can hold several frames, so isHead, length
        // and baos carry over between reads while currentLen walks through the current chunk.
        while ((len = inputStream.read(buffer)) != -1) {

            currentLen = 0;
            while (currentLen < len) {
                //头部不足 4 字节时, 移到缓存开头并继续读取
                if (isHead && (len - currentLen) < 4) {
                    // Example: with 2 bytes left, they are moved to index 0 and the next read
                    // fills from index 2, so len becomes 2 plus the bytes read.
                    int rest = len - currentLen;
                    System.arraycopy(buffer, currentLen, buffer, 0, rest);
                    int n = inputStream.read(buffer, rest, buffer.length - rest);
                    // End of stream in the middle of a header returns normally; the caller then
                    // closes the socket and reconnects.
                    if (n == -1) {
                        return;
                    }
                    len = rest + n;
                    currentLen = 0;
                    continue;
                }
                //如果是头部,并且buffer length大于4
                if (isHead && (len - currentLen) >= 4) {
                    byte[] headbuffer = new byte[4];

                    System.arraycopy(buffer, currentLen, headbuffer, 0, 4);
                    //byteToInt
                    length = byteToInt(headbuffer);
                    // A length with its top bit set decodes as negative and is treated as a broken
                    // stream.
                    if (length < 0) {
                        throw new IOException("invalid length: " + length);
                    }
                    isHead = false;
                    currentLen += 4;
                }
                // Bytes still missing from the current body; baos holds what earlier reads already
                // supplied.
                int writeLength = length - baos.size();
                // Example: with length 100 and 30 bytes already in baos, 70 are needed. If 80
                // bytes remain in the chunk, 70 finish the body and the other 10 start the next
                // header.
                if ((currentLen + writeLength) <= len) {
                    baos.write(buffer, currentLen, writeLength);
                    //已接收完整的 json
                    byte[] acceptBuffer = baos.toByteArray();
                    // A zero-length frame gives an empty string, which is skipped without calling
                    // the consumer.
                    String jsonMsg = new String(acceptBuffer, 0, acceptBuffer.length);
                    if (SLog.getDebugMode()) {
                        SLog.d(TAG, "recv tcp broadcast \n" + jsonMsg);
                    }
                    // 开始解析
                    if (!jsonMsg.isEmpty()) {
                        // Built only to validate the text. Invalid JSON throws JSONException out
                        // of this method, which drops the connection and leads to a reconnect.
                        new JSONObject(jsonMsg);
                        if (consumer != null) {
                            consumer.accept(new Pair<>(jsonMsg, socket.getInetAddress().getHostAddress()));
                        }
                    }
                    // State is reset for the next frame, which may begin in the same chunk.
                    currentLen += writeLength;
                    baos.reset();
                    isHead = true;
                    length = 0;
                } else {
                    // The body continues in a later read, so the rest of this chunk is buffered
                    // and currentLen moves to len to end the inner loop.
                    baos.write(buffer, currentLen, len - currentLen);

                    currentLen += len - currentLen;
                }
            }
        }
    }

    /**
     * 读取带 4 字节长度头的数据包.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] sizeByte = new byte[4];
        inputStream.read(sizeByte);
        // Size comes from the little-endian header.
        int size = byteToInt(sizeByte);
        if (size < 0) {
            throw new IOException("invalid length: " + size);
        }
        // The chunk buffer is capped at 8 KB. For size 0 the buffer is empty, the first read
        // returns 0, and the loop ends with no payload.
        byte[] buffer = new byte[Math.min(size, 8192)];

        int len = 0;
        int cursor = 0;

        // Stops once cursor reaches size or the stream ends; a stream that ends early returns
        // fewer bytes than the header stated.
        while ((len = inputStream.read(buffer)) != -1) {
            cursor += len;
            baos.write(buffer, 0, len);

            if (cursor < size) continue;
            break;
        }
        baos.close();
        // Closes the caller's stream, which fits one reply per connection as in sendTCP.
        inputStream.close();

        return baos.toByteArray();
    }

    /**
     * 发送 broad cast tcp 心跳包.
     *
     * @param socket 创建的 socket.
     * @param recvId recvId.
     */
    private static void sendBroadcastTcpHeartbeat(@NonNull Socket socket, String recvId) {
        // A separate thread writes a framed heartbeat on the shared socket every 10 seconds. Any
        // failure, such as the listener side having closed the socket, closes it and ends this
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built once, so every heartbeat sent on this connection carries the same
                    // text.
                    String heartReques = BaApi.getInstance().constructHeartPackage(recvId);
                    OutputStream outputStream = socket.getOutputStream();
                    while (true) {
                        byte[] mger = byteMerger(intToByte(heartReques.getBytes().length), heartReques.getBytes());
                        outputStream.write(mger, 0, mger.length);
                        outputStream.flush();
                        if (SLog.getDebugMode()) {
                            SLog.d(TAG, "send heartbeat\n" + heartReques);
                        }
                        Thread.sleep(10000); // 休息 10 秒后再发.
                    }


                } catch (Exception e) {
                    Closer.close(socket);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 建立广播 tcp, 并开启心跳, 接收信息.
     *
     * @param hostIp    目标方 ip.
     * @param recvId    目标方 uid.
     * @param consumer: 返回数据的回调.
     */
    public static void startBroadcastTcpListener(final String hostIp, final String recvId, final Consumer<Pair<String, String>> consumer) {
        SLog.d(TAG, "startBroadcastTcpListener" + "\n" + hostIp + "  recvId:" + recvId);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reset on each successful connect and incremented after every pass. After a
                // dropped session it is 1, so 19 further failed connects end the thread.
                int reconnectCount = 0; // 重连次数.
                while (reconnectCount < 20) {
                    // Closes any socket already held for this host, so the map keeps one
                    // connection per host.
                    if (mBroadcastTcpMap.containsKey(hostIp)) {
                        Closer.close(mBroadcastTcpMap.get(hostIp));
                        mBroadcastTcpMap.remove(hostIp);
                    }
                    Socket socket = null;
                    try {
                        socket = new Socket(hostIp, BROADCAST_TCP_PORT);
                        // Read timeout: if the host sends nothing for 60 seconds, the blocking
                        // read throws and the loop reconnects.
                        socket.setSoTimeout(60000);
                        mBroadcastTcpMap.put(hostIp, socket);
                        reconnectCount = 0;
                        if (SLog.getDebugMode()) {
                            String format = String.format("createBroadcastTcp... hostIp:%s  recvId:%s", hostIp, recvId);
                            SLog.d(TAG, format);
                        }
                        // Heartbeats start first, because listening blocks this thread until the
                        // stream ends or throws.
                        sendBroadcastTcpHeartbeat(socket, recvId);
                        listenerBroadcastTcpData(socket, consumer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Cleanup runs after both errors and a normal end of stream, then waits 2
                        // seconds before the next attempt.
                        if (mBroadcastTcpMap.containsKey(hostIp)) {
                            mBroadcastTcpMap.remove(hostIp);
                        }
                        Closer.close(socket);
                        reconnectCount++;
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        };
        new Thread(runnable).start();
    }


    /**
     * 发送 tcp 通信.
     *
     * @param json tcp 要发送的数据.
     * @return 返回 tcp 包.
     */
    public static String sendTCP(String ip, String json, int timeout) {
        if (SLog.getDebugMode()) {
            SLog.d(TAG, "sendTCP request to " + ip + "\njson:\n " + json);
        }
        Socket socket = null;
        DataOutputStream outputStream = null;
        try {
            // A new connection to TCP_PORT is opened for each call; the timeout set below applies
            // to reads, not to this connect.
            socket = new Socket(ip, TCP_PORT);
            // A timeout below 1 ms, including 0, which would mean wait forever, is replaced with
            // 20 seconds.
            if(timeout < 1){
                timeout = 20000;
            }
            socket.setSoTimeout(timeout);

            outputStream = new DataOutputStream(socket.getOutputStream());
            // The frame is the 4-byte little-endian count of the bytes in the platform default
            // encoding, followed by those bytes.
            byte[] merger = byteMerger(intToByte(json.getBytes().length), json.getBytes());
            outputStream.write(merger, 0, merger.length);
            // Blocks until the framed reply is read or the read timeout fires.
            byte[] bytes = readStream(socket.getInputStream());
            String ret = new String(bytes, 0, bytes.length);
            outputStream.flush();
            if (SLog.getDebugMode()) {
                SLog.d(TAG, "sendTCP request to " + ip + "\nresponse:\n " + ret);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Closer.close(socket);
            Closer.close(outputStream);
        }
        return null;
    }

    /**
     * 发送 udp 广播.
     *
     * @param json Udp 数据.
     */
    public static void sendUDP(String json) {
        try {
            // This is the broadcast address unless setSearchAddress has changed it.
            String broadacastIP = searchAddress;
            InetAddress receiveAddress = InetAddress.getByName(broadacastIP);
            byte[] byteMsg = json.getBytes();
            byteMsg = byteMerger(intToByte(byteMsg.length), byteMsg);
            DatagramPacket udpPacket = new DatagramPacket(byteMsg, byteMsg.length, receiveAddress, searchPort);
            // Before the listener has bound, the packet is parked and sent once binding succeeds;
            // a later call before then replaces it.
            if (mUdpSocket != null) {
                mUdpSocket.send(udpPacket);
            } else {
                mPendingUdp = udpPacket;
            }
        } catch (Exception e) {
            // Lookup or send errors are only logged; the caller is not told the packet was lost.
            e.printStackTrace();
        }
    }

    /**
     * 设置搜索主机的地址 (host 或 host:port); 为空时仍然广播.
     */
    public static void setSearchAddress(String address) {
        // "host:9000" sets the host and port 9000, while "host" alone resets the port to
        // SEND_PORT. A non-numeric port throws NumberFormatException after the host has already
        // changed and before the port does.
        if (TextUtils.isEmpty(address)) return;
        String[] parts = address.split(":");
        searchAddress = parts[0];
        searchPort = parts.length > 1 ? Integer.parseInt(parts[1]) : SEND_PORT;
    }

    /**
     * 设置 Consumer.
     * <p>
     * 在接收到 udp 数据后, 会调用该 Consumer.
     *
     * @param consumer 回调.
     */
    public static void setConsumer(Consumer<Pair<String, String>> consumer) {
        // The callback is invoked on the UDP listener thread, not the main thread.
        mConsumer = consumer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭Udp.
        if (mUdpListener != null) {
            // The interrupt stops the retry loop. A thread blocked in receive is released when the
            // socket is closed below, which makes bindUDP return false, so the loop then sees the
            // interrupt.
            mUdpListener.interrupt();
            mUdpListener = null;
        }
        Closer.close(mUdpSocket);

        //关闭 broad cast tcp.
        for (Socket socket : mBroadcastTcpMap.values()) {
            Closer.close(socket);
        }
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // No binder is offered, so the service is used by starting it, not by binding to it.
        return null;
    }
}
