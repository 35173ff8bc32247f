/*
 * Stand-in for the app's API server (see ApiServer): the parenting community: the forum home (header, tabs and
 * feeds), post and recipe details with their comments, publishing posts, questions and recipes, likes, favourites,
 * a user's own posts, the experts' questions and the search, the groups (topics) a user joins, the questions waiting
 * for an answer and the invitations to answer them. Posts and comments start from the data set; what the users
 * publish, like, favour, join and invite is kept here, so that the next reply shows it.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ForumApi extends Area {

    /** Biz types of favourites, as the favourites page's tabs number them. */
    static final int FAV_POST = 1, FAV_WIKI = 2, FAV_RECIPE = 4, FAV_ALBUM = 5;
    /** The home's tabs: all posts, questions, recipes. */
    private static final int TAB_HOT = 1, TAB_QUESTION = 2, TAB_RECIPE = 3;
    /** The group new questions are published in (the ask composer's). */
    static final int QA_GROUP = 4;
    /** Title and content limits of the composers. */
    static final int SUBJECT_MAX = 24, CONTENT_MAX = 5000;

    private final List<DataSet.Post> posts = new CopyOnWriteArrayList<>(DataSet.POSTS);
    private final List<DataSet.Comment> comments = new CopyOnWriteArrayList<>(DataSet.COMMENTS);
    /** Users who like a post or a comment, by its id. */
    private final Map<Integer, Set<Integer>> postLikes = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> commentLikes = new ConcurrentHashMap<>();
    /** Reads of each post. */
    private final Map<Integer, Integer> reads = new ConcurrentHashMap<>();
    /** The shares reported of each post. */
    final Map<Integer, Integer> shares = new ConcurrentHashMap<>();
    /** Each user's favourites, newest first: "bizType:bizId". */
    private final Map<Integer, List<String>> favourites = new ConcurrentHashMap<>();
    /** The users each user follows. */
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    private int nextPostId = 8100;
    private int nextCommentId = 9100;
    /** The comment each reply answers (the parent_id it was posted with), by reply id. */
    private final Map<Integer, Integer> parents = new ConcurrentHashMap<>();
    /** The activities, whose posts take their responses and replies. */
    private ForumActivityApi activities;

    @Override
    void register(ApiServer server) {
        activities = server.area(ForumActivityApi.class);
        server.method("yuerbao.mom.homepage.top.get", call -> homeTop(call));
        server.method("yuerbao.mom.homepage.tab.list", call -> homeTabs());
        server.method("yuerbao.mom.homepage.get", call -> homeFeed(call));
        server.method("yuerbao.forum.post.detail.get", call -> postDetail(call));
        server.method("yuerbao.forum.post.comment.list", call -> commentList(call));
        server.method("yuerbao.forum.post.comment.add", call -> addComment(call));
        server.method("yuerbao.forum.post.comment.children.list", call -> childComments(call));
        server.method("yuerbao.forum.post.like.add", call -> like(postLikes, call, "post_id", true));
        server.method("yuerbao.forum.post.like.delete", call -> like(postLikes, call, "post_id", false));
        server.method("yuerbao.forum.comment.like.add", call -> like(commentLikes, call, "comment_id", true));
        server.method("yuerbao.forum.comment.like.delete", call -> like(commentLikes, call, "comment_id", false));
        server.method("minebex.forum.favorite.add", call -> favour(call, true));
        server.method("minebex.forum.favorite.delete", call -> favour(call, false));
        server.method("yuerbao.forum.favorite.add", call -> favour(call, true));
        server.method("yuerbao.forum.favorite.delete", call -> favour(call, false));
        server.method("yuerbao.forum.favorite.list", call -> favouriteList(call));
        server.method("yuerbao.forum.user.follow", call -> follow(call));
        server.method("yuerbao.forum.report.add", call -> report(call));
        // a share reported once it is sent: biz_type 1 names a post, which must exist, and the share counts for it
        server.method("yuerbao.user.share.action.get", call -> {
            DataSet.Post post = call.intParam("biz_type", 0) == 1 ? post(call.intParam("biz_id", 0)) : null;
            if (post == null) {
                throw badParam();
            }
            shares.merge(post.id, 1, Integer::sum);
            return success("");
        });
        server.method("yuerbao.forum.post.add", call -> publish(call));
        server.method("minebex.forum.post.add", call -> publish(call));
        server.method("yuerbao.user.post.list", call -> myPosts(call));
        server.method("yuerbao.user.recipe.list", call -> myRecipes(call));
        server.method("yuerbao.mom.post.topic.list", call -> topics(call));
        server.method("yuerbao.forum.question.tag.list", call -> {
            // a question's type is the topic it is asked in
            JsonArray tags = new JsonArray();
            for (DataSet.Topic topic : DataSet.TOPICS) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tag_id", Integer.toString(topic.id));
                tag.addProperty("tag_name", topic.name);
                tag.addProperty("img", topic.img());
                tags.add(tag);
            }
            JsonObject reply = success("");
            reply.add("tags", tags);
            return reply;
        });
        server.method("yuerbao.forum.recipe.config.get", call -> recipeConfig());
        // the member tasks a user is given: the data set gives none, so the home shows no task popup
        server.method("yuerbao.mom.member.task.detail.get", call -> success(""));
        server.method("yuerbao.mom.problem.top.get", call -> expertsHome(call));
        server.method("yuerbao.mom.problem.tab.list", call -> expertQuestions(call, call.intParam("tab_id", 0), null));
        server.method("yuerbao.mom.problem.search", call -> expertQuestions(call, 0, call.required("keyword")));
        server.method("yuerbao.mom.problem.mine.list", call -> myExpertQuestions(call));
        server.method("yuerbao.forum.search.config.get", call -> searchConfig());
        server.method("yuerbao.forum.wenda.post.subject.search", call -> similarQuestions(call.required("keyword").trim()));
        for (String method : new String[] {"yuerbao.forum.integral.search", "yuerbao.tool.wiki.search",
                "yuerbao.forum.wenda.search", "yuerbao.forum.post.search", "yuerbao.forum.recipe.search"}) {
            server.method(method, call -> search(call, method));
        }
        server.method("yuerbao.user.expression.category.get", call -> {
            JsonObject reply = success("");
            reply.add("expression_categorys", new JsonArray());
            return reply;
        });
        registerGroupPages(server);
    }

    // ---- the posts as the other areas see them ----

    List<DataSet.Post> posts() {
        return posts;
    }

    DataSet.Post post(int id) {
        for (DataSet.Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    /** The posts of a kind (0: all), newest first. */
    List<DataSet.Post> postsOf(int type) {
        List<DataSet.Post> list = new ArrayList<>();
        for (DataSet.Post post : posts) {
            if (type == 0 || post.type == type) {
                list.add(post);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    List<DataSet.Comment> commentsOf(int postId) {
        List<DataSet.Comment> list = new ArrayList<>();
        for (DataSet.Comment comment : comments) {
            if (comment.postId == postId) {
                list.add(comment);
            }
        }
        return list;
    }

    // ---- home ----

    private JsonObject homeTop(Call call) {
        DataSet.User user = call.user();
        JsonObject reply = success("");
        JsonObject head = new JsonObject();
        DataSet.Baby baby = user == null ? null : DataSet.babyOf(user.uid);
        head.addProperty("background", "http://img.cdn.example/forum/home_head.jpg");
        head.addProperty("greet", baby == null ? "欢迎来到育儿圈" : baby.name + "，今天也要开心哦");
        head.addProperty("life_cycle", baby == null ? "添加宝宝，获取专属内容" : lifeCycle(baby));
        reply.add("head", head);
        JsonObject babyInfo = new JsonObject();
        babyInfo.addProperty("baby_type", baby == null ? 1 : 2);
        babyInfo.addProperty("baby_count_cnt", baby == null ? 0 : 1);
        babyInfo.addProperty("edit_baby_target", "minebex://bb/user/baby_info");
        reply.add("baby_info", babyInfo);
        JsonArray tools = new JsonArray();
        tools.add(tool("疫苗", "minebex://bb/forum/vaccine_list"));
        tools.add(tool("体检", "minebex://bb/forum/physical_list"));
        tools.add(tool("提醒", "minebex://bb/forum/child_care_reminders_manage"));
        tools.add(tool("儿歌", "minebex://bb/forum/audio_home"));
        reply.add("tool_items", tools);
        return reply;
    }

    private static JsonObject tool(String name, String url) {
        JsonObject tool = new JsonObject();
        tool.addProperty("name", name);
        tool.addProperty("url", url);
        tool.addProperty("img", "http://img.cdn.example/forum/tool/" + Integer.toHexString(name.hashCode()) + ".png");
        tool.addProperty("type", 1);
        tool.addProperty("need_login", false);
        return tool;
    }

    private JsonObject homeTabs() {
        JsonObject reply = success("");
        JsonArray tabs = new JsonArray();
        tabs.add(tab(TAB_HOT, "热门"));
        tabs.add(tab(TAB_QUESTION, "问答"));
        tabs.add(tab(TAB_RECIPE, "食谱"));
        reply.add("tabs", tabs);
        return reply;
    }

    private static JsonObject tab(int id, String name) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tab_id", id);
        tab.addProperty("tab_name", name);
        return tab;
    }

    private JsonObject homeFeed(Call call) {
        int tab = call.intParam("tab_type", TAB_HOT);
        int type = tab == TAB_HOT ? 0 : tab == TAB_QUESTION ? DataSet.QUESTION : tab == TAB_RECIPE ? DataSet.RECIPE : -1;
        if (type < 0) {
            throw badParam();
        }
        return pageOf(call, postsOf(type), "posts");
    }

    /** One page of posts as feed rows under the given field, with the paging fields. */
    private JsonObject pageOf(Call call, List<DataSet.Post> list, String field) {
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonArray rows = new JsonArray();
        for (DataSet.Post post : page(list, page, pageSize)) {
            rows.add(feedRow(post));
        }
        JsonObject reply = success("");
        reply.add(field, rows);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", list.size());
        return reply;
    }

    /** A post as a feed row: questions in the question layout (5), others in the post layout (1). */
    JsonObject feedRow(DataSet.Post post) {
        JsonObject row = new JsonObject();
        row.addProperty("post_id", Integer.toString(post.id));
        row.addProperty("subject", post.subject);
        row.addProperty("title", post.subject);
        row.addProperty("summary", summary(post.content));
        row.add("imgs", strings(post.imgs));
        if (!post.imgs.isEmpty()) {
            row.addProperty("img", post.imgs.get(0));
        }
        row.addProperty("content_type", post.type == DataSet.QUESTION ? 5 : 1);
        row.addProperty("post_type", post.type);
        row.addProperty("target_url", post.target());
        row.addProperty("update_at", time(post.time));
        int count = commentsOf(post.id).size();
        row.addProperty("comment_count", Integer.toString(count));
        row.addProperty("comment_count_int", count);
        row.addProperty("comment_cnt", Integer.toString(count));
        row.addProperty("read_count", Integer.toString(reads.getOrDefault(post.id, 0)));
        row.addProperty("status", 1);
        DataSet.User author = DataSet.user(post.uid);
        JsonObject user = new JsonObject();
        user.addProperty("nick", author.nick);
        user.addProperty("avatar", author.avatar());
        DataSet.Baby baby = DataSet.babyOf(post.uid);
        user.addProperty("baby_life_cycle", baby == null ? "" : lifeCycle(baby));
        row.add("user", user);
        row.addProperty("nick", author.nick);
        row.addProperty("avatar", author.avatar());
        DataSet.Topic topic = DataSet.topic(post.topicId);
        if (topic != null) {
            row.addProperty("topic_name", topic.name);
            row.add("topic", topic(topic));
            JsonObject group = new JsonObject();
            group.addProperty("name", topic.name);
            row.add("group", group);
        }
        if (post.type == DataSet.RECIPE) {
            JsonObject recipe = new JsonObject();
            recipe.addProperty("img", post.imgs.isEmpty() ? "" : post.imgs.get(0));
            recipe.addProperty("ingredients", post.ingredients);
            recipe.addProperty("time", time(post.time));
            row.add("recipe", recipe);
        }
        return row;
    }

    private JsonObject topic(DataSet.Topic topic) {
        JsonObject object = new JsonObject();
        object.addProperty("topic_id", topic.id);
        object.addProperty("name", topic.name);
        object.addProperty("img", topic.img());
        object.addProperty("introduce", topic.intro);
        int count = 0;
        for (DataSet.Post post : posts) {
            if (post.topicId == topic.id) {
                count++;
            }
        }
        object.addProperty("post_count", Integer.toString(count));
        object.addProperty("target_url", "minebex://bb/forum/posts?group_id=" + topic.id);
        object.addProperty("can_publish_recipe", topic.id == 301 ? 1 : 0);
        return object;
    }

    /** The topics a post can be published in (the composer's topic chooser), in one group. */
    private JsonObject topics(Call call) {
        JsonArray list = new JsonArray();
        for (DataSet.Topic topic : DataSet.TOPICS) {
            JsonObject item = new JsonObject();
            item.addProperty("topic_id", topic.id);
            item.addProperty("name", topic.name);
            item.addProperty("img", topic.img());
            list.add(item);
        }
        JsonObject group = new JsonObject();
        group.addProperty("topic_group_name", "热门话题");
        group.add("topics", list);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject reply = success("");
        reply.add("topic_groups", groups);
        return reply;
    }

    // ---- a post and its comments ----

    private JsonObject postDetail(Call call) {
        DataSet.Post post = post(call.intParam("post_id", 0));
        if (post == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "帖子不存在");
        }
        reads.merge(post.id, 1, Integer::sum);
        DataSet.User me = call.user();
        DataSet.User author = DataSet.user(post.uid);
        JsonObject detail = feedRow(post);
        detail.addProperty("op_uid", Integer.toString(post.uid));
        detail.addProperty("content", composed(post.content));
        detail.addProperty("h5", html(post));
        detail.addProperty("type", Integer.toString(post.type));
        detail.addProperty("is_question_post", post.type == DataSet.QUESTION ? 1 : 0);
        detail.addProperty("favorited", me != null && favouritesOf(me.uid).contains(favKey(favType(post), post.id)) ? 1 : 0);
        detail.addProperty("can_edit", me != null && me.uid == post.uid ? 1 : 0);
        detail.addProperty("share_url", post.target());
        JsonObject reply = success("");
        reply.add("post", detail);
        JsonObject user = new JsonObject();
        user.addProperty("uid", author.uid);
        user.addProperty("nick", author.nick);
        user.addProperty("avatar", author.avatar());
        DataSet.Baby baby = DataSet.babyOf(author.uid);
        user.addProperty("baby_life_cycle", baby == null ? "" : lifeCycle(baby));
        user.addProperty("follow_type", followType(me, author.uid));
        reply.add("user", user);
        reply.addProperty("is_post_owner", me != null && me.uid == post.uid ? 1 : 0);
        DataSet.Topic topic = DataSet.topic(post.topicId);
        if (topic != null) {
            JsonObject group = new JsonObject();
            group.addProperty("group_id", topic.id);
            group.addProperty("name", topic.name);
            reply.add("group", group);
        }
        if (post.type == DataSet.RECIPE) {
            JsonObject recipe = new JsonObject();
            recipe.addProperty("ingredients", post.ingredients);
            JsonObject age = new JsonObject();
            age.addProperty("age_id", post.ageId);
            age.addProperty("text", RECIPE_AGES[Math.max(0, Math.min(post.ageId, RECIPE_AGES.length) - 1)]);
            recipe.add("age", age);
            reply.add("recipe", recipe);
        }
        return reply;
    }

    /** Ages a recipe suits, by age_id (from 1). */
    static final String[] RECIPE_AGES = {"6-8个月", "8-10个月", "10-12个月", "1岁以上"};

    /** The post's body as the detail page's web view shows it. */
    private static String html(DataSet.Post post) {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(escape(post.subject)).append("</h3>");
        if (post.type == DataSet.RECIPE) {
            html.append("<p>").append(escape(post.ingredients)).append("</p>");
        }
        html.append("<p>").append(escape(post.content)).append("</p>");
        for (String img : post.imgs) {
            html.append("<img src=\"").append(img).append("\"/>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private JsonObject commentList(Call call) {
        DataSet.Post post = post(call.intParam("post_id", 0));
        if (post == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "帖子不存在");
        }
        DataSet.User me = call.user();
        List<DataSet.Comment> list = commentsOf(post.id);
        if ("1".equals(call.param("owner_only"))) {
            list.removeIf(comment -> comment.uid != post.uid);
        }
        JsonArray rows = new JsonArray();
        int floor = (call.intParam("page", 1) - 1) * call.intParam("page_size", 10);
        for (DataSet.Comment comment : page(list, call.intParam("page", 1), call.intParam("page_size", 10))) {
            rows.add(comment(comment, post, ++floor, me));
        }
        JsonObject reply = success("");
        reply.add("comments", rows);
        reply.addProperty("is_question_post", post.type == DataSet.QUESTION ? 1 : 0);
        reply.addProperty("is_post_owner", me != null && me.uid == post.uid ? 1 : 0);
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", list.size());
        return reply;
    }

    /** A comment (comment_id) with its post and a page of the replies posted to it, the oldest first. */
    private JsonObject childComments(Call call) {
        int id = call.intParam("comment_id", 0);
        DataSet.Comment parent = null;
        List<DataSet.Comment> replies = new ArrayList<>();
        for (DataSet.Comment comment : comments) {
            if (comment.id == id) {
                parent = comment;
            } else if (parents.getOrDefault(comment.id, 0) == id) {
                replies.add(comment);
            }
        }
        if (parent == null) {
            throw badParam();
        }
        DataSet.Post post = post(parent.postId);
        DataSet.User me = call.user();
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonArray rows = new JsonArray();
        int floor = (page - 1) * pageSize;
        for (DataSet.Comment reply : page(replies, page, pageSize)) {
            rows.add(comment(reply, post, ++floor, me));
        }
        JsonObject reply = success("");
        reply.add("post", feedRow(post));
        reply.add("comment", comment(parent, post, commentsOf(post.id).indexOf(parent) + 1, me));
        reply.addProperty("comment_id", id);
        reply.addProperty("post_id", Integer.toString(post.id));
        reply.add("child_comments", rows);
        reply.addProperty("page", page);
        reply.addProperty("count", replies.size());
        return reply;
    }

    private JsonObject comment(DataSet.Comment comment, DataSet.Post post, int floor, DataSet.User me) {
        DataSet.User author = DataSet.user(comment.uid);
        Set<Integer> likes = commentLikes.getOrDefault(comment.id, Collections.<Integer>emptySet());
        JsonObject row = new JsonObject();
        row.addProperty("comment_id", comment.id);
        row.addProperty("post", post.id);
        row.addProperty("uid", author.uid);
        row.addProperty("nick", author.nick);
        row.addProperty("avatar", author.avatar());
        row.addProperty("content", comment.content);
        row.addProperty("ori_content", comment.content);
        row.addProperty("floor", Integer.toString(floor));
        row.addProperty("floor_text", floor + "楼");
        row.addProperty("like_count", Integer.toString(likes.size()));
        row.addProperty("like_count_int", likes.size());
        row.addProperty("liked", me != null && likes.contains(me.uid) ? 1 : 0);
        row.addProperty("update_at", time(comment.time));
        row.addProperty("is_post_owner", comment.uid == post.uid ? 1 : 0);
        row.addProperty("is_question_post", post.type == DataSet.QUESTION ? 1 : 0);
        DataSet.Baby baby = DataSet.babyOf(author.uid);
        row.addProperty("life_cycle", baby == null ? "" : lifeCycle(baby));
        row.add("child_comments", new JsonArray());
        row.add("imgs", new JsonArray());
        return row;
    }

    private JsonObject addComment(Call call) {
        DataSet.User me = call.signedIn();
        DataSet.Activity activity = activities.activityOfPost(call.intParam("post_id", 0));
        if (activity != null) {
            return activities.addComment(call, me, activity);
        }
        DataSet.Post post = post(call.intParam("post_id", 0));
        String content = call.required("content").trim();
        if (post == null || content.isEmpty()) {
            throw badParam();
        }
        DataSet.Comment comment;
        synchronized (this) {
            comment = new DataSet.Comment(nextCommentId++, post.id, me.uid, content, System.currentTimeMillis() / 1000L);
        }
        comments.add(comment);
        if (call.intParam("parent_id", 0) > 0) {
            parents.put(comment.id, call.intParam("parent_id", 0));
        }
        JsonObject reply = success("评论成功");
        reply.addProperty("comment_id", comment.id);
        reply.add("comment", comment(comment, post, commentsOf(post.id).size(), me));
        JsonObject user = new JsonObject();
        user.addProperty("uid", me.uid);
        user.addProperty("nick", me.nick);
        user.addProperty("avatar", me.avatar());
        user.addProperty("is_post_owner", me.uid == post.uid ? 1 : 0);
        DataSet.Baby baby = DataSet.babyOf(me.uid);
        user.addProperty("baby_life_cycle", baby == null ? "" : lifeCycle(baby));
        reply.add("user", user);
        return reply;
    }

    /** Likes or unlikes a post or a comment for the signed-in user. */
    private JsonObject like(Map<Integer, Set<Integer>> table, Call call, String idParam, boolean add) {
        DataSet.User me = call.signedIn();
        int id = call.intParam(idParam, 0);
        boolean known = false;
        if ("post_id".equals(idParam)) {
            known = post(id) != null;
        } else {
            for (DataSet.Comment comment : comments) {
                known |= comment.id == id;
            }
        }
        if (!known) {
            throw badParam();
        }
        Set<Integer> likes = table.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        if (add) {
            likes.add(me.uid);
        } else {
            likes.remove(me.uid);
        }
        JsonObject reply = success(add ? "点赞成功" : "已取消");
        reply.addProperty("like_count", likes.size());
        return reply;
    }

    // ---- follows ----

    /**
     * Follows (follow_type 0) or stops following (-1) the user that followed_uids names; the reply's follow_type is
     * the state the post page shows next.
     */
    private JsonObject follow(Call call) {
        DataSet.User me = call.signedIn();
        int type = call.intParam("follow_type", 1);
        DataSet.User other = DataSet.user(call.intParam("followed_uids", 0));
        if (other == null || other.uid == me.uid || type != 0 && type != -1) {
            throw badParam();
        }
        Set<Integer> mine = follows.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet());
        if (type == 0) {
            mine.add(other.uid);
        } else {
            mine.remove(other.uid);
        }
        JsonObject reply = success(type == 0 ? "关注成功" : "已取消关注");
        reply.addProperty("follow_type", followType(me, other.uid));
        return reply;
    }

    /** An author as the viewer sees them: 0 oneself (no button), 1 not followed, 2 followed. */
    private int followType(DataSet.User me, int uid) {
        if (me != null && me.uid == uid) {
            return 0;
        }
        return me != null && follows.getOrDefault(me.uid, Collections.emptySet()).contains(uid) ? 2 : 1;
    }

    /** A report of a post (correlation type 2) or a comment (3), for one of the report page's reasons or in words (255). */
    private JsonObject report(Call call) {
        call.signedIn();
        int type = call.intParam("type", 0);
        int id = call.intParam("correlation_id", 0);
        int of = call.intParam("correlation_type", 2);
        boolean known = false;
        if (of == 2) {
            known = post(id) != null;
        } else if (of == 3) {
            for (DataSet.Comment comment : comments) {
                known |= comment.id == id;
            }
        }
        String content = call.param("content");
        if (!known || !java.util.Arrays.asList(1, 2, 3, 4, 5, 7, 255).contains(type)
                || type == 255 && (content == null || content.trim().isEmpty())) {
            throw badParam();
        }
        return success("举报成功");
    }

    // ---- favourites ----

    List<String> favouritesOf(int uid) {
        return favourites.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    static String favKey(int bizType, int bizId) {
        return bizType + ":" + bizId;
    }

    static int favType(DataSet.Post post) {
        return post.type == DataSet.RECIPE ? FAV_RECIPE : FAV_POST;
    }

    /** Adds or removes favourites; "biz_ids" may name several, comma separated. */
    private JsonObject favour(Call call, boolean add) {
        DataSet.User me = call.signedIn();
        int bizType = call.intParam("biz_type", 0);
        String ids = add ? call.required("biz_id") : call.param("biz_ids") != null ? call.param("biz_ids") : call.required("biz_id");
        List<String> list = favouritesOf(me.uid);
        for (String id : ids.split(",")) {
            int bizId;
            try {
                bizId = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                throw badParam();
            }
            if (!favourable(bizType, bizId)) {
                throw badParam();
            }
            String key = favKey(bizType, bizId);
            list.remove(key);
            if (add) {
                list.add(0, key);
            }
        }
        return success(add ? "收藏成功" : "已取消收藏");
    }

    private boolean favourable(int bizType, int bizId) {
        if (bizType == FAV_POST || bizType == FAV_RECIPE) {
            DataSet.Post post = post(bizId);
            return post != null && favType(post) == bizType;
        }
        if (bizType == FAV_WIKI) {
            return ToolApi.wiki(bizId) != null;
        }
        if (bizType == FAV_ALBUM) {
            return DataSet.album(bizId) != null;
        }
        return false;
    }

    private JsonObject favouriteList(Call call) {
        DataSet.User me = call.signedIn();
        int bizType = call.intParam("biz_type", FAV_POST);
        List<JsonObject> items = new ArrayList<>();
        for (String key : favouritesOf(me.uid)) {
            String[] parts = key.split(":");
            if (Integer.parseInt(parts[0]) == bizType) {
                items.add(favouriteItem(bizType, Integer.parseInt(parts[1])));
            }
        }
        JsonObject reply = success("");
        reply.add("favorites", array(page(items, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", items.size());
        // the count of each kind, in the order of the favourites' tabs (帖子, 知识, 经验, 食谱: biz types 1 to 4)
        String[] kinds = {"帖子", "知识", "经验", "食谱"};
        JsonArray counts = new JsonArray();
        for (int type = 1; type <= kinds.length; type++) {
            int n = 0;
            for (String key : favouritesOf(me.uid)) {
                n += key.startsWith(type + ":") ? 1 : 0;
            }
            JsonObject count = new JsonObject();
            count.addProperty("biz_type", type);
            count.addProperty("text", kinds[type - 1] + "(" + n + ")");
            counts.add(count);
        }
        reply.add("favorite_counts", counts);
        return reply;
    }

    private JsonObject favouriteItem(int bizType, int bizId) {
        JsonObject item = new JsonObject();
        item.addProperty("biz_id", bizId);
        item.addProperty("biz_type", bizType);
        item.addProperty("status", 1);
        if (bizType == FAV_POST || bizType == FAV_RECIPE) {
            DataSet.Post post = post(bizId);
            item.addProperty("subject", post.subject);
            item.addProperty("summary", summary(post.content));
            item.addProperty("update_at", time(post.time));
            item.addProperty("time", time(post.time));
            item.addProperty("comment_count", Integer.toString(commentsOf(post.id).size()));
            item.addProperty("img", post.imgs.isEmpty() ? "" : post.imgs.get(0));
            item.addProperty("ingredient", post.ingredients);
            DataSet.Topic topic = DataSet.topic(post.topicId);
            if (topic != null) {
                JsonObject group = new JsonObject();
                group.addProperty("group_id", topic.id);
                group.addProperty("name", topic.name);
                item.add("group", group);
            }
        } else if (bizType == FAV_WIKI) {
            ToolApi.Wiki wiki = ToolApi.wiki(bizId);
            item.addProperty("subject", wiki.title);
            item.addProperty("title", wiki.title);
            item.addProperty("summary", summary(wiki.content));
        } else {
            DataSet.Album album = DataSet.album(bizId);
            item.addProperty("title", album.title);
            item.addProperty("subject", album.title);
            item.addProperty("img", album.img());
            item.addProperty("program_count", album.programs.size());
            item.addProperty("program_count_desc", album.programs.size() + "集");
        }
        return item;
    }

    // ---- publishing and the user's own posts ----

    /**
     * Publishes a post, question or recipe: "content" is the composers' JSON list of text and image parts, "imgs"
     * a JSON list of image urls; a subject or content outside the composers' limits is refused.
     */
    private JsonObject publish(Call call) {
        DataSet.User me = call.signedIn();
        int type = call.intParam("type", DataSet.POST);
        if (type == 0 || type == 5) {
            type = DataSet.POST;
        }
        if (type != DataSet.POST && type != DataSet.QUESTION && type != DataSet.RECIPE) {
            throw badParam();
        }
        String subject = call.param("subject") == null ? "" : call.param("subject").trim();
        String content = text(call.param("content"));
        if (type == DataSet.QUESTION && subject.isEmpty()) {
            // a question is its text: the composer sends no title
            subject = content;
        }
        if (subject.isEmpty() || (type != DataSet.QUESTION && subject.length() > SUBJECT_MAX) || content.length() > CONTENT_MAX
                || (type != DataSet.QUESTION && content.isEmpty())) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, subject.isEmpty() ? "请输入标题" : "标题或内容长度不符");
        }
        // questions go to the Q&A group, their topic is the question type (tag_id)
        int topicId = type == DataSet.QUESTION ? call.intParam("tag_id", 0) : call.intParam("group_id", 0);
        if (type == DataSet.QUESTION && call.intParam("group_id", QA_GROUP) != QA_GROUP) {
            throw badParam();
        }
        if (topicId != 0 && DataSet.topic(topicId) == null) {
            throw badParam();
        }
        if (topicId == 0) {
            topicId = type == DataSet.RECIPE ? 301 : DataSet.TOPICS.get(0).id;
        }
        List<String> imgs = imgs(call);
        DataSet.Post post;
        synchronized (this) {
            post = new DataSet.Post(nextPostId++, me.uid, type, topicId, subject, content, imgs,
                    System.currentTimeMillis() / 1000L, call.param("ingredients"), call.intParam("age_id", 0));
        }
        posts.add(post);
        JsonObject reply = success("发布成功");
        reply.addProperty("post_id", Integer.toString(post.id));
        reply.addProperty("target_url", post.target());
        return reply;
    }

    /** A post's text as the composers' JSON list, which the post page reads back to share and re-edit it: one section of one text part. */
    static String composed(String text) {
        JsonObject part = new JsonObject();
        part.addProperty("type", "text");
        part.addProperty("content", text);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject section = new JsonObject();
        section.addProperty("type", "section");
        section.add("content", parts);
        JsonArray list = new JsonArray();
        list.add(section);
        return list.toString();
    }

    /**
     * The plain text of the composers' content: a JSON list of sections whose parts of type "text" hold the text
     * under "content"; plain text is kept as it is.
     */
    static String text(String content) {
        if (content == null) {
            return "";
        }
        try {
            JsonElement parsed = new JsonParser().parse(content);
            if (parsed.isJsonArray()) {
                StringBuilder text = new StringBuilder();
                collectText(parsed, text);
                return text.toString().trim();
            }
        } catch (RuntimeException notJson) {
            // plain text
        }
        return content.trim();
    }

    private static void collectText(JsonElement element, StringBuilder text) {
        if (element.isJsonArray()) {
            for (JsonElement part : element.getAsJsonArray()) {
                collectText(part, text);
            }
        } else if (element.isJsonObject()) {
            JsonObject part = element.getAsJsonObject();
            JsonElement inner = part.get("content");
            if (inner != null && inner.isJsonPrimitive() && part.has("type") && "text".equals(part.get("type").getAsString())) {
                text.append(inner.getAsString());
            } else if (inner != null && inner.isJsonArray()) {
                collectText(inner, text);
            }
        }
    }

    /** The signed-in user's posts and questions ("type" 0), or the posts they commented on ("type" 1). */
    private JsonObject myPosts(Call call) {
        DataSet.User me = call.signedIn();
        int type = call.intParam("type", 0);
        List<DataSet.Post> list = new ArrayList<>();
        for (DataSet.Post post : postsOf(0)) {
            boolean mine = type == 0 ? post.uid == me.uid && post.type != DataSet.RECIPE : commented(post, me.uid);
            if (mine) {
                list.add(post);
            }
        }
        return pageOf(call, list, "posts");
    }

    private boolean commented(DataSet.Post post, int uid) {
        for (DataSet.Comment comment : commentsOf(post.id)) {
            if (comment.uid == uid) {
                return true;
            }
        }
        return false;
    }

    private JsonObject myRecipes(Call call) {
        DataSet.User me = call.signedIn();
        List<DataSet.Post> list = new ArrayList<>();
        for (DataSet.Post post : postsOf(DataSet.RECIPE)) {
            if (post.uid == me.uid) {
                list.add(post);
            }
        }
        JsonObject reply = pageOf(call, list, "recipe_posts");
        for (JsonElement row : reply.getAsJsonArray("recipe_posts")) {
            row.getAsJsonObject().addProperty("type", DataSet.RECIPE);
        }
        return reply;
    }

    // ---- recipe options, experts and search ----

    private JsonObject recipeConfig() {
        JsonArray ages = new JsonArray();
        for (int i = 0; i < RECIPE_AGES.length; i++) {
            JsonObject age = new JsonObject();
            age.addProperty("age_id", i + 1);
            age.addProperty("text", RECIPE_AGES[i]);
            ages.add(age);
        }
        JsonArray times = new JsonArray();
        for (int i = 0; i < RECIPE_TIMES.length; i++) {
            JsonObject time = new JsonObject();
            time.addProperty("time_id", i + 1);
            time.addProperty("text", RECIPE_TIMES[i]);
            times.add(time);
        }
        JsonObject config = new JsonObject();
        config.add("ages", ages);
        config.add("times", times);
        JsonObject reply = success("");
        reply.add("config", config);
        return reply;
    }

    /** Times a recipe takes, by time_id (from 1). */
    static final String[] RECIPE_TIMES = {"10分钟内", "10-30分钟", "30分钟以上"};

    /** The experts who answer the community's questions, and which question each answered with what. */
    private static final String[][] EXPERTS = {
            {"王医生", "主治医师", "儿童医院", "儿童营养、辅食添加"},
            {"李医生", "副主任医师", "妇幼保健院", "婴幼儿睡眠、生长发育"}};
    private static final Object[][] EXPERT_ANSWERS = {
            {8003, 0, "八个月可以吃蛋黄了，从四分之一个开始，三天内无过敏再加量。"},
            {8004, 1, "一岁宝宝午睡两到三个小时都正常，不影响夜间睡眠就好。"}};

    private JsonObject doctor(int expert) {
        JsonObject doctor = new JsonObject();
        doctor.addProperty("name", EXPERTS[expert][0]);
        doctor.addProperty("title", EXPERTS[expert][1]);
        doctor.addProperty("hospital", EXPERTS[expert][2]);
        doctor.addProperty("clinic_name", "儿科");
        doctor.addProperty("avatar", "http://img.cdn.example/forum/expert/" + expert + ".jpg");
        return doctor;
    }

    /** The expert's answer to a question: {expert, text}, or null while it waits. */
    private static Object[] expertAnswer(int postId) {
        for (Object[] answer : EXPERT_ANSWERS) {
            if ((Integer) answer[0] == postId) {
                return answer;
            }
        }
        return null;
    }

    private JsonObject expertsHome(Call call) {
        JsonObject reply = success("");
        JsonArray tabs = new JsonArray();
        tabs.add(tab(0, "全部"));
        for (DataSet.Topic topic : DataSet.TOPICS) {
            tabs.add(tab(topic.id, topic.name));
        }
        reply.add("tabs", tabs);
        JsonArray doctors = new JsonArray();
        for (int i = 0; i < EXPERTS.length; i++) {
            JsonObject doctor = doctor(i);
            doctor.addProperty("good_at", EXPERTS[i][3]);
            int answered = 0;
            for (Object[] answer : EXPERT_ANSWERS) {
                answered += (Integer) answer[1] == i ? 1 : 0;
            }
            doctor.addProperty("consult_count", Integer.toString(answered));
            doctors.add(doctor);
        }
        reply.add("recom_doctors", doctors);
        JsonArray hot = new JsonArray();
        for (DataSet.Topic topic : DataSet.TOPICS) {
            hot.add(topic.name);
        }
        reply.add("hot_keywords", hot);
        reply.addProperty("default_keyword", DataSet.TOPICS.get(0).name);
        reply.addProperty("patient_num", Integer.toString(postsOf(DataSet.QUESTION).size()));
        reply.addProperty("ask_target_url", "minebex://bb/forum/create_question");
        reply.addProperty("bottom_btn_title", "向专家提问");
        return reply;
    }

    private JsonObject expertQuestion(DataSet.Post post) {
        JsonObject item = new JsonObject();
        item.addProperty("content", post.subject);
        item.addProperty("target_url", post.target());
        JsonObject patient = new JsonObject();
        DataSet.Baby baby = DataSet.babyOf(post.uid);
        patient.addProperty("sex", baby == null ? "" : baby.gender == 1 ? "男" : "女");
        patient.addProperty("age", baby == null ? "" : lifeCycle(baby));
        item.add("patient", patient);
        Object[] answer = expertAnswer(post.id);
        if (answer != null) {
            item.add("doctor", doctor((Integer) answer[1]));
            JsonObject reply = new JsonObject();
            reply.addProperty("type", "text");
            reply.addProperty("content", (String) answer[2]);
            item.add("reply", reply);
        }
        return item;
    }

    /** The questions an expert answered, of a topic (0: all) or matching a keyword. */
    private JsonObject expertQuestions(Call call, int topicId, String keyword) {
        List<JsonObject> items = new ArrayList<>();
        for (DataSet.Post post : postsOf(DataSet.QUESTION)) {
            if (expertAnswer(post.id) != null && (topicId == 0 || post.topicId == topicId)
                    && (keyword == null || post.subject.contains(keyword) || post.content.contains(keyword))) {
                items.add(expertQuestion(post));
            }
        }
        JsonObject reply = success("");
        reply.add("problems", array(page(items, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", items.size());
        return reply;
    }

    /** The signed-in user's questions, answered or waiting for an expert. */
    private JsonObject myExpertQuestions(Call call) {
        DataSet.User me = call.signedIn();
        List<JsonObject> items = new ArrayList<>();
        for (DataSet.Post post : postsOf(DataSet.QUESTION)) {
            if (post.uid == me.uid) {
                Object[] answer = expertAnswer(post.id);
                JsonObject item = new JsonObject();
                item.addProperty("content", post.subject);
                item.addProperty("show_time", time(post.time));
                item.addProperty("target_url", post.target());
                item.addProperty("status", answer == null ? 0 : 1);
                item.addProperty("status_desc", answer == null ? "等待专家回答" : "专家已回答");
                if (answer != null) {
                    item.add("doctor", doctor((Integer) answer[1]));
                }
                items.add(item);
            }
        }
        JsonObject reply = success("");
        reply.add("problems", array(page(items, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", items.size());
        reply.addProperty("empty_target_url", "minebex://bb/forum/create_question");
        return reply;
    }

    private JsonObject searchConfig() {
        JsonObject reply = success("");
        JsonArray tabs = new JsonArray();
        for (String tab : new String[] {"all", "post", "question", "recipe", "wiki"}) {
            tabs.add(tab);
        }
        reply.add("tabs", tabs);
        reply.addProperty("keyword", "辅食");
        reply.addProperty("desc", "搜索帖子、问答、食谱和知识");
        JsonArray hot = new JsonArray();
        for (DataSet.Topic topic : DataSet.TOPICS) {
            JsonObject key = new JsonObject();
            key.addProperty("title", topic.name);
            key.addProperty("type", 0);
            hot.add(key);
        }
        reply.add("hot_keywords", hot);
        return reply;
    }

    private static boolean matches(String keyword, String... texts) {
        for (String text : texts) {
            if (text != null && text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject author(int uid) {
        DataSet.User user = DataSet.user(uid);
        JsonObject author = new JsonObject();
        author.addProperty("uid", uid);
        author.addProperty("nick", user.nick);
        author.addProperty("avatar", user.avatar());
        DataSet.Baby baby = DataSet.babyOf(uid);
        author.addProperty("baby_life_cycle", baby == null ? "" : lifeCycle(baby));
        return author;
    }

    /**
     * One search: the posts, questions, recipes and articles whose title or text holds the keyword, as the result
     * rows of the search page ("type" names the row's field); the integral search gives each kind.
     */
    /** The questions whose title or text holds the words being typed as a new question's title. */
    private JsonObject similarQuestions(String keyword) {
        JsonArray rows = new JsonArray();
        for (DataSet.Post post : postsOf(DataSet.QUESTION)) {
            if (!keyword.isEmpty() && matches(keyword, post.subject, post.content)) {
                JsonObject row = new JsonObject();
                row.addProperty("post_id", post.id);
                row.addProperty("subject", post.subject);
                row.addProperty("target_url", post.target());
                row.addProperty("answer_count_text", commentsOf(post.id).size() + "个回答");
                rows.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("posts", rows);
        return reply;
    }

    private JsonObject search(Call call, String method) {
        String keyword = call.required("keyword").trim();
        if (keyword.isEmpty()) {
            throw badParam();
        }
        boolean all = method.endsWith("integral.search");
        List<JsonObject> items = new ArrayList<>();
        for (DataSet.Post post : postsOf(0)) {
            DataSet.Topic topic = DataSet.topic(post.topicId);
            if (!matches(keyword, post.subject, post.content, post.ingredients, topic == null ? null : topic.name)) {
                continue;
            }
            JsonObject item = new JsonObject();
            if (post.type == DataSet.POST && (all || method.endsWith("forum.post.search"))) {
                JsonObject row = new JsonObject();
                row.addProperty("post_id", post.id);
                row.addProperty("subject", post.subject);
                row.addProperty("summary", summary(post.content));
                row.addProperty("content", summary(post.content));
                row.addProperty("comment_count", Integer.toString(commentsOf(post.id).size()));
                row.addProperty("create_at", time(post.time));
                row.addProperty("img", post.imgs.isEmpty() ? "" : post.imgs.get(0));
                row.add("user", author(post.uid));
                item.addProperty("type", "post");
                item.add("post", row);
            } else if (post.type == DataSet.QUESTION && (all || method.endsWith("wenda.search"))) {
                JsonObject row = new JsonObject();
                row.addProperty("post_id", post.id);
                row.addProperty("subject", post.subject);
                row.addProperty("summary", summary(post.content));
                row.addProperty("target_url", post.target());
                int count = commentsOf(post.id).size();
                row.addProperty("comment_count", Integer.toString(count));
                row.addProperty("comment_count_int", count);
                row.addProperty("create_at", time(post.time));
                row.addProperty("update_at", time(post.time));
                row.add("user", author(post.uid));
                item.addProperty("type", "ask_post");
                item.add("ask_post", row);
            } else if (post.type == DataSet.RECIPE && (all || method.endsWith("recipe.search"))) {
                JsonObject row = new JsonObject();
                row.addProperty("post_id", post.id);
                row.addProperty("type", DataSet.RECIPE);
                row.addProperty("subject", post.subject);
                row.addProperty("img", post.imgs.isEmpty() ? "" : post.imgs.get(0));
                row.addProperty("ingredient_text", post.ingredients);
                row.addProperty("age_text", post.ageId > 0 ? RECIPE_AGES[Math.min(post.ageId, RECIPE_AGES.length) - 1] : "");
                item.addProperty("type", "recipe");
                item.add("recipe", row);
            } else {
                continue;
            }
            items.add(item);
        }
        if (all || method.endsWith("wiki.search")) {
            for (ToolApi.Wiki wiki : ToolApi.WIKIS) {
                if (matches(keyword, wiki.title, wiki.content)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("wiki_id", wiki.id);
                    row.addProperty("subject", wiki.title);
                    row.addProperty("content", summary(wiki.content));
                    row.addProperty("target_url", wiki.target());
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "wiki");
                    item.add("wiki", row);
                    items.add(item);
                }
            }
        }
        JsonObject reply = success("");
        reply.add("items", array(all ? items : page(items, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("keyword", keyword);
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", items.size());
        if (method.endsWith("recipe.search")) {
            // the recipe tab's other reading: the recipes of the page apart (no ingredient is kept here)
            JsonArray recipes = new JsonArray();
            for (JsonObject item : page(items, call.intParam("page", 1), call.intParam("page_size", 20))) {
                recipes.add(item.get("recipe"));
            }
            reply.add("recipes", recipes);
            reply.add("ingredients", new JsonArray());
        }
        return reply;
    }

    // ---- groups (topics) and their posts, open questions and invitations, my forum, the question tag's page ----

    /**
     * The all-topics page's tabs: every topic, the most joined first; the topics with questions, the most first; the
     * topics the user has joined.
     */
    private static final int TOPIC_TAB_HOT = 1, TOPIC_TAB_QUESTION = 2, TOPIC_TAB_JOINED = 3;
    /** The knowledge articles of each question tag (a tag is a topic): {wiki id, topic id}. */
    private static final int[][] WIKI_TOPICS = {{2, 301}, {3, 302}, {4, 303}};

    /** The topics each user has joined. */
    private final Map<Integer, Set<Integer>> joined = new ConcurrentHashMap<>();
    /** The users invited to answer each question, by post id. */
    private final Map<Integer, Set<Integer>> invited = new ConcurrentHashMap<>();
    /** The tools area, which keeps the knowledge articles' experiences and reads. */
    private ToolApi tools;

    {
        posts.addAll(DataSet.OPEN_QUESTIONS);
        for (Map.Entry<Integer, List<Integer>> member : DataSet.GROUP_MEMBERS.entrySet()) {
            joinedBy(member.getKey()).addAll(member.getValue());
        }
    }

    private void registerGroupPages(ApiServer server) {
        tools = server.area(ToolApi.class);
        server.method("yuerbao.mom.topic.tab.list", call -> {
            JsonArray tabs = new JsonArray();
            tabs.add(tab(TOPIC_TAB_HOT, "热门"));
            tabs.add(tab(TOPIC_TAB_QUESTION, "问答"));
            tabs.add(tab(TOPIC_TAB_JOINED, "已关注"));
            JsonObject reply = success("");
            reply.add("topic_tabs", tabs);
            return reply;
        });
        server.method("yuerbao.mom.topic.tab.get", this::topicTab);
        server.method("yuerbao.mom.topic.get", this::topicDetail);
        server.method("yuerbao.mom.topic.post.list", this::topicPosts);
        server.method("yuerbao.mom.topic.follow", this::joinTopic);
        server.method("yuerbao.forum.group.list", this::groupList);
        server.method("yuerbao.forum.invite.answer.list", this::invitees);
        server.method("yuerbao.forum.invite.answer.add", this::invite);
        server.method("yuerbao.mom.unsolved.faq.list", call -> pageOf(call, unsolvedFor(call.user()), "posts"));
        server.method("yuerbao.mom.user.tab.list", this::myForum);
        server.method("yuerbao.forum.wenda.post.tag.search", this::tagPage);
    }

    private Set<Integer> joinedBy(int uid) {
        return joined.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    private int members(int topicId) {
        int count = 0;
        for (Set<Integer> topics : joined.values()) {
            count += topics.contains(topicId) ? 1 : 0;
        }
        return count;
    }

    /** The posts of a kind (0: all) in a topic, newest first. */
    private List<DataSet.Post> postsIn(int topicId, int type) {
        List<DataSet.Post> list = postsOf(type);
        list.removeIf(post -> post.topicId != topicId);
        return list;
    }

    /** A topic as the group pages show it: its counts and whether the viewer has joined it. */
    private JsonObject group(DataSet.Topic topic, DataSet.User me) {
        JsonObject group = topic(topic);
        int members = members(topic.id);
        group.addProperty("group_id", Integer.toString(topic.id));
        group.addProperty("exercpt", topic.intro);
        group.addProperty("owner", topic.intro);
        group.addProperty("member_count", Integer.toString(members));
        group.addProperty("member_count_desc", members + "人加入");
        group.addProperty("background_img", topic.img());
        group.addProperty("joined", me != null && joinedBy(me.uid).contains(topic.id) ? 1 : 0);
        group.addProperty("can_publish_post", 1);
        return group;
    }

    /** A tab's topics; an empty one says why (empty_type: 2 signed out, 100 none joined yet). */
    private JsonObject topicTab(Call call) {
        int tab = call.intParam("tab_id", 0);
        DataSet.User me = call.user();
        if (tab != TOPIC_TAB_HOT && tab != TOPIC_TAB_QUESTION && tab != TOPIC_TAB_JOINED) {
            throw badParam();
        }
        List<DataSet.Topic> list = new ArrayList<>();
        for (DataSet.Topic topic : DataSet.TOPICS) {
            if (tab == TOPIC_TAB_HOT || tab == TOPIC_TAB_QUESTION && !postsIn(topic.id, DataSet.QUESTION).isEmpty()
                    || tab == TOPIC_TAB_JOINED && me != null && joinedBy(me.uid).contains(topic.id)) {
                list.add(topic);
            }
        }
        list.sort((a, b) -> tab != TOPIC_TAB_QUESTION ? members(b.id) - members(a.id)
                : postsIn(b.id, DataSet.QUESTION).size() - postsIn(a.id, DataSet.QUESTION).size());
        List<JsonObject> rows = new ArrayList<>();
        for (DataSet.Topic topic : page(list, call.intParam("page", 1), call.intParam("page_size", 20))) {
            rows.add(group(topic, me));
        }
        JsonObject reply = success("");
        reply.add("topics", array(rows));
        reply.addProperty("empty_type", me == null ? 2 : 100);
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", list.size());
        return reply;
    }

    /** A topic's page: the topic, and a tab for all its posts and one for each kind it holds (the kind is the tab's type). */
    private JsonObject topicDetail(Call call) {
        DataSet.Topic topic = DataSet.topic(call.intParam("topic_id", 0));
        if (topic == null) {
            throw badParam();
        }
        JsonArray tabs = new JsonArray();
        tabs.add(postTab("全部", 0));
        tabs.get(0).getAsJsonObject().addProperty("is_default", 1);
        int[] kinds = {DataSet.POST, DataSet.QUESTION, DataSet.RECIPE};
        String[] names = {"帖子", "问答", "食谱"};
        for (int i = 0; i < kinds.length; i++) {
            if (!postsIn(topic.id, kinds[i]).isEmpty()) {
                tabs.add(postTab(names[i], kinds[i]));
            }
        }
        JsonObject reply = success("");
        reply.add("topic", group(topic, call.user()));
        reply.add("topic_tabs", tabs);
        return reply;
    }

    private static JsonObject postTab(String name, int kind) {
        JsonObject tab = new JsonObject();
        tab.addProperty("name", name);
        tab.addProperty("type", kind);
        tab.addProperty("value", Integer.toString(kind));
        return tab;
    }

    private JsonObject topicPosts(Call call) {
        DataSet.Topic topic = DataSet.topic(call.intParam("topic_id", 0));
        int kind = call.intParam("tab_type", 0);
        if (topic == null || kind != 0 && kind != DataSet.POST && kind != DataSet.QUESTION && kind != DataSet.RECIPE) {
            throw badParam();
        }
        return pageOf(call, postsIn(topic.id, kind), "posts");
    }

    /** Joins (type 0) or leaves (type 1) a topic; the reply's data is the topic's id, which the group list marks. */
    private JsonObject joinTopic(Call call) {
        DataSet.User me = call.signedIn();
        DataSet.Topic topic = DataSet.topic(call.intParam("topic_id", 0));
        int type = call.intParam("type", -1);
        if (topic == null || type != 0 && type != 1) {
            throw badParam();
        }
        if (type == 0) {
            joinedBy(me.uid).add(topic.id);
        } else {
            joinedBy(me.uid).remove(topic.id);
        }
        JsonObject reply = success(type == 0 ? "加入成功" : "已退出");
        reply.addProperty("data", Integer.toString(topic.id));
        return reply;
    }

    /** All groups: the signed-in user's own first ("我的", which the page keeps in step with joins), then every one. */
    private JsonObject groupList(Call call) {
        DataSet.User me = call.user();
        JsonArray categories = new JsonArray();
        if (me != null) {
            List<DataSet.Topic> mine = new ArrayList<>(DataSet.TOPICS);
            mine.removeIf(topic -> !joinedBy(me.uid).contains(topic.id));
            categories.add(category("mine", "我的", mine, me));
        }
        categories.add(category("all", "全部群组", DataSet.TOPICS, me));
        JsonObject reply = success("");
        reply.add("categories", categories);
        return reply;
    }

    private JsonObject category(String id, String name, List<DataSet.Topic> topics, DataSet.User me) {
        JsonArray groups = new JsonArray();
        for (DataSet.Topic topic : topics) {
            groups.add(group(topic, me));
        }
        JsonObject category = new JsonObject();
        category.addProperty("category_id", id);
        category.addProperty("name", name);
        category.add("groups", groups);
        return category;
    }

    /** What a user has posted and commented in a topic. */
    private int activityIn(int topicId, int uid) {
        int count = 0;
        for (DataSet.Post post : postsIn(topicId, 0)) {
            count += post.uid == uid ? 1 : 0;
            for (DataSet.Comment comment : commentsOf(post.id)) {
                count += comment.uid == uid ? 1 : 0;
            }
        }
        return count;
    }

    /** Whom a question can be put to: the users active in its topic (neither its asker nor the viewer), the most active first. */
    private JsonObject invitees(Call call) {
        DataSet.User me = call.signedIn();
        DataSet.Post question = post(call.intParam("post_id", 0));
        if (question == null || question.type != DataSet.QUESTION) {
            throw badParam();
        }
        List<DataSet.User> users = new ArrayList<>(DataSet.USERS);
        users.removeIf(user -> user.uid == me.uid || user.uid == question.uid || activityIn(question.topicId, user.uid) == 0);
        users.sort((a, b) -> activityIn(question.topicId, b.uid) - activityIn(question.topicId, a.uid));
        DataSet.Topic topic = DataSet.topic(question.topicId);
        JsonArray rows = new JsonArray();
        for (DataSet.User user : users) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", user.uid);
            row.addProperty("nick", user.nick);
            row.addProperty("avatar", user.avatar());
            row.addProperty("desc", "在" + topic.name + "发帖回帖" + activityIn(topic.id, user.uid) + "次");
            row.addProperty("hasInvited", invited.getOrDefault(question.id, Collections.emptySet()).contains(user.uid));
            rows.add(row);
        }
        JsonArray tags = new JsonArray();
        if (rows.size() > 0) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_name", topic.name);
            tag.add("recommend_users", rows);
            tags.add(tag);
        }
        JsonObject reply = success("");
        reply.add("tag_recommend_users", tags);
        return reply;
    }

    private JsonObject invite(Call call) {
        DataSet.User me = call.signedIn();
        DataSet.Post question = post(call.intParam("post_id", 0));
        DataSet.User user = DataSet.user(call.intParam("invited_uid", 0));
        if (question == null || question.type != DataSet.QUESTION || user == null || user.uid == me.uid || user.uid == question.uid) {
            throw badParam();
        }
        invited.computeIfAbsent(question.id, k -> ConcurrentHashMap.newKeySet()).add(user.uid);
        return success("已邀请" + user.nick + "回答");
    }

    /** Whether someone other than its asker has answered the question. */
    private boolean answered(DataSet.Post question) {
        for (DataSet.Comment comment : commentsOf(question.id)) {
            if (comment.uid != question.uid) {
                return true;
            }
        }
        return false;
    }

    /** The questions waiting for an answer, newest first and those the viewer was invited to before them; not the viewer's own. */
    private List<DataSet.Post> unsolvedFor(DataSet.User me) {
        List<DataSet.Post> list = postsOf(DataSet.QUESTION);
        list.removeIf(post -> me != null && post.uid == me.uid || answered(post));
        if (me != null) {
            list.sort((a, b) -> Boolean.compare(!invited.getOrDefault(a.id, Collections.emptySet()).contains(me.uid),
                    !invited.getOrDefault(b.id, Collections.emptySet()).contains(me.uid)));
        }
        return list;
    }

    /** The signed-in user's forum: their posts, favourites, groups and the questions waiting for them, with counts. */
    private JsonObject myForum(Call call) {
        DataSet.User me = call.signedIn();
        int mine = 0;
        for (DataSet.Post post : posts) {
            mine += post.uid == me.uid && post.type != DataSet.RECIPE ? 1 : 0;
        }
        JsonArray tabs = new JsonArray();
        tabs.add(myTab("我的帖子", mine, "minebex://bb/forum/my_posts"));
        tabs.add(myTab("我的收藏", favouritesOf(me.uid).size(), "minebex://bb/forum/favorite"));
        tabs.add(myTab("我的群组", joinedBy(me.uid).size(), "minebex://bb/forum/groups"));
        tabs.add(myTab("待解决问题", unsolvedFor(me).size(), "minebex://bb/forum/wait_answer"));
        JsonObject reply = success("");
        reply.add("tabs", tabs);
        return reply;
    }

    private static JsonObject myTab(String title, int count, String target) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("count", count);
        tab.addProperty("target_url", target);
        tab.addProperty("icon", "http://img.cdn.example/forum/mine/" + target.substring(target.lastIndexOf('/') + 1) + ".png");
        return tab;
    }

    /**
     * A question tag's page (a tag is a topic): on the first page the tag's articles (or the one wiki_id names), then
     * a page of its questions; the mothers who asked or answered them head it.
     */
    private JsonObject tagPage(Call call) {
        DataSet.Topic topic = DataSet.topic(call.intParam("tag_id", 0));
        if (topic == null) {
            throw badParam();
        }
        int page = call.intParam("page", 1);
        int wikiId = call.intParam("wiki_id", 0);
        JsonArray wikis = new JsonArray();
        for (int[] pair : WIKI_TOPICS) {
            ToolApi.Wiki wiki = ToolApi.wiki(pair[0]);
            if (page == 1 && pair[1] == topic.id && (wikiId == 0 || wikiId == wiki.id)) {
                JsonArray avatars = new JsonArray();
                for (DataSet.Comment experience : tools.commentsOf(wiki.id)) {
                    avatars.add(DataSet.user(experience.uid).avatar());
                }
                JsonObject row = new JsonObject();
                row.addProperty("wiki_id", wiki.id);
                row.addProperty("subject", wiki.title);
                row.addProperty("content", summary(wiki.content));
                row.addProperty("img", "http://img.cdn.example/forum/wiki/" + wiki.id + ".jpg");
                row.addProperty("read_cnt_str", tools.views.getOrDefault(wiki.id, 0) + "阅读");
                row.addProperty("comment_cnt_str", avatars.size() + "条经验");
                row.add("avatars", avatars);
                wikis.add(row);
            }
        }
        List<DataSet.Post> questions = postsIn(topic.id, DataSet.QUESTION);
        Set<Integer> moms = new LinkedHashSet<>();
        for (DataSet.Post question : questions) {
            moms.add(question.uid);
            for (DataSet.Comment answer : commentsOf(question.id)) {
                moms.add(answer.uid);
            }
        }
        JsonArray avatars = new JsonArray();
        for (int uid : moms) {
            avatars.add(DataSet.user(uid).avatar());
        }
        JsonObject reply = pageOf(call, questions, "posts");
        reply.add("wikis", wikis);
        reply.addProperty("join_num", moms.size());
        reply.addProperty("join_desc", "位妈妈参与了讨论");
        reply.add("avatars", avatars);
        return reply;
    }

    // ---- helpers ----

    static String summary(String content) {
        return content == null ? "" : content.length() > 60 ? content.substring(0, 60) + "…" : content;
    }

    static JsonArray strings(List<String> list) {
        JsonArray array = new JsonArray();
        for (String s : list) {
            array.add(s);
        }
        return array;
    }

    /** The pictures a call names: "imgs", a JSON list of addresses (none when absent). */
    static List<String> imgs(Call call) {
        List<String> imgs = new ArrayList<>();
        if (call.param("imgs") != null && !call.param("imgs").isEmpty()) {
            try {
                for (JsonElement img : new JsonParser().parse(call.param("imgs")).getAsJsonArray()) {
                    imgs.add(img.getAsString());
                }
            } catch (RuntimeException e) {
                throw badParam();
            }
        }
        return imgs;
    }

    static String time(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000L));
    }

    /** The baby's age as the forum shows it: "宝宝N个月", "宝宝N岁M个月", or "孕期" before birth. */
    static String lifeCycle(DataSet.Baby baby) {
        long days = (System.currentTimeMillis() / 1000L - baby.birthday) / 86400L;
        if (days < 0) {
            return "孕期";
        }
        long months = days * 12 / 365;
        if (months < 12) {
            return "宝宝" + months + "个月";
        }
        return "宝宝" + months / 12 + "岁" + (months % 12 == 0 ? "" : months % 12 + "个月");
    }
}
