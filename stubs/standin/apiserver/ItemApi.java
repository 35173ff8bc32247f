/*
 * Stand-in for the app's API server (see ApiServer): the product page: an item's detail (static JSON path and
 * gateway), its SKUs and their stock, its ratings (its buyers' from their rated orders, then the data set's; good or
 * middling-to-bad by tag; each with the users who found it useful), the recommendations beside it, and its shop's coupons (each
 * user may take each coupon once; the takes are kept here by uid). Each item's SKUs are worked out from its category (colour and size for clothes, size for shoes, one plain SKU
 * otherwise); the item's stock is shared among them, and the last SKU of an item with several is sold out.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ItemApi extends Area {

    /** Each shop's coupons: threshold and value in cents, and how many can be taken in all. */
    static final int[][] COUPONS = {{9900, 1000, 100}, {19900, 3000, 1}};

    /** The coupons each user took (activity ids), and how many of each were taken. */
    private final Map<Integer, Set<String>> taken = new ConcurrentHashMap<>();
    private final Map<String, Integer> takenCount = new ConcurrentHashMap<>();

    /** Recommendation rows per page (two items a row). */
    static final int RECOMMEND_PAGE_ROWS = 3;

    /** The orders, whose rated lines are the buyers' ratings of their items. */
    private TradeStore store;

    @Override
    void register(ApiServer server) {
        store = TradeStore.of(server);
        server.path("/item/detail/v2/", (path, call) -> {
            // <iid>-<event id>-0-<version>-1.html
            String[] parts = MartshowApi.fileName(path).split("-");
            return FamilyApi.isTrip(parts[0]) ? FamilyApi.travelDetail(number(parts[0])) : detail(item(parts[0]));
        });
        server.method("minebex.item.detail.v2.get", call -> FamilyApi.isTrip(call.required("iid"))
                ? FamilyApi.travelDetail(number(call.required("iid"))) : detail(item(call.required("iid"))));
        server.method("minebex.item.stock.v2.get", call -> FamilyApi.isTrip(call.required("iid"))
                ? tripStock(server.area(FamilyApi.class), number(call.required("iid"))) : stock(item(call.required("iid"))));
        server.path("/item/rate/", (path, call) -> {
            // <product id>-<iid>-<page>-<page size>-1[-<tag id>][-<time>].html
            String[] parts = MartshowApi.fileName(path).split("-");
            if (parts.length < 5) {
                throw badParam();
            }
            // the image viewer's requests end in a time (100000000) after the optional tag
            int tag = parts.length > 6 || parts.length == 6 && number(parts[5]) < 100000000 ? number(parts[5]) : -1;
            return rates(item(parts[1]), number(parts[2]), number(parts[3]), tag);
        });
        server.method("minebex.item.rate.get", call -> rates(item(call.required("iid")),
                call.intParam("page", 1), call.intParam("page_size", 10), call.intParam("tag_id", -1)));
        server.method("minebex.module.product.rate.agree", this::agree);
        server.method("minebex.martshow.item.detail.recom.list.get", call -> recommendPage(
                item(call.required("iid")), call.intParam("page", 1)));
        server.method("minebex.item.promotion.info.get", call -> promotionInfo(call.user(), item(call.required("iid"))));
        for (String method : new String[] {"minebex.martshow.promotion.list.get", "minebex.module.martmall.coupon.list"}) {
            server.method(method, call -> couponList(call.user(), call.param("seller_uid"), call.param("iid")));
        }
        server.method("minebex.ctc.talent.coupon.activity.get", call -> takeCoupon(call.signedIn(), call.required("activity_id")));
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw badParam();
        }
    }

    /** The item an id names; an unknown one refuses the call. */
    static DataSet.Item item(String iid) {
        DataSet.Item item = DataSet.item(number(iid));
        if (item == null) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "商品不存在");
        }
        return item;
    }

    /** The ids of a comma-separated list (either parameter); none refuses the call. */
    static List<Integer> ids(String one, String more) {
        List<Integer> ids = new ArrayList<>();
        for (String list : new String[] {one, more}) {
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(number(id));
                }
            }
        }
        if (ids.isEmpty()) {
            throw badParam();
        }
        return ids;
    }

    // ---- SKUs ----

    /** One SKU of an item: the value ids it combines, its titles and its stock. */
    static final class Sku {
        final int skuId;
        final long[] valueIds;
        final String[] titles;
        final int stock;

        Sku(int skuId, long[] valueIds, String[] titles, int stock) {
            this.skuId = skuId;
            this.valueIds = valueIds;
            this.titles = titles;
            this.stock = stock;
        }

        String key() {
            StringBuilder key = new StringBuilder();
            for (long id : valueIds) {
                key.append('v').append(id);
            }
            return key.toString();
        }

        String title() {
            return String.join(" ", titles);
        }
    }

    /** The kinds of an item's SKUs: kind title, then its value titles. */
    static String[][] kinds(DataSet.Item item) {
        switch (item.category) {
            case "dress":
            case "woman_dress":
                return new String[][] {{"颜色", "白色", "粉色"}, {"尺码", "S", "M", "L"}};
            case "shoes":
                return new String[][] {{"尺码", "13", "14", "15"}};
            case DataSet.C2C:
                return new String[][] {{"规格", "默认"}}; // a seeded C2C product's one SKU, as its seller posted it
            default:
                return new String[][] {{"规格", "标准装"}};
        }
    }

    /** Value id of value v (from 1) of kind k (from 1) of an item. */
    static long valueId(DataSet.Item item, int k, int v) {
        return item.iid * 100L + k * 10 + v;
    }

    /**
     * The SKUs of an item, every combination of its kinds' values in order; its stock is shared among them and
     * the last of several is sold out.
     */
    static List<Sku> skus(DataSet.Item item) {
        String[][] kinds = kinds(item);
        List<long[]> ids = new ArrayList<>();
        List<String[]> titles = new ArrayList<>();
        ids.add(new long[0]);
        titles.add(new String[0]);
        for (int k = 0; k < kinds.length; k++) {
            List<long[]> nextIds = new ArrayList<>();
            List<String[]> nextTitles = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                for (int v = 1; v < kinds[k].length; v++) {
                    long[] id = java.util.Arrays.copyOf(ids.get(i), k + 1);
                    id[k] = valueId(item, k + 1, v);
                    String[] title = java.util.Arrays.copyOf(titles.get(i), k + 1);
                    title[k] = kinds[k][v];
                    nextIds.add(id);
                    nextTitles.add(title);
                }
            }
            ids = nextIds;
            titles = nextTitles;
        }
        int selling = ids.size() > 1 ? ids.size() - 1 : 1;
        List<Sku> skus = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            int stock = i < selling ? item.stock / selling + (i < item.stock % selling ? 1 : 0) : 0;
            skus.add(new Sku(item.iid * 100 + i + 1, ids.get(i), titles.get(i), stock));
        }
        return skus;
    }

    /** The SKU of an item with that id, or null. */
    static Sku sku(DataSet.Item item, int skuId) {
        for (Sku sku : skus(item)) {
            if (sku.skuId == skuId) {
                return sku;
            }
        }
        return null;
    }

    /** The stock of an item's SKU with that id; an id that names none of its SKUs has the item's. */
    static int stock(DataSet.Item item, int skuId) {
        Sku sku = sku(item, skuId);
        return sku == null ? item.stock : sku.stock;
    }

    /** The SKU area: kinds and value titles (sku_kv_map), value ids by kind (sku_id_map), stock by key. */
    private JsonObject skuArea(DataSet.Item item) {
        String[][] kinds = kinds(item);
        JsonObject kv = new JsonObject();
        JsonObject idMap = new JsonObject();
        for (int k = 0; k < kinds.length; k++) {
            kv.addProperty("k" + (k + 1), kinds[k][0]);
            JsonArray values = new JsonArray();
            for (int v = 1; v < kinds[k].length; v++) {
                kv.addProperty("v" + valueId(item, k + 1, v), kinds[k][v]);
                values.add(valueId(item, k + 1, v));
            }
            idMap.add(Integer.toString(k + 1), values);
        }
        JsonObject stockMap = new JsonObject();
        for (Sku sku : skus(item)) {
            JsonObject stock = new JsonObject();
            stock.addProperty("sku_id", sku.skuId);
            stock.addProperty("stock", sku.stock);
            stock.addProperty("price", item.price);
            stock.addProperty("origin_price", item.originPrice);
            stockMap.add(sku.key(), stock);
        }
        JsonObject area = new JsonObject();
        area.add("sku_kv_map", kv);
        area.add("sku_id_map", idMap);
        area.add("sku_stock_map", stockMap);
        return area;
    }

    // ---- the product page ----

    private JsonObject detail(DataSet.Item item) {
        DataSet.Brand brand = DataSet.brandOf(item);
        DataSet.Shop shop = brand == null ? null : DataSet.shop(brand.sellerUid);
        long now = System.currentTimeMillis() / 1000L;
        JsonObject reply = success("");
        reply.addProperty("iid", item.iid);
        reply.addProperty("product_id", item.iid);
        reply.addProperty("event_id", 0);
        reply.addProperty("event_type", "normal");
        reply.addProperty("gmt_begin", now - 86400L);
        reply.addProperty("gmt_end", now + 7 * 86400L);
        reply.addProperty("status", 1);
        reply.addProperty("price", item.price);
        reply.addProperty("origin_price", item.originPrice);
        reply.addProperty("discount", item.price * 100 / item.originPrice);
        reply.addProperty("sale_total_num", soldNum(item));
        reply.addProperty("rate_count", RATINGS.length);
        reply.addProperty("limit_num", 0);
        if (brand != null) {
            reply.addProperty("seller_uid", Integer.toString(brand.sellerUid));
            reply.addProperty("brand_id", Integer.toString(brand.id));
        }

        JsonObject title = new JsonObject();
        title.addProperty("title", item.title);
        title.addProperty("desc", item.brand + " · " + categoryName(item.category));
        reply.add("title_area", title);

        JsonObject carousel = new JsonObject();
        JsonObject imgs = new JsonObject();
        JsonArray detailImgs = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            String img = "http://img.cdn.example/item/" + item.iid + (i == 1 ? "" : "_" + i) + ".jpg";
            imgs.addProperty(Integer.toString(i), img);
            JsonObject header = new JsonObject();
            header.addProperty("img", img);
            detailImgs.add(header);
        }
        carousel.add("imgs", imgs);
        carousel.add("detail_imgs", detailImgs);
        reply.add("carousel_area", carousel);

        JsonObject price = new JsonObject();
        price.addProperty("type", "normal");
        JsonObject normal = new JsonObject();
        normal.addProperty("sold_num", soldNum(item));
        normal.addProperty("sold_num_postfix", "件已售");
        price.add("normal", normal);
        reply.add("price_area", price);
        reply.add("scene_tag_config", new JsonObject());

        reply.add("sku_area", skuArea(item));

        if (shop != null) {
            JsonObject shopArea = new JsonObject();
            shopArea.addProperty("wpshop_name", shop.name);
            shopArea.addProperty("wpshop_avatar", shop.avatar());
            shopArea.addProperty("jump_target", "minebex://bb/store/home?seller_uid=" + shop.uid);
            shopArea.addProperty("jump_text", "进店逛逛");
            shopArea.addProperty("jump_wpshop_target", "minebex://bb/store/home?seller_uid=" + shop.uid);
            JsonArray counts = new JsonArray();
            JsonObject count = new JsonObject();
            count.addProperty("title", "全部商品");
            count.addProperty("desc", Integer.toString(DataSet.itemsOfShop(shop.uid).size()));
            counts.add(count);
            shopArea.add("wpshop_counts", counts);
            reply.add("shop_area", shopArea);
        }
        if (brand != null) {
            JsonObject brandArea = new JsonObject();
            brandArea.addProperty("logo", brand.logo());
            brandArea.addProperty("name", brand.name);
            brandArea.addProperty("sales_info", brand.story);
            brandArea.addProperty("jump_target", "minebex://bb/shop/brand_home?brand_id=" + brand.id);
            brandArea.addProperty("jump_target_text", "进入品牌");
            reply.add("brand_area", brandArea);
        }

        JsonArray details = new JsonArray();
        // each row: its type, and its model under the type's name
        JsonObject detailTitle = new JsonObject();
        detailTitle.addProperty("title", "商品详情");
        details.add(detailRow("title", detailTitle));
        JsonObject props = new JsonObject();
        JsonArray propList = new JsonArray();
        propList.add(keyValue("品牌", item.brand));
        propList.add(keyValue("品类", categoryName(item.category)));
        props.add("props", propList);
        details.add(detailRow("props", props));
        JsonObject image = new JsonObject();
        image.addProperty("image", item.img());
        image.addProperty("width", 750);
        image.addProperty("height", 750);
        details.add(detailRow("image", image));
        reply.add("detail_area", details);

        reply.add("footer_bar_area", footerBar());
        reply.add("section_config", sections());
        return reply;
    }

    private static JsonObject detailRow(String type, JsonObject model) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.add(type, model);
        return row;
    }

    /** The page's areas, grouped: the shop coupons follow the title. */
    private static JsonArray sections() {
        String[][] groups = {
                {"carousel_area", "price_area", "title_area", "buy_what_area", "oversea_ship_tax_area"},
                {"promotion_coupon_area", "promotion_area", "platform_promises_area"},
                {"sku_area"}, {"product_property_area"}, {"rate_area", "ask_area"}, {"shop_area"}, {"brand_area"},
                {"recommend-best-selling"}, {"other_buy_area"}};
        JsonArray sections = new JsonArray();
        for (String[] group : groups) {
            JsonArray section = new JsonArray();
            for (String area : group) {
                section.add(area);
            }
            sections.add(section);
        }
        return sections;
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject kv = new JsonObject();
        kv.addProperty("prop_name", key);
        kv.addProperty("prop_value", value);
        return kv;
    }

    /** The bottom bar's buttons for each state of the item: on sale, sold out, over, not yet begun. */
    private static JsonObject footerBar() {
        JsonObject statuses = new JsonObject();
        statuses.addProperty("onsale_status", "onsale");
        statuses.addProperty("stock_empty_status", "stock_empty");
        statuses.addProperty("over_status", "over");
        statuses.addProperty("pre_status", "pre");
        JsonObject scenes = new JsonObject();
        scenes.add("onsale", buttons("store", "cart", "add_cart", "buy_immediately"));
        scenes.add("stock_empty", buttons("store", "cart", "stock_empty"));
        scenes.add("over", buttons("store", "cart", "overtime"));
        scenes.add("pre", buttons("store", "cart", "preheat_add_cart"));
        JsonObject app = new JsonObject();
        app.add("status_list", statuses);
        app.add("button_conf", new JsonObject());
        app.add("scene_list", scenes);
        JsonObject area = new JsonObject();
        area.add("app", app);
        return area;
    }

    private static JsonArray buttons(String... types) {
        JsonArray buttons = new JsonArray();
        for (String type : types) {
            JsonObject button = new JsonObject();
            button.addProperty("type", type);
            buttons.add(button);
        }
        return buttons;
    }

    /** A trip's stock: what its packages have left over their days. */
    private JsonObject tripStock(FamilyApi family, int iid) {
        JsonObject reply = success("");
        reply.addProperty("iid", iid);
        reply.addProperty("status", 1);
        reply.add("stock", family.productStock(FamilyApi.trip(iid)).get("stock"));
        return reply;
    }

    private JsonObject stock(DataSet.Item item) {
        JsonObject reply = success("");
        reply.addProperty("iid", item.iid);
        reply.addProperty("status", 1);
        reply.addProperty("stock", item.stock);
        reply.add("sku_area", skuArea(item));
        reply.add("footer_bar_area", footerBar());
        return reply;
    }

    static int soldNum(DataSet.Item item) {
        return (item.originPrice - item.price) / 100 + item.iid % 100 * 7;
    }

    static String categoryName(String category) {
        switch (category) {
            case "dress":
                return "童装";
            case "shoes":
                return "童鞋";
            case "babythings":
                return "母婴用品";
            case "toy":
                return "玩具";
            case "woman_dress":
                return "女装";
            case "food":
                return "辅食";
            default:
                return DataSet.CATEGORY_NAMES.getOrDefault(category, category);
        }
    }

    // ---- coupons ----

    /** The shop that sells an item, or null. */
    static DataSet.Shop shopOf(DataSet.Item item) {
        DataSet.Brand brand = DataSet.brandOf(item);
        return brand == null ? null : DataSet.shop(brand.sellerUid);
    }

    static String couponId(DataSet.Shop shop, int index) {
        return shop.uid + "-" + (index + 1);
    }

    static String couponTip(int index) {
        return "满" + COUPONS[index][0] / 100 + "减" + COUPONS[index][1] / 100;
    }

    /** "apply" (can be taken), "applied" (this user has it) or "applied_out" (none left). */
    private String couponStatus(DataSet.User user, String id, int index) {
        if (user != null && taken.getOrDefault(user.uid, java.util.Collections.emptySet()).contains(id)) {
            return "applied";
        }
        return takenCount.getOrDefault(id, 0) >= COUPONS[index][2] ? "applied_out" : "apply";
    }

    private JsonObject promotionInfo(DataSet.User user, DataSet.Item item) {
        JsonObject reply = success("");
        JsonArray coupons = new JsonArray();
        DataSet.Shop shop = shopOf(item);
        if (shop != null) {
            JsonObject promotion = new JsonObject();
            promotion.addProperty("promotion_type", "wpshop_coupon");
            JsonObject icon = new JsonObject();
            icon.addProperty("body", "领券");
            icon.addProperty("color", "#FF4965");
            promotion.add("promotion_icon", icon);
            JsonArray tips = new JsonArray();
            for (int i = 0; i < COUPONS.length; i++) {
                JsonObject tip = new JsonObject();
                tip.addProperty("tip", couponTip(i));
                tips.add(tip);
            }
            promotion.add("wpshop_coupon", tips);
            coupons.add(promotion);
        }
        reply.add("promotions_coupons", coupons);
        reply.add("promotions", new JsonArray());
        reply.addProperty("has_free_coupon", false);
        return reply;
    }

    /** The coupons of a shop (named, or the shop of the item named) and their state for the user. */
    private JsonObject couponList(DataSet.User user, String sellerUid, String iid) {
        DataSet.Shop shop = sellerUid != null && !sellerUid.isEmpty() ? DataSet.shop(number(sellerUid))
                : iid != null && !iid.isEmpty() ? shopOf(item(iid)) : null;
        if (shop == null) {
            throw badParam();
        }
        JsonArray groups = new JsonArray();
        for (int i = 0; i < COUPONS.length; i++) {
            String id = couponId(shop, i);
            JsonObject coupon = new JsonObject();
            coupon.addProperty("activity_id", id);
            coupon.addProperty("coupon_ids", id);
            coupon.addProperty("coupon_type", 1);
            coupon.addProperty("denominations", COUPONS[i][1]);
            coupon.addProperty("desc", shop.name + "店铺券");
            coupon.addProperty("tip", couponTip(i));
            coupon.addProperty("long_tip", shop.name + " " + couponTip(i));
            coupon.addProperty("date_desc", "领取后7天内有效");
            coupon.addProperty("scope_of_use", shop.name + "全店商品可用");
            coupon.addProperty("status", couponStatus(user, id, i));
            JsonObject group = new JsonObject();
            group.addProperty("type", "store");
            group.add("store", coupon);
            groups.add(group);
        }
        JsonObject reply = success("");
        reply.add("coupon_groups", groups);
        reply.add("promotion_info", new JsonArray());
        return reply;
    }

    /** Takes a coupon: 0 taken, 4 none left, 6 already taken (the app's CouponTake codes). */
    private JsonObject takeCoupon(DataSet.User user, String id) {
        String[] parts = id.split("-");
        if (parts.length != 2 || DataSet.shop(number(parts[0])) == null || number(parts[1]) < 1
                || number(parts[1]) > COUPONS.length) {
            throw badParam();
        }
        int index = number(parts[1]) - 1;
        JsonObject reply;
        synchronized (takenCount) {
            Set<String> mine = taken.computeIfAbsent(user.uid, uid -> new LinkedHashSet<>());
            if (mine.contains(id)) {
                reply = new JsonObject();
                reply.addProperty("success", false);
                reply.addProperty("errorCode", 6);
                reply.addProperty("message", "您已经领取过该优惠券");
            } else if (takenCount.getOrDefault(id, 0) >= COUPONS[index][2]) {
                reply = new JsonObject();
                reply.addProperty("success", false);
                reply.addProperty("errorCode", 4);
                reply.addProperty("message", "优惠券已领完");
            } else {
                mine.add(id);
                takenCount.merge(id, 1, Integer::sum);
                reply = success("领取成功");
                reply.addProperty("errorCode", 0);
            }
        }
        return reply;
    }

    /** The coupons a user took. */
    Set<String> couponsOf(DataSet.User user) {
        return taken.getOrDefault(user.uid, java.util.Collections.emptySet());
    }

    // ---- ratings ----

    /** The ratings each item gets: nick, stars, comment (the item's title and chosen SKU are added). */
    private static final String[][] RATINGS = {
            {"小雨妈妈", "5", "质量很好，和描述一致，宝宝很喜欢。"},
            {"乐乐爸爸", "4", "发货很快，包装完好。"},
            {"糖糖妈", "5", "第二次买了，值得推荐。"},
            {"果果", "3", "一般，价格还可以。"},
    };

    /** The users who found each rating useful, by its rid. */
    private final Map<Integer, Set<Integer>> agreed = new ConcurrentHashMap<>();

    /** Whether a rating of that rid is shown: a rated order line's, or one of the data set's of an item. */
    private boolean rated(int rid) {
        synchronized (store) {
            for (TradeStore.Order order : store.orders) {
                for (TradeStore.OrderLine line : order.lines) {
                    if (line.oid == rid && line.rate > 0) {
                        return true;
                    }
                }
            }
        }
        int i = rid % 10 - 1;
        return i >= 0 && i < RATINGS.length && DataSet.item(rid / 10) != null;
    }

    /**
     * A user finds a rating useful (type 1, the only one the page sends): counted once per user; a second time is
     * answered with the count and is_first_agree 0.
     */
    private JsonObject agree(Call call) {
        DataSet.User user = call.signedIn();
        int rid = call.intParam("rid", 0);
        if (call.intParam("type", 0) != 1 || !rated(rid)) {
            throw badParam();
        }
        Set<Integer> users = agreed.computeIfAbsent(rid, r -> ConcurrentHashMap.newKeySet());
        boolean first = users.add(user.uid);
        JsonObject data = new JsonObject();
        data.addProperty("is_first_agree", first ? 1 : 0);
        data.addProperty("agree_num", users.size());
        JsonObject reply = success(first ? "" : "您已经鼓励过啦~");
        reply.add("data", data);
        return reply;
    }

    /** A rating's useful count, as its row shows it. */
    private JsonObject agreeOf(int rid) {
        JsonObject agree = new JsonObject();
        agree.addProperty("agree_num", agreed.getOrDefault(rid, java.util.Collections.emptySet()).size());
        return agree;
    }

    /** The rating tags: good (4 or 5 stars) and middling or bad (3 or fewer); tag -1 is all. */
    private static final String[] RATE_TAGS = {"好评", "中差评"};

    private static boolean tagged(int tagId, int stars) {
        return tagId == -1 || tagId == 1 && stars >= 4 || tagId == 2 && stars <= 3;
    }

    /**
     * An item's ratings: those its buyers gave in their received orders (latest first), then the data set's; a
     * tag keeps the ratings of its stars.
     */
    private JsonObject rates(DataSet.Item item, int page, int pageSize, int tagId) {
        if (tagId != -1 && (tagId < 1 || tagId > RATE_TAGS.length)) {
            throw badParam();
        }
        List<JsonObject> all = new ArrayList<>();
        List<Sku> skus = skus(item);
        long now = System.currentTimeMillis() / 1000L;
        synchronized (store) {
            for (int o = store.orders.size() - 1; o >= 0; o--) {
                TradeStore.Order order = store.orders.get(o);
                for (TradeStore.OrderLine line : order.lines) {
                    if (line.iid != item.iid || line.rate == 0) {
                        continue;
                    }
                    JsonObject rate = new JsonObject();
                    rate.addProperty("rid", line.oid);
                    rate.addProperty("display_name", DataSet.user(order.uid).nick);
                    rate.addProperty("rate_star", line.rate);
                    rate.addProperty("comment", line.rateText);
                    Sku sku = sku(item, line.skuId);
                    rate.addProperty("rate_desc", sku == null ? "" : sku.title());
                    rate.addProperty("gmt_create", order.receivedAt > 0 ? order.receivedAt / 1000L : now);
                    rate.addProperty("avatar", DataSet.user(order.uid).avatar());
                    rate.add("agree", agreeOf(line.oid));
                    if (line.appendText != null) {
                        JsonObject append = new JsonObject();
                        append.addProperty("comment", line.appendText);
                        rate.add("user_append", append);
                    }
                    all.add(rate);
                }
            }
        }
        for (int i = 0; i < RATINGS.length; i++) {
            JsonObject rate = new JsonObject();
            rate.addProperty("rid", item.iid * 10 + i + 1);
            rate.addProperty("display_name", RATINGS[i][0]);
            rate.addProperty("rate_star", Integer.parseInt(RATINGS[i][1]));
            rate.addProperty("comment", RATINGS[i][2]);
            rate.addProperty("rate_desc", skus.get(i % skus.size()).title());
            rate.addProperty("gmt_create", now - (i + 1) * 86400L);
            rate.addProperty("avatar", "http://img.cdn.example/avatar/rate" + (i + 1) + ".jpg");
            rate.add("agree", agreeOf(item.iid * 10 + i + 1));
            all.add(rate);
        }
        int stars = 0;
        int[] counts = new int[RATE_TAGS.length];
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject rate : all) {
            int star = rate.get("rate_star").getAsInt();
            stars += star;
            for (int t = 1; t <= RATE_TAGS.length; t++) {
                counts[t - 1] += tagged(t, star) ? 1 : 0;
            }
            if (tagged(tagId, star)) {
                chosen.add(rate);
            }
        }
        List<JsonObject> shown = page(chosen, page, pageSize);
        JsonArray tags = new JsonArray();
        for (int t = 1; t <= RATE_TAGS.length; t++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_id", t);
            tag.addProperty("name", RATE_TAGS[t - 1]);
            tag.addProperty("count", counts[t - 1]);
            tags.add(tag);
        }
        JsonObject reply = success("");
        reply.addProperty("score", stars * 10 / all.size() / 10f);
        reply.addProperty("count", all.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("has_more", (page - 1) * pageSize + shown.size() < chosen.size() ? 1 : 0);
        reply.add("rate_items", array(shown));
        reply.add("rate_tags", tags);
        reply.addProperty("default_praise_count", 0);
        return reply;
    }

    // ---- recommendations ----

    /** Items to recommend beside an item: those of its category first, then the rest, without the item. */
    static List<DataSet.Item> related(DataSet.Item item) {
        List<DataSet.Item> related = new ArrayList<>();
        for (DataSet.Item other : DataSet.ITEMS) {
            if (other.iid != item.iid && other.category.equals(item.category)) {
                related.add(other);
            }
        }
        for (DataSet.Item other : DataSet.ITEMS) {
            if (other.iid != item.iid && !other.category.equals(item.category)) {
                related.add(other);
            }
        }
        return related;
    }

    /** An item as the app's two-column cell (cell.model.BB1X2Item) reads it. */
    static JsonObject cell(DataSet.Item item) {
        JsonObject cell = new JsonObject();
        cell.addProperty("iid", item.iid);
        cell.addProperty("title", item.title);
        cell.addProperty("img", item.img());
        cell.addProperty("price", item.price);
        cell.addProperty("origin_price", item.originPrice);
        cell.addProperty("discount", item.price * 100 / item.originPrice);
        cell.addProperty("stock", item.stock);
        cell.addProperty("target", item.target());
        return cell;
    }

    private JsonObject recommendPage(DataSet.Item item, int page) {
        List<DataSet.Item> related = related(item);
        List<DataSet.Item> shown = page(related, page, RECOMMEND_PAGE_ROWS * 2);
        JsonArray rows = new JsonArray();
        if (page == 1) {
            JsonObject header = new JsonObject();
            header.addProperty("title", "猜你喜欢");
            header.addProperty("sub_title", "和「" + item.title + "」相似的好物");
            JsonObject row = new JsonObject();
            row.addProperty("type", "detail_recom_items_header");
            row.add("detail_recom_items_header", header);
            rows.add(row);
        }
        for (int i = 0; i < shown.size(); i += 2) {
            JsonArray pair = new JsonArray();
            for (DataSet.Item other : shown.subList(i, Math.min(i + 2, shown.size()))) {
                pair.add(cell(other));
            }
            JsonObject list = new JsonObject();
            list.add("list", pair);
            JsonObject row = new JsonObject();
            row.addProperty("type", "detail_recom_items_product");
            row.add("detail_recom_items_product", list);
            rows.add(row);
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", (page - 1) * RECOMMEND_PAGE_ROWS * 2 + shown.size() < related.size());
        reply.add("detail_recom_items", rows);
        reply.addProperty("page_track_data", "");
        return reply;
    }

    /** What buyers of an item also bought: items of its category, then of its brand's other categories. */
    JsonObject boughtTogether(DataSet.Item item) {
        JsonArray items = new JsonArray();
        for (DataSet.Item other : page(related(item), 1, RECOMMEND_PAGE_ROWS * 2)) {
            JsonObject cell = cell(other);
            cell.addProperty("price_ori", other.originPrice);
            items.add(cell);
        }
        JsonObject reply = success("");
        reply.addProperty("is_success", true);
        reply.addProperty("recom_title", "买了还买");
        reply.addProperty("recom_id", "buy-" + item.iid);
        reply.addProperty("has_more", false);
        reply.add("recom_items", items);
        return reply;
    }

    static JsonElement itemsArray(List<DataSet.Item> items) {
        JsonArray array = new JsonArray();
        for (DataSet.Item item : items) {
            array.add(cell(item));
        }
        return array;
    }
}
