/*
 * Stand-in for the app's API server (see ApiServer): search. A keyword matches the items whose title, brand or
 * category name holds each of its words; the results are filtered (category, brand, price range, sold out), sorted
 * and paged as the request asks, and come with the filters that apply to them. Also the store search, the user
 * search, suggestions, hot and default words, and the category and brand pages of the search home.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SearchApi extends Area {

    @Override
    void register(ApiServer server) {
        server.method("minebex.item.search", this::search);
        server.method("minebex.item.search.suggest", call -> suggest(call.param("keyword")));
        server.method("minebex.module.product.hot.search.word", call -> hotWords());
        server.method("minebex.module.buy.hot.search.word", call -> buyMoreWords());
        server.method("minebex.module.product.default.search.word", call -> defaultWords());
        server.path("/item/search/default_words-", (path, call) -> defaultWords());
        server.path("/item/search/word-", (path, call) -> hotWords());
        server.method("minebex.item.search.word.get", call -> hotWords());
        server.path("/item/category-4-0-", (path, call) -> categories());
        server.path("/martshow/category_brand.html", (path, call) -> brandCategories());
        server.path("/martshow/category/1.html", (path, call) -> categoryGroups());
        server.method("minebex.martshow.category.brand.get", call -> brandCategories());
        server.method("minebex.ctc.user.nick.search", call -> users(call.required("nick"), call.intParam("page", 1),
                call.intParam("page_size", 20)));
    }

    /** Whether each word of the keyword is in the item's title, brand or category name. */
    static boolean matches(DataSet.Item item, String keyword) {
        if (keyword == null) {
            return true;
        }
        String text = item.title + " " + item.brand + " " + ItemApi.categoryName(item.category);
        for (String word : keyword.trim().split("\\s+")) {
            if (!word.isEmpty() && !text.toLowerCase().contains(word.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    /** Ids joined by "_"; "0" or none means no filter (an empty list). */
    static List<Integer> idList(String ids) {
        List<Integer> list = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return list;
        }
        for (String id : ids.split("_")) {
            int value = ItemApi.number(id);
            if (value != 0) {
                list.add(value);
            }
        }
        return list;
    }

    static Comparator<DataSet.Item> order(String sort) {
        switch (sort == null ? "hot" : sort) {
            case "price_asc":
            case "price":
                return Comparator.comparingInt(item -> item.price);
            case "price_desc":
                return Comparator.comparingInt((DataSet.Item item) -> item.price).reversed();
            case "sale_num":
                return Comparator.comparingInt((DataSet.Item item) -> ItemApi.soldNum(item)).reversed();
            case "new_goods_sort":
                return Comparator.comparingInt((DataSet.Item item) -> item.iid).reversed();
            case "discount":
                return Comparator.comparingInt(item -> item.price * 100 / item.originPrice);
            case "hot":
            case "credit_sort":
                return (a, b) -> 0;
            default:
                throw badParam();
        }
    }

    private JsonObject search(Call call) {
        String keyword = call.param("keyword");
        String sort = call.param("sort") == null || call.param("sort").isEmpty() ? "hot" : call.param("sort");
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        List<Integer> cats = idList(call.param("cat_ids"));
        List<Integer> brands = idList(call.param("brand_ids"));
        long priceMin = call.longParam("price_min", 0);
        long priceMax = call.longParam("price_max", 0);
        boolean hideSoldOut = call.intParam("filter_sellout", 0) == 1;

        List<DataSet.Item> matched = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if (matches(item, keyword)) {
                matched.add(item);
            }
        }
        List<DataSet.Item> chosen = new ArrayList<>();
        for (DataSet.Item item : matched) {
            DataSet.Brand brand = DataSet.brandOf(item);
            if ((cats.isEmpty() || cats.contains(FavorApi.categoryId(item.category)))
                    && (brands.isEmpty() || brand != null && brands.contains(brand.id))
                    && (priceMin <= 0 || item.price >= priceMin)
                    && (priceMax <= 0 || item.price <= priceMax)
                    && (!hideSoldOut || item.stock > 0)) {
                chosen.add(item);
            }
        }
        chosen.sort(order(sort));

        JsonObject reply = success("");
        reply.addProperty("sort", sort);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("price_min", priceMin);
        reply.addProperty("price_max", priceMax);
        reply.addProperty("filter_sellout", hideSoldOut);
        reply.addProperty("search_id", "s" + Math.abs((keyword + sort + page).hashCode()));
        reply.addProperty("page_track_data", "");
        if ("shop".equals(call.param("source"))) {
            List<DataSet.Shop> shops = new ArrayList<>();
            for (DataSet.Item item : chosen) {
                DataSet.Shop shop = ItemApi.shopOf(item);
                if (shop != null && !shops.contains(shop)) {
                    shops.add(shop);
                }
            }
            JsonArray stores = new JsonArray();
            for (DataSet.Shop shop : page(shops, page, pageSize)) {
                stores.add(store(shop, chosen));
            }
            reply.addProperty("total_count", shops.size());
            reply.addProperty("count", shops.size());
            reply.add("stores", stores);
            reply.add("search_items", new JsonArray());
            return reply;
        }
        JsonArray items = new JsonArray();
        for (DataSet.Item item : page(chosen, page, pageSize)) {
            items.add(result(item));
        }
        reply.addProperty("total_count", chosen.size());
        reply.addProperty("count", chosen.size());
        reply.add("search_items", items);
        reply.add("filter_cates", categoryFilter(matched, cats));
        reply.add("filter_brands", brandFilter(matched, brands));
        JsonArray welfares = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("wid", 0);
        all.addProperty("name", "全部");
        all.addProperty("selected", true);
        welfares.add(all);
        reply.add("filter_welfares", welfares);
        return reply;
    }

    /** An item as a search result (search.model.SearchResultItem). */
    static JsonObject result(DataSet.Item item) {
        JsonObject result = new JsonObject();
        result.addProperty("iid", item.iid);
        result.addProperty("product_id", item.iid);
        result.addProperty("event_id", 0);
        result.addProperty("title", item.title);
        result.addProperty("img", item.img());
        result.addProperty("brand", item.brand);
        result.addProperty("price", item.price);
        result.addProperty("price_ori", item.originPrice);
        result.addProperty("discount", item.price * 100 / item.originPrice);
        result.addProperty("sale_num", ItemApi.soldNum(item));
        result.addProperty("sale_total_num", ItemApi.soldNum(item));
        result.addProperty("stock", item.stock);
        result.addProperty("status", item.stock > 0 ? 1 : 0);
        result.addProperty("target", item.target());
        return result;
    }

    private static JsonObject store(DataSet.Shop shop, List<DataSet.Item> chosen) {
        JsonArray items = new JsonArray();
        for (DataSet.Item item : chosen) {
            if (ItemApi.shopOf(item) == shop && items.size() < 3) {
                items.add(result(item));
            }
        }
        JsonObject store = new JsonObject();
        store.addProperty("seller_uid", shop.uid);
        store.addProperty("title", shop.name);
        store.addProperty("subtitle", shop.intro);
        store.addProperty("img", shop.avatar());
        store.addProperty("target", "minebex://bb/store/home?seller_uid=" + shop.uid);
        store.add("search_items", items);
        return store;
    }

    /** The categories of the matched items, "全部" (0) first; the ones asked for are selected. */
    private static JsonArray categoryFilter(List<DataSet.Item> matched, List<Integer> cats) {
        JsonArray filter = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("cid", 0);
        all.addProperty("name", "全部");
        all.addProperty("selected", cats.isEmpty());
        filter.add(all);
        List<String> seen = new ArrayList<>();
        for (DataSet.Item item : matched) {
            if (!seen.contains(item.category)) {
                seen.add(item.category);
                JsonObject cate = new JsonObject();
                cate.addProperty("cid", FavorApi.categoryId(item.category));
                cate.addProperty("name", ItemApi.categoryName(item.category));
                cate.addProperty("selected", cats.contains(FavorApi.categoryId(item.category)));
                filter.add(cate);
            }
        }
        return filter;
    }

    private static JsonArray brandFilter(List<DataSet.Item> matched, List<Integer> brands) {
        JsonArray filter = new JsonArray();
        List<DataSet.Brand> seen = new ArrayList<>();
        for (DataSet.Item item : matched) {
            DataSet.Brand brand = DataSet.brandOf(item);
            if (brand != null && !seen.contains(brand)) {
                seen.add(brand);
                JsonObject entry = new JsonObject();
                entry.addProperty("bid", brand.id);
                entry.addProperty("name", brand.name);
                entry.addProperty("selected", brands.contains(brand.id));
                filter.add(entry);
            }
        }
        return filter;
    }

    /**
     * Item titles and brand names that start with or hold the typed text, most sold first, each once, with the number
     * of items a search for it finds.
     */
    private JsonObject suggest(String keyword) {
        JsonArray suggestions = new JsonArray();
        if (keyword != null && !keyword.trim().isEmpty()) {
            List<DataSet.Item> matched = new ArrayList<>();
            for (DataSet.Item item : DataSet.ITEMS) {
                if (matches(item, keyword)) {
                    matched.add(item);
                }
            }
            matched.sort(order("sale_num"));
            List<String> texts = new ArrayList<>();
            for (DataSet.Item item : matched) {
                if (!texts.contains(item.title) && texts.size() < 8) {
                    texts.add(item.title);
                }
            }
            for (String text : texts) {
                int count = 0;
                for (DataSet.Item item : DataSet.ITEMS) {
                    count += matches(item, text) ? 1 : 0;
                }
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("text", text);
                suggestion.addProperty("source", "title");
                suggestion.addProperty("count", count);
                suggestions.add(suggestion);
            }
        }
        JsonObject reply = success("");
        reply.add("search_result", suggestions);
        return reply;
    }

    /** The hot words: the names of the catalog's categories and brands with the most sold items. */
    static List<String> hotWordList() {
        List<String> words = new ArrayList<>();
        List<DataSet.Item> items = new ArrayList<>(DataSet.ITEMS);
        items.sort(order("sale_num"));
        for (DataSet.Item item : items) {
            String word = ItemApi.categoryName(item.category);
            if (!words.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }

    private JsonObject hotWords() {
        JsonArray hot = new JsonArray();
        for (String word : hotWordList()) {
            JsonObject ad = new JsonObject();
            ad.addProperty("title", word);
            ad.addProperty("desc", word);
            ad.addProperty("target", "minebex://bb/search/item_search?key_word=" + word);
            hot.add(ad);
        }
        JsonObject reply = success("");
        reply.add("search_hot_items", hot);
        reply.add("search_red_envelopes", new JsonArray());
        reply.addProperty("default_keyword", hotWordList().get(0));
        return reply;
    }

    private JsonObject buyMoreWords() {
        JsonArray hot = new JsonArray();
        for (String word : hotWordList()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("title", word);
            entry.addProperty("type", 1);
            entry.addProperty("data", word);
            hot.add(entry);
        }
        JsonObject reply = success("");
        reply.add("search_hot_items", hot);
        return reply;
    }

    /** The word the search box offers: the most sold item's category. */
    private JsonObject defaultWords() {
        String word = hotWordList().get(0);
        JsonObject keyword = new JsonObject();
        keyword.addProperty("keyword", word);
        keyword.addProperty("tip", "搜索" + word);
        JsonArray words = new JsonArray();
        words.add(keyword);
        JsonObject reply = success("");
        reply.add("words", words);
        reply.addProperty("keyword", word);
        reply.addProperty("search_tip", "搜索" + word);
        reply.addProperty("hidden_search_bar", false);
        return reply;
    }

    /** The category page: one main category per category of the catalog, its items' brands as blocks. */
    private JsonObject categories() {
        JsonArray mains = new JsonArray();
        for (String category : DataSet.CATEGORIES) {
            JsonArray subs = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("title", "全部" + ItemApi.categoryName(category));
            all.addProperty("img", "http://img.cdn.example/category/" + category + ".png");
            all.addProperty("target", "minebex://bb/search/item_search?cat_ids=" + FavorApi.categoryId(category)
                    + "&title=" + ItemApi.categoryName(category));
            all.addProperty("cids", Integer.toString(FavorApi.categoryId(category)));
            subs.add(all);
            List<DataSet.Brand> brands = new ArrayList<>();
            for (DataSet.Item item : DataSet.itemsOf(category)) {
                DataSet.Brand brand = DataSet.brandOf(item);
                if (brand != null && !brands.contains(brand)) {
                    brands.add(brand);
                    JsonObject sub = new JsonObject();
                    sub.addProperty("title", brand.name);
                    sub.addProperty("img", brand.logo());
                    sub.addProperty("target", "minebex://bb/search/item_search?cat_ids=" + FavorApi.categoryId(category)
                            + "&brand_ids=" + brand.id + "&title=" + brand.name);
                    subs.add(sub);
                }
            }
            JsonObject block = new JsonObject();
            block.addProperty("block_name", "热门分类");
            block.addProperty("block_type", 1);
            block.add("subdivision_categorys", subs);
            JsonArray blocks = new JsonArray();
            blocks.add(block);
            JsonObject main = new JsonObject();
            main.addProperty("category_name", ItemApi.categoryName(category));
            main.add("blocks", blocks);
            mains.add(main);
        }
        JsonObject reply = success("");
        reply.add("main_categorys", mains);
        reply.addProperty("keyword", hotWordList().get(0));
        reply.addProperty("search_tip", "搜索" + hotWordList().get(0));
        return reply;
    }

    /** The brand page of the search home: the brands of each category. */
    /** The mart-show categories, one group ("分类"): each category the catalog has items in, its key and name. */
    private JsonObject categoryGroups() {
        JsonArray items = new JsonArray();
        for (String category : DataSet.CATEGORIES) {
            JsonObject item = new JsonObject();
            item.addProperty("key", category);
            item.addProperty("value", category);
            item.addProperty("desc", ItemApi.categoryName(category));
            item.addProperty("img", "http://img.cdn.example/category/" + category + ".png");
            items.add(item);
        }
        JsonObject group = new JsonObject();
        group.addProperty("cat_name", "分类");
        group.add("cat_items", items);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject reply = success("");
        reply.add("categories", groups);
        return reply;
    }

    private JsonObject brandCategories() {
        JsonArray groups = new JsonArray();
        for (String category : DataSet.CATEGORIES) {
            JsonArray brands = new JsonArray();
            List<DataSet.Brand> seen = new ArrayList<>();
            for (DataSet.Item item : DataSet.itemsOf(category)) {
                DataSet.Brand brand = DataSet.brandOf(item);
                if (brand != null && !seen.contains(brand)) {
                    seen.add(brand);
                    JsonObject ad = new JsonObject();
                    ad.addProperty("title", brand.name);
                    ad.addProperty("img", brand.logo());
                    ad.addProperty("target", "minebex://bb/shop/brand_home?brand_id=" + brand.id);
                    brands.add(ad);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("category_name", ItemApi.categoryName(category));
            group.addProperty("category_tip", seen.size() + "个品牌");
            group.add("category_brands", brands);
            groups.add(group);
        }
        JsonObject title = new JsonObject();
        title.addProperty("tip", "全部品牌");
        title.addProperty("target", "minebex://bb/search/item_search?source=shop");
        JsonObject reply = success("");
        reply.add("brand_categories", groups);
        reply.add("brand_titles", title);
        return reply;
    }

    /** The users whose nick holds the text. */
    private JsonObject users(String nick, int page, int pageSize) {
        List<DataSet.User> found = new ArrayList<>();
        for (DataSet.User user : DataSet.USERS) {
            if (user.nick.contains(nick.trim())) {
                found.add(user);
            }
        }
        JsonArray users = new JsonArray();
        for (DataSet.User user : page(found, page, pageSize)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("uid", Integer.toString(user.uid));
            entry.addProperty("nick", user.nick);
            entry.addProperty("avatar", user.avatar());
            entry.addProperty("introduce", "Hi，我是" + user.nick);
            entry.addProperty("fans_count", 0);
            entry.addProperty("fans_count_text", "0"); // the count as the result row shows it (粉丝：0)
            users.add(entry);
        }
        JsonObject reply = success("");
        reply.add("users", users);
        reply.addProperty("has_more", page * pageSize < found.size());
        return reply;
    }
}
