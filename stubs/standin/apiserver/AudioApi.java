/*
 * Stand-in for the app's API server (see ApiServer): the kids' audio: categories (the albums' tags), albums by
 * category, the home's recommendations by the baby's age, an album's programs with their media urls, and the
 * albums to listen to next. Favourites of albums are kept by the forum area (biz type 5).
 */
package standin.apiserver;

import com.google.gson.JsonArray;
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
