/*
 * Stand-in for the app's API server (see ApiServer): the BeiJi asset account (bb/beiji/asset): the money a user
 * earns back from the team-up buys they shared (an entry per return, added or taken out), the part of it that can
 * be taken out, and its pages: the home's asset card, the balance records and the asset detail; the tip the home
 * shows while there is money to take out, and the withdrawal detail's floating notices of the users' withdrawals.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BeijiApi extends Area {

    /** Records per page of the balance and detail pages. */
    static final int PAGE_SIZE = 10;

    /** One entry of a user's asset account; money in cents, done false while it waits to be credited. */
    static final class Entry {
        final int uid;
        final String info;
        final int money;
        final String date;
        final boolean done;

        Entry(int uid, String info, int money, String date, boolean done) {
            this.uid = uid;
            this.info = info;
            this.money = money;
            this.date = date;
            this.done = done;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    BeijiApi() {
        entries.add(new Entry(20001, "拼团返现 " + DataSet.item(1001).title, 1280, "2026-12-01", true));
        entries.add(new Entry(20001, "拼团返现 " + DataSet.item(1003).title, 990, "2026-12-06", true));
        entries.add(new Entry(20001, "提现到余额", -1000, "2026-12-08", true));
        entries.add(new Entry(20001, "拼团返现 " + DataSet.item(1004).title, 1290, "2026-12-12", false));
        entries.add(new Entry(20002, "拼团返现 " + DataSet.item(1002).title, 1590, "2026-12-03", true));
        entries.add(new Entry(20002, "提现到余额", -1500, "2026-12-10", true));
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.module.beiji.home.get", call -> home(call.user(), call.param("cat"), call.intParam("page", 1)));
        server.method("minebex.module.beiji.account.detail.get.v2", call -> balance(call.signedIn(), call.intParam("page", 1)));
        server.method("minebex.module.beiji.account.detail.get", call -> balance(call.signedIn(), call.intParam("page", 1)));
        server.method("minebex.module.beiji.withdraw.dialog.get", call -> withdrawTip(call.user()));
        server.path("/toast/", (path, call) -> withdrawNotices(path));
    }

    /** The home's tip while the user has credited money to take out (none signed out or with nothing to take out). */
    private JsonObject withdrawTip(DataSet.User user) {
        int available = user == null ? 0 : sum(entriesOf(user, true));
        if (available <= 0) {
            return success("");
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("title", "可提现提醒");
        tip.addProperty("message", "你有" + CaptainApi.money(available) + "元可提现");
        tip.addProperty("sub_message", "提现后转入账户余额");
        tip.addProperty("button", "去提现");
        tip.addProperty("e_name", "可提现提醒");
        tip.addProperty("button_e_name", "去提现");
        tip.addProperty("type", 1);
        tip.addProperty("type_code", 1);
        tip.addProperty("target", "minebex://bb/beiji/asset_balance");
        return data(tip);
    }

    private static final java.util.regex.Pattern TOAST = java.util.regex.Pattern.compile("/toast/([0-9]{1,4})-([0-9]{1,4})-([a-z_]+)\\.html");

    /**
     * The withdrawal detail's floating notices ("/toast/<page>-<size>-app_toast_withdraw_detail.html"): the users'
     * withdrawals, newest first, each with the user; other scenes are not this area's.
     */
    private JsonObject withdrawNotices(String path) {
        java.util.regex.Matcher m = TOAST.matcher(path);
        if (!m.matches()) {
            throw badParam();
        }
        if (!m.group(3).equals("app_toast_withdraw_detail")) {
            return null;
        }
        List<Entry> withdrawals = new ArrayList<>();
        synchronized (this) {
            for (Entry entry : entries) {
                if (entry.money < 0) {
                    withdrawals.add(entry);
                }
            }
        }
        withdrawals.sort((a, b) -> b.date.compareTo(a.date));
        JsonArray notices = new JsonArray();
        for (Entry entry : page(withdrawals, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)))) {
            DataSet.User user = DataSet.user(entry.uid);
            JsonObject notice = new JsonObject();
            notice.addProperty("img", user.avatar());
            notice.addProperty("message_1", user.nick + " 提现" + CaptainApi.money(-entry.money) + "元");
            notice.addProperty("message_2", entry.date.substring(5));
            notice.addProperty("target", "minebex://bb/beiji/asset");
            notices.add(notice);
        }
        JsonObject reply = success("");
        // seconds: the first notice shows after a second, each stays three and the next follows two later
        reply.addProperty("first_show_delay", 1);
        reply.addProperty("stay", 3);
        reply.addProperty("interval", 2);
        reply.add("notices", notices);
        return reply;
    }

    private synchronized List<Entry> entriesOf(DataSet.User user, Boolean done) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.uid == user.uid && (done == null || entry.done == done)) {
                result.add(0, entry);
            }
        }
        return result;
    }

    private int sum(List<Entry> list) {
        int sum = 0;
        for (Entry entry : list) {
            sum += entry.money;
        }
        return sum;
    }

    /**
     * The home: the asset card (signed out: the way to sign in) and, for a category tab (cat), that page of its
     * products, two to a row (an odd last one is left out: a row shows two); none past the last page or for a
     * category without products.
     */
    private JsonObject home(DataSet.User user, String cat, int page) {
        JsonObject reply = success("");
        reply.addProperty("page", page);
        List<DataSet.Item> items = cat == null ? new ArrayList<>() : DataSet.itemsOf(cat);
        reply.addProperty("has_more", page * PAGE_SIZE < items.size());
        List<DataSet.Item> shown = page(items, page, PAGE_SIZE);
        if (!shown.isEmpty()) {
            JsonArray rows = new JsonArray();
            for (int i = 0; i + 1 < shown.size(); i += 2) {
                JsonArray pair = new JsonArray();
                pair.add(product(shown.get(i)));
                pair.add(product(shown.get(i + 1)));
                JsonObject items2 = new JsonObject();
                items2.add("items", pair);
                JsonObject row = new JsonObject();
                row.addProperty("type", "recommend_item_double");
                row.add("recommend_item_double", items2);
                rows.add(row);
            }
            reply.add("recommend_products", rows);
        }
        JsonObject topBar = new JsonObject();
        topBar.addProperty("title", "我的资产");
        reply.add("top_bar", topBar);
        JsonObject asset = new JsonObject();
        if (user == null) {
            JsonObject unlogin = new JsonObject();
            unlogin.addProperty("unlogin_tip", "登录后查看我的资产");
            unlogin.addProperty("unlogin_button_text", "立即登录");
            unlogin.addProperty("target", "minebex://bb/user/login");
            asset.add("unlogin_status", unlogin);
        } else {
            int available = sum(entriesOf(user, true));
            int waiting = sum(entriesOf(user, false));
            JsonObject total = new JsonObject();
            total.addProperty("text", "总资产(元)");
            total.addProperty("num", available + waiting);
            asset.add("total_asset", total);
            JsonArray infos = new JsonArray();
            infos.add(info("可提现(元)", available, "minebex://bb/beiji/asset_balance"));
            infos.add(info("待入账(元)", waiting, "minebex://bb/beiji/asset_detail"));
            asset.add("asset_infos", infos);
        }
        reply.add("user_asset", asset);
        return reply;
    }

    private static JsonObject product(DataSet.Item item) {
        JsonObject product = new JsonObject();
        product.addProperty("iid", item.iid);
        product.addProperty("img", item.img());
        product.addProperty("title", item.title);
        product.addProperty("price", item.price);
        product.addProperty("captain_cms_prefix", "分享赚");
        product.addProperty("captain_cms_desc", "¥" + CaptainApi.money(item.price / 10));
        product.addProperty("sale_num_txt", "库存" + item.stock + "件");
        product.addProperty("target", item.target());
        return product;
    }

    private static JsonObject info(String text, int num, String target) {
        JsonObject info = new JsonObject();
        info.addProperty("text", text);
        info.addProperty("num", num);
        info.addProperty("target", target);
        return info;
    }

    /** A page of the user's credited entries, with what can be taken out. */
    private JsonObject balance(DataSet.User user, int page) {
        List<Entry> done = entriesOf(user, true);
        JsonObject info = new JsonObject();
        info.addProperty("total_desc", "可提现(元)");
        info.addProperty("total_cms", sum(done));
        info.addProperty("extractable_desc", "可提现(元)");
        info.addProperty("extractable_cms", sum(done));
        JsonArray records = new JsonArray();
        for (Entry entry : page(done, page, PAGE_SIZE)) {
            JsonObject record = new JsonObject();
            record.addProperty("is_add", entry.money > 0);
            record.addProperty("balance_info", entry.info);
            record.addProperty("balance_money", Integer.toString(entry.money));
            record.addProperty("balance_money_str", (entry.money > 0 ? "+" : "-") + CaptainApi.money(Math.abs(entry.money)));
            record.addProperty("balance_date", entry.date);
            records.add(record);
        }
        info.add("balance_records", records);
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("has_more", page * PAGE_SIZE < done.size());
        data.add("balance_info", info);
        return data(data);
    }
}
