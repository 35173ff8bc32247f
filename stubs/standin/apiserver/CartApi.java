/*
 * Stand-in for the app's API server (see ApiServer): the signed-in user's cart (minebex.cart.*). The product page adds
 * to it; the cart page gets it as the cells its hot-plug list shows (shops, lines, invalid lines, the footer), whose
 * actions name the methods here: select, change a count or a sku, delete, clear the invalid lines. Kept per user in
 * the trade store; lines of sold-out items or SKUs are invalid.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CartApi extends Area {

    private TradeStore store;

    @Override
    void register(ApiServer server) {
        store = TradeStore.of(server);
        server.method("minebex.cart.add", this::add);
        server.method("minebex.cart.get", call -> cart(call.signedIn().uid));
        server.method("minebex.cart.update", this::update);
        server.method("minebex.cart.del", this::delete);
        server.method("minebex.cart.invalid.clear", this::clearInvalid);
    }

    /**
     * Adds an item (iid, sku_id, num) to the cart, or to the count of the line already holding it; "pay_direct" (the
     * product page's buy-now) makes a line of its own for the checkout that follows. Answers the new line's id and
     * the number of valid lines (the cart badge). "exception_type" flash_sale (the flash sale's buy) prices the line
     * at the running slot's flash price. A count past the chosen SKU's stock is refused.
     */
    private JsonObject add(Call call) {
        int uid = call.signedIn().uid;
        int iid = call.intParam("iid", 0);
        int num = call.intParam("num", 1);
        DataSet.Item item = DataSet.item(iid);
        if (item == null || num < 1) {
            throw badParam();
        }
        int skuId = call.intParam("sku_id", 0);
        boolean direct = "true".equals(call.param("pay_direct")) || "1".equals(call.param("pay_direct"));
        int stock = ItemApi.stock(item, skuId);
        if (stock == 0) {
            return refusal("商品已售罄");
        }
        // a flash-sale add sells at the flash price of the slot running now; once that slot is over, it is sold out
        int flashPrice = "flash_sale".equals(call.param("exception_type")) ? TuanApi.flashPriceNow(iid, TuanApi.now()) : 0;
        if (flashPrice < 0) {
            JsonObject reply = refusal("本场闪购已结束");
            reply.addProperty("data", "flash_sellout");
            return reply;
        }
        TradeStore.CartLine line = null;
        synchronized (store) {
            if (!direct) {
                for (TradeStore.CartLine existing : store.cart(uid)) {
                    if (!existing.direct && existing.iid == iid && existing.skuId == skuId) {
                        line = existing;
                    }
                }
            }
            int already = line == null ? 0 : line.num;
            if (already + num > stock) {
                return refusal("库存不足，最多可购买" + stock + "件");
            }
            if (line == null) {
                line = store.addLine(uid, iid, skuId, num, direct);
                line.flashPrice = flashPrice;
            } else {
                line.num += num;
                line.selected = true;
            }
        }
        JsonObject reply = success(direct ? "" : "加入购物车成功");
        reply.addProperty("cart_id", line.cartId);
        reply.addProperty("data", Integer.toString(validCount(uid)));
        return reply;
    }

    /**
     * Changes lines: "select" sets cart_ids' selection to "selected" (1/0), "sku_update" moves a line to another sku,
     * otherwise a line's count becomes "num" (1 up to its SKU's stock).
     */
    private JsonObject update(Call call) {
        int uid = call.signedIn().uid;
        String action = call.param("action");
        synchronized (store) {
            if ("select".equals(action)) {
                List<TradeStore.CartLine> lines = lines(uid, call.required("cart_ids"));
                boolean selected = call.intParam("selected", 1) == 1;
                for (TradeStore.CartLine line : lines) {
                    line.selected = selected;
                }
                return success("");
            }
            TradeStore.CartLine line = line(uid, call.intParam("cart_id", 0));
            int num = call.intParam("num", line.num);
            if (num < 1) {
                return refusal("亲，至少留下一件吧！");
            }
            if (!line.valid()) {
                return refusal("商品已失效");
            }
            int skuId = "sku_update".equals(action) ? call.intParam("sku_id", line.skuId) : line.skuId;
            int stock = ItemApi.stock(line.item(), skuId);
            if (num > stock) {
                return refusal("库存不足，最多可购买" + stock + "件");
            }
            line.skuId = skuId;
            line.num = num;
            return success("");
        }
    }

    /** Deletes the lines named by cart_ids (or cart_id). */
    private JsonObject delete(Call call) {
        int uid = call.signedIn().uid;
        String ids = call.param("cart_ids");
        if (ids == null || ids.isEmpty()) {
            ids = call.required("cart_id");
        }
        synchronized (store) {
            store.cart(uid).removeAll(lines(uid, ids));
        }
        return success("删除成功");
    }

    /** Removes the lines that can no longer be bought. */
    private JsonObject clearInvalid(Call call) {
        int uid = call.signedIn().uid;
        int removed = 0;
        synchronized (store) {
            for (Iterator<TradeStore.CartLine> it = store.cart(uid).iterator(); it.hasNext(); ) {
                TradeStore.CartLine line = it.next();
                if (!line.direct && !line.valid()) {
                    it.remove();
                    removed++;
                }
            }
        }
        if (removed == 0) {
            return refusal("没有失效的商品");
        }
        return success("已清空失效宝贝");
    }

    /** The lines of the user's cart named by a comma-separated list of ids; an unknown id refuses the call. */
    private List<TradeStore.CartLine> lines(int uid, String ids) {
        List<TradeStore.CartLine> lines = new ArrayList<>();
        for (String id : ids.split(",")) {
            try {
                lines.add(line(uid, Integer.parseInt(id.trim())));
            } catch (NumberFormatException e) {
                throw badParam();
            }
        }
        return lines;
    }

    private TradeStore.CartLine line(int uid, int cartId) {
        for (TradeStore.CartLine line : store.cart(uid)) {
            if (line.cartId == cartId && !line.direct) {
                return line;
            }
        }
        throw badParam();
    }

    private int validCount(int uid) {
        int count = 0;
        synchronized (store) {
            for (TradeStore.CartLine line : store.cart(uid)) {
                if (!line.direct && line.valid()) {
                    count++;
                }
            }
        }
        return count;
    }

    static JsonObject refusal(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    // ---- the cart page: its cells ----

    /**
     * The cart as the cart page's cells: a group per shop (its brand) with its lines and a subtotal, a group of the
     * invalid lines with the button that clears them, and the footer with the selected total and the checkout button.
     */
    private JsonObject cart(int uid) {
        List<TradeStore.CartLine> valid = new ArrayList<>();
        List<TradeStore.CartLine> invalid = new ArrayList<>();
        synchronized (store) {
            for (TradeStore.CartLine line : store.cart(uid)) {
                if (!line.direct) {
                    (line.valid() ? valid : invalid).add(line);
                }
            }
        }
        Map<String, List<TradeStore.CartLine>> shops = new LinkedHashMap<>();
        for (TradeStore.CartLine line : valid) {
            shops.computeIfAbsent(line.item().brand, b -> new ArrayList<>()).add(line);
        }
        JsonArray groups = new JsonArray();
        Set<Integer> iids = new HashSet<>();
        StringBuilder itemIds = new StringBuilder();
        for (Map.Entry<String, List<TradeStore.CartLine>> shop : shops.entrySet()) {
            JsonArray group = new JsonArray();
            group.add(shopCell(shop.getKey(), shop.getValue()));
            int subtotal = 0;
            for (TradeStore.CartLine line : shop.getValue()) {
                group.add(productCell(line));
                if (line.selected) {
                    subtotal += line.item().price * line.num;
                }
                if (iids.add(line.iid)) {
                    itemIds.append(itemIds.length() > 0 ? "," : "").append(line.iid);
                }
            }
            JsonObject summary = cell("summary", "summary_" + shop.getKey());
            summary.getAsJsonObject("fields").addProperty("subtotal", subtotal);
            group.add(summary);
            groups.add(group);
        }
        if (!invalid.isEmpty()) {
            JsonArray group = new JsonArray();
            JsonObject action = cell("action", "invalid_action");
            action.getAsJsonObject("fields").add("button", clickable("清空失效宝贝",
                    request("cart_clear_invalid_cart_items", "minebex.cart.invalid.clear", "cart_ids", ids(invalid))));
            group.add(action);
            for (TradeStore.CartLine line : invalid) {
                JsonObject cell = cell("product_invalid", "cart_" + line.cartId);
                JsonObject fields = cell.getAsJsonObject("fields");
                fields.addProperty("left_icon", line.item() != null ? line.item().img() : "");
                fields.addProperty("left_icon_banner", "失效");
                fields.addProperty("title", line.item() != null ? line.item().title : "");
                fields.add("label_tags", title(line.item() != null ? line.item().title : ""));
                fields.addProperty("sku", "已售罄");
                cell.add("delete_action", request("cart_delete", "minebex.cart.del", "cart_ids", Integer.toString(line.cartId)));
                group.add(cell);
            }
            groups.add(group);
        }

        List<TradeStore.CartLine> selected = new ArrayList<>();
        int total = 0;
        int pieces = 0;
        for (TradeStore.CartLine line : valid) {
            if (line.selected) {
                selected.add(line);
                total += line.item().price * line.num;
                pieces += line.num;
            }
        }
        JsonObject reply = success("");
        reply.add("groups", groups);
        reply.add("header", new JsonArray());
        if (!valid.isEmpty()) {
            reply.add("footer", footerCell(valid, selected, total, pieces));
        }
        reply.addProperty("total_item_ids", itemIds.toString());
        reply.addProperty("valid_count", valid.size());
        reply.addProperty("invalid_count", invalid.size());
        reply.addProperty("pre_count", 0);
        return reply;
    }

    private static JsonObject shopCell(String brand, List<TradeStore.CartLine> lines) {
        JsonObject cell = cell("shop", "shop_" + brand);
        boolean all = true;
        for (TradeStore.CartLine line : lines) {
            all &= line.selected;
        }
        cell.addProperty("selected", all);
        JsonObject fields = cell.getAsJsonObject("fields");
        fields.addProperty("left_title", brand);
        fields.add("label_tags", title(brand));
        fields.add("checkbox", clickable("", select("toggle_selection", ids(lines), !all)));
        fields.add("right_title", clickable("", null));
        return cell;
    }

    private static JsonObject productCell(TradeStore.CartLine line) {
        DataSet.Item item = line.item();
        JsonObject cell = cell("product", "cart_" + line.cartId);
        cell.addProperty("selected", line.selected);
        cell.addProperty("list_show_id", Integer.toString(line.cartId));
        JsonObject open = new JsonObject();
        open.addProperty("type", "open");
        JsonObject target = new JsonObject();
        target.addProperty("target", item.target());
        open.add("parameters", target);
        cell.add("action", open);
        JsonObject fields = cell.getAsJsonObject("fields");
        fields.addProperty("left_icon", item.img());
        fields.addProperty("title", item.title);
        fields.add("label_tags", title(item.title));
        fields.addProperty("sku", sku(line.iid, line.skuId));
        fields.addProperty("price", item.price);
        JsonObject origin = new JsonObject();
        origin.addProperty("rich_text", yuan(item.originPrice));
        fields.add("price_extras", origin);
        fields.addProperty("num", "x" + line.num);
        fields.add("checkbox", clickable("", select("toggle_selection", Integer.toString(line.cartId), !line.selected)));
        JsonObject stepper = new JsonObject();
        stepper.addProperty("value", line.num);
        stepper.addProperty("max_value", line.stock());
        stepper.add("minus_action", count(line, line.num - 1));
        stepper.add("plus_action", count(line, line.num + 1));
        fields.add("stepper", stepper);
        fields.add("delete_button", clickable("删除",
                request("cart_delete", "minebex.cart.del", "cart_ids", Integer.toString(line.cartId))));
        return cell;
    }

    private static JsonObject footerCell(List<TradeStore.CartLine> valid, List<TradeStore.CartLine> selected, int total,
                                         int pieces) {
        JsonObject cell = cell("footer", "footer");
        cell.addProperty("selected", selected.size() == valid.size());
        cell.addProperty("enabled", !selected.isEmpty());
        JsonObject fields = cell.getAsJsonObject("fields");
        fields.addProperty("title", "合计：" + yuan(total));
        fields.addProperty("subtitle", "不含运费");
        boolean all = selected.size() == valid.size();
        fields.add("checkbox", clickable("全选", select("cart_toggle_selection_all", ids(valid), !all)));
        StringBuilder nums = new StringBuilder();
        for (TradeStore.CartLine line : selected) {
            nums.append(nums.length() > 0 ? "," : "").append(line.num);
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("type", "open");
        JsonObject target = new JsonObject();
        target.addProperty("target", "minebex://bb/trade/pay");
        target.addProperty("cart_ids", ids(selected));
        target.addProperty("nums", nums.toString());
        pay.add("parameters", target);
        fields.add("btn_pay", clickable("去结算(" + pieces + ")", selected.isEmpty() ? null : pay));
        fields.add("btn_delete", clickable("删除",
                selected.isEmpty() ? null : request("cart_delete", "minebex.cart.del", "cart_ids", ids(selected))));
        return cell;
    }

    private static JsonObject cell(String type, String id) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_type", type);
        cell.addProperty("cell_id", id);
        cell.add("fields", new JsonObject());
        return cell;
    }

    private static JsonObject clickable(String text, JsonObject action) {
        JsonObject clickable = new JsonObject();
        clickable.addProperty("text", text);
        if (action != null) {
            clickable.add("action", action);
        }
        return clickable;
    }

    /** A post of a cart method whose result the cart page reloads on, by the name it knows the action by. */
    private static JsonObject request(String name, String method, String key, String value) {
        JsonObject action = new JsonObject();
        action.addProperty("type", "post");
        action.addProperty("name", name);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("method", method);
        parameters.addProperty(key, value);
        action.add("parameters", parameters);
        return action;
    }

    private static JsonObject select(String name, String cartIds, boolean selected) {
        JsonObject action = request(name, "minebex.cart.update", "cart_ids", cartIds);
        action.getAsJsonObject("parameters").addProperty("action", "select");
        action.getAsJsonObject("parameters").addProperty("selected", selected ? 1 : 0);
        return action;
    }

    private static JsonObject count(TradeStore.CartLine line, int num) {
        JsonObject action = request("cart_product_num_update", "minebex.cart.update", "cart_id", Integer.toString(line.cartId));
        action.getAsJsonObject("parameters").addProperty("num", num);
        return action;
    }

    /** A row's title as its labels view shows it: one text label that is the title. */
    static JsonObject title(String text) {
        JsonObject label = new JsonObject();
        label.addProperty("type", "text");
        label.addProperty("content", text);
        label.addProperty("is_title", 1);
        JsonArray labels = new JsonArray();
        labels.add(label);
        JsonObject tags = new JsonObject();
        tags.add("labels", labels);
        return tags;
    }

    private static String ids(List<TradeStore.CartLine> lines) {
        StringBuilder ids = new StringBuilder();
        for (TradeStore.CartLine line : lines) {
            ids.append(ids.length() > 0 ? "," : "").append(line.cartId);
        }
        return ids.toString();
    }

    /** The sku a line of the item holds, as the cart shows it: its values as the product page's SKU dialog names them. */
    static String sku(int iid, int skuId) {
        DataSet.Item item = DataSet.item(iid);
        ItemApi.Sku sku = item == null ? null : ItemApi.sku(item, skuId);
        return sku == null ? "默认规格" : sku.title();
    }

    static String yuan(int cents) {
        return String.format("¥%d.%02d", cents / 100, cents % 100);
    }
}
