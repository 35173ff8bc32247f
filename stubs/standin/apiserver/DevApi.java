/*
 * Stand-in for the app's API server (see ApiServer): what the developer tools load. The template host of the Autumn
 * debug page (bb/autumn/debug: "/things/<key>.json", the address its "keyword" builds) keeps one card template per
 * item of the data set, keyed by the item id: the card's html binds the item's fields, its "data" holds them; a key
 * that names no item is not found (the page shows its load failure). An Autumn page (AutumnActivity, gateway method
 * minebex.autumn.things.get with the item's "iid") gets a layout rendering that card (the page takes its templates
 * from the device's template store, where the debug tools save what they load from the host). The server status that the check-server page asks ("/status.json", the app's default check address) answers status 1,
 * as this server is up whenever it answers. The test white list that the developer page switches ("/api/testuser",
 * form fields device_id and status 1/0) keeps each device's switch and answers it.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DevApi extends Area {

    /** The white-list switch of each device (1 on, 0 off). */
    final java.util.Map<String, Integer> testUsers = new java.util.HashMap<>();

    @Override
    void register(ApiServer server) {
        server.path("/things/", (path, call) -> {
            if (!path.endsWith(".json")) {
                return null;
            }
            DataSet.Item item;
            try {
                item = DataSet.item(Integer.parseInt(path.substring("/things/".length(), path.length() - ".json".length())));
            } catch (NumberFormatException e) {
                return null;
            }
            return item == null ? null : template(item);
        });
        server.method("minebex.autumn.things.get", call -> page(DataSet.item(call.intParam("iid", 0))));
        server.path("/status.json", (path, call) -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", "1");
            return status;
        });
        server.path("/api/testuser", (path, call) -> {
            int status = call.intParam("status", -1);
            if (status != 0 && status != 1) {
                throw badParam();
            }
            synchronized (testUsers) {
                testUsers.put(call.required("device_id"), status);
            }
            JsonObject reply = success(status == 1 ? "已加入测试白名单" : "已移出测试白名单");
            reply.addProperty("status", status);
            return reply;
        });
    }

    /**
     * An Autumn page of the item: a layout of one block, the item's card (the template the host keeps under the
     * item's id, which the device has stored as "things_<iid>") with the card's data.
     */
    private static JsonObject page(DataSet.Item item) {
        if (item == null) {
            throw badParam();
        }
        JsonObject block = new JsonObject();
        block.addProperty("template", "things_" + item.iid);
        block.add("data", template(item).get("data"));
        JsonArray layout = new JsonArray();
        layout.add(block);
        JsonObject reply = success("");
        reply.add("layout", layout);
        return reply;
    }

    /** A bare Autumn template (html, css, data) showing the item's title, price and brand. */
    private static JsonObject template(DataSet.Item item) {
        JsonObject data = new JsonObject();
        data.addProperty("iid", item.iid);
        data.addProperty("title", item.title);
        data.addProperty("price_desc", "¥" + item.price / 100 + "." + String.format("%02d", item.price % 100));
        data.addProperty("brand", item.brand);
        data.addProperty("target", item.target());
        JsonObject template = new JsonObject();
        template.addProperty("html", "<div><span>{{title}}</span><span>{{price_desc}}</span><span>{{brand}}</span></div>");
        template.add("css", new JsonObject());
        template.add("data", data);
        return template;
    }
}
