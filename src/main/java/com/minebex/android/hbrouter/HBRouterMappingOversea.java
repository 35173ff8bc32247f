/*
 * Registers the overseas pages with HBRouter: identity credentials, milk and diaper pages, brand
 * shows, themes, the overseas home and bundling. Three of the HBExtraTypes get transfer maps built
 * before setTransfer is called, action0 to action3 get null, and the bundling route gets a fresh
 * HBExtraTypes with no setTransfer call. Aliases of one page share the same instance, and
 * HBRouter.sort runs once after the final registration; mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.oversea.activitys.OverseaHomeActivity;
import com.valsaro.minebex.oversea.activitys.OverseaThemeActivity;
import com.valsaro.minebex.oversea.module.bundling.view.BundlingActivity;
import com.valsaro.minebex.oversea.module.certificate.activity.CommitIdentityInfoActivity;
import com.valsaro.minebex.oversea.module.certificate.activity.IdInfoActivity;
import com.valsaro.minebex.oversea.module.selfproduct.brand.view.MilkDiaperBrandActivity;
import com.valsaro.minebex.oversea.module.selfproduct.view.activity.MilkDiaperActivity;
import com.valsaro.minebex.oversea.newbrand.OverseaNewBrandActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 海外页面redirectregister
 */
@Mapping(name = "default")
public final class HBRouterMappingOversea implements IRouter {

    public static final void map() {
        HBExtraTypes action0 = new HBExtraTypes();
        action0.setTransfer(null);
        // Three paths, one under bb/user/ and two under bb/oversea/, open
        // CommitIdentityInfoActivity. These paths and the credential list pass true as the fourth
        // argument and false as the sixth.
        HBRouter.map("bb/user/edit_credential", CommitIdentityInfoActivity.class, action0, true, "4.2.0", false, "", "");
        HBRouter.map("bb/oversea/add_identity", CommitIdentityInfoActivity.class, action0, true, "4.2.0", false, "", "");
        HBRouter.map("bb/oversea/credential", CommitIdentityInfoActivity.class, action0, true, "4.2.0", false, "", "");
        HBExtraTypes action1 = new HBExtraTypes();
        action1.setTransfer(null);
        HBRouter.map("bb/user/credential_list", IdInfoActivity.class, action1, true, "4.2.0", false, "", "");
        HBRouter.map("bb/oversea/credential_list", IdInfoActivity.class, action1, true, "4.2.0", false, "", "");
        HBExtraTypes action2 = new HBExtraTypes();
        action2.setTransfer(null);
        HBRouter.map("bb/oversea/milkdiaper/brands", MilkDiaperBrandActivity.class, action2, false, "4.2.0", true, "", "");
        HBExtraTypes action3 = new HBExtraTypes();
        action3.setTransfer(null);
        HBRouter.map("bb/oversea/milk_diaper", MilkDiaperActivity.class, action3, false, "4.2.0", true, "", "");
        Map<String, String> action4DataBridge = new HashMap<String, String>();
        // Both eventId and desc map to mid, while data maps to topId, so either of the first two
        // keys is paired with mid.
        action4DataBridge.put("eventId", "mid");
        action4DataBridge.put("desc", "mid");
        action4DataBridge.put("data", "topId");
        HBExtraTypes action4 = new HBExtraTypes();
        action4.setTransfer(action4DataBridge);
        HBRouter.map("bb/oversea/brandshow", OverseaNewBrandActivity.class, action4, false, "4.2.0", true, "", "");
        HBRouter.map("oversea_martshow", OverseaNewBrandActivity.class, action4, false, "4.2.0", true, "", "");
        Map<String, String> action5DataBridge = new HashMap<String, String>();
        // Only the data key is mapped here, to category, and this map is shared by three paths,
        // including the bare oversea_category and oversea_theme aliases.
        action5DataBridge.put("data", "category");
        HBExtraTypes action5 = new HBExtraTypes();
        action5.setTransfer(action5DataBridge);
        HBRouter.map("oversea_category", OverseaThemeActivity.class, action5, false, "4.2.0", true, "", "");
        HBRouter.map("oversea_theme", OverseaThemeActivity.class, action5, false, "4.2.0", true, "", "");
        HBRouter.map("bb/oversea/category", OverseaThemeActivity.class, action5, false, "4.2.0", true, "", "");
        Map<String, String> action6DataBridge = new HashMap<String, String>();
        // The desc key maps to event_id for both the home path and the tabs path.
        action6DataBridge.put("desc", "event_id");
        HBExtraTypes action6 = new HBExtraTypes();
        action6.setTransfer(action6DataBridge);
        HBRouter.map("bb/oversea/home", OverseaHomeActivity.class, action6, false, "4.2.0", true, "", "");
        HBRouter.map("bb/oversea/tabs", OverseaHomeActivity.class, action6, false, "4.2.0", true, "", "");
        // bb/oversea/bundling (BundlingActivity's @Router)
        HBRouter.map("bb/oversea/bundling", BundlingActivity.class, new HBExtraTypes(), false, "4.2.0", true, "", "");
        // Bundling is registered last, just above this call, with an HBExtraTypes that never had
        // setTransfer called on it, unlike the other routes in this class.
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
