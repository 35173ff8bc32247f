/*
 * Stand-in for the app's API server (see ApiServer): family trips. The channel cities, their trips (tickets and
 * packages), each package's dated stock, the search words and topics; per signed-in user the travellers kept for
 * bookings and the bookings made (the trade order made of a booking, see TradeApi, takes its number off the day's
 * stock, and the next booking starts with the booker and traveller of the last one). The fill-order page's
 * minebex.trade.travel.* methods are answered here, as only the trip booking calls them.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.apiserver.Json.arr;
import static standin.apiserver.Json.obj;

final class FamilyApi extends Area {

    /** A city of the channel. */
    static final class City {
        final int id;
        final String name;
        final String pinyin;
        final boolean hot;

        City(int id, String name, String pinyin, boolean hot) {
            this.id = id;
            this.name = name;
            this.pinyin = pinyin;
            this.hot = hot;
        }
    }

    /** A block (category) of trips. */
    static final class Block {
        final int id;
        final String title;
        final String theme;

        Block(int id, String title, String theme) {
            this.id = id;
            this.title = title;
            this.theme = theme;
        }
    }

    /** A trip: a ticket or a package; prices in cents. */
    static final class Trip {
        final int iid;
        final int cityId;
        final int blockId;
        final String type;
        final String title;
        final String subTitle;
        final int price;
        final int originPrice;
        final int sold;
        final double lat;
        final double lon;
        final String age;
        final List<Pkg> packages = new ArrayList<>();

        Trip(int iid, int cityId, int blockId, String type, String title, String subTitle, int price, int originPrice,
             int sold, double lat, double lon, String age) {
            this.iid = iid;
            this.cityId = cityId;
            this.blockId = blockId;
            this.type = type;
            this.title = title;
            this.subTitle = subTitle;
            this.price = price;
            this.originPrice = originPrice;
            this.sold = sold;
            this.lat = lat;
            this.lon = lon;
            this.age = age;
        }

        int productId() {
            return iid + 90000;
        }

        String img() {
            return "http://img.cdn.example/family/" + iid + ".jpg";
        }
    }

    /** A package of a trip; one sku per day from today on, numbered package * 100 + day. */
    static final class Pkg {
        final int id;
        final Trip trip;
        final String title;
        final int price;
        final String personnel;

        Pkg(int id, Trip trip, String title, int price, String personnel) {
            this.id = id;
            this.trip = trip;
            this.title = title;
            this.price = price;
            this.personnel = personnel;
        }

        int sku(int day) {
            return id * 100 + day;
        }
    }

    /** A booking: the user, the sku, how many, who books and who travels; ordered once its trade order is made. */
    static final class Order {
        final String cartId;
        final int uid;
        final int sku;
        final int num;
        final JsonArray travellers;
        boolean ordered;

        Order(String cartId, int uid, int sku, int num, JsonArray travellers) {
            this.cartId = cartId;
            this.uid = uid;
            this.sku = sku;
            this.num = num;
            this.travellers = travellers;
        }
    }

    /** Days of stock from today on; every seventh day (day % 7 == 5) is sold out. */
    static final int DAYS = 90;
    static final int DAY_STOCK = 10;
    static final int MAX_PER_ORDER = 5;
    static final int PAGE_SIZE = 4;

    static final List<City> CITIES = new ArrayList<>();
    static final List<Block> BLOCKS = new ArrayList<>();
    static final List<Trip> TRIPS = new ArrayList<>();

    static {
        CITIES.add(new City(310100, "上海", "shanghai", true));
        CITIES.add(new City(330100, "杭州", "hangzhou", true));
        CITIES.add(new City(320100, "南京", "nanjing", true));
        CITIES.add(new City(110100, "北京", "beijing", true));
        CITIES.add(new City(440100, "广州", "guangzhou", true));
        CITIES.add(new City(320500, "苏州", "suzhou", false));
        CITIES.add(new City(330200, "宁波", "ningbo", false));

        BLOCKS.add(new Block(1, "主题乐园", "乐园"));
        BLOCKS.add(new Block(2, "动物海洋", "动物"));
        BLOCKS.add(new Block(3, "亲子酒店", "酒店"));
        BLOCKS.add(new Block(4, "自然科普", "科普"));

        trip(new Trip(5101, 310100, 2, "ticket", "上海动物园亲子票", "一大一小 含小火车", 4000, 6000, 320, 31.19, 121.36, "3-12岁"));
        trip(new Trip(5102, 310100, 2, "ticket", "海洋水族馆家庭套票", "两大一小 全天畅游", 16000, 24000, 210, 31.24, 121.50, "2-10岁"));
        trip(new Trip(5103, 310100, 3, "package", "乐园周边亲子酒店两日游", "酒店一晚+乐园门票", 128800, 168800, 95, 31.14, 121.66, "3-12岁"));
        trip(new Trip(5201, 330100, 2, "ticket", "野生动物世界门票", "自驾区+步行区", 14000, 22000, 410, 30.10, 120.00, "3-14岁"));
        trip(new Trip(5202, 330100, 4, "package", "西湖自然科普一日营", "专业导师带队 含午餐", 29900, 39900, 130, 30.25, 120.14, "5-12岁"));
        trip(new Trip(5203, 330100, 1, "package", "乐园+酒店两日套餐", "两天畅玩 含早餐", 99900, 129900, 88, 30.18, 120.26, "3-12岁"));
        trip(new Trip(5301, 320100, 2, "ticket", "森林动物园门票", "熊猫馆 亲子互动", 4000, 4000, 260, 32.10, 118.81, "2-12岁"));
        trip(new Trip(5302, 320100, 4, "package", "科技馆亲子研学", "半日研学 含讲解", 19900, 25900, 75, 32.05, 118.79, "6-14岁"));
        trip(new Trip(5401, 110100, 4, "ticket", "自然博物馆亲子导览", "恐龙厅 专人讲解", 8000, 12000, 190, 39.88, 116.41, "4-12岁"));
        trip(new Trip(5402, 110100, 1, "package", "欢乐谷两日游套餐", "酒店一晚+两日门票", 89900, 119900, 66, 39.87, 116.50, "3-14岁"));
        trip(new Trip(5501, 440100, 2, "ticket", "野生动物世界门票", "含花车巡游", 25000, 30000, 520, 23.00, 113.32, "3-14岁"));
        trip(new Trip(5502, 440100, 3, "package", "度假区亲子酒店套餐", "主题房一晚+双园门票", 158800, 199800, 140, 23.01, 113.33, "3-12岁"));
    }

    private static void trip(Trip trip) {
        TRIPS.add(trip);
        if ("ticket".equals(trip.type)) {
            trip.packages.add(new Pkg(trip.iid * 10 + 1, trip, "亲子票(一大一小)", trip.price, "1成人+1儿童"));
            trip.packages.add(new Pkg(trip.iid * 10 + 2, trip, "家庭票(两大一小)", trip.price * 8 / 5, "2成人+1儿童"));
        } else {
            trip.packages.add(new Pkg(trip.iid * 10 + 1, trip, "标准套餐", trip.price, "2成人+1儿童"));
            trip.packages.add(new Pkg(trip.iid * 10 + 2, trip, "豪华套餐", trip.price * 3 / 2, "2成人+2儿童"));
        }
    }

    private final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
    /** Travellers by uid, each {t_id, name, mobile, id_card}. */
    private final Map<Integer, List<JsonObject>> travellers = new ConcurrentHashMap<>();
    private int nextId = 1;

    @Override
    void register(ApiServer server) {
        // search tabs: 0 all, 1 packages, 2 tickets
        server.method("minebex.family.travel.item.search", call -> blockItems(city(call.param("city_id")),
                call.intParam("block_id", 0), kind(call.param("tab"), "2", "1"), call.required("keywords"), call.param("sort"),
                call.intParam("page", 1), call.intParam("page_size", PAGE_SIZE)));
        server.method("minebex.family.travel.traveller.list", call -> travellerList(call.signedIn()));
        server.method("minebex.family.travel.traveller.add", call -> saveTraveller(call.signedIn(), null,
                call.param("name"), call.param("mobile"), call.param("id_card")));
        server.method("minebex.family.travel.traveller.update", call -> saveTraveller(call.signedIn(),
                call.required("t_id"), call.param("name"), call.param("mobile"), call.param("id_card")));
        server.method("minebex.family.travel.traveller.del", call -> deleteTraveller(call.signedIn(), call.required("t_id")));
        server.method("minebex.trade.travel.info.get", call -> travelInfo(call.signedIn(), call.param("sku_id"),
                call.param("package_id"), call.intParam("num", 1)));
        server.method("minebex.trade.travel.get", call -> travelPrice(call.signedIn(),
                sku(call.required("sku_id")), call.intParam("num", 1)));
        server.method("minebex.trade.travel.apply", call -> apply(call.signedIn(), call));
        // the static-JSON pages: the parameters are the file name's parts
        server.path("/family/travel/", (path, call) -> travelPage(path.substring("/family/travel/".length())));
        server.path("//family/travel/", (path, call) -> travelPage(path.substring("//family/travel/".length())));
        // <iid>_<package id>.html: the package's days (the iid part may be absent)
        server.path("/travel/item/stock/", (path, call) -> {
            String[] parts = MartshowApi.fileName(path).split("_");
            if (parts.length != 2) {
                throw badParam();
            }
            return packageDays(pkg(number(parts[1])));
        });
    }

    /** A page under /family/travel/: its name, then the parameters in the file name, "-" between them. */
    private JsonObject travelPage(String page) {
        String name = page.substring(0, Math.max(page.lastIndexOf('/'), 0));
        String[] p = MartshowApi.fileName(page).split("-", -1);
        if (page.equals("city_list.html")) {
            return cityList();
        } else if (page.equals("search/hot_words_list.html")) {
            return hotWords();
        }
        switch (name) {
            case "home_tab_list/v1":
                return homeTabs(city(p[0]));
            case "home_item_list/v2":
                return homeList(city(at(p, 1)), number(p[0]));
            case "item_list/v1":
                return tripList(city(at(p, 2)), optional(at(p, 3)), number(p[0]), number(p[1]));
            case "all_block_list/v1":
                return allBlocks(city(p[0]));
            case "block_item_list/v3":
                // page-size-city-tab-destination-block-day-book type-sort; block tabs: 0 packages, 1 tickets
                return blockItems(city(at(p, 2)), optional(at(p, 5)), kind(at(p, 3), "1", "0"), null, at(p, 8), number(p[0]), number(p[1]));
            case "home_hot_list/v1":
                return themeList(city(at(p, 2)), "null".equals(at(p, 1)) ? null : at(p, 1), number(p[0]));
            case "home_topic_list/v1":
                return topics(city(at(p, 1)), number(p[0]));
            case "stock_get/v2":
                return productStock(trip(number(p[0]) - 90000));
            case "item_rate/v1":
                return rates(trip(number(p[0]) - 90000), number(at(p, 1)));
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

    /** The trip type a tab shows: "ticket", "package", or null for all. */
    private static String kind(String tab, String tickets, String packages) {
        return tickets.equals(tab) ? "ticket" : packages.equals(tab) ? "package" : null;
    }

    /** A number part that may be "null" (not set): 0. */
    private static int optional(String part) {
        return "null".equals(part) || part.isEmpty() ? 0 : number(part);
    }

    // ---- lookups ----

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw badParam();
        }
    }

    /** The city an id names: 0 or absent is the whole country (null), an unknown id is refused. */
    private static City city(String id) {
        int cityId = id == null || id.isEmpty() || "null".equals(id) ? 0 : number(id);
        if (cityId == 0) {
            return null;
        }
        for (City city : CITIES) {
            if (city.id == cityId) {
                return city;
            }
        }
        throw badParam();
    }

    static Trip trip(int iid) {
        for (Trip trip : TRIPS) {
            if (trip.iid == iid) {
                return trip;
            }
        }
        throw badParam();
    }

    static boolean isTrip(String iid) {
        for (Trip trip : TRIPS) {
            if (String.valueOf(trip.iid).equals(iid.trim())) {
                return true;
            }
        }
        return false;
    }

    static Pkg pkg(int id) {
        for (Trip trip : TRIPS) {
            for (Pkg pkg : trip.packages) {
                if (pkg.id == id) {
                    return pkg;
                }
            }
        }
        throw badParam();
    }

    /** The sku's package and day; an sku outside the package's days is refused. */
    private static Object[] sku(String skuId) {
        int sku = number(skuId);
        Pkg pkg = pkg(sku / 100);
        int day = sku % 100;
        if (day >= DAYS) {
            throw badParam();
        }
        return new Object[] {pkg, day};
    }

    private static List<Trip> trips(City city) {
        List<Trip> result = new ArrayList<>();
        for (Trip trip : TRIPS) {
            if (city == null || trip.cityId == city.id) {
                result.add(trip);
            }
        }
        return result;
    }

    private static String cityName(int cityId) {
        for (City city : CITIES) {
            if (city.id == cityId) {
                return city.name;
            }
        }
        return "";
    }

    /** Noon of the day (0 = today), in seconds. */
    static long dayTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** What is left of a day's stock after the orders made of its bookings. */
    int stock(Pkg pkg, int day) {
        if (day % 7 == 5) {
            return 0;
        }
        int left = DAY_STOCK;
        synchronized (orders) {
            for (Order order : orders) {
                if (order.ordered && order.sku == pkg.sku(day)) {
                    left -= order.num;
                }
            }
        }
        return Math.max(left, 0);
    }

    private int firstDayInStock(Pkg pkg) {
        for (int day = 0; day < DAYS; day++) {
            if (stock(pkg, day) > 0) {
                return day;
            }
        }
        return -1;
    }

    // ---- replies ----

    private static JsonObject paged(JsonObject reply, int page, int size, int total) {
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", size);
        reply.addProperty("count", total);
        reply.addProperty("has_more", page * size < total ? 1 : 0);
        return reply;
    }

    private static JsonObject travelItem(Trip trip) {
        return obj("iid", trip.iid, "product_id", trip.productId(), "img", trip.img(), "title", trip.title,
                "sub_title", trip.subTitle, "price", trip.price, "origin_price", trip.originPrice,
                "sold_num", trip.sold, "city_name", cityName(trip.cityId), "lat", trip.lat, "lon", trip.lon,
                "travel_item_tags", arr(block(trip.blockId).title, trip.age), "travel_item_theme_tag", block(trip.blockId).theme,
                "travel_item_age_tag", trip.age, "item_type", trip.type, "type_name", "ticket".equals(trip.type) ? "门票" : "套餐",
                "buy_info", trip.sold + "人已买", "price_tip", "起", "desc", trip.subTitle,
                "rate_star", 4.8, "rate_star_text", "4.8分", "icon_promotions", arr(), "label_icons", arr(),
                "target", "minebex://bb/base/product?iid=" + trip.iid);
    }

    /** The product page's detail of a trip (its event type "travel" makes the page show the trip's own detail). */
    static JsonObject travelDetail(int iid) {
        Trip trip = trip(iid);
        JsonObject detail = travelItem(trip);
        JsonArray packages = new JsonArray();
        for (Pkg pkg : trip.packages) {
            packages.add(obj("travel_package_id", pkg.id, "main_title", pkg.title, "price", pkg.price,
                    "origin_price", trip.originPrice * pkg.price / trip.price, "month_range", 3, "sku_id", pkg.sku(0),
                    "desc_tips", arr(obj("desc", pkg.personnel))));
        }
        detail.addProperty("event_type", "travel");
        long now = System.currentTimeMillis() / 1000;
        detail.addProperty("gmt_begin", now - 86400);
        detail.addProperty("gmt_end", now + DAYS * 86400L);
        detail.addProperty("sold_num_text", "人已买");
        detail.add("imgs", obj("1", trip.img()));
        detail.add("travel_packages", packages);
        detail.addProperty("travel_package_title", "选择套餐");
        detail.add("time_and_address_info", obj("time_text", "今日起 " + DAYS + " 天内可约", "address_text",
                cityName(trip.cityId) + " " + trip.title));
        return detail;
    }

    private static JsonObject travelListItem(Trip trip) {
        return obj("iid", trip.iid, "title", trip.title, "sub_title", trip.subTitle, "img", trip.img(),
                "img_tag", block(trip.blockId).title, "lat", trip.lat, "lon", trip.lon, "price", trip.price,
                "origin_price", trip.originPrice, "sold_num", trip.sold, "sold_num_text", trip.sold + "人已买",
                "icon_labels", arr(), "item_type", trip.type, "tag", trip.age);
    }

    private static Block block(int id) {
        for (Block block : BLOCKS) {
            if (block.id == id) {
                return block;
            }
        }
        throw badParam();
    }

    private JsonObject cityList() {
        JsonArray hot = new JsonArray();
        JsonArray all = new JsonArray();
        for (City city : CITIES) {
            JsonObject item = obj("city_id", city.id, "city_name", city.name, "pinyin", city.pinyin);
            all.add(item);
            if (city.hot) {
                hot.add(item);
            }
        }
        return obj("success", true, "hot_cities", hot, "cities", all);
    }

    private JsonObject homeTabs(City city) {
        JsonArray tabs = new JsonArray();
        tabs.add(obj("tab", 0, "name", "推荐", "cat", "all"));
        for (Block block : BLOCKS) {
            for (Trip trip : trips(city)) {
                if (trip.blockId == block.id) {
                    tabs.add(obj("tab", block.id, "name", block.title, "cat", String.valueOf(block.id)));
                    break;
                }
            }
        }
        return obj("success", true, "home_tabs", tabs,
                "top_bar_icon", obj("icon", "http://img.cdn.example/family/topbar.png", "width", 60, "height", 22));
    }

    private JsonObject homeList(City city, int page) {
        List<Trip> trips = trips(city);
        List<Trip> shown = page(trips, page, PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (Trip trip : shown) {
            items.add(travelItem(trip));
        }
        JsonArray blocks = new JsonArray();
        for (Block block : BLOCKS) {
            for (Trip trip : trips) {
                if (trip.blockId == block.id) {
                    int cityId = city == null ? 0 : city.id;
                    blocks.add(obj("block_id", block.id, "title", block.title, "img", "http://img.cdn.example/family/block" + block.id + ".png",
                            "tab", 1, "target_title", block.title,
                            "target", "minebex://bb/family/category?title=" + block.title + "&block_id=" + block.id + "&city_id=" + cityId));
                    break;
                }
            }
        }
        JsonArray cities = new JsonArray();
        for (City other : CITIES) {
            if (other.hot && (city == null || other.id != city.id)) {
                cities.add(obj("city_id", other.id, "name", other.name, "keywords", other.name, "search_addition", "",
                        "target", "minebex://bb/family/home?title=" + other.name + "&city_id=" + other.id));
            }
        }
        JsonObject reply = paged(obj("city_id", city == null ? 0 : city.id, "travel_items", items,
                "travel_items_title", (city == null ? "全国" : city.name) + "当季热玩", "travel_items_sub_title", "精选亲子好去处",
                "image_width", 750, "image_height", 400, "block_lists", blocks,
                "destination_recom", obj("title", "目的地推荐", "sub_title", "周边好玩", "cities", cities, "travel_items", arr()),
                "top_bar_icon", obj("icon", "http://img.cdn.example/family/topbar.png", "width", 60, "height", 22),
                "result_count", trips.size()), page, PAGE_SIZE, trips.size());
        if (page == 1 && !trips.isEmpty()) {
            JsonArray banners = new JsonArray();
            for (Trip trip : trips) {
                banners.add(obj("title", trip.title, "user_name", "小雨妈妈", "desc", "刚刚预订了", "price", trip.price,
                        "target", "minebex://bb/base/product?iid=" + trip.iid));
            }
            reply.add("travel_item_banners", banners);
            reply.add("topics_recom", obj("title", "亲子专题", "sub_title", "玩转周末", "target", "minebex://bb/family/hot_topic",
                    "target_tip", "更多", "topic_items", topicItems(city)));
        }
        return reply;
    }

    private JsonObject tripList(City city, int blockId, int page, int pageSize) {
        List<Trip> trips = new ArrayList<>();
        for (Trip trip : trips(city)) {
            if (blockId == 0 || trip.blockId == blockId) {
                trips.add(trip);
            }
        }
        JsonArray items = new JsonArray();
        for (Trip trip : page(trips, page, pageSize)) {
            items.add(travelItem(trip));
        }
        return paged(obj("city_id", city == null ? 0 : city.id, "travel_items", items, "image_width", 750, "image_height", 400,
                "result_count", trips.size()), page, pageSize, trips.size());
    }

    private JsonObject allBlocks(City city) {
        JsonArray groups = new JsonArray();
        for (Block block : BLOCKS) {
            JsonArray links = new JsonArray();
            for (Trip trip : trips(city)) {
                if (trip.blockId == block.id) {
                    links.add(obj("name", trip.title, "target", "minebex://bb/base/product?iid=" + trip.iid));
                }
            }
            if (links.size() > 0) {
                groups.add(obj("title", block.title, "items", links));
            }
        }
        return obj("success", true, "title", "全部分类", "group", groups);
    }

    /** The trips of a block and type (null: both), or the ones whose text holds the keywords, by sort. */
    private JsonObject blockItems(City city, int blockId, String type, String keywords, String sort, int page, int pageSize) {
        List<Trip> trips = new ArrayList<>();
        for (Trip trip : trips(city)) {
            if (blockId != 0 && trip.blockId != blockId) {
                continue;
            }
            if (type != null && !type.equals(trip.type)) {
                continue;
            }
            if (keywords != null && !(trip.title + trip.subTitle + block(trip.blockId).title + cityName(trip.cityId)).contains(keywords.trim())) {
                continue;
            }
            trips.add(trip);
        }
        if ("price".equals(sort) || "1".equals(sort)) {
            trips.sort(Comparator.comparingInt(t -> t.price));
        } else if ("sold".equals(sort) || "2".equals(sort)) {
            trips.sort((a, b) -> b.sold - a.sold);
        }
        JsonArray items = new JsonArray();
        for (Trip trip : page(trips, page, pageSize)) {
            items.add(travelListItem(trip));
        }
        JsonArray tabs = arr(obj("tab_name", "酒+景套餐", "selected", "package".equals(type), "val", 0),
                obj("tab_name", "景点门票", "selected", "ticket".equals(type), "val", 1));
        return paged(obj("title", blockId == 0 ? "全部" : block(blockId).title, "tabs", tabs, "selection", arr(),
                "travel_items", items), page, pageSize, trips.size());
    }

    private JsonObject hotWords() {
        JsonArray words = new JsonArray();
        for (Block block : BLOCKS) {
            words.add(obj("name", block.theme, "color", 1));
        }
        for (City city : CITIES) {
            if (city.hot) {
                words.add(obj("name", city.name, "color", 0));
            }
        }
        return obj("success", true, "title", "热门搜索", "hot_words", words);
    }

    /** The hot list (type empty or "hot": by copies sold) or a theme's list (a block's theme word or id). */
    private JsonObject themeList(City city, String type, int page) {
        List<Trip> trips = new ArrayList<>();
        for (Trip trip : trips(city)) {
            Block block = block(trip.blockId);
            if (type == null || type.isEmpty() || "hot".equals(type) || type.equals(block.theme)
                    || type.equals(String.valueOf(block.id))) {
                trips.add(trip);
            }
        }
        trips.sort((a, b) -> b.sold - a.sold);
        JsonArray items = new JsonArray();
        for (Trip trip : page(trips, page, PAGE_SIZE)) {
            items.add(obj("iid", trip.iid, "title", trip.title, "sub_title", trip.subTitle, "location", cityName(trip.cityId),
                    "lat", trip.lat, "lon", trip.lon, "travel_item_age_tag", trip.age,
                    "travel_item_theme_tag", block(trip.blockId).theme, "price", trip.price, "origin_price", trip.originPrice,
                    "main_img", trip.img(), "product_type", trip.type, "icon_promotions", arr()));
        }
        return paged(obj("theme_items", items), page, PAGE_SIZE, trips.size());
    }

    private static JsonArray topicItems(City city) {
        JsonArray items = new JsonArray();
        for (Block block : BLOCKS) {
            for (Trip trip : trips(city)) {
                if (trip.blockId == block.id) {
                    items.add(obj("title", block.title + "精选", "sub_title", (city == null ? "全国" : city.name) + "亲子" + block.theme,
                            "img", "http://img.cdn.example/family/topic" + block.id + ".jpg",
                            "target", "minebex://bb/family/theme_list?type=" + block.theme + "&title=" + block.title));
                    break;
                }
            }
        }
        return items;
    }

    private JsonObject topics(City city, int page) {
        JsonArray all = topicItems(city);
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        return paged(obj("topic_items", array(page(list, page, PAGE_SIZE))), page, PAGE_SIZE, list.size());
    }

    private JsonObject packageDays(Pkg pkg) {
        JsonArray days = new JsonArray();
        for (int day = 0; day < DAYS; day++) {
            int price = pkg.price + (isWeekend(day) ? pkg.price / 10 : 0);
            days.add(obj("gmt_begin", dayTime(day), "price", price, "origin_price", pkg.trip.originPrice,
                    "sku_id", pkg.sku(day), "stock", stock(pkg, day)));
        }
        Calendar today = Calendar.getInstance();
        return obj("success", true, "start_mouth", today.get(Calendar.MONTH) + 1, "travel_sku_stocks", days);
    }

    private static boolean isWeekend(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
    }

    JsonObject productStock(Trip trip) {
        JsonArray packages = new JsonArray();
        int total = 0;
        for (Pkg pkg : trip.packages) {
            int left = 0;
            for (int day = 0; day < DAYS; day++) {
                left += stock(pkg, day);
            }
            total += left;
            packages.add(obj("travel_package_id", pkg.id, "stock", left));
        }
        return obj("success", true, "product_id", trip.productId(), "stock", total, "travel_packages", packages);
    }

    private JsonObject rates(Trip trip, int page) {
        String[] names = {"小雨妈妈", "乐乐爸爸", "果果妈妈"};
        String[] comments = {"孩子玩得很开心，下次还来", "安排很周到，值得推荐", "排队有点久，整体不错"};
        JsonArray items = new JsonArray();
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            all.add(i);
        }
        for (int i : page(all, page, 10)) {
            items.add(obj("good_rate", i < 2 ? 1 : 0, "gmt_create", dayTime(-(i + 1) * 3), "comment", trip.title + "：" + comments[i],
                    "rate_star", 5 - i, "display_name", names[i], "imgs", arr(), "avatar", "http://img.cdn.example/avatar/" + i + ".jpg",
                    "sku_properties", trip.packages.get(i % trip.packages.size()).title));
        }
        return obj("success", true, "page", page, "page_size", 10, "count", all.size(), "has_more", 0,
                "score", 2 * 100 / 3, "good_rate_icon", "http://img.cdn.example/family/good.png", "rate_items", items);
    }

    // ---- travellers ----

    private JsonObject travellerList(DataSet.User user) {
        return obj("success", true, "travellers", arr(travellers.getOrDefault(user.uid, Collections.<JsonObject>emptyList())));
    }

    private synchronized JsonObject saveTraveller(DataSet.User user, String id, String name, String mobile, String idCard) {
        String problem = checkPerson(name, mobile, idCard);
        if (problem != null) {
            return obj("success", false, "message", problem);
        }
        List<JsonObject> list = travellers.computeIfAbsent(user.uid, uid -> Collections.synchronizedList(new ArrayList<JsonObject>()));
        JsonObject traveller = null;
        if (id != null) {
            for (JsonObject one : list) {
                if (one.get("t_id").getAsString().equals(id)) {
                    traveller = one;
                }
            }
            if (traveller == null) {
                throw badParam();
            }
        } else {
            traveller = obj("t_id", String.valueOf(nextId++));
            list.add(traveller);
        }
        traveller.addProperty("name", name.trim());
        traveller.addProperty("mobile", mobile.trim());
        traveller.addProperty("id_card", idCard.trim());
        return obj("success", true, "message", "保存成功", "traveller", traveller);
    }

    private JsonObject deleteTraveller(DataSet.User user, String id) {
        List<JsonObject> list = travellers.getOrDefault(user.uid, Collections.<JsonObject>emptyList());
        if (!list.removeIf(one -> one.get("t_id").getAsString().equals(id))) {
            throw badParam();
        }
        return obj("success", true, "message", "已删除");
    }

    /** What is wrong with a person's name, 11-digit mobile and 18-character ID card, or null. */
    private static String checkPerson(String name, String mobile, String idCard) {
        if (name == null || name.trim().isEmpty()) {
            return "请填写出游人姓名";
        }
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            return "出游人手机号格式有误!";
        }
        if (idCard == null || !idCard.trim().matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式有误!";
        }
        return null;
    }

    // ---- booking ----

    private JsonObject travelInfo(DataSet.User user, String skuId, String packageId, int num) {
        Pkg pkg;
        int day;
        if (skuId != null && !skuId.isEmpty() && !"null".equals(skuId)) {
            Object[] sku = sku(skuId);
            pkg = (Pkg) sku[0];
            day = (Integer) sku[1];
        } else if (packageId != null && !packageId.isEmpty()) {
            pkg = pkg(number(packageId));
            day = firstDayInStock(pkg);
            if (day < 0) {
                return obj("success", false, "message", "该套餐已售罄");
            }
        } else {
            throw badParam();
        }
        int left = stock(pkg, day);
        if (left <= 0) {
            return obj("success", false, "message", "所选日期已售罄");
        }
        int count = Math.max(1, Math.min(num, Math.min(left, MAX_PER_ORDER)));
        int price = pkg.price;
        JsonArray dates = new JsonArray();
        String[] names = {"今天", "明天"};
        for (int d = 0; d < 2; d++) {
            dates.add(obj("desc", names[d], "enable", stock(pkg, d) > 0 ? 1 : 0, "price", pkg.price, "sku_id", pkg.sku(d)));
        }
        dates.add(obj("desc", "更多日期", "enable", 1, "price", pkg.price, "sku_id", 0));
        JsonArray services = arr(obj("title", pkg.trip.title, "tps_id", String.valueOf(pkg.id), "available_time", arr(dayTime(day)),
                "use_time_text", "使用日期", "service_type", "ticket".equals(pkg.trip.type) ? "ticket" : "scenic_spot",
                "service_tip", pkg.personnel, "gmt_used", dayTime(day), "service_type_text", "ticket".equals(pkg.trip.type) ? "门票" : "景点"));
        JsonObject reply = obj("success", true, "type", pkg.trip.type, "ticket_title", pkg.trip.title + " " + pkg.title,
                "ticket_time", dayTime(day), "price", price, "total_price", price * count,
                "promotion_tip", count > 1 ? "多份同行，同一日期出游" : "",
                "ticket_infos", obj("ticket_dates", dates),
                "package_data", obj("title", pkg.trip.title + " " + pkg.title, "personnel_info", pkg.personnel,
                        "travel_service_infos", services, "desc", pkg.trip.subTitle, "num", count, "total_price", price * count,
                        "price", price, "limit_num", Math.min(left, MAX_PER_ORDER)),
                "traveller_infos", lastTravellers(user));
        return reply;
    }

    /** The booker and traveller of the user's last order, as the next booking starts with them. */
    private JsonArray lastTravellers(DataSet.User user) {
        synchronized (orders) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).uid == user.uid) {
                    return orders.get(i).travellers;
                }
            }
        }
        return arr(obj("traveller_type", "book", "traveller_type_text", "预订人", "traveller_name", user.nick,
                "traveller_tel", user.phone), obj("traveller_type", "traveller", "traveller_type_text", "出游人"));
    }

    private JsonObject travelPrice(DataSet.User user, Object[] sku, int num) {
        Pkg pkg = (Pkg) sku[0];
        int left = stock(pkg, (Integer) sku[1]);
        if (num < 1) {
            throw badParam();
        }
        if (num > Math.min(left, MAX_PER_ORDER)) {
            return obj("success", false, "message", "最多购买" + Math.min(left, MAX_PER_ORDER) + "份");
        }
        return obj("success", true, "num", num, "total_price", pkg.price * num,
                "promotion_tip", num > 1 ? "多份同行，同一日期出游" : "");
    }

    private synchronized JsonObject apply(DataSet.User user, Call call) {
        Object[] sku = sku(call.required("sku_id"));
        Pkg pkg = (Pkg) sku[0];
        int day = (Integer) sku[1];
        if (pkg.trip.iid != number(call.required("iid"))) {
            throw badParam();
        }
        int num = call.intParam("num", 0);
        if (num < 1) {
            throw badParam();
        }
        if (num > Math.min(stock(pkg, day), MAX_PER_ORDER)) {
            return obj("success", false, "message", "库存不足，请重新选择");
        }
        JsonArray people;
        try {
            people = new JsonParser().parse(call.required("traveller_info")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw badParam();
        }
        for (JsonElement person : people) {
            JsonObject one = person.getAsJsonObject();
            if ("traveller".equals(string(one, "traveller_type"))) {
                String problem = checkPerson(string(one, "traveller_name"), string(one, "traveller_tel"), string(one, "card_num"));
                if (problem != null) {
                    return obj("success", false, "message", problem);
                }
            }
        }
        String cartId = String.format(Locale.ROOT, "T%d%04d", user.uid, nextId++);
        orders.add(new Order(cartId, user.uid, pkg.sku(day), num, people));
        return obj("success", true, "message", "", "cart_id", cartId);
    }

    /** The user's booking of this cart id (what the fill-order page confirms), or null: no trip's. */
    Order booking(DataSet.User user, String cartId) {
        synchronized (orders) {
            for (Order order : orders) {
                if (order.uid == user.uid && order.cartId.equals(cartId)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The trip and package a booking is of, and its traveller, as its order shows them. */
    static String title(Order booking) {
        Pkg pkg = pkg(booking.sku / 100);
        return pkg.trip.title + " " + pkg.title;
    }

    static String spec(Order booking) {
        String spec = new java.text.SimpleDateFormat("M月d日", Locale.CHINA).format(new java.util.Date(dayTime(booking.sku % 100) * 1000L));
        for (JsonElement person : booking.travellers) {
            if ("traveller".equals(string(person.getAsJsonObject(), "traveller_type"))) {
                spec += " 出游人：" + string(person.getAsJsonObject(), "traveller_name");
            }
        }
        return spec;
    }

    static int price(Order booking) {
        return pkg(booking.sku / 100).price;
    }

    /** Makes a booking's order: its number leaves the day's stock, once; false when the day has too few left. */
    synchronized boolean order(Order booking) {
        Pkg pkg = pkg(booking.sku / 100);
        if (booking.ordered || booking.num > stock(pkg, booking.sku % 100)) {
            return false;
        }
        booking.ordered = true;
        return true;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
