/*
 * Stand-in for the app's API server (see ApiServer): one area of the API (trade, forum, ...). An area puts each
 * gateway method and REST path it answers into the server's tables in register(); ApiServer names each area once.
 * The helpers here build the gateway's replies and read the request's parameters, turning a missing or bad one
 * into the gateway's error reply.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

abstract class Area {

    /** A gateway method's answer to one call. */
    interface Method {
        JsonObject answer(Call call);
    }

    /** A REST path's answer to one call; null when the handler does not take the path. */
    interface Path {
        JsonElement answer(String path, Call call);
    }

    /** A path's answer that is no JSON (a web page, a package file); null when the handler does not take the path. */
    interface Content {
        Raw answer(String path, Call call);
    }

    /** A body that is no JSON, and its content type. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Puts this area's methods and paths into the server's tables. */
    abstract void register(ApiServer server);

    /** Starts the servers of its own an area runs beside the API (a chat server), when the API server starts. */
    void start() throws java.io.IOException {
    }

    /** Stops them, when the API server stops. */
    void stop() {
    }

    /** A refused call: the gateway's error reply with this code and message. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Refused badParam() {
        return new Refused(ApiServer.ERR_BAD_PARAM, "参数错误");
    }

    /** {"success":true, "message":message}, to which a method adds its fields. */
    static JsonObject success(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        return reply;
    }

    /** {"success":true, "data":data}. */
    static JsonObject data(JsonElement data) {
        JsonObject reply = success("");
        reply.add("data", data);
        return reply;
    }

    /** The page (from 1) of a list of pageSize entries; an empty array past the end. */
    static <T> java.util.List<T> page(java.util.List<T> list, int page, int pageSize) {
        if (page < 1 || pageSize < 1) {
            throw badParam();
        }
        int from = Math.min((page - 1) * pageSize, list.size());
        return list.subList(from, Math.min(from + pageSize, list.size()));
    }

    static JsonArray array(Iterable<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }
}
