/*
 * Stand-in for the app's API server (see ApiServer): the group buys. The limited-time sale runs in rounds that start
 * each day at 09:00, 15:00 and 21:00 (the server's clock, Asia/Shanghai); a round sells the catalog (or one category
 * of it) and a round still to come offers each item for a reminder. Reminders are kept per signed-in user and drop out
 * of the user's list once their round has started.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class TuanApi extends Area {

    /** Start hours of the day's rounds. */
    static final int[] ROUND_HOURS = {9, 15, 21};
    /** Rounds listed before and after the current one. */
    private static final int ROUNDS_BEFORE = 1, ROUNDS_AFTER = 2;
    /** The class of reminder the app files the sale's reminders under. */
    static final String REMIND_CLASS = "tuan_limit";
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    /** Display names of the catalog's categories, in the order the category page shows them. */
    static final Map<String, String> CATEGORY_NAMES = new java.util.LinkedHashMap<>();

    static {
        CATEGORY_NAMES.put("dress", "童装");
        CATEGORY_NAMES.put("shoes", "童鞋");
        CATEGORY_NAMES.put("babythings", "孕婴");
        CATEGORY_NAMES.put("toy", "玩具");
        CATEGORY_NAMES.put("woman_dress", "女装");
        CATEGORY_NAMES.put("food", "美食");
        CATEGORY_NAMES.put("house", "居家");
        CATEGORY_NAMES.put("beauty", "美妆");
        CATEGORY_NAMES.put("woman_shoes_bags", "鞋包");
    }

    /** Clearance tabs: the catalog categories each one lists (none: every category). */
    static final Map<String, List<String>> BARGAIN_TABS = new java.util.LinkedHashMap<>();

    static {
        BARGAIN_TABS.put("all", java.util.Collections.emptyList());
        BARGAIN_TABS.put("shoes_wear", java.util.Arrays.asList("dress", "shoes"));
        BARGAIN_TABS.put("dress_bag", java.util.Arrays.asList("woman_dress", "woman_shoes_bags"));
        BARGAIN_TABS.put("toy_supplies", java.util.Arrays.asList("toy", "babythings"));
        BARGAIN_TABS.put("house", java.util.Arrays.asList("house", "beauty"));
        BARGAIN_TABS.put("pregnant", java.util.Arrays.asList("babythings"));
    }

    /** The bulk packs' living allowance a user claims once a day (cents). */
    static final int POCKET_DAILY = 500;
    /** Allowance by user: {balance in cents, day (start, seconds) of the last claim}. */
    private final Map<Integer, long[]> pockets = new ConcurrentHashMap<>();

    /** Reminders by user: item id to the start (seconds) of the round it is set for. */
    private final Map<Integer, Map<Integer, Long>> reminders = new ConcurrentHashMap<>();

    @Override
    void register(ApiServer server) {
        server.path("/martshow/time/marttuan.html", (path, call) -> timeSlots(now()));
        server.path("/martgoods/tuan_v2/", (path, call) -> {
            // <page>-<category>-<tuan id>-<time slot>-<page size>.html; the category, tuan id and time slot may be empty
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length != 5) {
                throw badParam();
            }
            return tuanList(intOf(parts[0]), parts[1], parts[2], parts[3], intOf(parts[4]), now());
        });
        server.path("/martgoods/bargain/v2/", (path, call) -> {
            // <page>-<page size>-<tab>[-<event id>].html; the "all" tab carries the (maybe empty) event id
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length < 3 || parts.length > 4 || !BARGAIN_TABS.containsKey(parts[2])) {
                throw badParam();
            }
            return bargainList(intOf(parts[0]), intOf(parts[1]), parts[2], parts.length == 4 ? parts[3] : "");
        });
        server.path("/martgoods/tuan/", (path, call) -> {
            // <page>-<page size>-<category>-<tuan id>-<time slot>-<n>.html; the category and tuan id may be empty
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length != 6) {
                throw badParam();
            }
            intOf(parts[5]);
            return limitList(intOf(parts[0]), intOf(parts[1]), parts[2], parts[3], parts[4], now());
        });
        server.path("/martgoods/group/search/", (path, call) -> {
            // <page>-<page size>-<category>-<n>[-<event id>].html; the "all" category carries the (maybe empty) event id
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length < 4 || parts.length > 5 || parts[2].isEmpty()) {
                throw badParam();
            }
            intOf(parts[3]);
            return martGroupList(intOf(parts[0]), intOf(parts[1]), parts[2], parts.length == 5 ? parts[4] : "");
        });
        server.path("/tuan/search_by_tag/", (path, call) -> {
            // <page>-<page size>-<tag>-<min price>-<max price>.html; the tag may be empty
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length != 5) {
                throw badParam();
            }
            return tagList(intOf(parts[0]), intOf(parts[1]), parts[2], intOf(parts[3]), intOf(parts[4]), now());
        });
        server.path("/martgoods/group/tomorrow/", (path, call) -> martGroupDay(path, false));
        server.path("/martgoods/group/welfare/", (path, call) -> martGroupDay(path, true));
        server.method("minebex.martgoods.tuan.user.remind.get", call -> remindList(call.signedIn(), now()));
        server.method("minebex.user.favor.remind.get", call -> favorRemindList(call.signedIn(),
                intOf(call.required("page")), intOf(call.required("page_size"))));
        FavorApi favor = server.area(FavorApi.class);
        server.path("/martgoods/goodthings/", (path, call) -> {
            // <page>-<page size>.html
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length != 2) {
                throw badParam();
            }
            return goodThings(favor, intOf(parts[0]), intOf(parts[1]));
        });
        server.method("minebex.flash.sale.get", call -> flashSale(call.param("offset"), call.intParam("page_size", 30), now()));
        server.method("minebex.pocket.money.get", call -> pocket(call.signedIn(), call.intParam("check", 1) == 0, now()));
        server.method("minebex.user.remind.add", call -> remind(call.signedIn(), intOf(call.required("iid")), true));
        server.method("minebex.user.remind.del", call -> remind(call.signedIn(), intOf(call.required("iid")), false));
    }

    /**
     * The user's living allowance; a claim (check 0) adds the day's allowance unless it was claimed today (action
     * "add" and the pop-up then), and a claimed balance can be spent (can_recharge 0).
     */
    private synchronized JsonObject pocket(DataSet.User user, boolean claim, long now) {
        long today = dayStart(now);
        long[] pocket = pockets.computeIfAbsent(user.uid, uid -> new long[]{0, 0});
        boolean added = claim && pocket[1] != today;
        if (added) {
            pocket[0] += POCKET_DAILY;
            pocket[1] = today;
        }
        boolean claimed = pocket[1] == today;
        JsonObject reply = success(added ? "领取成功" : "");
        reply.addProperty("balance", Long.toString(pocket[0]));
        reply.addProperty("recharge_balance", pocket[0]);
        reply.addProperty("tip_message", "每天领" + POCKET_DAILY / 100 + "元生活费，福利社购物可用");
        reply.addProperty("action", added ? "add" : "none");
        JsonObject draw = new JsonObject();
        draw.addProperty("draw_message", "每天领生活费");
        draw.addProperty("draw_sub_message", claimed ? "今日已领取，明天再来" : "今日可领" + POCKET_DAILY / 100 + "元");
        draw.addProperty("draw_btn_msg", claimed ? "去花" : "领取");
        draw.addProperty("can_recharge", claimed && pocket[0] > 0 ? 0 : 1);
        reply.add("draw_dialog_msg", draw);
        if (added) {
            JsonObject pop = new JsonObject();
            pop.addProperty("pop_message", "领到" + POCKET_DAILY / 100 + "元生活费");
            JsonArray lines = new JsonArray();
            lines.add("生活费余额" + pocket[0] / 100.0 + "元");
            lines.add("福利社购物可用");
            pop.add("pop_sub_messages", lines);
            pop.addProperty("pop_btn_msg", "去花");
            reply.add("pop_dialog_msg", pop);
        }
        return reply;
    }

    /** Start (seconds) of the day of a time. */
    static long dayStart(long time) {
        Calendar day = Calendar.getInstance(ZONE);
        day.setTimeInMillis(time * 1000L);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000L;
    }

    /** Length (seconds) of a flash sale's slot. */
    static final int FLASH_SECONDS = 30;

    /**
     * The 30-second flash sale: each slot of the day sells one catalog item in stock (in turn) at half price; the list starts
     * two slots before the current one (their items gone) unless an offset (a slot) is asked for.
     */
    private static JsonObject flashSale(String offset, int pageSize, long now) {
        long day = dayStart(now);
        int nowIndex = (int) ((now - day) / FLASH_SECONDS);
        int from = offset == null || offset.isEmpty() ? nowIndex - 2 : intOf(offset);
        JsonArray rows = new JsonArray();
        for (int slot = from; slot < from + pageSize; slot++) {
            DataSet.Item item = flashItem(slot);
            ItemApi.Sku sku = ItemApi.skus(item).get(0);
            long begin = day + (long) slot * FLASH_SECONDS;
            JsonObject row = new JsonObject();
            row.addProperty("iid", item.iid);
            row.addProperty("product_id", item.iid);
            row.addProperty("sku_id", Integer.toString(sku.skuId));
            row.addProperty("vname", sku.title());
            row.addProperty("stock", slot < nowIndex ? 0 : sku.stock);
            row.addProperty("gmt_begin", begin);
            row.addProperty("gmt_gmt_end", begin + FLASH_SECONDS);
            row.addProperty("title", item.title);
            row.addProperty("img", item.img());
            row.addProperty("detail", item.title + "，" + item.brand);
            row.addProperty("price", flashPrice(item));
            row.addProperty("origin_price", item.originPrice);
            row.add("prop", new com.google.gson.Gson().toJsonTree(sku.titles));
            row.addProperty("jump_target", item.target());
            rows.add(row);
        }
        JsonObject reply = success("");
        reply.addProperty("now_index", nowIndex);
        reply.addProperty("left_time", day + (nowIndex + 1L) * FLASH_SECONDS - now);
        reply.addProperty("total_time", FLASH_SECONDS);
        reply.addProperty("share_url", "http://m.shop.example/flash_sale.html");
        reply.add("flash_sales", rows);
        return reply;
    }

    /** The item a slot of the day sells: the catalog's items in stock, in turn. */
    private static DataSet.Item flashItem(int slot) {
        List<DataSet.Item> inStock = new ArrayList<>();
        for (DataSet.Item item : DataSet.ITEMS) {
            if (item.stock > 0) {
                inStock.add(item);
            }
        }
        return inStock.get(Math.floorMod(slot, inStock.size()));
    }

    private static int flashPrice(DataSet.Item item) {
        return item.price / 2 / 10 * 10;
    }

    /** The flash price of an item if the slot running now sells it, else -1 (its slot is over). */
    static int flashPriceNow(int iid, long now) {
        DataSet.Item item = flashItem((int) ((now - dayStart(now)) / FLASH_SECONDS));
        return item.iid == iid ? flashPrice(item) : -1;
    }

    /** Good finds: the catalog, each item with how many users want it (have it in their favourites). */
    private static JsonObject goodThings(FavorApi favor, int page, int pageSize) {
        JsonObject reply = goodThingsPage(favor, page(DataSet.ITEMS, page, pageSize));
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", DataSet.ITEMS.size());
        reply.addProperty("has_more", page * pageSize < DataSet.ITEMS.size());
        return reply;
    }

    /** The good finds a user wants (the items of the user's favourites), the latest first. */
    static JsonObject wantedGoodThings(FavorApi favor, DataSet.User user) {
        List<DataSet.Item> wanted = new ArrayList<>();
        for (int iid : favor.of(user).items.keySet()) {
            wanted.add(0, DataSet.item(iid));
        }
        JsonObject reply = goodThingsPage(favor, wanted);
        reply.addProperty("has_more", false);
        return reply;
    }

    private static JsonObject goodThingsPage(FavorApi favor, List<DataSet.Item> items) {
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : items) {
            int wanted = 0;
            for (DataSet.User user : DataSet.USERS) {
                if (favor.of(user).items.containsKey(item.iid)) {
                    wanted++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("iid", item.iid);
            row.addProperty("product_id", item.iid);
            row.addProperty("title", item.title);
            row.addProperty("img", item.img());
            row.addProperty("desc", item.brand + " · " + CATEGORY_NAMES.getOrDefault(item.category, item.category));
            JsonArray tags = new JsonArray();
            tags.add(CATEGORY_NAMES.getOrDefault(item.category, item.category));
            row.add("tags", tags);
            row.addProperty("followed_num", wanted);
            row.addProperty("jump_target", item.target());
            row.addProperty("item_track_data", "iid_" + item.iid);
            rows.add(row);
        }
        JsonObject reply = success("");
        reply.add("goodthings_items", rows);
        return reply;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static int intOf(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw badParam();
        }
    }

    // ---- rounds ----

    /** Start (seconds) of the latest round started at or before the time. */
    static long roundAt(long time) {
        Calendar day = Calendar.getInstance(ZONE);
        day.setTimeInMillis(time * 1000L);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int back = 0; ; back++) {
            for (int i = ROUND_HOURS.length - 1; i >= 0; i--) {
                day.set(Calendar.HOUR_OF_DAY, ROUND_HOURS[i]);
                if (day.getTimeInMillis() / 1000L <= time) {
                    return day.getTimeInMillis() / 1000L;
                }
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    /** Start of the round after the one starting at start. */
    static long nextRound(long start) {
        long next = start + 3600L;
        while (roundAt(next) == start) {
            next += 3600L;
        }
        return roundAt(next);
    }

    static long previousRound(long start) {
        return roundAt(start - 1);
    }

    /** A time slot id is the round's start in seconds; anything else is refused. */
    static long roundOf(String slotId) {
        long start;
        try {
            start = Long.parseLong(slotId.trim());
        } catch (NumberFormatException e) {
            throw badParam();
        }
        if (roundAt(start) != start) {
            throw badParam();
        }
        return start;
    }

    /** The rounds on show: the one before the current, the current, and the next two. */
    static List<Long> rounds(long now) {
        List<Long> rounds = new ArrayList<>();
        long current = roundAt(now);
        long start = current;
        for (int i = 0; i < ROUNDS_BEFORE; i++) {
            start = previousRound(start);
        }
        for (int i = 0; i < ROUNDS_BEFORE + 1 + ROUNDS_AFTER; i++) {
            rounds.add(start);
            start = nextRound(start);
        }
        return rounds;
    }

    private static String hourText(long start) {
        Calendar time = Calendar.getInstance(ZONE);
        time.setTimeInMillis(start * 1000L);
        return String.format("%02d:00", time.get(Calendar.HOUR_OF_DAY));
    }

    private static JsonObject slot(long start, long now) {
        long current = roundAt(now);
        JsonObject slot = new JsonObject();
        slot.addProperty("time_slot_id", Long.toString(start));
        slot.addProperty("title", hourText(start));
        slot.addProperty("sub_title", start < current ? "已开抢" : start == current ? "抢购中" : "即将开抢");
        slot.addProperty("start_time", start);
        slot.addProperty("end_time", nextRound(start));
        return slot;
    }

    private static JsonArray slotArray(long now) {
        JsonArray slots = new JsonArray();
        for (long start : rounds(now)) {
            slots.add(slot(start, now));
        }
        return slots;
    }

    private JsonObject timeSlots(long now) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("curr_time_slot_id", Long.toString(roundAt(now)));
        reply.add("time_slots", slotArray(now));
        return reply;
    }

    // ---- the sale's list ----

    /**
     * The items a round sells: the category's items (all for an empty category), in an order that turns by one
     * with each round; the item the tuan id names comes first.
     */
    static List<DataSet.Item> roundItems(String category, long start, String tuanId) {
        List<DataSet.Item> items = new ArrayList<>(DataSet.itemsOf(category));
        if (!items.isEmpty()) {
            java.util.Collections.rotate(items, (int) ((start / 3600L) % items.size()));
        }
        if (tuanId != null && !tuanId.isEmpty() && !"0".equals(tuanId)) {
            DataSet.Item pinned = DataSet.item(intOf(tuanId));
            if (pinned != null && items.remove(pinned)) {
                items.add(0, pinned);
            }
        }
        return items;
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? Integer.toString(cents / 100) : String.format("%.2f", cents / 100.0);
    }

    /** Units sold in a round so far: none before it starts, the whole stock once it has ended. */
    static int sold(DataSet.Item item, long start, long now) {
        if (now < start) {
            return 0;
        }
        int total = item.stock + 20;
        if (now >= nextRound(start) || item.stock == 0) {
            return total;
        }
        long length = nextRound(start) - start;
        return (int) (total * (now - start) / length);
    }

    private JsonObject tuanList(int page, String category, String tuanId, String slotId, int pageSize, long now) {
        long start = slotId.isEmpty() || "0".equals(slotId) ? roundAt(now) : roundOf(slotId);
        List<DataSet.Item> items = roundItems(category, start, tuanId);
        List<DataSet.Item> shown = page(items, page, pageSize);
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : shown) {
            rows.add(now < start ? preItem(item, start) : normalItem(item, start, now));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("has_more", page * pageSize < items.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("curr_time_slot_id", Long.toString(start));
        reply.add("time_slots", slotArray(now));
        reply.add("tuanlimit_items", rows);
        reply.addProperty("page_track_data", "tuan_" + start);
        reply.add("autumn", autumn(pageSize));
        return reply;
    }

    /**
     * The category page's layout: one page per category (all first), each listing its category's current round,
     * and the body box that draws each row of "tuanlimit_items" with the card its "card" field names.
     */
    private static JsonObject autumn(int pageSize) {
        JsonArray pages = new JsonArray();
        Map<String, String> tabs = new java.util.LinkedHashMap<>();
        tabs.put("", "全部");
        for (String category : DataSet.CATEGORIES) {
            tabs.put(category, CATEGORY_NAMES.getOrDefault(category, category));
        }
        for (Map.Entry<String, String> tab : tabs.entrySet()) {
            JsonObject page = new JsonObject();
            page.addProperty("id", tab.getKey());
            page.addProperty("title", tab.getValue());
            page.addProperty("api_url", "http://api.shop.example/martgoods/tuan_v2/<page>-" + tab.getKey() + "-0-0-" + pageSize + ".html");
            page.addProperty("api_method", "minebex.martgoods.tuan.get.v2");
            pages.add(page);
        }
        JsonObject cards = new JsonObject();
        cards.add("normal", card("<div><span>{{type_tuanlimit_normal_item.title}}</span>"
                + "<span>{{type_tuanlimit_normal_item.price_desc}}</span><span>{{type_tuanlimit_normal_item.sale_des}}</span>"
                + "<span>{{type_tuanlimit_normal_item.ext}}</span></div>"));
        cards.add("pre", card("<div><span>{{type_tuanlimit_pre_item.title}}</span>"
                + "<span>{{type_tuanlimit_pre_item.price_desc}}</span><span>{{type_tuanlimit_pre_item.notify_text}}</span></div>"));
        JsonObject body = new JsonObject();
        body.addProperty("identifier", "tuanlimit_item");
        body.addProperty("path", "tuanlimit_items");
        body.add("cards", cards);
        JsonObject boxes = new JsonObject();
        boxes.add("body", body);
        JsonObject autumn = new JsonObject();
        autumn.add("pages", pages);
        autumn.add("boxes", boxes);
        return autumn;
    }

    private static JsonObject card(String html) {
        JsonObject card = new JsonObject();
        card.addProperty("html", html);
        card.add("css", new JsonObject());
        card.addProperty("js", "");
        return card;
    }

    private static JsonObject normalItem(DataSet.Item item, long start, long now) {
        int total = item.stock + 20;
        int sold = sold(item, start, now);
        JsonObject model = new JsonObject();
        model.addProperty("iid", item.iid);
        model.addProperty("title", item.title);
        model.addProperty("img", item.img());
        model.addProperty("target", item.target());
        model.addProperty("price", item.price);
        model.addProperty("price_ori", item.originPrice);
        model.addProperty("price_desc", "¥" + yuan(item.price));
        model.addProperty("price_ori_desc", "¥" + yuan(item.originPrice));
        model.addProperty("sale_num", sold);
        model.addProperty("total_stock", total);
        model.addProperty("real_progress", sold * 100 / total);
        model.addProperty("sale_des", sold >= total ? "已抢光" : "已抢" + sold + "件");
        model.addProperty("ext", sold >= total ? "已抢光" : "马上抢");
        model.addProperty("item_track_data", "iid_" + item.iid);
        JsonObject row = new JsonObject();
        row.addProperty("type", "type_tuanlimit_normal_item");
        row.addProperty("card", "normal");
        row.add("type_tuanlimit_normal_item", model);
        return row;
    }

    static JsonObject preItem(DataSet.Item item, long start) {
        JsonObject model = new JsonObject();
        model.addProperty("iid", item.iid);
        model.addProperty("title", item.title);
        model.addProperty("img", item.img());
        model.addProperty("target", item.target());
        model.addProperty("price", item.price);
        model.addProperty("price_ori", item.originPrice);
        model.addProperty("price_desc", "¥" + yuan(item.price));
        model.addProperty("price_ori_desc", "¥" + yuan(item.originPrice));
        model.addProperty("limit_tip", "限量" + (item.stock + 20) + "件");
        model.addProperty("notify_time", start);
        model.addProperty("notify_class_id", REMIND_CLASS);
        model.addProperty("notify_title", "开抢提醒");
        model.addProperty("notify_body", item.title + " " + hourText(start) + " 开抢");
        model.addProperty("notify_text", hourText(start) + " 开抢");
        model.addProperty("notify_target", item.target());
        model.addProperty("ext_not_set", "提醒我");
        model.addProperty("ext_set", "取消提醒");
        model.addProperty("item_track_data", "iid_" + item.iid);
        JsonObject row = new JsonObject();
        row.addProperty("type", "type_tuanlimit_pre_item");
        row.addProperty("card", "pre");
        row.add("type_tuanlimit_pre_item", model);
        return row;
    }

    // ---- reminders ----

    /**
     * Sets (or clears) the user's reminder for the item's next round. An item not in the catalog is refused.
     */
    private JsonObject remind(DataSet.User user, int iid, boolean add) {
        if (DataSet.item(iid) == null) {
            throw badParam();
        }
        Map<Integer, Long> mine = reminders.computeIfAbsent(user.uid, uid -> new ConcurrentHashMap<>());
        if (add) {
            mine.put(iid, nextRound(roundAt(now())));
            return success("设置成功，开抢前会提醒你");
        }
        if (mine.remove(iid) == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "没有设置提醒");
        }
        return success("已取消提醒");
    }

    /**
     * The user's reminders of rounds still to come, by round: a title row ("HH:00 开抢") and the round's items.
     */
    private JsonObject remindList(DataSet.User user, long now) {
        Map<Long, List<DataSet.Item>> byRound = new TreeMap<>();
        Map<Integer, Long> mine = reminders.getOrDefault(user.uid, java.util.Collections.emptyMap());
        for (Map.Entry<Integer, Long> reminder : mine.entrySet()) {
            if (reminder.getValue() > now) {
                byRound.computeIfAbsent(reminder.getValue(), start -> new ArrayList<>()).add(DataSet.item(reminder.getKey()));
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Long, List<DataSet.Item>> round : byRound.entrySet()) {
            JsonObject title = new JsonObject();
            title.addProperty("title", hourText(round.getKey()) + " 开抢");
            title.addProperty("color", "#32BC6F");
            JsonObject row = new JsonObject();
            row.addProperty("type", "type_tuanlimit_title");
            row.add("type_tuanlimit_title", title);
            rows.add(row);
            round.getValue().sort((a, b) -> a.iid - b.iid);
            for (DataSet.Item item : round.getValue()) {
                rows.add(preItem(item, round.getKey()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("has_more", false);
        reply.add("tuanlimit_items", rows);
        return reply;
    }

    /**
     * The limit frame's list: the round the time slot names (0: the current one) of the category, with the rounds on
     * show; each row carries its round's begin and end.
     */
    private JsonObject limitList(int page, int pageSize, String category, String tuanId, String slotId, long now) {
        long start = "0".equals(slotId) ? roundAt(now) : roundOf(slotId);
        List<DataSet.Item> items = roundItems(category, start, tuanId);
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(limitRow(item, start, now));
        }
        JsonArray slots = new JsonArray();
        for (long round : rounds(now)) {
            JsonObject slot = new JsonObject();
            slot.addProperty("time_slot_id", round);
            slot.addProperty("start_time", round);
            slot.addProperty("end_time", nextRound(round));
            slots.add(slot);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("tuan_items", rows);
        reply.addProperty("has_more", page * pageSize < items.size());
        reply.add("time_slots", slots);
        reply.addProperty("time_slot_id", start);
        reply.addProperty("page_track_data", "tuan_" + start);
        return reply;
    }

    /** One row of the sale's list: the item in the round starting at start, with what it has sold so far. */
    private static JsonObject limitRow(DataSet.Item item, long start, long now) {
        JsonObject row = new JsonObject();
        row.addProperty("iid", item.iid);
        row.addProperty("title", item.title);
        row.addProperty("img", item.img());
        row.addProperty("price", item.price);
        row.addProperty("price_ori", item.originPrice);
        row.addProperty("stock", item.stock);
        row.addProperty("brand", item.brand);
        row.addProperty("gmt_begin", start);
        row.addProperty("gmt_end", nextRound(start));
        row.addProperty("total_stock", item.stock + 20);
        row.addProperty("surplus_stock", item.stock + 20 - sold(item, start, now));
        row.addProperty("sale_num", sold(item, start, now));
        row.addProperty("jump_target", item.target());
        row.addProperty("item_track_data", "iid_" + item.iid);
        return row;
    }

    /**
     * The current round's group buys of a tag, cheapest first: "quality" lists the items of the brands the catalog
     * registers (each with its story and shop), another tag the items of the category it names, an empty one every
     * item; the price bounds are in yuan, 0 leaving that side open.
     */
    static JsonObject tagList(int page, int pageSize, String tag, int minPrice, int maxPrice, long now) {
        boolean quality = "quality".equals(tag);
        long start = roundAt(now);
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.itemsOf(quality ? "" : tag)) {
            if ((!quality || DataSet.brandOf(item) != null) && (minPrice <= 0 || item.price >= minPrice * 100)
                    && (maxPrice <= 0 || item.price <= maxPrice * 100)) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Integer.compare(a.price, b.price));
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(limitRow(item, start, now));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("tuan_items", rows);
        reply.addProperty("count", items.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("tuan_begin", start);
        reply.addProperty("tuan_end", nextRound(start));
        reply.addProperty("start_tip", hourText(start) + " 场抢购中");
        reply.addProperty("empty_desc", "没有符合条件的团购");
        return reply;
    }

    /** One bulk-pack row: the item, its prices, its stock and what it has sold (as its product page counts it). */
    static JsonObject martGroupRow(DataSet.Item item) {
        JsonObject row = new JsonObject();
        row.addProperty("iid", String.valueOf(item.iid));
        row.addProperty("title", item.title);
        row.addProperty("img", item.img());
        row.addProperty("target", item.target());
        row.addProperty("brand_name", item.brand);
        row.addProperty("price", item.price);
        row.addProperty("price_ori", item.originPrice);
        row.addProperty("origin_price", item.originPrice);
        row.addProperty("stock", item.stock);
        row.addProperty("total_stock", item.stock + ItemApi.soldNum(item));
        row.addProperty("surplus_stock", item.stock);
        row.addProperty("sale_num", ItemApi.soldNum(item));
        row.addProperty("sale_total_num", ItemApi.soldNum(item));
        row.addProperty("item_track_data", "iid_" + item.iid);
        return row;
    }

    /**
     * The user's reminders as the bulk-pack "my reminders" page lists them: the reminded items, the earliest start
     * first, a page of them, each with the start its reminder is for.
     */
    private JsonObject favorRemindList(DataSet.User user, int page, int pageSize) {
        List<Map.Entry<Integer, Long>> mine = new ArrayList<>(
                reminders.getOrDefault(user.uid, java.util.Collections.emptyMap()).entrySet());
        mine.sort(Map.Entry.<Integer, Long>comparingByValue().thenComparing(Map.Entry.comparingByKey()));
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, Long> reminder : page(mine, page, pageSize)) {
            JsonObject row = martGroupRow(DataSet.item(reminder.getKey()));
            row.addProperty("gmt_begin", reminder.getValue());
            row.addProperty("gmt_end", reminder.getValue() + 86400L);
            rows.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("success", true);
        list.add("group_items", rows);
        list.addProperty("count", mine.size());
        list.addProperty("page", page);
        list.addProperty("page_size", pageSize);
        list.addProperty("has_more", page * pageSize < mine.size());
        return list;
    }

    /**
     * A bulk-pack (mart group) page: the category's items in stock ("all": every category), largest stock first; on the
     * "all" category the items of the sale the event id names come first.
     */
    static JsonObject martGroupList(int page, int pageSize, String category, String eventId) {
        List<DataSet.Item> items = new ArrayList<>();
        for (DataSet.Item item : DataSet.itemsOf(category)) {
            if (item.stock > 0) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Integer.compare(b.stock, a.stock));
        DataSet.MartShow show = eventId.isEmpty() ? null : DataSet.martShow(intOf(eventId));
        if (show != null) {
            items.removeAll(show.items);
            items.addAll(0, show.items);
        }
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(martGroupRow(item));
        }
        JsonObject list = new JsonObject();
        list.addProperty("success", true);
        list.add("group_items", rows);
        list.addProperty("count", items.size());
        list.addProperty("page", page);
        list.addProperty("page_size", pageSize);
        list.addProperty("has_more", page * pageSize < items.size());
        list.addProperty("page_track_data", "martgroup_" + category);
        return list;
    }

    /**
     * The bulk-pack page's welfare and tomorrow tabs (<page>-<page size>-<n>.html): the items in stock (as the "all" tab),
     * welfare's on sale since ten this morning, tomorrow's from ten tomorrow morning.
     */
    static JsonObject martGroupDay(String path, boolean welfare) {
        String[] parts = MartshowApi.fileName(path).split("-", -1);
        if (parts.length != 3) {
            throw badParam();
        }
        intOf(parts[2]);
        java.time.ZonedDateTime ten = java.time.LocalDate.now().atTime(10, 0).atZone(java.time.ZoneId.systemDefault());
        long begin = (welfare ? ten : ten.plusDays(1)).toEpochSecond();
        JsonObject list = martGroupList(intOf(parts[0]), intOf(parts[1]), "all", "");
        JsonArray rows = new JsonArray();
        for (com.google.gson.JsonElement element : list.getAsJsonArray("group_items")) {
            JsonObject row = element.getAsJsonObject();
            row.addProperty("gmt_begin", begin);
            row.addProperty("gmt_end", begin + 86400L);
            row.addProperty("followed_num", row.get("stock").getAsInt() / 10);
            rows.add(row);
        }
        list.add("group_items", rows);
        return list;
    }

    /**
     * A clearance page: the tab's marked-down items in stock, deepest cut first; on the "all" tab the items of the
     * sale the event id names come first.
     */
    static JsonObject bargainList(int page, int pageSize, String tab, String eventId) {
        List<DataSet.Item> items = new ArrayList<>();
        List<String> categories = BARGAIN_TABS.get(tab);
        for (DataSet.Item item : DataSet.itemsOf("all")) {
            if (item.price < item.originPrice && item.stock > 0
                    && ("all".equals(tab) || categories.contains(item.category))) {
                items.add(item);
            }
        }
        if (categories.isEmpty() && !"all".equals(tab)) {
            items.clear();
        }
        items.sort((a, b) -> Integer.compare(a.price * 100 / a.originPrice, b.price * 100 / b.originPrice));
        DataSet.MartShow show = eventId.isEmpty() ? null : DataSet.martShow(intOf(eventId));
        if (show != null) {
            items.removeAll(show.items);
            items.addAll(0, show.items);
        }
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            JsonObject row = new JsonObject();
            row.addProperty("iid", String.valueOf(item.iid));
            row.addProperty("title", item.title);
            row.addProperty("img", item.img());
            row.addProperty("target", item.target());
            row.addProperty("price", item.price);
            row.addProperty("price_ori", item.originPrice);
            row.addProperty("total_stock", item.stock + ItemApi.soldNum(item));
            row.addProperty("surplus_stock", item.stock);
            row.addProperty("sale_num", ItemApi.soldNum(item));
            rows.add(row);
        }
        JsonObject list = new JsonObject();
        list.add("bargain_items", rows);
        list.addProperty("count", items.size());
        list.addProperty("page", page);
        list.addProperty("page_size", pageSize);
        list.addProperty("has_more", page * pageSize < items.size());
        return list;
    }
}
