/*
 * Opens a sku picker when the sku text of a cart row is tapped and turns the user's choice into a
 * cart update. perform reads the item, sku, cart, count and other ids from the cell's sku action,
 * logs a click, builds a picker URL and routes it. The picker's callbacks re-enable skuEnabled on
 * the holder and, on a change, dispatch a post request named cart_update_sku through EventCenter.
 * An exposure event is tracked after routing, whether or not a picker came back.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.utils.TextViewHelper;

import java.util.HashMap;
import java.util.Map;

final class SkuClickListener implements TextViewHelper.ClickAction {
    final ProductViewHolder3 holder;

    SkuClickListener(ProductViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public void perform() {
        // Acts only when no picker from this holder is pending and the sku action parses to a
        // TypeClickEvent. Otherwise the tap does nothing.
        if (holder.skuEnabled && holder.cell.mSkuActionData != null
                && ClickEventParser.parse(holder.cell.mSkuActionData.action) instanceof TypeClickEvent) {
            // Each id is read as an int by key from a fresh parse of the same action string.
            final int iid = ClickEventParser.parse(holder.cell.mSkuActionData.action).getInt("iid");
            final int sku_id = ClickEventParser.parse(holder.cell.mSkuActionData.action).getInt("sku_id");
            final int cart_id = ClickEventParser.parse(holder.cell.mSkuActionData.action).getInt("cart_id");
            final int num = ClickEventParser.parse(holder.cell.mSkuActionData.action).getInt("num");
            int momentId = ClickEventParser.parse(holder.cell.mSkuActionData.action).getInt("moment_id");
            int pintuan = ClickEventParser.parse(holder.cell.mSkuActionData.action).getInt("is_pintuan_cart");
            JsonObject extJson = ClickEventParser.parse(holder.cell.mSkuActionData.action).parameters;
            // abtest defaults to a when the parsed parameters are null or lack the key.
            String abTest = "a";
            if (extJson != null && extJson.has("abtest")) {
                abTest = extJson.get("abtest").getAsString();
            }
            Map<String, Object> eventDatas = new HashMap<>();
            eventDatas.put("e_name", "重选sku_点击");
            eventDatas.put("sku_id", String.valueOf(sku_id));
            eventDatas.put("abtest", abTest);
            EventTracker.getInstance().trackClick(null, null, eventDatas);

            // The arguments are the item, the moment id, a fixed 0, the current sku and count, two
            // fixed flags, and whether is_pintuan_cart equals 1.
            String url = SkuRouter.SkuUrls.buildMomentSkuUrl(iid, momentId, 0, sku_id, num, true, false, pintuan == 1);
            // The flag is cleared before routing so further taps are ignored until a callback or
            // the next bind sets it; if routing returns null, it stays cleared until that bind.
            holder.skuEnabled = false;
            SkuRouter skuRouter = (SkuRouter) ActionRouter.route(url);
            if (skuRouter != null) {
                skuRouter.loadSku(new SkuRouter.SkuStatusListener() {
                    @Override
                    public void onSkuReady() {
                        holder.skuEnabled = true;
                    }

                    @Override
                    public void onSkuChanged(int skuId, int num) {
                        holder.skuEnabled = true;
                        JsonObject event = new JsonObject();
                        event.addProperty("type", "post");
                        event.addProperty("name", "cart_update_sku");
                        JsonObject parameters = new JsonObject();
                        parameters.addProperty("method", "minebex.cart.update");
                        // cart_id comes from the original action, while skuId and num come from
                        // the picker, so the update targets the same cart line with the new
                        // choice.
                        parameters.addProperty("cart_id", cart_id);
                        parameters.addProperty("sku_id", skuId);
                        parameters.addProperty("num", num);
                        parameters.addProperty("action", "sku_update");
                        event.add("parameters", parameters);
                        RequestClickEvent eventData = new RequestClickEvent(event, 1);
                        EventCenter.dispatch(holder.context, eventData);
                        Map<String, Object> eventData2 = new HashMap<>();
                        eventData2.put("e_name", "贝贝购物车_选择sku浮层_确定按钮_点击");
                        eventData2.put("router", "bb/trade/home_cart");
                        eventData2.put("tab", "购物车");
                        eventData2.put("id", iid);
                        eventData2.put("sku_id", skuId);
                        EventTracker.getInstance().track("event_click", eventData2);
                    }
                });
            }

            // This exposure event is tracked even when route returns null and no picker opens.
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("e_name", "贝贝购物车_选择sku浮层_曝光");
            eventData.put("router", "bb/trade/home_cart");
            eventData.put("tab", "购物车");
            eventData.put("id", iid);
            eventData.put("abtest", abTest);
            EventTracker.getInstance().track("float_start", eventData);
        }

    }
}
