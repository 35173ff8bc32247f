/*
 * Stand-in for the app's API server (see ApiServer): what the developer tools load. The template host of the Autumn
 * debug page (bb/autumn/debug: "/things/<key>.json", the address its "keyword" builds) keeps one card template per
 * item of the data set, keyed by the item id: the card's html binds the item's fields, its "data" holds them; a key
 * that names no item is not found (the page shows its load failure). The server status that the check-server page
 * asks ("/status.json", the app's default check address) answers status 1, as this server is up whenever it answers.
 */
package standin.apiserver;

import com.google.gson.JsonObject;

final class DevApi extends Area {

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
        server.path("/status.json", (path, call) -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", "1");
            return status;
        });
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
