/*
 * Stand-in for the app's API server (see ApiServer): the mart-show home: its channel feeds (gateway and static
 * JSON paths), time slots and the baby info of its header; the brand sales (mart shows) of tab 0's first tab and
 * of its channel tabs, by category and page; the big brands' sales; the daily ten items of a day; the similar
 * items of an item; the items recommended under the mine tab; the older home's sale list (plain or oversea);
 * a channel tab's brand sales; the tomorrow page's group-buy tab (the items of tomorrow's first round); a theme group's
 * items.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class MartshowApi extends Area {

    private static final String CHANNEL = "minebex.martshow.home.channel.get";

    @Override
    void register(ApiServer server) {
        server.method(CHANNEL, call -> homeList("all", call.param("page"), call.param("time_slot_id")));
        for (String category : DataSet.CATEGORIES) {
            server.method(CHANNEL + "." + category, call -> homeList(category, call.param("page"), call.param("time_slot_id")));
        }
        server.method("minebex.module.martshow.home.babyinfo.get", call -> babyInfo(call.param("birthday"), call.param("gender")));
        server.method("minebex.martshow.home.timeslot", call -> timeSlots());
        server.method("minebex.martshow.home.item.list.get",
                call -> recommendItems(call.intParam("page", 1), call.intParam("page_size", 10)));
        // a sale's picture on the image host (DataSet.MartShow.img()): a plain placeholder, for a sale the data set holds
        server.content("/martshow/", (path, call) -> {
            for (DataSet.MartShow show : DataSet.MARTSHOWS) {
                if (show.img().endsWith(path)) {
                    return AppApi.picture(0x60b0a0);
                }
            }
            return null;
        });
        server.path("/martshow/home/channel/", (path, call) -> {
            // <version>-<page>-<category>-<sort>-<user tag>.html
            String[] parts = fileName(path).split("-");
            if (parts.length < 3) {
                throw badParam();
            }
            return homeList(parts[2], parts[1], null);
        });
        server.path("/martshow/v1/", (path, call) -> {
            // <version>-<page>-<category>-<user tag>-<gender>-<birthday>-<time slot>.html
            String[] parts = fileName(path).split("-");
            if (parts.length < 3) {
                throw badParam();
            }
            return homeList(parts[2], parts[1], parts.length > 6 ? parts[6] : null);
        });
        server.path("/martshow/time/home.html", (path, call) -> timeSlots());
        server.path("/martshow/new/", (path, call) -> {
            // <page>-<gender age key>-<user tag>.html: the brand sales of the home's first tab
            String[] parts = fileName(path).split("-");
            return firstPage(pageOf(parts[0]));
        });
        server.path("/martshow/mart_new_arrival/", (path, call) -> {
            // <page>-<page size>.html: the new-fashion page, today's new brand sales
            String[] parts = fileName(path).split("-");
            if (parts.length < 2) {
                throw badParam();
            }
            return newArrivals(pageOf(parts[0]), pageOf(parts[1]));
        });
        server.path("/martgoods/tuan/search_by_tag/", (path, call) -> {
            // <page>-<page size>-tomorrow---.html: the tomorrow page's group-buy tab, the items of tomorrow's first round
            String[] parts = fileName(path).split("-", -1);
            if (parts.length != 6 || !"tomorrow".equals(parts[2])) {
                throw badParam();
            }
            java.util.Calendar midnight = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            midnight.add(java.util.Calendar.DAY_OF_MONTH, 1);
            midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
            midnight.set(java.util.Calendar.MINUTE, 0);
            midnight.set(java.util.Calendar.SECOND, 0);
            long start = TuanApi.nextRound(TuanApi.roundAt(midnight.getTimeInMillis() / 1000L));
            int page = pageOf(parts[0]);
            int pageSize = pageOf(parts[1]);
            JsonObject reply = TuanApi.tagList(page, pageSize, "", 0, 0, start);
            reply.addProperty("has_more", page * pageSize < reply.get("count").getAsInt());
            reply.addProperty("empty_desc", "明天暂无团购");
            return reply;
        });
        server.path("/martshow/forecast/", (path, call) -> {
            // <version>-<page>-<mid>-<gender age key>.html: tomorrow's sales (the tomorrow page's first tab)
            String[] parts = fileName(path).split("-", -1);
            if (parts.length < 4) {
                throw badParam();
            }
            return forecast(pageOf(parts[1]));
        });
        server.path("/martshow/search/", (path, call) -> {
            // <page>-<page size>-<category>---<gender age>[-1].html: the brand sales of a channel tab
            String[] parts = fileName(path).split("-");
            if (parts.length < 3 || parts[2].isEmpty()) {
                throw badParam();
            }
            return channelPage(parts[2], pageOf(parts[0]));
        });
        server.path("/martshow/item/new/", (path, call) -> {
            // <event id>-<page>-<sort>-<filter sellout>-<cat id>-<iid>-<vids>.html: a brand sale's items
            String[] parts = fileName(path).split("-", -1);
            if (parts.length < 4) {
                throw badParam();
            }
            return brandPage(pageOf(parts[0]), pageOf(parts[1]), parts[2], "1".equals(parts[3]), "");
        });
        server.path("/martshow/item/v3/", (path, call) -> {
            // <event id>-<page>-<page size>-<sort>-<filter sellout>-<category key>-<cat id>-<iid>-<vids>-<diy cat>.html:
            // a brand sale's items, of one category when the key is given; a brand (brand_id) the event is not of
            // names that brand's sale
            String[] parts = fileName(path).split("-", -1);
            if (parts.length < 6) {
                throw badParam();
            }
            int eventId = pageOf(parts[0]);
            int brandId = call.intParam("brand_id", 0);
            DataSet.MartShow named = DataSet.martShow(eventId);
            for (DataSet.MartShow show : DataSet.MARTSHOWS) {
                if (brandId > 0 && show.brandId == brandId && (named == null || named.brandId != brandId)) {
                    eventId = show.eventId;
                }
            }
            return brandPage(eventId, pageOf(parts[1]), parts[3], "1".equals(parts[4]), parts[5]);
        });
        server.path("/martshow/channel/", (path, call) -> {
            // <version>-<page>-<channel>-<gender age key>-<filter>.html: the channel page of a category
            String[] parts = fileName(path).split("-", -1);
            if (parts.length == 3) {
                // <page>-<channel>-<gender age key>.html: the brand sales of a channel tab (ChannelRequest2)
                return channelSales(parts[1], pageOf(parts[0]));
            }
            if (parts.length < 3 || parts[2].isEmpty()) {
                throw badParam();
            }
            return homeList(parts[2], parts[1], null);
        });
        server.path("/bigbrand/", (path, call) -> {
            // <page>-<page size>-<begin>-<end>-<gender age>.html: the big brands' sales on now;
            // tomorrow/<page>-<page size>-<gender age>.html: those that begin tomorrow
            String[] parts = fileName(path).split("-");
            if (parts.length < 3) {
                throw badParam();
            }
            return bigBrands(path.contains("/bigbrand/tomorrow/"), pageOf(parts[0]), pageOf(parts[1]));
        });
        server.path("/item/dailyten/", (path, call) -> {
            // <page>-<page size>-<day as yyyyMMdd>-<category>.html
            String[] parts = fileName(path).split("-", -1);
            if (parts.length < 3) {
                throw badParam();
            }
            return dailyTen(pageOf(parts[0]), pageOf(parts[1]), parts[2]);
        });
        server.path("/martshow/", (path, call) -> {
            // <page>-<page size>-<period>-<gender age key>-<oversea>.html (the period may be "-"): the older home's
            // sale list; other names under /martshow/ are not this list
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/martshow/(\\d+)-(\\d+)-(.*)-(\\d+)-([01])\\.html").matcher(path);
            return m.matches() ? posterList(pageOf(m.group(1)), Integer.parseInt(m.group(2)), "1".equals(m.group(5))) : null;
        });
        server.path("/themegroup/item/", (path, call) -> {
            // <theme id>-<page>-<sort>-<cat id>-<vids>-<iid>.html: a theme group's items
            String[] parts = fileName(path).split("-", -1);
            if (parts.length != 6) {
                throw badParam();
            }
            return themeGroup(pageOf(parts[0]), pageOf(parts[1]), parts[2], parts[3], parts[5]);
        });
        server.path("/martshow/sub_page/", (path, call) -> subPage(fileName(path)));
        server.path("/martshow/search/names/", (path, call) -> brandNames(fileName(path)));
    }

    /**
     * A category's special-sale page (its sub page id is the category key): the category's name as the title,
     * its brand sales as the hot brands and as the selected sales (the older page's list, the sub page's cards).
     */
    private JsonObject subPage(String category) {
        String name = DataSet.CATEGORY_NAMES.get(category);
        if (name == null) {
            throw badParam();
        }
        JsonArray shows = new JsonArray();
        for (DataSet.MartShow show : DataSet.martShowsOf(category)) {
            shows.add(martShow(show));
        }
        JsonObject hot = new JsonObject();
        hot.addProperty("title", name + "热门品牌");
        hot.add("brand_martshow_items", shows);
        JsonObject selected = new JsonObject();
        selected.addProperty("title", name + "精选专场");
        selected.addProperty("display_num", Integer.toString(shows.size()));
        selected.add("selected_show_items", shows);
        // the sub page's featured cards: a sale with two items or more shows its first two, else its banner
        JsonArray featured = new JsonArray();
        for (DataSet.MartShow show : DataSet.martShowsOf(category)) {
            JsonObject card = new JsonObject();
            card.addProperty("target", show.target());
            card.addProperty("event_id", show.eventId);
            card.addProperty("brand_name", show.brand);
            card.addProperty("brand_logo", "http://img.cdn.example/brand/" + show.brandId + ".png");
            card.addProperty("title", show.brand + " 品牌特卖");
            card.addProperty("banner", show.img());
            JsonArray items = new JsonArray();
            for (DataSet.Item item : show.items) {
                JsonObject product = new JsonObject();
                product.addProperty("iid", item.iid);
                product.addProperty("img", item.img());
                product.addProperty("title", item.title);
                product.addProperty("price", item.price);
                product.addProperty("price_ori", item.originPrice);
                product.addProperty("target", item.target());
                items.add(product);
            }
            card.add("items", items);
            String type = show.items.size() >= 2 ? "compact_item_show" : "compact_banner_show";
            JsonObject model = new JsonObject();
            model.addProperty("type", type);
            model.add(type, card);
            featured.add(model);
        }
        selected.add("martshows", featured);
        JsonObject reply = new JsonObject();
        reply.addProperty("page_title", name);
        reply.add("brand_martshow", hot);
        reply.add("selected_show", selected);
        return reply;
    }

    /**
     * The names of the brand sales of a category ("all" or an unknown key: every sale), for the brand index page.
     */
    private JsonObject brandNames(String category) {
        JsonArray names = new JsonArray();
        for (DataSet.MartShow show : DataSet.martShowsOf(DataSet.CATEGORY_NAMES.containsKey(category) ? category : "all")) {
            JsonObject name = new JsonObject();
            name.addProperty("title", show.brand + " 品牌特卖");
            name.addProperty("brand", show.brand);
            name.addProperty("pinyin", show.brand.replace("Brand ", "").toLowerCase());
            name.addProperty("bid", Integer.toString(show.eventId));
            name.addProperty("mid", Integer.toString(show.brandId));
            name.addProperty("event_id", show.eventId);
            name.addProperty("event_type", "show");
            names.add(name);
        }
        JsonObject reply = new JsonObject();
        reply.add("ms_names", names);
        return reply;
    }

    /**
     * The similar items of an item (the requests of minebex.recom.list.get that name an item and its sale: the
     * find-similar page, the sold-out item's list): the other items of its category, in stock first; an unknown item
     * is refused.
     */
    static JsonObject similarItems(String iidParam, String sceneId) {
        DataSet.Item of;
        try {
            of = DataSet.item(Integer.parseInt(iidParam));
        } catch (NumberFormatException e) {
            throw badParam();
        }
        if (of == null) {
            throw badParam();
        }
        List<DataSet.Item> similar = new java.util.ArrayList<>();
        for (DataSet.Item item : DataSet.itemsOf(of.category)) {
            if (item.iid != of.iid) {
                similar.add(item);
            }
        }
        similar.sort(java.util.Comparator.comparingInt(item -> item.stock > 0 ? 0 : 1));
        JsonArray list = new JsonArray();
        for (DataSet.Item item : similar) {
            JsonObject object = new JsonObject();
            object.addProperty("iid", item.iid);
            object.addProperty("title", item.title);
            object.addProperty("img", item.img());
            object.addProperty("price", item.price);
            object.addProperty("price_ori", item.originPrice);
            object.addProperty("stock", item.stock);
            object.addProperty("status", item.stock > 0 ? 1 : 0);
            object.addProperty("discount", item.price * 100 / item.originPrice);
            object.addProperty("event_type", "show");
            object.addProperty("sale_tip", "已售" + DiscoveryApi.sold(item) + "件");
            for (DataSet.MartShow show : DataSet.MARTSHOWS) {
                if (show.items.contains(item)) {
                    object.addProperty("event_id", show.eventId);
                }
            }
            list.add(object);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("is_success", true);
        reply.addProperty("count", list.size());
        reply.addProperty("has_more", false);
        reply.addProperty("recom_id", (sceneId == null ? "" : sceneId) + "-" + of.iid);
        reply.add("recom_items", list);
        reply.addProperty("page_track_data", "");
        return reply;
    }

    /**
     * The items recommended under the mine tab: a page of the items in stock, two to a row, the first page under its
     * title row.
     */
    private JsonObject recommendItems(int page, int pageSize) {
        List<DataSet.Item> inStock = new java.util.ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if (item.stock > 0) {
                inStock.add(item);
            }
        }
        List<DataSet.Item> shown = page(inStock, page, pageSize);
        JsonArray rows = new JsonArray();
        if (page == 1) {
            JsonObject header = new JsonObject();
            header.addProperty("cell_type", "detail_recom_items_header");
            header.addProperty("title", "猜你喜欢");
            header.addProperty("icon", "");
            rows.add(header);
        }
        for (int i = 0; i < shown.size(); i += 2) {
            JsonArray pair = new JsonArray();
            for (DataSet.Item item : shown.subList(i, Math.min(i + 2, shown.size()))) {
                pair.add(ItemApi.cell(item));
            }
            JsonObject row = new JsonObject();
            row.addProperty("cell_type", "detail_recom_items_product");
            row.add("list", pair);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("has_more", (page - 1) * pageSize + shown.size() < inStock.size());
        reply.add("recom_items", rows);
        return reply;
    }

    /**
     * A page of the big brands' sales (brands with more than one item on sale), the most items first: those on now,
     * or those that begin tomorrow (the data set's sales have all begun, so none).
     */
    private JsonObject bigBrands(boolean tomorrow, int page, int pageSize) {
        long now = System.currentTimeMillis() / 1000L;
        List<DataSet.MartShow> big = new java.util.ArrayList<>();
        for (DataSet.MartShow show : DataSet.martShowsOf("all")) {
            boolean on = show.begin() <= now && now < show.end();
            boolean next = show.begin() > now && show.begin() <= now + 86400L;
            if (show.items.size() > 1 && (tomorrow ? next : on)) {
                big.add(show);
            }
        }
        big.sort(java.util.Comparator.comparingInt(show -> -show.items.size()));
        JsonArray martshows = new JsonArray();
        for (DataSet.MartShow show : page(big, page, pageSize)) {
            martshows.add(martShow(show));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", big.size());
        reply.add("martshows", martshows);
        reply.addProperty("empty_desc", tomorrow ? "明天暂无大牌开抢" : "暂无大牌特卖");
        return reply;
    }

    /** The days back from today that the daily-ten list offers (today is the first). */
    private static final int DAILY_TEN_DAYS = 3;

    /**
     * A page of a day's ten items (today or one of the days before it, in China's time): the catalog read from the
     * place the day's number points at, ten items; another day is refused.
     */
    private JsonObject dailyTen(int page, int pageSize, String day) {
        java.time.ZoneId zone = java.time.ZoneId.of("GMT+8");
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            throw badParam();
        }
        long daysBack = java.time.temporal.ChronoUnit.DAYS.between(date, java.time.LocalDate.now(zone));
        if (daysBack < 0 || daysBack >= DAILY_TEN_DAYS) {
            throw badParam();
        }
        List<DataSet.Item> all = DataSet.itemsOf("all");
        List<DataSet.Item> ten = new java.util.ArrayList<>();
        int from = (int) (date.toEpochDay() % all.size());
        for (int i = 0; i < Math.min(10, all.size()); i++) {
            ten.add(all.get((from + i) % all.size()));
        }
        long begin = date.atStartOfDay(zone).toEpochSecond();
        JsonArray items = new JsonArray();
        for (DataSet.Item item : page(ten, page, pageSize)) {
            JsonObject object = new JsonObject();
            object.addProperty("iid", item.iid);
            object.addProperty("title", item.title);
            object.addProperty("desc", item.brand + " 每日精选");
            object.addProperty("brand", item.brand);
            object.addProperty("img", item.img());
            object.addProperty("mPrice", item.price);
            object.addProperty("price_ori", item.originPrice);
            object.addProperty("discount", item.price * 100 / item.originPrice);
            object.addProperty("stock", item.stock);
            object.addProperty("status", item.stock > 0 ? 1 : 0);
            object.addProperty("cat", item.category);
            object.addProperty("cat_desc", DataSet.CATEGORY_NAMES.get(item.category));
            object.addProperty("gmt_begin", begin);
            object.addProperty("gmt_end", begin + 86400L * DAILY_TEN_DAYS);
            items.add(object);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", ten.size());
        reply.addProperty("totalDate", DAILY_TEN_DAYS);
        reply.addProperty("date", date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
        reply.addProperty("top_title", "每日十件");
        reply.addProperty("main_desc", "每天精选十件好物");
        reply.add("daily_ten_items", items);
        return reply;
    }

    /**
     * Tomorrow's sales, a page of them: each sale that began a day or more ago comes round again tomorrow, under a
     * new event id, with the same brand and items.
     */
    private JsonObject forecast(int page) {
        List<DataSet.MartShow> tomorrow = new java.util.ArrayList<>();
        for (DataSet.MartShow show : DataSet.MARTSHOWS) {
            if (show.daysAgo > 0) {
                tomorrow.add(new DataSet.MartShow(show.eventId + 1000, show.brandId, show.brand, show.category, -1,
                        show.items));
            }
        }
        JsonArray martshows = new JsonArray();
        for (DataSet.MartShow show : page(tomorrow, page, DataSet.PAGE_SIZE)) {
            JsonObject banner = new JsonObject();
            banner.addProperty("event_id", show.eventId);
            banner.addProperty("title", show.brand + " 品牌特卖");
            banner.addProperty("brand_name", show.brand);
            banner.addProperty("brand_logo", "http://img.cdn.example/brand/" + show.brandId + ".png");
            banner.addProperty("banner", show.img());
            banner.addProperty("promotion_info", martShow(show).get("promotion").getAsString());
            banner.addProperty("target", show.target());
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "compact_banner_show");
            entry.add("compact_banner_show", banner);
            martshows.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("page_size", DataSet.PAGE_SIZE);
        reply.addProperty("count", tomorrow.size());
        reply.addProperty("has_more", page * DataSet.PAGE_SIZE < tomorrow.size() ? 1 : 0);
        reply.add("martshows", martshows);
        reply.addProperty("page_track_data", "");
        return reply;
    }

    /**
     * The new-fashion page: the sales that began today, a page of them with up to three items each, and the count
     * of all of them.
     */
    private JsonObject newArrivals(int page, int pageSize) {
        List<DataSet.MartShow> today = new java.util.ArrayList<>();
        for (DataSet.MartShow show : DataSet.MARTSHOWS) {
            if (show.daysAgo == 0) {
                today.add(show);
            }
        }
        JsonArray lists = new JsonArray();
        for (DataSet.MartShow show : page(today, page, pageSize)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("event_id", show.eventId);
            entry.addProperty("brand", show.brand);
            entry.addProperty("brand_logo", "http://img.cdn.example/brand/" + show.brandId + ".png");
            entry.addProperty("item_count", Integer.toString(show.items.size()));
            entry.addProperty("recommend", show.brand + " 今日上新");
            entry.addProperty("tag", DataSet.CATEGORY_NAMES.getOrDefault(show.category, show.category));
            JsonArray items = new JsonArray();
            for (DataSet.Item item : show.items.subList(0, Math.min(3, show.items.size()))) {
                JsonObject one = new JsonObject();
                one.addProperty("iid", item.iid);
                one.addProperty("img", item.img());
                one.addProperty("price", item.price);
                one.addProperty("tags", "新品");
                items.add(one);
            }
            entry.add("martshow_items", items);
            lists.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", today.size());
        reply.addProperty("is_show", false);
        reply.add("martshow_lists", lists);
        return reply;
    }

    static int pageOf(String text) {
        try {
            int page = Integer.parseInt(text);
            if (page < 1) {
                throw badParam();
            }
            return page;
        } catch (NumberFormatException e) {
            throw badParam();
        }
    }

    /**
     * A page of all brand sales, today's first: the list title, the count of today's sales (the app puts the
     * last-chance title after them) and whether another page follows.
     */
    private JsonObject firstPage(int page) {
        List<DataSet.MartShow> shows = DataSet.martShowsOf("all");
        JsonArray martshows = new JsonArray();
        for (DataSet.MartShow show : page(shows, page, DataSet.PAGE_SIZE)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "default_show");
            entry.add("default_show", martShow(show));
            martshows.add(entry);
        }
        int newest = 0;
        for (DataSet.MartShow show : shows) {
            if (show.daysAgo == 0) {
                newest++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("page_size", DataSet.PAGE_SIZE);
        reply.addProperty("count", shows.size());
        reply.addProperty("has_more", page * DataSet.PAGE_SIZE < shows.size() ? 1 : 0);
        reply.addProperty("newest_count", newest);
        reply.add("martshows", martshows);
        reply.add("martshows_title", comboTitle("今日上新"));
        reply.add("last_get_title", comboTitle("最后疯抢"));
        reply.addProperty("page_track_data", "");
        return reply;
    }

    /** A page of a category's brand sales. */
    private JsonObject channelPage(String category, int page) {
        List<DataSet.MartShow> shows = DataSet.martShowsOf(category);
        JsonArray martshows = new JsonArray();
        for (DataSet.MartShow show : page(shows, page, DataSet.PAGE_SIZE)) {
            martshows.add(martShow(show));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("page_size", DataSet.PAGE_SIZE);
        reply.addProperty("count", shows.size());
        reply.addProperty("has_more", page * DataSet.PAGE_SIZE < shows.size() ? 1 : 0);
        reply.add("martshows", martshows);
        reply.addProperty("today_tip_title", DataSet.CATEGORY_NAMES.get(category));
        reply.addProperty("page_track_data", "");
        return reply;
    }

    /**
     * A channel tab's brand sales: the category's sales a page at a time, each as a list entry of the default kind,
     * under the category's name and its count of sales.
     */
    private JsonObject channelSales(String category, int page) {
        String name = DataSet.CATEGORY_NAMES.get(category);
        if (name == null) {
            throw badParam();
        }
        JsonObject reply = channelPage(category, page);
        JsonArray entries = new JsonArray();
        for (com.google.gson.JsonElement show : reply.getAsJsonArray("martshows")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "default_show");
            entry.add("default_show", show);
            entries.add(entry);
        }
        reply.add("martshows", entries);
        reply.addProperty("today_tip_subtitle", DataSet.martShowsOf(category).size() + "个品牌特卖");
        return reply;
    }

    /**
     * A page of a brand sale's items, sorted as asked ("price_asc", "price_desc", "discount", "sale_num": most sold
     * first, "new": newest item first; else as listed), the
     * sold-out ones left out when asked, only those of the category when one is given ("": all); an unknown or
     * ended sale is refused with the app's message.
     */
    private JsonObject brandPage(int eventId, int page, String sort, boolean filterSellout, String category) {
        DataSet.MartShow show = DataSet.martShow(eventId);
        DataSet.MartShow again = DataSet.martShow(eventId - 1000);
        if (show == null && again != null && again.daysAgo > 0) {
            // a sale of tomorrow's list (forecast): the brand's earlier sale again, from tomorrow on
            show = new DataSet.MartShow(eventId, again.brandId, again.brand, again.category, -1, again.items);
        }
        if (show == null || show.end() < System.currentTimeMillis() / 1000L) {
            JsonObject reply = new JsonObject();
            reply.addProperty("success", false);
            reply.addProperty("message", "该专场已结束");
            return reply;
        }
        List<DataSet.Item> items = new java.util.ArrayList<>();
        for (DataSet.Item item : show.items) {
            if ((!filterSellout || item.stock > 0) && (category.isEmpty() || category.equals(item.category))) {
                items.add(item);
            }
        }
        sort(items, sort);
        JsonArray list = new JsonArray();
        for (DataSet.Item item : page(items, page, DataSet.PAGE_SIZE)) {
            JsonObject object = new JsonObject();
            object.addProperty("iid", item.iid);
            object.addProperty("title", item.title);
            object.addProperty("img", item.img());
            object.addProperty("price", item.price);
            object.addProperty("price_ori", item.originPrice);
            object.addProperty("stock", item.stock);
            object.addProperty("discount", item.price * 100 / item.originPrice);
            object.addProperty("status", item.stock > 0 ? 1 : 0);
            object.addProperty("event_type", "show");
            object.addProperty("target", "minebex://bb/base/product?iid=" + item.iid);
            list.add(object);
        }
        JsonObject brand = new JsonObject();
        brand.addProperty("brand_name", show.brand);
        brand.addProperty("brand_id", show.brandId);
        brand.addProperty("title", show.brand + " 品牌特卖");
        brand.addProperty("brand_logo", "http://img.cdn.example/brand/" + show.brandId + ".png");
        brand.addProperty("promotion_info", martShow(show).get("promotion").getAsString());
        int sold = 0;
        for (DataSet.Item item : show.items) {
            sold += DiscoveryApi.sold(item);
        }
        brand.addProperty("selling_desc", "已售" + sold + "件");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("event_id", show.eventId);
        reply.addProperty("page", page);
        reply.addProperty("count", items.size());
        reply.addProperty("has_more", page * DataSet.PAGE_SIZE < items.size() ? 1 : 0);
        reply.addProperty("total_count", show.items.size());
        reply.addProperty("brand", show.brand);
        reply.addProperty("gmt_begin", show.begin());
        reply.addProperty("gmt_end", show.end());
        reply.addProperty("title", show.brand + " 品牌特卖");
        reply.addProperty("main_color", "#FF4965");
        reply.addProperty("promotion", martShow(show).get("promotion").getAsString());
        reply.addProperty("sort", sort);
        reply.addProperty("filter_sellout", filterSellout);
        reply.add("brand_info", brand);
        reply.add("martshow_items", list);
        reply.addProperty("page_track_data", "");
        return reply;
    }

    /** Sorts a sale's items as asked (see brandPage); another sort keeps them as listed. */
    private static void sort(List<DataSet.Item> items, String sort) {
        if ("price_asc".equals(sort)) {
            items.sort(java.util.Comparator.comparingInt(item -> item.price));
        } else if ("price_desc".equals(sort)) {
            items.sort(java.util.Comparator.comparingInt(item -> -item.price));
        } else if ("discount".equals(sort)) {
            items.sort(java.util.Comparator.comparingInt(item -> item.price * 100 / item.originPrice));
        } else if ("sale_num".equals(sort)) {
            items.sort(java.util.Comparator.comparingInt(item -> -DiscoveryApi.sold(item)));
        } else if ("new".equals(sort)) {
            items.sort(java.util.Comparator.comparingInt(item -> -item.iid));
        }
    }

    /**
     * A theme group's page: theme n is the catalog's n-th category, its items of every brand, the item the theme
     * was opened from first, sorted as asked (see sort), of one brand when the filter names its id ("0": all); the
     * filter lists all, then the theme's brands; two items a row.
     */
    private JsonObject themeGroup(int themeId, int page, String sort, String catId, String iid) {
        if (themeId > DataSet.CATEGORIES.size()) {
            throw badParam();
        }
        String category = DataSet.CATEGORIES.get(themeId - 1);
        List<DataSet.Item> items = new java.util.ArrayList<>();
        JsonArray brands = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("cid", 0);
        all.addProperty("name", "全部");
        brands.add(all);
        for (DataSet.MartShow show : DataSet.MARTSHOWS) {
            List<DataSet.Item> ofTheme = new java.util.ArrayList<>();
            for (DataSet.Item item : show.items) {
                if (item.category.equals(category)) {
                    ofTheme.add(item);
                }
            }
            if (!ofTheme.isEmpty()) {
                JsonObject brand = new JsonObject();
                brand.addProperty("cid", show.brandId);
                brand.addProperty("name", show.brand);
                brand.addProperty("count", ofTheme.size());
                brands.add(brand);
                if ("0".equals(catId) || catId.equals(Integer.toString(show.brandId))) {
                    items.addAll(ofTheme);
                }
            }
        }
        items.sort(java.util.Comparator.comparingInt(item -> Integer.toString(item.iid).equals(iid) ? 0 : 1));
        sort(items, sort);
        JsonArray list = new JsonArray();
        for (DataSet.Item item : page(items, page, DataSet.PAGE_SIZE)) {
            JsonObject object = new JsonObject();
            object.addProperty("iid", item.iid);
            object.addProperty("title", item.title);
            object.addProperty("img", item.img());
            object.addProperty("price", item.price);
            object.addProperty("price_ori", item.originPrice);
            object.addProperty("stock", item.stock);
            object.addProperty("sold_out", item.stock == 0);
            object.addProperty("buy_info", "已售" + DiscoveryApi.sold(item) + "件");
            object.addProperty("target", item.target());
            list.add(object);
        }
        String name = DataSet.CATEGORY_NAMES.get(category);
        JsonObject reply = new JsonObject();
        reply.addProperty("top_title", name + "主题团");
        reply.addProperty("title", name + "好物精选");
        reply.addProperty("sub_title", items.size() + "件" + name + "好物");
        reply.addProperty("show_filter_banner", 1);
        reply.addProperty("theme_type", "theme_group");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * DataSet.PAGE_SIZE < items.size() ? 1 : 0);
        reply.add("theme_items", list);
        reply.add("theme_item_categories", brands);
        return reply;
    }

    /**
     * The older home's sale list: all sales, today's new ones first, a page of the size asked (the data set's page
     * size when none); an oversea list gives each sale the country of its brand.
     */
    private JsonObject posterList(int page, int pageSize, boolean oversea) {
        int size = pageSize > 0 ? pageSize : DataSet.PAGE_SIZE;
        List<DataSet.MartShow> shows = DataSet.martShowsOf("all");
        JsonArray martshows = new JsonArray();
        for (DataSet.MartShow show : page(shows, page, size)) {
            JsonObject entry = martShow(show);
            if (oversea) {
                entry.addProperty("event_type", "oversea");
                entry.addProperty("country_name", OverseaApi.COUNTRIES.get(show.brand));
            }
            martshows.add(entry);
        }
        int newest = 0;
        for (DataSet.MartShow show : shows) {
            if (show.daysAgo == 0) {
                newest++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("page_size", size);
        reply.addProperty("count", shows.size());
        reply.addProperty("has_more", page * size < shows.size() ? 1 : 0);
        reply.addProperty("newest_count", newest);
        reply.addProperty("today_tip_title", "今日上新");
        reply.addProperty("last_tip_title", "最后疯抢");
        reply.add("martshows", martshows);
        reply.addProperty("page_track_data", "");
        return reply;
    }

    static JsonObject martShow(DataSet.MartShow show) {
        int lowest = Integer.MAX_VALUE;
        int highestOff = 0;
        for (DataSet.Item item : show.items) {
            lowest = Math.min(lowest, item.price);
            highestOff = Math.max(highestOff, 100 - item.price * 100 / item.originPrice);
        }
        JsonObject object = new JsonObject();
        object.addProperty("event_id", show.eventId);
        object.addProperty("bid", show.eventId);
        object.addProperty("brand_id", show.brandId);
        object.addProperty("brand", show.brand);
        object.addProperty("title", show.brand + " 品牌特卖");
        object.addProperty("seller_title", show.brand + " 品牌特卖");
        object.addProperty("main_img", show.img());
        object.addProperty("logo", "http://img.cdn.example/brand/" + show.brandId + ".png");
        object.addProperty("promotion", String.format("%.1f元起 最高省%d%%", lowest / 100.0, highestOff));
        object.addProperty("gmt_begin", show.begin());
        object.addProperty("gmt_end", show.end());
        object.addProperty("item_count", show.items.size());
        object.addProperty("iid", show.items.get(0).iid);
        object.addProperty("event_type", "show");
        object.addProperty("stock", stock(show));
        object.addProperty("target", show.target());
        return object;
    }

    private static int stock(DataSet.MartShow show) {
        int stock = 0;
        for (DataSet.Item item : show.items) {
            stock += item.stock;
        }
        return stock;
    }

    private static JsonObject comboTitle(String title) {
        JsonObject object = new JsonObject();
        object.addProperty("title", title);
        object.addProperty("width", 750);
        object.addProperty("height", 88);
        return object;
    }

    /** The last path segment without ".html"; a path not ending in ".html" is refused. */
    static String fileName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".html")) {
            throw badParam();
        }
        return name.substring(0, name.length() - ".html".length());
    }

    /**
     * One page (from 1) of a category of the catalog, as the home feed's item list.
     */
    private JsonObject homeList(String category, String pageParam, String timeSlotId) {
        int page;
        try {
            page = pageParam == null || pageParam.isEmpty() ? 1 : Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        if (page < 1) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        List<DataSet.Item> items = DataSet.itemsOf(category);
        int from = Math.min((page - 1) * DataSet.PAGE_SIZE, items.size());
        int to = Math.min(from + DataSet.PAGE_SIZE, items.size());
        JsonArray martshows = new JsonArray();
        for (DataSet.Item item : items.subList(from, to)) {
            JsonObject product = new JsonObject();
            product.addProperty("iid", item.iid);
            product.addProperty("title", item.title);
            product.addProperty("img", item.img());
            product.addProperty("price", item.price);
            product.addProperty("origin_price", item.originPrice);
            product.addProperty("stock", item.stock);
            product.addProperty("brand_name", item.brand);
            product.addProperty("target", item.target());
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "type_home_item_single");
            entry.add("type_home_item_single", product);
            martshows.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total_count", items.size());
        reply.addProperty("page_size", DataSet.PAGE_SIZE);
        reply.addProperty("page", page);
        reply.addProperty("count", to - from);
        reply.addProperty("has_more", to < items.size() ? 1 : 0);
        reply.add("martshows", martshows);
        reply.addProperty("curr_time_slot_id", timeSlotId == null || timeSlotId.isEmpty() || "null".equals(timeSlotId)
                ? "10000" : timeSlotId);
        reply.add("time_slots", timeSlotArray());
        reply.addProperty("page_track_data", "");
        return reply;
    }

    private JsonObject timeSlots() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("curr_time_slot_id", "10000");
        reply.add("time_slots", timeSlotArray());
        return reply;
    }

    private JsonArray timeSlotArray() {
        JsonArray array = new JsonArray();
        for (DataSet.TimeSlot slot : DataSet.TIME_SLOTS) {
            JsonObject object = new JsonObject();
            object.addProperty("time_slot_id", slot.id);
            object.addProperty("title", slot.title);
            object.addProperty("sub_title", slot.subTitle);
            object.addProperty("title_color", slot.titleColor);
            object.addProperty("selected_title_color", slot.selectedTitleColor);
            object.addProperty("subTitle_color", slot.subTitleColor);
            object.addProperty("selected_subTitle_color", slot.selectedSubTitleColor);
            array.add(object);
        }
        return array;
    }

    /**
     * Baby info of the home header: status 1 without a birthday, 3 for a birthday still to come, else 2.
     */
    private JsonObject babyInfo(String birthday, String gender) {
        long birth;
        int sex;
        try {
            birth = birthday == null || birthday.isEmpty() ? 0L : Long.parseLong(birthday);
            sex = gender == null || gender.isEmpty() ? 0 : Integer.parseInt(gender);
        } catch (NumberFormatException e) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        int status = birth == 0L ? 1 : birth > System.currentTimeMillis() / 1000L ? 3 : 2;
        JsonObject baby = new JsonObject();
        baby.addProperty("ms_babyinfo_status", status);
        baby.addProperty("ms_babyinfo_nick", "宝宝");
        baby.addProperty("ms_babyinfo_gender", sex);
        baby.addProperty("ms_babyinfo_avatar", "http://img.cdn.example/avatar/baby.png");
        baby.add("life_cycles", new JsonArray());
        JsonObject reply = new JsonObject();
        reply.add("baby_info", baby);
        reply.addProperty("edit", status == 1 ? 1 : 0);
        return reply;
    }
}
