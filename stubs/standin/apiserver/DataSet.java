/*
 * Stand-in data for the app's API server (see ApiServer): the small data set it answers from, kept as a Java class
 * so that it reaches the class path with the server (stubs/ is a source root). A catalog of a few items, the
 * banners of the ad slots the start asks for, the home feed's time slots, the deferred deep link and the config
 * switches, the users who can sign in. All names in it are placeholders on reserved domains.
 */
package standin.apiserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DataSet {

    /**
     * One catalog item; prices in cents, as the app's models read them.
     */
    static final class Item {
        final int iid;
        final String title;
        final String category;
        final int price;
        final int originPrice;
        final int stock;
        final String brand;

        Item(int iid, String title, String category, int price, int originPrice, int stock, String brand) {
            this.iid = iid;
            this.title = title;
            this.category = category;
            this.price = price;
            this.originPrice = originPrice;
            this.stock = stock;
            this.brand = brand;
        }

        String img() {
            return C2C.equals(category) ? "http://img.cdn.example/moment/" + iid + ".jpg"
                    : "http://img.cdn.example/item/" + iid + ".jpg";
        }

        /** A catalog item opens its product page; a C2C product its moment page. */
        String target() {
            return C2C.equals(category) ? "minebex://bb/c2c/wego_moment_detail?moment_id=" + iid
                    : "minebex://bb/base/product?iid=" + iid;
        }
    }

    /** The category of a C2C product as the trade areas take it: a seller's moment with a price. */
    static final String C2C = "c2c";

    /**
     * One user who can sign in; money in cents.
     */
    static final class User {
        final int uid;
        final String nick;
        final String phone;
        final String password;
        final int balance;

        User(int uid, String nick, String phone, String password, int balance) {
            this.uid = uid;
            this.nick = nick;
            this.phone = phone;
            this.password = password;
            this.balance = balance;
        }

        String avatar() {
            return "http://img.cdn.example/avatar/" + uid + ".jpg";
        }
    }

    /**
     * One banner of an ad slot.
     */
    static final class Banner {
        final String title;
        final String img;
        final String target;

        Banner(String title, String img, String target) {
            this.title = title;
            this.img = img;
            this.target = target;
        }
    }

    /**
     * One time slot of the home feed.
     */
    static final class TimeSlot {
        final String id;
        final String title;
        final String subTitle;
        /** Tab colours, plain and selected, as "#RRGGBB". */
        final String titleColor = "#333333", selectedTitleColor = "#FF4965";
        final String subTitleColor = "#999999", selectedSubTitleColor = "#FF4965";

        TimeSlot(String id, String title, String subTitle) {
            this.id = id;
            this.title = title;
            this.subTitle = subTitle;
        }
    }

    /**
     * One brand sale (mart show) of the mart-show home: a brand's items of the catalog on sale from a day on.
     */
    static final class MartShow {
        final int eventId;
        final int brandId;
        final String brand;
        final String category;
        /** 0: began today (today's new sales), 1: a day earlier, ... */
        final int daysAgo;
        final List<Item> items;

        MartShow(int eventId, int brandId, String brand, String category, int daysAgo, List<Item> items) {
            this.eventId = eventId;
            this.brandId = brandId;
            this.brand = brand;
            this.category = category;
            this.daysAgo = daysAgo;
            this.items = items;
        }

        String img() {
            return "http://img.cdn.example/martshow/" + eventId + ".jpg";
        }

        String target() {
            return "minebex://bb/martshow/martshow_detail?event_id=" + eventId;
        }

        /** Began an hour before the current hour, daysAgo days back, and lasts three days; seconds. */
        long begin() {
            long hour = System.currentTimeMillis() / 1000L / 3600L * 3600L;
            return hour - 3600L - 86400L * daysAgo;
        }

        long end() {
            return begin() + 3 * 86400L;
        }
    }

    /** The brand sales, today's first; one per brand of the catalog. */
    static final List<MartShow> MARTSHOWS;
    /** Display names of the catalog's categories. */
    static final Map<String, String> CATEGORY_NAMES;

    /** Items per page of the home feed. */
    static final int PAGE_SIZE = 4;

    static final List<Item> ITEMS;
    /** The catalog's categories, in the order the home shows them. */
    static final List<String> CATEGORIES;
    static final List<User> USERS;
    /** Ad slots by the id the app sends (its AdsType ids), each with its field name in the reply. */
    static final Map<Integer, String> SLOT_NAMES;
    static final Map<Integer, List<Banner>> SLOT_BANNERS;
    static final List<TimeSlot> TIME_SLOTS;

    /** The deferred deep link handed to a first start. */
    static final String DEEP_LINK_URL = "minebex://bb/martshow/home";
    static final String DEEP_LINK_PRE_URL = "http://m.mall.example/app/landing.html";

    /** The privacy policy: the dialog's title and text, and the two protocol pages. */
    static final String PRIVACY_VERSION = "1";
    static final String PRIVACY_TITLE = "隐私政策";
    static final String PRIVACY_CONTENT = "请阅读《隐私政策》和《用户协议》，同意后开始使用。";
    static final String PRIVACY_URL = "http://m.mall.example/privacy.html";
    static final String USER_AGREEMENT_URL = "http://m.mall.example/agreement.html";

    /** Config switches: plain http, no https gate, no HTTPDNS, no hybrid offline pack, JSON (not msgpack) replies. */
    static final Map<String, Object> CONFIG;

    static {
        List<Item> items = new ArrayList<>();
        items.add(new Item(1001, "纯棉婴儿连体衣", "dress", 5900, 12900, 120, "Brand A"));
        items.add(new Item(1002, "宝宝学步鞋", "shoes", 7900, 15900, 80, "Brand B"));
        items.add(new Item(1003, "婴儿纸尿裤 L码", "babythings", 9900, 13900, 300, "Brand C"));
        items.add(new Item(1004, "儿童积木套装", "toy", 12900, 19900, 45, "Brand D"));
        items.add(new Item(1005, "女式针织开衫", "woman_dress", 8900, 25900, 60, "Brand E"));
        items.add(new Item(1006, "宝宝辅食米粉", "food", 3900, 5900, 0, "Brand F"));
        // mart-show home: more items, so that a brand sale holds several and the feeds have more than a page
        items.add(new Item(1101, "婴儿纱布口水巾 5条装", "dress", 2900, 4900, 200, "Brand A"));
        items.add(new Item(1102, "宝宝防踢睡袋", "dress", 9900, 16900, 35, "Brand A"));
        items.add(new Item(1103, "儿童运动凉鞋", "shoes", 6900, 12900, 50, "Brand B"));
        items.add(new Item(1104, "婴儿湿巾 80抽", "babythings", 1900, 2900, 500, "Brand C"));
        items.add(new Item(1105, "收纳箱三件套", "house", 5900, 9900, 90, "Brand G"));
        items.add(new Item(1106, "儿童面霜", "beauty", 4900, 7900, 70, "Brand H"));
        items.add(new Item(1107, "女式斜挎包", "woman_shoes_bags", 12900, 29900, 25, "Brand I"));
        items.add(new Item(1108, "磁力片积木", "toy", 15900, 25900, 40, "Brand J"));
        items.addAll(productItems());
        ITEMS = Collections.unmodifiableList(items);
        List<String> categories = new ArrayList<>();
        for (Item item : items) {
            if (!categories.contains(item.category)) {
                categories.add(item.category);
            }
        }
        CATEGORIES = Collections.unmodifiableList(categories);
        // mart-show home: one sale per brand, in the order the brands first appear; every third began a day earlier
        List<MartShow> shows = new ArrayList<>();
        Map<String, List<Item>> byBrand = new LinkedHashMap<>();
        for (Item item : items) {
            byBrand.computeIfAbsent(item.brand, b -> new ArrayList<>()).add(item);
        }
        int index = 0;
        for (Map.Entry<String, List<Item>> brand : byBrand.entrySet()) {
            shows.add(new MartShow(5000 + index, 300 + index, brand.getKey(), brand.getValue().get(0).category,
                    index % 3 == 2 ? 1 : 0, Collections.unmodifiableList(brand.getValue())));
            index++;
        }
        List<MartShow> todayFirst = new ArrayList<>();
        for (MartShow show : shows) {
            if (show.daysAgo == 0) {
                todayFirst.add(show);
            }
        }
        for (MartShow show : shows) {
            if (show.daysAgo != 0) {
                todayFirst.add(show);
            }
        }
        MARTSHOWS = Collections.unmodifiableList(todayFirst);
        Map<String, String> categoryNames = new LinkedHashMap<>();
        categoryNames.put("dress", "童装");
        categoryNames.put("shoes", "童鞋");
        categoryNames.put("babythings", "孕婴");
        categoryNames.put("toy", "玩具");
        categoryNames.put("woman_dress", "女装");
        categoryNames.put("food", "美食");
        categoryNames.put("house", "居家");
        categoryNames.put("beauty", "美妆");
        categoryNames.put("woman_shoes_bags", "鞋包");
        CATEGORY_NAMES = Collections.unmodifiableMap(categoryNames);

        List<User> users = new ArrayList<>();
        users.add(new User(20001, "小雨妈妈", "13800000001", "abc123456", 12800));
        users.add(new User(20002, "乐乐爸爸", "13800000002", "pass654321", 0));
        USERS = Collections.unmodifiableList(users);

        Map<Integer, String> names = new LinkedHashMap<>();
        Map<Integer, List<Banner>> banners = new LinkedHashMap<>();
        names.put(1, "Loop");
        banners.put(1, list(
                new Banner("正品保证", "http://img.cdn.example/banner/loop1.jpg", "minebex://bb/martshow/home"),
                new Banner("新品上架", "http://img.cdn.example/banner/loop2.jpg", "minebex://bb/base/product?iid=1001")));
        names.put(2, "Splash");
        banners.put(2, list(
                new Banner("开屏", "http://img.cdn.example/banner/splash.jpg", "minebex://bb/martshow/home")));
        names.put(3, "ShortCutIcon");
        banners.put(3, list(
                new Banner("童装", "http://img.cdn.example/icon/dress.png", "minebex://bb/martshow/home?cat=dress"),
                new Banner("童鞋", "http://img.cdn.example/icon/shoes.png", "minebex://bb/martshow/home?cat=shoes"),
                new Banner("玩具", "http://img.cdn.example/icon/toy.png", "minebex://bb/martshow/home?cat=toy")));
        names.put(20, "TopBarAds");
        banners.put(20, list(
                new Banner("今日特卖", "http://img.cdn.example/banner/topbar.jpg", "minebex://bb/martshow/home")));
        // home: the ad over the bottom tabs, none today (one takes the captain tab's place)
        names.put(21, "BottomTabAds");
        banners.put(21, list());
        names.put(22, "PopoupAds");
        banners.put(22, list(
                new Banner("新人礼包", "http://img.cdn.example/banner/popup.jpg", "minebex://bb/base/product?iid=1003")));
        // mart-show home: the carousel of the home's dynamic ads
        names.put(443, "carousel_ads");
        banners.put(443, list(
                new Banner("品牌特卖", "http://img.cdn.example/banner/carousel1.jpg", "minebex://bb/martshow/martshow_detail?event_id=5000"),
                new Banner("童装上新", "http://img.cdn.example/banner/carousel2.jpg", "minebex://bb/martshow/home?tab_martshow=dress")));
        // the shake page's "more events" (its request asks for ad_id 12 and reads "ads")
        names.put(12, "ads");
        banners.put(12, list(
                new Banner("签到领钱", "http://img.cdn.example/banner/checkin.jpg", "minebex://bb/user/wallet"),
                new Banner("品牌特卖", "http://img.cdn.example/banner/event2.jpg", "minebex://bb/martshow/home")));
        SLOT_NAMES = Collections.unmodifiableMap(names);
        SLOT_BANNERS = Collections.unmodifiableMap(banners);

        List<TimeSlot> slots = new ArrayList<>();
        slots.add(new TimeSlot("10001", "昨日", "已开抢"));
        slots.add(new TimeSlot("10000", "今日", "抢购中"));
        slots.add(new TimeSlot("10002", "明日", "即将开抢"));
        TIME_SLOTS = Collections.unmodifiableList(slots);

        Map<String, Object> config = new LinkedHashMap<>();
        config.put("is_use_https", false);
        config.put("https_gate", 0);
        config.put("http_dns_type_340", 0);
        config.put("open_aliyun_dnspod", 0);
        config.put("hybrid_cache_enable", 0);
        config.put("enable_msgpack", false);
        // the home's bottom tabs, named as the app names them (HomeActivity's tab titles; the material tab has its own)
        config.put("home_bottom_tab_names_v933", "今日团购,团长,购物车,我的");
        // Group buys (TuanApi): the tuan home's category panel, one tab per category, each opening its category page
        List<Map<String, String>> tuanTabs = new ArrayList<>();
        for (String category : CATEGORIES) {
            Map<String, String> tab = new LinkedHashMap<>();
            tab.put("cat", category);
            tab.put("desc", TuanApi.CATEGORY_NAMES.getOrDefault(category, category));
            tab.put("category_img", "http://img.cdn.example/icon/" + category + ".png");
            tab.put("target", "minebex://bb/tuan/category_v1?cat=" + category);
            tuanTabs.add(tab);
        }
        config.put("tuanlimit_category_tabs_v790", tuanTabs);
        // mart-show home: its channel tabs, one per category of the catalog
        config.put("home_v6_tabs", homeTabs());
        // the buy-more page's tabs (DiscoveryApi): its own list, with the activity tab after the baby tab
        config.put("buy_more_new_home_get_tab_v71801", buyMoreTabs());
        // the home's captain tabs (material circle, captain) are switched on: they show to users whose VIP info says captain
        config.put("home_captain_tab_switch", true);
        // Web and background set-up (WebApi, UpdateApi, PatchApi): the hosts whose pages may call the hybrid bridge
        config.put("hybrid_host_white_list", java.util.Arrays.asList("mall.example", "partner.example"));
        // the customer-service help page (bb/base/custom_help)
        config.put("customer_service", "http://m.mall.example/h5/help.html");
        // the update check goes through the app's update service (1), which reads UpdateApi's feed
        config.put("update_type", 1);
        // Background set-up (legacy area): the business A/B tests; "app_config_dynamic" (the config fetched through
        // the gateway with its etag) holds the users of the white list and those whose id modulo 100 lies in (50, 100)
        Map<String, Object> dynamicConfig = new LinkedHashMap<>();
        dynamicConfig.put("business", "app_config_dynamic");
        dynamicConfig.put("white_list", "20002");
        dynamicConfig.put("modes", new int[] {50, 100});
        dynamicConfig.put("ab_test_mode", 100);
        config.put("business_ab_tests", java.util.Collections.singletonList(dynamicConfig));
        // IM (MessageApi, ChatServer): chats open in the app's own chat screen (off: the web chat page)
        config.put("h5_im_ab_tests_v2", true);
        // second-hand (IdleApi): the reasons the report page lists
        config.put("idle_product_report_option", IdleApi.REPORT_OPTIONS);
        CONFIG = Collections.unmodifiableMap(config);
    }

    /** The home's channel tabs as the config gives them: type, category key, name, feed address. */
    private static List<Map<String, Object>> homeTabs() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (String category : CATEGORIES) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("type", "martshow");
            tab.put("cat", category + "--");
            tab.put("desc", CATEGORY_NAMES.get(category));
            tab.put("api_url", "http://sapi.mall.example/martshow/search/%d-%d-" + category + "---gender_age.html");
            tabs.add(tab);
        }
        return tabs;
    }

    /** The buy-more page's tabs as the config gives them: type, category key, name, feed address. */
    private static List<Map<String, Object>> buyMoreTabs() {
        String[] cats = {"", "follow", "hongren", "baby", "activity", "toys", "fashion", "beauty", "clothing", "home", "food"};
        String[] names = {"推荐", "关注", "红人街", "孕婴", "活动", "玩具", "时尚", "美妆", "童装", "居家", "美食"};
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (int i = 0; i < cats.length; i++) {
            boolean home = i != 1 && i != 4;
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("type", home ? "buy_more_new_home" : "buy_more_new_home_" + cats[i]);
            tab.put("cat", home ? cats[i] : "");
            tab.put("desc", names[i]);
            tab.put("api_url", home ? "http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get"
                    + "&page=%d&page_size=%d" + (cats[i].isEmpty() ? "" : "&cat=" + cats[i]) : "");
            tabs.add(tab);
        }
        return tabs;
    }

    /** The sales of a category; "all" or an empty category gives every sale. */
    static List<MartShow> martShowsOf(String category) {
        List<MartShow> result = new ArrayList<>();
        for (MartShow show : MARTSHOWS) {
            if (category == null || category.isEmpty() || "all".equals(category) || show.category.equals(category)) {
                result.add(show);
            }
        }
        return result;
    }

    static MartShow martShow(int eventId) {
        for (MartShow show : MARTSHOWS) {
            if (show.eventId == eventId) {
                return show;
            }
        }
        return null;
    }

    private static List<Banner> list(Banner... banners) {
        List<Banner> list = new ArrayList<>();
        Collections.addAll(list, banners);
        return Collections.unmodifiableList(list);
    }

    /**
     * Items of a category; "all" or an empty category gives the whole catalog.
     */
    static List<Item> itemsOf(String category) {
        if (category == null || category.isEmpty() || "all".equals(category)) {
            return ITEMS;
        }
        List<Item> result = new ArrayList<>();
        for (Item item : ITEMS) {
            if (item.category.equals(category)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The catalog's item of that id or, as the cart, checkout and orders take one, a C2C product for sale: a moment
     * with a price, sold by its author (the brand the cart groups it under) at that price, with the stock of its one
     * seeded SKU; null for neither.
     */
    static Item item(int iid) {
        for (Item item : ITEMS) {
            if (item.iid == iid) {
                return item;
            }
        }
        for (Moment m : MOMENTS) {
            if (m.id == iid && m.price > 0) {
                return new Item(m.id, m.content, C2C, m.price, m.price, C2CApi.SEEDED_STOCK, anyUser(m.uid).nick);
            }
        }
        return null;
    }

    static User user(int uid) {
        for (User user : USERS) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    // ---- search, product and shop jobs: more items, the brands and their shops ----

    /**
     * One brand; its items name it by name, and its flagship shop is the seller its sellerUid names.
     */
    static final class Brand {
        final int id;
        final String name;
        final int sellerUid;
        final String story;

        Brand(int id, String name, int sellerUid, String story) {
            this.id = id;
            this.name = name;
            this.sellerUid = sellerUid;
            this.story = story;
        }

        String logo() {
            return "http://img.cdn.example/brand/" + id + ".png";
        }
    }

    /**
     * One shop (a seller of the catalog), known by its seller uid.
     */
    static final class Shop {
        final int uid;
        final String name;
        final String intro;
        final String phone;

        Shop(int uid, String name, String intro, String phone) {
            this.uid = uid;
            this.name = name;
            this.intro = intro;
            this.phone = phone;
        }

        String avatar() {
            return "http://img.cdn.example/shop/" + uid + ".png";
        }
    }

    static final List<Brand> BRANDS;
    static final List<Shop> SHOPS;

    static {
        List<Shop> shops = new ArrayList<>();
        shops.add(new Shop(30001, "小象童装旗舰店", "专注婴童服饰与童鞋，纯棉面料，七天无理由退换。", "400-000-0001"));
        shops.add(new Shop(30002, "宝贝母婴专营店", "母婴用品与益智玩具，正品保证，当日发货。", "400-000-0002"));
        shops.add(new Shop(30003, "优选生活馆", "女装与宝宝辅食，精选好物。", "400-000-0003"));
        SHOPS = Collections.unmodifiableList(shops);
        List<Brand> brands = new ArrayList<>();
        brands.add(new Brand(501, "Brand A", 30001, "婴童服饰品牌，只做纯棉。"));
        brands.add(new Brand(502, "Brand B", 30001, "专业学步鞋与童鞋。"));
        brands.add(new Brand(503, "Brand C", 30002, "婴儿护理与日用品。"));
        brands.add(new Brand(504, "Brand D", 30002, "益智玩具与积木。"));
        brands.add(new Brand(505, "Brand E", 30003, "舒适女装。"));
        brands.add(new Brand(506, "Brand F", 30003, "宝宝辅食与零食。"));
        BRANDS = Collections.unmodifiableList(brands);
    }

    /** The items of this block, added to ITEMS after the first six. */
    private static List<Item> productItems() {
        List<Item> items = new ArrayList<>();
        items.add(new Item(1201, "婴儿纯棉口水巾 5条装", "babythings", 2900, 4900, 200, "Brand C"));
        items.add(new Item(1202, "宝宝纯棉袜子 3双装", "dress", 1900, 3900, 150, "Brand A"));
        items.add(new Item(1203, "儿童运动鞋", "shoes", 9900, 19900, 40, "Brand B"));
        items.add(new Item(1204, "宝宝凉鞋", "shoes", 6900, 12900, 35, "Brand B"));
        items.add(new Item(1205, "婴儿湿巾 80抽", "babythings", 1500, 2500, 500, "Brand C"));
        items.add(new Item(1206, "儿童拼图 100片", "toy", 4900, 7900, 70, "Brand D"));
        items.add(new Item(1207, "宝宝洗澡玩具", "toy", 3900, 5900, 90, "Brand D"));
        items.add(new Item(1208, "女式纯棉睡衣", "woman_dress", 12900, 29900, 30, "Brand E"));
        items.add(new Item(1209, "婴儿有机米粉", "food", 4900, 6900, 100, "Brand F"));
        items.add(new Item(1210, "宝宝果泥 6袋装", "food", 3500, 4500, 120, "Brand F"));
        items.add(new Item(1211, "儿童纯棉T恤", "dress", 3900, 8900, 160, "Brand A"));
        items.add(new Item(1212, "婴儿棉柔巾", "babythings", 2500, 3900, 220, "Brand C"));
        items.add(new Item(1213, "宝宝学饮杯", "babythings", 5900, 9900, 60, "Brand C"));
        items.add(new Item(1214, "儿童遥控车", "toy", 15900, 25900, 25, "Brand D"));
        items.add(new Item(1215, "女式羊毛围巾", "woman_dress", 9900, 19900, 50, "Brand E"));
        items.add(new Item(1216, "宝宝磨牙饼干", "food", 2900, 3900, 140, "Brand F"));
        return items;
    }

    static Brand brand(int id) {
        for (Brand brand : BRANDS) {
            if (brand.id == id) {
                return brand;
            }
        }
        return null;
    }

    /** The brand an item names. */
    static Brand brandOf(Item item) {
        for (Brand brand : BRANDS) {
            if (brand.name.equals(item.brand)) {
                return brand;
            }
        }
        return null;
    }

    static Shop shop(int uid) {
        for (Shop shop : SHOPS) {
            if (shop.uid == uid) {
                return shop;
            }
        }
        return null;
    }

    /** The items a shop sells: those of the brands whose flagship it is. */
    static List<Item> itemsOfShop(int uid) {
        List<Item> result = new ArrayList<>();
        for (Item item : ITEMS) {
            Brand brand = brandOf(item);
            if (brand != null && brand.sellerUid == uid) {
                result.add(item);
            }
        }
        return result;
    }

    // ---- forum, parenting tools and kids' audio (ForumApi, ToolApi, AudioApi, EduApi) ----

    /** One topic (group) of the parenting community that posts are published in. */
    static final class Topic {
        final int id;
        final String name;
        final String intro;

        Topic(int id, String name, String intro) {
            this.id = id;
            this.name = name;
            this.intro = intro;
        }

        String img() {
            return "http://img.cdn.example/forum/topic/" + id + ".jpg";
        }
    }

    /** Post kinds as the forum's composers send them ("type"). */
    static final int POST = 1, RECIPE = 2, QUESTION = 4;

    /** One post of the community: a post, a question or a recipe; time in seconds. */
    static final class Post {
        final int id;
        final int uid;
        final int type;
        final int topicId;
        final String subject;
        final String content;
        final List<String> imgs;
        final long time;
        /** Recipes only: the ingredients and the age it suits, from the recipe options. */
        final String ingredients;
        final int ageId;

        Post(int id, int uid, int type, int topicId, String subject, String content, List<String> imgs, long time,
                String ingredients, int ageId) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.topicId = topicId;
            this.subject = subject;
            this.content = content;
            this.imgs = imgs;
            this.time = time;
            this.ingredients = ingredients;
            this.ageId = ageId;
        }

        String target() {
            return (type == RECIPE ? "minebex://bb/forum/recipe_detail?post_id=" : "minebex://bb/forum/post_detail?post_id=") + id;
        }
    }

    /** One comment (an answer, for a question) on a post; time in seconds. */
    static final class Comment {
        final int id;
        final int postId;
        final int uid;
        final String content;
        final long time;

        Comment(int id, int postId, int uid, String content, long time) {
            this.id = id;
            this.postId = postId;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    /** A child of a user: its name and birthday (seconds), gender 1 boy, 2 girl. */
    static final class Baby {
        final int uid;
        final String name;
        final long birthday;
        final int gender;

        Baby(int uid, String name, long birthday, int gender) {
            this.uid = uid;
            this.name = name;
            this.birthday = birthday;
            this.gender = gender;
        }
    }

    /** One album of the kids' audio: its programs (titles, seconds each) under one tag. */
    static final class Album {
        final int id;
        final String title;
        final String tag;
        final String intro;
        final List<String> programs;
        final List<Integer> durations;

        Album(int id, String title, String tag, String intro, List<String> programs, List<Integer> durations) {
            this.id = id;
            this.title = title;
            this.tag = tag;
            this.intro = intro;
            this.programs = programs;
            this.durations = durations;
        }

        String img() {
            return "http://img.cdn.example/audio/album/" + id + ".jpg";
        }

        /** Program ids are the album id times 100 plus the program's place (from 1). */
        int programId(int index) {
            return id * 100 + index + 1;
        }

        String programUrl(int index) {
            return "http://audio.cdn.example/program/" + programId(index) + ".mp3";
        }
    }

    static final List<Topic> TOPICS = Collections.unmodifiableList(java.util.Arrays.asList(
            new Topic(301, "辅食添加", "宝宝辅食的做法和添加顺序"),
            new Topic(302, "宝宝睡眠", "哄睡、夜醒和作息"),
            new Topic(303, "早教启蒙", "绘本、儿歌和亲子游戏")));

    static final List<Post> POSTS = Collections.unmodifiableList(java.util.Arrays.asList(
            new Post(8001, 20002, POST, 302, "宝宝夜里总醒怎么办", "十个月的宝宝一晚上醒三四次，白天睡得也不多，大家有什么好办法吗？",
                    Collections.singletonList("http://img.cdn.example/forum/post/8001.jpg"), 1765000000L, null, 0),
            new Post(8002, 20001, POST, 303, "分享几本好看的绘本", "最近和宝宝一起读了《好饿的毛毛虫》和《猜猜我有多爱你》，宝宝特别喜欢。",
                    Collections.<String>emptyList(), 1765100000L, null, 0),
            new Post(8003, 20002, QUESTION, 301, "八个月宝宝可以吃蛋黄吗", "想给宝宝加蛋黄，需要注意什么？",
                    Collections.<String>emptyList(), 1765200000L, null, 0),
            new Post(8004, 20001, QUESTION, 302, "午睡多久比较合适", "一岁的宝宝中午睡三个小时，会不会太久？",
                    Collections.<String>emptyList(), 1765300000L, null, 0),
            new Post(8005, 20001, RECIPE, 301, "南瓜小米粥", "南瓜去皮切块，和小米一起煮烂，打成糊即可。",
                    Collections.singletonList("http://img.cdn.example/forum/post/8005.jpg"), 1765400000L, "南瓜 50克，小米 30克", 2),
            new Post(8006, 20002, RECIPE, 301, "胡萝卜鸡肉泥", "鸡胸肉和胡萝卜蒸熟后打成泥，适合刚加肉的宝宝。",
                    Collections.singletonList("http://img.cdn.example/forum/post/8006.jpg"), 1765500000L, "鸡胸肉 40克，胡萝卜 30克", 3)));

    static final List<Comment> COMMENTS = Collections.unmodifiableList(java.util.Arrays.asList(
            new Comment(9001, 8001, 20001, "可以试试睡前洗个温水澡，固定作息。", 1765010000L),
            new Comment(9002, 8003, 20001, "可以的，先从四分之一个蛋黄开始，观察有没有过敏。", 1765210000L),
            new Comment(9003, 8005, 20002, "做了，宝宝很爱吃！", 1765410000L),
            new Comment(9004, 8001, 20002, "谢谢，今晚试试。", 1765020000L)));

    static final List<Baby> BABIES = Collections.unmodifiableList(java.util.Arrays.asList(
            new Baby(20001, "小雨", 1741000000L, 2),
            new Baby(20002, "乐乐", 1720000000L, 1)));

    static final List<Album> ALBUMS = Collections.unmodifiableList(java.util.Arrays.asList(
            new Album(601, "经典儿歌", "儿歌", "宝宝爱听的经典儿歌",
                    java.util.Arrays.asList("小星星", "两只老虎", "拔萝卜"), java.util.Arrays.asList(95, 80, 120)),
            new Album(602, "睡前故事", "故事", "每晚一个温暖的小故事",
                    java.util.Arrays.asList("小熊的月亮", "会飞的种子"), java.util.Arrays.asList(300, 280)),
            new Album(603, "英文启蒙", "英语", "简单好听的英文儿歌",
                    java.util.Arrays.asList("ABC Song", "Twinkle Twinkle", "Bingo"), java.util.Arrays.asList(70, 90, 85))));

    static Baby babyOf(int uid) {
        for (Baby baby : BABIES) {
            if (baby.uid == uid) {
                return baby;
            }
        }
        return null;
    }

    static Topic topic(int id) {
        for (Topic topic : TOPICS) {
            if (topic.id == id) {
                return topic;
            }
        }
        return null;
    }

    static Album album(int id) {
        for (Album album : ALBUMS) {
            if (album.id == id) {
                return album;
            }
        }
        return null;
    }

    // ---- forum activities (ForumActivityApi) ----

    /** How an activity's responses show: pictures with a text, or a voice. */
    static final int ACTIVITY_PICTURE = 1, ACTIVITY_VOICE = 2;

    /** An activity of the community, whose post (postId) users respond under; times in seconds. */
    static final class Activity {
        final int id;
        final int postId;
        final int displayType;
        final String title;
        final String content;
        final long start;
        final long end;

        Activity(int id, int postId, int displayType, String title, String content, long start, long end) {
            this.id = id;
            this.postId = postId;
            this.displayType = displayType;
            this.title = title;
            this.content = content;
            this.start = start;
            this.end = end;
        }

        String img() {
            return "http://img.cdn.example/forum/activity/" + id + "_750x300.jpg";
        }
    }

    /**
     * A response to an activity (parentId 0: its pictures and text, or its voice and the voice's seconds), or a reply
     * to a response or to another reply (parentId that comment); time in seconds.
     */
    static final class ActivityComment {
        final int id;
        final int activityId;
        final int parentId;
        final int uid;
        final String content;
        final List<String> imgs;
        final String audio;
        final int audioTime;
        final long time;

        ActivityComment(int id, int activityId, int parentId, int uid, String content, List<String> imgs, String audio,
                int audioTime, long time) {
            this.id = id;
            this.activityId = activityId;
            this.parentId = parentId;
            this.uid = uid;
            this.content = content;
            this.imgs = imgs;
            this.audio = audio;
            this.audioTime = audioTime;
            this.time = time;
        }
    }

    static final List<Activity> ACTIVITIES = listOf(
            new Activity(701, 8701, ACTIVITY_PICTURE, "晒晒宝宝的第一双鞋", "拍下宝宝的第一双鞋，说说它的故事。", 1764000000L, 1893456000L),
            new Activity(702, 8702, ACTIVITY_VOICE, "宝宝的第一句话", "录下宝宝叫的第一声爸爸妈妈，和大家一起听。", 1764500000L, 1893456000L));

    static final List<ActivityComment> ACTIVITY_COMMENTS = listOf(
            new ActivityComment(9501, 701, 0, 20002, "乐乐的第一双学步鞋，软软的很合脚",
                    listOf("http://img.cdn.example/forum/activity/9501-1.jpg", "http://img.cdn.example/forum/activity/9501-2.jpg"),
                    null, 0, 1765600000L),
            new ActivityComment(9502, 701, 0, 20002, "穿上新鞋第一次走到门口",
                    listOf("http://img.cdn.example/forum/activity/9502-1.jpg"), null, 0, 1765700000L),
            new ActivityComment(9503, 701, 9501, 20001, "鞋子好可爱，在哪里买的？", Collections.<String>emptyList(), null, 0,
                    1765610000L),
            new ActivityComment(9511, 702, 0, 20002, "", Collections.<String>emptyList(),
                    "http://audio.cdn.example/forum/activity/9511.amr", 6, 1765800000L));

    static Activity activity(int id) {
        for (Activity activity : ACTIVITIES) {
            if (activity.id == id) {
                return activity;
            }
        }
        return null;
    }

    // ---- forum groups and open questions (ForumApi's group, topic and question pages) ----

    /** The topics (groups) each user has joined, by uid. */
    static final Map<Integer, List<Integer>> GROUP_MEMBERS = new LinkedHashMap<>();

    static {
        GROUP_MEMBERS.put(20001, listOf(302));
        GROUP_MEMBERS.put(20002, listOf(301, 302));
    }

    /** Questions no one has answered yet (the waiting-for-answers list's). */
    static final List<Post> OPEN_QUESTIONS = listOf(
            new Post(8090, 20002, QUESTION, 303, "一岁宝宝适合看什么绘本", "宝宝刚满一岁，想给他买几本绘本，大家有推荐的吗？",
                    Collections.<String>emptyList(), 1765600000L, null, 0));

    // ---- c2c, IM and message centre, live, second-hand (area c2c) ----

    /** Shop and service accounts of the C2C market and the chat: they answer a chat message themselves. */
    static final List<User> CHAT_ACCOUNTS = listOf(
            new User(30001, "小鹿童装店", "13900000001", "", 0),
            new User(30002, "萌宝玩具屋", "13900000002", "", 0),
            new User(30003, "优选生活馆", "13900000003", "", 0),
            new User(39001, "小鹿童装店客服", "13900000091", "", 0));
    /** A seller's customer-service account (seller uid -> service uid); a seller without one answers itself. */
    static final Map<Integer, Integer> SELLER_SERVICE = Collections.singletonMap(30001, 39001);

    /** One moment of the C2C feed: a post, or a product for sale when price > 0; prices in cents. */
    static final class Moment {
        final int id;
        final int uid;
        final String content;
        final int price;
        final int likes;
        final long time;

        Moment(int id, int uid, String content, int price, int likes, long time) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.price = price;
            this.likes = likes;
            this.time = time;
        }

        String img() {
            return "http://img.cdn.example/moment/" + id + ".jpg";
        }
    }

    static final List<Moment> MOMENTS = listOf(
            new Moment(5001, 30001, "新到春款纯棉童装，宝宝穿着软软的", 6900, 12, 1765000000000L),
            new Moment(5002, 30002, "益智积木套装，三岁以上适用", 8900, 30, 1765100000000L),
            new Moment(5003, 20002, "周末带娃去公园，阳光正好", 0, 5, 1765200000000L),
            new Moment(5004, 30001, "夏季防晒衣清仓，尺码齐全", 4900, 8, 1765300000000L),
            // the signed-in user's own shop item (product_manage lists it; its moment page's menu takes it off and on sale)
            new Moment(5005, 20001, "宝宝学步鞋九成新，只穿过两次", 3500, 2, 1764900000000L));

    /** The channels a moment may also be posted to (the moment editor's channel list), by channel id. */
    static final Map<Integer, String> MOMENT_CHANNELS = new LinkedHashMap<>();

    static {
        MOMENT_CHANNELS.put(1, "萌娃穿搭");
        MOMENT_CHANNELS.put(2, "玩具分享");
    }

    /** The channel list's help lines. */
    static final List<String> CHANNEL_HELPERS = listOf("选择频道后，动态也会出现在该频道里");

    /** The photo editor's sticker sorts (its sticker panel's tabs); a sort's id is its place in the list, from 1. */
    static final List<String> STICKER_SORTS = listOf("萌宠", "文字");

    /** A sticker of one sort: its title, the topic it is listed under, its mark ("0", "1" new, "2" hot). */
    static final class Sticker {
        final int id;
        final int sort;
        final String title;
        final String topic;
        final String mark;

        Sticker(int id, int sort, String title, String topic, String mark) {
            this.id = id;
            this.sort = sort;
            this.title = title;
            this.topic = topic;
            this.mark = mark;
        }

        String img() {
            return "http://img.cdn.example/sticker/" + id + ".png";
        }
    }

    static final List<Sticker> STICKERS = listOf(
            new Sticker(9101, 1, "小熊", "动物派对", "2"),
            new Sticker(9102, 1, "小兔", "动物派对", "1"),
            new Sticker(9103, 1, "小猫", "萌宝日常", "0"),
            new Sticker(9201, 2, "生日快乐", "节日祝福", "1"),
            new Sticker(9202, 2, "好开心", "心情", "0"));

    /** One message of the system message centre, sent to one user. */
    static final class Notice {
        final int mid;
        final int uid;
        final String content;
        final long time;

        Notice(int mid, int uid, String content, long time) {
            this.mid = mid;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    static final List<Notice> NOTICES = listOf(
            new Notice(7001, 20001, "您的订单已发货，请注意查收", 1765000000L),
            new Notice(7002, 20001, "您关注的小鹿童装店上新了", 1765100000L),
            new Notice(7003, 20001, "恭喜获得一张10元优惠券", 1765200000L),
            new Notice(7004, 20002, "欢迎来到社区，完善资料可得积分", 1765000000L));

    /** One live show: its host and the catalog items it sells. */
    static final class LiveShow {
        final int id;
        final int hostUid;
        final String title;
        final List<Integer> iids;
        final int likes;

        LiveShow(int id, int hostUid, String title, List<Integer> iids, int likes) {
            this.id = id;
            this.hostUid = hostUid;
            this.title = title;
            this.iids = iids;
            this.likes = likes;
        }
    }

    static final List<LiveShow> LIVE_SHOWS = listOf(
            new LiveShow(801, 30001, "小鹿童装春季上新直播", listOf(1001, 1002, 1005), 120),
            new LiveShow(802, 30002, "玩具开箱直播", listOf(1004, 1003), 45));

    /** A second-hand item for sale, with its seller and its category (IdleApi's list); prices in cents. */
    static final class IdleItem {
        final int iid;
        final int uid;
        final String title;
        final int price;
        final int cid;

        IdleItem(int iid, int uid, String title, int price, int cid) {
            this.iid = iid;
            this.uid = uid;
            this.title = title;
            this.price = price;
            this.cid = cid;
        }
    }

    static final List<IdleItem> IDLE_ITEMS = listOf(
            new IdleItem(9001, 20001, "九成新婴儿推车", 29900, 3),
            new IdleItem(9002, 20002, "儿童自行车 16寸", 15000, 3));

    /** A C2C order between a buyer and a shop account. */
    static final class C2COrder {
        final long oid;
        final int buyer;
        final int seller;
        final int iid;
        final int num;
        final String status;
        final long time;

        C2COrder(long oid, int buyer, int seller, int iid, int num, String status, long time) {
            this.oid = oid;
            this.buyer = buyer;
            this.seller = seller;
            this.iid = iid;
            this.num = num;
            this.status = status;
            this.time = time;
        }
    }

    static final List<C2COrder> C2C_ORDERS = listOf(
            new C2COrder(610001L, 20001, 30001, 1001, 2, "已发货", 1765000000L),
            new C2COrder(610002L, 20001, 30001, 1005, 1, "待付款", 1765200000L),
            new C2COrder(610003L, 20002, 30002, 1004, 1, "已完成", 1765100000L));

    /** A user of the data set or a chat account, or null. */
    static User anyUser(int uid) {
        User user = user(uid);
        return user != null ? user : chatAccount(uid);
    }

    /** A shop or service account, or null. */
    static User chatAccount(int uid) {
        for (User user : CHAT_ACCOUNTS) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    @SafeVarargs
    private static <T> List<T> listOf(T... entries) {
        List<T> list = new ArrayList<>();
        Collections.addAll(list, entries);
        return Collections.unmodifiableList(list);
    }

    private DataSet() {
    }
}
