/*
 * Stand-in for the app's API server (see ApiServer): the signed-in user's orders (minebex.trade.order.*, cancel,
 * delete, confirm receipt, minebex.shipment.get, ratings, the order's address). The list and the detail are answered
 * as the cells the order pages show, each order with the actions its state allows: an unpaid order can be paid or
 * cancelled (its coupon comes back), a shipped one tracked and received, a received one rated (then its rating
 * appended) and deleted, a closed one deleted; an unpaid one goes to another of the user's addresses (a paid one has
 * shipped). An order's id ("oid") is its trade's id.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class OrderApi extends Area {

    static final int PAGE_SIZE = 10;

    private TradeStore store;

    private ApiServer server;

    @Override
    void register(ApiServer server) {
        this.server = server;
        store = TradeStore.of(server);
        server.method("minebex.trade.order.list.get", this::list);
        server.method("minebex.trade.order.list.search", this::search);
        server.method("minebex.trade.order.get", this::detail);
        server.method("minebex.trade.cancel", this::cancel);
        server.method("minebex.trade.del", this::delete);
        server.method("minebex.trade.order.confirm", this::confirmReceipt);
        server.method("minebex.shipment.get", this::shipment);
        server.method("minebex.shipment.refund.get", this::shipment);
        server.method("minebex.module.product.rate.add.prepare", this::ratePrepare);
        server.method("minebex.order.rate.add", this::rate);
        server.method("minebex.order.rate.append", this::appendRate);
        server.method("minebex.order.address.get", this::address);
        server.method("minebex.module.trade.order.address.update", this::updateAddress);
        server.method("minebex.ads.new.get", call -> listAds(call.required("ads_type")));
    }

    /**
     * The order lists' ad slots asked for by name ("trade_banners,order_shipping_banners"): the data set holds no
     * banners for these slots, so each asked slot comes back as an empty list (the list pages show no banner).
     */
    static JsonObject listAds(String types) {
        JsonObject reply = new JsonObject();
        for (String type : types.split(",")) {
            reply.add(type.trim(), new JsonArray());
        }
        return reply;
    }

    /** Whether an order shows under a tab of the order list (its "status"). */
    static boolean inTab(TradeStore.Order order, String status) {
        switch (status == null ? "all" : status) {
            case "all":
                return true;
            case "wait_for_pay":
                return order.state == TradeStore.State.UNPAID;
            case "wait_for_ship_receive":
                return order.state == TradeStore.State.SHIPPED;
            case "wait_for_comment":
                return order.state == TradeStore.State.RECEIVED && !rated(order);
            case "wait_for_group":
                return false;
            default:
                throw badParam();
        }
    }

    static boolean rated(TradeStore.Order order) {
        for (TradeStore.OrderLine line : order.lines) {
            if (line.rate == 0) {
                return false;
            }
        }
        return true;
    }

    private JsonObject list(Call call) {
        DataSet.User user = call.signedIn();
        String status = call.param("status");
        List<TradeStore.Order> orders = new ArrayList<>();
        for (TradeStore.Order order : store.orders(user.uid)) {
            if (!order.deleted && inTab(order, status)) {
                orders.add(order);
            }
        }
        return orderList(orders, call.intParam("page", 1));
    }

    /** Orders whose items' titles or whose number hold the keyword. */
    private JsonObject search(Call call) {
        DataSet.User user = call.signedIn();
        String keyword = call.required("keyword").trim();
        List<TradeStore.Order> orders = new ArrayList<>();
        for (TradeStore.Order order : store.orders(user.uid)) {
            boolean match = !order.deleted && Integer.toString(order.tid).equals(keyword);
            for (TradeStore.OrderLine line : order.lines) {
                match |= !order.deleted && line.title.contains(keyword);
            }
            if (match) {
                orders.add(order);
            }
        }
        return orderList(orders, call.intParam("page", 1));
    }

    private JsonObject orderList(List<TradeStore.Order> orders, int page) {
        JsonArray groups = new JsonArray();
        for (TradeStore.Order order : page(orders, page, PAGE_SIZE)) {
            JsonArray group = new JsonArray();
            JsonObject shop = cell("shop", "shop_" + order.tid, "left_title", shopName(order));
            shop.getAsJsonObject("fields").addProperty("right_title", order.state.text);
            shop.add("action", open("minebex://bb/trade/order_detail?oid=" + order.tid));
            group.add(shop);
            int pieces = 0;
            for (TradeStore.OrderLine line : order.lines) {
                DataSet.Item item = DataSet.item(line.iid);
                JsonObject product = cell("product", "line_" + line.oid, "title", line.title);
                JsonObject fields = product.getAsJsonObject("fields");
                fields.addProperty("left_icon", item == null ? "" : item.img());
                fields.add("label_tags", CartApi.title(line.title));
                fields.addProperty("sku", line.spec != null ? line.spec : CartApi.sku(line.iid, line.skuId));
                fields.add("price", rich(CartApi.yuan(line.price)));
                fields.addProperty("number", "x" + line.num);
                product.add("action", open("minebex://bb/trade/order_detail?oid=" + order.tid));
                group.add(product);
                pieces += line.num;
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("cell_type", "summary");
            summary.addProperty("cell_id", "summary_" + order.tid);
            JsonObject summaryFields = new JsonObject();
            summaryFields.add("right_title", rich("共" + pieces + "件商品 " + (order.state == TradeStore.State.UNPAID
                    ? "需付款：" : "实付款：") + CartApi.yuan(order.payment())));
            summary.add("fields", summaryFields);
            group.add(summary);
            JsonArray buttons = buttons(order);
            if (buttons.size() > 0) {
                JsonObject actions = cell("actions", "actions_" + order.tid, "left_title", "");
                actions.getAsJsonObject("fields").add("buttons", buttons);
                group.add(actions);
            }
            groups.add(group);
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.add("groups", groups);
        reply.addProperty("total_count", orders.size());
        reply.addProperty("has_more", page * PAGE_SIZE < orders.size() ? 1 : 0);
        return reply;
    }

    /** The actions an order's state allows, as its buttons. */
    static JsonArray buttons(TradeStore.Order order) {
        JsonArray buttons = new JsonArray();
        switch (order.state) {
            case UNPAID:
                buttons.add(button("取消订单", "normal", alert("确定取消订单吗？", "确定",
                        post("trade_cancel", "minebex.trade.cancel", "tid", order.tid))));
                buttons.add(button("去支付", "highlight", open("minebex://bb/trade/pay_right_now?tid=" + order.tid)));
                break;
            case SHIPPED:
                buttons.add(button("查看物流", "normal", open("minebex://bb/trade/shippment_check?oid=" + order.tid)));
                buttons.add(button("确认收货", "highlight", alert("确认收到商品了吗？", "确认收货",
                        post("trade_confirm", "minebex.trade.order.confirm", "oid", order.tid))));
                break;
            case RECEIVED:
                buttons.add(button("删除订单", "normal", alert("确定删除订单吗？", "删除",
                        post("trade_delete", "minebex.trade.del", "tid", order.tid))));
                if (!rated(order)) {
                    buttons.add(button("评价", "highlight", open("minebex://bb/trade/order_rate_add?oid=" + order.tid)));
                } else if (order.lines.get(0).appendText == null) {
                    buttons.add(button("追加评价", "highlight", open("minebex://bb/trade/append_rate?oid=" + order.tid)));
                }
                break;
            case CLOSED:
                buttons.add(button("删除订单", "normal", alert("确定删除订单吗？", "删除",
                        post("trade_delete", "minebex.trade.del", "tid", order.tid))));
                break;
            default:
                break;
        }
        return buttons;
    }

    /** The order page: status, parcel, address, the lines (with their after-sale entry), money, numbers; actions. */
    private JsonObject detail(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = order(call, user, "oid");
        JsonArray cells = new JsonArray();
        cells.add(cell("trade_order_detail_order_status_view", "status", "left_title_text", order.state.text));
        if (order.shipmentNo != null) {
            JsonObject parcel = cell("trade_order_detail_shipments_view", "shipment", "top_text", "顺丰速运 " + order.shipmentNo);
            parcel.getAsJsonObject("fields").addProperty("bottom_text", lastEvent(order));
            parcel.add("action", open("minebex://bb/trade/shippment_check?oid=" + order.tid));
            cells.add(parcel);
        }
        JsonObject address = cell("trade_order_detail_address_view", "address", "left_text", "收货人：" + order.address.get("name").getAsString());
        address.getAsJsonObject("fields").addProperty("right_text", order.address.get("mobile").getAsString());
        address.getAsJsonObject("fields").addProperty("bottom_text", "收货地址：" + TradeApi.addressText(order.address));
        cells.add(address);
        cells.add(cell("trade_order_detail_brand_info_view", "shop", "left_text", shopName(order)));
        StringBuilder itemIds = new StringBuilder();
        synchronized (store) {
            for (TradeStore.OrderLine line : order.lines) {
                DataSet.Item item = DataSet.item(line.iid);
                JsonObject product = cell("trade_order_detail_product_info_list_item_view", "line_" + line.oid,
                        "right_area_title", line.title);
                JsonObject fields = product.getAsJsonObject("fields");
                fields.addProperty("left_area_img", item == null ? "" : item.img());
                fields.addProperty("right_area_middle_text", line.spec != null ? line.spec : CartApi.sku(line.iid, line.skuId));
                fields.addProperty("right_area_bottom_left_text", CartApi.yuan(line.price));
                fields.addProperty("right_area_bottom_right_text", "x" + line.num);
                JsonObject afterSale = afterSaleButton(order, line);
                if (afterSale != null) {
                    fields.add("button", afterSale);
                }
                product.add("action", open(item == null ? "" : item.target()));
                cells.add(product);
                itemIds.append(itemIds.length() > 0 ? "," : "").append(line.iid);
            }
        }
        cells.add(expense("items", "商品金额", CartApi.yuan(order.itemsTotal)));
        cells.add(expense("shipping", "运费", order.shippingFee == 0 ? "包邮" : CartApi.yuan(order.shippingFee)));
        if (order.couponOff > 0) {
            cells.add(expense("coupon", "优惠券", "-" + CartApi.yuan(order.couponOff)));
        }
        JsonObject payment = cell("trade_order_detail_real_payment_view", "payment", "left_text",
                order.state == TradeStore.State.UNPAID ? "需付款" : "实付款");
        payment.getAsJsonObject("fields").addProperty("right_text", CartApi.yuan(order.payment()));
        cells.add(payment);
        JsonArray rows = new JsonArray();
        rows.add(row("订单编号：" + order.tid));
        rows.add(row("创建时间：" + time(order.created)));
        if (order.paidAt > 0) {
            rows.add(row("付款时间：" + time(order.paidAt)));
        }
        JsonObject info = cell("trade_order_detail_order_base_info_view", "info", "oid", Integer.toString(order.tid));
        info.getAsJsonObject("fields").add("item_list", rows);
        cells.add(info);

        JsonObject extra = new JsonObject();
        extra.addProperty("item_ids", itemIds.toString());
        JsonObject footer = new JsonObject();
        JsonArray buttons = buttons(order);
        footer.addProperty("visible", buttons.size() > 0);
        JsonObject properties = new JsonObject();
        properties.add("buttons", buttons);
        footer.add("properties", properties);
        extra.add("footer", footer);
        JsonObject reply = success("");
        reply.add("groups", cells);
        reply.add("extends_obj", extra);
        return reply;
    }

    /** A paid line's after-sale entry: apply, or the refund asked for. */
    private JsonObject afterSaleButton(TradeStore.Order order, TradeStore.OrderLine line) {
        if (order.state == TradeStore.State.UNPAID || order.state == TradeStore.State.CLOSED) {
            return null;
        }
        for (TradeStore.Refund refund : store.refunds) {
            if (refund.line == line && refund.state != TradeStore.RefundState.CLOSED) {
                return button(refund.state == TradeStore.RefundState.DONE ? "退款成功" : "退款中", "normal",
                        open("minebex://bb/trade/refund_detail?rid=" + refund.rid));
            }
        }
        return button("申请售后", "normal",
                open("minebex://bb/trade/refund_type?oid=" + order.tid + "&oiid=" + line.oid));
    }

    /** Cancels an unpaid order; its coupon can be used again. */
    private JsonObject cancel(Call call) {
        DataSet.User user = call.signedIn();
        synchronized (store) {
            TradeStore.Order order = order(call, user, "tid");
            if (order.state != TradeStore.State.UNPAID) {
                return CartApi.refusal("订单" + order.state.text + "，不能取消");
            }
            order.state = TradeStore.State.CLOSED;
            if (order.coupon != null && order.coupon.usedBy == order) {
                order.coupon.usedBy = null;
            }
        }
        return success("取消成功");
    }

    /** Deletes a finished (received or closed) order from the lists. */
    private JsonObject delete(Call call) {
        DataSet.User user = call.signedIn();
        synchronized (store) {
            TradeStore.Order order = order(call, user, "tid");
            if (order.state != TradeStore.State.RECEIVED && order.state != TradeStore.State.CLOSED) {
                return CartApi.refusal("订单" + order.state.text + "，不能删除");
            }
            order.deleted = true;
        }
        return success("删除成功");
    }

    /** Confirms the receipt of a shipped order. */
    private JsonObject confirmReceipt(Call call) {
        DataSet.User user = call.signedIn();
        synchronized (store) {
            TradeStore.Order order = order(call, user, "oid");
            if (order.state != TradeStore.State.SHIPPED) {
                return CartApi.refusal("订单" + order.state.text + "，不能确认收货");
            }
            order.state = TradeStore.State.RECEIVED;
            order.receivedAt = System.currentTimeMillis();
        }
        return success("确认收货成功");
    }

    /** The parcel of a shipped order (by its oid, or its shipment_id, which is the same number). */
    private JsonObject shipment(Call call) {
        DataSet.User user = call.signedIn();
        String oid = call.param("oid");
        if (oid == null || oid.isEmpty() || "null".equals(oid)) {
            oid = call.required("shipment_id");
        }
        TradeStore.Order order = store.order(user.uid, parse(oid));
        if (order == null || order.shipmentNo == null) {
            throw badParam();
        }
        JsonArray events = new JsonArray();
        for (String[] event : events(order)) {
            JsonObject state = new JsonObject();
            state.addProperty("create", Long.parseLong(event[0]) / 1000);
            state.addProperty("desc", event[1]);
            state.addProperty("status", events.size());
            events.add(state);
        }
        JsonArray items = new JsonArray();
        for (TradeStore.OrderLine line : order.lines) {
            DataSet.Item item = DataSet.item(line.iid);
            JsonObject entry = new JsonObject();
            entry.addProperty("iid", Integer.toString(line.iid));
            entry.addProperty("img", item == null ? "" : item.img());
            entry.addProperty("title", line.title);
            entry.addProperty("price", Integer.toString(line.price));
            entry.addProperty("num", line.num);
            items.add(entry);
        }
        JsonObject receiver = new JsonObject();
        receiver.addProperty("title", order.address.get("name").getAsString());
        receiver.addProperty("phone", order.address.get("mobile").getAsString());
        receiver.addProperty("address", TradeApi.addressText(order.address));
        JsonObject reply = success("");
        reply.addProperty("company", "顺丰速运");
        reply.addProperty("out_sid", order.shipmentNo);
        reply.addProperty("shipment_id", Integer.toString(order.tid));
        reply.add("shipment_details", events);
        reply.add("order_items", items);
        reply.add("receiver_info", receiver);
        return reply;
    }

    /** The parcel's events: shipped at payment, signed for at receipt. */
    private static List<String[]> events(TradeStore.Order order) {
        List<String[]> events = new ArrayList<>();
        events.add(new String[] {Long.toString(order.paidAt), "卖家已发货，顺丰速运已揽件"});
        events.add(new String[] {Long.toString(order.paidAt), "快件已发往 " + order.address.get("city_text").getAsString()});
        if (order.receivedAt > 0) {
            events.add(new String[] {Long.toString(order.receivedAt), "已签收，签收人：" + order.address.get("name").getAsString()});
        }
        return events;
    }

    private static String lastEvent(TradeStore.Order order) {
        List<String[]> events = events(order);
        return events.get(events.size() - 1)[1];
    }

    /** The lines of a received order to rate. */
    private JsonObject ratePrepare(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = rateable(call, user);
        JsonArray items = new JsonArray();
        for (TradeStore.OrderLine line : order.lines) {
            DataSet.Item item = DataSet.item(line.iid);
            JsonObject entry = new JsonObject();
            entry.addProperty("img", item == null ? "" : item.img());
            entry.addProperty("oiid", Integer.toString(line.oid));
            entry.addProperty("title", line.title);
            items.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("order_items", items);
        data.addProperty("op_text", "评价晒单");
        JsonObject reply = success("");
        reply.add("data", data);
        return reply;
    }

    /** Rates a received order: item_rate maps each line (oiid) to its stars (1-5) and text. */
    private JsonObject rate(Call call) {
        DataSet.User user = call.signedIn();
        synchronized (store) {
            TradeStore.Order order = rateable(call, user);
            if (rated(order)) {
                return CartApi.refusal("订单已评价");
            }
            String itemRate = call.required("item_rate");
            com.google.gson.JsonElement parsed;
            try {
                parsed = new com.google.gson.JsonParser().parse(itemRate);
            } catch (RuntimeException e) {
                throw badParam();
            }
            if (!parsed.isJsonObject()) {
                throw badParam();
            }
            for (TradeStore.OrderLine line : order.lines) {
                int stars = 5;
                String text = "";
                com.google.gson.JsonElement element = parsed.getAsJsonObject().get(Integer.toString(line.oid));
                if (element != null && element.isJsonObject()) {
                    JsonObject rate = element.getAsJsonObject();
                    stars = rate.has("star") ? rate.get("star").getAsInt() : stars;
                    text = rate.has("comment") && !rate.get("comment").isJsonNull() ? rate.get("comment").getAsString() : text;
                }
                if (stars < 1 || stars > 5) {
                    throw badParam();
                }
                line.rate = stars;
                line.rateText = text;
            }
        }
        JsonObject reply = success("评价成功");
        reply.addProperty("op_text", "追加评价");
        return reply;
    }

    /** Appends text to a rated order's rating, once. */
    private JsonObject appendRate(Call call) {
        DataSet.User user = call.signedIn();
        synchronized (store) {
            TradeStore.Order order = rateable(call, user);
            if (!rated(order)) {
                return CartApi.refusal("请先评价");
            }
            if (order.lines.get(0).appendText != null) {
                return CartApi.refusal("已追加过评价");
            }
            String comment = call.required("comment");
            for (TradeStore.OrderLine line : order.lines) {
                line.appendText = comment;
            }
        }
        return success("追加评价成功");
    }

    private TradeStore.Order rateable(Call call, DataSet.User user) {
        TradeStore.Order order = order(call, user, "oid");
        if (order.state != TradeStore.State.RECEIVED) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "确认收货后才能评价");
        }
        return order;
    }

    /** The address an order goes to. */
    private JsonObject address(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = order(call, user, "oid");
        JsonObject info = order.address.deepCopy();
        info.add("receiver_name", order.address.get("name"));
        info.add("receiver_phone", order.address.get("mobile"));
        JsonObject reply = success("");
        reply.add("order_address_info", info);
        return reply;
    }

    /** Sends an unpaid order to the user's address that address_id names. */
    private JsonObject updateAddress(Call call) {
        DataSet.User user = call.signedIn();
        call.required("address_id");
        JsonObject address = TradeApi.address(server, call);
        synchronized (store) {
            TradeStore.Order order = order(call, user, "oid");
            if (order.state != TradeStore.State.UNPAID) {
                return CartApi.refusal("订单" + order.state.text + "，不能修改地址");
            }
            order.address = address;
        }
        return success("");
    }

    private TradeStore.Order order(Call call, DataSet.User user, String key) {
        TradeStore.Order order = store.order(user.uid, parse(call.required(key)));
        if (order == null || order.deleted) {
            throw badParam();
        }
        return order;
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            throw badParam();
        }
    }

    private static String shopName(TradeStore.Order order) {
        DataSet.Item item = DataSet.item(order.lines.get(0).iid);
        return item == null ? "" : item.brand;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    // ---- cells and actions ----

    static JsonObject cell(String type, String id, String key, String text) {
        return TradeApi.textCell(type, id, key, text);
    }

    private static JsonObject expense(String id, String left, String right) {
        JsonObject cell = cell("trade_order_detail_expense_list_item_view", id, "left_text", left);
        cell.getAsJsonObject("fields").addProperty("right_text", right);
        return cell;
    }

    private static JsonObject row(String text) {
        JsonObject row = new JsonObject();
        row.addProperty("left_text", text);
        return row;
    }

    static JsonObject rich(String text) {
        JsonObject rich = new JsonObject();
        rich.addProperty("rich_text", text);
        return rich;
    }

    static JsonObject open(String target) {
        JsonObject action = new JsonObject();
        action.addProperty("type", "open");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("target", target);
        action.add("parameters", parameters);
        return action;
    }

    static JsonObject post(String name, String method, String key, int id) {
        JsonObject action = new JsonObject();
        action.addProperty("type", "post");
        action.addProperty("name", name);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("method", method);
        parameters.addProperty(key, Integer.toString(id));
        action.add("parameters", parameters);
        return action;
    }

    /** A question whose confirm button takes the action. */
    static JsonObject alert(String title, String confirm, JsonObject action) {
        JsonObject alert = new JsonObject();
        alert.addProperty("type", "alert");
        alert.addProperty("name", action.get("name").getAsString());
        JsonObject parameters = new JsonObject();
        parameters.addProperty("title", title);
        JsonObject yes = new JsonObject();
        yes.addProperty("title", confirm);
        yes.add("action", action);
        parameters.add("confirm", yes);
        JsonObject no = new JsonObject();
        no.addProperty("title", "取消");
        parameters.add("cancel", no);
        alert.add("parameters", parameters);
        return alert;
    }

    static JsonObject button(String text, String style, JsonObject action) {
        JsonObject button = new JsonObject();
        button.addProperty("text", text);
        button.addProperty("style", style);
        button.add("action", action);
        return button;
    }
}
