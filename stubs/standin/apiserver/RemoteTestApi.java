/*
 * Stand-in for the remote-test console the app's remote-test client (com.valsaro.minebex.remotetest) connects to:
 * a WebSocket server on 127.0.0.1 (a free port, started and stopped with the stand-in API server), which the app
 * reaches through the address typed into its remote-test connect view, never a fixed IP. A client connects at
 * "/app/remote/connect/<device>"; the console keeps each device's connection and the messages it sent ("route"
 * and "params": the client info it sends on opening, the callback routes its commands answer with), and sends a
 * device the commands a tester gives it ("target:open_target", "mock:connect_proxy", ...).
 */
package standin.apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class RemoteTestApi extends Area {
    private static final String CONNECT = "/app/remote/connect/";

    private Console console;
    /** The open connection of each device. */
    final Map<String, WebSocket> devices = new HashMap<>();
    /** The messages each device sent, in order. */
    final Map<String, List<JsonObject>> received = new HashMap<>();

    @Override
    void register(ApiServer server) {
    }

    @Override
    void start() throws java.io.IOException {
        console = new Console();
        console.start();
        try {
            if (!console.started.await(10, TimeUnit.SECONDS)) {
                throw new java.io.IOException("remote-test console did not start");
            }
        } catch (InterruptedException e) {
            throw new java.io.IOException(e);
        }
    }

    @Override
    void stop() {
        if (console != null) {
            try {
                console.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            console = null;
        }
        synchronized (devices) {
            devices.clear();
        }
    }

    /** The console's port, or -1 when it is not running. */
    int port() {
        return console == null ? -1 : console.getPort();
    }

    /** Sends a connected device a command; false when the device has no open connection. */
    boolean send(String device, String route, JsonObject params) {
        WebSocket socket;
        synchronized (devices) {
            socket = devices.get(device);
        }
        if (socket == null || !socket.isOpen()) {
            return false;
        }
        JsonObject message = new JsonObject();
        message.addProperty("route", route);
        message.add("params", params);
        socket.send(message.toString());
        return true;
    }

    private final class Console extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Console() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            if (path == null || !path.startsWith(CONNECT) || path.length() == CONNECT.length()) {
                socket.close(1008, "unknown path");
                return;
            }
            String device = path.substring(CONNECT.length());
            socket.setAttachment(device);
            synchronized (devices) {
                devices.put(device, socket);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            String device = socket.getAttachment();
            JsonObject message;
            try {
                message = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            synchronized (devices) {
                received.computeIfAbsent(device, d -> new ArrayList<>()).add(message);
            }
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            String device = socket.getAttachment();
            synchronized (devices) {
                if (device != null && devices.get(device) == socket) {
                    devices.remove(device);
                }
            }
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
        }
    }
}
