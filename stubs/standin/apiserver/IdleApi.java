/*
 * Stand-in for the app's API server (see ApiServer): second-hand (idle) items: the post page's options and an
 * item's own values, posting and editing an item, the seller's order and its delivery, express companies, and
 * reports of an item. Items posted here are kept per server run. The second-hand home and an item's page are H5 pages
 * (bb/idle/home and bb/idle/detail open the address their link carries in "url"): the home lists the items, newest
 * first, each linking to its page; a posted item's link names its page. An order's page (the delivery page opens it
 * once shipped) shows the item, the buyer and the shipping.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class IdleApi extends Area {

    /** An item as this server keeps it; prices in cents. */
    static final class Item {
        final int iid;
        final int uid;
        volatile String title;
        volatile String desc = "";
        volatile int price;
        volatile int cid = 1;

        Item(int iid, int uid, String title, int price) {
            this.iid = iid;
            this.uid = uid;
            this.title = title;
            this.price = price;
        }
    }

    /** An order of an item: status 2 paid (to ship), 3 shipped. */
    static final class Order {
        final long oid;
        final int iid;
        final int buyer;
        volatile int status = 2;
        volatile String company;
        volatile String outSid;
        volatile String remark = "";

        Order(long oid, int iid, int buyer) {
            this.oid = oid;
            this.iid = iid;
            this.buyer = buyer;
        }
    }

    private static final String[][] CATEGORIES = {{"1", "童装童鞋"}, {"2", "玩具"}, {"3", "出行"}};
    private static final String[][] COMPANIES = {{"sf", "顺丰速运"}, {"yto", "圆通速递"}, {"zto", "中通快递"}};
    private static final String[][] AGES = {{"1", "0-1岁"}, {"2", "1-3岁"}, {"3", "3岁以上"}};
    /** Report reasons the app lists (the config's idle_product_report_option, code to text); 99 is "other", which needs a text. */
    static final Map<String, String> REPORT_OPTIONS = new java.util.LinkedHashMap<>();

    static {
        REPORT_OPTIONS.put("1", "虚假商品");
        REPORT_OPTIONS.put("2", "违禁物品");
        REPORT_OPTIONS.put("3", "价格不实");
        REPORT_OPTIONS.put("4", "骚扰信息");
        REPORT_OPTIONS.put("99", "其他");
    }

    private final List<Item> items = new CopyOnWriteArrayList<>();
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> reports = new ConcurrentHashMap<>();
    private int nextIid = 9101;

    IdleApi() {
        for (DataSet.IdleItem i : DataSet.IDLE_ITEMS) {
            Item item = new Item(i.iid, i.uid, i.title, i.price);
            item.cid = i.cid;
            items.add(item);
        }
        orders.add(new Order(920001L, 9001, 20002));
        orders.add(new Order(920002L, 9002, 20001));
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.module.idle.item.info.get", call -> info(call.signedIn(), call.intParam("iid", 0)));
        server.method("minebex.module.idle.item.add", call -> save(call.signedIn(), call, null));
        server.method("minebex.module.idle.item.update", call -> save(call.signedIn(), call, item(call.intParam("iid", 0))));
        server.method("minebex.module.idle.order.detail.get", call -> detail(call.signedIn(), call.longParam("oid", 0)));
        server.method("minebex.module.idle.order.delivery", call -> deliver(call.signedIn(), call));
        server.method("minebex.shipment.company.get", call -> companies());
        // the app asks with a doubled slash (CategortRequest)
        server.path("//idle/category.html", (path, call) -> categories());
        server.method("minebex.module.idle.product.report.add", call -> report(call.signedIn(), call));
        server.content("/n/idle/index.html", (path, call) -> homePage());
        server.content("/n/idle/detail.html", (path, call) -> itemPage(item(call.intParam("iid", 0))));
        server.content("/n/idle/order_detail.html", (path, call) -> orderPage(order(call.longParam("oid", 0))));
    }

    static final String HOME_PAGE = "http://m.shop.example/n/idle/index.html";

    /** The link that opens an item's page. */
    static String detailLink(int iid) {
        return "minebex://bb/idle/detail?iid=" + iid + "&url="
                + java.net.URLEncoder.encode("http://m.shop.example/n/idle/detail.html?iid=" + iid, StandardCharsets.UTF_8);
    }

    /** The second-hand home: the items, newest first, with their prices, each linking to its page. */
    private Raw homePage() {
        StringBuilder body = new StringBuilder("<h1>闲置</h1>\n<ul>\n");
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            body.append("<li><a href=\"").append(escape(detailLink(item.iid))).append("\">").append(escape(item.title))
                    .append("</a> ¥").append(yuan(item.price)).append("</li>\n");
        }
        return html("闲置", body.append("</ul>\n").toString());
    }

    /** An item's page: its title, price, category and description. */
    private Raw itemPage(Item item) {
        DataSet.User seller = DataSet.anyUser(item.uid);
        return html(item.title, "<h1>" + escape(item.title) + "</h1>\n<p>¥" + yuan(item.price) + " · "
                + CATEGORIES[item.cid - 1][1] + " · " + escape(seller == null ? "" : seller.nick) + "</p>\n<p>"
                + escape(item.desc) + "</p>\n");
    }

    /** An order's page (the delivery page opens it once shipped): the item, its price, the buyer and the shipping. */
    private Raw orderPage(Order order) {
        Item item = item(order.iid);
        DataSet.User buyer = DataSet.anyUser(order.buyer);
        StringBuilder body = new StringBuilder("<h1>订单 ").append(order.oid).append("</h1>\n<p>")
                .append(escape(item.title)).append(" ¥").append(yuan(item.price)).append("</p>\n<p>买家：")
                .append(escape(buyer == null ? "" : buyer.nick)).append("</p>\n<p>");
        if (order.status == 3) {
            String company = order.company;
            for (String[] c : COMPANIES) {
                company = c[0].equals(order.company) ? c[1] : company;
            }
            body.append("已发货 · ").append(escape(company)).append(" ").append(escape(order.outSid));
        } else {
            body.append("待发货");
        }
        return html("订单详情", body.append("</p>\n").toString());
    }

    private static Raw html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n"
                + body + "</body>\n</html>\n";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
    }

    /** The post page's options; with an iid of the user's own item, that item's values too. */
    private JsonObject info(DataSet.User user, int iid) {
        JsonObject reply = success("");
        reply.add("categories", pairs(CATEGORIES, "cid", "cate_name"));
        JsonArray tags = new JsonArray();
        tags.add("九成新");
        tags.add("可小刀");
        tags.add("同城自提");
        reply.add("tags", tags);
        reply.addProperty("default_ship_fee", 1000);
        reply.addProperty("default_ship_fee_desc", "默认运费10元");
        reply.add("fit_ages", pairs(AGES, "age_id", "text"));
        reply.addProperty("skill_url", "http://m.mall.example/idle/skill.html");
        reply.addProperty("protocol_url", "http://m.mall.example/idle/protocol.html");
        if (iid != 0) {
            Item item = item(iid);
            if (item.uid != user.uid) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, "只能编辑自己的闲置");
            }
            JsonObject o = new JsonObject();
            o.addProperty("iid", item.iid);
            o.addProperty("title", item.title);
            o.addProperty("desc", item.desc);
            o.addProperty("price", item.price);
            o.addProperty("cid", item.cid);
            reply.add("idle_item", o);
        }
        return reply;
    }

    /** Posts (or edits) an item: a title of 1 to 30 characters, a price above 0, a known category. */
    private JsonObject save(DataSet.User user, Call call, Item existing) {
        String title = call.required("title").trim();
        int price = call.intParam("price", 0);
        int cid = call.intParam("cid", 0);
        if (title.isEmpty() || title.length() > 30) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "标题需在1到30字之间");
        }
        if (price <= 0) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "请填写价格");
        }
        if (cid < 1 || cid > CATEGORIES.length) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "请选择分类");
        }
        Item item = existing;
        if (item == null) {
            item = new Item(nextIid(), user.uid, title, price);
            items.add(item);
        } else if (item.uid != user.uid) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "只能编辑自己的闲置");
        }
        item.title = title;
        item.price = price;
        item.cid = cid;
        item.desc = call.param("desc") == null ? "" : call.param("desc");
        JsonObject reply = success(existing == null ? "发布成功" : "修改成功");
        reply.addProperty("target_url", detailLink(item.iid));
        return reply;
    }

    /** The seller's view of an order of one of their items. */
    private JsonObject detail(DataSet.User user, long oid) {
        Order order = order(user, oid);
        Item item = item(order.iid);
        DataSet.User buyer = DataSet.anyUser(order.buyer);
        JsonObject reply = success("");
        reply.addProperty("oid", order.oid);
        reply.addProperty("status", order.status);
        reply.addProperty("remark", order.remark);
        JsonObject product = new JsonObject();
        product.addProperty("img", "http://img.cdn.example/idle/" + item.iid + ".jpg");
        product.addProperty("title", item.title);
        product.addProperty("price", item.price);
        product.addProperty("shipping_fee", 1000);
        product.addProperty("total_fee", item.price + 1000);
        reply.add("product_info", product);
        JsonObject receiver = new JsonObject();
        receiver.addProperty("receiver_name", buyer == null ? "" : buyer.nick);
        receiver.addProperty("receiver_phone", buyer == null ? "" : buyer.phone);
        receiver.addProperty("receiver_address", "上海市浦东新区示例路1号");
        receiver.addProperty("seller_remark", order.remark);
        reply.add("receiver_info", receiver);
        JsonObject info = new JsonObject();
        info.addProperty("oid", String.valueOf(order.oid));
        info.addProperty("gmt_create", 1765000000L);
        info.addProperty("gmt_payed", 1765000600L);
        reply.add("order_info", info);
        return reply;
    }

    /** Ships a paid order with a known company and a tracking number; shipping twice is refused. */
    private JsonObject deliver(DataSet.User user, Call call) {
        Order order = order(user, call.longParam("oid", 0));
        String company = call.required("company");
        String outSid = call.required("out_sid").trim();
        boolean known = false;
        for (String[] c : COMPANIES) {
            known |= c[0].equals(company);
        }
        if (!known || !outSid.matches("[0-9A-Za-z]{6,30}")) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "请填写正确的快递公司和单号");
        }
        if (order.status != 2) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "订单已发货");
        }
        order.status = 3;
        order.company = company;
        order.outSid = outSid;
        if (call.param("seller_remark") != null) {
            order.remark = call.param("seller_remark");
        }
        return success("发货成功");
    }

    /** The post page's category picker: the categories, one level. */
    private JsonObject categories() {
        JsonObject reply = success("");
        reply.add("categories", pairs(CATEGORIES, "cid", "cate_name"));
        return reply;
    }

    private JsonObject companies() {
        JsonObject reply = success("");
        reply.add("shipment_companys", pairs(COMPANIES, "company", "company_name"));
        return reply;
    }

    /** A report of someone else's item with a listed reason (99 needs other_reason); once per user and item. */
    private JsonObject report(DataSet.User user, Call call) {
        Item item = item(call.intParam("iid", 0));
        int type = call.intParam("type", 0);
        if (!REPORT_OPTIONS.containsKey(String.valueOf(type)) || type == 99 && (call.param("other_reason") == null || call.param("other_reason").trim().isEmpty())) {
            throw badParam();
        }
        if (item.uid == user.uid) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "不能举报自己的闲置");
        }
        if (reports.putIfAbsent(user.uid + ":" + item.iid, true) != null) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "您已举报过该闲置");
        }
        return success("举报成功");
    }

    private Item item(int iid) {
        for (Item item : items) {
            if (item.iid == iid) {
                return item;
            }
        }
        throw new Refused(ApiServer.ERR_BAD_PARAM, "闲置不存在");
    }

    /** An order of one of the user's items. */
    private Order order(DataSet.User user, long oid) {
        Order order = order(oid);
        if (item(order.iid).uid != user.uid) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "订单不存在");
        }
        return order;
    }

    /** An order by its number, whoever sells it. */
    private Order order(long oid) {
        for (Order order : orders) {
            if (order.oid == oid) {
                return order;
            }
        }
        throw new Refused(ApiServer.ERR_BAD_PARAM, "订单不存在");
    }

    private synchronized int nextIid() {
        return nextIid++;
    }

    private static JsonArray pairs(String[][] rows, String key, String value) {
        JsonArray list = new JsonArray();
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty(key, row[0]);
            o.addProperty(value, row[1]);
            list.add(o);
        }
        return list;
    }
}
