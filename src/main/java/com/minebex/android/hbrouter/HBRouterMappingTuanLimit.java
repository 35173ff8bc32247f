/*
 * Registers twenty-one route names for eleven activity classes with HBRouter. Targets with aliases
 * build one HBExtraTypes and pass it to several map calls, either through a second variable or
 * directly. Three of the transfer maps pair "data" with "selectedIndex" alongside a "desc" pair
 * that differs per map. Four goodthings and flash-sale routes each pass a bare new HBExtraTypes.
 * Every registration comes before the single HBRouter.sort call at the end.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.tuan.bargain.ui.BargainActivity;
import com.valsaro.minebex.tuan.flashshopping.FlashSalesLaunchActivity;
import com.valsaro.minebex.tuan.goodthings.activity.GoodThingsActivity;
import com.valsaro.minebex.tuan.goodthings.activity.GoodThingsWantActivity;
import com.valsaro.minebex.tuan.martgroup.activity.MartGroupMyAlarmActivity;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.tuan.tuan.activity.LimitAdsActivity;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitCategoryActivity;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitCategoryV2Activity;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitHomeActivity;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitRemindActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingTuanLimit implements IRouter {

    public static final void mapAction() {

    }

    public static final void map() {

        // bb/tuan/home
        Map<String, String> bb_tuan_homeHashMap = new HashMap<>();
        // desc pairs with tuanId and data with selectedIndex; tuan_list and bb/tuan/limit reuse
        // this instance, so all three names share both pairs.
        bb_tuan_homeHashMap.put("desc", "tuanId");
        bb_tuan_homeHashMap.put("data", "selectedIndex");
        HBExtraTypes bb_tuan_homeExtraTypes = new HBExtraTypes();
        bb_tuan_homeExtraTypes.setTransfer(bb_tuan_homeHashMap);
        HBRouter.map("bb/tuan/home", TuanLimitHomeActivity.class, bb_tuan_homeExtraTypes, false, "4.2.0", true, "", "");
        // tuan_list
        HBExtraTypes tuan_listExtraTypes = bb_tuan_homeExtraTypes; // 重复对象
        HBRouter.map("tuan_list", TuanLimitHomeActivity.class, tuan_listExtraTypes, false, "4.2.0", true, "", "");
        // bb/tuan/limit
        HBExtraTypes bb_tuan_limitExtraTypes = bb_tuan_homeExtraTypes; // 重复对象
        HBRouter.map("bb/tuan/limit", TuanLimitHomeActivity.class, bb_tuan_limitExtraTypes, false, "4.2.0", true, "", "");
        // bb/tuan/category_v1
        HBExtraTypes bb_tuan_category_v1ExtraTypes = new HBExtraTypes();
        bb_tuan_category_v1ExtraTypes.setTransfer(null);
        // bb/tuan/category_v1 is registered to TuanLimitCategoryV2Activity, while
        // bb/tuan/category_bak below goes to TuanLimitCategoryActivity; the route strings and
        // class names do not line up by version, so check the target class before moving either.
        HBRouter.map("bb/tuan/category_v1", TuanLimitCategoryV2Activity.class, bb_tuan_category_v1ExtraTypes, false, "4.2.0", true, "", "");
        // bb/tuan/limit_my_remind
        HBExtraTypes bb_tuan_limit_my_remindExtraTypes = new HBExtraTypes();
        bb_tuan_limit_my_remindExtraTypes.setTransfer(null);
        // Passes true as the fourth argument, as bb/tuan/my_remind, goodthings_want and both
        // flash-sale names do; the rest of this file passes false.
        HBRouter.map("bb/tuan/limit_my_remind", TuanLimitRemindActivity.class, bb_tuan_limit_my_remindExtraTypes, true, "4.2.0", true, "", "");
        // bb/tuan/category_bak
        HBExtraTypes bb_tuan_category_bakExtraTypes = new HBExtraTypes();
        bb_tuan_category_bakExtraTypes.setTransfer(null);
        HBRouter.map("bb/tuan/category_bak", TuanLimitCategoryActivity.class, bb_tuan_category_bakExtraTypes, false, "4.2.0", true, "", "");
        // bb/tuan/category, tuan_cat (LimitAdsActivity's @Router)
        Map<String, String> bb_tuan_categoryHashMap = new HashMap<>();
        bb_tuan_categoryHashMap.put("desc", "category");
        HBExtraTypes bb_tuan_categoryExtraTypes = new HBExtraTypes();
        bb_tuan_categoryExtraTypes.setTransfer(bb_tuan_categoryHashMap);
        HBRouter.map("bb/tuan/category", LimitAdsActivity.class, bb_tuan_categoryExtraTypes, false, "4.2.0", true, "", "");
        // tuan_cat receives the same extras object directly rather than through a second variable,
        // so it shares the desc/category pair.
        HBRouter.map("tuan_cat", LimitAdsActivity.class, bb_tuan_categoryExtraTypes, false, "4.2.0", true, "", "");
        // bb/tuan/bargain_home, bb/tuan/bargain_brand, bb/tuan/bargain_last (BargainActivity's @Router)
        Map<String, String> bb_tuan_bargain_homeHashMap = new HashMap<>();
        // desc pairs with eventId here but with event_id in the martgroup map below, so the two
        // maps are not interchangeable even though both also pair data with selectedIndex.
        bb_tuan_bargain_homeHashMap.put("desc", "eventId");
        bb_tuan_bargain_homeHashMap.put("data", "selectedIndex");
        HBExtraTypes bb_tuan_bargain_homeExtraTypes = new HBExtraTypes();
        bb_tuan_bargain_homeExtraTypes.setTransfer(bb_tuan_bargain_homeHashMap);
        // The three bargain names pass one shared instance, so their extras stay identical.
        HBRouter.map("bb/tuan/bargain_home", BargainActivity.class, bb_tuan_bargain_homeExtraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/tuan/bargain_brand", BargainActivity.class, bb_tuan_bargain_homeExtraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/tuan/bargain_last", BargainActivity.class, bb_tuan_bargain_homeExtraTypes, false, "4.2.0", true, "", "");
        // bb/tuan/martgroup_tab, mart_group, bb/tuan/martgroup, bb/tuan/martgroup_welfare, bb/tuan/martgroup_tomorrow
        // (NewMartGroupActivity's @Router)
        Map<String, String> bb_tuan_martgroupHashMap = new HashMap<>();
        bb_tuan_martgroupHashMap.put("desc", "event_id");
        bb_tuan_martgroupHashMap.put("data", "selectedIndex");
        HBExtraTypes bb_tuan_martgroupExtraTypes = new HBExtraTypes();
        bb_tuan_martgroupExtraTypes.setTransfer(bb_tuan_martgroupHashMap);
        // All five martgroup names get this one instance, which is already filled before the first
        // call.
        HBRouter.map("bb/tuan/martgroup_tab", NewMartGroupActivity.class, bb_tuan_martgroupExtraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("mart_group", NewMartGroupActivity.class, bb_tuan_martgroupExtraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/tuan/martgroup", NewMartGroupActivity.class, bb_tuan_martgroupExtraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/tuan/martgroup_welfare", NewMartGroupActivity.class, bb_tuan_martgroupExtraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bb/tuan/martgroup_tomorrow", NewMartGroupActivity.class, bb_tuan_martgroupExtraTypes, false, "4.2.0", true, "", "");
        // bb/tuan/my_remind (MartGroupMyAlarmActivity's @Router, login)
        HBExtraTypes bb_tuan_my_remindExtraTypes = new HBExtraTypes();
        bb_tuan_my_remindExtraTypes.setTransfer(null);
        HBRouter.map("bb/tuan/my_remind", MartGroupMyAlarmActivity.class, bb_tuan_my_remindExtraTypes, true, "4.2.0", true, "", "");
        // bb/tuan/goodthings, bb/tuan/goodthings_want (login), bb/tuan/flash_sale and flash_sale (login): their @Router
        HBRouter.map("bb/tuan/goodthings", GoodThingsActivity.class, new HBExtraTypes(), false, "4.2.0", true, "", "");
        HBRouter.map("bb/tuan/goodthings_want", GoodThingsWantActivity.class, new HBExtraTypes(), true, "4.2.0", true, "", "");
        HBRouter.map("bb/tuan/flash_sale", FlashSalesLaunchActivity.class, new HBExtraTypes(), true, "4.2.0", true, "", "");
        HBRouter.map("flash_sale", FlashSalesLaunchActivity.class, new HBExtraTypes(), true, "4.2.0", true, "", "");

        // Follows all twenty-one registrations.
        HBRouter.sort();
    }
}
