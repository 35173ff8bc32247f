/*
 * Opens a WebSocket chat connection for a live room and forwards incoming messages, closes and
 * errors to a Listener. connect builds the query URL from the live id and device params, and adds
 * a twice Base64-encoded user id and the session token when logged in. It then creates a
 * WebSocketClient and starts the connection on a shared background executor.
 */
package com.valsaro.minebex.live.liveshow.socket;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.Base64Util;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public final class ChatSocket {

    public interface Listener {

        /**
         * receive message
         */
        void onMessage2(String message);

        /**
         * receive socket error
         */
        void onError3(Exception e);

        /**
         * 连接断开
         */
        void onClosed();

    }

    /**
     * Static, so every ChatSocket shares this one thread, and connect tasks from all instances run
     * one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Stays null until connect builds a valid URI; each later successful call replaces it with a
     * new client.
     */
    public WebSocketClient client = null;
    private Listener listener;

    public ChatSocket(Listener listener) {
        this.listener = listener;
    }

    /**
     * 连接聊天室
     */
    public final void connect(String url, String liveId) {
        // The result has the form "base?live_id=42&client_info=…", and liveId is appended without
        // URL encoding.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append("live_id=");
        builder.append(liveId);
        try {
            // The key is appended before encoding, so if encoding fails the URL still carries an
            // empty client_info value.
            builder.append("&client_info=");
            builder.append(URLEncoder.encode(DeviceInfo2.buildCommonParams(false), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (UserSessionManager.hasSession()) {
            // The numeric user id becomes a decimal string and is Base64 encoded, and that output
            // is Base64 encoded a second time.
            String imid0 = Base64Util.encode(Integer.toString(UserSessionManager.getUserInfo().mUId).getBytes());
            String imid = Base64Util.encode(imid0.getBytes());

            builder.append("&imid=");
            builder.append(imid);

            builder.append("&session=");
            // The session token is appended as is, without URL encoding.
            builder.append(UserSessionManager.getSessionToken());
        }

        URI uri = null;
        try {
            uri = new URI(builder.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // An invalid URI ends the call quietly, leaving client as it was before.
        if (uri == null) {
            return;
        }
        client = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                if (listener != null) {
                    Listener current = listener;
                }
            }

            @Override
            public void onMessage(String message) {
                // Listener exceptions are caught here, so a failing handler does not escape into
                // the socket's message callback.
                if (listener != null) {
                    try {
                        listener.onMessage2(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onError(Exception ex) {
                if (listener != null) {
                    listener.onError3(ex);
                }
            }
        };

        // The task reads the client field when it runs, so a second connect before it runs makes
        // it start the newer client.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                client.connect();
            }
        });
    }

}
