/*
 * Stand-in for the app's API server (see ApiServer): the C2C ("wego") market: the boutique feed, profiles and
 * their posts, posting, editing and deleting a moment or a product (it then shows in the feed and on the profile, or
 * leaves them), a product's SKU picker (the cart and orders take the data set's products, see DataSet.item), likes,
 * follows, fans, the users recommended to follow, reports and the notices they leave for the author, from the data
 * set's moments and users; the moment editor's channels and the photo editor's stickers, from the data set's.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class C2CApi extends Area {

    /** A moment as this server keeps it: the data set's and those posted here. */
    static final class Post {
        final int id;
        final int uid;
        volatile String content;
        volatile String img;
        /** All its pictures, img first. */
        volatile List<String> imgs;
        volatile int price;
        /** The boutique category it is listed under (the product's "cid"), or null. */
        volatile String cat;
        final long time;
        final Set<Integer> likers = ConcurrentHashMap.newKeySet();
        /** Praises ("zan") of each user, in the order they first praised; a user may praise up to ZAN_LIMIT times. */
        final Map<Integer, Integer> zans = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
        final int baseLikes;
        /** Its comments, newest first. */
        final List<JsonObject> comments = new CopyOnWriteArrayList<>();
        /** A product's SKUs as its seller posted them (the detail's "ctc_skus"), one for a seeded product; none for a moment. */
        volatile JsonArray skus = new JsonArray();
        /** Whether a product is on sale (its seller takes it off and puts it back); the feeds list only those on sale. */
        volatile boolean onSale = true;

        Post(int id, int uid, String content, String img, int price, int baseLikes, long time) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.img = img;
            this.imgs = java.util.Collections.singletonList(img);
            this.price = price;
            this.baseLikes = baseLikes;
            this.time = time;
        }
    }

    /** A notice for a user: someone followed them, or liked or reported one of their moments. */
    static final class Notice {
        final int uid;
        final String type;
        final String message;
        final String avatar;

        Notice(int uid, String type, String message, String avatar) {
            this.uid = uid;
            this.type = type;
            this.message = message;
            this.avatar = avatar;
        }
    }

    private static final Pattern URL = Pattern.compile("https?://\\S+");
    private static final Pattern PRICE = Pattern.compile("\"price\"\\s*:\\s*\"?([0-9]{1,9})");

    /** The stock of each seeded product. */
    static final int SEEDED_STOCK = 20;

    /** How often one user may praise one moment. */
    static final int ZAN_LIMIT = 32;

    private final List<Post> posts = new CopyOnWriteArrayList<>();
    /** uid -> the uids they follow. */
    private final Map<Integer, Set<Integer>> following = new ConcurrentHashMap<>();
    private final List<Notice> notices = new CopyOnWriteArrayList<>();
    private int nextId = 6001;
    private TradeStore store;
    /** The member area, which keeps the avatar a user sets. */
    private MemberApi members;

    C2CApi() {
        for (DataSet.Moment m : DataSet.MOMENTS) {
            Post p = new Post(m.id, m.uid, m.content, m.img(), m.price, m.likes, m.time);
            p.cat = CATEGORY_OF.get(m.id);
            if (m.price > 0) {
                // a seeded product is sold as one SKU, with the stock its seller keeps
                JsonObject sku = new JsonObject();
                sku.addProperty("sku_id", m.id * 100 + 1);
                sku.addProperty("props", "默认");
                sku.addProperty("price", m.price);
                sku.addProperty("stock", SEEDED_STOCK);
                p.skus.add(sku);
            }
            posts.add(p);
        }
    }

    /** The boutique categories of the home's default tabs. */
    private static final Set<String> CATEGORIES = Set.of("tongzhuang", "tongxie", "lamazhuang", "nvxie", "peishi");
    /** The category of each of the data set's products. */
    private static final Map<Integer, String> CATEGORY_OF = Map.of(5001, "tongzhuang", 5002, "peishi",
            5004, "tongzhuang", 5005, "tongxie");
    private static final Pattern CATEGORY_PAGE = Pattern.compile("/hongren/pick_cate_get/([a-z]+)-([0-9]{1,6})\\.html");

    @Override
    void register(ApiServer server) {
        store = TradeStore.of(server);
        members = server.area(MemberApi.class);
        server.method("minebex.ctc.pick.get", call -> pick(call));
        server.path("/hongren/pick_cate_get/", (path, call) -> category(path, call));
        server.method("minebex.ctc.user.get", call -> profile(call.user(), uidParam(call, "user_id")));
        server.method("minebex.home.get", call -> home(call.user(), uidParam(call, "home_uid"), call));
        server.method("minebex.ctc.user.post.get", call -> userPosts(call.user(), uidParam(call, "user_id"), call));
        server.method("minebex.ctc.user.post.tab.get", call -> userPosts(call.user(), uidParam(call, "user_id"), call));
        server.method("minebex.ctc.moment.add", call -> add(call.signedIn(), call));
        server.method("minebex.ctc.moment.update", call -> update(call.signedIn(), call));
        server.method("minebex.ctc.moment.like", call -> like(call.signedIn(), call));
        server.method("minebex.ctc.user.follow", call -> follow(call.signedIn(), call));
        server.method("minebex.ctc.favorite.new.get", call -> dailyNew());
        server.method("minebex.ctc.favorite.module.native.get", call -> hotPersonTabs());
        server.method("minebex.ctc.favorite.cid.product.native.get", call -> hotPersonProducts(call.user(), call));
        server.method("minebex.ctc.moment.like.get", call -> likers(call.user(), post(uidParam(call, "moment_id")), call));
        server.method("minebex.ctc.user.following.get", call -> followingList(call.user(), call, false));
        server.method("minebex.ctc.user.following.search", call -> followingSearch(call.signedIn(), call.required("nick")));
        server.method("minebex.ctc.report.add", call -> report(call.signedIn(), call));
        server.method("minebex.ctc.notice.get", call -> notices(call.signedIn(), call));
        server.method("minebex.ctc.notice.num.get", call -> noticeCounts(call.signedIn()));
        server.method("minebex.ctc.moment.detail.get", call -> detail(call.user(), post(uidParam(call, "moment_id"))));
        server.method("minebex.ctc.moment.zan", call -> zan(call.signedIn(), call));
        server.method("minebex.ctc.comment.get", call -> comments(post(uidParam(call, "moment_id")),
                call.intParam("page", 1), call.intParam("page_size", 10)));
        server.method("minebex.ctc.comment.add", call -> comment(call.signedIn(), call));
        server.method("minebex.ctc.comment.delete", call -> uncomment(call.signedIn(), uidParam(call, "comment_id")));
        server.method("minebex.ctc.recommend.get", call -> recommend(call.user(), call.intParam("page", 1),
                call.intParam("page_size", 20)));
        // the followed users' timeline, the category picker, the seller's shop items and their shelf, a topic's moments
        server.method("minebex.ctc.timeline.following.get", call -> followedTimeline(call.user(), call.intParam("page", 1),
                call.intParam("page_size", 20)));
        server.method("minebex.ctc.category.get", call -> categories(call.required("pid")));
        server.method("minebex.shop.item.status.get", call -> shopItems(call.signedIn(), call));
        server.method("minebex.shop.item.status.update", call -> shelve(call.signedIn(), call));
        server.method("minebex.ctc.topic.moment.get", call -> topicMoments(call.user(), call));
        // a product's SKU picker, the fans list, the users recommended after a follow, deleting a moment, the feed's notices
        server.path("/hongren/sku-", (path, call) -> skuPicker(path));
        server.method("minebex.ctc.user.follower.get", call -> followingList(call.user(), call, true));
        server.method("minebex.ctc.home.follow.recommend.get", call -> recommendedUsers(call.signedIn()));
        server.method("minebex.ctc.moment.delete", call -> delete(call.signedIn(), uidParam(call, "moment_id")));
        server.method("minebex.ctc.feed.notice.get", call -> feedNotices(call.user()));
        // the moment editor's channel list
        server.method("minebex.ctc.channel.get", call -> channels());
        // the photo editor's sticker panel: its sorts, a sort's stickers by page, and their pictures on the image host
        server.method("minebex.ctc.sticker.sort.get", call -> stickerSorts());
        server.method("minebex.ctc.sticker.get", call -> stickers(uidParam(call, "sticker_sort"),
                call.intParam("page", 1), call.intParam("page_size", 20)));
        server.content("/sticker/", (path, call) -> path.endsWith(".png") && sticker(path) != null ? WebApi.picture(null) : null);
    }

    /** The channels, in the data set's order, and the list's help lines. */
    private static JsonObject channels() {
        JsonArray channels = new JsonArray();
        for (Map.Entry<Integer, String> channel : DataSet.MOMENT_CHANNELS.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("channel_id", channel.getKey());
            o.addProperty("channel_name", channel.getValue());
            channels.add(o);
        }
        JsonArray helpers = new JsonArray();
        DataSet.CHANNEL_HELPERS.forEach(helpers::add);
        JsonObject reply = success("");
        reply.add("channels", channels);
        reply.add("helpers", helpers);
        return reply;
    }

    /** The sticker sorts, in the data set's order. */
    private static JsonObject stickerSorts() {
        JsonArray sorts = new JsonArray();
        for (int i = 0; i < DataSet.STICKER_SORTS.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("sort_id", i + 1);
            o.addProperty("sort_name", DataSet.STICKER_SORTS.get(i));
            sorts.add(o);
        }
        JsonObject reply = success("");
        reply.addProperty("count", sorts.size());
        reply.add("sticker_sorts", sorts);
        return reply;
    }

    /** A page of one sort's stickers, listed by topic as the data set holds them; an unknown sort is refused. */
    private static JsonObject stickers(int sort, int page, int pageSize) {
        if (sort < 1 || sort > DataSet.STICKER_SORTS.size()) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "贴纸分类不存在");
        }
        List<JsonObject> stickers = new ArrayList<>();
        for (DataSet.Sticker sticker : DataSet.STICKERS) {
            if (sticker.sort == sort) {
                JsonObject o = new JsonObject();
                o.addProperty("sticker_id", String.valueOf(sticker.id));
                o.addProperty("sticker_title", sticker.title);
                o.addProperty("sticker_topic", sticker.topic);
                o.addProperty("mark", sticker.mark);
                o.addProperty("img", sticker.img());
                stickers.add(o);
            }
        }
        JsonObject reply = success("");
        reply.addProperty("count", stickers.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("sticker_sort", sort);
        reply.add("stickers", array(page(stickers, page, pageSize)));
        return reply;
    }

    /** The data set's sticker whose picture the path names, or null. */
    private static DataSet.Sticker sticker(String path) {
        for (DataSet.Sticker sticker : DataSet.STICKERS) {
            if (sticker.img().endsWith(path)) {
                return sticker;
            }
        }
        return null;
    }

    /** The boutique feed: products for sale, newest first. */
    private JsonObject pick(Call call) {
        return products(null, call.intParam("page", 1), call.intParam("page_size", 10), call);
    }

    /** One category tab of the boutique feed, "<cat>-<page>.html": the category's products, 20 a page. */
    private JsonObject category(String path, Call call) {
        Matcher m = CATEGORY_PAGE.matcher(path);
        if (!m.matches() || !CATEGORIES.contains(m.group(1))) {
            throw badParam();
        }
        return products(m.group(1), Integer.parseInt(m.group(2)), 20, call);
    }

    /** A page of the products for sale (of one category, or all when cat is null), newest first. */
    private JsonObject products(String cat, int page, int pageSize, Call call) {
        List<JsonObject> products = new ArrayList<>();
        for (Post p : newest()) {
            if (p.price > 0 && p.onSale && (cat == null || cat.equals(p.cat))) {
                DataSet.User author = DataSet.anyUser(p.uid);
                JsonObject o = new JsonObject();
                o.addProperty("moment_id", p.id);
                o.addProperty("iid", p.id);
                o.addProperty("pid", p.id);
                o.addProperty("image", p.img);
                o.addProperty("content", p.content);
                o.addProperty("price", p.price);
                // the pick list shows the team price: a seller's product costs the same bought alone or together
                o.addProperty("pt_price", p.price);
                o.addProperty("favor_num", p.baseLikes + p.likers.size());
                o.addProperty("is_favor", call.user() != null && p.likers.contains(call.user().uid));
                o.addProperty("target_url", "minebex://bb/c2c/wego_moment_detail?moment_id=" + p.id);
                JsonObject user = new JsonObject();
                user.addProperty("uid", p.uid);
                user.addProperty("nick", author == null ? "" : author.nick);
                user.addProperty("avatar", author == null ? "" : author.avatar());
                o.add("user_info", user);
                products.add(o);
            }
        }
        JsonObject reply = success("");
        reply.addProperty("home_title", "精选");
        reply.addProperty("count", String.valueOf(products.size()));
        reply.addProperty("page", String.valueOf(page));
        reply.addProperty("page_size", String.valueOf(pageSize));
        reply.add("hongren_products", array(page(products, page, pageSize)));
        return reply;
    }

    /** A profile: the user, their counts and their products. */
    private JsonObject profile(DataSet.User viewer, int uid) {
        DataSet.User user = known(uid);
        List<Post> own = postsOf(uid);
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(uid));
        info.addProperty("nick", user.nick);
        info.addProperty("avatar", members.avatar(user));
        info.addProperty("introduce", DataSet.chatAccount(uid) != null ? user.nick + "，欢迎咨询" : "");
        info.addProperty("user_type", DataSet.chatAccount(uid) != null ? "seller" : "user");
        info.addProperty("is_followed", viewer != null && following.getOrDefault(viewer.uid, Set.of()).contains(uid) ? 1 : 0);
        int products = 0;
        JsonArray moments = new JsonArray();
        for (Post p : own) {
            if (p.price > 0) {
                products++;
                JsonObject m = new JsonObject();
                m.addProperty("iid", p.id);
                m.addProperty("moment_id", p.id);
                m.addProperty("img", p.img);
                m.addProperty("show_price", yuan(p.price));
                m.addProperty("type", ProfileType.C2C);
                moments.add(m);
            }
        }
        info.addProperty("product_count", products);
        int fans = 0;
        for (Set<Integer> set : following.values()) {
            fans += set.contains(uid) ? 1 : 0;
        }
        info.addProperty("fans_count", fans);
        info.addProperty("following_count", following.getOrDefault(uid, Set.of()).size());
        info.addProperty("shop_available", DataSet.chatAccount(uid) != null ? 1 : 0);
        JsonObject reply = success("");
        reply.addProperty("is_self", viewer != null && viewer.uid == uid ? 1 : 0);
        reply.addProperty("can_edit", viewer != null && viewer.uid == uid ? 1 : 0);
        reply.add("user_info", info);
        reply.add("moments", moments);
        return reply;
    }

    /** A user's home page: the user with their follow counts, and a page of their moments as its timeline. */
    private JsonObject home(DataSet.User viewer, int uid, Call call) {
        DataSet.User user = known(uid);
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(uid));
        info.addProperty("nick", user.nick);
        info.addProperty("avatar", members.avatar(user));
        info.addProperty("introduce", DataSet.chatAccount(uid) != null ? user.nick + "，欢迎咨询" : "");
        int fans = 0;
        for (Set<Integer> set : following.values()) {
            fans += set.contains(uid) ? 1 : 0;
        }
        info.addProperty("fans_count", fans);
        info.addProperty("following_count", following.getOrDefault(uid, Set.of()).size());
        info.addProperty("forcus_name", "关注数"); // the words under the two counts, as the page's clicks name them
        info.addProperty("fans_name", "粉丝数");
        info.addProperty("is_followed", viewer != null && follows(viewer.uid, uid) ? 1 : 0);
        List<JsonObject> timeline = new ArrayList<>();
        for (Post p : postsOf(uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("type", 1);
            o.addProperty("moment_id", p.id);
            o.addProperty("content", p.content);
            o.addProperty("sub_title", p.content);
            o.addProperty("img", p.img);
            o.addProperty("thumbnail", p.img);
            JsonArray imgs = new JsonArray();
            p.imgs.forEach(imgs::add);
            o.add("imgs", imgs);
            o.addProperty("price", p.price);
            o.addProperty("like_cnt", p.baseLikes + p.likers.size());
            o.addProperty("is_like", viewer != null && p.likers.contains(viewer.uid));
            o.addProperty("gmt_create", p.time / 1000L);
            o.addProperty("time", p.time / 1000L);
            timeline.add(o);
        }
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonObject reply = success("");
        reply.add("user_info", info);
        reply.addProperty("post_count", timeline.size());
        reply.add("timelines", array(page(timeline, page, pageSize)));
        reply.addProperty("has_more", page * pageSize < timeline.size());
        return reply;
    }

    /** Profile types the app tells apart (ProfileMomentItem). */
    private static final class ProfileType {
        static final int C2C = 1;
    }

    /** A page of a user's moments, newest first. */
    private JsonObject userPosts(DataSet.User viewer, int uid, Call call) {
        known(uid);
        List<JsonObject> list = new ArrayList<>();
        for (Post p : postsOf(uid)) {
            list.add(moment(viewer, p));
        }
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonObject reply = success("");
        reply.addProperty("count", String.valueOf(list.size()));
        reply.addProperty("page", String.valueOf(page));
        reply.addProperty("page_size", String.valueOf(pageSize));
        reply.add("simple_moments", array(page(list, page, pageSize)));
        return reply;
    }

    private JsonObject moment(DataSet.User viewer, Post p) {
        DataSet.User author = DataSet.anyUser(p.uid);
        JsonObject o = new JsonObject();
        o.addProperty("moment_id", String.valueOf(p.id));
        o.addProperty("uid", String.valueOf(p.uid));
        o.addProperty("content", p.content);
        o.addProperty("img", p.img);
        o.addProperty("type", p.price > 0 ? 2 : 1);
        o.addProperty("render_type", p.price > 0 ? 2 : 1);
        if (p.price > 0) {
            o.addProperty("iid", String.valueOf(p.id));
            o.addProperty("show_price", yuan(p.price));
            o.addProperty("price_min", p.price);
        }
        o.addProperty("like_num", p.baseLikes + p.likers.size());
        o.addProperty("is_liked", viewer != null && p.likers.contains(viewer.uid) ? 1 : 0);
        o.addProperty("gmt_create", shownTime(p));
        JsonArray imgs = new JsonArray();
        for (String url : p.imgs) {
            JsonObject img = new JsonObject();
            img.addProperty("url", url);
            imgs.add(img);
        }
        o.add("imgs", imgs);
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(p.uid));
        user.addProperty("nick", author == null ? "" : author.nick);
        user.addProperty("avatar", author == null ? "" : author.avatar());
        user.addProperty("is_followed", viewer != null && follows(viewer.uid, p.uid) ? 1 : 0);
        o.add("user_info", user);
        return o;
    }

    /** The recommended stream: every moment, newest first, a picture moment or a product as its row. */
    private JsonObject recommend(DataSet.User viewer, int page, int pageSize) {
        JsonArray rows = new JsonArray();
        for (Post p : page(newest(), page, pageSize)) {
            rows.add(streamRow(viewer, p));
        }
        JsonObject reply = success("");
        reply.add("stream_items", rows);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", posts.size());
        return reply;
    }

    /** A moment as a row of a stream (the recommended and the followed timeline): a picture moment or a product. */
    private JsonObject streamRow(DataSet.User viewer, Post p) {
        JsonObject row = new JsonObject();
        row.addProperty("feed_id", String.valueOf(p.id));
        row.addProperty("moment_id", String.valueOf(p.id));
        row.addProperty("render_type", p.price > 0 ? 2 : 1);
        JsonObject moment = moment(viewer, p);
        // the stream's kinds (NewTimeLineMoment's type): 1 a market product, 0 a moment; either row opens its moment page
        moment.addProperty("type", p.price > 0 ? 1 : 0);
        moment.addProperty("show_gmt_create", shownTime(p));
        moment.addProperty("like_count", p.baseLikes + p.likers.size());
        moment.addProperty("comment_count", p.comments.size());
        moment.add("zan_info", zanInfo(viewer, p));
        row.add(p.price > 0 ? "stream_product" : "stream_moment", moment);
        return row;
    }

    /** A moment's page: the moment, its product, and who praised it how often (the viewer's own count apart). */
    private JsonObject detail(DataSet.User viewer, Post p) {
        JsonObject o = moment(viewer, p);
        o.addProperty("type", p.price > 0 ? 1 : 0); // the page's kinds, as posted: 1 a product, 0 a moment
        JsonObject product = new JsonObject();
        product.add("imgs", o.get("imgs"));
        product.addProperty("show_price", p.price > 0 ? yuan(p.price) : "");
        product.add("ctc_skus", p.skus);
        if (p.price > 0) {
            product.addProperty("status", p.onSale ? "1" : "-1"); // as the page's shelf menu reads it
        }
        o.add("product", product);
        o.add("zan_info", zanInfo(viewer, p));
        o.addProperty("zan_limit", ZAN_LIMIT);
        o.addProperty("comment_count", String.valueOf(p.comments.size()));
        o.add("comments", array(page(p.comments, 1, 3)));
        o.addProperty("like_users_count", p.baseLikes + p.likers.size());
        JsonArray likers = new JsonArray();
        for (int uid : p.likers) {
            DataSet.User u = DataSet.anyUser(uid);
            JsonObject user = new JsonObject();
            user.addProperty("uid", String.valueOf(uid));
            user.addProperty("nick", u == null ? "" : u.nick);
            user.addProperty("avatar", u == null ? "" : u.avatar());
            likers.add(user);
        }
        o.add("like_users", likers);
        o.getAsJsonObject("user_info").addProperty("fans_count", fans(p.uid));
        return o;
    }

    /** A page of a moment's comments, newest first. */
    private JsonObject comments(Post p, int page, int pageSize) {
        JsonObject reply = success("");
        reply.addProperty("count", String.valueOf(p.comments.size()));
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.add("comments", array(page(p.comments, page, pageSize)));
        return reply;
    }

    /** A comment of 1 to 500 characters (a reply names its "parent_id"); the data is its id; the author gets a notice. */
    private JsonObject comment(DataSet.User user, Call call) {
        Post p = post(uidParam(call, "moment_id"));
        String content = call.required("content").trim();
        if (content.isEmpty() || content.length() > 500) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "评论内容为1到500个字");
        }
        int id = nextId();
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", id);
        c.addProperty("uid", user.uid);
        c.addProperty("nick", user.nick);
        c.addProperty("avatar", user.avatar());
        c.addProperty("content", content);
        c.addProperty("gmt_create", new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date()));
        p.comments.add(0, c);
        if (p.uid != user.uid) {
            notices.add(new Notice(p.uid, "comment", user.nick + " 评论了你的动态：" + content, user.avatar()));
        }
        JsonObject reply = success("评论成功");
        reply.addProperty("data", String.valueOf(id));
        return reply;
    }

    /** Deletes a comment: its writer's or the moment author's. */
    private JsonObject uncomment(DataSet.User user, int id) {
        for (Post p : posts) {
            for (JsonObject c : p.comments) {
                if (c.get("comment_id").getAsInt() == id) {
                    if (c.get("uid").getAsInt() != user.uid && p.uid != user.uid) {
                        throw new Refused(ApiServer.ERR_BAD_PARAM, "不能删除他人的评论");
                    }
                    p.comments.remove(c);
                    return success("删除成功");
                }
            }
        }
        throw badParam();
    }

    /** A moment's time as the app shows it (its moment models take the text as given). */
    private static String shownTime(Post p) {
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(p.time));
    }

    /** Who praised a moment how often (the viewer's own count apart), and how often one may. */
    private JsonObject zanInfo(DataSet.User viewer, Post p) {
        JsonObject zan = new JsonObject();
        JsonArray users = new JsonArray();
        int total = 0;
        synchronized (p.zans) {
            for (Map.Entry<Integer, Integer> e : p.zans.entrySet()) {
                total += e.getValue();
                DataSet.User u = DataSet.anyUser(e.getKey());
                JsonObject user = new JsonObject();
                user.addProperty("uid", String.valueOf(e.getKey()));
                user.addProperty("avatar", u == null ? "" : u.avatar());
                users.add(user);
            }
        }
        zan.addProperty("zan_users_count", total);
        zan.addProperty("zan_self_count", viewer == null ? 0 : p.zans.getOrDefault(viewer.uid, 0));
        zan.add("zan_users", users);
        zan.addProperty("zan_limit", ZAN_LIMIT);
        return zan;
    }

    /** Praises sent in a batch: "moment_ids" and "zan_cnts", comma separated, a count for each moment. */
    private JsonObject zan(DataSet.User user, Call call) {
        String[] ids = call.required("moment_ids").split(",");
        String[] counts = call.required("zan_cnts").split(",");
        if (ids.length != counts.length) {
            throw badParam();
        }
        for (int i = 0; i < ids.length; i++) {
            Post p = post(parse(ids[i]));
            int count = parse(counts[i]);
            if (count <= 0) {
                throw badParam();
            }
            p.zans.merge(user.uid, count, (a, b) -> Math.min(ZAN_LIMIT, a + b));
        }
        return success("");
    }

    /**
     * Posts a moment (type 0) or a product (types 1 and 4, the shop kinds): text of 1 to 500 characters and at
     * least one uploaded image; a product also needs a price above 0 (cents) in its SKUs. The reply's data is the
     * new moment's id.
     */
    private JsonObject add(DataSet.User user, Call call) {
        Post p = validated(call, user.uid, nextId());
        p.cat = call.param("cid");
        posts.add(p);
        JsonObject reply = success("发布成功");
        reply.addProperty("data", String.valueOf(p.id));
        return reply;
    }

    /** Edits one of the user's own moments, under the same rules as posting. */
    private JsonObject update(DataSet.User user, Call call) {
        Post old = post(uidParam(call, "moment_id"));
        if (old.uid != user.uid) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "只能编辑自己的动态");
        }
        Post p = validated(call, user.uid, old.id);
        old.content = p.content;
        old.img = p.img;
        old.imgs = p.imgs;
        old.price = p.price;
        old.skus = p.skus;
        JsonObject reply = success("修改成功");
        reply.addProperty("data", String.valueOf(old.id));
        return reply;
    }

    /**
     * The addresses of the posted pictures ("imgs", the app's picture items): each item's "url", or, where that is
     * the key the picture store gave, the store's address of it ("url2").
     */
    private static List<String> pictures(String posted) {
        com.google.gson.JsonElement items;
        try {
            items = new com.google.gson.JsonParser().parse(posted);
        } catch (com.google.gson.JsonParseException e) {
            throw badParam();
        }
        List<String> imgs = new ArrayList<>();
        for (int i = 0; items.isJsonArray() && i < items.getAsJsonArray().size(); i++) {
            com.google.gson.JsonElement item = items.getAsJsonArray().get(i);
            for (String key : new String[] {"url", "url2"}) {
                com.google.gson.JsonElement url = item.isJsonObject() ? item.getAsJsonObject().get(key) : null;
                if (url != null && url.isJsonPrimitive() && URL.matcher(url.getAsString()).matches()) {
                    imgs.add(url.getAsString());
                    break;
                }
            }
        }
        return imgs;
    }

    private Post validated(Call call, int uid, int id) {
        String content = call.param("content") == null ? "" : call.param("content").trim();
        if (content.isEmpty() || content.length() > 500) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "内容需在1到500字之间");
        }
        List<String> imgs = pictures(call.param("imgs") == null ? "" : call.param("imgs"));
        if (imgs.isEmpty()) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "请至少上传一张图片");
        }
        int price = 0;
        int type = call.intParam("type", 0);
        if (type == 1 || type == 4) {
            Matcher m = PRICE.matcher(call.param("skus") == null ? "" : call.param("skus"));
            if (m.find()) {
                price = Integer.parseInt(m.group(1));
            }
            if (price <= 0) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, "请填写商品价格");
            }
        }
        Post post = new Post(id, uid, content, imgs.get(0), price, 0, System.currentTimeMillis());
        post.imgs = imgs;
        if (price > 0) {
            com.google.gson.JsonElement skus = new com.google.gson.JsonParser().parse(call.param("skus"));
            if (skus.isJsonArray()) {
                post.skus = skus.getAsJsonArray();
            }
        }
        return post;
    }

    /**
     * type 0 likes the moment, 1 takes the like back; a like leaves the author a notice. The data is the like state
     * after it (1 liked, 0 not), with the moment's id, as the moment page and the followed feed read it.
     */
    private JsonObject like(DataSet.User user, Call call) {
        Post p = post(uidParam(call, "moment_id"));
        int type = call.intParam("type", 0);
        if (type == 0) {
            if (p.likers.add(user.uid) && p.uid != user.uid) {
                notices.add(new Notice(p.uid, "like", user.nick + " 赞了你的动态：" + p.content, user.avatar()));
            }
        } else if (type == 1) {
            p.likers.remove(user.uid);
        } else {
            throw badParam();
        }
        JsonObject reply = success("");
        reply.addProperty("data", type == 0 ? 1 : 0);
        reply.addProperty("moment_id", String.valueOf(p.id));
        reply.addProperty("like_num", p.baseLikes + p.likers.size());
        return reply;
    }

    /** type 0 follows the uid (or the "," separated uids), 1 unfollows; a follow leaves a notice. */
    private JsonObject follow(DataSet.User user, Call call) {
        String uids = call.param("following_uid");
        if (uids == null || uids.isEmpty()) {
            uids = call.required("following_uids");
        }
        int type = call.intParam("type", 0);
        Set<Integer> set = following.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet());
        for (String each : uids.split(",")) {
            int uid = parse(each);
            known(uid);
            if (uid == user.uid) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, "不能关注自己");
            }
            if (type == 0) {
                if (set.add(uid)) {
                    notices.add(new Notice(uid, "follow", user.nick + " 关注了你", user.avatar()));
                }
            } else if (type == 1) {
                set.remove(uid);
            } else {
                throw badParam();
            }
        }
        JsonObject reply = success(type == 0 ? "关注成功" : "已取消关注");
        reply.addProperty("data", type == 0 ? 1 : 0);
        reply.addProperty("following_uid", call.param("following_uid"));
        return reply;
    }

    /** The boutique categories' names, in the order the hot-person page's tabs show them. */
    private static final Map<String, String> CATEGORY_NAMES = new java.util.LinkedHashMap<>();

    static {
        CATEGORY_NAMES.put("tongzhuang", "童装");
        CATEGORY_NAMES.put("tongxie", "童鞋");
        CATEGORY_NAMES.put("lamazhuang", "辣妈装");
        CATEGORY_NAMES.put("nvxie", "女鞋");
        CATEGORY_NAMES.put("peishi", "配饰");
    }

    /** The sellers (uids) of the products for sale, the newest product's seller first. */
    private List<Integer> sellers() {
        List<Integer> uids = new ArrayList<>();
        for (Post p : newest()) {
            if (p.price > 0 && !uids.contains(p.uid)) {
                uids.add(p.uid);
            }
        }
        return uids;
    }

    /** The hot-person page's daily new: each seller with two or more products, their newest two, counts and fans. */
    private JsonObject dailyNew() {
        JsonArray shops = new JsonArray();
        for (int uid : sellers()) {
            JsonArray imgs = new JsonArray();
            int sold = 0;
            for (Post p : postsOf(uid)) {
                if (p.price > 0) {
                    if (imgs.size() < 2) {
                        imgs.add(p.img);
                    }
                    for (com.google.gson.JsonElement sku : p.skus) {
                        sold += Math.max(0, SEEDED_STOCK - sku.getAsJsonObject().get("stock").getAsInt());
                    }
                }
            }
            if (imgs.size() < 2) {
                continue;
            }
            DataSet.User seller = known(uid);
            int fans = 0;
            for (Set<Integer> set : following.values()) {
                fans += set.contains(uid) ? 1 : 0;
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", String.valueOf(uid));
            user.addProperty("nick", seller.nick);
            user.addProperty("avatar", seller.avatar());
            user.addProperty("sales_count", String.valueOf(sold));
            user.addProperty("fans_count", String.valueOf(fans));
            JsonObject shop = new JsonObject();
            shop.addProperty("recommend", seller.nick + "上新：" + postsOf(uid).get(0).content);
            shop.add("user_info", user);
            shop.add("favorite_imgs", imgs);
            shops.add(shop);
        }
        JsonObject reply = success("");
        reply.add("favorite_news", shops);
        return reply;
    }

    /** The hot-person page's tabs: the categories that hold products, with the sellers the lists draw from. */
    private JsonObject hotPersonTabs() {
        JsonArray tabs = new JsonArray();
        int type = 0;
        for (Map.Entry<String, String> category : CATEGORY_NAMES.entrySet()) {
            boolean held = false;
            for (Post p : posts) {
                held |= p.price > 0 && category.getKey().equals(p.cat);
            }
            if (held) {
                JsonObject tab = new JsonObject();
                tab.addProperty("id", String.valueOf(++type));
                tab.addProperty("category_type", type);
                tab.addProperty("category_name", category.getValue());
                tab.addProperty("category_cids", category.getKey());
                tabs.add(tab);
            }
        }
        StringBuilder puids = new StringBuilder();
        for (int uid : sellers()) {
            puids.append(puids.length() == 0 ? "" : ",").append(uid);
        }
        JsonObject reply = success("");
        reply.add("redtop_categories", tabs);
        reply.addProperty("puids", puids.toString());
        return reply;
    }

    /** A page of the products in the tab's categories (cids) from the sellers (puids), newest first. */
    private JsonObject hotPersonProducts(DataSet.User viewer, Call call) {
        List<String> cids = java.util.Arrays.asList(call.required("cids").split(","));
        String puids = call.param("puids");
        List<String> sellers = puids == null || puids.isEmpty() ? null : java.util.Arrays.asList(puids.split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : newest()) {
            if (p.price > 0 && p.onSale && cids.contains(p.cat) && (sellers == null || sellers.contains(String.valueOf(p.uid)))) {
                JsonObject o = moment(viewer, p);
                o.addProperty("type", 1); // a product: its row opens the moment page, as the detail's kinds have it
                o.addProperty("like_users_count", p.baseLikes + p.likers.size());
                JsonObject product = new JsonObject();
                product.addProperty("show_price", yuan(p.price));
                o.add("product", product);
                rows.add(o);
            }
        }
        JsonObject reply = success("");
        reply.add("moments", array(page(rows, call.intParam("page", 1), call.intParam("page_size", 20))));
        return reply;
    }

    /** A user as the like and following lists show one, with whether the viewer follows them. */
    private JsonObject listUser(DataSet.User viewer, int uid) {
        DataSet.User u = known(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(uid));
        o.addProperty("nick", u.nick);
        o.addProperty("avatar", u.avatar());
        o.addProperty("introduce", DataSet.chatAccount(uid) != null ? u.nick + "，欢迎咨询" : "");
        o.addProperty("is_followed", viewer != null && follows(viewer.uid, uid) ? 1 : 0);
        // the index letter of a nick that starts with a Latin letter; others sort under "#"
        char first = u.nick.isEmpty() ? ' ' : Character.toUpperCase(u.nick.charAt(0));
        o.addProperty("pinyin", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "");
        return o;
    }

    /** A page of the users who liked a moment. */
    private JsonObject likers(DataSet.User viewer, Post p, Call call) {
        List<JsonObject> users = new ArrayList<>();
        for (int uid : p.likers) {
            users.add(listUser(viewer, uid));
        }
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonObject reply = success("");
        reply.addProperty("count", String.valueOf(users.size()));
        reply.addProperty("page", String.valueOf(page));
        reply.addProperty("page_size", String.valueOf(pageSize));
        reply.add("users", array(page(users, page, pageSize)));
        return reply;
    }

    /** A page (all=1: all) of the users a user (user_id, else the signed-in user) follows, or of their fans. */
    private JsonObject followingList(DataSet.User viewer, Call call, boolean fans) {
        String param = call.param("user_id");
        int uid = param != null && !param.isEmpty() ? parse(param) : viewer != null ? viewer.uid : 0;
        known(uid);
        List<JsonObject> users = new ArrayList<>();
        for (int other : fans ? fansOf(uid) : following.getOrDefault(uid, Set.of())) {
            users.add(listUser(viewer, other));
        }
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("all", 0) == 1 ? Math.max(1, users.size()) : call.intParam("page_size", 20);
        JsonObject reply = success("");
        reply.addProperty("count", users.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.add("users", array(page(users, page, pageSize)));
        return reply;
    }

    /** The signed-in user's followings whose nick holds the word, as the following list shows them. */
    private JsonObject followingSearch(DataSet.User user, String nick) {
        List<JsonObject> users = new ArrayList<>();
        for (int other : following.getOrDefault(user.uid, Set.of())) {
            if (known(other).nick.contains(nick)) {
                users.add(listUser(user, other));
            }
        }
        JsonObject reply = success("");
        reply.addProperty("count", users.size());
        reply.addProperty("page", 1);
        reply.addProperty("page_size", Math.max(1, users.size()));
        reply.add("users", array(users));
        return reply;
    }

    /**
     * A report of a moment (correlation_type 0, as the moment page sends it) or a user (1: a profile, shop or chat),
     * with its reason; the same report twice is refused.
     */
    private JsonObject report(DataSet.User user, Call call) {
        int correlationType = call.intParam("correlation_type", 0);
        int id = uidParam(call, "correlation_id");
        if (correlationType == 0) {
            post(id);
        } else if (correlationType == 1) {
            known(id);
        } else {
            throw badParam();
        }
        String reason = call.required("type");
        String key = user.uid + ":" + correlationType + ":" + id;
        if (!reported.add(key)) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "您已举报过，我们会尽快处理");
        }
        return success("举报成功，原因：" + reason);
    }

    private final Set<String> reported = ConcurrentHashMap.newKeySet();

    /** The badges of the user's shop: orders of their products on the way to the buyer, and refunds awaiting the goods. */
    private JsonObject noticeCounts(DataSet.User user) {
        Set<Integer> own = new java.util.HashSet<>();
        for (Post p : postsOf(user.uid)) {
            own.add(p.id);
        }
        int orders = 0;
        int refunds = 0;
        for (DataSet.User buyer : DataSet.USERS) {
            for (TradeStore.Order order : store.orders(buyer.uid)) {
                for (TradeStore.OrderLine line : order.lines) {
                    if (own.contains(line.iid) && order.state == TradeStore.State.SHIPPED) {
                        orders++;
                        break;
                    }
                }
            }
            for (TradeStore.Refund refund : store.refunds(buyer.uid)) {
                refunds += own.contains(refund.line.iid) && refund.state == TradeStore.RefundState.AGREED ? 1 : 0;
            }
        }
        JsonObject reply = success("");
        reply.addProperty("order_notice", orders);
        reply.addProperty("refund_notice", refunds);
        return reply;
    }

    /** The user's notices of one type (comment, follow, like), newest first. */
    private JsonObject notices(DataSet.User user, Call call) {
        String type = call.required("notice_type");
        List<JsonObject> list = new ArrayList<>();
        for (Notice n : notices) {
            if (n.uid == user.uid && n.type.equals(type)) {
                JsonObject o = new JsonObject();
                o.addProperty("notice_type", n.type);
                o.addProperty("message", n.message);
                o.addProperty("avatar", n.avatar);
                list.add(0, o);
            }
        }
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonObject reply = success("");
        reply.addProperty("count", list.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.add("notices", array(page(list, page, pageSize)));
        return reply;
    }

    // ---- the followed timeline, the category picker, the seller's shop items and their shelf, topics ----

    /** A page of the moments of the users the viewer follows, newest first (none signed out or following none). */
    private JsonObject followedTimeline(DataSet.User viewer, int page, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : newest()) {
            if (viewer != null && follows(viewer.uid, p.uid) && (p.price == 0 || p.onSale)) {
                rows.add(streamRow(viewer, p));
            }
        }
        JsonObject reply = success("");
        reply.add("stream_items", array(page(rows, page, pageSize)));
        reply.addProperty("page", String.valueOf(page));
        reply.addProperty("page_size", String.valueOf(pageSize));
        reply.addProperty("count", String.valueOf(rows.size()));
        return reply;
    }

    /** The picker's groups (pid 0) and, under each, the boutique categories a product is posted in (the leaves). */
    private static final Map<Integer, List<String>> CATEGORY_GROUPS = new java.util.LinkedHashMap<>();
    private static final Map<Integer, String> GROUP_NAMES = Map.of(1, "童装童鞋", 2, "妈妈穿搭");

    static {
        CATEGORY_GROUPS.put(1, List.of("tongzhuang", "tongxie"));
        CATEGORY_GROUPS.put(2, List.of("lamazhuang", "nvxie", "peishi"));
    }

    /** One level of the category tree: the groups (pid 0), or a group's categories, whose cid a product is posted with. */
    private JsonObject categories(String pid) {
        JsonArray list = new JsonArray();
        int parent = parse(pid);
        if (parent == 0) {
            for (Map.Entry<Integer, List<String>> group : CATEGORY_GROUPS.entrySet()) {
                list.add(category(String.valueOf(group.getKey()), "0", GROUP_NAMES.get(group.getKey()), true));
            }
        } else if (CATEGORY_GROUPS.containsKey(parent)) {
            for (String cid : CATEGORY_GROUPS.get(parent)) {
                list.add(category(cid, pid, CATEGORY_NAMES.get(cid), false));
            }
        } else {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "类目不存在");
        }
        JsonObject reply = success("");
        reply.add("ctc_category_datas", list);
        return reply;
    }

    private static JsonObject category(String cid, String parentId, String name, boolean isParent) {
        JsonObject o = new JsonObject();
        o.addProperty("cid", cid);
        o.addProperty("parent_id", parentId);
        o.addProperty("name", name);
        o.addProperty("is_parent", isParent ? "1" : "0");
        return o;
    }

    /** The seller's own products of one tab (tab_type 0: on sale, 1: taken off), newest first, with stock and sales. */
    private JsonObject shopItems(DataSet.User user, Call call) {
        ownShop(user, call);
        int tab = call.intParam("tab_type", 0);
        if (tab != 0 && tab != 1) {
            throw badParam();
        }
        List<JsonObject> items = new ArrayList<>();
        for (Post p : postsOf(user.uid)) {
            if (p.price > 0 && p.onSale == (tab == 0)) {
                int stock = 0;
                for (com.google.gson.JsonElement sku : p.skus) {
                    stock += sku.getAsJsonObject().has("stock") ? sku.getAsJsonObject().get("stock").getAsInt() : 0;
                }
                JsonObject o = new JsonObject();
                o.addProperty("iid", String.valueOf(p.id));
                o.addProperty("moment_id", String.valueOf(p.id));
                o.addProperty("uid", String.valueOf(p.uid));
                o.addProperty("cid", p.cat);
                o.addProperty("img", p.img);
                o.addProperty("title", p.content);
                o.addProperty("desc", p.content);
                o.addProperty("price", String.valueOf(p.price));
                o.addProperty("show_price", "¥" + yuan(p.price));
                o.addProperty("stock", "库存" + stock);
                o.addProperty("sales_count", "已售" + sold(p.id));
                o.addProperty("type", "1"); // posted from the phone, as ProfileType.C2C
                o.addProperty("status", p.onSale ? "1" : "-1");
                items.add(o);
            }
        }
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        JsonObject reply = success("");
        reply.addProperty("count", String.valueOf(items.size()));
        reply.addProperty("page", String.valueOf(page));
        reply.addProperty("page_size", String.valueOf(pageSize));
        reply.addProperty("data_message", (tab == 0 ? "出售中的商品共" : "已下架的商品共") + items.size() + "件");
        reply.add("items", array(page(items, page, pageSize)));
        return reply;
    }

    /** Units of a product in its buyers' paid orders. */
    private int sold(int iid) {
        int sold = 0;
        for (DataSet.User buyer : DataSet.USERS) {
            for (TradeStore.Order order : store.orders(buyer.uid)) {
                for (TradeStore.OrderLine line : order.lines) {
                    boolean paid = order.state != TradeStore.State.UNPAID && order.state != TradeStore.State.CLOSED;
                    sold += paid && line.iid == iid ? line.num : 0;
                }
            }
        }
        return sold;
    }

    /** operate 1 puts one of the seller's products on sale, 2 takes it off. */
    private JsonObject shelve(DataSet.User user, Call call) {
        ownShop(user, call);
        Post p = post(uidParam(call, "iid"));
        if (p.uid != user.uid || p.price == 0) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "只能管理自己店铺的商品");
        }
        int operate = call.intParam("operate", 0);
        if (operate != 1 && operate != 2) {
            throw badParam();
        }
        p.onSale = operate == 1;
        return success(operate == 1 ? "上架成功" : "下架成功");
    }

    /**
     * A shop is managed by its seller alone, whom the session names: a seller_uid that names another user is refused
     * (the page opened from a link without its uid sends the text "null", which names no one).
     */
    private static void ownShop(DataSet.User user, Call call) {
        String seller = call.param("seller_uid");
        if (seller != null && seller.matches("[0-9]{1,9}") && parse(seller) != user.uid) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "只能管理自己的店铺");
        }
    }

    /** A topic circle: its host, and the words that put a moment in it (besides "#name#" in the moment's text). */
    static final class Topic {
        final int id;
        final String name;
        final String desc;
        final int host;
        final List<String> words;

        Topic(int id, String name, String desc, int host, List<String> words) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.host = host;
            this.words = words;
        }

        boolean holds(Post p) {
            if (p.content.contains("#" + name + "#")) {
                return true;
            }
            for (String word : words) {
                if (p.content.contains(word)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final List<Topic> TOPICS = List.of(
            new Topic(1, "萌娃穿搭", "晒晒宝宝的当季穿搭", 30001, List.of("童装", "防晒衣", "学步鞋")),
            new Topic(2, "亲子时光", "周末带娃去哪儿玩", 20002, List.of("带娃", "公园")),
            new Topic(3, "益智玩具", "好玩又长知识的玩具", 30002, List.of("积木", "玩具")));

    /**
     * A page of a topic's moments of one tab (tab_type 1: newest first, 2: most liked first, 3: its products on sale,
     * most liked first), with the topic: its host, and its participants (the moments' authors).
     */
    private JsonObject topicMoments(DataSet.User viewer, Call call) {
        int id = uidParam(call, "circle_id");
        Topic topic = null;
        for (Topic t : TOPICS) {
            topic = t.id == id ? t : topic;
        }
        if (topic == null) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "话题不存在");
        }
        String tab = call.required("tab_type");
        if (!tab.equals("1") && !tab.equals("2") && !tab.equals("3")) {
            throw badParam();
        }
        List<Post> held = new ArrayList<>();
        List<Integer> authors = new ArrayList<>();
        for (Post p : newest()) {
            if (topic.holds(p)) {
                if (!authors.contains(p.uid)) {
                    authors.add(p.uid);
                }
                if (tab.equals("3") ? p.price > 0 && p.onSale : p.price == 0 || p.onSale) {
                    held.add(p);
                }
            }
        }
        if (!tab.equals("1")) {
            held.sort((a, b) -> Integer.compare(b.baseLikes + b.likers.size(), a.baseLikes + a.likers.size()));
        }
        List<JsonObject> moments = new ArrayList<>();
        for (Post p : held) {
            JsonObject o = moment(viewer, p);
            o.addProperty("type", p.price > 0 ? 1 : 0); // the moment page's kinds: a row opens the moment
            o.addProperty("like_users_count", p.baseLikes + p.likers.size());
            o.addProperty("comment_num", p.comments.size());
            moments.add(o);
        }
        JsonArray participants = new JsonArray();
        for (int uid : authors) {
            DataSet.User u = known(uid);
            JsonObject o = new JsonObject();
            o.addProperty("uid", String.valueOf(uid));
            o.addProperty("avatar", u.avatar());
            participants.add(o);
        }
        DataSet.User host = known(topic.host);
        JsonObject hostInfo = new JsonObject();
        hostInfo.addProperty("uid", String.valueOf(host.uid));
        hostInfo.addProperty("nick", host.nick);
        hostInfo.addProperty("avatar", host.avatar());
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 18);
        JsonObject reply = success("");
        reply.addProperty("circle_id", String.valueOf(topic.id));
        reply.addProperty("name", topic.name);
        reply.addProperty("desc", topic.desc);
        reply.addProperty("introduction", topic.desc);
        reply.addProperty("pic", "http://img.cdn.example/topic/" + topic.id + ".jpg");
        reply.addProperty("participants", authors.size());
        reply.add("participant_infos", participants);
        reply.add("host_info", hostInfo);
        reply.addProperty("count", moments.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.add("simple_moments", array(page(moments, page, pageSize)));
        return reply;
    }

    // ---- a product's SKU picker, the fans list, recommended users, deleting a moment, the feed's notices ----

    private static final Pattern SKU_PAGE = Pattern.compile("/hongren/sku-([0-9]{1,9})\\.html");

    /**
     * A product's SKUs for the SKU panel ("sku-<moment id>.html"), as the mall's panel reads a product: its SKUs, as
     * its seller posted them, are the values of one kind, each with its price and stock (a SKU posted without an id
     * takes the product's id and its place); the product is on sale (status 1) or taken off (2).
     */
    private JsonObject skuPicker(String path) {
        Matcher m = SKU_PAGE.matcher(path);
        if (!m.matches()) {
            throw badParam();
        }
        Post p = post(parse(m.group(1)));
        if (p.price == 0) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "商品不存在");
        }
        JsonObject kv = new JsonObject();
        kv.addProperty("k1", "规格");
        JsonArray values = new JsonArray();
        JsonObject stocks = new JsonObject();
        for (int i = 0; i < p.skus.size(); i++) {
            JsonObject posted = p.skus.get(i).getAsJsonObject();
            int skuId = posted.has("sku_id") && posted.get("sku_id").getAsInt() > 0 ? posted.get("sku_id").getAsInt()
                    : p.id * 100 + i + 1;
            int price = posted.has("price") ? posted.get("price").getAsInt() : p.price;
            kv.addProperty("v" + skuId, posted.has("props") ? posted.get("props").getAsString() : "默认");
            values.add(skuId);
            JsonObject stock = new JsonObject();
            stock.addProperty("sku_id", skuId);
            stock.addProperty("stock", posted.has("stock") ? posted.get("stock").getAsInt() : 0);
            stock.addProperty("price", price);
            stock.addProperty("origin_price", price);
            stocks.add("v" + skuId, stock);
        }
        JsonObject ids = new JsonObject();
        ids.add("1", values);
        JsonObject skuArea = new JsonObject();
        skuArea.add("sku_kv_map", kv);
        skuArea.add("sku_id_map", ids);
        skuArea.add("sku_stock_map", stocks);
        JsonObject imgs = new JsonObject();
        for (int i = 0; i < p.imgs.size(); i++) {
            imgs.addProperty(String.valueOf(i + 1), p.imgs.get(i));
        }
        JsonObject carousel = new JsonObject();
        carousel.add("imgs", imgs);
        JsonObject reply = success("");
        reply.addProperty("iid", p.id);
        reply.addProperty("product_id", p.id);
        reply.addProperty("event_type", "c2c");
        reply.addProperty("status", p.onSale ? 1 : 2);
        reply.addProperty("price", p.price);
        reply.addProperty("origin_price", p.price);
        reply.addProperty("seller_uid", String.valueOf(p.uid));
        reply.add("carousel_area", carousel);
        reply.add("sku_area", skuArea);
        return reply;
    }

    /** The users who follow a user (its fans). */
    private List<Integer> fansOf(int uid) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : following.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    private int fans(int uid) {
        return fansOf(uid).size();
    }

    /**
     * The users recommended to follow: the data set's users and shops (service accounts aside) whom the user neither
     * is nor follows, those with the most fans, then with the most moments, first.
     */
    private JsonObject recommendedUsers(DataSet.User user) {
        List<DataSet.User> candidates = new ArrayList<>();
        List<DataSet.User> all = new ArrayList<>(DataSet.USERS);
        all.addAll(DataSet.CHAT_ACCOUNTS);
        for (DataSet.User u : all) {
            if (u.uid != user.uid && !follows(user.uid, u.uid) && !DataSet.SELLER_SERVICE.containsValue(u.uid)) {
                candidates.add(u);
            }
        }
        candidates.sort((a, b) -> fans(a.uid) != fans(b.uid) ? fans(b.uid) - fans(a.uid)
                : postsOf(b.uid).size() - postsOf(a.uid).size());
        JsonArray users = new JsonArray();
        for (DataSet.User u : candidates) {
            users.add(listUser(user, u.uid));
        }
        JsonObject reply = success("");
        reply.addProperty("count", users.size());
        reply.add("users", users);
        return reply;
    }

    /** Deletes one of the user's own moments: it leaves the feeds, the profile and the topics. */
    private JsonObject delete(DataSet.User user, int id) {
        Post p = post(id);
        if (p.uid != user.uid) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "只能删除自己的动态");
        }
        posts.remove(p);
        return success("删除成功");
    }

    /**
     * The notices the boutique feed shows in turn: the user's notices (follows, likes, comments), newest first, each
     * opening the user's messages of its type; none signed out.
     */
    private JsonObject feedNotices(DataSet.User user) {
        JsonArray list = new JsonArray();
        for (Notice n : notices) {
            if (user != null && n.uid == user.uid) {
                JsonObject o = new JsonObject();
                o.addProperty("notice_type", n.type);
                o.addProperty("message", n.message);
                o.addProperty("avatar", n.avatar);
                o.addProperty("target_url", "minebex://bb/c2c/messages_" + n.type);
                list.add(o);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        JsonObject reply = success("");
        reply.addProperty("count", newest.size());
        reply.add("feed_notices", newest);
        return reply;
    }

    /** Whether the user follows the other. */
    boolean follows(int uid, int other) {
        return following.getOrDefault(uid, Set.of()).contains(other);
    }

    private List<Post> newest() {
        List<Post> list = new ArrayList<>(posts);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private List<Post> postsOf(int uid) {
        List<Post> list = new ArrayList<>();
        for (Post p : newest()) {
            if (p.uid == uid) {
                list.add(p);
            }
        }
        return list;
    }

    private Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        throw new Refused(ApiServer.ERR_BAD_PARAM, "动态不存在");
    }

    private static DataSet.User known(int uid) {
        DataSet.User user = DataSet.anyUser(uid);
        if (user == null) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "用户不存在");
        }
        return user;
    }

    private synchronized int nextId() {
        return nextId++;
    }

    private static int uidParam(Call call, String name) {
        return parse(call.required(name));
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw badParam();
        }
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
    }
}
