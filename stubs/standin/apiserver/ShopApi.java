/*
 * Stand-in for the app's API server (see ApiServer): shops and brands. A seller's shop (its products, categories,
 * introduction and search), a brand's home (its products, sorted as asked) and the store module ("wpshop": the
 * store home with its product list, categories, introduction and search, and following a store). A seller's
 * products are the items of the brands whose flagship shop it is; following a store and favouriting a brand change
 * the member's favourites (FavorApi).
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShopApi extends Area {

    static final int PAGE_SIZE = 10;

    private final FavorApi favors;

    ShopApi(FavorApi favors) {
        this.favors = favors;
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.shop.home.get", call -> shopHome(call.user(), shop(call.required("seller_uid")),
                call.intParam("page", 1)));
        server.method("minebex.shop.new.get", call -> shopNew(shop(call.required("seller_uid")), call.intParam("page", 1)));
        server.method("minebex.shop.introduce.get", call -> introduce(call.user(), shop(call.required("seller_uid"))));
        server.method("minebex.shop.classification.get", call -> classifications(itemsOf(shop(call.required("seller_uid")))));
        server.method("minebex.brand.home.info.get", call -> brandInfo(call.user(), brand(call.required("brand_id"))));
        server.method("minebex.brand.home.goods.get", call -> brandGoods(brand(call.required("brand_id")),
                call.intParam("sort", 1), call.intParam("order", 0), call.intParam("page", 1)));
        server.method("minebex.brand.newgoods.get", call -> brandGoods(brand(call.required("brand_id")), 4, 0,
                call.intParam("page", 1)));
        server.method("minebex.brand.category.get", call -> classifications(call.param("brand_id") != null
                && !call.param("brand_id").isEmpty() && !"null".equals(call.param("brand_id"))
                ? itemsOf(brand(call.param("brand_id"))) : itemsOf(shop(call.required("uid")))));
        server.method("minebex.brand.item.search", this::brandSearch);
        server.method("minebex.ctc.search.moment.search", this::productSearch);

        // the store module
        server.path("/wpshop/home/v69/", (path, call) -> {
            // <seller uid>-<sub id>-<sort key>.html
            return storeTop(call.user(), shop(MartshowApi.fileName(path).split("-")[0]));
        });
        server.method("minebex.module.martmall.wp.home.v69", call -> storeTop(call.user(), shop(call.required("seller_uid"))));
        server.path("/wpshop/items/v69/", (path, call) -> {
            // <seller uid>-<page>-<sort>-<filter type>-<filter value>.html
            String[] parts = (MartshowApi.fileName(path) + " ").split("-");
            if (parts.length < 5) {
                throw badParam();
            }
            return storeItems(shop(parts[0]), ItemApi.number(parts[1]), parts[2], ItemApi.number(parts[3]), parts[4].trim());
        });
        server.method("minebex.module.martmall.wp.all.item", call -> storeItems(shop(call.required("seller_uid")),
                call.intParam("page", 1), call.param("sort"), call.intParam("filter_type", 0), call.param("filter_value")));
        server.path("/wpshop/classification/", (path, call) -> {
            JsonObject reply = classifications(itemsOf(shop(MartshowApi.fileName(path))));
            reply.addProperty("page", 1);
            return reply;
        });
        server.method("minebex.wpshop.introduce.get", call -> storeIntroduce(call.user(), shop(call.required("seller_uid"))));
        server.method("minebex.wpshop.item.search", this::storeSearch);
        server.method("minebex.wpshop.user.follow", call -> follow(call.signedIn(), shop(call.required("following_uid")),
                call.intParam("type", -1)));
    }

    /** The shop a seller uid names; unknown or missing refuses the call. */
    static DataSet.Shop shop(String uid) {
        DataSet.Shop shop = DataSet.shop(ItemApi.number(uid));
        if (shop == null) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "店铺不存在");
        }
        return shop;
    }

    static DataSet.Brand brand(String id) {
        DataSet.Brand brand = DataSet.brand(ItemApi.number(id));
        if (brand == null) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "品牌不存在");
        }
        return brand;
    }

    static List<DataSet.Item> itemsOf(DataSet.Shop shop) {
        return DataSet.itemsOfShop(shop.uid);
    }

    static List<DataSet.Item> itemsOf(DataSet.Brand brand) {
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if (item.brand.equals(brand.name)) {
                items.add(item);
            }
        }
        return items;
    }

    static int sold(List<DataSet.Item> items) {
        int sold = 0;
        for (DataSet.Item item : items) {
            sold += ItemApi.soldNum(item);
        }
        return sold;
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? Integer.toString(cents / 100) : String.format("%.2f", cents / 100.0);
    }

    private static JsonObject paged(JsonObject reply, int page, int total) {
        reply.addProperty("count", Integer.toString(total));
        reply.addProperty("page", Integer.toString(page));
        reply.addProperty("page_size", Integer.toString(PAGE_SIZE));
        return reply;
    }

    /** An item as a shop's product entry (moment): its picture, title and prices. */
    private static JsonObject moment(DataSet.Item item, DataSet.Shop shop) {
        JsonObject img = new JsonObject();
        img.addProperty("url", item.img());
        JsonArray imgs = new JsonArray();
        imgs.add(img);
        JsonObject moment = new JsonObject();
        moment.addProperty("moment_id", Integer.toString(item.iid));
        moment.addProperty("iid", Integer.toString(item.iid));
        moment.addProperty("title", item.title);
        moment.addProperty("content", item.title);
        moment.add("imgs", imgs);
        moment.addProperty("show_price", yuan(item.price));
        moment.addProperty("origin_price", yuan(item.originPrice));
        moment.addProperty("product_sales", ItemApi.soldNum(item));
        moment.addProperty("product_status", item.stock > 0 ? 1 : 0);
        moment.addProperty("product_num", item.stock);
        moment.addProperty("type", 2); // a mall product (1 = a market post): a tap opens its product page
        moment.addProperty("render_type", 1);
        moment.addProperty("redirect_type", 1);
        if (shop != null) {
            moment.addProperty("uid", shop.uid);
        }
        return moment;
    }

    private JsonObject shopHome(DataSet.User user, DataSet.Shop shop, int page) {
        List<DataSet.Item> items = itemsOf(shop);
        JsonObject info = new JsonObject();
        info.addProperty("shop_name", shop.name);
        info.addProperty("avatar", shop.avatar());
        info.addProperty("product_count", items.size());
        info.addProperty("sales_count", sold(items));
        info.addProperty("follow_status", favors.follows(user, shop.uid) ? 1 : 0);
        info.add("coupon_activitys", new JsonArray());
        info.add("decorations", new JsonArray());
        JsonArray moments = new JsonArray();
        for (DataSet.Item item : page(items, page, PAGE_SIZE)) {
            moments.add(moment(item, shop));
        }
        JsonObject reply = success("");
        reply.add("shop_info", info);
        reply.addProperty("shop_available", 1);
        reply.add("simple_moments", moments);
        return paged(reply, page, items.size());
    }

    /** The shop's newest products (highest ids first). */
    private JsonObject shopNew(DataSet.Shop shop, int page) {
        List<DataSet.Item> items = new ArrayList<>(itemsOf(shop));
        items.sort(Comparator.comparingInt((DataSet.Item item) -> item.iid).reversed());
        JsonArray moments = new JsonArray();
        for (DataSet.Item item : page(items, page, PAGE_SIZE)) {
            moments.add(moment(item, shop));
        }
        JsonObject reply = success("");
        reply.add("moments", moments);
        reply.add("simple_moments", moments);
        return paged(reply, page, items.size());
    }

    private JsonObject introduce(DataSet.User user, DataSet.Shop shop) {
        List<DataSet.Item> items = itemsOf(shop);
        JsonArray rates = new JsonArray();
        String[][] scores = {{"宝贝描述", "4.9"}, {"卖家服务", "4.8"}, {"物流服务", "4.8"}};
        for (String[] score : scores) {
            JsonObject rate = new JsonObject();
            rate.addProperty("name", score[0]);
            rate.addProperty("title", score[0]);
            rate.addProperty("value", score[1]);
            // level: 0 below, 1 level with, 2 above the shops of its trade; text says which
            rate.addProperty("text", "高于同行");
            rate.addProperty("desc", "高于同行");
            rate.addProperty("level", 2);
            rate.addProperty("color", "#FF4965");
            rates.add(rate);
        }
        JsonObject reply = success("");
        reply.addProperty("shop_name", shop.name);
        reply.addProperty("avatar", shop.avatar());
        reply.addProperty("introduce", shop.intro);
        reply.addProperty("product_count", items.size());
        reply.addProperty("sales_count", sold(items));
        reply.addProperty("favourable_rate", "98%");
        reply.addProperty("follow_status", favors.follows(user, shop.uid) ? 1 : 0);
        reply.addProperty("mall_type", 1);
        reply.add("rates", rates);
        return reply;
    }

    /** The categories of some items (class id = the catalog's category id), each with no sub-classes. */
    private JsonObject classifications(List<DataSet.Item> items) {
        JsonArray classes = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (DataSet.Item item : items) {
            if (!seen.contains(item.category)) {
                seen.add(item.category);
                JsonObject entry = new JsonObject();
                entry.addProperty("class_id", FavorApi.categoryId(item.category));
                entry.addProperty("name", ItemApi.categoryName(item.category));
                entry.add("subclassifications", new JsonArray());
                classes.add(entry);
            }
        }
        JsonObject reply = success("");
        reply.add("classifications", classes);
        reply.addProperty("cid_flag", 1);
        return paged(reply, 1, classes.size());
    }

    private JsonObject brandInfo(DataSet.User user, DataSet.Brand brand) {
        JsonObject info = new JsonObject();
        info.addProperty("brand_name", brand.name);
        info.addProperty("brand_desc", brand.story);
        info.addProperty("brand_logo", brand.logo());
        // the brand page shows this line in its sold-count view (tv_sale_count)
        info.addProperty("brand_type", "已售" + sold(itemsOf(brand)) + "件");
        info.addProperty("is_collect", favors.favours(user, brand) ? 1 : 0);
        JsonObject reply = success("");
        reply.add("brand_info", info);
        reply.add("coupon_activitys", new JsonArray());
        reply.addProperty("head_bg_img", brand.logo());
        return reply;
    }

    /** A brand's products: sort 2 by price (order 1 low to high, 2 high to low), 3 by sales, 4 newest first. */
    private JsonObject brandGoods(DataSet.Brand brand, int sort, int order, int page) {
        List<DataSet.Item> items = new ArrayList<>(itemsOf(brand));
        switch (sort) {
            case 2:
                items.sort(SearchApi.order(order == 2 ? "price_desc" : "price_asc"));
                break;
            case 3:
                items.sort(SearchApi.order("sale_num"));
                break;
            case 4:
                items.sort(SearchApi.order("new_goods_sort"));
                break;
            default:
                break;
        }
        JsonArray goods = new JsonArray();
        for (DataSet.Item item : page(items, page, PAGE_SIZE)) {
            goods.add(brandGood(item));
        }
        JsonObject reply = success("");
        reply.add("goods_items", goods);
        reply.addProperty("shop_available", 1);
        reply.add("coupon_activitys", new JsonArray());
        JsonObject info = new JsonObject();
        reply.add("brand_info", info);
        return paged(reply, page, items.size());
    }

    private static JsonObject brandGood(DataSet.Item item) {
        JsonObject good = moment(item, null);
        good.addProperty("goods_img", item.img());
        good.addProperty("goods_title", item.title);
        good.addProperty("price", Integer.toString(item.price));
        good.addProperty("origin_price", Integer.toString(item.originPrice));
        return good;
    }

    /** Products of a seller (or brand) whose title holds the keyword, in a category when one is named. */
    private JsonObject brandSearch(Call call) {
        String brandId = call.param("brand_id");
        String sellerUid = call.param("seller_uid");
        List<DataSet.Item> items;
        if (brandId != null && !brandId.isEmpty() && !"0".equals(brandId) && !"null".equals(brandId)) {
            items = itemsOf(brand(brandId));
        } else if (sellerUid != null && !sellerUid.isEmpty() && !"0".equals(sellerUid) && !"null".equals(sellerUid)) {
            items = itemsOf(shop(sellerUid));
        } else {
            items = DataSet.ITEMS;
        }
        String keyword = call.param("keyword");
        int cid = call.intParam("cid", 0);
        int page = call.intParam("page", 1);
        List<DataSet.Item> found = new ArrayList<>();
        for (DataSet.Item item : items) {
            if (SearchApi.matches(item, keyword) && (cid == 0 || FavorApi.categoryId(item.category) == cid)) {
                found.add(item);
            }
        }
        JsonArray goods = new JsonArray();
        for (DataSet.Item item : page(found, page, PAGE_SIZE)) {
            goods.add(brandGood(item));
        }
        JsonObject reply = success("");
        reply.add("goods_items", goods);
        return paged(reply, page, found.size());
    }

    /**
     * The shop search page's products of a seller (all sellers for 0) whose title holds the keyword: type 1 as
     * listed, 2 by sales, 3 newest first.
     */
    private JsonObject productSearch(Call call) {
        String sellerId = call.param("seller_id");
        List<DataSet.Item> items = sellerId == null || sellerId.isEmpty() || "0".equals(sellerId)
                ? DataSet.ITEMS : itemsOf(shop(sellerId));
        List<DataSet.Item> found = new ArrayList<>();
        for (DataSet.Item item : items) {
            if (SearchApi.matches(item, call.param("keyword"))) {
                found.add(item);
            }
        }
        int type = call.intParam("type", 1);
        if (type == 2) {
            found.sort(SearchApi.order("sale_num"));
        } else if (type == 3) {
            found.sort(SearchApi.order("new_goods_sort"));
        } else if (type != 1) {
            throw badParam();
        }
        int page = call.intParam("page", 1);
        JsonArray moments = new JsonArray();
        for (DataSet.Item item : page(found, page, PAGE_SIZE)) {
            JsonObject moment = moment(item, ItemApi.shopOf(item));
            JsonObject product = new JsonObject();
            product.addProperty("id", item.iid);
            product.addProperty("title", item.title);
            product.addProperty("img", item.img());
            product.addProperty("price", item.price);
            product.addProperty("origin_price", item.originPrice);
            product.addProperty("show_price", yuan(item.price));
            product.addProperty("stock", item.stock);
            moment.add("product", product);
            moment.addProperty("product_id", item.iid);
            moments.add(moment);
        }
        JsonObject reply = success("");
        reply.add("moments", moments);
        return paged(reply, page, found.size());
    }

    // ---- the store module ----

    /** An item as a store list entry (store.home.model.StoreItemModel, store search item). */
    private static JsonObject storeItem(DataSet.Item item) {
        JsonObject entry = new JsonObject();
        entry.addProperty("iid", item.iid);
        entry.addProperty("product_id", item.iid);
        entry.addProperty("title", item.title);
        entry.addProperty("img", item.img());
        entry.addProperty("price", item.price);
        entry.addProperty("price_ori", item.originPrice);
        entry.addProperty("discount", item.price * 100 / item.originPrice);
        entry.addProperty("sale_tip", ItemApi.soldNum(item) + "件已售");
        entry.addProperty("stock", item.stock);
        entry.addProperty("target", item.target());
        return entry;
    }

    private JsonObject storeInfo(DataSet.User user, DataSet.Shop shop) {
        List<DataSet.Item> items = itemsOf(shop);
        JsonObject info = new JsonObject();
        info.addProperty("shop_name", shop.name);
        info.addProperty("wpshop_avatar", shop.avatar());
        info.addProperty("fans_desc", items.size() + "件商品");
        info.addProperty("sales_fans_desc", "已售" + sold(items) + "件");
        info.addProperty("is_favorite", favors.follows(user, shop.uid));
        info.addProperty("is_im", false);
        info.addProperty("target", "minebex://bb/store/introduction?seller_uid=" + shop.uid);
        return info;
    }

    /** The store home's head: the store, its categories and its best sellers. */
    private JsonObject storeTop(DataSet.User user, DataSet.Shop shop) {
        List<DataSet.Item> items = itemsOf(shop);
        JsonArray categories = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (DataSet.Item item : items) {
            if (!seen.contains(item.category)) {
                seen.add(item.category);
                int count = 0;
                for (DataSet.Item other : items) {
                    count += other.category.equals(item.category) ? 1 : 0;
                }
                JsonObject category = new JsonObject();
                category.addProperty("cid", FavorApi.categoryId(item.category));
                category.addProperty("id", FavorApi.categoryId(item.category));
                category.addProperty("name", ItemApi.categoryName(item.category));
                category.addProperty("count", count);
                categories.add(category);
            }
        }
        List<DataSet.Item> hot = new ArrayList<>(items);
        hot.sort(SearchApi.order("sale_num"));
        JsonArray hotItems = new JsonArray();
        for (DataSet.Item item : hot.subList(0, Math.min(4, hot.size()))) {
            hotItems.add(storeItem(item));
        }
        JsonObject hotInfo = new JsonObject();
        hotInfo.addProperty("title", "店铺热销");
        hotInfo.add("hot_items", hotItems);
        JsonObject decoration = new JsonObject();
        decoration.addProperty("has_decoration", false);
        JsonObject data = new JsonObject();
        data.addProperty("seller_uid", shop.uid);
        data.add("wpshop_info", storeInfo(user, shop));
        data.add("item_categories", categories);
        data.add("hot_info", hotInfo);
        data.add("decoration", decoration);
        JsonObject share = new JsonObject();
        share.addProperty("share_channel", "weixin_timeline_sms");
        share.addProperty("share_title", shop.name);
        share.addProperty("share_desc", shop.intro);
        share.addProperty("share_icon", shop.avatar());
        share.addProperty("share_link", "http://m.mall.example/store/" + shop.uid + ".html");
        data.add("share_info", share);
        JsonObject reply = success("");
        reply.add("data", data);
        return reply;
    }

    /**
     * One page of a store's products: sorted (price asc/desc, sale, new), in the category the filter drawer picked (its
     * cid goes out as the filter type, 0 = all); the filter value carries the picked size ids, and the store's
     * categories offer no sizes, so it is "0" or empty.
     */
    private JsonObject storeItems(DataSet.Shop shop, int page, String sort, int filterType, String filterValue) {
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : itemsOf(shop)) {
            if (filterType == 0 || FavorApi.categoryId(item.category) == filterType) {
                items.add(item);
            }
        }
        if (sort != null && !sort.isEmpty() && !"null".equals(sort)) {
            items.sort(storeOrder(sort));
        }
        List<DataSet.Item> shown = page(items, page, PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (DataSet.Item item : shown) {
            list.add(storeItem(item));
        }
        JsonObject data = new JsonObject();
        data.add("items", list);
        data.addProperty("page", page);
        data.addProperty("page_size", PAGE_SIZE);
        data.addProperty("count", items.size());
        data.addProperty("has_more", (page - 1) * PAGE_SIZE + shown.size() < items.size() ? 1 : 0);
        data.addProperty("title", "全部商品");
        data.addProperty("position_priority", 1);
        data.addProperty("has_new_item", 0);
        data.addProperty("is_by_filter", filterType != 0);
        data.addProperty("page_track_data", "");
        JsonObject reply = success("");
        reply.add("data", data);
        return reply;
    }

    /** The store's sort keys; anything else keeps the listed order. */
    private static Comparator<DataSet.Item> storeOrder(String sort) {
        switch (sort) {
            case "price_asc":
            case "price_desc":
            case "sale_num":
            case "new_goods_sort":
                return SearchApi.order(sort);
            case "sale":
            case "sales":
                return SearchApi.order("sale_num");
            case "new":
                return SearchApi.order("new_goods_sort");
            default:
                return (a, b) -> 0;
        }
    }

    private JsonObject storeIntroduce(DataSet.User user, DataSet.Shop shop) {
        List<DataSet.Item> items = itemsOf(shop);
        JsonArray rates = new JsonArray();
        String[][] scores = {{"宝贝描述", "4.9"}, {"卖家服务", "4.8"}, {"物流服务", "4.8"}};
        for (String[] score : scores) {
            JsonObject rate = new JsonObject();
            rate.addProperty("title", score[0]);
            rate.addProperty("value", score[1]);
            // the store's page shows the level as its badge word
            rate.addProperty("desc", "高于同行");
            rate.addProperty("level", "高");
            rate.addProperty("color", "#FF4965");
            rates.add(rate);
        }
        JsonObject reply = success("");
        reply.addProperty("shop_name", shop.name);
        reply.addProperty("avatar", shop.avatar());
        reply.addProperty("introduce", shop.intro);
        reply.addProperty("sales_fans_desc", "已售" + sold(items) + "件");
        reply.addProperty("favourable_rate", "98%");
        reply.addProperty("follow_status", favors.follows(user, shop.uid) ? 1 : 0);
        reply.add("rates", rates);
        reply.add("icon_items", new JsonArray());
        return reply;
    }

    /** A store's products whose title holds the keyword, in the category (cid) asked for, sorted. */
    private JsonObject storeSearch(Call call) {
        DataSet.Shop shop = shop(call.required("seller_uid"));
        String keyword = call.param("keyword");
        int cid = call.intParam("cid", 0);
        int page = call.intParam("page", 1);
        List<DataSet.Item> found = new ArrayList<>();
        for (DataSet.Item item : itemsOf(shop)) {
            if (SearchApi.matches(item, keyword) && (cid == 0 || FavorApi.categoryId(item.category) == cid)) {
                found.add(item);
            }
        }
        String sort = call.param("sort");
        if (sort != null && !sort.isEmpty()) {
            found.sort(storeOrder(sort));
        }
        List<DataSet.Item> shown = page(found, page, 20);
        JsonArray items = new JsonArray();
        for (DataSet.Item item : shown) {
            items.add(storeItem(item));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", (page - 1) * 20 + shown.size() < found.size() ? 1 : 0);
        reply.add("items", items);
        return reply;
    }

    /** Type 0 follows the store, 1 stops following it; data is the state after the call. */
    private JsonObject follow(DataSet.User user, DataSet.Shop shop, int type) {
        if (type != 0 && type != 1) {
            throw badParam();
        }
        favors.followShop(user, shop.uid, type == 0);
        JsonObject reply = success(type == 0 ? "收藏成功" : "取消收藏成功");
        reply.addProperty("following_uid", shop.uid);
        reply.addProperty("data", type == 0 ? 1 : 0);
        return reply;
    }
}
