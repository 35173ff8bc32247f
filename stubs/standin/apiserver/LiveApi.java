/*
 * Stand-in for the app's API server (see ApiServer): live shows: a show's detail (host, likes, views, whether the
 * viewer follows the host, as the C2C area keeps follows), its goods from the catalog, the viewer's coupons for it,
 * its comments, likes sent in batches, and joining a group buy of one of its goods.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class LiveApi extends Area {

    /** Likes sent per show, added to the data set's count. */
    private final Map<Integer, AtomicInteger> likes = new ConcurrentHashMap<>();
    /** Views per show: each detail request is one. */
    private final Map<Integer, AtomicInteger> views = new ConcurrentHashMap<>();
    /** Per user: the items whose group buy they joined. */
    private final Map<Integer, Set<Integer>> joined = new ConcurrentHashMap<>();
    private C2CApi c2c;

    @Override
    void register(ApiServer server) {
        c2c = server.area(C2CApi.class);
        server.method("minebex.toutiao.live.detail.get", call -> detail(call.user(), show(call)));
        server.method("minebex.toutiao.live.buy.list", call -> goods(show(call)));
        server.method("minebex.toutiao.live.mycoupon.list", call -> coupons(call.signedIn(), show(call), call));
        server.method("minebex.toutiao.live.comment.get", call -> comments(show(call)));
        server.method("minebex.toutiao.live.like", call -> like(show(call), call.intParam("increment", 0)));
        server.method("minebex.ctc.live.fightgroup.join", call -> join(call.signedIn(), call.intParam("iid", 0)));
    }

    private JsonObject detail(DataSet.User viewer, DataSet.LiveShow show) {
        DataSet.User host = DataSet.anyUser(show.hostUid);
        JsonObject live = new JsonObject();
        live.addProperty("likes", show.likes + likes.computeIfAbsent(show.id, k -> new AtomicInteger()).get());
        live.addProperty("views", String.valueOf(views.computeIfAbsent(show.id, k -> new AtomicInteger()).incrementAndGet()));
        live.addProperty("play_url", "rtmp://live.cdn.example/live/" + show.id);
        live.addProperty("type", 1);
        live.addProperty("is_followed", viewer != null && c2c.follows(viewer.uid, show.hostUid) ? 1 : 0);
        live.addProperty("end_time", 0);
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(host.uid));
        user.addProperty("nick", host.nick);
        user.addProperty("avatar", host.avatar());
        live.add("user", user);
        JsonObject share = new JsonObject();
        share.addProperty("share_channel", "weixin_timeline");
        share.addProperty("share_title", show.title);
        JsonObject buyList = new JsonObject();
        buyList.addProperty("count", show.iids.size());
        JsonObject reply = success("");
        reply.add("live", live);
        reply.add("buylist", buyList);
        reply.addProperty("comment_placeholder", "和主播聊两句");
        reply.addProperty("comment_min_cnt", 1);
        reply.addProperty("comment_max_cnt", 100);
        reply.add("ads", new JsonArray());
        return reply;
    }

    /** The show's goods, with their stock; a sold-out one stays listed with stock 0. */
    private JsonObject goods(DataSet.LiveShow show) {
        JsonArray items = new JsonArray();
        for (int iid : show.iids) {
            DataSet.Item item = DataSet.item(iid);
            JsonObject o = new JsonObject();
            o.addProperty("iid", item.iid);
            o.addProperty("title", item.title);
            o.addProperty("img", item.img());
            o.addProperty("price", item.price);
            o.addProperty("yj_price", item.originPrice);
            o.addProperty("stock", item.stock);
            o.addProperty("promotion", item.originPrice > item.price ? "直播专享" : "");
            o.addProperty("is_pintuan", item.stock > 0 && item.price < 10000 ? 1 : 0);
            o.addProperty("target_url", item.target());
            items.add(o);
        }
        JsonObject reply = success("");
        reply.add("items", items);
        return reply;
    }

    /** The viewer's coupons for the show: one per good, worth the gap to its original price, capped at 50 yuan. */
    private JsonObject coupons(DataSet.User user, DataSet.LiveShow show, Call call) {
        JsonArray list = new JsonArray();
        for (int iid : show.iids) {
            DataSet.Item item = DataSet.item(iid);
            int value = Math.min(item.originPrice - item.price, 5000) / 100 * 100;
            if (value > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("title", "满" + item.price / 100 + "减" + value / 100);
                o.addProperty("denominations", value);
                o.addProperty("condition", item.price);
                o.addProperty("start_time", 1765000000L);
                o.addProperty("end_time", 1767600000L);
                o.addProperty("status", joined.getOrDefault(user.uid, Set.of()).contains(iid) ? 1 : 0);
                o.addProperty("sub_title", item.title);
                list.add(o);
            }
        }
        JsonObject reply = success("");
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("page_size", call.intParam("page_size", 100));
        reply.addProperty("total_page", 1);
        reply.add("live_mycoupons", list);
        return reply;
    }

    /** The show's comments: the viewers' questions about its goods, newest first. */
    private JsonObject comments(DataSet.LiveShow show) {
        JsonArray list = new JsonArray();
        int id = show.id * 100;
        for (int iid : show.iids) {
            DataSet.Item item = DataSet.item(iid);
            for (DataSet.User user : DataSet.USERS) {
                JsonObject o = new JsonObject();
                o.addProperty("comment_id", ++id);
                o.addProperty("render_type", 1);
                o.addProperty("content", user.nick.length() % 2 == 0 ? item.title + " 还有货吗？" : item.title + " 有优惠吗？");
                JsonObject u = new JsonObject();
                u.addProperty("uid", String.valueOf(user.uid));
                u.addProperty("nick", user.nick);
                u.addProperty("avatar", user.avatar());
                o.add("user", u);
                list.add(o);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        JsonObject reply = success("");
        reply.add("comments", newest);
        return reply;
    }

    /** Likes sent in one batch (1 to 10, as the app batches them), added to the show's count. */
    private JsonObject like(DataSet.LiveShow show, int increment) {
        if (increment < 1 || increment > 10) {
            throw badParam();
        }
        likes.computeIfAbsent(show.id, k -> new AtomicInteger()).addAndGet(increment);
        return success("");
    }

    /** Joins the group buy of a live good in stock. */
    private JsonObject join(DataSet.User user, int iid) {
        DataSet.Item item = DataSet.item(iid);
        if (item == null) {
            throw badParam();
        }
        if (item.stock <= 0) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "商品已售罄");
        }
        joined.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).add(iid);
        return success("参团成功");
    }

    private static DataSet.LiveShow show(Call call) {
        int id = call.intParam("live_id", 0);
        for (DataSet.LiveShow show : DataSet.LIVE_SHOWS) {
            if (show.id == id) {
                return show;
            }
        }
        throw new Refused(ApiServer.ERR_BAD_PARAM, "直播不存在");
    }
}
