/*
 * Stand-in for the app's API server (see ApiServer): checkout and payment (minebex.trade.confirm|create|update|
 * process|status.get, minebex.module.trade.pay, the channels' prepay/url methods, the pay-for-another share). A
 * checkout is computed from the user's cart (the lines named, the buy-now line, or the selected lines) or a family
 * trip's booking (FamilyApi),
 * the delivery address the account area lists, and the user's coupons: items total, shipping (free from 99 yuan),
 * the best usable coupon or the one asked for, and the cash balance when it covers the rest. Creating it makes an
 * unpaid order and takes its lines out of the cart. Paying asks the channel for its order string; only the cash
 * balance is settled here, as the payment SDKs on this machine answer unpaid, so an order paid through them stays
 * unpaid. Also the installment terms of an amount (minebex.finance.beidai.loanfees.get) and a printed cash-coupon
 * card activated by its number into the user's coupons (minebex.promotion.coupon.check).
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TradeApi extends Area {

    /** Shipping of an order whose items come to less than FREE_SHIPPING. */
    static final int SHIPPING_FEE = 1000;
    static final int FREE_SHIPPING = 9900;

    private ApiServer server;
    private TradeStore store;
    /** By user: the trip booking its page confirmed, and the newest line of the cart then. */
    private final Map<Integer, Object[]> directTrips = new HashMap<>();

    @Override
    void register(ApiServer server) {
        this.server = server;
        store = TradeStore.of(server);
        server.method("minebex.trade.confirm", this::confirm);
        server.method("minebex.trade.create", this::create);
        server.method("minebex.trade.update", this::update);
        server.method("minebex.trade.process", this::process);
        server.method("minebex.trade.status.get", this::status);
        server.method("minebex.module.trade.pay", this::pay);
        server.method("minebex.alipay.url.get", call -> channel(call, "alipay"));
        server.method("minebex.tenpay.url.get", call -> channel(call, "tenpay"));
        server.method("minebex.weixin.prepay.get", call -> channel(call, "weixin"));
        server.method("minebex.trade.daifu.share.get", this::daifu);
        server.method("minebex.promotion.coupon.get", this::coupons);
        server.method("minebex.promotion.coupon.check", this::activate);
        server.method("minebex.finance.beidai.loanfees.get", this::installments);
        server.path("/resource/tenpay_bank.html", (path, call) -> banks());
    }

    /** A checkout: the lines and their numbers, the address, and the totals the rules give. */
    static final class Checkout {
        final List<TradeStore.CartLine> lines = new ArrayList<>();
        final List<Integer> nums = new ArrayList<>();
        /** A team-up order: its lines sell at the team price. */
        boolean team;
        JsonObject address;
        int itemsTotal;
        int shipping;
        TradeStore.Coupon coupon;
        int couponOff;
        final List<TradeStore.Coupon> usable = new ArrayList<>();
        final List<TradeStore.Coupon> unusable = new ArrayList<>();
        int balance;
        int balanceUsed;
        /** A family trip's booking (the fill-order page confirms its cart id): the one line, shipping nothing. */
        FamilyApi.Order trip;

        /** The unit price of line i: its flash price, if a flash sale made it. */
        int price(int i) {
            DataSet.Item item = lines.get(i).item();
            if (lines.get(i).flashPrice > 0) {
                return lines.get(i).flashPrice;
            }
            return team ? PintuanApi.teamPrice(item) : item.price;
        }

        /** Items and shipping less the coupon. */
        int total() {
            return itemsTotal + shipping - couponOff;
        }

        /** What is left to pay through a channel. */
        int payment() {
            return total() - balanceUsed;
        }
    }

    /**
     * The rules of a checkout, on given lines and numbers: shipping is free from FREE_SHIPPING; a coupon applies when
     * the items come to its condition; without one asked for, the largest that applies is taken; the cash balance
     * pays, when the app asks to use it, if it covers the whole total.
     */
    static Checkout totals(Checkout checkout, List<TradeStore.Coupon> coupons, String couponCode, int balance,
                           boolean useBalance) {
        for (int i = 0; i < checkout.lines.size(); i++) {
            checkout.itemsTotal += checkout.price(i) * checkout.nums.get(i);
        }
        checkout.shipping = checkout.itemsTotal >= FREE_SHIPPING ? 0 : SHIPPING_FEE;
        for (TradeStore.Coupon coupon : coupons) {
            if (coupon.usedBy != null) {
                continue;
            }
            (checkout.itemsTotal >= coupon.condition ? checkout.usable : checkout.unusable).add(coupon);
        }
        if (couponCode != null && !couponCode.isEmpty()) {
            for (TradeStore.Coupon coupon : checkout.usable) {
                if (coupon.serial.equals(couponCode)) {
                    checkout.coupon = coupon;
                }
            }
            if (checkout.coupon == null) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, "该优惠券不可用");
            }
        } else {
            for (TradeStore.Coupon coupon : checkout.usable) {
                if (checkout.coupon == null || coupon.amount > checkout.coupon.amount) {
                    checkout.coupon = coupon;
                }
            }
        }
        checkout.couponOff = checkout.coupon == null ? 0 : Math.min(checkout.coupon.amount, checkout.itemsTotal);
        checkout.balance = balance;
        checkout.balanceUsed = useBalance && balance >= checkout.total() ? checkout.total() : 0;
        return checkout;
    }

    /** The checkout a request names, for the signed-in user. */
    private Checkout checkout(Call call, DataSet.User user) {
        Checkout checkout = new Checkout();
        String bookingId = call.param("item_ids") != null ? call.param("item_ids") : call.param("cart_ids");
        boolean direct = call.param("pay_direct_type") != null || "1".equals(call.param("pay_direct"));
        synchronized (store) {
            checkout.trip = bookingId == null ? null : server.area(FamilyApi.class).booking(user, bookingId.trim());
            if (checkout.trip != null) {
                // the booking its page confirmed is what the pay page checks out next, until the cart gets a line
                directTrips.put(user.uid, new Object[] {checkout.trip, newest(store.cart(user.uid))});
            } else if ((bookingId == null || bookingId.isEmpty()) && directTrips.containsKey(user.uid)
                    && directTrips.get(user.uid)[1].equals(newest(store.cart(user.uid)))
                    && !((FamilyApi.Order) directTrips.get(user.uid)[0]).ordered) {
                // the pay page names no line: it confirms and orders that booking
                checkout.trip = (FamilyApi.Order) directTrips.get(user.uid)[0];
            }
        }
        if (checkout.trip != null) {
            checkout.nums.add(checkout.trip.num);
            checkout.itemsTotal = FamilyApi.price(checkout.trip) * checkout.trip.num;
            checkout.address = address(server, call);
            checkout.balance = store.balance(user);
            checkout.balanceUsed = "1".equals(call.param("use_cash_balance")) && checkout.balance >= checkout.total()
                    ? checkout.total() : 0;
            return checkout;
        }
        synchronized (store) {
            List<TradeStore.CartLine> cart = store.cart(user.uid);
            // the pay page names the lines it checks out as item_ids
            String cartIds = call.param("item_ids") != null ? call.param("item_ids") : call.param("cart_ids");
            if (cartIds != null && !cartIds.isEmpty()) {
                for (String id : cartIds.split(",")) {
                    checkout.lines.add(line(cart, id));
                }
            } else if (direct) {
                for (int i = cart.size() - 1; i >= 0 && checkout.lines.isEmpty(); i--) {
                    if (cart.get(i).direct) {
                        checkout.lines.add(cart.get(i));
                    }
                }
            } else {
                for (TradeStore.CartLine line : cart) {
                    if (!line.direct && line.selected && line.valid()) {
                        checkout.lines.add(line);
                    }
                }
            }
        }
        if (checkout.lines.isEmpty()) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "请选择要结算的商品");
        }
        String[] nums = call.param("nums") == null || call.param("nums").isEmpty() ? new String[0] : call.param("nums").split(",");
        for (int i = 0; i < checkout.lines.size(); i++) {
            TradeStore.CartLine line = checkout.lines.get(i);
            int num = line.num;
            if (nums.length == checkout.lines.size()) {
                try {
                    num = Integer.parseInt(nums[i].trim());
                } catch (NumberFormatException e) {
                    throw badParam();
                }
            }
            if (!line.valid()) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, line.item() == null ? "商品已失效" : line.item().title + " 已售罄");
            }
            if (num < 1 || num > line.stock()) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, line.item().title + " 库存不足");
            }
            checkout.nums.add(num);
        }
        checkout.address = address(server, call);
        // a team-up order (pay direct type 8, or a buy-now that carries a team's code) sells at the team price
        String code = call.param("group_code");
        checkout.team = "8".equals(call.param("pay_direct_type")) || code != null && !code.isEmpty() && !"1".equals(code);
        return totals(checkout, store.coupons(user.uid), call.param("coupon_code"), store.balance(user),
                "1".equals(call.param("use_cash_balance")));
    }

    /** The cart id of the user's newest cart line (0: none). */
    private static int newest(List<TradeStore.CartLine> cart) {
        int newest = 0;
        for (TradeStore.CartLine line : cart) {
            newest = Math.max(newest, line.cartId);
        }
        return newest;
    }

    private static TradeStore.CartLine line(List<TradeStore.CartLine> cart, String id) {
        for (TradeStore.CartLine line : cart) {
            if (Integer.toString(line.cartId).equals(id.trim())) {
                return line;
            }
        }
        throw badParam();
    }

    /**
     * The delivery address: the one address_id names, else the default, from the user's address list as the server's
     * address method answers it.
     */
    static JsonObject address(ApiServer server, Call call) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "minebex.user.address.get");
        params.put("session", call.param("session"));
        params.put("page", "1");
        params.put("page_size", "100");
        JsonElement reply = server.route("/gateway/route", params).body;
        JsonArray addresses = reply.isJsonObject() && reply.getAsJsonObject().has("addresses")
                ? reply.getAsJsonObject().getAsJsonArray("addresses") : new JsonArray();
        String aid = call.param("address_id");
        JsonObject chosen = null;
        for (JsonElement element : addresses) {
            JsonObject address = element.getAsJsonObject();
            if (aid != null && !aid.isEmpty() && !"0".equals(aid)) {
                if (address.get("aid").getAsString().equals(aid)) {
                    chosen = address;
                }
            } else if (chosen == null || address.has("is_default") && address.get("is_default").getAsInt() == 1) {
                chosen = address;
            }
        }
        if (chosen == null && aid != null && !aid.isEmpty() && !"0".equals(aid)) {
            throw badParam();
        }
        return chosen;
    }

    /** The checkout page: its cells and, as extends_obj, the confirm result the app keeps. */
    private JsonObject confirm(Call call) {
        DataSet.User user = call.signedIn();
        Checkout checkout = checkout(call, user);
        JsonArray cells = new JsonArray();
        cells.add(addressCell(checkout.address));
        Map<String, List<Integer>> shops = new java.util.LinkedHashMap<>();
        for (int i = 0; i < checkout.lines.size(); i++) {
            shops.computeIfAbsent(checkout.lines.get(i).item().brand, b -> new ArrayList<>()).add(i);
        }
        JsonArray cartItems = new JsonArray();
        for (Map.Entry<String, List<Integer>> shop : shops.entrySet()) {
            cells.add(textCell("pay_product_section_header", "shop_" + shop.getKey(), "title", shop.getKey()));
            JsonArray products = new JsonArray();
            for (int i : shop.getValue()) {
                TradeStore.CartLine line = checkout.lines.get(i);
                cells.add(productCell(line.item(), line.skuId, checkout.nums.get(i), checkout.price(i)));
                JsonObject product = new JsonObject();
                product.addProperty("iid", line.iid);
                product.addProperty("cart_id", line.cartId);
                product.addProperty("sku_id", line.skuId);
                product.addProperty("title", line.item().title);
                product.addProperty("price", checkout.price(i));
                product.addProperty("num", checkout.nums.get(i));
                products.add(product);
            }
            JsonObject cartItem = new JsonObject();
            cartItem.addProperty("title", shop.getKey());
            cartItem.add("items", products);
            cartItems.add(cartItem);
        }
        if (checkout.trip != null) {
            cells.add(textCell("pay_product_section_header", "shop_trip", "title", "亲子游"));
            JsonObject trip = textCell("pay_product_info", "trip_" + checkout.trip.cartId, "title", FamilyApi.title(checkout.trip));
            trip.getAsJsonObject("fields").addProperty("sku", FamilyApi.spec(checkout.trip));
            JsonObject rich = new JsonObject();
            rich.addProperty("rich_text", CartApi.yuan(FamilyApi.price(checkout.trip)));
            trip.getAsJsonObject("fields").add("price", rich);
            trip.getAsJsonObject("fields").addProperty("num", "x" + checkout.trip.num);
            cells.add(trip);
        }
        JsonObject coupon = textCell("pay_other_coupon", "coupon", "title_label", checkout.coupon == null
                ? (checkout.usable.isEmpty() ? "优惠券：无可用" : "优惠券：不使用")
                : "优惠券：" + checkout.coupon.title + " -" + CartApi.yuan(checkout.couponOff));
        coupon.add("action", event("pey_select_coupon", null));
        cells.add(coupon);
        for (JsonObject line : expenses(checkout.itemsTotal, checkout.shipping, checkout.couponOff, checkout.balanceUsed)) {
            cells.add(line);
        }
        cells.add(textCell("pay_types_section", "pay_types", "title", "支付方式"));

        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        if (checkout.address != null) {
            result.add("default_address", checkout.address);
        }
        result.add("cart_items", cartItems);
        JsonArray usable = new JsonArray();
        for (TradeStore.Coupon c : checkout.usable) {
            usable.add(couponJson(c, 1));
        }
        JsonArray unusable = new JsonArray();
        for (TradeStore.Coupon c : checkout.unusable) {
            unusable.add(couponJson(c, 3));
        }
        result.add("coupons", usable);
        result.add("na_coupons", unusable);
        if (checkout.coupon != null) {
            result.addProperty("coupon_id", checkout.coupon.serial);
        }
        result.addProperty("coupon_discount", checkout.couponOff);
        result.addProperty("coupon_discount_text", checkout.couponOff == 0 ? "" : "-" + CartApi.yuan(checkout.couponOff));
        result.addProperty("shipping_fee", checkout.shipping);
        result.addProperty("total_shipping_fee", checkout.shipping);
        result.addProperty("total_payment", checkout.total());
        result.addProperty("real_payment", checkout.total());
        result.addProperty("payment", checkout.payment());
        result.addProperty("cash_balance", checkout.balance);
        result.addProperty("cash_balance_cost", checkout.balanceUsed);
        result.addProperty("used_cash_balance", checkout.balanceUsed > 0);
        result.addProperty("cash_balance_text", checkout.balanceUsed > 0
                ? "余额支付 " + CartApi.yuan(checkout.balanceUsed) : "余额 " + CartApi.yuan(checkout.balance));
        result.addProperty("total_payment_text", "实付款：" + CartApi.yuan(checkout.total()));
        result.addProperty("paybar_promotion_text", checkout.shipping == 0 ? "已包邮" : "含运费" + CartApi.yuan(checkout.shipping));
        result.addProperty("is_hidden_address", 0);
        addPayMethods(result);
        result.addProperty("ts", (int) (System.currentTimeMillis() / 1000));
        result.addProperty("sign", sign(user.uid, checkout.total()));
        return payList(cells, result);
    }

    /** Creates the unpaid order of a checkout; its coupon is taken and its lines leave the cart. */
    private JsonObject create(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order;
        synchronized (store) {
            Checkout checkout = checkout(call, user);
            if (checkout.address == null && checkout.trip == null) {
                return CartApi.refusal("请填写收货地址");
            }
            // a trip's booking takes its day's stock with its order, once
            if (checkout.trip != null && !server.area(FamilyApi.class).order(checkout.trip)) {
                return CartApi.refusal("库存不足，请重新选择");
            }
            // a team-up order names the team it joins
            String groupCode = checkout.team ? server.area(PintuanApi.class).teamToJoin(user.uid, call.param("group_code")) : null;
            order = new TradeStore.Order(store.newTid(), user.uid, System.currentTimeMillis(), checkout.address,
                    checkout.itemsTotal, checkout.shipping, checkout.coupon, checkout.couponOff, call.param("remark"));
            for (int i = 0; i < checkout.lines.size(); i++) {
                TradeStore.CartLine line = checkout.lines.get(i);
                order.lines.add(new TradeStore.OrderLine(store.newOid(), line.iid, line.skuId, checkout.nums.get(i),
                        checkout.price(i), line.item().title));
            }
            if (checkout.trip != null) {
                TradeStore.OrderLine line = new TradeStore.OrderLine(store.newOid(), FamilyApi.pkg(checkout.trip.sku / 100).trip.iid,
                        checkout.trip.sku, checkout.trip.num, FamilyApi.price(checkout.trip), FamilyApi.title(checkout.trip));
                line.spec = FamilyApi.spec(checkout.trip);
                order.lines.add(line);
            }
            if (checkout.coupon != null) {
                checkout.coupon.usedBy = order;
            }
            order.groupCode = groupCode;
            store.cart(user.uid).removeAll(checkout.lines);
            store.orders.add(order);
        }
        JsonObject reply = success("");
        reply.addProperty("data", Integer.toString(order.tid));
        reply.addProperty("ts", (int) (System.currentTimeMillis() / 1000));
        reply.addProperty("sign", sign(user.uid, order.payment()));
        return reply;
    }

    /** The unpaid order of "tid"; another user's or a paid one refuses the call. */
    private TradeStore.Order unpaid(Call call, DataSet.User user) {
        TradeStore.Order order = store.order(user.uid, call.intParam("tid", 0));
        if (order == null) {
            throw badParam();
        }
        if (order.state != TradeStore.State.UNPAID) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "订单" + order.state.text + "，无需支付");
        }
        return order;
    }

    private JsonObject update(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = unpaid(call, user);
        JsonObject reply = success("");
        reply.addProperty("data", Integer.toString(order.tid));
        reply.addProperty("ts", (int) (System.currentTimeMillis() / 1000));
        reply.addProperty("sign", sign(user.uid, order.payment()));
        return reply;
    }

    /** Paying an unpaid order again (the pay-again and pay-failed pages): its cells and totals. */
    private JsonObject process(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = unpaid(call, user);
        int balance = store.balance(user);
        int balanceUsed = "1".equals(call.param("use_cash_balance")) && balance >= order.payment() ? order.payment() : 0;
        boolean failed = "1".equals(call.param("is_pay_fail")) || "1".equals(call.param("open_pop"));
        String kind = failed ? "pay_fail_price" : "pay_right_now_price";
        JsonArray cells = new JsonArray();
        if (failed) {
            JsonObject header = textCell("pay_failed_header", "header", "top_title", "支付未完成");
            header.getAsJsonObject("fields").addProperty("bottom_title", "订单已提交，请在24小时内完成支付");
            cells.add(header);
        }
        cells.add(textCell(kind + "_header_text", "title", "title", "订单编号：" + order.tid));
        cells.add(priceCell(kind + "_normal_text", "items", "商品金额", CartApi.yuan(order.itemsTotal)));
        cells.add(priceCell(kind + "_normal_text", "shipping", "运费", CartApi.yuan(order.shippingFee)));
        if (order.couponOff > 0) {
            cells.add(priceCell(kind + "_normal_text", "coupon", "优惠券", "-" + CartApi.yuan(order.couponOff)));
        }
        cells.add(priceCell(kind + "_highlight_text", "payment", "需付款", CartApi.yuan(order.payment())));
        cells.add(textCell("pay_types_section", "pay_types", "title", "支付方式"));

        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("total_payment", order.payment());
        result.addProperty("real_payment", order.payment());
        result.addProperty("payment", order.payment() - balanceUsed);
        result.addProperty("cash_balance", balance);
        result.addProperty("cash_balance_cost", balanceUsed);
        result.addProperty("used_cash_balance", balanceUsed > 0);
        addPayMethods(result);
        result.addProperty("ts", (int) (System.currentTimeMillis() / 1000));
        result.addProperty("sign", sign(user.uid, order.payment()));
        return payList(cells, result);
    }

    /**
     * Pays an order (pay_param: the trade and its pay methods, each with its amount). The cash balance is settled
     * here; a channel gets the order string its SDK is started with (the SDKs here answer unpaid).
     */
    private JsonObject pay(Call call) {
        DataSet.User user = call.signedIn();
        JsonObject param;
        try {
            // the app sends it through its DES layer (whose stand-in leaves the bytes as they are) in Base64
            String json = new String(java.util.Base64.getMimeDecoder().decode(call.required("pay_param")),
                    java.nio.charset.StandardCharsets.UTF_8);
            param = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw badParam();
        }
        if (!param.has("tid")) {
            throw badParam();
        }
        Map<String, String> tid = new HashMap<>(call.params);
        tid.put("tid", param.get("tid").getAsString());
        TradeStore.Order order = unpaid(new Call(call.path, tid, call.sessions()), user);
        int balance = 0;
        String channel = null;
        int channelAmount = 0;
        if (param.has("pay_params")) {
            for (JsonElement element : param.getAsJsonArray("pay_params")) {
                JsonObject method = element.getAsJsonObject();
                int amount = method.has("amt") ? method.get("amt").getAsInt() : 0;
                if ("minebex".equals(method.get("pay_method").getAsString())) {
                    balance += amount;
                } else {
                    channel = method.get("pay_method").getAsString();
                    channelAmount += amount;
                }
            }
        }
        if (balance + channelAmount != order.payment()) {
            return CartApi.refusal("支付金额与订单不符");
        }
        if (channel == null) {
            synchronized (store) {
                if (store.balance(user) < balance) {
                    return CartApi.refusal("余额不足");
                }
                store.spend(user, balance);
                order.payMethod = "minebex";
                order.paidAt = System.currentTimeMillis();
                // the seller ships at once
                order.state = TradeStore.State.SHIPPED;
                order.shipmentNo = "SF" + (1000000000L + order.tid);
            }
            JsonObject paid = success("支付成功");
            server.area(PintuanApi.class).paid(order, paid);
            return paid;
        }
        order.payMethod = channel;
        JsonObject data = new JsonObject();
        data.addProperty("url", "partner=\"standin\"&out_trade_no=\"" + order.tid + "\"&subject=\"订单" + order.tid
                + "\"&total_fee=\"" + CartApi.yuan(channelAmount).substring(1) + "\"&service=\"mobile.securitypay.pay\"");
        data.addProperty("appid", "wx-standin");
        data.addProperty("partnerid", "standin");
        data.addProperty("prepayid", "prepay-" + order.tid);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", Integer.toHexString(order.tid));
        data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        data.addProperty("sign", sign(user.uid, channelAmount));
        JsonObject reply = success("");
        reply.add("data", data);
        return reply;
    }

    /** The older channel methods: an order string for an unpaid order. */
    private JsonObject channel(Call call, String channel) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = unpaid(call, user);
        order.payMethod = channel;
        JsonObject data = new JsonObject();
        data.addProperty("url", "out_trade_no=" + order.tid + "&total_fee=" + CartApi.yuan(order.payment()).substring(1));
        data.addProperty("prepayid", "prepay-" + order.tid);
        JsonObject reply = success("");
        reply.add("data", data);
        return reply;
    }

    /**
     * WeChat pay-for-another: the page that asks a friend to pay an unpaid order (its amount and lines) and the share
     * that takes the order's pay link to the friend. The order stays unpaid until someone pays it.
     */
    private JsonObject daifu(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = unpaid(call, user);
        DataSet.Item first = DataSet.item(order.lines.get(0).iid);
        JsonArray desc = new JsonArray();
        for (TradeStore.OrderLine line : order.lines) {
            desc.add(line.title + " x" + line.num);
        }
        desc.add("需付款 " + CartApi.yuan(order.payment()));
        JsonObject detail = new JsonObject();
        detail.addProperty("title", "订单编号：" + order.tid);
        detail.add("desc", desc);
        JsonObject share = new JsonObject();
        share.addProperty("title", user.nick + "请你帮忙付款");
        share.addProperty("desc", order.lines.get(0).title + "，需付款 " + CartApi.yuan(order.payment()));
        share.addProperty("img", first == null ? "" : first.img());
        share.addProperty("url", "http://m.mall.example/daifu.html?tid=" + order.tid);
        JsonObject page = new JsonObject();
        page.addProperty("img", first == null ? "" : first.img());
        page.addProperty("title", "找微信好友帮你付款");
        page.addProperty("btn_default_text", "发给微信好友");
        page.addProperty("btn_success_text", "已发送，等好友付款");
        page.addProperty("payment", order.payment());
        page.add("detail", detail);
        page.add("share_info", share);
        JsonObject tip = new JsonObject();
        tip.addProperty("text", "查看订单");
        tip.addProperty("target", "minebex://bb/trade/order_list");
        JsonObject reply = success("");
        reply.addProperty("page_title", "找人代付");
        reply.add("page_data", page);
        reply.add("page_tip", tip);
        return reply;
    }

    /** Whether an order is paid: "DONE" once it is, "WAIT" while it is not. */
    private JsonObject status(Call call) {
        DataSet.User user = call.signedIn();
        TradeStore.Order order = store.order(user.uid, call.intParam("tid", 0));
        if (order == null) {
            throw badParam();
        }
        JsonObject reply = success("");
        reply.addProperty("data", order.state == TradeStore.State.UNPAID ? "WAIT" : "DONE");
        return reply;
    }

    /** The user's coupons (status -1: all; 1: unused; 2: used), a page of them. */
    private JsonObject coupons(Call call) {
        DataSet.User user = call.signedIn();
        int status = call.intParam("status", -1);
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 20);
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (TradeStore.Coupon coupon : store.coupons(user.uid)) {
                int state = coupon.usedBy == null ? 1 : 2;
                if (status == -1 || status == state) {
                    list.add(couponJson(coupon, state));
                }
            }
        }
        List<JsonObject> shown = page(list, page, pageSize);
        JsonObject reply = success("");
        reply.add("coupons", array(shown));
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("has_more", page * pageSize < list.size() ? 1 : 0);
        return reply;
    }

    /** The printed cash-coupon cards a number activates on the coupon page: number, title, amount and condition (cents). */
    private static final String[][] CARDS = {
            {"BB20261001", "卡券10元", "1000", "5000"},
            {"BB20262002", "卡券20元", "2000", "15000"}};
    /** The cards activated, by number: the user each went to. */
    private final Map<String, Integer> activated = new HashMap<>();

    /** Activates a cash-coupon card (type 1, id its number) into the user's coupons; a card goes to one user once. */
    private JsonObject activate(Call call) {
        DataSet.User user = call.signedIn();
        String number = call.required("id").trim();
        if (call.intParam("type", 0) != 1) {
            throw badParam();
        }
        for (String[] card : CARDS) {
            if (card[0].equalsIgnoreCase(number)) {
                synchronized (store) {
                    if (activated.containsKey(card[0])) {
                        return CartApi.refusal("该券号已被激活");
                    }
                    activated.put(card[0], user.uid);
                    store.coupons(user.uid).add(new TradeStore.Coupon(card[0], card[1], Integer.parseInt(card[2]),
                            Integer.parseInt(card[3])));
                }
                return success("激活成功");
            }
        }
        return CartApi.refusal("券号不存在");
    }

    /**
     * The installment credit line each user has (none of it owed here, as no order is paid in installments), and by
     * number of terms the fee of one term, per ten thousand of the amount.
     */
    static final int INSTALLMENT_CREDIT = 500000;
    private static final int[][] TERMS = {{3, 50}, {6, 45}, {12, 40}};

    /**
     * The installment terms of an amount (cents): each term's share of the amount and its fee; an amount beyond the
     * credit line is refused.
     */
    private JsonObject installments(Call call) {
        call.signedIn();
        int amount = call.intParam("amount", 0);
        if (amount < 1) {
            throw badParam();
        }
        if (amount > INSTALLMENT_CREDIT) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "分期额度不足");
        }
        JsonArray repays = new JsonArray();
        for (int[] term : TERMS) {
            int fee = (int) ((long) amount * term[1] / 10000);
            int share = (amount + term[0] - 1) / term[0];
            JsonObject repay = new JsonObject();
            repay.addProperty("term", term[0]);
            repay.addProperty("commission", "每期" + CartApi.yuan(share + fee) + "（含手续费" + CartApi.yuan(fee) + "）");
            repays.add(repay);
        }
        JsonObject reply = success("");
        reply.addProperty("total_amount_text", CartApi.yuan(amount));
        reply.addProperty("loan_amount", CartApi.yuan(INSTALLMENT_CREDIT).substring(1));
        reply.addProperty("loan_available", CartApi.yuan(INSTALLMENT_CREDIT));
        reply.add("repays", repays);
        return reply;
    }

    /** The banks the bank-card channel offers (the pay page's bank list). */
    private static JsonObject banks() {
        String[][] banks = {{"ICBC", "工商银行"}, {"CCB", "建设银行"}, {"ABC", "农业银行"}, {"CMB", "招商银行"}};
        JsonArray debits = new JsonArray();
        JsonArray credits = new JsonArray();
        for (String[] bank : banks) {
            for (JsonArray list : new JsonArray[] {debits, credits}) {
                JsonObject type = new JsonObject();
                type.addProperty("bank_type", bank[0] + (list == debits ? "_DEBIT" : "_CREDIT"));
                type.addProperty("desc", bank[1] + (list == debits ? "储蓄卡" : "信用卡"));
                type.addProperty("logo", "http://img.cdn.example/bank/" + bank[0].toLowerCase() + ".png");
                list.add(type);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("tenpay_debits", debits);
        reply.add("tenpay_credits", credits);
        return reply;
    }

    // ---- cells and parts of the replies ----

    private static JsonObject payList(JsonArray cells, JsonObject result) {
        JsonObject reply = success("");
        reply.add("groups", cells);
        reply.add("header", new JsonArray());
        reply.add("extends_obj", result);
        return reply;
    }

    private static void addPayMethods(JsonObject result) {
        JsonArray methods = new JsonArray();
        methods.add("alipay");
        methods.add("weixin");
        methods.add("weixin_daifu");
        result.add("pay_methods", methods);
        result.addProperty("default_pay_method", "alipay");
    }

    static JsonObject textCell(String type, String id, String key, String text) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_type", type);
        cell.addProperty("cell_id", id);
        JsonObject fields = new JsonObject();
        fields.addProperty(key, text);
        cell.add("fields", fields);
        return cell;
    }

    private static JsonObject priceCell(String type, String id, String left, String right) {
        JsonObject cell = textCell(type, id, "left_title", left);
        cell.getAsJsonObject("fields").addProperty("right_title", right);
        return cell;
    }

    private static List<JsonObject> expenses(int items, int shipping, int couponOff, int balanceUsed) {
        List<JsonObject> lines = new ArrayList<>();
        lines.add(priceCell("pay_product_expense_normal", "items", "商品金额", CartApi.yuan(items)));
        lines.add(priceCell("pay_product_expense_normal", "shipping", "运费", shipping == 0 ? "包邮" : CartApi.yuan(shipping)));
        if (couponOff > 0) {
            lines.add(priceCell("pay_product_expense_normal", "coupon", "优惠券", "-" + CartApi.yuan(couponOff)));
        }
        if (balanceUsed > 0) {
            lines.add(priceCell("pay_product_expense_normal", "balance", "余额支付", "-" + CartApi.yuan(balanceUsed)));
        }
        lines.add(priceCell("pay_product_expense_highlight", "total", "实付款",
                CartApi.yuan(items + shipping - couponOff)));
        return lines;
    }

    static JsonObject productCell(DataSet.Item item, int skuId, int num, int price) {
        JsonObject cell = textCell("pay_product_info", "item_" + item.iid + "_" + skuId, "title", item.title);
        JsonObject fields = cell.getAsJsonObject("fields");
        fields.addProperty("left_icon", item.img());
        fields.addProperty("sku", CartApi.sku(item.iid, skuId));
        JsonObject rich = new JsonObject();
        rich.addProperty("rich_text", CartApi.yuan(price));
        fields.add("price", rich);
        fields.addProperty("num", "x" + num);
        return cell;
    }

    private static JsonObject addressCell(JsonObject address) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_type", "pay_address");
        cell.addProperty("cell_id", "address");
        JsonObject fields = new JsonObject();
        fields.addProperty("has_address", address != null);
        if (address != null) {
            fields.addProperty("contact", address.get("name").getAsString() + " " + address.get("mobile").getAsString());
            fields.addProperty("address", addressText(address));
        }
        fields.addProperty("empty_label", "请填写收货地址");
        cell.add("fields", fields);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("aid", address == null ? 0 : address.get("aid").getAsInt());
        cell.add("action", event(address == null ? "pay_add_address" : "pay_open_address_select", parameters));
        return cell;
    }

    /** An address as one line: province, city, area and the street. */
    static String addressText(JsonObject address) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"province_text", "city_text", "area_text", "address"}) {
            if (address.has(key) && !address.get(key).isJsonNull()) {
                text.append(address.get(key).getAsString());
            }
        }
        return text.toString();
    }

    /** A click the page handles itself, known by its name. */
    static JsonObject event(String name, JsonObject parameters) {
        JsonObject event = new JsonObject();
        event.addProperty("type", "select");
        event.addProperty("name", name);
        event.add("parameters", parameters == null ? new JsonObject() : parameters);
        return event;
    }

    private static JsonObject couponJson(TradeStore.Coupon coupon, int status) {
        JsonObject json = new JsonObject();
        json.addProperty("id", coupon.serial);
        json.addProperty("serial_number", coupon.serial);
        json.addProperty("denominations", coupon.amount);
        json.addProperty("condition", coupon.condition);
        json.addProperty("notice", coupon.title);
        json.addProperty("status", status);
        json.addProperty("start_time", 1577836800L);
        json.addProperty("end_time", 4102444800L);
        json.addProperty("coupon_condition", coupon.condition == 0 ? "无门槛" : "满" + coupon.condition / 100 + "元可用");
        return json;
    }

    /** The signature a trade's later calls carry back (a digest of user and amount, not a key). */
    private static String sign(int uid, int amount) {
        return Integer.toHexString((uid * 31 + amount) * 17);
    }
}
