package standin.apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** For tests: the remote-test console's port, the routes a device sent it, and a command sent to a device. */
public final class RemoteConsole {

    public static int port(ApiServer server) {
        return server.area(RemoteTestApi.class).port();
    }

    public static List<String> received(ApiServer server, String device) {
        RemoteTestApi console = server.area(RemoteTestApi.class);
        List<String> routes = new ArrayList<>();
        // Builds a new list under the lock on console.devices, so the caller never holds the
        // area's own message lists.
        synchronized (console.devices) {
            // A device that has sent nothing, or is unknown, gives an empty list.
            for (JsonObject message : console.received.getOrDefault(device, new ArrayList<>())) {
                // A message without a "route" member still adds an empty string, so the list has
                // one entry for each message.
                routes.add(message.has("route") ? message.get("route").getAsString() : "");
            }
        }
        return routes;
    }

    public static boolean send(ApiServer server, String device, String route, JsonObject params) {
        return server.area(RemoteTestApi.class).send(device, route, params);
    }

    private RemoteConsole() {
    }
}
