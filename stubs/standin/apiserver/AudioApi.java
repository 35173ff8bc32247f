/*
 * Stand-in for the app's API server (see ApiServer): the kids' audio: categories (the albums' tags), albums by
 * category, the home's recommendations by the baby's age, an album's programs with their media urls, and the
 * albums to listen to next. Favourites of albums are kept by the forum area (biz type 5).
 * The audio SDK's open API (its REST paths under /auth/, /media/ and /search/, on the host its settings name, and
 * its media centres' list, /v6/media/mediacenterlist)
 * serves the same albums as on-demand channels: an access token for a client id (also at /access, where the app's
 * start action asks), then, for that token,
 * the categories, a category's channels, a channel, its programs, a program and the search by title.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AudioApi extends Area {

    /** Age groups of the audio home (key: months from, to). */
    private static final int[][] AGES = {{0, 12}, {12, 36}, {36, 72}};
    private static final String[] AGE_NAMES = {"0-1岁", "1-3岁", "3-6岁"};

    /** Times an album's programs were asked for (its plays). */
    private final Map<Integer, Integer> plays = new ConcurrentHashMap<>();
    private ForumApi forum;

    @Override
    void register(ApiServer server) {
        forum = server.area(ForumApi.class);
        server.method("yuerbao.tool.audio.tag.list", call -> {
            JsonArray tags = new JsonArray();
            List<String> names = tags();
            for (int i = 0; i < names.size(); i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("category_id", i + 1);
                tag.addProperty("name", names.get(i));
                tags.add(tag);
            }
            JsonObject reply = success("");
            reply.add("audio_categorys", tags);
            return reply;
        });
        server.method("yuerbao.tool.audio.channel.list", this::albumList);
        server.method("yuerbao.tool.audio.homepage.recommend", this::recommend);
        server.method("yuerbao.tool.audio.program.list", this::programs);
        server.method("yuerbao.tool.audio.channel.recommend", this::listenNext);
        // the SDK asks at /auth/access, the app's start action (AppCreateAction) at /access
        for (String access : new String[] {"/auth/access", "/access"}) {
            server.path(access, (path, call) -> {
                call.required("client_id");
                String token = "qt" + Long.toHexString(System.nanoTime()) + tokens.size();
                tokens.add(token);
                JsonObject reply = new JsonObject();
                reply.addProperty("access_token", token);
                reply.addProperty("expires_in", 7200);
                return reply;
            });
        }
        // its media centres (v6): the on-demand audio's domain, to which the app's player joins a program's file path
        server.path("/v6/media/mediacenterlist", (path, call) -> {
            if (!tokens.contains(call.param("access_token"))) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, "access_token 无效");
            }
            JsonObject center = new JsonObject();
            center.addProperty("domain", "od.qingting.fm");
            JsonArray centers = new JsonArray();
            centers.add(center);
            JsonObject storedAudio = new JsonObject();
            storedAudio.add("mediacenters", centers);
            JsonObject data = new JsonObject();
            data.add("storedaudio_m4a", storedAudio);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        server.path("/media/", this::media);
        server.path("/search/", this::search);
    }

    /** Tokens the open API handed out. */
    private final java.util.Set<String> tokens = ConcurrentHashMap.newKeySet();

    /** The open API's /media/ paths; a path of another form, or an id it does not hold, is not found (null). */
    private JsonElement media(String path, Call call) {
        String[] part = path.substring("/media/".length()).split("/");
        if (!tokens.contains(call.param("access_token"))) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "access_token 无效");
        }
        if (part.length == 1 && part[0].equals("categories")) {
            List<JsonObject> list = new ArrayList<>();
            List<String> names = tags();
            for (int i = 0; i < names.size(); i++) {
                JsonObject category = new JsonObject();
                category.addProperty("id", i + 1);
                category.addProperty("name", names.get(i));
                category.addProperty("sequence", i + 1);
                category.addProperty("section_id", 0);
                category.addProperty("type", "category");
                list.add(category);
            }
            return data(array(list));
        }
        if (part.length == 8 && part[0].equals("categories") && part[2].equals("channels")) {
            int category = TuanApi.intOf(part[1]);
            List<JsonObject> list = new ArrayList<>();
            for (DataSet.Album album : DataSet.ALBUMS) {
                if (categoryOf(album) == category) {
                    list.add(channel(album));
                }
            }
            return paged(list, part[5], part[7]);
        }
        if (part[0].equals("channelondemands") && part.length >= 2) {
            DataSet.Album album = DataSet.album(TuanApi.intOf(part[1]));
            if (album == null) {
                return null; // no such channel: not found
            }
            if (part.length == 2) {
                return data(channel(album));
            }
            if (part.length == 7 && part[2].equals("programs")) {
                plays.merge(album.id, 1, Integer::sum);
                List<JsonObject> list = new ArrayList<>();
                for (int i = 0; i < album.programs.size(); i++) {
                    list.add(program(album, i));
                }
                return paged(list, part[4], part[6]);
            }
        }
        if (part.length == 2 && part[0].equals("programs")) {
            int id = TuanApi.intOf(part[1]);
            DataSet.Album album = DataSet.album(id / 100);
            if (album == null || id % 100 < 1 || id % 100 > album.programs.size()) {
                return null;
            }
            return data(program(album, id % 100 - 1));
        }
        return null;
    }

    private static JsonObject paged(List<JsonObject> list, String page, String pageSize) {
        JsonObject reply = data(array(page(list, Math.max(1, TuanApi.intOf(page)), TuanApi.intOf(pageSize))));
        reply.addProperty("total", list.size());
        return reply;
    }

    /** An album as the open API's on-demand channel. */
    private static JsonObject channel(DataSet.Album album) {
        JsonObject object = new JsonObject();
        object.addProperty("id", album.id);
        object.addProperty("title", album.title);
        object.addProperty("description", album.intro);
        object.addProperty("chatgroup_id", 0);
        JsonObject thumbs = new JsonObject();
        thumbs.addProperty("200_thumb", album.img());
        thumbs.addProperty("400_thumb", album.img());
        thumbs.addProperty("800_thumb", album.img());
        object.add("thumbs", thumbs);
        object.addProperty("category_id", categoryOf(album));
        object.addProperty("update_time", "");
        object.addProperty("record_enabled", 0);
        object.addProperty("latest_program", album.programs.get(album.programs.size() - 1));
        object.addProperty("type", "channel_ondemand");
        object.addProperty("cover", album.img());
        return object;
    }

    /** An album's program as the open API's on-demand program; its file path is on the on-demand media host. */
    private static JsonObject program(DataSet.Album album, int index) {
        JsonObject object = new JsonObject();
        object.addProperty("id", album.programId(index));
        object.addProperty("title", album.programs.get(index));
        object.addProperty("type", "program_ondemand");
        object.addProperty("description", album.title);
        object.addProperty("duration", album.durations.get(index));
        object.addProperty("chatgroup_id", 0);
        object.addProperty("cover", album.img());
        object.addProperty("parent_id", album.id);
        object.addProperty("parent_name", album.title);
        object.addProperty("parent_type", "channel_ondemand");
        JsonObject media = new JsonObject();
        media.addProperty("id", album.programId(index));
        media.addProperty("duration", album.durations.get(index));
        JsonArray urls = new JsonArray();
        JsonObject url = new JsonObject();
        url.addProperty("bitrate", 24);
        url.addProperty("file_path", "program/" + album.programId(index) + ".mp3");
        urls.add(url);
        media.add("bitrates_url", urls);
        object.add("mediainfo", media);
        return object;
    }

    /** /search/{keyword}/type/{type}: the albums (channel_ondemand) and programs (program_ondemand) whose titles hold the keyword. */
    private JsonElement search(String path, Call call) {
        String[] part = path.substring("/search/".length()).split("/");
        if (part.length != 3 || !part[1].equals("type")) {
            return null;
        }
        if (!tokens.contains(call.param("access_token"))) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "access_token 无效");
        }
        String keyword;
        try {
            keyword = java.net.URLDecoder.decode(part[0], "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        boolean all = part[2].equals("all");
        List<JsonObject> channels = new ArrayList<>();
        List<JsonObject> programs = new ArrayList<>();
        for (DataSet.Album album : DataSet.ALBUMS) {
            if (album.title.contains(keyword)) {
                channels.add(channel(album));
            }
            for (int i = 0; i < album.programs.size(); i++) {
                if (album.programs.get(i).contains(keyword)) {
                    programs.add(program(album, i));
                }
            }
        }
        JsonArray groups = new JsonArray();
        if (all || part[2].equals("channel_ondemand")) {
            groups.add(group("channel_ondemand", channels));
        }
        if (all || part[2].equals("program_ondemand")) {
            groups.add(group("program_ondemand", programs));
        }
        return data(groups);
    }

    private static JsonObject group(String type, List<JsonObject> docs) {
        JsonObject doclist = new JsonObject();
        doclist.add("docs", array(docs));
        doclist.addProperty("numFound", docs.size());
        JsonObject group = new JsonObject();
        group.addProperty("groupValue", type);
        group.add("doclist", doclist);
        return group;
    }

    /** The albums' tags, in the order the albums first name them. */
    static List<String> tags() {
        List<String> tags = new ArrayList<>();
        for (DataSet.Album album : DataSet.ALBUMS) {
            if (!tags.contains(album.tag)) {
                tags.add(album.tag);
            }
        }
        return tags;
    }

    static int categoryOf(DataSet.Album album) {
        return tags().indexOf(album.tag) + 1;
    }

    private JsonObject album(DataSet.Album album, Call call) {
        JsonObject object = new JsonObject();
        object.addProperty("channel_id", album.id);
        object.addProperty("category_id", categoryOf(album));
        object.addProperty("title", album.title);
        object.addProperty("name", album.title);
        object.addProperty("desc", album.intro);
        object.addProperty("cover_img", album.img());
        JsonObject thumbs = new JsonObject();
        thumbs.addProperty("200_thumb", album.img());
        thumbs.addProperty("400_thumb", album.img());
        thumbs.addProperty("800_thumb", album.img());
        object.add("audio_thumbs", thumbs);
        object.addProperty("program_count", album.programs.size());
        int played = plays.getOrDefault(album.id, 0);
        object.addProperty("play_count", Integer.toString(played));
        object.addProperty("listen_cnt_desc", played + "次播放");
        DataSet.User user = call.user();
        object.addProperty("favorited", user != null
                && forum.favouritesOf(user.uid).contains(ForumApi.favKey(ForumApi.FAV_ALBUM, album.id)) ? 1 : 0);
        return object;
    }

    private JsonObject albumList(Call call) {
        int category = call.intParam("category_id", 0);
        if (category < 0 || category > tags().size()) {
            throw badParam();
        }
        List<JsonObject> list = new ArrayList<>();
        for (DataSet.Album album : DataSet.ALBUMS) {
            if (category == 0 || categoryOf(album) == category) {
                list.add(album(album, call));
            }
        }
        JsonObject reply = success("");
        reply.add("audio_channels", array(page(list, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", list.size());
        return reply;
    }

    /** The home: per category its albums; "age" picks the age group (0: the signed-in user's baby's). */
    private JsonObject recommend(Call call) {
        int age = call.intParam("age", 0);
        if (age < 0 || age > AGES.length) {
            throw badParam();
        }
        if (age == 0) {
            int months = ToolApi.ageMonths(call);
            age = 1;
            for (int i = 0; i < AGES.length; i++) {
                if (months >= AGES[i][0] && months < AGES[i][1]) {
                    age = i + 1;
                }
            }
        }
        JsonObject reply = success("");
        JsonArray ages = new JsonArray();
        for (int i = 0; i < AGES.length; i++) {
            JsonObject map = new JsonObject();
            map.addProperty("key", i + 1);
            map.addProperty("value", AGE_NAMES[i]);
            ages.add(map);
        }
        reply.add("age_maps", ages);
        reply.addProperty("selected_age", age);
        JsonArray categories = new JsonArray();
        List<String> tags = tags();
        for (int i = 0; i < tags.size(); i++) {
            JsonObject category = new JsonObject();
            category.addProperty("category_id", i + 1);
            category.addProperty("name", tags.get(i));
            category.addProperty("type", 1);
            JsonArray albums = new JsonArray();
            for (DataSet.Album album : DataSet.ALBUMS) {
                // the stories suit the older groups, the songs every age
                if (categoryOf(album) == i + 1 && (age > 1 || !"故事".equals(album.tag))) {
                    albums.add(album(album, call));
                }
            }
            category.add("audio_channels", albums);
            if (albums.size() > 0) {
                categories.add(category);
            }
        }
        reply.add("audio_categories", categories);
        return reply;
    }

    /** An album's programs with their media; asking for them counts as a play of the album. */
    private JsonObject programs(Call call) {
        DataSet.Album album = DataSet.album(call.intParam("channel_id", 0));
        if (album == null) {
            throw badParam();
        }
        plays.merge(album.id, 1, Integer::sum);
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < album.programs.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("program_id", album.programId(i));
            item.addProperty("title", album.programs.get(i));
            item.addProperty("desc", album.title);
            JsonObject media = new JsonObject();
            media.addProperty("mediainfo_id", album.programId(i));
            media.addProperty("duration", album.durations.get(i));
            JsonArray urls = new JsonArray();
            JsonObject url = new JsonObject();
            url.addProperty("bitrate", 24);
            url.addProperty("file_path", album.programUrl(i));
            urls.add(url);
            media.add("bitrates_urls", urls);
            item.add("mediainfo", media);
            items.add(item);
        }
        JsonObject reply = success("");
        reply.add("audio_channel", album(album, call));
        reply.add("audio_programs", array(page(items, call.intParam("page", 1), call.intParam("page_size", 100))));
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", items.size());
        return reply;
    }

    /** Albums to listen to next: the most played first. */
    private JsonObject listenNext(Call call) {
        List<DataSet.Album> albums = new ArrayList<>(DataSet.ALBUMS);
        albums.sort((a, b) -> Integer.compare(plays.getOrDefault(b.id, 0), plays.getOrDefault(a.id, 0)));
        List<JsonObject> list = new ArrayList<>();
        for (DataSet.Album album : albums) {
            list.add(album(album, call));
        }
        JsonObject reply = success("");
        reply.add("audio_channels", array(page(list, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("count", list.size());
        return reply;
    }
}
