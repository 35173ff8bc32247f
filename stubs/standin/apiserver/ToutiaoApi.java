/*
 * Stand-in for the app's API server (see ApiServer): the headline articles. A few articles by two authors, each
 * about items of the catalog; an article's page (title, text, author), its counts (read, like, comment), the
 * author's other articles, and its comments. Comments are kept per article, the newest first, so that a comment
 * posted by a signed-in user shows in the next list and in the counts; likes are kept per user. An author's articles
 * page by page. The headline home: its categories (the catalog's, each listing the articles about its items), the
 * recommended feed (the newest first, read on from the article the app names) and the subscribe feed (the authors the
 * user subscribes to with their latest articles, then the others to subscribe to); subscribing toggles, per user.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class ToutiaoApi extends Area {

    /** Comments per page of an article's comment list. */
    static final int COMMENT_PAGE_SIZE = 10;

    /** One article: id, author (a user of the data set), title and the item it is about. */
    static final class Article {
        final long id;
        final int authorUid;
        final String title;
        final DataSet.Item item;

        Article(long id, int authorUid, String title, DataSet.Item item) {
            this.id = id;
            this.authorUid = authorUid;
            this.title = title;
            this.item = item;
        }
    }

    static final class Comment {
        final int id;
        final int uid;
        final String content;
        final long time;

        Comment(int id, int uid, String content, long time) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    static final Map<Long, Article> ARTICLES = new java.util.LinkedHashMap<>();

    static {
        long id = 1;
        for (DataSet.Item item : DataSet.ITEMS) {
            int author = DataSet.USERS.get((int) (id % DataSet.USERS.size())).uid;
            ARTICLES.put(id, new Article(id, author, item.title + "怎么选？看这一篇就够了", item));
            id++;
        }
    }

    private final Map<Long, List<Comment>> comments = new ConcurrentHashMap<>();
    private final Map<Long, Set<Integer>> likes = new ConcurrentHashMap<>();
    /** The articles each user keeps among their favourites, the latest first. */
    private final Map<Integer, List<Long>> favourites = new ConcurrentHashMap<>();
    private final AtomicInteger nextComment = new AtomicInteger(1);
    /** The authors each user subscribes to. */
    private final Map<Integer, Set<Integer>> subscriptions = new ConcurrentHashMap<>();

    ToutiaoApi() {
        // each article starts with one comment from the other user
        for (Article article : ARTICLES.values()) {
            int other = DataSet.USERS.get(0).uid == article.authorUid ? DataSet.USERS.get(1).uid : DataSet.USERS.get(0).uid;
            comments(article.id).add(new Comment(nextComment.getAndIncrement(), other, "写得很实用，收藏了", TuanApi.now() - 86400L));
        }
    }

    @Override
    void register(ApiServer server) {
        server.path("/article/", (path, call) -> path.matches("/article/\\d+\\.html") ? articlePage(article(MartshowApi.fileName(path))) : null);
        server.method("minebex.toutiao.article.cnt.get", call -> counts(article(call.required("article_id")), call.user()));
        server.method("minebex.toutiao.article.comment.list", call -> commentList(article(call.required("article_id")),
                call.intParam("page", 1)));
        server.method("minebex.toutiao.article.comment.add", call -> addComment(article(call.required("article_id")),
                call.signedIn(), call.param("content")));
        server.method("minebex.toutiao.article.related.list", call -> related(article(call.required("article_id"))));
        server.method("minebex.toutiao.account.article.list", call -> accountArticles(call.user(), call.required("author_uid"), call.intParam("page", 1)));
        server.path("/category/list_v3.html", (path, call) -> categories());
        server.method("minebex.toutiao.category.article.list", call -> categoryArticles(call.intParam("category_id", 0),
                call.intParam("page", 1)));
        server.method("minebex.toutiao.feeds.recommend.list", call -> recommended(call.intParam("page", 1),
                call.intParam("last_article_id", 0)));
        server.method("minebex.toutiao.feeds.subscribe.list", call -> subscribeFeed(call.user(), call.intParam("page", 1)));
        server.method("minebex.toutiao.account.subscribe", call -> subscribe(call.signedIn(), call.required("author_uid")));
        server.method("minebex.toutiao.article.like", call -> like(article(call.required("article_id")), call.signedIn(), true));
        server.method("minebex.toutiao.article.unlike", call -> like(article(call.required("article_id")), call.signedIn(), false));
        server.method("minebex.toutiao.article.favorite", call -> favour(article(call.required("article_ids")), call.signedIn(), true));
        server.method("minebex.toutiao.article.unfavorite", call -> favour(article(call.required("article_ids")), call.signedIn(), false));
        server.method("minebex.toutiao.article.favorite.list", call -> favouriteList(call.signedIn(), call.intParam("page", 1),
                call.intParam("page_size", 20)));
    }

    private static Article article(String id) {
        Article article;
        try {
            article = ARTICLES.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            throw badParam();
        }
        if (article == null) {
            throw badParam();
        }
        return article;
    }

    private List<Comment> comments(long articleId) {
        return comments.computeIfAbsent(articleId, id -> new CopyOnWriteArrayList<>());
    }

    private static JsonObject author(int uid) {
        DataSet.User user = DataSet.user(uid);
        JsonObject author = new JsonObject();
        author.addProperty("uid", user.uid);
        author.addProperty("nick", user.nick);
        author.addProperty("avatar", user.avatar());
        author.addProperty("introduce", user.nick + "的育儿经验分享");
        return author;
    }

    private static JsonObject articleJson(Article article) {
        JsonObject json = new JsonObject();
        json.addProperty("article_id", article.id);
        json.addProperty("title", article.title);
        json.addProperty("excerpt", article.item.title + "，" + article.item.brand);
        json.addProperty("img", article.item.img());
        String content = "<p>" + article.title + "</p><p>" + article.item.title + " 现价 " + article.item.price / 100 + " 元。</p>";
        json.addProperty("content", content);
        // the article's page as HTML, which the detail page loads as it is
        json.addProperty("h5", "<html><head><meta charset=\"utf-8\"></head><body>" + content + "</body></html>");
        json.addProperty("target", "minebex://bb/toutiao/article_detail?article_id=" + article.id);
        json.addProperty("gmt_published", "2026-12-01");
        json.addProperty("published_at", "2026-12-01");
        json.add("user", author(article.authorUid));
        json.addProperty("item_track_data", "article_" + article.id);
        return json;
    }

    private JsonObject favour(Article article, DataSet.User user, boolean keep) {
        List<Long> kept = favourites.computeIfAbsent(user.uid, uid -> new CopyOnWriteArrayList<>());
        kept.remove(article.id);
        if (keep) {
            kept.add(0, article.id);
        }
        return success(keep ? "收藏成功" : "已取消收藏");
    }

    /** A page of the user's favourite articles, as feed rows (render type 0, a plain article). */
    private JsonObject favouriteList(DataSet.User user, int page, int pageSize) {
        List<Long> kept = favourites.getOrDefault(user.uid, java.util.Collections.emptyList());
        JsonArray rows = new JsonArray();
        for (Long id : page(new ArrayList<>(kept), page, pageSize)) {
            JsonObject row = articleJson(ARTICLES.get(id));
            row.addProperty("render_type", 0);
            // the favourites' row gives the publishing day as seconds
            row.addProperty("gmt_published", java.time.LocalDate.parse(row.get("published_at").getAsString()).toEpochDay() * 86400L);
            row.addProperty("read_count", Long.toString(100 + id));
            rows.add(row);
        }
        JsonObject reply = success("");
        reply.add("toutiao_feeds", rows);
        reply.addProperty("text", "共" + kept.size() + "篇文章");
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", kept.size());
        return reply;
    }

    private JsonObject articlePage(Article article) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("article", articleJson(article));
        reply.add("user", author(article.authorUid));
        return reply;
    }

    private JsonObject counts(Article article, DataSet.User user) {
        Set<Integer> liked = likes.getOrDefault(article.id, java.util.Collections.emptySet());
        JsonObject info = new JsonObject();
        info.addProperty("like_count", Integer.toString(liked.size()));
        info.addProperty("comment_count", Integer.toString(comments(article.id).size()));
        info.addProperty("read_count", Long.toString(100 + article.id));
        info.addProperty("share_count", "0");
        info.addProperty("is_liked", user != null && liked.contains(user.uid) ? 1 : 0);
        info.addProperty("share_url", "http://m.mall.example/toutiao/article/" + article.id + ".html");
        info.addProperty("share_title", article.title);
        info.addProperty("share_content", article.item.title);
        info.addProperty("share_img", article.item.img());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("article_id", article.id);
        reply.add("article_count", info);
        return reply;
    }

    /** A page of the article's comments, the newest first. */
    private JsonObject commentList(Article article, int page) {
        List<Comment> newestFirst = new ArrayList<>(comments(article.id));
        java.util.Collections.reverse(newestFirst);
        JsonArray rows = new JsonArray();
        for (Comment comment : page(newestFirst, page, COMMENT_PAGE_SIZE)) {
            JsonObject row = new JsonObject();
            row.addProperty("comment_id", comment.id);
            row.addProperty("uid", comment.uid);
            row.addProperty("content", comment.content);
            row.addProperty("created_at", java.time.Instant.ofEpochSecond(comment.time).toString().substring(0, 10));
            row.add("user", author(comment.uid));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("count", Integer.toString(newestFirst.size()));
        reply.add("comments", rows);
        return reply;
    }

    /** Posts a comment; an empty one, or one longer than 500 characters, is refused. */
    private JsonObject addComment(Article article, DataSet.User user, String content) {
        if (content == null || content.trim().isEmpty() || content.length() > 500) {
            throw badParam();
        }
        Comment comment = new Comment(nextComment.getAndIncrement(), user.uid, content.trim(), TuanApi.now());
        comments(article.id).add(comment);
        JsonObject reply = success("评论成功");
        reply.addProperty("comment_id", comment.id);
        return reply;
    }

    private JsonObject related(Article article) {
        JsonArray rows = new JsonArray();
        for (Article other : ARTICLES.values()) {
            if (other.id != article.id && other.authorUid == article.authorUid) {
                rows.add(articleJson(other));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("related_articles", rows);
        return reply;
    }

    /** An author (a user of the data set) by the uid the app sends; an unknown one refuses the call. */
    private static DataSet.User authorOf(String uidParam) {
        try {
            DataSet.User user = DataSet.user(Integer.parseInt(uidParam.trim()));
            if (user != null) {
                return user;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw badParam();
    }

    private boolean subscribes(DataSet.User reader, int authorUid) {
        return reader != null && subscriptions.getOrDefault(reader.uid, java.util.Collections.emptySet()).contains(authorUid);
    }

    /** Subscribes the user to the author, or ends a subscription the user holds. */
    private JsonObject subscribe(DataSet.User reader, String authorUid) {
        DataSet.User author = authorOf(authorUid);
        Set<Integer> mine = subscriptions.computeIfAbsent(reader.uid, uid -> ConcurrentHashMap.newKeySet());
        if (mine.remove(author.uid)) {
            return success("已取消订阅");
        }
        mine.add(author.uid);
        return success("订阅成功");
    }

    /** A feed row of an article (render type 0, a plain article) with its read count. */
    private static JsonObject feedRow(Article article) {
        JsonObject row = articleJson(article);
        row.addProperty("render_type", 0);
        row.addProperty("read_count", Long.toString(100 + article.id));
        return row;
    }

    /** The headline categories: the catalog's that articles are about, numbered in catalog order. */
    private static JsonObject categories() {
        JsonArray rows = new JsonArray();
        int id = 0;
        for (String category : DataSet.CATEGORIES) {
            id++;
            JsonObject row = new JsonObject();
            row.addProperty("category_id", id);
            row.addProperty("category_name", DataSet.CATEGORY_NAMES.getOrDefault(category, category));
            row.addProperty("column_type", 0);
            rows.add(row);
        }
        JsonObject reply = success("");
        reply.add("categorys", rows);
        return reply;
    }

    /** A page of a category's articles, the newest first; an unknown category is refused. */
    private static JsonObject categoryArticles(int categoryId, int page) {
        if (categoryId < 1 || categoryId > DataSet.CATEGORIES.size() || page < 1) {
            throw badParam();
        }
        String category = DataSet.CATEGORIES.get(categoryId - 1);
        List<Article> about = new ArrayList<>();
        for (Article article : ARTICLES.values()) {
            if (article.item.category.equals(category)) {
                about.add(0, article);
            }
        }
        JsonArray rows = new JsonArray();
        for (Article article : page(about, page, DataSet.PAGE_SIZE)) {
            rows.add(feedRow(article));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("count", about.size());
        reply.add("feeds", rows);
        return reply;
    }

    /**
     * The recommended feed, the newest article first. Page 1 gives the newest page, or, on a pull that names the
     * newest article the app holds, only those newer; a later page gives the page after the last article the app holds.
     */
    private static JsonObject recommended(int page, long lastArticleId) {
        List<Article> rows = new ArrayList<>();
        for (Article article : ARTICLES.values()) {
            if (lastArticleId <= 0 || (page == 1 ? article.id > lastArticleId : article.id < lastArticleId)) {
                rows.add(0, article);
            }
        }
        JsonArray feeds = new JsonArray();
        for (Article article : page(rows, lastArticleId > 0 ? 1 : page, DataSet.PAGE_SIZE)) {
            feeds.add(feedRow(article));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("count", ARTICLES.size());
        reply.addProperty("update_count", feeds.size() == 0 ? "暂无更新" : "为您更新了" + feeds.size() + "篇文章");
        reply.add("feeds", feeds);
        return reply;
    }

    /** An author as the subscribe feed shows one: counts and whether the reader subscribes. */
    private JsonObject account(DataSet.User reader, int authorUid) {
        JsonObject account = author(authorUid);
        int subscribers = 0;
        for (Set<Integer> authors : subscriptions.values()) {
            subscribers += authors.contains(authorUid) ? 1 : 0;
        }
        account.addProperty("sub_status", subscribes(reader, authorUid) ? 1 : 0);
        account.addProperty("sub_cnt", subscribers);
        return account;
    }

    /** The subscribe feed: the authors the user subscribes to with their two newest articles, then the others. */
    private JsonObject subscribeFeed(DataSet.User reader, int page) {
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        if (page == 1) {
            for (DataSet.User author : DataSet.USERS) {
                JsonObject entry = new JsonObject();
                entry.add("account", account(reader, author.uid));
                if (subscribes(reader, author.uid)) {
                    List<Article> written = new ArrayList<>();
                    for (Article article : ARTICLES.values()) {
                        if (article.authorUid == author.uid) {
                            written.add(0, article);
                        }
                    }
                    JsonArray feeds = new JsonArray();
                    for (Article article : page(written, 1, 2)) {
                        feeds.add(feedRow(article));
                    }
                    entry.add("feeds", feeds);
                    mine.add(entry);
                } else {
                    others.add(entry);
                }
            }
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.add("my_subscribes", mine);
        reply.add("subscibes", others);
        return reply;
    }

    /** A page of an author's articles, with the author; an unknown author is refused. */
    private JsonObject accountArticles(DataSet.User reader, String uidParam, int page) {
        DataSet.User user = authorOf(uidParam);
        if (page < 1) {
            throw badParam();
        }
        List<Article> written = new ArrayList<>();
        for (Article article : ARTICLES.values()) {
            if (article.authorUid == user.uid) {
                written.add(article);
            }
        }
        JsonArray rows = new JsonArray();
        for (Article article : page(written, page, DataSet.PAGE_SIZE)) {
            rows.add(articleJson(article));
        }
        JsonObject reply = new JsonObject();
        reply.add("user", author(user.uid));
        reply.addProperty("sub_status", subscribes(reader, user.uid) ? 1 : 0);
        reply.addProperty("page", page);
        reply.addProperty("count", written.size());
        reply.add("articles", rows);
        return reply;
    }

    private JsonObject like(Article article, DataSet.User user, boolean like) {
        Set<Integer> liked = likes.computeIfAbsent(article.id, id -> ConcurrentHashMap.newKeySet());
        if (like ? !liked.add(user.uid) : !liked.remove(user.uid)) {
            throw badParam();
        }
        return success(like ? "点赞成功" : "已取消点赞");
    }
}
