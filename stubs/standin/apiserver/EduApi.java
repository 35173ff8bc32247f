/*
 * Stand-in for the app's API server (see ApiServer): the education audio host ("eduapi", path /route.html, methods
 * by name as on the gateway): an album's items for the education player, the user's favourite items and play
 * history. The albums are the kids' audio albums of the data set; an item id is a program id.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class EduApi extends Area {

    /** Each user's favourite items and played items (newest last). */
    private final Map<Integer, Set<Integer>> favourites = new ConcurrentHashMap<>();
    private final Map<Integer, List<Integer>> history = new ConcurrentHashMap<>();
    private final Map<String, Method> methods = new ConcurrentHashMap<>();

    @Override
    void register(ApiServer server) {
        methods.put("minebex.education.audio.item.detail.get", this::items);
        methods.put("minebex.education.favor.item.add", call -> favour(call, true));
        methods.put("minebex.education.favor.item.cancel", call -> favour(call, false));
        methods.put("minebex.education.play.history.add", this::addHistory);
        server.path("/route.html", (path, call) -> {
            if (!path.equals("/route.html")) {
                return null;
            }
            Method method = methods.get(call.required("method"));
            if (method == null) {
                return ApiServer.error(ApiServer.ERR_UNKNOWN_METHOD, "接口不存在: " + call.param("method"));
            }
            return method.answer(call);
        });
    }

    /** The album of an item id (a program id: album id times 100 plus place). */
    private static DataSet.Album albumOfItem(int itemId) {
        return DataSet.album(itemId / 100);
    }

    /**
     * The album's items; the album is "album_id", or the one of "item_id"; "item_id" names the item to play first.
     */
    private JsonObject items(Call call) {
        int itemId = call.intParam("item_id", 0);
        DataSet.Album album = DataSet.album(call.intParam("album_id", 0));
        if (album == null && itemId != 0) {
            album = albumOfItem(itemId);
        }
        if (album == null || (itemId != 0 && albumOfItem(itemId) != album)) {
            throw badParam();
        }
        DataSet.User user = call.user();
        Set<Integer> liked = user == null ? java.util.Collections.<Integer>emptySet() : favouritesOf(user.uid);
        JsonArray programs = new JsonArray();
        for (int i = 0; i < album.programs.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("item_id", album.programId(i));
            item.addProperty("title", album.programs.get(i));
            item.addProperty("album_title", album.title);
            item.addProperty("desc", album.intro);
            item.addProperty("img", album.img());
            item.addProperty("type", call.intParam("type", 0));
            item.addProperty("is_favor", liked.contains(album.programId(i)));
            JsonObject media = new JsonObject();
            media.addProperty("mediainfo_id", album.programId(i));
            media.addProperty("duration", album.durations.get(i));
            media.addProperty("play_url", album.programUrl(i));
            JsonArray urls = new JsonArray();
            JsonObject url = new JsonObject();
            url.addProperty("bitrate", 24);
            url.addProperty("file_path", album.programUrl(i));
            urls.add(url);
            media.add("bitrates_urls", urls);
            item.add("mediainfo", media);
            programs.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("album_id", album.id);
        info.addProperty("title", album.title);
        info.addProperty("desc", album.intro);
        info.addProperty("img", album.img());
        info.addProperty("program_count", album.programs.size());
        info.addProperty("is_payed", true);
        JsonObject reply = success("");
        reply.add("album_info", info);
        reply.add("audio_programs", programs);
        reply.addProperty("playing_item_id", itemId != 0 ? itemId : album.programId(0));
        reply.addProperty("count", album.programs.size());
        reply.addProperty("has_more", false);
        reply.addProperty("online_status", true);
        return reply;
    }

    private Set<Integer> favouritesOf(int uid) {
        return favourites.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    private JsonObject favour(Call call, boolean add) {
        DataSet.User user = call.signedIn();
        int itemId = call.intParam("item_id", 0);
        DataSet.Album album = albumOfItem(itemId);
        if (album == null || itemId % 100 < 1 || itemId % 100 > album.programs.size()) {
            throw badParam();
        }
        if (add) {
            favouritesOf(user.uid).add(itemId);
        } else {
            favouritesOf(user.uid).remove(itemId);
        }
        return success(add ? "收藏成功" : "已取消收藏");
    }

    /** "history_list": the player's JSON list of played items, each with its "item_id". */
    private JsonObject addHistory(Call call) {
        DataSet.User user = call.signedIn();
        List<Integer> played = history.computeIfAbsent(user.uid, k -> new CopyOnWriteArrayList<>());
        List<Integer> items = new ArrayList<>();
        try {
            for (JsonElement entry : new JsonParser().parse(call.required("history_list")).getAsJsonArray()) {
                items.add(entry.getAsJsonObject().get("item_id").getAsInt());
            }
        } catch (RuntimeException e) {
            throw badParam();
        }
        for (int itemId : items) {
            if (albumOfItem(itemId) == null) {
                throw badParam();
            }
        }
        for (int itemId : items) {
            played.remove((Integer) itemId);
            played.add(itemId);
        }
        JsonObject reply = success("");
        reply.addProperty("count", played.size());
        return reply;
    }
}
