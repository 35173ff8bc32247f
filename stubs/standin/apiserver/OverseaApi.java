/*
 * Stand-in for the app's API server (see ApiServer): cross-border shopping (全球购). The catalog's items as
 * imported goods: each brand of the data set has a country and an oversea brand show (its "mid"), each category
 * an oversea category. The oversea home (its lists, the seckill rounds of the day, the search words), the category
 * tabs, the category search with its sort, a brand show's items, tomorrow's brand shows, the milk and diaper channel
 * with its brands, and the
 * bundling sale (its tabs are the oversea categories, the top ids first),
 * all computed from the request's page, category, sort and ids on the data set; the milk and diaper channel's
 * coupon pop-up, which offers a signed-in user the channel's coupons not yet taken, and takes them into the
 * user's cash coupons.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.apiserver.Json.arr;
import static standin.apiserver.Json.obj;

final class OverseaApi extends Area {

    /** The country of each brand of the data set. */
    static final Map<String, String> COUNTRIES = new LinkedHashMap<>();
    /** The oversea category of each category of the data set; milk and diaper goods are the babythings and food. */
    static final Map<String, String> CATS = new LinkedHashMap<>();
    static final Map<String, String> CAT_NAMES = new LinkedHashMap<>();

    static {
        COUNTRIES.put("Brand A", "日本");
        COUNTRIES.put("Brand B", "韩国");
        COUNTRIES.put("Brand C", "德国");
        COUNTRIES.put("Brand D", "美国");
        COUNTRIES.put("Brand E", "韩国");
        COUNTRIES.put("Brand F", "澳大利亚");
        CATS.put("dress", "maternal_child");
        CATS.put("shoes", "maternal_child");
        CATS.put("babythings", "maternal_child");
        CATS.put("toy", "house");
        CATS.put("woman_dress", "beauty");
        CATS.put("food", "food");
        CAT_NAMES.put("maternal_child", "母婴");
        CAT_NAMES.put("beauty", "美妆");
        CAT_NAMES.put("health", "保健");
        CAT_NAMES.put("food", "食品");
        CAT_NAMES.put("house", "居家");
    }

    static final int PAGE_SIZE = 4;

    /** A coupon the milk and diaper channel hands out: its activity, value and threshold in cents. */
    static final class ChannelCoupon {
        final int activityId;
        final int value;
        final int condition;
        final String tip;

        ChannelCoupon(int activityId, int value, int condition, String tip) {
            this.activityId = activityId;
            this.value = value;
            this.condition = condition;
            this.tip = tip;
        }
    }

    static final List<ChannelCoupon> CHANNEL_COUPONS = List.of(
            new ChannelCoupon(8101, 2000, 19900, "奶粉纸尿裤专享"),
            new ChannelCoupon(8102, 1000, 9900, "全球购通用"));
    /** The picture behind the pop-up and each coupon (the image host answers them with a placeholder). */
    static final String COUPON_IMG = "http://img.cdn.example/coupon/milk_diaper.png";

    /** uid -> the channel coupons' activities the user has taken. */
    private final Map<Integer, java.util.Set<Integer>> taken = new java.util.concurrent.ConcurrentHashMap<>();
    private MemberApi members;

    @Override
    void register(ApiServer server) {
        server.path("/oversea/", (path, call) -> page(path.substring("/oversea/".length())));
        members = server.area(MemberApi.class);
        server.method("minebex.module.martmall.coupon.popup.list", call -> couponPopup(call.signedIn()));
        server.method("minebex.platform.coupon.receive", call -> takeCoupons(call.signedIn(), call.required("activity_id")));
        server.content("/coupon/", (path, call) -> COUPON_IMG.endsWith(path) ? AppApi.picture(0xe05050) : null);
    }

    /** The pop-up: the channel's coupons the user has not taken yet (none left: no groups, so no pop-up). */
    private JsonObject couponPopup(DataSet.User user) {
        java.util.Set<Integer> had = taken.getOrDefault(user.uid, java.util.Set.of());
        JsonArray groups = new JsonArray();
        for (ChannelCoupon coupon : CHANNEL_COUPONS) {
            if (!had.contains(coupon.activityId)) {
                groups.add(obj("type", "platform", "platform", obj("coupon_background_img", COUPON_IMG,
                        "condition", "满" + coupon.condition / 100 + "元可用", "denominations", coupon.value,
                        "event_click_coupon_id", String.valueOf(coupon.activityId), "tip", coupon.tip,
                        "activity_id", coupon.activityId, "date_desc", "领取后30天内有效")));
            }
        }
        return obj("success", true, "background_img", COUPON_IMG, "remind_text", "已放入账户，可在我的优惠券中查看",
                "coupon_groups", groups);
    }

    /** Takes the named activities' coupons (activity_id, "," separated) into the user's cash coupons, each once. */
    private JsonObject takeCoupons(DataSet.User user, String activityIds) {
        List<ChannelCoupon> named = new ArrayList<>();
        for (String id : activityIds.split(",")) {
            ChannelCoupon found = null;
            for (ChannelCoupon coupon : CHANNEL_COUPONS) {
                found = String.valueOf(coupon.activityId).equals(id.trim()) ? coupon : found;
            }
            if (found == null) {
                throw badParam();
            }
            named.add(found);
        }
        java.util.Set<Integer> had = taken.computeIfAbsent(user.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        int issued = 0;
        for (ChannelCoupon coupon : named) {
            if (had.add(coupon.activityId)) {
                WalletApi.issue(members.account(user), coupon.value, coupon.condition);
                issued++;
            }
        }
        if (issued == 0) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "您已领取过优惠券");
        }
        return success("领取成功");
    }

    /** A page under /oversea/: its folder names what it is, its file name holds the parameters. */
    private JsonObject page(String page) {
        String folder = page.substring(0, Math.max(page.lastIndexOf('/'), 0));
        String file = page.substring(page.lastIndexOf('/') + 1);
        if (folder.startsWith("search/")) {
            // search/<page>-<size>-<sort>-<cat>-<sub cat>-<oversea id>-<gender age>--/v5.html
            String[] p = folder.substring("search/".length()).split("-", -1);
            // a sub category, when given, narrows the category
            return search(number(at(p, 0)), number(at(p, 1)), at(p, 2), at(p, 4).isEmpty() ? at(p, 3) : at(p, 4));
        }
        String[] p = MartshowApi.fileName(file).split("-", -1);
        switch (folder) {
            case "home":
                // <version>-<page>-<top id>
                return home(number(at(p, 1)));
            case "navigation":
                // <page>-<size>-<cat>-v46
                return category(number(at(p, 0)), number(at(p, 1)), at(p, 2));
            case "brand/item":
                // the older request (module.oversea): <mid>-<cat>-<page>-<size>-<sort>-<filter sold out>-0-<iid>
                return brandShow(number(at(p, 0)), number(at(p, 2)), number(at(p, 3)), at(p, 4), number(at(p, 5)) == 1);
            case "brand/item/v2":
                // <mid>-<page>-<size>-<sort>-<filter sold out>-<top id>-<cids>-<vids>
                return brandShow(number(at(p, 0)), number(at(p, 1)), number(at(p, 2)), at(p, 3), number(at(p, 4)) == 1);
            case "brand/item/tomorrow":
                // <mid>-<page>-<size>: the brand's show of tomorrow, which holds what today's holds
                return brandShow(number(at(p, 0)), number(at(p, 1)), number(at(p, 2)), "new", false);
            case "brand/tomorrow":
                // <page>-<size>-<gender age>: the brand shows that begin tomorrow
                return tomorrow(number(at(p, 0)), number(at(p, 1)));
            case "home_self_product":
                // <version>-<page>
                return milkDiaper(number(at(p, 1)));
            case "diaper_milk_brand":
                // <page>-<brand>
                return milkDiaperBrands(number(at(p, 0)));
            case "bundling_sale":
                // <page>-<tab id>-<top ids>
                return bundling(number(at(p, 0)), number(at(p, 1)), at(p, 2));
            default:
                return null;
        }
    }

    private static String at(String[] parts, int i) {
        if (i >= parts.length) {
            throw badParam();
        }
        return parts[i];
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw badParam();
        }
    }

    // ---- the catalog as imported goods ----

    static String country(DataSet.Item item) {
        return COUNTRIES.getOrDefault(item.brand, "日本");
    }

    static String countryIcon(DataSet.Item item) {
        return "http://img.cdn.example/country/" + new ArrayList<>(COUNTRIES.values()).indexOf(country(item)) + ".png";
    }

    /** A brand's show id: its place in the brand list, from 3001. */
    static int mid(String brand) {
        return 3001 + new ArrayList<>(COUNTRIES.keySet()).indexOf(brand);
    }

    static String brandOf(int mid) {
        List<String> brands = new ArrayList<>(COUNTRIES.keySet());
        int index = mid - 3001;
        if (index < 0 || index >= brands.size()) {
            throw badParam();
        }
        return brands.get(index);
    }

    static List<DataSet.Item> items(String cat) {
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if (cat == null || cat.isEmpty() || "all".equals(cat) || "0".equals(cat) || cat.equals(CATS.get(item.category))) {
                items.add(item);
            }
        }
        return items;
    }

    private static JsonObject martShow(DataSet.Item item) {
        return obj("iid", item.iid, "mid", mid(item.brand), "event_id", mid(item.brand), "title", item.title,
                "desc", item.title, "brand", item.brand, "brand_id", mid(item.brand), "img", item.img(), "thumb_img", item.img(),
                "main_img", item.img(), "price", item.price, "price_ori", item.originPrice, "stock", item.stock,
                "sold_out", item.stock == 0 ? 1 : 0, "discount", item.price * 100 / item.originPrice,
                "country_name", country(item), "country_circle_icon", countryIcon(item), "ship_city", country(item) + "直邮",
                "gmt_begin", today(0), "gmt_end", today(1), "event_type", "oversea",
                "link", item.target(), "jump_target", item.target(), "icon_promotions", arr(), "label_items", arr());
    }

    /** Midnight of today plus days, in seconds. */
    static long today(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis() / 1000L;
    }

    // ---- pages ----

    /** The oversea home: page 1 carries the top image, the seckill rounds and the search words. */
    private JsonObject home(int page) {
        List<DataSet.Item> all = items(null);
        JsonArray groups = new JsonArray();
        for (DataSet.Item item : page(all, page, PAGE_SIZE)) {
            groups.add(obj("type", "item", "id", item.iid, "iid", item.iid, "mid", mid(item.brand), "title", item.title,
                    "detail_title", item.title, "promotion_desc", country(item) + "直邮 " + item.brand, "is_promotion", false,
                    "desc", item.brand, "img", item.img(), "price", item.price, "origin_price", item.originPrice,
                    "stock", item.stock, "buy_num_text", (item.stock == 0 ? "已抢光" : "仅剩" + item.stock + "件"),
                    "country_name", country(item), "country_circle_icon", countryIcon(item),
                    "jump_target", item.target(), "icon_promotions", arr(), "avatar", arr()));
        }
        JsonObject reply = obj("success", true, "page", page, "page_size", PAGE_SIZE, "count", all.size(),
                "has_more", page * PAGE_SIZE < all.size(), "main_title", "全球好货", "oversea_item_groups", groups);
        if (page == 1) {
            reply.add("top_img", obj("img", "http://img.cdn.example/oversea/top.jpg", "width", 750, "height", 300));
            reply.add("search_words", obj("tip", "搜索全球好货", "keywords", all.get(0).brand, "default_keywords", "奶粉"));
            reply.add("sec_kill_groups", seckills(all));
        }
        return reply;
    }

    /** Today's seckill rounds (10:00 and 20:00), each with the catalog's cheapest items; the round on now is checked. */
    private static JsonObject seckills(List<DataSet.Item> all) {
        List<DataSet.Item> cheapest = new ArrayList<>(all);
        cheapest.sort(Comparator.comparingInt(item -> item.price));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JsonArray rounds = new JsonArray();
        int[] starts = {10, 20};
        for (int r = 0; r < starts.length; r++) {
            JsonArray items = new JsonArray();
            for (DataSet.Item item : cheapest.subList(r * 2, Math.min(r * 2 + 3, cheapest.size()))) {
                items.add(obj("iid", item.iid, "title", item.title, "product_img", item.img(), "price", item.price * 8 / 10,
                        "price_ori", item.originPrice, "stock", item.stock, "target", item.target()));
            }
            boolean on = hour >= starts[r] && (r + 1 == starts.length || hour < starts[r + 1]);
            rounds.add(obj("title", starts[r] + ":00", "sub_title", on ? "抢购中" : hour < starts[r] ? "即将开抢" : "已开抢",
                    "is_check", on, "is_come", hour >= starts[r], "theme_color", "#FF4965", "items", items));
        }
        return obj("title", "限时秒杀", "seckills", rounds);
    }

    /** A category tab of the oversea home: the brands of the category, each with its items. */
    private JsonObject category(int page, int size, String cat) {
        if (!CAT_NAMES.containsKey(cat)) {
            throw badParam();
        }
        Map<String, List<DataSet.Item>> brands = new LinkedHashMap<>();
        for (DataSet.Item item : items(cat)) {
            brands.computeIfAbsent(item.brand, b -> new ArrayList<>()).add(item);
        }
        List<String> names = new ArrayList<>(brands.keySet());
        int pageSize = size > 0 ? size : PAGE_SIZE;
        JsonArray datas = new JsonArray();
        for (String brand : page(names, page, pageSize)) {
            DataSet.Item first = brands.get(brand).get(0);
            JsonArray brandItems = new JsonArray();
            for (DataSet.Item item : brands.get(brand)) {
                brandItems.add(obj("iid", item.iid, "title", item.title, "img", item.img(), "price", item.price,
                        "price_ori", item.originPrice, "stock", item.stock, "country_name", country(item)));
            }
            datas.add(obj("type", "brand", "mid", mid(brand), "event_id", mid(brand), "brand", brand, "brand_id", mid(brand),
                    "title", brand + " " + country(first) + "馆", "desc", CAT_NAMES.get(cat), "img", first.img(),
                    "main_img", first.img(), "logo", "http://img.cdn.example/brand/" + mid(brand) + ".png",
                    "iid", first.iid, "price", first.price, "price_ori", first.originPrice, "stock", first.stock,
                    "item_count", brands.get(brand).size(), "country_name", country(first), "country_circle_icon", countryIcon(first),
                    "gmt_begin", today(0), "gmt_end", today(1), "jump_target", "minebex://bb/oversea/brandshow?mid=" + mid(brand),
                    "oversea_brand_items", brandItems, "icon_promotions", arr()));
        }
        return obj("success", true, "cat", cat, "page", page, "page_size", pageSize, "count", names.size(),
                "has_more", page * pageSize < names.size(), "oversea_datas", datas);
    }

    /** The category search: the category's items by sort (price, sale, new), page by page. */
    private JsonObject search(int page, int size, String sort, String cat) {
        List<DataSet.Item> items = items(cat);
        if ("price".equals(sort) || "price_asc".equals(sort)) {
            items.sort(Comparator.comparingInt(item -> item.price));
        } else if ("price_desc".equals(sort)) {
            items.sort((a, b) -> b.price - a.price);
        } else if ("sale".equals(sort) || "hot".equals(sort)) {
            items.sort((a, b) -> a.stock - b.stock);
        }
        int pageSize = size > 0 ? size : PAGE_SIZE;
        JsonArray shows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            shows.add(martShow(item));
        }
        JsonArray subCats = new JsonArray();
        for (Map.Entry<String, String> entry : CAT_NAMES.entrySet()) {
            subCats.add(obj("key", entry.getValue(), "value", entry.getKey(), "desc", entry.getValue()));
        }
        JsonArray sorts = new JsonArray();
        String[][] methods = {{"new", "新品"}, {"hot", "销量"}, {"price", "价格"}};
        for (String[] method : methods) {
            sorts.add(obj("method", method[0], "desc", method[1], "choosed", method[0].equals(sort)));
        }
        return obj("success", true, "title", CAT_NAMES.getOrDefault(cat, "全部"), "cat", cat, "sub_cats", subCats,
                "page", page, "page_size", pageSize, "count", items.size(), "has_more", page * pageSize < items.size(),
                "oversea_items", shows, "sort_methods", sorts, "is_standard", 1);
    }

    /** A brand show (mid): the brand's items, sold-out ones left out when asked, by sort. */
    private JsonObject brandShow(int mid, int page, int size, String sort, boolean filterSellout) {
        String brand = brandOf(mid);
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if (item.brand.equals(brand) && !(filterSellout && item.stock == 0)) {
                items.add(item);
            }
        }
        if ("price".equals(sort) || "price_asc".equals(sort)) {
            items.sort(Comparator.comparingInt(item -> item.price));
        } else if ("price_desc".equals(sort)) {
            items.sort((a, b) -> b.price - a.price);
        }
        int pageSize = size > 0 ? size : PAGE_SIZE;
        JsonArray shows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            shows.add(martShow(item));
        }
        DataSet.Item first = DataSet.ITEMS.stream().filter(item -> item.brand.equals(brand)).findFirst().get();
        return obj("success", true, "mid", mid, "brand_id", mid, "brand", brand, "title", brand + "品牌特卖",
                "brand_title", brand, "brand_story", brand + "来自" + country(first), "desc", country(first) + "直邮",
                "country_name", country(first), "country_circle_icon", countryIcon(first), "main_img", first.img(),
                "logo", "http://img.cdn.example/brand/" + mid + ".png", "sort", sort, "cat", "all",
                "filter_sellout", filterSellout, "item_list_title", "全部商品", "item_categories", arr(),
                "recommend_datas", arr(), "page", page, "page_size", pageSize, "count", items.size(),
                "has_more", page * pageSize < items.size(), "oversea_items", shows);
    }

    /**
     * The oversea brand shows of tomorrow, a page of them: each brand whose sale began a day or more ago comes round
     * again tomorrow (as the mart shows' forecast), as its oversea show (mid) with that sale's items.
     */
    private JsonObject tomorrow(int page, int size) {
        List<DataSet.MartShow> shows = new ArrayList<>();
        for (DataSet.MartShow show : DataSet.MARTSHOWS) {
            if (show.daysAgo > 0 && COUNTRIES.containsKey(show.brand) && !show.items.isEmpty()) {
                shows.add(new DataSet.MartShow(show.eventId + 1000, show.brandId, show.brand, show.category, -1, show.items));
            }
        }
        int pageSize = size > 0 ? size : PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (DataSet.MartShow show : page(shows, page, pageSize)) {
            DataSet.Item first = show.items.get(0);
            int mid = mid(show.brand);
            rows.add(obj("bid", mid, "mid", mid, "event_id", show.eventId, "brand_id", show.brandId, "iid", first.iid,
                    "title", show.brand + " " + country(first) + "馆", "brand", show.brand, "desc", country(first) + "直邮",
                    "promotion", first.price * 10 / first.originPrice + "折起", "main_img", show.img(), "img", show.img(),
                    "logo", "http://img.cdn.example/brand/" + mid + ".png", "item_count", show.items.size(),
                    "stock", first.stock, "country_name", country(first), "country_icon", countryIcon(first),
                    "gmt_begin", show.begin(), "gmt_end", show.begin() + 3 * 86400L, "event_type", "oversea"));
        }
        return obj("success", true, "page", page, "page_size", pageSize, "count", shows.size(),
                "start_tip", "明日10点开抢", "empty_desc", "明天暂无全球购特卖", "oversea_brands", rows);
    }

    private static List<DataSet.Item> milkDiaperItems() {
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if ("babythings".equals(item.category) || "food".equals(item.category)) {
                items.add(item);
            }
        }
        return items;
    }

    private static JsonObject milkDiaperBrand(String brand) {
        return obj("brand_name", brand, "title", brand, "event_id", mid(brand), "brand_logo", "http://img.cdn.example/brand/" + mid(brand) + ".png",
                "img", "http://img.cdn.example/brand/" + mid(brand) + "_big.png", "promotion_info", "满199减20",
                "jump_target", "minebex://bb/oversea/brandshow?mid=" + mid(brand), "icon_promotions", arr());
    }

    /** The milk and diaper channel: its goods page by page, page 1 with the brands they come from. */
    private JsonObject milkDiaper(int page) {
        List<DataSet.Item> items = milkDiaperItems();
        JsonArray products = new JsonArray();
        for (DataSet.Item item : page(items, page, PAGE_SIZE)) {
            products.add(obj("iid", item.iid, "title", item.title, "img", item.img(), "price", item.price,
                    "stock", item.stock, "promotion_info", country(item) + "直邮", "country_info", country(item) + "直邮",
                    "country_circle_icon", countryIcon(item), "buying_info", item.stock == 0 ? "已抢光" : "仅剩" + item.stock + "件",
                    "jump_target", item.target(), "icon_promotions", arr()));
        }
        JsonObject reply = obj("success", true, "page", page, "has_more", page * PAGE_SIZE < items.size(),
                "list_promotion_title", "自营奶粉纸尿裤", "self_product_items", products);
        if (page == 1) {
            JsonArray brands = new JsonArray();
            for (DataSet.Item item : items) {
                brands.add(milkDiaperBrand(item.brand));
            }
            reply.add("recommend_brands", arr(obj("title", "热门品牌", "brands", brands,
                    "all_brands", obj("title", "全部品牌", "jump_target", "minebex://bb/oversea/milkdiaper/brands"))));
        }
        return reply;
    }

    /** All brands of the milk and diaper channel, page by page. */
    private JsonObject milkDiaperBrands(int page) {
        List<String> brands = new ArrayList<>();
        for (DataSet.Item item : milkDiaperItems()) {
            if (!brands.contains(item.brand)) {
                brands.add(item.brand);
            }
        }
        JsonArray items = new JsonArray();
        for (String brand : page(brands, page, PAGE_SIZE)) {
            items.add(milkDiaperBrand(brand));
        }
        return obj("success", true, "title", "全部品牌", "page", page, "has_more", page * PAGE_SIZE < brands.size(),
                "all_brands", items);
    }

    /** The bundling sale: a tab (0: the first) of the oversea categories that hold goods, the top ids first, page by page. */
    private JsonObject bundling(int page, int tabId, String topIds) {
        List<String> cats = new ArrayList<>();
        JsonArray tabs = new JsonArray();
        for (String cat : CAT_NAMES.keySet()) {
            if (!items(cat).isEmpty()) {
                cats.add(cat);
                tabs.add(obj("tab_id", cats.size(), "tab_title", CAT_NAMES.get(cat), "tab_desc", CAT_NAMES.get(cat) + "搭配购"));
            }
        }
        int tab = tabId == 0 ? 1 : tabId;
        if (tab < 1 || tab > cats.size()) {
            throw badParam();
        }
        List<DataSet.Item> items = items(cats.get(tab - 1));
        List<String> top = java.util.Arrays.asList(topIds.split(","));
        items.sort(Comparator.comparingInt(item -> top.contains(String.valueOf(item.iid)) ? top.indexOf(String.valueOf(item.iid)) : top.size()));
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, PAGE_SIZE)) {
            rows.add(obj("iid", item.iid, "title", item.title, "img", item.img(), "price", item.price,
                    "price_ori", item.originPrice, "stock", item.stock, "delivery_info", country(item) + "直邮",
                    "buying_info", item.stock == 0 ? "已抢光" : "仅剩" + item.stock + "件",
                    "country_circle_icon", countryIcon(item)));
        }
        return obj("success", true, "page", page, "has_more", page * PAGE_SIZE < items.size(), "tab_id", tab,
                "tab_desc", CAT_NAMES.get(cats.get(tab - 1)) + "搭配购", "tab_maps", tabs, "bundling_sale_items", rows);
    }
}
