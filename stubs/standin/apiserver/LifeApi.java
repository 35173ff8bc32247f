/*
 * Stand-in for the app's API server (see ApiServer): local life. The cities of the channel, the shop categories,
 * the shops of each city (address, position, phone numbers, score), the ratings users add (a shop's score and
 * comment count follow them) and the error reports users send (a corrected phone number, name or category is
 * taken into the shop, so the next page shows it), the questions parents ask about the shops with their answers,
 * the category pages (a category group's shops in the city, by area and business district, in the order asked),
 * and the publish pages: questions and answers users post are seen by the ask index and the question's page;
 * the footprints each user collected (the mine page's collection tab); the life home on cells (a category's shops,
 * tabs, hot words, today's offers); the answers a user gave (the question page's answer tab).
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.apiserver.Json.arr;
import static standin.apiserver.Json.obj;

final class LifeApi extends Area {

    /** Fewest and most characters of a rating's text. */
    static final int LEAST_WORD = 10;
    static final int MOST_WORD = 500;

    static final class City {
        final int id;
        final String name;
        final String key;
        final boolean hot;

        City(int id, String name, String key, boolean hot) {
            this.id = id;
            this.name = name;
            this.key = key;
            this.hot = hot;
        }
    }

    static final class Category {
        final int cid;
        final String name;
        final String group;

        Category(int cid, String name, String group) {
            this.cid = cid;
            this.name = name;
            this.group = group;
        }
    }

    static final class Shop {
        final int id;
        final int cityId;
        String name;
        int cid;
        final String district;
        final double lat;
        final double lng;
        final int averageCost;
        String tel;
        String tel2 = "";
        String phone;
        String phone2 = "";
        int scoreSum;
        int comments;
        /** The album's images by tab: the shop's own, users' uploads, price lists. */
        final Map<String, List<String>> album = new LinkedHashMap<>();

        Shop(int id, int cityId, String name, int cid, String district, double lat, double lng, int averageCost,
             String tel, String phone, int score, int comments) {
            this.id = id;
            this.cityId = cityId;
            this.name = name;
            this.cid = cid;
            this.district = district;
            this.lat = lat;
            this.lng = lng;
            this.averageCost = averageCost;
            this.tel = tel;
            this.phone = phone;
            this.scoreSum = score * comments;
            this.comments = comments;
            album.put("shop_album", new ArrayList<>());
            album.put("user_album", new ArrayList<>());
            album.put("price_list", new ArrayList<>());
            for (int i = 1; i <= 3; i++) {
                album.get("shop_album").add("http://img.cdn.example/life/" + id + "_" + i + ".jpg");
            }
            album.get("price_list").add("http://img.cdn.example/life/" + id + "_price.jpg");
        }

        float score() {
            return comments == 0 ? 0f : Math.round(10f * scoreSum / comments) / 10f;
        }
    }

    private final List<City> cities = new ArrayList<>();
    private final List<Category> categories = new ArrayList<>();
    private final Map<Integer, Shop> shops = new LinkedHashMap<>();
    /** The ratings each user added: shop id, score, text, comment id; the life home shows them as footprints. */
    private final Map<Integer, List<String[]>> ratings = new java.util.concurrent.ConcurrentHashMap<>();
    /** The footprints (comment ids) each user collected, in the order collected; the mine page's collection tab lists them. */
    private final Map<Integer, List<Integer>> collected = new java.util.concurrent.ConcurrentHashMap<>();
    /** The error reports sent: shop id, error type, reason type, what the user wrote. */
    private final List<String[]> reports = new ArrayList<>();
    private int nextReport = 7001;
    /** The questions asked: id, shop id, title, and its answers (nick, text) in order. */
    private final List<Question> questions = new ArrayList<>();
    private int nextQuestion = 8101;
    /** Fewest and most characters of a question or an answer. */
    static final int LEAST_POST_WORD = 5;
    static final int MOST_POST_WORD = 200;

    static final class Question {
        final int id;
        final int shopId;
        final String title;
        final List<String[]> answers = new ArrayList<>();

        Question(int id, int shopId, String title, String... answers) {
            this.id = id;
            this.shopId = shopId;
            this.title = title;
            for (int i = 0; i + 1 < answers.length; i += 2) {
                this.answers.add(new String[]{answers[i], answers[i + 1]});
            }
        }
    }

    LifeApi() {
        cities.add(new City(330100, "杭州", "H", true));
        cities.add(new City(310100, "上海", "S", true));
        cities.add(new City(110100, "北京", "B", false));
        cities.add(new City(330200, "宁波", "N", false));
        cities.add(new City(320500, "苏州", "S", true));
        categories.add(new Category(11, "亲子乐园", "亲子游玩"));
        categories.add(new Category(12, "动物园", "亲子游玩"));
        categories.add(new Category(21, "早教中心", "教育培训"));
        categories.add(new Category(22, "游泳馆", "教育培训"));
        categories.add(new Category(31, "儿童摄影", "生活服务"));
        add(new Shop(5001, 330100, "小蜗牛亲子乐园", 11, "西湖区文三路", 30.2780, 120.1380, 88, "0571-86001001", "13900001001", 4, 12));
        add(new Shop(5002, 330100, "七彩早教中心", 21, "滨江区江南大道", 30.2100, 120.2100, 200, "0571-86001002", "13900001002", 5, 3));
        add(new Shop(5003, 330100, "宝宝游泳馆", 22, "拱墅区湖墅南路", 30.2900, 120.1500, 120, "0571-86001003", "13900001003", 4, 6));
        add(new Shop(5004, 310100, "海洋亲子乐园", 11, "浦东新区世纪大道", 31.2300, 121.5200, 150, "021-58001004", "13900001004", 4, 20));
        add(new Shop(5005, 310100, "童年儿童摄影", 31, "徐汇区漕溪北路", 31.1900, 121.4400, 399, "021-58001005", "13900001005", 3, 4));
        add(new Shop(5006, 110100, "北京动物园亲子站", 12, "西城区西直门外大街", 39.9400, 116.3400, 60, "010-68001006", "13900001006", 5, 9));
        add(new Shop(5007, 330200, "海曙早教馆", 21, "海曙区中山西路", 29.8700, 121.5400, 180, "0574-87001007", "13900001007", 4, 2));
        questions.add(new Question(8001, 5001, "两岁宝宝能玩哪些项目？", "豆豆妈", "海洋球和滑梯都可以，有家长陪着", "小米爸", "蹦床要三岁以上"));
        questions.add(new Question(8002, 5001, "周末人多吗，要排队吗？", "乐乐妈", "上午十点前去人少"));
        questions.add(new Question(8003, 5002, "试听课要预约吗？"));
        questions.add(new Question(8004, 5003, "游泳馆水温多少度？", "糖糖妈", "三十四度左右，冬天也不冷", "小雨妈妈", "冬天去也不冷，记得带浴巾"));
        questions.add(new Question(8005, 5004, "可以自带零食吗？", "阳阳爸", "可以，但不能带进游乐区"));
        ratings.put(20001, new ArrayList<>(List.<String[]>of(new String[]{"5001", "5", "周末带孩子来玩，海洋球区很干净，工作人员也很耐心", "5001001"})));
        ratings.put(20002, new ArrayList<>(List.<String[]>of(new String[]{"5003", "4", "水温合适，教练会先陪宝宝熟悉水性", "5003001"},
                new String[]{"5004", "4", "场地很大，一天都玩不完，周末记得早点去", "5004001"})));
        collected.put(20001, new ArrayList<>(List.of(5003001)));
        collected.put(20002, new ArrayList<>(List.of(5001001)));
    }

    private void add(Shop shop) {
        shops.put(shop.id, shop);
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.life.cities.list", this::cityList);
        server.method("minebex.life.categories.list", this::categoryList);
        server.method("minebex.life.shop.info.get", call -> shopInfo(shop(call.required("shop_id")), call));
        server.method("minebex.life.comment.add", this::addRating);
        server.method("minebex.module.life.shop.error.modify", this::report);
        server.method("minebex.module.life.shop.useralbum.upload", this::upload);
        server.method("minebex.life.search.hotwords.list", this::hotWords);
        server.method("minebex.module.life.ask.home.get", this::askIndex);
        server.method("minebex.module.life.post.detail.get", this::postDetail);
        server.method("minebex.module.life.category.shop.list", this::categoryShops);
        server.method("minebex.module.life.user.behaviors", this::behaviorInfo);
        server.method("minebex.module.life.post.ask.add", this::ask);
        server.method("minebex.module.life.reply.add", this::answer);
        server.method("minebex.module.life.home.post.get", this::home);
        server.method("minebex.module.life.home.new.get", this::cellHome);
        server.method("minebex.module.life.user.home.get", this::mine);
        server.method("minebex.module.life.commented.shoplist.newget", this::myFootprints);
        server.method("minebex.module.life.user.collection", this::myCollections);
        server.method("minebex.module.life.user.reply", this::myAnswers);
        // the static-JSON pages: the district picker's /life/district_info.html?city_id=..., the rating page's
        // /life/comment_info/<app version>-<shop id>.html
        server.path("/life/", (path, call) -> {
            if (path.equals("/life/district_info.html")) {
                return districts(call);
            }
            if (path.startsWith("/life/albume/") && path.endsWith(".html")) {
                // <shop id>-<page>-<tab type>
                String[] parts = path.substring("/life/albume/".length(), path.length() - ".html".length()).split("-", 3);
                if (parts.length != 3) {
                    throw badParam();
                }
                return album(shop(parts[0]), parts[2], number(parts[1]));
            }
            if (path.startsWith("/life/comment_info/") && path.endsWith(".html")) {
                String name = path.substring("/life/comment_info/".length(), path.length() - ".html".length());
                return ratingInfo(shop(name.substring(name.lastIndexOf('-') + 1)));
            }
            return null;
        });
    }

    private Shop shop(String id) {
        Shop shop;
        try {
            shop = shops.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            throw badParam();
        }
        if (shop == null) {
            throw badParam();
        }
        return shop;
    }

    /** The city the request names: its id, else the city's name (the one picked on the city page or located), else the
     *  city the server chose last (its id, else its name); else the first. */
    private City city(Call call) {
        int id = call.intParam("city_id", 0);
        String name = call.param("city_name");
        if (id == 0 && name == null) {
            id = call.intParam("selected_city_id", 0);
            name = call.param("selected_city_name");
        }
        for (City city : cities) {
            if (id != 0 ? city.id == id : name != null && name.startsWith(city.name)) {
                return city;
            }
        }
        if (id != 0) {
            throw badParam();
        }
        return cities.get(0);
    }

    private JsonObject cityList(Call call) {
        JsonArray hot = new JsonArray();
        Map<String, JsonArray> byKey = new TreeMap<>();
        for (City city : cities) {
            if (city.hot) {
                hot.add(obj("region_id", city.id, "name", city.name));
            }
            byKey.computeIfAbsent(city.key, k -> new JsonArray()).add(obj("region_id", city.id, "name", city.name));
        }
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byKey.entrySet()) {
            all.add(obj("key", entry.getKey(), "cities", entry.getValue()));
        }
        JsonObject reply = success("");
        reply.addProperty("check_sum", Integer.toHexString(all.toString().hashCode()));
        reply.add("hot_cities", hot);
        reply.add("all_cities", all);
        return reply;
    }

    /** The categories that have shops in the city, by group. */
    private JsonObject categoryList(Call call) {
        City city = city(call);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (Category category : categories) {
            boolean has = false;
            for (Shop shop : shops.values()) {
                has |= shop.cityId == city.id && shop.cid == category.cid;
            }
            if (has) {
                groups.computeIfAbsent(category.group, k -> new JsonArray()).add(obj("cid", category.cid,
                        "name", category.name, "target", "minebex://bb/life/top_category?cid=" + category.cid
                                + "&city_id=" + city.id));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            list.add(obj("group_name", group.getKey(), "group_icon", "", "categories", group.getValue()));
        }
        JsonObject reply = success("");
        reply.addProperty("title", city.name + "·全部分类");
        reply.add("category_groups", list);
        return reply;
    }

    /** The city's areas (the part of a shop's address up to 区) and their business districts (the rest). */
    private JsonObject districts(Call call) {
        int cityId = call.intParam("city_id", 0);
        boolean known = false;
        for (City city : cities) {
            known |= city.id == cityId;
        }
        if (!known) {
            throw badParam();
        }
        Map<String, List<String>> areas = areas(cityId);
        JsonArray list = new JsonArray();
        int areaId = cityId * 100;
        for (Map.Entry<String, List<String>> area : areas.entrySet()) {
            areaId++;
            JsonArray districts = new JsonArray();
            for (int i = 0; i < area.getValue().size(); i++) {
                districts.add(obj("district_id", areaId * 100 + i + 1, "district_name", area.getValue().get(i)));
            }
            list.add(obj("area_id", areaId, "area_name", area.getKey(), "district_list", districts));
        }
        JsonObject reply = success("");
        reply.add("business_district_info", list);
        return reply;
    }

    /** The city's areas (the part of a shop's address up to 区, numbered city id * 100 + 1, 2, ...) and their
     *  business districts (the rest, numbered area id * 100 + 1, 2, ...), in the order the shops name them. */
    private Map<String, List<String>> areas(int cityId) {
        Map<String, List<String>> areas = new LinkedHashMap<>();
        for (Shop shop : shops.values()) {
            int cut = shop.district.indexOf('区') + 1;
            if (shop.cityId == cityId && cut > 0) {
                List<String> streets = areas.computeIfAbsent(shop.district.substring(0, cut), k -> new ArrayList<>());
                if (!streets.contains(shop.district.substring(cut))) {
                    streets.add(shop.district.substring(cut));
                }
            }
        }
        return areas;
    }

    static final String[] SORTS = {"智能排序", "人均最低", "点评最多"};
    static final int CATEGORY_PAGE_SIZE = 10;

    /**
     * The category page of the city the request is located in: its tabs are "全部" and the categories of the
     * named category's group that have shops there; the list holds the shops of the tab (sub_cid, 0: all of the
     * group) in the chosen area or business district (area_id, district_id; 0: the whole city), ordered by sort_id
     * (0 score, 1 average cost, 2 comments), 10 a page. Each area's business districts start with district 0, the whole area.
     */
    private JsonObject categoryShops(Call call) {
        Category parent = category(call.intParam("cid", 0));
        int subCid = call.intParam("sub_cid", 0);
        int sortId = call.intParam("sort_id", 0);
        int areaId = call.intParam("area_id", 0);
        int districtId = call.intParam("district_id", 0);
        int page = call.intParam("page", 1);
        if (parent == null || sortId < 0 || sortId >= SORTS.length) {
            throw badParam();
        }
        City city = city(call);
        JsonArray tabs = new JsonArray();
        tabs.add(obj("cid", 0, "category_name", "全部", "icon", ""));
        List<Integer> group = new ArrayList<>();
        for (Category category : categories) {
            boolean has = false;
            for (Shop shop : shops.values()) {
                has |= shop.cityId == city.id && shop.cid == category.cid;
            }
            if (category.group.equals(parent.group) && has) {
                group.add(category.cid);
                tabs.add(obj("cid", category.cid, "category_name", category.name, "icon", ""));
            }
        }
        if (subCid != 0 && !group.contains(subCid)) {
            throw badParam();
        }
        // the areas and business districts, and the address part the chosen one stands for
        String place = "";
        String placeName = "全城";
        JsonArray areaList = new JsonArray();
        JsonArray wholeCity = new JsonArray();
        wholeCity.add(obj("district_id", 0, "district_name", "全城"));
        areaList.add(obj("area_id", 0, "area_name", "全城", "district_list", wholeCity));
        int nextArea = city.id * 100;
        for (Map.Entry<String, List<String>> area : areas(city.id).entrySet()) {
            nextArea++;
            JsonArray districts = new JsonArray();
            // district 0: the whole area
            districts.add(obj("district_id", 0, "district_name", "全部"));
            for (int i = 0; i < area.getValue().size(); i++) {
                int id = nextArea * 100 + i + 1;
                districts.add(obj("district_id", id, "district_name", area.getValue().get(i)));
                if (districtId == id) {
                    place = area.getKey() + area.getValue().get(i);
                    placeName = area.getValue().get(i);
                }
            }
            if (districtId == 0 && areaId == nextArea) {
                place = area.getKey();
                placeName = area.getKey();
            }
            areaList.add(obj("area_id", nextArea, "area_name", area.getKey(), "district_list", districts));
        }
        if ((areaId != 0 || districtId != 0) && place.isEmpty()) {
            throw badParam();
        }
        List<Shop> found = new ArrayList<>();
        for (Shop shop : shops.values()) {
            if (shop.cityId == city.id && (subCid != 0 ? shop.cid == subCid : group.contains(shop.cid))
                    && shop.district.startsWith(place)) {
                found.add(shop);
            }
        }
        if (sortId == 0) {
            found.sort((a, b) -> Float.compare(b.score(), a.score()));
        } else if (sortId == 1) {
            found.sort((a, b) -> Integer.compare(a.averageCost, b.averageCost));
        } else {
            found.sort((a, b) -> Integer.compare(b.comments, a.comments));
        }
        JsonArray items = new JsonArray();
        for (Shop shop : page(found, page, CATEGORY_PAGE_SIZE)) {
            Category category = category(shop.cid);
            items.add(obj("type", "category_shop", "category_shop", obj("shop_id", shop.id, "shop_name", shop.name,
                    "shop_score", Math.round(shop.score()), "comment_count", shop.comments + "条点评",
                    "shop_avg_cost", "¥" + shop.averageCost + "/人", "shop_feature", category.name,
                    "district_name", shop.district, "shop_img", shop.album.get("shop_album").get(0),
                    "shop_target", "minebex://bb/life/store_photo?shop_id=" + shop.id)));
        }
        JsonArray sorts = new JsonArray();
        for (int i = 0; i < SORTS.length; i++) {
            sorts.add(obj("sort_id", i, "sort_name", SORTS[i]));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * CATEGORY_PAGE_SIZE < found.size());
        reply.addProperty("current_cid", parent.cid);
        reply.addProperty("current_sub_cid", subCid);
        reply.addProperty("current_area_id", areaId);
        reply.addProperty("current_district_id", districtId);
        reply.addProperty("current_sort_id", sortId);
        reply.addProperty("category_area_name", placeName);
        reply.addProperty("category_sort_name", SORTS[sortId]);
        reply.addProperty("category_name", parent.group);
        reply.add("sub_category_items", tabs);
        reply.add("business_district_info", areaList);
        reply.add("sort_map", sorts);
        reply.add("search_result_list", items);
        return reply;
    }

    /**
     * The publish page of a footprint (a rating: score and LEAST_WORD to MOST_WORD characters), a question or an
     * answer (LEAST_POST_WORD to MOST_POST_WORD characters): its texts, limits and the shop it is about (if named).
     */
    private JsonObject behaviorInfo(Call call) {
        String type = call.required("behavior_type");
        int shopId = call.intParam("shop_id", 0);
        JsonObject reply = success("");
        switch (type) {
            case "footprint":
                reply.addProperty("title", "发布足迹");
                reply.addProperty("least_input_num", LEAST_WORD);
                reply.addProperty("words_limit", MOST_WORD);
                reply.addProperty("input_hint", "说说环境、服务和孩子的体验吧");
                reply.addProperty("enable_upload_imgs", true);
                break;
            case "ask":
                reply.addProperty("title", "提问");
                reply.addProperty("least_input_num", LEAST_POST_WORD);
                reply.addProperty("words_limit", MOST_POST_WORD);
                reply.addProperty("input_hint", "向去过的家长提问吧");
                break;
            case "reply":
                reply.addProperty("title", "回答");
                reply.addProperty("least_input_num", LEAST_POST_WORD);
                reply.addProperty("words_limit", MOST_POST_WORD);
                reply.addProperty("input_hint", "说说你知道的吧");
                reply.addProperty("enable_upload_imgs", true);
                break;
            default:
                throw badParam();
        }
        reply.addProperty("current_type", type);
        reply.addProperty("publish_tip", "发布");
        reply.addProperty("location_tip", "添加地点");
        reply.addProperty("recommend_tip", "推荐指数");
        JsonArray ratingTips = new JsonArray();
        String[] scores = {"很差", "较差", "一般", "不错", "很棒"};
        for (int i = 0; i < scores.length; i++) {
            ratingTips.add(obj("count", i + 1, "text", scores[i]));
        }
        reply.add("rating_tip", ratingTips);
        reply.add("input_tips", new JsonArray());
        if (shopId != 0) {
            Shop shop = shop(String.valueOf(shopId));
            reply.addProperty("shop_id", shop.id);
            reply.add("shop_info", obj("shop_id", shop.id, "shop_name", shop.name, "detail_address", shop.district,
                    "shop_img", shop.album.get("shop_album").get(0)));
        }
        return reply;
    }

    /** A question about a shop, LEAST_POST_WORD to MOST_POST_WORD characters; the shop's ask index lists it first. */
    private JsonObject ask(Call call) {
        call.signedIn();
        Shop shop = shop(call.required("shop_id"));
        String title = call.param("title") == null ? "" : call.param("title").trim();
        if (title.length() < LEAST_POST_WORD || title.length() > MOST_POST_WORD) {
            JsonObject reply = success("问题需" + LEAST_POST_WORD + "到" + MOST_POST_WORD + "个字");
            reply.addProperty("success", false);
            return reply;
        }
        synchronized (this) {
            Question question = new Question(nextQuestion++, shop.id, title);
            questions.add(question);
            JsonObject reply = success("提问成功，去过" + shop.name + "的家长会来回答");
            reply.addProperty("comment_id", question.id);
            return reply;
        }
    }

    /** An answer to a question, LEAST_POST_WORD to MOST_POST_WORD characters, under the user's nick; the question's page shows it last. */
    private JsonObject answer(Call call) {
        DataSet.User user = call.signedIn();
        int postId = call.intParam("post_id", 0);
        Question question = null;
        for (Question each : questions) {
            if (each.id == postId) {
                question = each;
            }
        }
        if (question == null) {
            throw badParam();
        }
        String text = call.param("reply_content") == null ? "" : call.param("reply_content").trim();
        if (text.length() < LEAST_POST_WORD || text.length() > MOST_POST_WORD) {
            JsonObject reply = success("回答需" + LEAST_POST_WORD + "到" + MOST_POST_WORD + "个字");
            reply.addProperty("success", false);
            return reply;
        }
        synchronized (this) {
            question.answers.add(new String[]{user.nick, text});
            JsonObject reply = success("回答成功，谢谢你的分享");
            reply.addProperty("comment_id", question.id * 100 + question.answers.size());
            return reply;
        }
    }

    /** The words to search by in the city: its categories (the best-rated shop's in red), then its shops by score. */
    private JsonObject hotWords(Call call) {
        City city = city(call);
        List<Shop> inCity = new ArrayList<>();
        for (Shop shop : shops.values()) {
            if (shop.cityId == city.id) {
                inCity.add(shop);
            }
        }
        inCity.sort((a, b) -> Float.compare(b.score(), a.score()));
        JsonArray words = new JsonArray();
        List<String> added = new ArrayList<>();
        for (Shop shop : inCity) {
            Category category = category(shop.cid);
            if (category != null && !added.contains(category.name)) {
                added.add(category.name);
                words.add(obj("name", category.name, "color", added.size() == 1 ? 1 : 0));
            }
        }
        for (Shop shop : inCity) {
            words.add(obj("name", shop.name, "color", 0));
        }
        JsonObject reply = success("");
        reply.addProperty("title", city.name + "热搜");
        reply.add("hotwords", words);
        return reply;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw badParam();
        }
    }

    static final int ALBUM_PAGE_SIZE = 20;

    /** A page of a tab of the shop's album; the first page names the tabs (the one asked for selected). */
    private JsonObject album(Shop shop, String type, int page) {
        if (!shop.album.containsKey(type)) {
            type = "shop_album";
        }
        JsonObject reply = new JsonObject();
        JsonArray nav = new JsonArray();
        String[][] tabs = {{"shop_album", "商户相册", ""}, {"user_album", "网友相册", "上传照片"}, {"price_list", "价目表", "上传价目表"}};
        for (String[] tab : tabs) {
            nav.add(obj("title", tab[1] + "(" + shop.album.get(tab[0]).size() + ")", "type", tab[0],
                    "selected", tab[0].equals(type), "button", tab[2]));
        }
        List<String> images = shop.album.get(type);
        reply.add("nav", nav);
        reply.add("shop_imgs", arr(page(images, page, ALBUM_PAGE_SIZE)));
        reply.addProperty("has_more", page * ALBUM_PAGE_SIZE < images.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", ALBUM_PAGE_SIZE);
        return reply;
    }

    /** A signed-in user's photos (URLs, ';' between them) added to a tab of the shop's album. */
    private JsonObject upload(Call call) {
        call.signedIn();
        Shop shop = shop(call.required("shop_id"));
        String type = call.required("img_type");
        if (!type.equals("user_album") && !type.equals("price_list")) {
            throw badParam();
        }
        synchronized (this) {
            for (String url : call.required("upload_imgs").split(";")) {
                if (!url.trim().isEmpty()) {
                    shop.album.get(type).add(0, url.trim());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("successs", true);
        reply.addProperty("message", "上传成功");
        return reply;
    }

    private Category category(int cid) {
        for (Category category : categories) {
            if (category.cid == cid) {
                return category;
            }
        }
        return null;
    }

    /** Metres from the position the request sends, or "" without one. */
    private static String distance(Shop shop, Call call) {
        String lat = call.param("lat");
        String lng = call.param("lng");
        if (lat == null || lng == null) {
            return "";
        }
        double dLat = Math.toRadians(shop.lat - Double.parseDouble(lat));
        double dLng = Math.toRadians(shop.lng - Double.parseDouble(lng));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(shop.lat))
                * Math.cos(Math.toRadians(Double.parseDouble(lat))) * Math.pow(Math.sin(dLng / 2), 2);
        double metres = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return metres < 1000 ? Math.round(metres) + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", metres / 1000);
    }

    private JsonObject shopInfo(Shop shop, Call call) {
        Category category = category(shop.cid);
        JsonObject reply = success("");
        reply.addProperty("shop_id", shop.id);
        reply.addProperty("shop_name", shop.name);
        reply.addProperty("name", shop.name);
        reply.addProperty("category_id", shop.cid);
        reply.addProperty("category_name", category == null ? "" : category.name);
        reply.addProperty("city_id", shop.cityId);
        reply.addProperty("district_name", shop.district);
        reply.addProperty("distance", distance(shop, call));
        reply.addProperty("shop_tel", shop.tel);
        reply.addProperty("shop_tel2", shop.tel2);
        reply.addProperty("shop_phone", shop.phone);
        reply.addProperty("shop_phone2", shop.phone2);
        reply.addProperty("average_cost", "¥" + shop.averageCost + "/人");
        reply.addProperty("comment_count", String.valueOf(shop.comments));
        reply.addProperty("score", shop.score());
        reply.addProperty("least_word", LEAST_WORD);
        reply.addProperty("most_word", MOST_WORD);
        reply.add("shop_gps", obj("lat_gcj", shop.lat, "lng_gcj", shop.lng, "display_region", shop.district));
        return reply;
    }

    private JsonObject ratingInfo(Shop shop) {
        JsonObject reply = obj("shop_id", shop.id, "shop_name", shop.name, "district_name", shop.district,
                "least_word", LEAST_WORD, "most_word", MOST_WORD, "shop_score", Math.round(shop.score()),
                "shop_img", "", "tip", "说说环境、服务和孩子的体验吧",
                "score_options", arr("很差", "较差", "一般", "不错", "很棒"),
                "take_photo_title", "上传照片", "take_photo_sub_title", "最多9张",
                "comment_award_text", "", "quit_text", "", "feature_desc", "商户特色", "img_hint", "");
        reply.add("comment_hint_sessions", arr(obj("text", "写满" + LEAST_WORD + "个字", "text_color", "#FA5091"),
                obj("text", "，说说孩子在" + shop.name + "的体验", "text_color", "#666666")));
        reply.add("input_unit", arr("人均", "x", "元"));
        JsonArray tags = new JsonArray();
        Category category = category(shop.cid);
        tags.add(obj("tag_id", 1, "name", "环境好"));
        tags.add(obj("tag_id", 2, "name", "服务热情"));
        if (category != null) {
            tags.add(obj("tag_id", 100 + category.cid, "name", category.name + "推荐"));
        }
        reply.add("feature_tags", tags);
        return reply;
    }

    /** A rating: a score of 1 to 5 and a text of LEAST_WORD to MOST_WORD characters. */
    private JsonObject addRating(Call call) {
        DataSet.User user = call.signedIn();
        Shop shop = shop(call.required("shop_id"));
        int score = call.intParam("comment_score", 0);
        String text = call.param("comment_content") == null ? "" : call.param("comment_content").trim();
        JsonObject reply;
        if (score < 1 || score > 5) {
            reply = success("请给商户打分");
            reply.addProperty("success", false);
        } else if (text.length() < LEAST_WORD || text.length() > MOST_WORD) {
            reply = success("点评内容需" + LEAST_WORD + "到" + MOST_WORD + "个字");
            reply.addProperty("success", false);
        } else {
            synchronized (this) {
                shop.scoreSum += score;
                shop.comments++;
                List<String[]> mine = ratings.computeIfAbsent(user.uid, k -> new ArrayList<>());
                mine.add(new String[]{String.valueOf(shop.id), String.valueOf(score), text,
                        String.valueOf(shop.id * 1000 + shop.comments)});
                reply = success("点评成功，感谢您对" + shop.name + "的点评");
                reply.addProperty("comment_id", shop.id * 1000 + shop.comments);
            }
        }
        return reply;
    }

    /** An error report; a phone or info correction is taken into the shop, other reports (a number that is wrong) are kept. */
    private JsonObject report(Call call) {
        call.signedIn();
        Shop shop = shop(call.required("shop_id"));
        String errorType = call.required("error_type");
        String info = call.param("update_info");
        JsonObject update;
        try {
            update = info == null || info.isEmpty() ? new JsonObject() : new JsonParser().parse(info).getAsJsonObject();
        } catch (RuntimeException e) {
            throw badParam();
        }
        synchronized (this) {
            if (errorType.equals("phone_error") && "modify_phone".equals(call.param("reason_type"))) {
                String tel = text(update, "shop_tel");
                String tel2 = text(update, "shop_tel2");
                String phone = text(update, "shop_phone");
                String phone2 = text(update, "shop_phone2");
                if ((tel + tel2 + phone + phone2).trim().isEmpty()) {
                    JsonObject reply = success("号码不能为空");
                    reply.addProperty("success", false);
                    return reply;
                }
                shop.tel = tel.trim();
                shop.tel2 = tel2.trim();
                shop.phone = phone.trim();
                shop.phone2 = phone2.trim();
            } else if (errorType.equals("info_error")) {
                String name = text(update, "shop_name").trim();
                if (name.isEmpty()) {
                    JsonObject reply = success("商户名称不能为空");
                    reply.addProperty("success", false);
                    return reply;
                }
                shop.name = name;
                int cid = update.has("category_id") ? update.get("category_id").getAsInt() : 0;
                if (category(cid) != null) {
                    shop.cid = cid;
                }
            }
            reports.add(new String[]{String.valueOf(shop.id), errorType, call.param("reason_type"), info});
            boolean updated = errorType.equals("info_error") || "modify_phone".equals(call.param("reason_type"));
            JsonObject reply = success(updated ? "感谢您的报错，信息已更新" : "感谢您的报错，我们会尽快核实");
            reply.addProperty("error_info_id", nextReport++);
            return reply;
        }
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The questions about the shop the request names, else about the shops of its city, newest first, 10 a page. */
    private JsonObject askIndex(Call call) {
        int shopId = call.intParam("shop_id", 0);
        int page = call.intParam("page", 1);
        Shop shop = shopId != 0 ? shop(String.valueOf(shopId)) : null;
        City city = shop == null ? city(call) : null;
        List<Question> asked = new ArrayList<>();
        for (int i = questions.size() - 1; i >= 0; i--) {
            Question question = questions.get(i);
            Shop of = shops.get(question.shopId);
            if (shop != null ? question.shopId == shop.id : of != null && of.cityId == city.id) {
                asked.add(question);
            }
        }
        JsonArray items = new JsonArray();
        for (Question question : page(asked, page, 10)) {
            JsonObject ask = obj("post_id", question.id, "title", question.title,
                    "reply_num_desc", question.answers.size() + "个回答",
                    "ask_target", "minebex://bb/life/post_detail?post_id=" + question.id);
            if (!question.answers.isEmpty()) {
                String[] first = question.answers.get(0);
                ask.add("reply", obj("nick", first[0], "content", first[1]));
            }
            items.add(obj("type", "ask", "ask", ask));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * 10 < asked.size());
        reply.addProperty("has_right", call.user() != null);
        reply.addProperty("top_title", (shop != null ? shop.name : city.name) + "问大家");
        reply.add("item_lists", items);
        return reply;
    }

    /** The question the request names: its title row, the question (shop, answer count), then its answers, 10 a page. */
    private JsonObject postDetail(Call call) {
        int postId = call.intParam("post_id", 0);
        int page = call.intParam("page", 1);
        Question question = null;
        for (Question each : questions) {
            if (each.id == postId) {
                question = each;
            }
        }
        if (question == null) {
            throw badParam();
        }
        Shop shop = shops.get(question.shopId);
        JsonArray items = new JsonArray();
        if (page == 1) {
            items.add(obj("item_type", "title", "title", obj("post_id", question.id, "title_text", shop.name,
                    "target", "minebex://bb/life/post_index?shop_id=" + shop.id)));
            items.add(obj("item_type", "post", "post", obj("post_id", question.id, "content", question.title,
                    "reply_count", question.answers.size() + "个回答")));
        }
        for (String[] answer : page(question.answers, page, 10)) {
            items.add(obj("item_type", "reply", "reply", obj("post_id", question.id, "content", answer[1],
                    "user", obj("nick", answer[0]))));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * 10 < question.answers.size());
        reply.addProperty("has_right", call.user() != null);
        reply.add("item_list", items);
        return reply;
    }

    static final String[][] HOME_TABS = {{"foot_print", "亲子足迹"}, {"ask", "遛娃答疑"}};

    /**
     * The life home of the city the request is located in: its tabs, the categories that have shops there, the
     * search box; a hot city (is_top_city) also gets its best-rated shops as hot places. The list holds the tab's
     * rows (post_type; none: the first tab), 10 a page: footprints are the ratings users added to the city's shops,
     * newest first; the ask tab holds the questions about its shops.
     */
    private JsonObject home(Call call) {
        City city = city(call);
        String type = call.param("post_type") == null || call.param("post_type").isEmpty() ? HOME_TABS[0][0] : call.param("post_type");
        int page = call.intParam("page", 1);
        JsonArray rows = new JsonArray();
        if (type.equals("foot_print")) {
            List<JsonObject> prints = new ArrayList<>();
            for (DataSet.User user : DataSet.USERS) {
                for (String[] rating : ratings.getOrDefault(user.uid, List.of())) {
                    Shop shop = shops.get(Integer.parseInt(rating[0]));
                    if (shop.cityId == city.id) {
                        prints.add(obj("type", "foot_print", "foot_print", footprint(user, rating, call)));
                    }
                }
            }
            prints.sort((a, b) -> b.getAsJsonObject("foot_print").get("comment_id").getAsInt()
                    - a.getAsJsonObject("foot_print").get("comment_id").getAsInt());
            page(prints, page, 10).forEach(rows::add);
        } else if (type.equals("ask")) {
            List<Question> asked = new ArrayList<>();
            for (int i = questions.size() - 1; i >= 0; i--) {
                if (shops.get(questions.get(i).shopId).cityId == city.id) {
                    asked.add(questions.get(i));
                }
            }
            for (Question question : page(asked, page, 10)) {
                rows.add(obj("type", "post_item", "post_item", obj("post_id", question.id,
                        "shop_name", shops.get(question.shopId).name, "detail", question.title,
                        "reply_count", question.answers.size() + "个回答",
                        "target", "minebex://bb/life/post_detail?post_id=" + question.id)));
            }
        } else {
            throw badParam();
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", rows.size() == 10);
        reply.addProperty("current_tab", type);
        reply.addProperty("city_id", city.id);
        reply.addProperty("selected_city_id", city.id);
        reply.addProperty("selected_city_name", city.name);
        reply.addProperty("is_top_city", city.hot);
        reply.addProperty("refresh_title", "为你更新了" + rows.size() + "条内容");
        reply.add("search_info", obj("search_placeholder", "搜索" + city.name + "的亲子好去处"));
        JsonArray tabs = new JsonArray();
        for (String[] tab : HOME_TABS) {
            tabs.add(obj("type", tab[0], "title", tab[1]));
        }
        reply.add("tabs", tabs);
        JsonArray entries = new JsonArray();
        JsonArray hot = new JsonArray();
        List<Shop> inCity = new ArrayList<>();
        for (Shop shop : shops.values()) {
            if (shop.cityId == city.id) {
                inCity.add(shop);
            }
        }
        for (Category category : categories) {
            if (inCity.stream().anyMatch(shop -> shop.cid == category.cid)) {
                entries.add(obj("cid", category.cid, "title", category.name, "icon", "",
                        "target", "minebex://bb/life/top_category?cid=" + category.cid + "&city_id=" + city.id));
            }
        }
        reply.add("recom_categories", entries);
        if (city.hot) {
            inCity.sort((a, b) -> Float.compare(b.score(), a.score()));
            for (Shop shop : inCity) {
                hot.add(obj("shop_id", shop.id, "title", shop.name, "district_name", shop.district,
                        "img", "http://img.cdn.example/life/" + shop.id + "_1.jpg",
                        "target", "minebex://bb/life/store_photo?shop_id=" + shop.id));
            }
            reply.add("hot_place", obj("module_title", city.name + "热门地点", "right_menu", "全部分类",
                    "right_menu_target", "minebex://bb/life/all_category", "city_id", city.id, "items", hot));
        }
        reply.add("home_items", rows);
        return reply;
    }

    /**
     * The signed-in user's life page: a title with the user's name, the entry to the footprints with their count, and the
     * footprints (ratings) the user added, newest first, each opening the shop's rating page.
     */
    static final int CELL_HOME_PAGE_SIZE = 10;

    /**
     * The life home on cells: the city's shops of a category (cid 0: all), a page at a time, as "groups" of typed
     * cells; the first page leads with the category tabs (the one asked for selected), the hot words and today's
     * offers (one package per shop, at eight tenths of its average cost).
     */
    private JsonObject cellHome(Call call) {
        City city = city(call);
        int cid = call.intParam("cid", 0);
        Category selected = category(cid);
        if (cid != 0 && selected == null) {
            throw badParam();
        }
        int page = call.intParam("page", 1);
        List<Shop> inCity = new ArrayList<>();
        for (Shop shop : shops.values()) {
            if (shop.cityId == city.id && (cid == 0 || shop.cid == cid)) {
                inCity.add(shop);
            }
        }
        JsonArray groups = new JsonArray();
        if (page == 1) {
            JsonArray tabs = new JsonArray();
            JsonArray words = new JsonArray();
            tabs.add(obj("cid", 0, "title", "全部", "is_selected", cid == 0));
            for (Category category : categories) {
                if (shops.values().stream().anyMatch(shop -> shop.cityId == city.id && shop.cid == category.cid)) {
                    tabs.add(obj("cid", category.cid, "title", category.name, "is_selected", category.cid == cid));
                    words.add(obj("key_word", category.name, "target",
                            "minebex://bb/life/top_category?cid=" + category.cid + "&city_id=" + city.id));
                }
            }
            groups.add(obj("type", "shop_category", "categories", tabs));
            groups.add(obj("type", "hot_keyword", "key_words", words));
            JsonArray packages = new JsonArray();
            for (Shop shop : inCity) {
                packages.add(obj("package_id", shop.id * 10 + 1, "shop_id", shop.id, "title", shop.name + "亲子套餐",
                        "tag", "8折", "price", shop.averageCost * 80, "price_orig", shop.averageCost * 100,
                        "img", "http://img.cdn.example/life/" + shop.id + "_1.jpg",
                        "target", "minebex://bb/life/store_photo?shop_id=" + shop.id));
            }
            if (packages.size() > 0) {
                groups.add(obj("type", "header", "title", "今日特惠", "sub_title", city.name + packages.size() + "个套餐",
                        "target", "minebex://bb/life/all_category"));
                groups.add(obj("type", "discount_package", "packages", packages, "target", "minebex://bb/life/all_category"));
            }
            groups.add(obj("type", "space", "height", 8, "color", "#F5F5F5"));
            groups.add(obj("type", "linear_header", "title", (selected == null ? "" : selected.name) + "附近商户"));
        }
        List<Shop> shown = page(inCity, page, CELL_HOME_PAGE_SIZE);
        int position = (page - 1) * CELL_HOME_PAGE_SIZE;
        for (Shop shop : shown) {
            groups.add(obj("type", "shop", "position", position++, "shop", obj("shop_id", shop.id, "cid", shop.cid,
                    "name", shop.name, "shop_score", Math.round(shop.score()), "price", "¥" + shop.averageCost + "/人",
                    "category", category(shop.cid).name, "address", shop.district, "distance", distance(shop, call),
                    "comment_count_info", shop.comments + "条评价",
                    "target", "minebex://bb/life/store_photo?shop_id=" + shop.id)));
            groups.add(obj("type", "line"));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * CELL_HOME_PAGE_SIZE < inCity.size());
        reply.addProperty("update_tip", page == 1 ? "为你推荐了" + inCity.size() + "家商户" : "");
        reply.addProperty("reddot", false);
        reply.add("header", obj("search_placeholder", "搜索" + city.name + "的亲子好去处"));
        reply.add("right_menus", new JsonArray());
        reply.add("groups", groups);
        reply.addProperty("cid", cid);
        reply.addProperty("selected_category_name", selected == null ? "全部" : selected.name);
        reply.addProperty("selected_city_id", city.id);
        reply.addProperty("selected_city_name", city.name);
        reply.addProperty("city_name", city.name);
        reply.addProperty("user_type", "");
        return reply;
    }

    private JsonObject mine(Call call) {
        DataSet.User user = call.signedIn();
        List<String[]> mine = ratings.getOrDefault(user.uid, List.of());
        JsonArray items = new JsonArray();
        items.add(obj("type", "title", "title", obj("text", user.nick + "的遛娃足迹", "text_color", "")));
        items.add(obj("type", "channel", "channel", obj("title", "我的足迹", "icon", "", "red_dot_tip", mine.size() + "条",
                "target", "minebex://bb/life/mine_footprint", "show_divider_line", true)));
        items.add(obj("type", "space", "space", obj("height", 10, "color", "")));
        for (int i = mine.size() - 1; i >= 0; i--) {
            Shop shop = shops.get(Integer.parseInt(mine.get(i)[0]));
            items.add(obj("type", "share_footprint", "share_footprint", obj("shop_id", shop.id, "shop_name", shop.name,
                    "district_name", shop.district, "comment_time", mine.get(i)[1] + "分 · " + mine.get(i)[2],
                    "like_count", 0, "rating_target", "minebex://bb/life/rating?shop_id=" + shop.id)));
        }
        JsonObject reply = success("");
        reply.addProperty("page", 1);
        reply.addProperty("has_more", false);
        reply.addProperty("title", "我的");
        reply.add("mine_items", items);
        return reply;
    }

    /**
     * The signed-in user's footprint page: the shops they rated, newest first, FOOTPRINT_PAGE a page ("page", from 1),
     * each with its score and text; a bad page is the gateway's error.
     */
    private JsonObject myFootprints(Call call) {
        DataSet.User user = call.signedIn();
        int page = call.intParam("page", 1);
        if (page < 1) {
            throw badParam();
        }
        List<String[]> mine = ratings.getOrDefault(user.uid, List.of());
        JsonArray items = new JsonArray();
        int from = mine.size() - 1 - (page - 1) * FOOTPRINT_PAGE;
        for (int i = from; i >= 0 && i > from - FOOTPRINT_PAGE; i--) {
            Shop shop = shops.get(Integer.parseInt(mine.get(i)[0]));
            items.add(obj("type", "my_foot_print", "my_foot_print", obj("shop_name", shop.name, "location", shop.district,
                    "comment_title", mine.get(i)[1] + "分", "comment_info", mine.get(i)[2], "comment_time", "",
                    "shop_target", "minebex://bb/life/rating?shop_id=" + shop.id, "imgs", new JsonArray())));
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", from - FOOTPRINT_PAGE >= 0);
        reply.add("shop_list", items);
        return reply;
    }

    static final int FOOTPRINT_PAGE = 10;

    /** The signed-in user's collected footprints (another user's rating of a shop), the last collected first, FOOTPRINT_PAGE a page. */
    /** The signed-in user's answers, the latest first, each with the question it answers. */
    private JsonObject myAnswers(Call call) {
        DataSet.User viewer = call.signedIn();
        int page = call.intParam("page", 1);
        if (page < 1) {
            throw badParam();
        }
        List<JsonObject> rows = new ArrayList<>();
        synchronized (this) {
            for (int i = questions.size() - 1; i >= 0; i--) {
                Question question = questions.get(i);
                for (int j = question.answers.size() - 1; j >= 0; j--) {
                    if (question.answers.get(j)[0].equals(viewer.nick)) {
                        rows.add(obj("type", "my_answer", "my_answer", obj("reply_id", question.id * 100 + j + 1,
                                "nick", viewer.nick, "avatar", "", "agent_desc", "",
                                "reply_content", question.answers.get(j)[1], "comment", "回答了：" + question.title,
                                "target", "minebex://bb/life/post_detail?post_id=" + question.id)));
                    }
                }
            }
        }
        JsonArray items = new JsonArray();
        page(rows, page, FOOTPRINT_PAGE).forEach(items::add);
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * FOOTPRINT_PAGE < rows.size());
        reply.add("answers", items);
        return reply;
    }

    private JsonObject myCollections(Call call) {
        DataSet.User viewer = call.signedIn();
        int page = call.intParam("page", 1);
        if (page < 1) {
            throw badParam();
        }
        List<JsonObject> rows = new ArrayList<>();
        List<Integer> ids = collected.getOrDefault(viewer.uid, List.of());
        for (int i = ids.size() - 1; i >= 0; i--) {
            for (DataSet.User user : DataSet.USERS) {
                for (String[] rating : ratings.getOrDefault(user.uid, List.of())) {
                    if (Integer.parseInt(rating[3]) == ids.get(i)) {
                        rows.add(obj("type", "foot_print", "foot_print", footprint(user, rating, call)));
                    }
                }
            }
        }
        JsonArray items = new JsonArray();
        page(rows, page, FOOTPRINT_PAGE).forEach(items::add);
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * FOOTPRINT_PAGE < rows.size());
        reply.add("collections", items);
        return reply;
    }

    /** A footprint row: a user's rating of a shop, with how many users collected it and whether the asker did. */
    private JsonObject footprint(DataSet.User user, String[] rating, Call call) {
        Shop shop = shops.get(Integer.parseInt(rating[0]));
        int commentId = Integer.parseInt(rating[3]);
        int count = 0;
        for (List<Integer> ids : collected.values()) {
            count += ids.contains(commentId) ? 1 : 0;
        }
        DataSet.User viewer = call.user();
        return obj("comment_id", commentId, "shop_name", shop.name, "nick", user.nick, "detail", rating[2],
                "distance_desc", distance(shop, call), "like_count", 0, "collection_count", count,
                "has_collected", viewer != null && collected.getOrDefault(viewer.uid, List.of()).contains(commentId),
                "target", "minebex://bb/life/store_photo?shop_id=" + shop.id);
    }
}
