/*
 * Stand-in for the app's API server (see ApiServer): VIP and captain (group leader): the user's VIP info, the
 * captain home (tab 2), the captain's fans and the orders they placed, and a user binding to a captain by the
 * captain's invite code (offered once after sign-in to a user who is no captain and no fan yet), and a user's
 * invitation (minebex.user.invite.get: who joined by the code, the texts a share sends). Which users are
 * captains, whose fans they are and the fans' orders are this area's own data, over the data set's users and items.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CaptainApi extends Area {

    /** Orders per page of the captain's order list and fans per page. */
    static final int PAGE_SIZE = 10;

    /** A fan of a captain, known by nick; a fan may be a captain in turn (the page's "captain" tab). */
    static final class Fan {
        final int captainUid;
        final String nick;
        final String since;
        final boolean captain;

        Fan(int captainUid, String nick, String since, boolean captain) {
            this.captainUid = captainUid;
            this.nick = nick;
            this.since = since;
            this.captain = captain;
        }
    }

    /** The fans page's tabs: its "cat" parameter, and the tab's title. */
    private static final String[][] FAN_TABS = {{"normal_fans", "普通粉丝"}, {"captain", "团长"}};

    /** An order a captain's fan placed: the item, its count, its status and the captain's commission (cents). */
    static final class FanOrder {
        final String oid;
        final int captainUid;
        final String fanNick;
        final int iid;
        final int num;
        final String status;
        final int commission;

        FanOrder(String oid, int captainUid, String fanNick, int iid, int num, String status, int commission) {
            this.oid = oid;
            this.captainUid = captainUid;
            this.fanNick = fanNick;
            this.iid = iid;
            this.num = num;
            this.status = status;
            this.commission = commission;
        }
    }

    /** Captains by uid, with their level. */
    private static final List<Integer> CAPTAINS = Arrays.asList(20001);
    private static final String CAPTAIN_LEVEL = "金牌团长";
    private final List<Fan> fans = new ArrayList<>();
    private final List<FanOrder> orders = new ArrayList<>();
    private MemberApi members;
    /** The cash coupon a fan's binding issues: its value over its condition (cents). */
    static final int FAN_COUPON = 1000;
    static final int FAN_COUPON_CONDITION = 9900;

    CaptainApi() {
        fans.add(new Fan(20001, "乐乐爸爸", "2026-11-02", false));
        fans.add(new Fan(20001, "果果妈妈", "2026-11-20", false));
        fans.add(new Fan(20001, "小新", "2026-12-01", true));
        orders.add(new FanOrder("70001", 20001, "乐乐爸爸", 1001, 2, "待发货", 1180));
        orders.add(new FanOrder("70002", 20001, "果果妈妈", 1003, 1, "已完成", 990));
        orders.add(new FanOrder("70003", 20001, "乐乐爸爸", 1004, 1, "待付款", 1290));
    }

    @Override
    void register(ApiServer server) {
        members = server.area(MemberApi.class);
        server.method("minebex.vip.fans.binding", this::bind);
        server.method("minebex.user.invite.get", this::invites);
        server.method("minebex.vip.user.info.get", call -> vipInfo(call.user()));
        server.method("minebex.vip.v2.home.get", call -> home(call.user()));
        server.method("minebex.vip.home.v3.get", call -> vipHome(call.user(), call.intParam("page", 1)));
        server.method("minebex.vip.captain.agreement.window.get", call -> {
            call.signedIn();
            return success("");
        });
        server.method("minebex.vip.v2.fans.get", call -> fans(call.signedIn(), call.param("cat"), call.intParam("page", 1)));
        server.method("minebex.vip.captain.fans.binding", this::bind);
        server.method("minebex.vip.captain.order.list.get",
                call -> orders(call.signedIn(), call.param("status"), call.intParam("page", 1)));
    }

    static boolean isCaptain(DataSet.User user) {
        return user != null && CAPTAINS.contains(user.uid);
    }

    /**
     * The VIP info of the user (signed out: the empty info, uid 0). A captain's is_captain opens tab 2.
     */
    private JsonObject vipInfo(DataSet.User user) {
        JsonObject reply = success("");
        reply.addProperty("id", user == null ? 0 : user.uid);
        if (user != null) {
            reply.addProperty("nick_name", user.nick);
            reply.addProperty("avatar", user.avatar());
            reply.addProperty("invitation_code", inviteCode(user));
            reply.addProperty("fans_num", fansOf(user.uid).size());
            reply.addProperty("total_incom", commission(user.uid, null));
            reply.addProperty("wait_incom", commission(user.uid, "待发货") + commission(user.uid, "待付款"));
        }
        if (user != null && !isCaptain(user) && captainOf(user) == 0) {
            JsonObject captainInfo = new JsonObject();
            captainInfo.addProperty("can_bind_captain", true);
            captainInfo.addProperty("tel", user.phone);
            captainInfo.addProperty("coupon_img", "http://img.cdn.example/captain/invite_coupon.png");
            reply.add("captain_info", captainInfo);
            reply.addProperty("fan_invite_coupon_image", "http://img.cdn.example/captain/invite_coupon.png");
            reply.addProperty("fan_invite_coupon_text", "填写团长邀请码，领" + FAN_COUPON / 100 + "元现金券");
            reply.addProperty("fan_invite_coupon_desc", "满" + FAN_COUPON_CONDITION / 100 + "元可用，30天内有效");
        }
        // the VIP home card: the app drops a cached info that has none (and tab 1 shows only to a cached captain)
        JsonObject card = new JsonObject();
        card.addProperty("status", isCaptain(user) ? 1 : 0);
        card.addProperty("title", isCaptain(user) ? CAPTAIN_LEVEL + " " + user.nick : "购物返现 粉丝返现");
        card.addProperty("avatar", user == null ? "" : user.avatar());
        reply.add("home_page_info", card);
        reply.addProperty("vip_status", isCaptain(user) ? 1 : 0);
        reply.addProperty("vip_level", isCaptain(user) ? 2 : 0);
        reply.addProperty("is_captain", isCaptain(user));
        reply.addProperty("captain_type", isCaptain(user) ? 1 : 0);
        reply.addProperty("vip_role", isCaptain(user) ? 2 : 0);
        return reply;
    }

    static String inviteCode(DataSet.User user) {
        return Integer.toString(user.uid, 36).toUpperCase();
    }

    /**
     * The captain home: a captain sees their info, income, fans and fans' orders; anyone else (the app adds the
     * sign-in cell when signed out) the way to become one.
     */
    private JsonObject home(DataSet.User user) {
        JsonObject reply = success("");
        JsonArray order = new JsonArray();
        if (isCaptain(user)) {
            JsonObject info = new JsonObject();
            info.addProperty("captain_name", user.nick);
            info.addProperty("captain_avatar", user.avatar());
            info.addProperty("captain_level", CAPTAIN_LEVEL);
            info.addProperty("invite_code", inviteCode(user));
            reply.add("captain_info", info);
            order.add("captain_info");

            JsonObject income = new JsonObject();
            income.addProperty("total_income", commission(user.uid, null));
            income.addProperty("total_income_desc", "累计收益(元)");
            income.addProperty("target", "minebex://bb/captain/order_list");
            reply.add("income_info", income);
            order.add("income_info");

            List<Fan> mine = fansOf(user.uid);
            JsonObject myFans = new JsonObject();
            myFans.addProperty("title", "我的粉丝");
            myFans.addProperty("fans_count", mine.size());
            myFans.addProperty("target", "minebex://bb/captain/fans");
            reply.add("my_fans", myFans);
            order.add("my_fans");

            JsonObject captainOrder = new JsonObject();
            captainOrder.addProperty("title", "粉丝订单");
            captainOrder.addProperty("detail_text", "全部订单");
            captainOrder.addProperty("target", "minebex://bb/captain/order_list");
            JsonArray types = new JsonArray();
            for (String status : new String[] {"待付款", "待发货", "已完成"}) {
                JsonObject type = new JsonObject();
                type.addProperty("title", status);
                type.addProperty("count", count(user.uid, status));
                type.addProperty("target", "minebex://bb/captain/order_list");
                types.add(type);
            }
            captainOrder.add("order_types", types);
            reply.add("captain_order", captainOrder);
            order.add("captain_order");
        } else {
            JsonObject benefit = new JsonObject();
            benefit.addProperty("img", "http://img.cdn.example/captain/benefit.jpg");
            benefit.addProperty("target", "minebex://bb/vip/home");
            benefit.addProperty("width", 750);
            benefit.addProperty("height", 300);
            reply.add("captain_benefit", benefit);
            order.add("captain_benefit");
        }
        reply.add("item_order", order);
        return reply;
    }

    /**
     * The VIP home: the user's name and VIP income (signed out: none), and a page of the catalog's items (two a
     * row) with what a captain earns from each (a tenth of the price).
     */
    private JsonObject vipHome(DataSet.User user, int page) {
        JsonObject reply = success("");
        reply.addProperty("page", page);
        List<DataSet.Item> items = page(DataSet.ITEMS, page, 4);
        reply.addProperty("has_more", page * 4 < DataSet.ITEMS.size());
        if (user != null && page == 1) {
            JsonObject info = new JsonObject();
            info.addProperty("nick_name", user.nick);
            info.addProperty("avatar", user.avatar());
            reply.add("user_info", info);
            JsonObject income = new JsonObject();
            JsonObject total = new JsonObject();
            total.addProperty("title", "累计收益(元)");
            total.addProperty("money", commission(user.uid, null));
            total.addProperty("target", "minebex://bb/captain/order_list");
            income.add("total_income_info", total);
            JsonArray accounts = new JsonArray();
            accounts.add(accountInfo("粉丝收益(元)", commission(user.uid, "已完成")));
            accounts.add(accountInfo("待入账(元)", commission(user.uid, "待发货") + commission(user.uid, "待付款")));
            income.add("vip_account_infos", accounts);
            reply.add("vip_income_grade_info", income);
        }
        JsonObject doubleItems = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("title", "分享赚钱");
        header.addProperty("label", "每件可赚一成");
        doubleItems.add("item_header", header);
        JsonArray rows = new JsonArray();
        for (int i = 0; i < items.size(); i += 2) {
            JsonObject row = new JsonObject();
            JsonArray pair = new JsonArray();
            for (DataSet.Item item : items.subList(i, Math.min(i + 2, items.size()))) {
                JsonObject json = new JsonObject();
                json.addProperty("iid", item.iid);
                json.addProperty("title", item.title);
                json.addProperty("img", item.img());
                json.addProperty("price", money(item.price));
                json.addProperty("target", item.target());
                json.addProperty("captain_cms_prefix", "赚");
                json.addProperty("captain_cms_desc", money(item.price / 10));
                pair.add(json);
            }
            row.add("items", pair);
            rows.add(row);
        }
        doubleItems.add("recommend_items", rows);
        reply.add("vip_double_items_info", doubleItems);
        return reply;
    }

    private static JsonObject accountInfo(String text, int cents) {
        JsonObject info = new JsonObject();
        info.addProperty("text", text);
        info.addProperty("num", cents);
        info.addProperty("divisor", 100);
        return info;
    }

    /**
     * A page of the captain's fans of one tab (cat "normal_fans" or "captain"; none: all of them), with the tabs,
     * the count and the brief over all of them.
     */
    private JsonObject fans(DataSet.User user, String cat, int page) {
        List<Fan> mine = fansOf(user.uid);
        List<Fan> listed = new ArrayList<>();
        for (Fan fan : mine) {
            if (cat == null || cat.isEmpty() || fan.captain == "captain".equals(cat)) {
                listed.add(fan);
            }
        }
        JsonObject reply = success("");
        reply.addProperty("page", Integer.toString(page));
        reply.addProperty("has_more", page * PAGE_SIZE < listed.size());
        JsonArray tabs = new JsonArray();
        for (String[] tab : FAN_TABS) {
            JsonObject json = new JsonObject();
            json.addProperty("cat", tab[0]);
            json.addProperty("desc", tab[1]);
            tabs.add(json);
        }
        reply.add("tab", tabs);
        JsonObject count = new JsonObject();
        count.addProperty("title", "我的粉丝 " + mine.size());
        count.addProperty("fans_count", mine.size());
        reply.add("invite_reward", count);
        JsonObject brief = new JsonObject();
        brief.addProperty("my_fans_title", "我的粉丝");
        brief.addProperty("all_fans_num", Integer.toString(mine.size()));
        int ordered = 0;
        for (Fan fan : mine) {
            if (ordersOf(user.uid, fan.nick) > 0) {
                ordered++;
            }
        }
        brief.addProperty("fans_order_info", "已下单 " + ordered);
        brief.addProperty("fans_no_order_info", "未下单 " + (mine.size() - ordered));
        reply.add("fans_brief", brief);
        JsonArray list = new JsonArray();
        for (Fan fan : page(listed, page, PAGE_SIZE)) {
            JsonObject item = new JsonObject();
            item.addProperty("nick_name", fan.nick);
            item.addProperty("avatar", "http://img.cdn.example/avatar/fan-" + Math.abs(fan.nick.hashCode()) + ".jpg");
            item.addProperty("time", fan.since);
            item.addProperty("already_bought", ordersOf(user.uid, fan.nick) > 0 ? "已下单" : "未下单");
            list.add(item);
        }
        reply.add("fans_list", list);
        return reply;
    }

    /** A page of the orders the captain's fans placed, all or of one status. */
    private JsonObject orders(DataSet.User user, String status, int page) {
        List<FanOrder> matching = new ArrayList<>();
        for (FanOrder order : orders) {
            if (order.captainUid == user.uid && (status == null || status.isEmpty() || "all".equals(status)
                    || order.status.equals(status))) {
                matching.add(order);
            }
        }
        JsonArray groups = new JsonArray();
        for (FanOrder order : page(matching, page, PAGE_SIZE)) {
            DataSet.Item item = DataSet.item(order.iid);
            JsonObject group = new JsonObject();
            group.addProperty("oid", order.oid);
            group.addProperty("status_text", order.status);
            group.addProperty("summary", order.fanNick + " 共" + order.num + "件 预计收益" + money(order.commission) + "元");
            JsonArray products = new JsonArray();
            JsonObject product = new JsonObject();
            product.addProperty("oiid", order.oid + "1");
            product.addProperty("iid", Integer.toString(item.iid));
            product.addProperty("title", item.title);
            product.addProperty("img", item.img());
            product.addProperty("price", item.price);
            product.addProperty("num", Integer.toString(order.num));
            product.addProperty("cms", money(order.commission));
            products.add(product);
            group.add("items", products);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("has_more", page * PAGE_SIZE < matching.size());
        data.add("groups", groups);
        return data(data);
    }

    /** The captain whose fan the user is (0: none). */
    private synchronized int captainOf(DataSet.User user) {
        for (Fan fan : fans) {
            if (fan.nick.equals(user.nick)) {
                return fan.captainUid;
            }
        }
        return 0;
    }

    /** Binds the signed-in user as a fan of the captain whose invite_code is given. */
    private synchronized JsonObject bind(Call call) {
        DataSet.User user = call.signedIn();
        String code = call.required("invite_code").trim();
        int captain = 0;
        for (int uid : CAPTAINS) {
            if (Integer.toString(uid, 36).equalsIgnoreCase(code)) {
                captain = uid;
            }
        }
        if (captain == 0) {
            return MemberApi.refusal("邀请码不存在，请核对后重新输入");
        }
        if (isCaptain(user) || captainOf(user) != 0) {
            return MemberApi.refusal("您已绑定过团长");
        }
        fans.add(new Fan(captain, user.nick, java.time.LocalDate.now().toString(), false));
        WalletApi.issue(members.account(user), FAN_COUPON, FAN_COUPON_CONDITION);
        JsonObject reply = success("绑定成功，优惠券已发放");
        reply.addProperty("target_url", "minebex://bb/user/coupon");
        reply.addProperty("coupon_denomination", FAN_COUPON / 100);
        for (DataSet.User inviter : DataSet.USERS) {
            if (inviter.uid == captain) {
                reply.addProperty("nick", inviter.nick);
                reply.addProperty("avatar", inviter.avatar());
            }
        }
        return reply;
    }

    /** The share channels of an invitation, as the share grid names them. */
    private static final String INVITE_PLATFORMS = "weixin_timeline_qq_sms_copy";

    /**
     * The user's invitation: a page of those who joined by the user's invite code (a captain's fans), and the texts
     * and link the share pages send; a captain's code gives the friend the fan coupon.
     */
    private JsonObject invites(Call call) {
        DataSet.User user = call.signedIn();
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", PAGE_SIZE);
        List<Fan> mine = fansOf(user.uid);
        JsonArray records = new JsonArray();
        for (Fan fan : page(mine, page, pageSize)) {
            JsonObject record = new JsonObject();
            record.addProperty("nick", fan.nick);
            record.addProperty("invite_time", fan.since);
            record.addProperty("status", 1);
            record.addProperty("status_desc", "已绑定");
            records.add(record);
        }
        String code = isCaptain(user) ? inviteCode(user) : "";
        String invite = isCaptain(user) ? "好友填写你的邀请码" + code + "，领" + FAN_COUPON / 100 + "元现金券" : "邀请好友一起来逛逛";
        String url = "http://m.shop.example/invite.html?uid=" + user.uid;
        JsonObject reply = success("");
        reply.addProperty("has_more", page * pageSize < mine.size() ? 1 : 0);
        reply.add("invite_records", records);
        reply.addProperty("invite_code", code);
        reply.addProperty("rate_desc", "评价已发表，" + invite);
        reply.addProperty("order_desc", "下单成功，" + invite);
        reply.addProperty("order_platform", INVITE_PLATFORMS);
        reply.addProperty("invite_url", url);
        reply.addProperty("invite_msg_share_title", user.nick + "邀请你一起来逛");
        reply.addProperty("invite_msg_share_desc", invite);
        reply.addProperty("invite_msg_share", invite + " " + url);
        reply.addProperty("invite_image", user.avatar());
        return reply;
    }

    private synchronized List<Fan> fansOf(int captainUid) {
        List<Fan> result = new ArrayList<>();
        for (Fan fan : fans) {
            if (fan.captainUid == captainUid) {
                result.add(fan);
            }
        }
        return result;
    }

    private int ordersOf(int captainUid, String fanNick) {
        int count = 0;
        for (FanOrder order : orders) {
            if (order.captainUid == captainUid && order.fanNick.equals(fanNick)) {
                count++;
            }
        }
        return count;
    }

    private int count(int captainUid, String status) {
        int count = 0;
        for (FanOrder order : orders) {
            if (order.captainUid == captainUid && order.status.equals(status)) {
                count++;
            }
        }
        return count;
    }

    /** The captain's commission in cents, over all orders (status null) or those of one status. */
    private int commission(int captainUid, String status) {
        int sum = 0;
        for (FanOrder order : orders) {
            if (order.captainUid == captainUid && (status == null || order.status.equals(status))) {
                sum += order.commission;
            }
        }
        return sum;
    }

    static String money(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}
