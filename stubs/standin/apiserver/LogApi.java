/*
 * Stand-in for the app's analytics collector (see ApiServer): the event batches that the app's analytics upload
 * posts to "/m3.gif" (Base64 of the batch's JSON under DES with the key the app's encoder uses) and, in a debug
 * build, to "/app_test.gif" (the JSON as it is). A batch is a JSON object whose "events" list holds at least one
 * event; each batch taken is kept under the device id it names, as the list of its event types, and answered 200
 * (the app then clears those events). A body that is no batch is not taken (404), so the app keeps its events.
 * Also the public-IP lookup (/service/getIpInfo.php) whose answer the analytics' common parameters carry.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class LogApi extends Area {

    /** The key the app's analytics encoder encrypts a release build's batches with. */
    private static final String KEY = "CHANGEME";

    /** The batches taken by device id, each as its event types in order. */
    final Map<String, List<List<String>>> batches = new HashMap<>();

    @Override
    void register(ApiServer server) {
        server.content("/m3.gif", (path, call) -> take(decrypt(call.body)));
        server.content("/app_test.gif", (path, call) -> take(new String(call.body, StandardCharsets.UTF_8)));
        // the public-IP lookup the analytics' common parameters carry: "myip" is the asker, on this machine
        server.path("/service/getIpInfo.php", (path, call) -> {
            String ip = call.required("ip");
            JsonObject info = new JsonObject();
            info.addProperty("ip", "myip".equals(ip) ? "127.0.0.1" : ip);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", info);
            return reply;
        });
    }

    private Raw take(String json) {
        if (json == null) {
            return null;
        }
        JsonObject batch;
        try {
            JsonElement parsed = new JsonParser().parse(json);
            batch = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
        if (batch == null || !batch.has("events") || !batch.get("events").isJsonArray()) {
            return null;
        }
        JsonArray events = batch.getAsJsonArray("events");
        if (events.size() == 0) {
            return null;
        }
        List<String> types = new ArrayList<>();
        for (JsonElement event : events) {
            JsonElement type = event.isJsonObject() ? event.getAsJsonObject().get("eventType") : null;
            types.add(type == null || type.isJsonNull() ? "" : type.getAsString());
        }
        String device = batch.has("device_id") && !batch.get("device_id").isJsonNull() ? batch.get("device_id").getAsString() : "";
        synchronized (batches) {
            batches.computeIfAbsent(device, d -> new ArrayList<>()).add(types);
        }
        return new Raw("text/plain; charset=utf-8", Integer.toString(types.size()).getBytes(StandardCharsets.UTF_8));
    }

    private static String decrypt(byte[] body) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes())));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
