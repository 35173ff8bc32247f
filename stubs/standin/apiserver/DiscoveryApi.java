/*
 * Stand-in for the app's API server (see ApiServer): discovery. Each brand of the catalog is a shop (seller) with
 * posts ("moments") about its items: a new-arrivals post and a buyer show. The discovery home lists the catalog's
 * new arrivals by channel, the hot-sale ranking orders them by sales, a shop's page lists its posts, and the follow
 * feed lists the posts of the shops the user follows, then the others as recommendations; following a shop moves
 * its posts up in the next feed, and the feed's poll counts the followed shops' posts it has not shown yet; a shop
 * turned down leaves the recommendations. A post's page shows its products (a new-arrivals post) or its comments (a buyer show);
 * a posted comment joins the post's comments and counts. The "buy more" page shows the posts as cards by category
 * (a shop's new arrivals as an article, its buyer show as an experience), the best sellers as search words, a red
 * point on its follow tab while the user follows a shop, and the brand sales as its top ads. Its follow tab lists the
 * followed shops' posts as cards, or, while the user follows none, the shops to follow; a like counts on the post.
 * Its activity tab lists the community's activities (ForumActivityApi's), each with who took part.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class DiscoveryApi extends Area {

    /** One shop: a brand of the catalog, with its seller uid and brand id. */
    static final class Shop {
        final int sellerUid;
        final int brandId;
        final String name;
        final List<DataSet.Item> items = new ArrayList<>();

        Shop(int sellerUid, int brandId, String name) {
            this.sellerUid = sellerUid;
            this.brandId = brandId;
            this.name = name;
        }

        String logo() {
            return "http://img.cdn.example/brand/" + brandId + ".png";
        }
    }

    /** The shops, one per brand of the catalog, in catalog order: seller uid 30001.., brand id 301... */
    static final Map<Integer, Shop> SHOPS = new LinkedHashMap<>();

    static {
        for (DataSet.Item item : DataSet.ITEMS) {
            Shop shop = null;
            for (Shop one : SHOPS.values()) {
                if (one.name.equals(item.brand)) {
                    shop = one;
                }
            }
            if (shop == null) {
                int n = SHOPS.size() + 1;
                shop = new Shop(30000 + n, 300 + n, item.brand);
                SHOPS.put(shop.sellerUid, shop);
            }
            shop.items.add(item);
        }
    }

    /** Followed shops (seller uids) by user. */
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Comments by post, newest first. */
    private final Map<Integer, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** Users (uids) who like a post, by post. */
    private final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();

    @Override
    void register(ApiServer server) {
        server.path("/discovery/newly_recom_get/v1/", (path, call) -> newly(TuanApi.intOf(MartshowApi.fileName(path)), ""));
        server.path("/discovery/channel_recom_get/v1/", (path, call) -> {
            // <page>-<channel>.html
            String[] parts = MartshowApi.fileName(path).split("-", 2);
            if (parts.length != 2) {
                throw badParam();
            }
            return newly(TuanApi.intOf(parts[0]), parts[1]);
        });
        server.path("/discovery/hot_products_get/", (path, call) -> hotSale(TuanApi.intOf(MartshowApi.fileName(path))));
        // the popular products ("大家都在逛") rank as the hot-sale list does: by units sold
        server.path("/discovery/popular_products_get/", (path, call) -> hotSale(TuanApi.intOf(MartshowApi.fileName(path))));
        server.path("/buymore/better_item_get/", (path, call) -> {
            // <page>-<page size>-<tab>.html
            String[] parts = MartshowApi.fileName(path).split("-", 3);
            if (parts.length != 3) {
                throw badParam();
            }
            return better(TuanApi.intOf(parts[0]), TuanApi.intOf(parts[1]), parts[2]);
        });
        server.method("minebex.discovery.moment.follow.get", call -> followFeed(call.user(), call.intParam("page", 1),
                call.intParam("page_size", 10)));
        server.method("minebex.module.discovery.wpshop.moment.get", call -> shopMoments(call.user(),
                call.intParam("seller_uid", 0), call.intParam("page", 1), call.intParam("page_size", 10)));
        server.method("minebex.discovery.brand.follow", call -> follow(call.signedIn(), call.intParam("seller_uid", 0),
                call.intParam("follow_status", -1)));
        server.method("minebex.discovery.moment.detail.get", call -> detail(call.user(), call.intParam("moment_id", 0),
                call.intParam("page", 1)));
        server.method("minebex.discovery.moment.comment.get", call -> commentPage(call.user(), call.intParam("moment_id", 0),
                call.intParam("page", 1)));
        server.method("minebex.discovery.moment.comment.add", call -> comment(call.signedIn(),
                call.intParam("moment_id", 0), call.required("content")));
        server.method("minebex.module.buy.more.new.home.get", call -> buyMoreHome(call.user(), call.intParam("page", 1),
                call.intParam("page_size", 20), call.param("cat")));
        server.method("minebex.module.buy.default.search.word", call -> searchWords());
        server.method("minebex.module.buy.more.extra.info.get", call -> redPoint(call.user()));
        server.method("minebex.module.buy.more.follow.get", call -> buyMoreFollow(call.user(), call.intParam("page", 1),
                call.intParam("page_size", 20)));
        server.method("minebex.module.buy.more.like", call -> like(call.signedIn(), call.intParam("item_id", 0),
                call.intParam("action", -1)));
        server.path("/buymore/home/top_ads-", (path, call) -> topAds());
        server.method("minebex.module.buy.more.activity.get", call -> activities(server.area(ForumActivityApi.class),
                call.intParam("page", 1), call.intParam("page_size", 20)));
        // a post's like (zan_status 1 likes, 0 takes it back), the follow feed's poll, a recommended shop turned down
        server.method("minebex.discovery.moment.zan", call -> like(call.signedIn(), call.intParam("moment_id", 0),
                call.intParam("zan_status", -1)));
        server.method("minebex.discovery.moment.follow.poll", call -> poll(call.user()));
        server.method("minebex.discovery.moment.unrecom", call -> unrecommend(call.signedIn(), call.intParam("seller_uid", 0)));
    }

    // ---- the "buy more" page ----

    /** The catalog categories of a tab of the "buy more" page; all of them for the first tab (no cat). */
    private static List<String> buyMoreCategories(String cat) {
        switch (cat == null ? "" : cat) {
            case "":
                return DataSet.CATEGORIES;
            case "hongren":
            case "fashion":
                return java.util.Arrays.asList("woman_dress", "woman_shoes_bags");
            case "baby":
                return java.util.Collections.singletonList("babythings");
            case "toys":
                return java.util.Collections.singletonList("toy");
            case "beauty":
                return java.util.Collections.singletonList("beauty");
            case "clothing":
                return java.util.Arrays.asList("dress", "shoes");
            case "home":
                return java.util.Collections.singletonList("house");
            case "food":
                return java.util.Collections.singletonList("food");
            default:
                throw badParam();
        }
    }

    /** The cards of a tab: for each shop with items of its categories, its new arrivals (article) and its buyer show. */
    private JsonObject buyMoreHome(DataSet.User user, int page, int pageSize, String cat) {
        List<String> categories = buyMoreCategories(cat);
        List<JsonObject> cards = new ArrayList<>();
        for (Shop shop : SHOPS.values()) {
            DataSet.Item first = null;
            for (DataSet.Item item : shop.items) {
                if (first == null && categories.contains(item.category)) {
                    first = item;
                }
            }
            if (first == null) {
                continue;
            }
            for (int id : momentIds(shop)) {
                JsonObject moment = moment(id, user, false);
                boolean show = id % 10 == 2;
                JsonObject card = new JsonObject();
                card.addProperty("img", first.img());
                card.addProperty("avatar", shop.logo());
                card.addProperty("nick", shop.name);
                card.addProperty("title", show ? moment.get("title").getAsString() : shop.name + " 上新：" + first.title);
                card.addProperty("content", moment.get("content").getAsString());
                card.addProperty("user_target", "minebex://bb/discovery/shop_moment?seller_uid=" + shop.sellerUid);
                card.addProperty("target", moment.get("target").getAsString());
                card.addProperty("uid", shop.sellerUid);
                card.addProperty("favor_num", moment.get("like_cnt").getAsInt());
                card.addProperty("biz_id", id);
                card.addProperty("is_favor", moment.get("is_like").getAsBoolean());
                card.addProperty("item_track_data", "moment_" + id);
                String type = show ? "discovery_item_experience" : "discovery_item_article";
                JsonObject row = new JsonObject();
                row.addProperty("type", type);
                row.add(type, card);
                cards.add(row);
            }
        }
        return momentPage(cards, page, pageSize, "lists");
    }

    /**
     * The follow tab: the followed shops' posts as cards (new arrivals as an article, a buyer show as an experience);
     * while the user follows no shop, the empty note and the shops to follow.
     */
    private JsonObject buyMoreFollow(DataSet.User user, int page, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray recommends = new JsonArray();
        for (Shop shop : SHOPS.values()) {
            if (!follows(user, shop)) {
                JsonObject recommend = new JsonObject();
                recommend.addProperty("avatar", shop.logo());
                recommend.addProperty("nick", shop.name);
                recommend.addProperty("introduce", shop.items.size() + "件商品");
                recommend.addProperty("target", "minebex://bb/discovery/shop_moment?seller_uid=" + shop.sellerUid);
                recommend.addProperty("uid", shop.sellerUid);
                recommend.addProperty("update_count", momentIds(shop).size() + "条更新");
                recommend.addProperty("update_article_title", shop.name + " 上新：" + shop.items.get(0).title);
                recommends.add(recommend);
                continue;
            }
            for (int id : momentIds(shop)) {
                JsonObject moment = moment(id, user, false);
                boolean show = id % 10 == 2;
                JsonObject card = new JsonObject();
                card.addProperty("avatar", shop.logo());
                card.addProperty("nick", shop.name);
                card.addProperty("title", show ? moment.get("title").getAsString() : shop.name + " 上新");
                card.addProperty("desc", moment.get("content").getAsString());
                card.addProperty("biz_id", id);
                card.addProperty("user_target", "minebex://bb/discovery/shop_moment?seller_uid=" + shop.sellerUid);
                card.addProperty("target", moment.get("target").getAsString());
                card.addProperty("is_favor", moment.get("is_like").getAsBoolean());
                card.addProperty("like_cnt", moment.get("like_cnt").getAsInt());
                card.addProperty("like_cnt_str", String.valueOf(moment.get("like_cnt").getAsInt()));
                card.addProperty("create_time", moment.get("gmt_create_desc").getAsString());
                card.addProperty("comment_cnt", String.valueOf(moment.get("comment_cnt").getAsInt()));
                card.addProperty("link_product", shop.items.get(0).title);
                JsonArray imgs = moment.getAsJsonArray("discovery_imgs");
                if (imgs.size() > 6) {
                    card.addProperty("has_more_pic", "+" + (imgs.size() - 6));
                }
                card.add("imgs", imgs);
                card.addProperty("item_track_data", "moment_" + id);
                String type = show ? "type_xinde_content" : "type_article_content";
                JsonObject row = new JsonObject();
                row.addProperty("type", type);
                row.add(type, card);
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            JsonObject empty = new JsonObject();
            empty.addProperty("img", "http://img.cdn.example/follow_empty.png");
            empty.addProperty("desc", "还没有关注的店铺，关注后这里会有它们的动态");
            JsonObject row = new JsonObject();
            row.addProperty("type", "type_follow_empty");
            row.add("type_follow_empty", empty);
            rows.add(row);
            row = new JsonObject();
            row.addProperty("type", "type_recommend_follow");
            row.add("type_recommend_follow", recommends);
            rows.add(row);
        }
        return pageOf(rows, page, pageSize);
    }

    /** Likes (1) or stops liking (0) a post; the reply holds its like count. */
    private JsonObject like(DataSet.User user, int momentId, int action) {
        shopOf(momentId);
        if (action != 0 && action != 1) {
            throw badParam();
        }
        Set<Integer> users = likes.computeIfAbsent(momentId, id -> ConcurrentHashMap.newKeySet());
        if (action == 1) {
            users.add(user.uid);
        } else {
            users.remove(user.uid);
        }
        int count = moment(momentId, user, false).get("like_cnt").getAsInt();
        JsonObject reply = success(action == 1 ? "点赞成功" : "已取消点赞");
        reply.addProperty("like_cnt", count);
        reply.addProperty("like_cnt_str", String.valueOf(count));
        return reply;
    }

    /** The search box's words: the three best sellers, each searched for by its title. */
    private JsonObject searchWords() {
        List<DataSet.Item> items = new ArrayList<>(DataSet.ITEMS);
        items.sort(Comparator.comparingInt((DataSet.Item item) -> -sold(item)).thenComparingInt(item -> item.iid));
        JsonArray words = new JsonArray();
        for (DataSet.Item item : items.subList(0, Math.min(3, items.size()))) {
            JsonObject word = new JsonObject();
            word.addProperty("keyword", item.title);
            word.addProperty("tip", item.title);
            words.add(word);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("cache_time", "300");
        reply.addProperty("hidden_search_bar", false);
        reply.add("words", words);
        return reply;
    }

    /** The follow tab's red point: shown while the user follows a shop. */
    private JsonObject redPoint(DataSet.User user) {
        boolean following = false;
        for (Shop shop : SHOPS.values()) {
            following |= follows(user, shop);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("need_red_point", following);
        return reply;
    }

    /** The page's top ads: the brand sales as its activities, the first one's picture at the top. */
    private JsonObject topAds() {
        JsonArray sales = new JsonArray();
        for (DataSet.MartShow show : DataSet.MARTSHOWS) {
            JsonObject ad = new JsonObject();
            ad.addProperty("img", show.img());
            ad.addProperty("target", show.target());
            ad.addProperty("title", show.brand);
            sales.add(ad);
        }
        JsonObject activities = new JsonObject();
        activities.addProperty("type", "type_activities_ad");
        activities.add("type_activities_ad", sales);
        JsonObject top = new JsonObject();
        top.addProperty("img", DataSet.MARTSHOWS.get(0).img());
        top.addProperty("target", DataSet.MARTSHOWS.get(0).target());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", array(java.util.Collections.singletonList(activities)));
        reply.add("top_pic_model", top);
        return reply;
    }

    /** The activity tab: the community's activities, the newest first, each with who took part; a row opens its page. */
    private JsonObject activities(ForumActivityApi forum, int page, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (DataSet.Activity activity : ForumActivityApi.newestFirst()) {
            JsonObject card = forum.card(activity);
            JsonArray avatars = new JsonArray();
            for (com.google.gson.JsonElement user : card.getAsJsonArray("join_users")) {
                avatars.add(user.getAsJsonObject().get("avatar"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("activity_id", activity.id);
            row.addProperty("activity_name", activity.title);
            row.addProperty("people_join_in", card.get("partake_cnt").getAsString());
            row.add("avatars", avatars);
            row.addProperty("background", activity.img());
            row.addProperty("target", "minebex://bb/forum/picture_text_activity?activity_id=" + activity.id);
            row.addProperty("item_track_data", "activity_" + activity.id);
            JsonObject item = new JsonObject();
            item.addProperty("type", "activity");
            item.add("activity", row);
            rows.add(item);
        }
        return pageOf(rows, page, pageSize);
    }

    /** A page of a feed's rows under "data", and whether more follow. */
    private static JsonObject pageOf(List<JsonObject> rows, int page, int pageSize) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("has_more", page * pageSize < rows.size());
        reply.add("data", array(page(rows, page, pageSize)));
        return reply;
    }

    // ---- new arrivals and the hot-sale ranking ----

    /** Channels of the discovery home: its channel name to the catalog category it shows. */
    private static String categoryOf(String channel) {
        switch (channel) {
            case "tongzhuang":
                return "dress";
            case "tongxie":
                return "shoes";
            case "wanju":
                return "toy";
            case "yongpin":
                return "babythings";
            case "nvzhuang":
                return "woman_dress";
            default:
                return channel;
        }
    }

    static JsonObject product(DataSet.Item item) {
        JsonObject product = new JsonObject();
        product.addProperty("iid", item.iid);
        product.addProperty("product_id", item.iid);
        product.addProperty("title", item.title);
        product.addProperty("img", item.img());
        product.addProperty("target", item.target());
        product.addProperty("price", item.price);
        product.addProperty("price_ori", item.originPrice);
        product.addProperty("stock", item.stock);
        product.addProperty("hot_num", sold(item));
        product.addProperty("buying_info", sold(item) + "人已买");
        // on sale since an hour per place in the catalog before now
        long since = TuanApi.now() - 3600L * (DataSet.ITEMS.indexOf(item) + 1);
        product.addProperty("time", since);
        product.addProperty("gmt_begin", since);
        product.addProperty("item_track_data", "iid_" + item.iid);
        return product;
    }

    /** Units sold of an item: what the stock has left of its first 300. */
    static int sold(DataSet.Item item) {
        return Math.max(0, 300 - item.stock);
    }

    private JsonObject newly(int page, String channel) {
        String category = categoryOf(channel);
        if (!category.isEmpty() && !DataSet.CATEGORIES.contains(category) && !"9kuai9".equals(channel)) {
            throw badParam();
        }
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if ("9kuai9".equals(channel) ? item.price <= 9900 : category.isEmpty() || item.category.equals(category)) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparingInt((DataSet.Item item) -> -item.iid));
        int pageSize = DataSet.PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            JsonObject row = new JsonObject();
            row.addProperty("type", "item");
            row.add("item", product(item));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", items.size());
        reply.addProperty("newly_count", items.size());
        reply.addProperty("today_newly_count", items.size());
        reply.addProperty("today_recom_title", "今日上新");
        reply.addProperty("has_more", page * pageSize < items.size());
        reply.add("newly_recommend_products", rows);
        return reply;
    }

    private JsonObject hotSale(int page) {
        List<DataSet.Item> items = new ArrayList<>(DataSet.ITEMS);
        items.sort(Comparator.comparingInt((DataSet.Item item) -> -sold(item)).thenComparingInt(item -> item.iid));
        int pageSize = DataSet.PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(product(item));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", items.size());
        reply.add("discovery_items", rows);
        return reply;
    }

    /** The picked items of a tab of the "better choice" page: the tab's categories, the best sellers first. */
    private JsonObject better(int page, int pageSize, String tab) {
        List<String> categories;
        switch (tab) {
            case "dress":
                categories = java.util.Arrays.asList("dress", "shoes");
                break;
            case "childhood":
                categories = java.util.Collections.singletonList("toy");
                break;
            case "pregnant":
                categories = java.util.Collections.singletonList("babythings");
                break;
            case "mother":
                categories = java.util.Arrays.asList("woman_dress", "woman_shoes_bags", "beauty");
                break;
            case "life":
                categories = java.util.Collections.singletonList("house");
                break;
            case "eat":
                categories = java.util.Collections.singletonList("food");
                break;
            default:
                throw badParam();
        }
        if (page < 1 || pageSize < 1) {
            throw badParam();
        }
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if (categories.contains(item.category)) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparingInt((DataSet.Item item) -> -sold(item)).thenComparingInt(item -> item.iid));
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(product(item));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", items.size());
        reply.addProperty("has_more", page * pageSize < items.size());
        reply.add("items", rows);
        return reply;
    }

    // ---- shops, their posts, and following ----

    private boolean follows(DataSet.User user, Shop shop) {
        return user != null && follows.getOrDefault(user.uid, java.util.Collections.emptySet()).contains(shop.sellerUid);
    }

    /** A shop's posts: its new arrivals (normal post) and a buyer show of its first item. */
    private static List<Integer> momentIds(Shop shop) {
        List<Integer> ids = new ArrayList<>();
        ids.add(shop.brandId * 10 + 1);
        ids.add(shop.brandId * 10 + 2);
        return ids;
    }

    /** The shop of a post; an unknown post refuses the call. */
    private static Shop shopOf(int momentId) {
        for (Shop one : SHOPS.values()) {
            if (one.brandId == momentId / 10 && (momentId % 10 == 1 || momentId % 10 == 2)) {
                return one;
            }
        }
        throw badParam();
    }

    private List<JsonObject> comments(int momentId) {
        return comments.computeIfAbsent(momentId, id -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private JsonObject moment(int momentId, DataSet.User user, boolean recommended) {
        Shop shop = shopOf(momentId);
        boolean show = momentId % 10 == 2;
        JsonObject moment = new JsonObject();
        moment.addProperty("moment_id", momentId);
        moment.addProperty("moment_type", recommended ? 2 : show ? 3 : 1);
        if (show) {
            moment.addProperty("title", "买家秀：" + shop.items.get(0).title);
            moment.addProperty("content", "买家秀：" + shop.items.get(0).title);
        } else {
            StringBuilder content = new StringBuilder(shop.name).append(" 上新：");
            for (DataSet.Item item : shop.items) {
                content.append(item.title).append(' ');
            }
            moment.addProperty("content", content.toString().trim());
        }
        moment.addProperty("detail_type", "product");
        JsonArray images = new JsonArray();
        JsonArray products = new JsonArray();
        for (DataSet.Item item : shop.items) {
            images.add(item.img());
            products.add(product(item));
        }
        moment.add("discovery_imgs", images);
        moment.add("discovery_products", products);
        moment.addProperty("product_count", shop.items.size());
        Set<Integer> likers = likes.getOrDefault(momentId, java.util.Collections.emptySet());
        moment.addProperty("like_cnt", shop.items.size() * 7 + momentId % 10 + likers.size());
        moment.addProperty("is_like", user != null && likers.contains(user.uid));
        moment.addProperty("comment_cnt", comments(momentId).size());
        moment.addProperty("view_cnt", 100 + shop.brandId);
        moment.addProperty("gmt_create_desc", "今天");
        moment.addProperty("target", "minebex://bb/discovery/" + (show ? "common_detail" : "detail") + "?moment_id=" + momentId);
        JsonObject brand = new JsonObject();
        brand.addProperty("uid", shop.sellerUid);
        brand.addProperty("brand_id", shop.brandId);
        brand.addProperty("brand_name", shop.name);
        brand.addProperty("brand_logo", shop.logo());
        brand.addProperty("is_followed", follows(user, shop));
        brand.addProperty("target", "minebex://bb/discovery/shop_moment?seller_uid=" + shop.sellerUid);
        moment.add("brand_info", brand);
        moment.addProperty("item_track_data", "moment_" + momentId);
        return moment;
    }

    private JsonObject momentPage(List<JsonObject> moments, int page, int pageSize) {
        return momentPage(moments, page, pageSize, "moment_items");
    }

    /** One page of rows under the key the page's model reads, with the count and whether more follow. */
    private JsonObject momentPage(List<JsonObject> moments, int page, int pageSize, String key) {
        JsonArray rows = new JsonArray();
        for (JsonObject moment : page(moments, page, pageSize)) {
            rows.add(moment);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", moments.size());
        reply.addProperty("has_more", page * pageSize < moments.size());
        reply.add(key, rows);
        return reply;
    }

    /** The follow feed: the followed shops' posts first, then the other shops' posts as recommendations. */
    private JsonObject followFeed(DataSet.User user, int page, int pageSize) {
        List<JsonObject> moments = new ArrayList<>();
        Set<Integer> seen = ConcurrentHashMap.newKeySet();
        for (Shop shop : SHOPS.values()) {
            if (follows(user, shop)) {
                for (int id : momentIds(shop)) {
                    moments.add(moment(id, user, false));
                    seen.add(id);
                }
            }
        }
        if (user != null && page == 1) {
            shown.put(user.uid, seen);
        }
        for (Shop shop : SHOPS.values()) {
            if (!follows(user, shop) && (user == null || !unrecommended.getOrDefault(user.uid, Set.of()).contains(shop.sellerUid))) {
                moments.add(moment(momentIds(shop).get(0), user, true));
            }
        }
        return momentPage(moments, page, pageSize);
    }

    private JsonObject shopMoments(DataSet.User user, int sellerUid, int page, int pageSize) {
        Shop shop = SHOPS.get(sellerUid);
        if (shop == null) {
            throw badParam();
        }
        List<JsonObject> moments = new ArrayList<>();
        for (int id : momentIds(shop)) {
            moments.add(moment(id, user, false));
        }
        return momentPage(moments, page, pageSize);
    }

    /** Follows (1) or stops following (0) a shop. */
    private JsonObject follow(DataSet.User user, int sellerUid, int status) {
        if (!SHOPS.containsKey(sellerUid) || (status != 0 && status != 1)) {
            throw badParam();
        }
        Set<Integer> mine = follows.computeIfAbsent(user.uid, uid -> ConcurrentHashMap.newKeySet());
        if (status == 1) {
            mine.add(sellerUid);
            return success("关注成功");
        }
        mine.remove(sellerUid);
        return success("已取消关注");
    }

    /** The followed shops' posts each user's follow feed showed at its last first page, by user. */
    private final Map<Integer, Set<Integer>> shown = new ConcurrentHashMap<>();
    /** The shops each user turned down as recommendations, by user. */
    private final Map<Integer, Set<Integer>> unrecommended = new ConcurrentHashMap<>();

    /** The follow feed's poll: how many of the followed shops' posts its last first page did not show yet. */
    private JsonObject poll(DataSet.User user) {
        int fresh = 0;
        for (Shop shop : SHOPS.values()) {
            if (follows(user, shop)) {
                for (int id : momentIds(shop)) {
                    fresh += shown.getOrDefault(user.uid, Set.of()).contains(id) ? 0 : 1;
                }
            }
        }
        JsonObject reply = success("");
        reply.addProperty("update_content", fresh > 0 ? "我的关注更新了" + fresh + "条" : "");
        return reply;
    }

    /** A shop the follow feed no longer recommends to the user. */
    private JsonObject unrecommend(DataSet.User user, int sellerUid) {
        if (!SHOPS.containsKey(sellerUid)) {
            throw badParam();
        }
        unrecommended.computeIfAbsent(user.uid, uid -> ConcurrentHashMap.newKeySet()).add(sellerUid);
        return success("将不再推荐该账号");
    }

    // ---- a post's page and its comments ----

    private JsonObject detail(DataSet.User user, int momentId, int page) {
        Shop shop = shopOf(momentId);
        JsonObject moment = moment(momentId, user, false);
        int pageSize = DataSet.PAGE_SIZE;
        JsonArray products = new JsonArray();
        for (DataSet.Item item : page(shop.items, page, pageSize)) {
            products.add(product(item));
        }
        int sold = 0;
        for (DataSet.Item item : shop.items) {
            sold += sold(item);
        }
        JsonObject brand = new JsonObject();
        brand.addProperty("brand_id", shop.brandId);
        brand.addProperty("brand_name", shop.name);
        brand.addProperty("brand_logo", shop.logo());
        brand.addProperty("product_desc", shop.items.size() + "件商品");
        brand.addProperty("buying_desc", sold + "人已买");
        brand.addProperty("target", "minebex://bb/discovery/shop_moment?seller_uid=" + shop.sellerUid);
        JsonObject info = new JsonObject();
        info.addProperty("moment_id", momentId);
        info.addProperty("moment_content", moment.get("content").getAsString());
        info.addProperty("comment_cnt", comments(momentId).size());
        info.addProperty("view_cnt", moment.get("view_cnt").getAsInt());
        info.addProperty("like_cnt", moment.get("like_cnt").getAsInt());
        info.addProperty("is_like", moment.get("is_like").getAsBoolean());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", shop.items.size());
        reply.add("moment_products", products);
        reply.add("brand_info", brand);
        reply.add("moment_info", info);
        return reply;
    }

    private JsonObject commentPage(DataSet.User user, int momentId, int page) {
        JsonObject moment = moment(momentId, user, false);
        List<JsonObject> all;
        synchronized (comments(momentId)) {
            all = new ArrayList<>(comments(momentId));
        }
        int pageSize = 10;
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", all.size());
        reply.addProperty("has_more", page * pageSize < all.size());
        reply.add("discovery_comments", array(page(all, page, pageSize)));
        reply.addProperty("target", moment.get("brand_info").getAsJsonObject().get("target").getAsString());
        reply.addProperty("like_cnt", moment.get("like_cnt").getAsInt());
        reply.addProperty("is_like", moment.get("is_like").getAsBoolean());
        return reply;
    }

    private JsonObject comment(DataSet.User user, int momentId, String content) {
        shopOf(momentId);
        JsonObject comment = new JsonObject();
        comment.addProperty("uid", user.uid);
        comment.addProperty("nick", user.nick);
        comment.addProperty("avatar", user.avatar());
        comment.addProperty("time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
        comment.addProperty("content", content);
        comments(momentId).add(0, comment);
        return success("评论成功");
    }
}
