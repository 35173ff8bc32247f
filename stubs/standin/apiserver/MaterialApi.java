/*
 * Stand-in for the app's API server (see ApiServer): the material circle, the captains' shareable posts. Each
 * channel of the circle (the app's built-in tabs: 0 today's picks, 4 items that win fans, 5 best sellers, 6 captain
 * recruiting) lists one post per catalog item it takes, each post a header (the posting captain), the text and
 * images to share, and a footer with the item and the share button; the share of a post answers its text, image
 * and link.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MaterialApi extends Area {

    /** Posts per page of a channel. */
    static final int PAGE_SIZE = 2;

    @Override
    void register(ApiServer server) {
        server.method("minebex.vip.captain.material.circle.list.get", call -> {
            call.signedIn();
            return list(call.intParam("channel_id", -1), call.intParam("page", 1));
        });
        server.method("minebex.martshow.share.get", call -> share(call.param("material_id"), call.param("iid")));
    }

    /** The items of a channel: 0 all, 4 those under 60 yuan, 5 by units sold, 6 the first item only. */
    static List<DataSet.Item> channelItems(int channel) {
        List<DataSet.Item> items = new ArrayList<>(DataSet.ITEMS);
        switch (channel) {
            case 0:
                return items;
            case 4:
                items.removeIf(item -> item.price >= 6000);
                return items;
            case 5:
                items.sort((a, b) -> DiscoveryApi.sold(b) - DiscoveryApi.sold(a));
                return items;
            case 6:
                return items.subList(0, 1);
            default:
                throw badParam();
        }
    }

    static String materialId(int channel, DataSet.Item item) {
        return channel + "-" + item.iid;
    }

    private static String text(DataSet.Item item) {
        return item.title + "，" + item.brand + "正品，团购价 " + item.price / 100 + " 元，原价 " + item.originPrice / 100 + " 元，手慢无！";
    }

    private JsonObject list(int channel, int page) {
        List<DataSet.Item> items = channelItems(channel);
        DataSet.User captain = DataSet.USERS.get(0);
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, PAGE_SIZE)) {
            JsonObject header = new JsonObject();
            header.addProperty("nick", captain.nick);
            header.addProperty("avatar", captain.avatar());
            header.addProperty("tip", "团长推荐");
            JsonObject headerRow = new JsonObject();
            headerRow.addProperty("type", "type_material_header");
            headerRow.add("type_material_header", header);
            rows.add(headerRow);

            JsonObject content = new JsonObject();
            content.addProperty("content", text(item));
            JsonArray imgs = new JsonArray();
            imgs.add(item.img());
            imgs.add("http://img.cdn.example/item/" + item.iid + "_2.jpg");
            content.add("imgs", imgs);
            JsonObject contentRow = new JsonObject();
            contentRow.addProperty("type", "type_material_content");
            contentRow.add("type_material_content", content);
            rows.add(contentRow);

            JsonObject footer = new JsonObject();
            footer.addProperty("iid", Integer.toString(item.iid));
            footer.addProperty("material_id", materialId(channel, item));
            footer.addProperty("desc", "分享赚 " + item.price / 1000 + " 元");
            footer.addProperty("target", item.target());
            JsonObject footerRow = new JsonObject();
            footerRow.addProperty("type", "type_material_footer");
            footerRow.add("type_material_footer", footer);
            rows.add(footerRow);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("page", page);
        reply.addProperty("page_size", PAGE_SIZE);
        reply.addProperty("total_count", items.size());
        reply.addProperty("has_more", page * PAGE_SIZE < items.size());
        reply.add("material_list", rows);
        reply.addProperty("page_track_data", "material_" + channel);
        return reply;
    }

    /** The share of a post (by its material id) or of an item (by its id): title, text, image and link. */
    private JsonObject share(String materialId, String iid) {
        DataSet.Item item = null;
        if (materialId != null && !materialId.isEmpty()) {
            int dash = materialId.indexOf('-');
            if (dash < 0) {
                throw badParam();
            }
            channelItems(TuanApi.intOf(materialId.substring(0, dash)));
            item = DataSet.item(TuanApi.intOf(materialId.substring(dash + 1)));
        } else if (iid != null && !iid.isEmpty()) {
            item = DataSet.item(TuanApi.intOf(iid));
        }
        if (item == null) {
            throw badParam();
        }
        JsonObject model = new JsonObject();
        model.addProperty("title", item.title);
        model.addProperty("desc", text(item));
        model.addProperty("icon", item.img());
        model.addProperty("link", "http://m.mall.example/item/" + item.iid + ".html");
        model.addProperty("channel", "weixin_timeline_qq_sms");
        model.addProperty("saveimage_channel", "save_image");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "");
        reply.add("share_info", model);
        return reply;
    }
}
