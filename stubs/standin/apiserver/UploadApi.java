/*
 * Stand-in for the app's API server (see ApiServer) and for the file storage it hands uploads to (a form upload
 * to https://v0.api.upyun.com/<bucket>/): the upload parameters of a picture or a recording (its space, a policy
 * naming where it is saved, and the policy's signature) and the form upload, answered with that path when the
 * signature holds (the file itself is not kept, so a page that shows or plays it gets none). The app sends "upsign" as
 * "<type>;<width>;<height>;<extension>" in Base64 (SecurityUtils' DES stand-in leaves the bytes as they are); for a
 * recording (the forum's voice), "<type>;<seconds>;<extension>", whose seconds are kept by the path it goes to.
 */
package standin.apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class UploadApi extends Area {

    static final String BUCKET = "minebex-img";

    /** Where the storage's files are fetched from. */
    static final String CDN = "http://audio.cdn.example";

    private final AtomicInteger next = new AtomicInteger(1);
    /** The seconds of each recording, by the path its upload parameters named. */
    private final Map<String, Integer> seconds = new ConcurrentHashMap<>();

    @Override
    void register(ApiServer server) {
        server.method("minebex.outer.upyun.param.get", call -> param(call.signedIn(), call.required("upsign")));
        server.method("yuerbao.upyun.audio.param.get", call -> audioParam(call.signedIn(), call.required("upsign")));
        server.path("/" + BUCKET + "/", (path, call) -> save(call.body));
    }

    /** Where the picture goes (/<type>/<uid>/<n><extension>), as a policy the upload must bring back signed. */
    private JsonObject param(DataSet.User user, String upsign) {
        String[] parts = new String(Base64.getMimeDecoder().decode(upsign), StandardCharsets.UTF_8).split(";");
        if (parts.length != 4 || !parts[0].matches("[a-z]+") || !parts[3].matches("\\.[a-z]+")) {
            throw badParam();
        }
        return policy("/" + parts[0] + "/" + user.uid + "/" + next.getAndIncrement() + parts[3]);
    }

    /** Where a recording goes (/<type>/<uid>/<n><extension>): the policy, and the path as "file" and its address. */
    private JsonObject audioParam(DataSet.User user, String upsign) {
        String[] parts = new String(Base64.getMimeDecoder().decode(upsign), StandardCharsets.UTF_8).split(";");
        if (parts.length != 3 || !parts[0].matches("[a-z]+") || !parts[1].matches("\\d{1,4}") || !parts[2].matches("\\.[a-z0-9]+")) {
            throw badParam();
        }
        String key = "/" + parts[0] + "/" + user.uid + "/" + next.getAndIncrement() + parts[2];
        seconds.put(key, Integer.parseInt(parts[1]));
        JsonObject reply = policy(key);
        reply.addProperty("file", key);
        reply.addProperty("uri", CDN + key);
        return reply;
    }

    /** The seconds of the recording whose upload parameters named this path, or 0. */
    int seconds(String key) {
        return seconds.getOrDefault(key, 0);
    }

    /** A policy naming the path the file is saved under, signed. */
    private JsonObject policy(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("bucket", BUCKET);
        policy.addProperty("save-key", key);
        policy.addProperty("expiration", System.currentTimeMillis() / 1000 + 1800);
        String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = success("");
        reply.addProperty("bucket", BUCKET);
        reply.addProperty("policy", encoded);
        reply.addProperty("sign", AppApi.md5(encoded + "&" + BUCKET));
        return reply;
    }

    /** The form upload (policy, signature, file): answered with the policy's save-key, the path the file is kept under. */
    private JsonObject save(byte[] body) {
        String form = new String(body, StandardCharsets.ISO_8859_1);
        String policy = field(form, "policy");
        String file = field(form, "file");
        JsonObject reply = new JsonObject();
        if (policy == null || file == null || !AppApi.md5(policy + "&" + BUCKET).equals(field(form, "signature"))) {
            reply.addProperty("code", 401);
            reply.addProperty("message", "signature not match");
            return reply;
        }
        String key = new JsonParser().parse(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8))
                .getAsJsonObject().get("save-key").getAsString();
        reply.addProperty("code", 200);
        reply.addProperty("url", key);
        reply.addProperty("file_size", file.length());
        reply.addProperty("mimetype", key.endsWith(".amr") ? "audio/amr" : "image/jpeg");
        return reply;
    }

    /** A multipart form field's value, or null. */
    private static String field(String form, String name) {
        int at = form.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = form.indexOf("\r\n\r\n", at) + 4;
        int end = form.indexOf("\r\n--", start);
        return start < 4 || end < 0 ? null : form.substring(start, end);
    }
}
