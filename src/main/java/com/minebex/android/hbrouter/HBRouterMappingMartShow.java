/*
 * Registers the brand and mart-show pages with HBRouter, often under two paths each: a bb/
 * prefixed path and a short bare alias that share one HBExtraTypes instance. Three of the
 * HBExtraTypes get a transfer map, built in a HashMap before setTransfer is called, and the rest
 * get null. HBRouter.sort is called once after every registration, and mapAction registers
 * nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.martshow.activity.CategoryMartNamesActivity;
import com.valsaro.minebex.martshow.collectex.CollectActivity;
import com.valsaro.minebex.martshow.ex.category.MartShowChannelActivity;
import com.valsaro.minebex.martshow.findsimilar.FindSimilarActivity;
import com.valsaro.minebex.martshow.footprints.FootPrintsActivity;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.subchannel.BrandSecondPageActivity;
import com.valsaro.minebex.martshow.subpage.BrandSubPageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 品牌&超市register
 */
@Mapping(name = "default")
public final class HBRouterMappingMartShow implements IRouter {

    public static final void map() {
        HBExtraTypes action0 = new HBExtraTypes();
        action0.setTransfer(null);
        // Footprints uses a bb/user/ path and passes false as the sixth argument, as only similar
        // items also does among these routes.
        HBRouter.map("bb/user/mine_footer", FootPrintsActivity.class, action0, true, "4.2.0", false, "", "");
        HBExtraTypes action1 = new HBExtraTypes();
        action1.setTransfer(null);
        HBRouter.map("bb/martshow/category_name_list", CategoryMartNamesActivity.class, action1, false, "4.2.0", true, "", "");
        // The bare alias reuses action1, so both paths point at the same HBExtraTypes object, and
        // changing it affects both.
        HBRouter.map("category_name_list", CategoryMartNamesActivity.class, action1, false, "4.2.0", true, "", "");
        HBExtraTypes action2 = new HBExtraTypes();
        action2.setTransfer(null);
        HBRouter.map("bb/martshow/channel", MartShowChannelActivity.class, action2, false, "4.2.0", true, "", "");
        // Transfer map for the subpage brand routes, where the key desc maps to subpageId.
        Map<String, String> action3DataBridge = new HashMap<String, String>();
        action3DataBridge.put("desc", "subpageId");
        HBExtraTypes action3 = new HBExtraTypes();
        action3.setTransfer(action3DataBridge);
        HBRouter.map("bb/martshow/subpage_brand", BrandSubPageActivity.class, action3, false, "4.2.0", true, "", "");
        HBRouter.map("martshow_subpage_brand", BrandSubPageActivity.class, action3, false, "4.2.0", true, "", "");
        HBExtraTypes action4 = new HBExtraTypes();
        action4.setTransfer(null);
        HBRouter.map("bb/trade/similar_items", FindSimilarActivity.class, action4, false, "4.2.0", false, "", "");
        Map<String, String> action5DataBridge = new HashMap<String, String>();
        // Both desc and eventId map to event_id, so either key is paired with the same value.
        action5DataBridge.put("desc", "event_id");
        action5DataBridge.put("eventId", "event_id");
        HBExtraTypes action5 = new HBExtraTypes();
        action5.setTransfer(action5DataBridge);
        HBRouter.map("bb/martshow/martshow_detail", NewBrandActivity.class, action5, false, "4.2.0", true, "", "");
        HBRouter.map("martshow", NewBrandActivity.class, action5, false, "4.2.0", true, "", "");
        HBExtraTypes action6 = new HBExtraTypes();
        action6.setTransfer(null);
        // Favorites is registered under bb/user/my_favor and the bare my_favor, and both pass true
        // as the fourth argument.
        HBRouter.map("bb/user/my_favor", CollectActivity.class, action6, true, "4.2.0", true, "", "");
        HBRouter.map("my_favor", CollectActivity.class, action6, true, "4.2.0", true, "", "");
        Map<String, String> action7DataBridge = new HashMap<String, String>();
        // This is the same desc to subpageId pairing as action3, but it sits in a separate map and
        // HBExtraTypes, so editing one leaves the other route unchanged.
        action7DataBridge.put("desc", "subpageId");
        HBExtraTypes action7 = new HBExtraTypes();
        action7.setTransfer(action7DataBridge);
        HBRouter.map("bb/martshow/subpage", BrandSecondPageActivity.class, action7, false, "4.2.0", true, "", "");
        HBRouter.map("martshow_subpage", BrandSecondPageActivity.class, action7, false, "4.2.0", true, "", "");
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
