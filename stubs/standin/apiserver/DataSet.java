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
            return "http://img.cdn.example/item/" + iid + ".jpg";
        }

        String target() {
            return "minebex://bb/base/product?iid=" + iid;
        }
    }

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
        ITEMS = Collections.unmodifiableList(items);
        List<String> categories = new ArrayList<>();
        for (Item item : items) {
            if (!categories.contains(item.category)) {
                categories.add(item.category);
            }
        }
        CATEGORIES = Collections.unmodifiableList(categories);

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
        names.put(22, "PopoupAds");
        banners.put(22, list(
                new Banner("新人礼包", "http://img.cdn.example/banner/popup.jpg", "minebex://bb/base/product?iid=1003")));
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
        // Material circle: the home's captain tabs are switched on (the tab shows to users whose VIP info says captain)
        config.put("home_captain_tab_switch", true);
        CONFIG = Collections.unmodifiableMap(config);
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

    static Item item(int iid) {
        for (Item item : ITEMS) {
            if (item.iid == iid) {
                return item;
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

    private DataSet() {
    }
}
