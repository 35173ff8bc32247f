/*
 * Registers every family route with HBRouter, pairing each "bb/family/..." path string with the
 * activity class that serves it, then sorts the router's table. map() does all the work in one
 * pass. For each route it builds a fresh HBExtraTypes with its transfer cleared and passes it to
 * HBRouter.map along with fixed flag and string arguments. After the seventeenth registration it
 * calls HBRouter.sort() once. The constructor and mapAction() have no runtime effect, so calling
 * map() is the only step that changes anything.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.home.CategoryActivity;
import com.valsaro.minebex.family.home.FamilyAllBlockActivity;
import com.valsaro.minebex.family.home.FamilyCityActivity;
import com.valsaro.minebex.family.home.FamilyHomeActivity;
import com.valsaro.minebex.family.home.FamilyHotTopicListActivity;
import com.valsaro.minebex.family.home.TripCategoryActivity;
import com.valsaro.minebex.family.order.FamilyAddTravellerActivity;
import com.valsaro.minebex.family.order.FamilyChooseTravelerActivity;
import com.valsaro.minebex.family.order.FamilyDateActivity;
import com.valsaro.minebex.family.order.FamilyEditTravelerActivity;
import com.valsaro.minebex.family.order.FamilyTradeEditActivity;
import com.valsaro.minebex.family.productdetail.FamilyMapActivity;
import com.valsaro.minebex.family.productdetail.PkgListActivity;
import com.valsaro.minebex.family.search.SearchInputActivity;
import com.valsaro.minebex.family.search.SearchResultActivity;
import com.valsaro.minebex.family.theme.FamilyHotListActivity;
import com.valsaro.minebex.family.theme.FamilyThemeActivity;

@Mapping(name = "default")
public final class HBRouterMappingFamily {
    public HBRouterMappingFamily() {
        // Boolean.FALSE unboxes to false, so this branch never runs and Hack is only named, never
        // printed; the same guard recurs in the classes below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Empty body: calling it registers nothing, unlike map().
     */
    public static final void mapAction() {
    }

    /**
     * These paths exist in HBRouter only after this method runs; nothing else in this class
     * registers them.
     */
    public static final void map() {
        // Each route gets its own HBExtraTypes with a null transfer, so no two registrations share
        // one extras object.
        HBExtraTypes hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/category", CategoryActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/all_block", FamilyAllBlockActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/city", FamilyCityActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/home", FamilyHomeActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/hot_topic", FamilyHotTopicListActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/category_ticket", TripCategoryActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/add_traveler", FamilyAddTravellerActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/choose_traveler", FamilyChooseTravelerActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/calendar", FamilyDateActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/edit_traveler", FamilyEditTravelerActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        // fill_order is the only route here that passes true as the fourth argument; every other
        // call passes false, and all calls pass the same remaining arguments.
        HBRouter.map("bb/family/fill_order", FamilyTradeEditActivity.class, hBExtraTypes, true, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/map_show", FamilyMapActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/choose_package", PkgListActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/search", SearchInputActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/search_result", SearchResultActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/hot_list", FamilyHotListActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/family/theme_list", FamilyThemeActivity.class, hBExtraTypes, false, "4.2.0", true, "", "");
        // Runs once, after all seventeen map calls, so the sort sees the complete family route
        // set; a map call placed after this line would be registered after the sort.
        HBRouter.sort();
    }
}
