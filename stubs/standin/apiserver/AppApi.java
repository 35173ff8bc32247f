/*
 * Stand-in for the app's API server (see ApiServer): the app's own start-up calls: deferred deep link, activation,
 * config, privacy policy (and its two pages), pop-up windows, ad slots, the user's ad tag and server time; the order
 * badges of the mine tab.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class AppApi extends Area {

    /** The ad slot of the home pop-up (the app's AdsType.PopoupAds). */
    private static final int POPUP_SLOT = 22;

    private TradeStore store;

    @Override
    void register(ApiServer server) {
        store = TradeStore.of(server);
        server.method("minebex.user.tag.get", call -> userTag(call.user()));
        server.method("minebex.push.badge.extra.get", call -> orderBadge(call.signedIn()));
        server.method("minebex.member.deeplink.get", call -> deepLink(call.param("userinfo")));
        server.method("minebex.app.active.add", call -> activeAdd(call.param("client_info")));
        server.method("minebex.app.config.get", call -> {
            if (!"app_system_config".equals(call.param("module"))) {
                throw badParam();
            }
            // as a config server: the config's etag, and 304 (not modified) to a poll that sends the same one back
            JsonObject config = config();
            String etag = Integer.toHexString(config.toString().hashCode());
            call.replyHeaders.put("Minebex-Etag", etag);
            if (etag.equals(call.param("beibeietag"))) {
                call.replyStatus = 304;
            }
            return config;
        });
        server.method("minebex.module.member.pop.window.get",
                call -> popWindow(call.param("scence"), call.intParam("user_tag", 0)));
        server.method("minebex.martshow.ads.get", call -> martshowAds(call.param("ad_id")));
        server.method("minebex.app.privacy.get", call -> privacy(call.param("version")));
        // the policy's two pages, at the addresses it hands out (the app keeps a copy of each)
        server.content("/privacy.html", (path, call) -> policyPage("隐私政策"));
        server.content("/agreement.html", (path, call) -> policyPage("用户协议"));
        for (String config : new String[] {"/resource/config_v2/android.html", "/resource/config/android.html",
                "/resource/config.html"}) {
            server.path(config, (path, call) -> path.equals(config) ? config() : null);
        }
        server.path("/resource/", (path, call) -> {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (!name.startsWith("ads-android-") || !name.endsWith(".html")) {
                return null;
            }
            // ads-android-<user tag>-<market>-<ad ids joined by _>-<version>-<gender age>.html
            String[] parts = name.substring("ads-android-".length(), name.length() - ".html".length()).split("-");
            if (parts.length < 5) {
                throw badParam();
            }
            return ads(parts[parts.length - 3]);
        });
        // the slot requests name the slots ad_id, the ads repository's ids
        server.path("/ads/app.html", (path, call) -> ads(call.param("ad_id") != null ? call.param("ad_id") : call.param("ids")));
        // an ad's picture on the image host: a plain placeholder of one colour, for an ad of a slot
        server.content("/banner/", (path, call) -> adImage(path) ? picture(0xe0a040) : null);
        server.path("/ts.json", (path, call) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("ts", System.currentTimeMillis() / 1000L);
            return reply;
        });
    }

    /**
     * Deferred deep link; the reply's "action" is a JSON string {url, pre_url}. Only an Android client with a
     * screen width gets the link.
     */
    private JsonObject deepLink(String userInfo) {
        JsonObject info = parseObject(userInfo);
        if (info == null || !info.has("os") || !info.has("width")) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        JsonObject reply = new JsonObject();
        boolean android = info.get("os").getAsString().startsWith("Android") && info.get("width").getAsInt() > 0;
        reply.addProperty("success", android);
        if (android) {
            JsonObject action = new JsonObject();
            action.addProperty("url", DataSet.DEEP_LINK_URL);
            action.addProperty("pre_url", DataSet.DEEP_LINK_PRE_URL);
            reply.addProperty("action", action.toString());
        }
        return reply;
    }

    /**
     * The privacy policy for an app version: the dialog's text and the two protocol pages, each with a version and
     * the MD5 of its text, so that the app sees a change when the policy changes.
     */
    private JsonObject privacy(String appVersion) {
        if (appVersion == null || appVersion.isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        JsonObject data = new JsonObject();
        data.add("update", policyPart(DataSet.PRIVACY_VERSION, DataSet.PRIVACY_TITLE, DataSet.PRIVACY_CONTENT, null));
        data.add("privacy_word", policyPart(DataSet.PRIVACY_VERSION, null, null, DataSet.PRIVACY_URL));
        data.add("user_agreement", policyPart(DataSet.PRIVACY_VERSION, null, null, DataSet.USER_AGREEMENT_URL));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return reply;
    }

    /** A page of the policy, at its version. */
    private static Raw policyPage(String title) {
        String page = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n<h1>"
                + title + "</h1>\n<p>版本 " + DataSet.PRIVACY_VERSION + "</p>\n<p>" + DataSet.PRIVACY_CONTENT + "</p>\n</body>\n</html>\n";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject policyPart(String version, String title, String content, String url) {
        JsonObject part = new JsonObject();
        part.addProperty("version", version);
        part.addProperty("md5", md5(version + title + content + url));
        if (title != null) {
            part.addProperty("title", title);
            part.addProperty("content", content);
        } else {
            part.addProperty("url", url);
        }
        return part;
    }

    static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject activeAdd(String clientInfo) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", clientInfo != null && !clientInfo.isEmpty() ? "激活成功" : "已激活");
        return reply;
    }

    /**
     * The ad audience tag of the user the session names: 1 once the user has ordered, else 0 (a new customer, and
     * anyone signed out).
     */
    private JsonObject userTag(DataSet.User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("user_tag", user != null && !store.orders(user.uid).isEmpty() ? 1 : 0);
        return reply;
    }

    /**
     * The counts the mine tab's order menu shows: the user's orders under each tab of the order list, and the refunds
     * under way (agreed, the goods not yet sent back).
     */
    private JsonObject orderBadge(DataSet.User user) {
        JsonObject reply = success("");
        String[][] badges = {{"wait_for_pay", "wait_for_pay"}, {"wait_for_ship_and_receive", "wait_for_ship_receive"},
                {"wait_for_rate", "wait_for_comment"}};
        for (String[] badge : badges) {
            int count = 0;
            for (TradeStore.Order order : store.orders(user.uid)) {
                if (!order.deleted && OrderApi.inTab(order, badge[1])) {
                    count++;
                }
            }
            reply.addProperty(badge[0], count);
        }
        int refunds = 0;
        for (TradeStore.Refund refund : store.refunds(user.uid)) {
            if (refund.state == TradeStore.RefundState.AGREED) {
                refunds++;
            }
        }
        reply.addProperty("not_finished_refund", refunds);
        return reply;
    }

    private JsonObject config() {
        JsonObject reply = new JsonObject();
        reply.add("app_system_config", new com.google.gson.Gson().toJsonTree(DataSet.CONFIG));
        return reply;
    }

    /**
     * Home pop-ups of a scene, in the order the app shows them: the home pop-up ad (the pop-up slot's ads under
     * "home_ads", shown by the app's own control), offered to a new customer (user tag 0) only.
     */
    private JsonObject popWindow(String scene, int userTag) {
        if (scene == null || scene.isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        JsonObject info = new JsonObject();
        JsonArray orders = new JsonArray();
        if (userTag == 0) {
            JsonObject homeAds = new JsonObject();
            homeAds.add("data", banners(POPUP_SLOT, DataSet.SLOT_BANNERS.get(POPUP_SLOT)));
            info.add("home_ads", homeAds);
            JsonObject order = new JsonObject();
            order.addProperty("key", "home_ads");
            order.addProperty("custom_control", true);
            orders.add(order);
        }
        JsonObject reply = new JsonObject();
        reply.add("alert_info", info);
        reply.add("alert_orders", orders);
        return reply;
    }

    /**
     * Ad slots by id ("1_3_20"): one field per known slot, named as the app's ad types; id 0 means all slots.
     */
    private JsonObject ads(String ids) {
        if (ids == null || ids.isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        JsonObject reply = new JsonObject();
        for (String part : ids.split("_")) {
            int id;
            try {
                id = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
            }
            if (id == 0) {
                for (Map.Entry<Integer, String> slot : DataSet.SLOT_NAMES.entrySet()) {
                    reply.add(slot.getValue(), banners(slot.getKey(), DataSet.SLOT_BANNERS.get(slot.getKey())));
                }
            } else if (DataSet.SLOT_NAMES.containsKey(id)) {
                reply.add(DataSet.SLOT_NAMES.get(id), banners(id, DataSet.SLOT_BANNERS.get(id)));
            }
        }
        return reply;
    }

    private JsonObject martshowAds(String ids) {
        JsonObject slots = ads(ids);
        if (slots.has("err_code")) {
            return slots;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", slots);
        return reply;
    }

    private static boolean adImage(String path) {
        for (List<DataSet.Banner> banners : DataSet.SLOT_BANNERS.values()) {
            for (DataSet.Banner banner : banners) {
                if (banner.img.endsWith(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A placeholder picture of one colour (the image host's answer for a picture the data set names). */
    static Raw picture(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("image/png", out.toByteArray());
    }

    /** A slot's ads; each has its own resource id (rid) within the slot (sid). */
    private JsonArray banners(int slot, List<DataSet.Banner> banners) {
        JsonArray array = new JsonArray();
        long now = System.currentTimeMillis() / 1000L;
        for (DataSet.Banner banner : banners) {
            JsonObject ad = new JsonObject();
            ad.addProperty("rid", slot * 100 + array.size() + 1);
            ad.addProperty("sid", slot);
            ad.addProperty("title", banner.title);
            ad.addProperty("desc", banner.title);
            ad.addProperty("img", banner.img);
            ad.addProperty("target", banner.target);
            ad.addProperty("begin", now - 86400L);
            ad.addProperty("end", now + 86400L);
            array.add(ad);
        }
        return array;
    }

    private static JsonObject parseObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
