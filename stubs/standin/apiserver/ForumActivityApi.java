/*
 * Stand-in for the app's API server (see ApiServer): the parenting community's activities: the activity square (the
 * newest activities and the ones the user took part in), an activity's page and its responses (pictures with a text,
 * or a voice), the replies to a response, and likes (a voice's hug). Responses and replies are posted to the
 * activity's post through the forum's comment method, which ForumApi hands here. The activities and their first
 * responses come from the data set; what users post and like is kept here, so that the next reply shows it.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ForumActivityApi extends Area {

    /** An activity's state as its pages number it: not started, going on, ended. */
    private static final String[] STATES = {"未开始", "进行中", "已结束"};
    /** The orders of an activity's responses ("sort_by"): the newest first, the most liked first. */
    private static final int NEWEST = 1, MOST_LIKED = 2;

    private final List<DataSet.ActivityComment> comments = new CopyOnWriteArrayList<>(DataSet.ACTIVITY_COMMENTS);
    /** Users who like (hug) a response, by its id. */
    private final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();
    private int nextId = 9600;
    private UploadApi uploads;

    @Override
    void register(ApiServer server) {
        uploads = server.area(UploadApi.class);
        server.method("yuerbao.forum.activity.homepage.get", call -> square(call));
        server.method("yuerbao.forum.activity.mine.get", call -> mine(call));
        server.method("yuerbao.forum.activity.get", call -> head(call));
        server.method("yuerbao.forum.activity.response.list", call -> responses(call));
        server.method("yuerbao.forum.activity.post.comment.list", call -> replies(call));
        server.method("minebex.forum.comment.like.add", call -> like(call, true));
        server.method("minebex.forum.comment.like.delete", call -> like(call, false));
    }

    /** The activity whose post this is, or null. */
    DataSet.Activity activityOfPost(int postId) {
        for (DataSet.Activity activity : DataSet.ACTIVITIES) {
            if (activity.postId == postId) {
                return activity;
            }
        }
        return null;
    }

    private static DataSet.Activity activity(Call call) {
        DataSet.Activity activity = DataSet.activity(call.intParam("activity_id", 0));
        if (activity == null) {
            throw badParam();
        }
        return activity;
    }

    private DataSet.ActivityComment comment(int id) {
        for (DataSet.ActivityComment comment : comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    /** An activity's responses, the newest first. */
    private List<DataSet.ActivityComment> responsesOf(int activityId) {
        List<DataSet.ActivityComment> list = new ArrayList<>();
        for (DataSet.ActivityComment comment : comments) {
            if (comment.activityId == activityId && comment.parentId == 0) {
                list.add(comment);
            }
        }
        list.sort(Comparator.comparingLong((DataSet.ActivityComment comment) -> comment.time).reversed());
        return list;
    }

    /** The response a reply answers, through the replies it answers; a response is its own. */
    private DataSet.ActivityComment responseOf(DataSet.ActivityComment comment) {
        while (comment != null && comment.parentId != 0) {
            comment = comment(comment.parentId);
        }
        return comment;
    }

    /** The replies under a response, the oldest first. */
    private List<DataSet.ActivityComment> repliesOf(DataSet.ActivityComment response) {
        List<DataSet.ActivityComment> list = new ArrayList<>();
        for (DataSet.ActivityComment comment : comments) {
            if (comment.parentId != 0 && responseOf(comment) == response) {
                list.add(comment);
            }
        }
        list.sort(Comparator.comparingLong(comment -> comment.time));
        return list;
    }

    private static int state(DataSet.Activity activity) {
        long now = System.currentTimeMillis() / 1000L;
        return now < activity.start ? 0 : now > activity.end ? 2 : 1;
    }

    private static JsonObject user(int uid) {
        DataSet.User user = DataSet.user(uid);
        JsonObject object = new JsonObject();
        object.addProperty("uid", Integer.toString(uid));
        object.addProperty("nick", user.nick);
        object.addProperty("avatar", user.avatar());
        return object;
    }

    // ---- the square ----

    /** An activity as the square lists it: its state, who took part (the newest three) and its deadline. */
    JsonObject card(DataSet.Activity activity) {
        JsonObject card = new JsonObject();
        card.addProperty("activity_id", activity.id);
        card.addProperty("post_id", activity.postId);
        card.addProperty("title", activity.title);
        card.addProperty("excerpt", activity.content);
        card.addProperty("img", activity.img());
        card.addProperty("display_type", activity.displayType);
        card.addProperty("activity_status", state(activity));
        card.addProperty("status_name", STATES[state(activity)]);
        List<Integer> users = new ArrayList<>();
        for (DataSet.ActivityComment response : responsesOf(activity.id)) {
            if (!users.contains(response.uid)) {
                users.add(response.uid);
            }
        }
        card.addProperty("partake_cnt", users.size() + "人参与");
        JsonArray joined = new JsonArray();
        for (int uid : users.subList(0, Math.min(3, users.size()))) {
            joined.add(user(uid));
        }
        card.add("join_users", joined);
        card.addProperty("deadline", ForumApi.time(activity.end) + " 截止");
        return card;
    }

    static List<DataSet.Activity> newestFirst() {
        List<DataSet.Activity> list = new ArrayList<>(DataSet.ACTIVITIES);
        list.sort(Comparator.comparingLong((DataSet.Activity activity) -> activity.start).reversed());
        return list;
    }

    private JsonObject square(Call call) {
        List<JsonObject> cards = new ArrayList<>();
        for (DataSet.Activity activity : newestFirst()) {
            cards.add(card(activity));
        }
        return page(call, cards);
    }

    /** The activities the signed-in user responded to, each with the user's latest response. */
    private JsonObject mine(Call call) {
        DataSet.User me = call.signedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (DataSet.Activity activity : newestFirst()) {
            for (DataSet.ActivityComment response : responsesOf(activity.id)) {
                if (response.uid == me.uid) {
                    JsonObject row = new JsonObject();
                    row.add("post_activity", card(activity));
                    row.add("my_comment", item(response, me));
                    rows.add(row);
                    break;
                }
            }
        }
        JsonObject reply = page(call, rows);
        reply.add("user", user(me.uid));
        return reply;
    }

    private static JsonObject page(Call call, List<JsonObject> rows) {
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonObject reply = success("");
        reply.add("post_activity_list", array(page(rows, page, pageSize)));
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", rows.size());
        return reply;
    }

    // ---- an activity and its responses ----

    private JsonObject head(Call call) {
        DataSet.Activity activity = activity(call);
        JsonObject info = new JsonObject();
        info.addProperty("activity_id", Integer.toString(activity.id));
        info.addProperty("post_id", Integer.toString(activity.postId));
        info.addProperty("title", activity.title);
        info.addProperty("content", activity.content);
        info.addProperty("img", activity.img());
        info.addProperty("display_type", activity.displayType);
        info.addProperty("activity_status", state(activity));
        info.addProperty("partake_count", Integer.toString(responsesOf(activity.id).size()));
        info.addProperty("end_time_text", "截止时间：" + ForumApi.time(activity.end));
        info.addProperty("h5", "<html><body><h3>" + activity.title + "</h3><p>" + activity.content + "</p></body></html>");
        info.addProperty("need_share", 0);
        info.addProperty("share_url", "minebex://bb/forum/picture_text_activity?activity_id=" + activity.id);
        info.addProperty("share_summary", activity.content);
        info.addProperty("share_img", activity.img());
        JsonObject reply = success("");
        reply.add("activity", info);
        return reply;
    }

    /** A response as the activity's lists show it. */
    private JsonObject item(DataSet.ActivityComment response, DataSet.User me) {
        Set<Integer> liked = likes.getOrDefault(response.id, Collections.<Integer>emptySet());
        int replies = repliesOf(response).size();
        JsonObject item = new JsonObject();
        item.addProperty("comment_id", Integer.toString(response.id));
        item.addProperty("post_id", Integer.toString(DataSet.activity(response.activityId).postId));
        item.addProperty("content", response.content);
        item.add("imgs", ForumApi.strings(response.imgs));
        if (!response.imgs.isEmpty()) {
            item.addProperty("img", response.imgs.get(0));
        }
        if (response.audio != null) {
            item.addProperty("audio", response.audio);
            item.addProperty("audio_time", response.audioTime);
        }
        item.addProperty("like_count", Integer.toString(liked.size()));
        item.addProperty("like_count_int", liked.size());
        item.addProperty("liked", me != null && liked.contains(me.uid) ? 1 : 0);
        item.addProperty("child_count", Integer.toString(replies));
        item.addProperty("child_count_int", replies);
        item.addProperty("created_at", ForumApi.time(response.time));
        item.add("user", user(response.uid));
        return item;
    }

    /**
     * A page of an activity's responses in the order asked; the voice list pages on from the last response it holds
     * ("comment_id") and is told how many came since its first ("first_comment_id").
     */
    private JsonObject responses(Call call) {
        DataSet.Activity activity = activity(call);
        int order = call.intParam("sort_by", NEWEST);
        if (order != NEWEST && order != MOST_LIKED) {
            throw badParam();
        }
        List<DataSet.ActivityComment> list = responsesOf(activity.id);
        if (order == MOST_LIKED) {
            list.sort(Comparator.comparingInt(
                    (DataSet.ActivityComment response) -> likes.getOrDefault(response.id, Collections.<Integer>emptySet()).size()).reversed());
        }
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        List<DataSet.ActivityComment> shown;
        if (call.param("comment_id") != null && !call.param("comment_id").isEmpty()) {
            int last = list.indexOf(comment(call.intParam("comment_id", 0)));
            if (last < 0) {
                throw badParam();
            }
            shown = list.subList(last + 1, Math.min(last + 1 + pageSize, list.size()));
        } else {
            shown = page(list, page, pageSize);
        }
        int newer = 0;
        DataSet.ActivityComment first = comment(call.intParam("first_comment_id", 0));
        for (DataSet.ActivityComment response : first == null ? Collections.<DataSet.ActivityComment>emptyList() : list) {
            newer += response.time > first.time ? 1 : 0;
        }
        DataSet.User me = call.user();
        JsonArray rows = new JsonArray();
        for (DataSet.ActivityComment response : shown) {
            rows.add(item(response, me));
        }
        JsonObject brief = new JsonObject();
        brief.addProperty("post_id", Integer.toString(activity.postId));
        brief.addProperty("title", activity.title);
        brief.addProperty("display_type", activity.displayType);
        JsonObject reply = success("");
        reply.add("activity", brief);
        reply.add("comments", rows);
        reply.addProperty("count_new_comment", newer);
        reply.addProperty("count_new_comment_int", newer);
        reply.addProperty("user_permission", 0);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", list.size());
        return reply;
    }

    /** The replies under a response (comment_id), the oldest first; a reply to a reply names whom it answers. */
    private JsonObject replies(Call call) {
        int id = call.intParam("comment_id", 0);
        DataSet.ActivityComment response = comment(id);
        if (response == null || response.parentId != 0) {
            throw badParam();
        }
        List<DataSet.ActivityComment> list = repliesOf(response);
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonArray rows = new JsonArray();
        for (DataSet.ActivityComment reply : page(list, page, pageSize)) {
            JsonObject row = new JsonObject();
            row.addProperty("comment_id", Integer.toString(reply.id));
            row.addProperty("post_id", DataSet.activity(reply.activityId).postId);
            row.addProperty("content", reply.content);
            row.addProperty("gmt_create", ForumApi.time(reply.time));
            row.addProperty("parent_comment_id", reply.parentId);
            row.addProperty("parent_nick", DataSet.user(comment(reply.parentId).uid).nick);
            row.add("user", user(reply.uid));
            rows.add(row);
        }
        JsonObject reply = success("");
        reply.addProperty("comment_id", id);
        reply.add("comments", rows);
        reply.add("post_comment_permissions", new JsonArray());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", list.size());
        return reply;
    }

    /** Likes (or hugs, "is_hug") a response for the signed-in user, or takes the like back. */
    private JsonObject like(Call call, boolean add) {
        DataSet.User me = call.signedIn();
        DataSet.ActivityComment response = comment(call.intParam("comment_id", 0));
        if (response == null || response.parentId != 0) {
            throw badParam();
        }
        Set<Integer> liked = likes.computeIfAbsent(response.id, k -> ConcurrentHashMap.newKeySet());
        if (add) {
            liked.add(me.uid);
        } else {
            liked.remove(me.uid);
        }
        JsonObject reply = success(add ? "1".equals(call.param("is_hug")) ? "抱抱成功" : "点赞成功" : "已取消");
        reply.addProperty("comment_id", Integer.toString(response.id));
        reply.addProperty("like_count", liked.size());
        return reply;
    }

    // ---- posting under an activity ----

    /**
     * A response or a reply posted to an activity's post (the forum's yuerbao.forum.post.comment.add): parent_id 0
     * responds with a text, pictures ("imgs", a JSON list) or a voice ("audio", the path its upload parameters
     * named, whose seconds they were given); another parent_id replies to that response or reply with a text.
     */
    JsonObject addComment(Call call, DataSet.User me, DataSet.Activity activity) {
        int parentId = call.intParam("parent_id", 0);
        String content = call.param("content") == null ? "" : call.param("content").trim();
        String audio = call.param("audio") == null || call.param("audio").isEmpty() ? null : call.param("audio");
        List<String> imgs = ForumApi.imgs(call);
        DataSet.ActivityComment parent = parentId == 0 ? null : comment(parentId);
        if (parentId != 0 ? parent == null || parent.activityId != activity.id || content.isEmpty() || audio != null
                : content.isEmpty() && imgs.isEmpty() && audio == null) {
            throw badParam();
        }
        DataSet.ActivityComment comment;
        synchronized (this) {
            comment = new DataSet.ActivityComment(nextId++, activity.id, parentId, me.uid, content, imgs,
                    audio == null ? null : UploadApi.CDN + audio, audio == null ? 0 : uploads.seconds(audio),
                    System.currentTimeMillis() / 1000L);
        }
        comments.add(comment);
        JsonObject posted = new JsonObject();
        posted.addProperty("comment_id", comment.id);
        posted.addProperty("post", activity.postId);
        posted.addProperty("uid", me.uid);
        posted.addProperty("nick", me.nick);
        posted.addProperty("avatar", me.avatar());
        posted.addProperty("content", content);
        posted.addProperty("ori_content", content);
        posted.addProperty("parent_id", parentId);
        posted.addProperty("parent_nick", parent == null ? "" : DataSet.user(parent.uid).nick);
        posted.addProperty("update_at", ForumApi.time(comment.time));
        posted.add("imgs", ForumApi.strings(imgs));
        JsonObject user = new JsonObject();
        user.addProperty("uid", me.uid);
        user.addProperty("nick", me.nick);
        user.addProperty("avatar", me.avatar());
        JsonObject reply = success(parentId == 0 ? "发布成功" : "回复成功");
        reply.addProperty("comment_id", comment.id);
        reply.add("comment", posted);
        reply.add("user", user);
        return reply;
    }
}
