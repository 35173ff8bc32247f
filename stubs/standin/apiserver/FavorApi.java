/*
 * Stand-in for the app's API server (see ApiServer): the member's favourites (items, brands and followed shops),
 * footprints (the items viewed, which the app records and uploads) and the guess-you-like lists worked out from
 * them. Each user's lists are kept here, keyed by the signed-in user's uid; the newest entry comes first.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FavorApi extends Area {

    /** Footprints per page when the app asks for none in particular. */
    static final int FOOTPRINT_PAGE_SIZE = 20;
    /** Recommendations per page. */
    static final int RECOM_PAGE_SIZE = 10;

    /** One user's lists: iid (or brand id, shop uid) to the time it was added, in seconds. */
    static final class Lists {
        final Map<Integer, Long> items = new LinkedHashMap<>();
        final Map<Integer, Long> brands = new LinkedHashMap<>();
        final Map<Integer, Long> shops = new LinkedHashMap<>();
        final Map<Integer, Long> footprints = new LinkedHashMap<>();
    }

    private final Map<Integer, Lists> lists = new ConcurrentHashMap<>();

    Lists of(DataSet.User user) {
        return lists.computeIfAbsent(user.uid, uid -> new Lists());
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.user.favor.item.add", call -> addItems(call.signedIn(), ItemApi.ids(call.param("iid"), call.param("iids"))));
        server.method("minebex.user.favor.item.delete", call -> deleteItems(call.signedIn(), ItemApi.ids(call.param("pids"), call.param("iids"))));
        // type 2: the good finds the user wants, in the good-finds form
        server.method("minebex.user.favor.item.get", call -> call.intParam("type", 0) == 2 ? TuanApi.wantedGoodThings(this, call.signedIn())
                : favorItems(of(call.signedIn()), call.intParam("cat", 0)));
        server.method("minebex.user.favor.shop.get", call -> favorShops(of(call.signedIn()), call.intParam("page", 1)));
        server.method("minebex.user.favor.event.add", call -> addBrands(of(call.signedIn()), call));
        server.method("minebex.user.favor.event.delete", call -> deleteBrands(of(call.signedIn()), call));
        server.method("minebex.user.browse.history.add", call -> addFootprints(of(call.signedIn()), call.required("content")));
        server.method("minebex.user.browse.history.get", call -> footprints(of(call.signedIn()), call.intParam("page", 1),
                call.intParam("page_size", 0), call.intParam("cat", 0)));
        server.method("minebex.user.browse.history.del", call -> deleteFootprints(of(call.signedIn()),
                ItemApi.ids(call.param("iids"), null)));
        server.method("minebex.user.guess.favor.get", call -> guessFavor(call.signedIn()));
        server.method("minebex.recom.list.get", call -> call.param("iid") != null && call.param("event_id") != null ? MartshowApi.similarItems(call.param("iid"),
                call.param("scene_id")) : recomList(call.user(), call.param("scene_id"), call.param("iids"),
                Math.max(call.intParam("page_num", 1), 1)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Puts the key first in a newest-first map. */
    private static void putFirst(Map<Integer, Long> map, int key, long time) {
        synchronized (map) {
            Map<Integer, Long> copy = new LinkedHashMap<>(map);
            copy.remove(key);
            map.clear();
            map.put(key, time);
            map.putAll(copy);
        }
    }

    /** {"success":true,"message":...,"data":...} as the app's CollectionResult reads it. */
    private static JsonObject result(String message) {
        JsonObject reply = success(message);
        reply.addProperty("data", "");
        return reply;
    }

    // ---- items ----

    JsonObject addItems(DataSet.User user, List<Integer> iids) {
        Lists lists = of(user);
        for (int iid : iids) {
            ItemApi.item(Integer.toString(iid));
            putFirst(lists.items, iid, now());
        }
        return result("收藏成功");
    }

    /** Takes product ids, which are the items' ids. */
    JsonObject deleteItems(DataSet.User user, List<Integer> pids) {
        Lists lists = of(user);
        synchronized (lists.items) {
            for (int pid : pids) {
                lists.items.remove(pid);
            }
        }
        return result("取消收藏成功");
    }

    static int categoryId(String category) {
        return DataSet.CATEGORIES.indexOf(category) + 1;
    }

    /** The categories of some items, as {cid, name}, with "全部" (0) first. */
    private static JsonArray categories(List<DataSet.Item> items) {
        JsonArray categories = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("cid", 0);
        all.addProperty("name", "全部");
        categories.add(all);
        List<String> seen = new ArrayList<>();
        for (DataSet.Item item : items) {
            if (!seen.contains(item.category)) {
                seen.add(item.category);
                JsonObject category = new JsonObject();
                category.addProperty("cid", categoryId(item.category));
                category.addProperty("name", ItemApi.categoryName(item.category));
                categories.add(category);
            }
        }
        return categories;
    }

    private static List<DataSet.Item> items(Map<Integer, Long> map) {
        List<DataSet.Item> items = new ArrayList<>();
        synchronized (map) {
            for (int iid : map.keySet()) {
                DataSet.Item item = DataSet.item(iid);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** A favourite or footprint entry as the lists' item models read it. */
    private static JsonObject entry(DataSet.Item item, long time) {
        JsonObject entry = new JsonObject();
        entry.addProperty("iid", item.iid);
        entry.addProperty("product_id", item.iid);
        entry.addProperty("title", item.title);
        entry.addProperty("img", item.img());
        entry.addProperty("price", item.price);
        entry.addProperty("stock", item.stock);
        entry.addProperty("type", "item");
        entry.addProperty("jump_target", item.target());
        entry.addProperty("gmt_begin", time);
        entry.addProperty("gmt_end", now() + 7 * 86400L);
        entry.addProperty("saler_info", ItemApi.soldNum(item) + "件已售");
        if (item.stock == 0) {
            JsonObject label = new JsonObject();
            label.addProperty("desc", "已抢光");
            label.addProperty("color", "#999999");
            entry.add("status_label", label);
        }
        return entry;
    }

    private JsonObject favorItems(Lists lists, int cat) {
        List<DataSet.Item> all = items(lists.items);
        JsonArray onSale = new JsonArray();
        JsonArray soldOut = new JsonArray();
        for (DataSet.Item item : all) {
            if (cat == 0 || categoryId(item.category) == cat) {
                (item.stock > 0 ? onSale : soldOut).add(entry(item, lists.items.getOrDefault(item.iid, now())));
            }
        }
        JsonArray groups = new JsonArray();
        groups.add(group("在售商品", onSale));
        groups.add(group("已抢光", soldOut));
        JsonObject reply = success("");
        reply.add("favor_items", groups);
        reply.add("categorys", categories(all));
        return reply;
    }

    private static JsonObject group(String title, JsonArray items) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("items", items);
        return group;
    }

    // ---- brands and shops ----

    /** The brand of a brand id: a brand's own, or the brand_id a brand sale (mart show) carries; null if neither. */
    private static DataSet.Brand brand(int id) {
        DataSet.Brand brand = DataSet.brand(id);
        for (DataSet.MartShow show : DataSet.MARTSHOWS) {
            if (brand == null && show.brandId == id) {
                brand = DataSet.brandOf(show.items.get(0));
            }
        }
        return brand;
    }

    private JsonObject addBrands(Lists lists, Call call) {
        for (int id : ItemApi.ids(call.param("bid"), call.param("bids"))) {
            DataSet.Brand brand = brand(id);
            if (brand == null) {
                throw badParam();
            }
            putFirst(lists.brands, brand.id, now());
        }
        return result("收藏成功");
    }

    private JsonObject deleteBrands(Lists lists, Call call) {
        synchronized (lists.brands) {
            for (int id : ItemApi.ids(call.param("bid"), call.param("bids"))) {
                DataSet.Brand brand = brand(id);
                if (brand != null) {
                    lists.brands.remove(brand.id);
                }
            }
        }
        return result("取消收藏成功");
    }

    /** Follows a shop or stops following it. */
    void followShop(DataSet.User user, int uid, boolean follow) {
        Lists lists = of(user);
        if (follow) {
            putFirst(lists.shops, uid, now());
        } else {
            synchronized (lists.shops) {
                lists.shops.remove(uid);
            }
        }
    }

    boolean follows(DataSet.User user, int uid) {
        return user != null && of(user).shops.containsKey(uid);
    }

    boolean favours(DataSet.User user, DataSet.Brand brand) {
        return user != null && of(user).brands.containsKey(brand.id);
    }

    /** The shops followed, and the shops of the brands favourited, each with its favourited brands. */
    private JsonObject favorShops(Lists lists, int page) {
        List<Integer> uids = new ArrayList<>();
        synchronized (lists.shops) {
            uids.addAll(lists.shops.keySet());
        }
        synchronized (lists.brands) {
            for (int id : lists.brands.keySet()) {
                DataSet.Brand brand = DataSet.brand(id);
                if (brand != null && !uids.contains(brand.sellerUid)) {
                    uids.add(brand.sellerUid);
                }
            }
        }
        JsonArray shops = new JsonArray();
        for (int uid : page(uids, page, 10)) {
            DataSet.Shop shop = DataSet.shop(uid);
            if (shop == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("uid", shop.uid);
            entry.addProperty("img", shop.avatar());
            entry.addProperty("title", shop.name);
            entry.addProperty("lastest_product_num", DataSet.itemsOfShop(shop.uid).size());
            entry.addProperty("has_coupon", false);
            entry.addProperty("jump_target", "minebex://bb/store/home?seller_uid=" + shop.uid);
            JsonArray brands = new JsonArray();
            for (DataSet.Brand brand : DataSet.BRANDS) {
                if (brand.sellerUid == shop.uid && lists.brands.containsKey(brand.id)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("event_id", brand.id);
                    b.addProperty("brand_id", brand.id);
                    b.addProperty("title", brand.name);
                    b.addProperty("logo", brand.logo());
                    b.addProperty("jump_target", "minebex://bb/shop/brand_home?brand_id=" + brand.id);
                    brands.add(b);
                }
            }
            entry.add("mart_show_brands", brands);
            shops.add(entry);
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("count", uids.size());
        reply.addProperty("has_more", page * 10 < uids.size());
        reply.add("favor_shops", shops);
        return reply;
    }

    // ---- footprints ----

    /** Content: "iid:seconds" entries joined by commas. */
    private JsonObject addFootprints(Lists lists, String content) {
        for (String record : content.split(",")) {
            String[] parts = record.trim().split(":");
            if (parts.length != 2) {
                throw badParam();
            }
            int iid = ItemApi.number(parts[0]);
            long time;
            try {
                time = Long.parseLong(parts[1].trim());
            } catch (NumberFormatException e) {
                throw badParam();
            }
            if (DataSet.item(iid) == null) {
                continue;
            }
            Long before = lists.footprints.get(iid);
            if (before == null || before < time) {
                putFirst(lists.footprints, iid, time);
            }
        }
        // newest view first
        synchronized (lists.footprints) {
            List<Map.Entry<Integer, Long>> entries = new ArrayList<>(lists.footprints.entrySet());
            entries.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
            lists.footprints.clear();
            for (Map.Entry<Integer, Long> entry : entries) {
                lists.footprints.put(entry.getKey(), entry.getValue());
            }
        }
        return result("");
    }

    private JsonObject deleteFootprints(Lists lists, List<Integer> iids) {
        synchronized (lists.footprints) {
            for (int iid : iids) {
                lists.footprints.remove(iid);
            }
        }
        return result("删除成功");
    }

    /** A page of the footprints, grouped by the day of the view ("今天" for today). */
    private JsonObject footprints(Lists lists, int page, int pageSize, int cat) {
        if (pageSize <= 0) {
            pageSize = FOOTPRINT_PAGE_SIZE;
        }
        List<DataSet.Item> all = items(lists.footprints);
        List<DataSet.Item> chosen = new ArrayList<>();
        for (DataSet.Item item : all) {
            if (cat == 0 || categoryId(item.category) == cat) {
                chosen.add(item);
            }
        }
        List<DataSet.Item> shown = page(chosen, page, pageSize);
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        String today = day.format(new Date());
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (DataSet.Item item : shown) {
            long time = lists.footprints.getOrDefault(item.iid, now());
            String title = day.format(new Date(time * 1000L));
            if (title.equals(today)) {
                title = "今天";
            }
            if (group == null || !title.equals(group.get("title").getAsString())) {
                group = group(title, new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("items").add(entry(item, time));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", (page - 1) * pageSize + shown.size() < chosen.size());
        reply.add("browse_historys", groups);
        reply.add("categorys", categories(all));
        return reply;
    }

    // ---- guess you like ----

    /**
     * Items a user may like: those of the categories the user favourited or viewed (most recent first) that are
     * neither favourited nor viewed, then the rest of the catalog; an unknown user gets the catalog.
     */
    List<DataSet.Item> guess(DataSet.User user, List<Integer> besides) {
        List<String> categories = new ArrayList<>();
        List<Integer> known = new ArrayList<>(besides);
        if (user != null) {
            Lists lists = of(user);
            for (DataSet.Item item : items(lists.items)) {
                known.add(item.iid);
                if (!categories.contains(item.category)) {
                    categories.add(item.category);
                }
            }
            for (DataSet.Item item : items(lists.footprints)) {
                known.add(item.iid);
                if (!categories.contains(item.category)) {
                    categories.add(item.category);
                }
            }
        }
        for (int iid : besides) {
            DataSet.Item item = DataSet.item(iid);
            if (item != null && !categories.contains(item.category)) {
                categories.add(item.category);
            }
        }
        List<DataSet.Item> guess = new ArrayList<>();
        for (String category : categories) {
            for (DataSet.Item item : DataSet.itemsOf(category)) {
                if (!known.contains(item.iid)) {
                    guess.add(item);
                }
            }
        }
        for (DataSet.Item item : DataSet.ITEMS) {
            if (!known.contains(item.iid) && !guess.contains(item)) {
                guess.add(item);
            }
        }
        return guess;
    }

    private static JsonObject recomItem(DataSet.Item item) {
        JsonObject cell = ItemApi.cell(item);
        cell.addProperty("price_ori", item.originPrice);
        return cell;
    }

    private JsonObject guessFavor(DataSet.User user) {
        JsonArray items = new JsonArray();
        for (DataSet.Item item : page(guess(user, Collections.emptyList()), 1, RECOM_PAGE_SIZE)) {
            items.add(recomItem(item));
        }
        JsonObject reply = success("");
        reply.add("recom_items", items);
        reply.add("recom_martshows", new JsonArray());
        return reply;
    }

    /** The recommendations of a scene: beside the items it names (cart, order, favourites), or for the user. */
    private JsonObject recomList(DataSet.User user, String scene, String iids, int page) {
        if (scene == null || scene.isEmpty()) {
            throw badParam();
        }
        List<Integer> besides = iids == null || iids.isEmpty() ? Collections.emptyList() : ItemApi.ids(iids, null);
        List<DataSet.Item> all = guess(user, besides);
        List<DataSet.Item> shown = page(all, page, RECOM_PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (DataSet.Item item : shown) {
            items.add(recomItem(item));
        }
        JsonObject reply = success("");
        reply.addProperty("recom_title", "猜你喜欢");
        reply.addProperty("recom_id", scene + "-" + page);
        reply.add("recom_items", items);
        reply.addProperty("page_num", page);
        reply.addProperty("has_more", (page - 1) * RECOM_PAGE_SIZE + shown.size() < all.size());
        reply.addProperty("page_track_data", "");
        return reply;
    }
}
