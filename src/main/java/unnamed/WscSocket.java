/*
 * Websocket client base for WscClient: it logs open, message, close and error events, and the
 * anonymous subclasses in WscClient replace onMessage and onError with the real handling.
 */
package unnamed;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class WscSocket extends WebSocketClient {

    MessageClient messageFilter = new MessageClient();

    public WscSocket(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }


    @Override
    public void onOpen(ServerHandshake data) {
        Log.e("websocket", "websocket...............onServerHandshake" + data.getHttpStatusMessage());
    }

    @Override
    public void onMessage(String msg) {
        Log.e("websocket", "websocket...............onMessage" + msg);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("websocket", "websocket...............Closearg1" + reason + "arg2" + remote);
        // When the server closed the connection, close is also called on this side; a close
        // started locally is only logged.
        if (remote) {
            close();
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.e("websocket", "websocket...............onError" + ex.getMessage());
    }
}
