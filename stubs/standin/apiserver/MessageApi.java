/*
 * Stand-in for the app's API server (see ApiServer): IM and the message centre. It runs the chat server stand-in
 * (ChatServer) and hands out its address and a sign-in token; answers the chat's history, contacts, customer
 * service, shield list, rating and C2C order calls from the chat server's messages and the data set; and the
 * message centre's menus, system messages (read, delete) and badge counts, per signed-in user. The bridge to a
 * seller's service hands its account to the chat encrypted (euid) with the private half of the router key pair
 * (router_private_key.pem beside this file), whose public half the app ships as assets/router_public_key.pem.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

final class MessageApi extends Area {

    private final ChatServer chat = new ChatServer();
    /** Per user: system messages read, and deleted (by mid). */
    private final Map<Integer, Set<Integer>> read = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> deleted = new ConcurrentHashMap<>();
    /** Per user: the uids shielded in chat. */
    private final Map<Integer, Set<String>> shielded = new ConcurrentHashMap<>();
    /** Per user: when the chat's unread count was last cleared (the IM sign-in reads it). */
    private final Map<Integer, Long> imSeen = new ConcurrentHashMap<>();

    @Override
    void start() throws IOException {
        chat.start();
    }

    @Override
    void stop() {
        chat.stop();
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.im.token.get", call -> token(call.signedIn()));
        server.method("minebex.im.contacts.get", call -> contacts(call.required("contacts")));
        server.method("minebex.im.history.message.get", call -> history(call.signedIn(), call));
        server.method("minebex.im.customer.service.get", call -> customerService(call.required("seller_uid")));
        server.method("minebex.im.seller.customer.get", call -> sellerCustomer(call.signedIn(), call));
        server.method("minebex.im.user.status.get", call -> status(call.required("uids")));
        server.method("minebex.im.user.correlate.info.get", call -> shieldList(call.signedIn()));
        server.method("minebex.im.user.shield.operate", call -> shield(call.signedIn(), call));
        server.method("minebex.im.user.statistics.score", call -> score(call));
        server.method("minebex.im.user.statistics.log", call -> consulted(call));
        server.method("minebex.im.order.list.get", call -> orders(call.signedIn(), call));
        server.method("minebex.push.badge.message.get", call -> badge(call.signedIn()));
        server.method("minebex.user.message.menus.get", call -> menus(call.signedIn()));
        server.method("minebex.user.message.get", call -> notices(call.signedIn(), call));
        server.method("minebex.user.message.detail.get", call -> notice(call.signedIn(), call.intParam("mid", 0)));
        server.method("minebex.user.message.read", call -> mark(read, call.signedIn(), call.required("mids")));
        server.method("minebex.user.message.read.all", call -> readAll(call.signedIn()));
        server.method("minebex.user.message.delete", call -> mark(deleted, call.signedIn(), call.required("mids")));
    }

    /** The chat server's address and a new token for the user. */
    private JsonObject token(DataSet.User user) {
        JsonObject reply = success("");
        JsonArray ips = new JsonArray();
        ips.add("127.0.0.1");
        reply.add("im_ips", ips);
        reply.addProperty("im_port", chat.port());
        JsonObject token = new JsonObject();
        token.addProperty("token", chat.token(user.uid));
        token.addProperty("expiryTimeSeconds", "86400");
        token.addProperty("leftSeconds", "86400");
        reply.add("token", token);
        imSeen.put(user.uid, System.currentTimeMillis());
        return reply;
    }

    /** Profiles of the uids ("_"-separated); unknown uids are left out. */
    private JsonObject contacts(String uids) {
        JsonArray users = new JsonArray();
        for (String uid : uids.split("_")) {
            DataSet.User user = DataSet.anyUser(parseUid(uid));
            if (user != null) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", String.valueOf(user.uid));
                o.addProperty("nick", user.nick);
                o.addProperty("avatar", user.avatar());
                boolean shop = DataSet.chatAccount(user.uid) != null;
                o.addProperty("is_official", 0);
                o.addProperty("sell_user_type", DataSet.SELLER_SERVICE.containsKey(user.uid) ? 2 : shop ? 1 : 0);
                o.addProperty("verification_type", shop ? 1 : 0);
                o.addProperty("verification_text", shop ? "认证店铺" : "");
                o.addProperty("introduce", shop ? user.nick + "，欢迎咨询" : "");
                o.addProperty("seller_sub_account_open", DataSet.SELLER_SERVICE.containsKey(user.uid) ? 1 : 0);
                users.add(o);
            }
        }
        JsonObject reply = success("");
        reply.add("users", users);
        return reply;
    }

    /** A page of the messages between the user and one contact, sent before begin_time (ms), newest first. */
    private JsonObject history(DataSet.User user, Call call) {
        int peer = parseUid(call.required("contacts"));
        int pageSize = call.intParam("page_size", 20);
        if (pageSize < 1) {
            throw badParam();
        }
        List<ChatServer.Stored> list = chat.history(user.uid, peer, call.longParam("begin_time", 0));
        JsonArray messages = new JsonArray();
        for (ChatServer.Stored m : list.subList(0, Math.min(pageSize, list.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("msg_id", m.id);
            o.addProperty("from_uid", String.valueOf(m.from));
            o.addProperty("to_uid", String.valueOf(m.to));
            o.addProperty("xml", m.xml("127.0.0.1"));
            o.addProperty("msg_time", ChatServer.chatTime(m.time));
            messages.add(o);
        }
        JsonObject reply = success("");
        reply.add("im_message_lists", messages);
        return reply;
    }

    /** Who answers for a seller in chat: its service account, or the seller itself. */
    private JsonObject customerService(String sellerUid) {
        int seller = parseUid(sellerUid);
        if (DataSet.chatAccount(seller) == null) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "商家不存在");
        }
        JsonObject reply = success("");
        reply.addProperty("uid", String.valueOf(DataSet.SELLER_SERVICE.getOrDefault(seller, seller)));
        return reply;
    }

    /** The bridge to a seller's service: result true with its account when it has one. */
    private JsonObject sellerCustomer(DataSet.User user, Call call) {
        int seller = parseUid(call.required("seller_uid"));
        if (call.intParam("buyer_uid", 0) != user.uid) {
            throw badParam();
        }
        if (DataSet.chatAccount(seller) == null) {
            JsonObject reply = ApiServer.error(ApiServer.ERR_BAD_PARAM, "商家不存在");
            reply.addProperty("result", false);
            return reply;
        }
        Integer service = DataSet.SELLER_SERVICE.get(seller);
        JsonObject reply = success("");
        reply.addProperty("result", service != null);
        reply.addProperty("cust_uid", service == null ? "" : encryptUid(service));
        return reply;
    }

    /** A uid as the chat link carries it: RSA (PKCS#1 padding) with the router key's private half, in Base64. */
    static String encryptUid(int uid) {
        try (InputStream in = MessageApi.class.getResourceAsStream("router_private_key.pem")) {
            String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[^-]*-----|\\s", "");
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(String.valueOf(uid).getBytes(StandardCharsets.UTF_8)));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 1 for a known account, 0 for a uid nobody has. */
    private JsonObject status(String uids) {
        JsonArray list = new JsonArray();
        for (String uid : uids.split(",")) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("status", DataSet.anyUser(parseUid(uid)) != null ? 1 : 0);
            list.add(o);
        }
        JsonObject reply = success("");
        reply.add("status", list);
        return reply;
    }

    private JsonObject shieldList(DataSet.User user) {
        JsonArray list = new JsonArray();
        for (String uid : shielded.getOrDefault(user.uid, java.util.Collections.emptySet())) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            list.add(o);
        }
        JsonObject reply = success("");
        reply.add("shield_users", list);
        return reply;
    }

    /** type 1 shields the uid, 2 lifts it. */
    private JsonObject shield(DataSet.User user, Call call) {
        String uid = call.required("shield_uid");
        Set<String> set = shielded.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet());
        switch (call.intParam("type", 0)) {
            case 1:
                set.add(uid);
                return success("已屏蔽");
            case 2:
                set.remove(uid);
                return success("已取消屏蔽");
            default:
                throw badParam();
        }
    }

    /** A rating of a seller's service, 1 to 5. */
    private JsonObject score(Call call) {
        call.signedIn();
        int score = call.intParam("score", 0);
        if (DataSet.chatAccount(parseUid(call.required("seller_id"))) == null || score < 1 || score > 5) {
            throw badParam();
        }
        return success("感谢您的评价");
    }

    /** A chat opened with a seller, noted for the seller's statistics: log_type 1, a consultation. */
    private JsonObject consulted(Call call) {
        call.signedIn();
        if (!"1".equals(call.required("log_type"))) {
            throw badParam();
        }
        return success("");
    }

    /** The orders between the user and the other party (is_seller 1: the user sells), newest first. */
    private JsonObject orders(DataSet.User user, Call call) {
        int other = parseUid(call.required("user_id"));
        boolean selling = call.intParam("is_seller", 0) == 1;
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 10);
        List<JsonObject> orders = new ArrayList<>();
        for (DataSet.C2COrder order : DataSet.C2C_ORDERS) {
            int buyer = selling ? other : user.uid;
            int seller = selling ? user.uid : other;
            if (order.buyer == buyer && order.seller == seller) {
                DataSet.Item item = DataSet.item(order.iid);
                JsonObject o = new JsonObject();
                o.addProperty("oid", String.valueOf(order.oid));
                o.addProperty("total_fee", item.price * order.num);
                o.addProperty("status", order.status);
                o.addProperty("num", String.valueOf(order.num));
                o.addProperty("gmt_create", String.valueOf(order.time));
                o.addProperty("img", item.img());
                orders.add(0, o);
            }
        }
        JsonObject reply = success("");
        reply.addProperty("count", orders.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.add("orders", array(page(orders, page, pageSize)));
        return reply;
    }

    /** Unread counts: chat messages since the last IM sign-in, and unread system messages. */
    private JsonObject badge(DataSet.User user) {
        int unread = 0;
        for (DataSet.Notice n : notices(user)) {
            if (!read.getOrDefault(user.uid, java.util.Collections.emptySet()).contains(n.mid)) {
                unread++;
            }
        }
        int im = chat.receivedSince(user.uid, imSeen.getOrDefault(user.uid, 0L));
        JsonObject reply = success("");
        reply.addProperty("im_message_cnt", im);
        reply.addProperty("message_cnt", unread);
        reply.addProperty("msg_center_trade_cnt", unread);
        reply.addProperty("msg_center_all_cnt", unread + im);
        return reply;
    }

    /** The message centre's menus, each with its newest message. */
    private JsonObject menus(DataSet.User user) {
        List<DataSet.Notice> notices = notices(user);
        JsonArray menus = new JsonArray();
        JsonObject system = new JsonObject();
        system.addProperty("menu_name", "系统消息");
        system.addProperty("menu_type", 1);
        system.addProperty("menu_icon", "http://img.cdn.example/icon/msg_system.png");
        system.addProperty("menu_desc", "订单、账户通知");
        system.addProperty("target_url", "minebex://bb/c2c/message_center");
        system.addProperty("last_message", notices.isEmpty() ? "暂无消息" : notices.get(0).content);
        system.addProperty("gmt_last_message", notices.isEmpty() ? 0 : notices.get(0).time);
        menus.add(system);
        List<ChatServer.Stored> chats = chat.recent(user.uid);
        JsonObject im = new JsonObject();
        im.addProperty("menu_name", "聊天消息");
        im.addProperty("menu_type", 2);
        im.addProperty("menu_icon", "http://img.cdn.example/icon/msg_chat.png");
        im.addProperty("menu_desc", "与商家的对话");
        im.addProperty("target_url", "minebex://bb/c2c/message");
        String text = chats.isEmpty() ? null : ChatServer.textOf(chats.get(0).body);
        im.addProperty("last_message", chats.isEmpty() ? "暂无消息" : text == null ? "[消息]" : text);
        im.addProperty("gmt_last_message", chats.isEmpty() ? 0 : chats.get(0).time / 1000L);
        menus.add(im);
        JsonObject reply = success("");
        reply.add("message_menus", menus);
        return reply;
    }

    /** A page of the user's system messages, newest first; status 1 once read. */
    private JsonObject notices(DataSet.User user, Call call) {
        List<DataSet.Notice> notices = notices(user);
        JsonArray list = new JsonArray();
        for (DataSet.Notice n : page(notices, call.intParam("page", 1), call.intParam("page_size", 10))) {
            list.add(notice(user, n));
        }
        JsonObject reply = success("");
        reply.addProperty("count", notices.size());
        reply.add("messages", list);
        return reply;
    }

    private JsonObject notice(DataSet.User user, int mid) {
        for (DataSet.Notice n : notices(user)) {
            if (n.mid == mid) {
                read.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).add(mid);
                JsonObject reply = notice(user, n);
                reply.addProperty("success", true);
                return reply;
            }
        }
        throw badParam();
    }

    private JsonObject notice(DataSet.User user, DataSet.Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("mid", n.mid);
        o.addProperty("content", n.content);
        o.addProperty("status", read.getOrDefault(user.uid, java.util.Collections.emptySet()).contains(n.mid) ? 1 : 0);
        o.addProperty("gmt_create", n.time);
        return o;
    }

    /** Marks the user's messages named in mids ("," separated) as read or deleted. */
    private JsonObject mark(Map<Integer, Set<Integer>> marks, DataSet.User user, String mids) {
        List<Integer> ids = new ArrayList<>();
        for (String mid : mids.split(",")) {
            ids.add(parseUid(mid));
        }
        for (Integer id : ids) {
            boolean mine = false;
            for (DataSet.Notice n : notices(user)) {
                mine |= n.mid == id;
            }
            if (!mine) {
                throw badParam();
            }
        }
        marks.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).addAll(ids);
        return success("");
    }

    private JsonObject readAll(DataSet.User user) {
        Set<Integer> set = read.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet());
        for (DataSet.Notice n : notices(user)) {
            set.add(n.mid);
        }
        return success("");
    }

    /** The user's system messages not deleted, newest first. */
    private List<DataSet.Notice> notices(DataSet.User user) {
        List<DataSet.Notice> list = new ArrayList<>();
        for (DataSet.Notice n : DataSet.NOTICES) {
            if (n.uid == user.uid && !deleted.getOrDefault(user.uid, java.util.Collections.emptySet()).contains(n.mid)) {
                list.add(0, n);
            }
        }
        return list;
    }

    private static int parseUid(String uid) {
        try {
            return Integer.parseInt(uid.trim());
        } catch (NumberFormatException e) {
            throw badParam();
        }
    }
}
