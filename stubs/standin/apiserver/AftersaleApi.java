/*
 * Stand-in for the app's API server (see ApiServer): after-sale on the signed-in user's paid orders
 * (minebex.order.refund.*, minebex.refund.buyer.reason.get), and the refunds a seller is asked for
 * (minebex.seller.refund.list.get). A line of a paid order can have one refund at a time:
 * "仅退款" (refund only) or "退货退款" (return, then refund), for a number of its pieces and a reason. The refund is
 * answered as the after-sale pages show it: the services a line offers, the reasons, the record list and the detail's
 * cells. A refund goes back the way the order was paid (the cash balance is credited here).
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

final class AftersaleApi extends Area {

    static final int REFUND_ONLY = 1;
    static final int RETURN_REFUND = 2;
    /** The reasons a buyer picks from, by their ids. */
    static final String[] REASONS = {"", "不想要了", "尺码/规格不合适", "商品质量问题", "卖家发错货", "其他"};
    static final String RETURN_CONTACT = "售后服务部";
    static final String RETURN_TEL = "400-000-0000";
    static final String RETURN_ADDRESS = "浙江省杭州市余杭区仓前街道退货中心 1 号";

    private TradeStore store;

    @Override
    void register(ApiServer server) {
        store = TradeStore.of(server);
        server.method("minebex.order.refund.judge", this::judge);
        server.method("minebex.refund.buyer.reason.get", this::reasons);
        server.method("minebex.order.refund.apply", this::apply);
        server.method("minebex.order.refund.get", this::detail);
        server.method("minebex.order.refund.list.get", this::list);
        server.method("minebex.seller.refund.list.get", this::sellerList);
        server.method("minebex.order.refund.cancel", this::cancel);
        server.method("minebex.order.refund.shipment.update", this::returnParcel);
    }

    /** A paid order's line, named by the order item id the app sends in its DES layer (Base64 here) or plainly. */
    private TradeStore.OrderLine line(TradeStore.Order order, String id) {
        int oiid;
        try {
            oiid = Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            try {
                oiid = Integer.parseInt(new String(Base64.getMimeDecoder().decode(id), StandardCharsets.UTF_8).trim());
            } catch (IllegalArgumentException notBase64) {
                throw badParam();
            }
        }
        for (TradeStore.OrderLine line : order.lines) {
            if (line.oid == oiid) {
                return line;
            }
        }
        throw badParam();
    }

    private TradeStore.Order order(Call call, DataSet.User user) {
        TradeStore.Order order;
        try {
            order = store.order(user.uid, Integer.parseInt(call.required("oid").trim()));
        } catch (NumberFormatException e) {
            throw badParam();
        }
        if (order == null) {
            throw badParam();
        }
        return order;
    }

    /** Why a line cannot have a refund now, or null when it can. */
    String refusal(TradeStore.Order order, TradeStore.OrderLine line) {
        if (order.state == TradeStore.State.UNPAID || order.state == TradeStore.State.CLOSED) {
            return "订单" + order.state.text + "，不能申请售后";
        }
        for (TradeStore.Refund refund : store.refunds) {
            if (refund.line == line && refund.state != TradeStore.RefundState.CLOSED) {
                return "该商品已申请售后";
            }
        }
        return null;
    }

    /** The services a line offers: refund only, and return and refund. */
    private JsonObject judge(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = order(call, user);
        TradeStore.OrderLine line = line(order, call.required("id"));
        String refusal;
        synchronized (store) {
            refusal = refusal(order, line);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("successs", true);
        reply.addProperty("oid", Integer.toString(order.tid));
        reply.addProperty("oiid", Integer.toString(line.oid));
        reply.addProperty("refund_type", "temai");
        reply.addProperty("is_refund", refusal == null ? 1 : 0);
        reply.addProperty("msg", refusal == null ? "" : refusal);
        if (refusal == null) {
            reply.add("data", services());
        }
        return reply;
    }

    private static JsonArray services() {
        JsonArray services = new JsonArray();
        services.add(service(REFUND_ONLY, "仅退款", "未收到货，或与卖家协商同意不用退货只退款"));
        services.add(service(RETURN_REFUND, "退货退款", "已收到货，需要退还收到的货物"));
        return services;
    }

    private static JsonObject service(int id, String name, String desc) {
        JsonObject service = new JsonObject();
        service.addProperty("id", id);
        service.addProperty("name", name);
        service.addProperty("desc", desc);
        service.addProperty("is_on_sale", true);
        JsonArray statuses = new JsonArray();
        String[] names = id == REFUND_ONLY ? new String[] {"未收到货", "已收到货"} : new String[] {"已收到货"};
        for (int i = 0; i < names.length; i++) {
            JsonObject status = new JsonObject();
            status.addProperty("id", id == REFUND_ONLY ? i + 1 : 2);
            status.addProperty("status", names[i]);
            statuses.add(status);
        }
        service.add("product_status", statuses);
        return service;
    }

    /** What the apply page needs: the line, the services and, by service and goods status, the reasons. */
    private JsonObject reasons(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = order(call, user);
        TradeStore.OrderLine line = line(order, call.required("id"));
        String refusal;
        synchronized (store) {
            refusal = refusal(order, line);
        }
        if (refusal != null) {
            return CartApi.refusal(refusal);
        }
        JsonObject reasons = new JsonObject();
        for (int service = REFUND_ONLY; service <= RETURN_REFUND; service++) {
            for (int status = 1; status <= 2; status++) {
                JsonArray list = new JsonArray();
                for (int i = 1; i < REASONS.length; i++) {
                    JsonObject reason = new JsonObject();
                    reason.addProperty("id", i);
                    reason.addProperty("text", REASONS[i]);
                    list.add(reason);
                }
                reasons.add("reason_" + service + "_" + status, list);
            }
        }
        JsonObject data = new JsonObject();
        data.add("product_info", product(order, line));
        data.add("service", services());
        data.add("reason", reasons);
        data.addProperty("price_edit", 0);
        data.addProperty("shipping_fee", 0);
        data.addProperty("left_num", line.num);
        data.addProperty("has_refund", 0);
        data.addProperty("order_status", order.state == TradeStore.State.SHIPPED ? "WAIT_FOR_CONFIRM" : "SUCCESS");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return reply;
    }

    /**
     * Applies for a refund of num pieces of a line (temai_refund_type or refund_type: 1 refund only, 2 return and
     * refund) for a reason. A refund only is refunded at once; a return is agreed and waits for the parcel.
     */
    private JsonObject apply(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Refund refund;
        synchronized (store) {
            TradeStore.Order order = order(call, user);
            TradeStore.OrderLine line = line(order, call.required("id"));
            String refusal = refusal(order, line);
            if (refusal != null) {
                return CartApi.refusal(refusal);
            }
            int type = call.intParam("temai_refund_type", call.intParam("refund_type", 0));
            int reason = call.intParam("reason", 0);
            int num = call.intParam("num", line.num);
            if (type != REFUND_ONLY && type != RETURN_REFUND) {
                return CartApi.refusal("请选择售后类型");
            }
            if (reason < 1 || reason >= REASONS.length) {
                return CartApi.refusal("请选择退款原因");
            }
            if (num < 1 || num > line.num) {
                return CartApi.refusal("退款数量不正确");
            }
            refund = new TradeStore.Refund(store.newRid(), order, line, type, paid(order, line) * num / line.num, REASONS[reason],
                    call.param("desc") == null ? "" : call.param("desc"), System.currentTimeMillis());
            refund.num = num;
            if (type == REFUND_ONLY) {
                settle(refund, user);
            } else {
                refund.state = TradeStore.RefundState.AGREED;
            }
            store.refunds.add(refund);
        }
        JsonObject reply = success("申请成功");
        reply.addProperty("data", Integer.toString(refund.rid));
        return reply;
    }

    /**
     * What the buyer paid for a line: its price times its pieces, less its share of the order's coupon (the coupon
     * shared out by each line's part of the items' total, the last line taking what the others leave).
     */
    static int paid(TradeStore.Order order, TradeStore.OrderLine line) {
        int shared = 0;
        for (int i = 0; i < order.lines.size(); i++) {
            TradeStore.OrderLine other = order.lines.get(i);
            int share = i == order.lines.size() - 1 ? order.couponOff - shared
                    : (int) ((long) order.couponOff * other.price * other.num / order.itemsTotal);
            if (other == line) {
                return line.price * line.num - share;
            }
            shared += share;
        }
        throw badParam();
    }

    /** Refunds the money the way the order was paid. */
    private void settle(TradeStore.Refund refund, DataSet.User user) {
        refund.state = TradeStore.RefundState.DONE;
        refund.done = System.currentTimeMillis();
        if ("minebex".equals(refund.order.payMethod)) {
            store.spend(user, -refund.amount);
        }
    }

    /** The buyer withdraws a return not yet sent back. */
    private JsonObject cancel(Call call) {
        DataSet.User user = call.signedIn();
        synchronized (store) {
            TradeStore.Refund refund = refund(call, user);
            if (refund.state != TradeStore.RefundState.AGREED) {
                return CartApi.refusal("售后" + refund.state.text + "，不能撤销");
            }
            refund.state = TradeStore.RefundState.CLOSED;
        }
        return success("撤销成功");
    }

    /** The buyer's return parcel (company, out_sid): the seller receives it and refunds. */
    private JsonObject returnParcel(Call call) {
        DataSet.User user = call.signedIn();
        synchronized (store) {
            TradeStore.Refund refund = refund(call, user);
            if (refund.state != TradeStore.RefundState.AGREED) {
                return CartApi.refusal("售后" + refund.state.text + "，不需寄回");
            }
            refund.shipmentCompany = call.required("company");
            refund.shipmentNumber = call.required("out_sid");
            settle(refund, user);
        }
        return success("提交成功");
    }

    private TradeStore.Refund refund(Call call, DataSet.User user) {
        TradeStore.Refund refund = store.refund(user.uid, call.intParam("id", call.intParam("rid", 0)));
        if (refund == null) {
            throw badParam();
        }
        return refund;
    }

    /** The user's refunds, newest first. */
    private JsonObject list(Call call) {
        DataSet.User user = call.signedIn();
        return list(call, store.refunds(user.uid), false);
    }

    /** The refunds asked of the user as a seller (on the items of the shops the user runs), newest first. */
    private JsonObject sellerList(Call call) {
        DataSet.User user = call.signedIn();
        List<TradeStore.Refund> refunds = new java.util.ArrayList<>();
        synchronized (store) {
            for (int i = store.refunds.size() - 1; i >= 0; i--) {
                DataSet.Item item = DataSet.item(store.refunds.get(i).line.iid);
                DataSet.Brand brand = item == null ? null : DataSet.brandOf(item);
                if (brand != null && brand.sellerUid == user.uid) {
                    refunds.add(store.refunds.get(i));
                }
            }
        }
        return list(call, refunds, true);
    }

    private JsonObject list(Call call, List<TradeStore.Refund> refunds, boolean seller) {
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 10);
        JsonArray list = new JsonArray();
        for (TradeStore.Refund refund : page(refunds, page, pageSize)) {
            DataSet.Item item = DataSet.item(refund.line.iid);
            JsonObject entry = new JsonObject();
            entry.addProperty("orid", refund.rid);
            entry.addProperty("status", refund.state.code);
            entry.addProperty("status_desc", refund.state.text);
            entry.addProperty("title", refund.line.title);
            entry.addProperty("img", item == null ? "" : item.img());
            entry.addProperty("refund", refund.amount);
            entry.addProperty("refund_type", Integer.toString(refund.type));
            entry.addProperty("refund_type_desc", refund.type == REFUND_ONLY ? "仅退款" : "退货退款");
            entry.addProperty("num", refund.num);
            entry.addProperty("price", refund.line.price);
            entry.addProperty("gmt_create", refund.created / 1000);
            entry.addProperty("oid", Integer.toString(refund.order.tid));
            entry.addProperty("oiid", refund.line.oid);
            entry.addProperty("sku_properties", CartApi.sku(refund.line.iid, refund.line.skuId));
            entry.addProperty("is_seller", seller);
            list.add(entry);
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", refunds.size());
        reply.add("order_refund_list", list);
        return reply;
    }

    /** A refund as the detail page's cells (state, what to do, the line, the refund's facts) and its data. */
    private JsonObject detail(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Refund refund = store.refund(user.uid, call.intParam("id", 0));
        if (refund == null) {
            int oiid = call.intParam("oiid", 0);
            for (TradeStore.Refund candidate : store.refunds(user.uid)) {
                if (candidate.line.oid == oiid && refund == null) {
                    refund = candidate;
                }
            }
        }
        if (refund == null) {
            throw badParam();
        }
        JsonArray bodys = new JsonArray();
        bodys.add(text("as_tag_title", "title", refund.state.text));
        if (refund.state == TradeStore.RefundState.AGREED) {
            bodys.add(text("as_tag_common_text", "todo", "请将商品寄回以下地址，并填写退货物流"));
            JsonObject contact = text("as_tag_sub_name_phone", "contact", null);
            contact.getAsJsonObject("fields").addProperty("name", RETURN_CONTACT);
            contact.getAsJsonObject("fields").addProperty("phone", RETURN_TEL);
            bodys.add(contact);
            JsonObject address = text("as_tag_sub_address_title", "address", "退货地址");
            address.getAsJsonObject("fields").addProperty("address", RETURN_ADDRESS);
            bodys.add(address);
        } else if (refund.state == TradeStore.RefundState.DONE) {
            bodys.add(text("as_tag_common_text", "done", "退款 " + CartApi.yuan(refund.amount) + " 已退回"
                    + ("minebex".equals(refund.order.payMethod) ? "账户余额" : "原支付账户")));
        }
        DataSet.Item item = DataSet.item(refund.line.iid);
        JsonObject product = text("as_product", "product", null);
        product.getAsJsonObject("fields").addProperty("title", refund.line.title);
        product.getAsJsonObject("fields").addProperty("img", item == null ? "" : item.img());
        product.getAsJsonObject("fields").addProperty("price", CartApi.yuan(refund.line.price) + " x" + refund.num);
        bodys.add(product);
        bodys.add(infoText("type", "售后类型：" + (refund.type == REFUND_ONLY ? "仅退款" : "退货退款")));
        bodys.add(infoText("reason", "退款原因：" + refund.reason));
        bodys.add(infoText("amount", "退款金额：" + CartApi.yuan(refund.amount)));
        bodys.add(infoText("num", "退款编号：" + refund.rid));
        if (refund.shipmentNumber != null) {
            bodys.add(infoText("parcel", "退货物流：" + refund.shipmentCompany + " " + refund.shipmentNumber));
        }
        JsonObject component = new JsonObject();
        component.add("header", new JsonArray());
        component.add("bodys", bodys);
        if (refund.state == TradeStore.RefundState.AGREED) {
            JsonObject footer = text("as_footer", "footer", null);
            JsonArray buttons = new JsonArray();
            buttons.add(link("撤销申请", "cancelAfterSale", true));
            buttons.add(link("填写退货物流", "inputDeliveryNo", false));
            footer.getAsJsonObject("fields").add("btn_lists", buttons);
            component.add("footer", footer);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orid", refund.rid);
        data.addProperty("oiid", refund.line.oid);
        data.add("order_item", product(refund.order, refund.line));
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("oid", Integer.toString(refund.order.tid));
        data.add("order_info", orderInfo);
        data.addProperty("reason", indexOf(refund.reason));
        data.addProperty("reason_desc", refund.reason);
        data.addProperty("refund_type", Integer.toString(refund.type));
        data.addProperty("desc", refund.note);
        data.addProperty("num", refund.num);
        data.addProperty("refund", refund.amount);
        data.addProperty("contacts", RETURN_CONTACT);
        data.addProperty("tel", RETURN_TEL);
        data.addProperty("return_address", RETURN_ADDRESS);
        data.addProperty("event_type", "temai");
        JsonObject reply = success("");
        reply.addProperty("version", 1);
        reply.add("component", component);
        reply.add("data", data);
        return reply;
    }

    private static int indexOf(String reason) {
        for (int i = 1; i < REASONS.length; i++) {
            if (REASONS[i].equals(reason)) {
                return i;
            }
        }
        return 0;
    }

    private static JsonObject product(TradeStore.Order order, TradeStore.OrderLine line) {
        DataSet.Item item = DataSet.item(line.iid);
        JsonObject product = new JsonObject();
        product.addProperty("iid", line.iid);
        product.addProperty("oiid", line.oid);
        product.addProperty("title", line.title);
        product.addProperty("img", item == null ? "" : item.img());
        product.addProperty("price", line.price);
        product.addProperty("num", line.num);
        product.addProperty("subtotal", paid(order, line));
        product.addProperty("sku_id", line.skuId);
        product.addProperty("sku_properties", CartApi.sku(line.iid, line.skuId));
        return product;
    }

    private static JsonObject text(String type, String id, String title) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_type", type);
        cell.addProperty("cell_id", id);
        JsonObject fields = new JsonObject();
        if (title != null) {
            fields.addProperty(type.equals("as_tag_sub_address_title") ? "text" : "title", title);
        }
        fields.addProperty("text_color", "#333333");
        fields.addProperty("back_color", "#FFFFFF");
        fields.addProperty("sub_back_color", "#F5F5F5");
        cell.add("fields", fields);
        return cell;
    }

    private static JsonObject infoText(String id, String text) {
        JsonObject cell = text("as_tag_refund_info_text", id, null);
        cell.getAsJsonObject("fields").addProperty("text", text);
        return cell;
    }

    private static JsonObject link(String title, String action, boolean left) {
        JsonObject link = new JsonObject();
        link.addProperty("title", title);
        link.addProperty("action", action);
        link.addProperty("is_left", left);
        return link;
    }
}
