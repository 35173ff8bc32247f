/*
 * Stand-in for the app's API server (see ApiServer): what the trade areas (CartApi, TradeApi, OrderApi, AftersaleApi)
 * keep for each user of one server: the cart, the orders made from it, the coupons, and the refunds asked for. One
 * store per server, so that an order made by TradeApi shows in OrderApi's list and a refund on it in AftersaleApi's.
 * Money in cents, as the app's models read it.
 */
package standin.apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class TradeStore {

    /** One line of a cart: an item (and its sku) in a number; "direct" lines are the product page's buy-now ones. */
    static final class CartLine {
        final int cartId;
        final int iid;
        int skuId;
        int num;
        boolean selected = true;
        final boolean direct;
        /** The flash price a flash-sale add gave the line (0: none). */
        int flashPrice;

        CartLine(int cartId, int iid, int skuId, int num, boolean direct) {
            this.cartId = cartId;
            this.iid = iid;
            this.skuId = skuId;
            this.num = num;
            this.direct = direct;
        }

        DataSet.Item item() {
            return DataSet.item(iid);
        }

        /** What the line's SKU has in stock (none once the item is gone). */
        int stock() {
            DataSet.Item item = item();
            return item == null ? 0 : ItemApi.stock(item, skuId);
        }

        /** A line whose item is gone or whose SKU is sold out can no longer be bought. */
        boolean valid() {
            return stock() > 0;
        }
    }

    /** One coupon of a user: amount off a total of at least condition; used by at most one open order. */
    static final class Coupon {
        final String serial;
        final String title;
        final int amount;
        final int condition;
        Order usedBy;

        Coupon(String serial, String title, int amount, int condition) {
            this.serial = serial;
            this.title = title;
            this.amount = amount;
            this.condition = condition;
        }
    }

    /** One line of an order, at the price it was bought for. */
    static final class OrderLine {
        final int oid;
        final int iid;
        final int skuId;
        final int num;
        final int price;
        final String title;
        /** What the line shows in place of its sku (a trip's: the day and the traveller), or null. */
        String spec;
        /** The rating given to this line (0: none), and its appended text. */
        int rate;
        String rateText;
        String appendText;

        OrderLine(int oid, int iid, int skuId, int num, int price, String title) {
            this.oid = oid;
            this.iid = iid;
            this.skuId = skuId;
            this.num = num;
            this.price = price;
            this.title = title;
        }
    }

    /**
     * The states of an order; each allows the actions OrderApi offers (pay and cancel while unpaid, tracking and
     * confirming receipt once shipped, rating once received, deleting once received or closed). The stand-in's
     * sellers ship an order as soon as it is paid.
     */
    enum State {
        UNPAID(1, "待付款"), SHIPPED(3, "卖家已发货"), RECEIVED(4, "交易成功"), CLOSED(5, "交易关闭");

        /** The number the order list's tabs filter by. */
        final int code;
        final String text;

        State(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    /** One order (a trade of one checkout). */
    static final class Order {
        final int tid;
        final int uid;
        final long created;
        final List<OrderLine> lines = new ArrayList<>();
        JsonObject address;
        final int itemsTotal;
        final int shippingFee;
        final Coupon coupon;
        final int couponOff;
        final String remark;
        State state = State.UNPAID;
        String payMethod;
        /** When it was paid (and shipped) and received, 0 before. */
        long paidAt;
        long receivedAt;
        /** The parcel's carrier and number once shipped. */
        String shipmentNo;
        boolean deleted;
        /** A team-up order (pay_direct_type 8): the team it joins, "1" to start one; null otherwise. */
        String groupCode;

        Order(int tid, int uid, long created, JsonObject address, int itemsTotal, int shippingFee, Coupon coupon,
              int couponOff, String remark) {
            this.tid = tid;
            this.uid = uid;
            this.created = created;
            this.address = address;
            this.itemsTotal = itemsTotal;
            this.shippingFee = shippingFee;
            this.coupon = coupon;
            this.couponOff = couponOff;
            this.remark = remark;
        }

        /** What the buyer pays: items and shipping less the coupon. */
        int payment() {
            return itemsTotal + shippingFee - couponOff;
        }
    }

    /**
     * The states of a refund. The stand-in's sellers answer at once: a refund only is refunded, a return is agreed
     * (the buyer sends the goods back, and the refund follows when the parcel is entered); an agreed one the buyer
     * can withdraw.
     */
    enum RefundState {
        AGREED(2, "卖家已同意，请寄回商品"), DONE(4, "退款成功"), CLOSED(5, "退款关闭");

        final int code;
        final String text;

        RefundState(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    /** One refund asked for on one line of an order. */
    static final class Refund {
        final int rid;
        final Order order;
        final OrderLine line;
        /** 1: refund only, 2: return the goods and refund. */
        final int type;
        /** The pieces refunded and what they come to. */
        int num;
        final int amount;
        final String reason;
        final String note;
        final long created;
        RefundState state;
        long done;
        String shipmentCompany;
        String shipmentNumber;

        Refund(int rid, Order order, OrderLine line, int type, int amount, String reason, String note, long created) {
            this.rid = rid;
            this.order = order;
            this.line = line;
            this.type = type;
            this.amount = amount;
            this.reason = reason;
            this.note = note;
            this.created = created;
        }
    }

    private static final Map<ApiServer, TradeStore> STORES = new WeakHashMap<>();

    /** The store of a server, made at the first call. */
    static TradeStore of(ApiServer server) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(server, s -> new TradeStore());
        }
    }

    private final Map<Integer, List<CartLine>> carts = new HashMap<>();
    /** The cash balance each user has paid with (less what refunds gave back). */
    private final Map<Integer, Integer> spent = new HashMap<>();
    private final Map<Integer, List<Coupon>> coupons = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Refund> refunds = new ArrayList<>();
    private int nextCartId = 501;
    private int nextTid = 880001;
    private int nextOid = 1;
    private int nextRid = 7001;

    /** The user's cart; the first user of the data set starts with a line of a sold-out item. */
    synchronized List<CartLine> cart(int uid) {
        List<CartLine> cart = carts.get(uid);
        if (cart == null) {
            cart = new ArrayList<>();
            if (uid == DataSet.USERS.get(0).uid) {
                for (DataSet.Item item : DataSet.ITEMS) {
                    if (item.stock == 0) {
                        cart.add(new CartLine(nextCartId++, item.iid, item.iid * 10 + 1, 1, false));
                        break;
                    }
                }
            }
            carts.put(uid, cart);
        }
        return cart;
    }

    synchronized CartLine addLine(int uid, int iid, int skuId, int num, boolean direct) {
        CartLine line = new CartLine(nextCartId++, iid, skuId, num, direct);
        cart(uid).add(line);
        return line;
    }

    /** Every user starts with the same three coupons. */
    synchronized List<Coupon> coupons(int uid) {
        List<Coupon> list = coupons.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            list.add(new Coupon(uid + "-C1", "无门槛5元券", 500, 0));
            list.add(new Coupon(uid + "-C2", "满100减15", 1500, 10000));
            list.add(new Coupon(uid + "-C3", "满200减40", 4000, 20000));
            coupons.put(uid, list);
        }
        return list;
    }

    /** The user's cash balance: what the data set gives, less what was paid with it. */
    synchronized int balance(DataSet.User user) {
        return user.balance - spent.getOrDefault(user.uid, 0);
    }

    synchronized void spend(DataSet.User user, int amount) {
        spent.merge(user.uid, amount, Integer::sum);
    }

    synchronized int newTid() {
        return nextTid++;
    }

    synchronized int newOid() {
        return nextOid++;
    }

    synchronized int newRid() {
        return nextRid++;
    }

    synchronized Order order(int uid, int tid) {
        for (Order order : orders) {
            if (order.uid == uid && order.tid == tid) {
                return order;
            }
        }
        return null;
    }

    synchronized List<Order> orders(int uid) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).uid == uid) {
                list.add(orders.get(i));
            }
        }
        return list;
    }

    synchronized List<Refund> refunds(int uid) {
        List<Refund> list = new ArrayList<>();
        for (int i = refunds.size() - 1; i >= 0; i--) {
            if (refunds.get(i).order.uid == uid) {
                list.add(refunds.get(i));
            }
        }
        return list;
    }

    synchronized Refund refund(int uid, int rid) {
        for (Refund refund : refunds) {
            if (refund.rid == rid && refund.order.uid == uid) {
                return refund;
            }
        }
        return null;
    }

    private TradeStore() {
    }
}
