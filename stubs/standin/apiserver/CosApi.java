/*
 * Stand-in for the app's API server (see ApiServer): picture uploads to the cloud object store (COS). The gateway's
 * "minebex.outer.txyun.param.get" answers the upload the app names in "upsign" (its DES layer, Base64 here:
 * "bucket;width;height;suffix") with a new key under the bucket's store host, a key pair for this upload and the
 * picture's address; the store host (which the app reaches through its proxy) takes the PUT of an issued key, keeps
 * the file and serves it at that address. A key it did not issue is not taken (404), so the app reports the failure.
 */
package standin.apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class CosApi extends Area {

    /** The store host of a bucket is the bucket's name under this domain. */
    private static final String DOMAIN = ".cos.cdn.example";
    private static final String FOLDER = "upload/";

    /** The keys handed out, and the files put under them. */
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();

    @Override
    void register(ApiServer server) {
        server.method("minebex.outer.txyun.param.get", this::param);
        server.content("/" + FOLDER, (path, call) -> object(path.substring(1), call));
    }

    private JsonObject param(Call call) {
        DataSet.User user = call.signedIn();
        String[] fields;
        try {
            fields = new String(Base64.getMimeDecoder().decode(call.required("upsign").trim()), StandardCharsets.UTF_8).split(";", -1);
        } catch (IllegalArgumentException e) {
            throw badParam();
        }
        if (fields.length != 4 || !fields[0].matches("\\w+") || !fields[3].matches("\\.\\w+")) {
            throw badParam();
        }
        String key = FOLDER + fields[0] + "/" + user.uid + "_" + next.getAndIncrement() + fields[3];
        String host = "http://" + fields[0].toLowerCase() + DOMAIN;
        issued.add(key);
        JsonObject reply = success("");
        reply.addProperty("upload_url", host);
        reply.addProperty("save_key", key);
        reply.addProperty("access_key_id", "AKID" + hex(8));
        reply.addProperty("access_key_secret", hex(16));
        reply.addProperty("security_token", hex(16));
        reply.addProperty("file", key);
        reply.addProperty("uri", host + "/" + key);
        return reply;
    }

    /** A PUT (a body) of an issued key keeps the file; a GET of a kept file serves it. */
    private Raw object(String key, Call call) {
        if (!issued.contains(key)) {
            return null;
        }
        if (call.body.length > 0) {
            files.put(key, call.body);
            return new Raw("application/xml", new byte[0]);
        }
        byte[] file = files.get(key);
        return file == null ? null : new Raw(key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", file);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder text = new StringBuilder();
        for (byte x : b) {
            text.append(String.format("%02x", x));
        }
        return text.toString();
    }
}
