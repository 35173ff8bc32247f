/*
 * Registers eight route names for seven activity classes with HBRouter. Each target gets an
 * HBExtraTypes that holds a transfer map, or null where nothing is mapped, and the detail screen's
 * instance also holds an int-extra name list. The two detail route names share one extras
 * instance. Every map call in map comes before the closing HBRouter.sort call.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.pintuan.activity.FightChannelActivity;
import com.valsaro.minebex.pintuan.activity.FightClassifyActivity;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.activity.FightHomeActivity;
import com.valsaro.minebex.pintuan.activity.FightHotSaleActivity;
import com.valsaro.minebex.pintuan.activity.FightWinnerListActivity;
import com.valsaro.minebex.pintuan.activity.MyFightActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingPintuan implements IRouter {

    public static final void mapAction() {

    }

    public static final void map() {

        // bb/pintuan/classify
        HBExtraTypes bb_pintuan_classifyExtraTypes = new HBExtraTypes();
        bb_pintuan_classifyExtraTypes.setTransfer(null);
        HBRouter.map("bb/pintuan/classify", FightClassifyActivity.class, bb_pintuan_classifyExtraTypes, false, "4.2.0", true, "", "");
        // bb/pintuan/winner_list
        HBExtraTypes bb_pintuan_winner_listExtraTypes = new HBExtraTypes();
        bb_pintuan_winner_listExtraTypes.setTransfer(null);
        HBRouter.map("bb/pintuan/winner_list", FightWinnerListActivity.class, bb_pintuan_winner_listExtraTypes, false, "4.2.0", true, "", "");
        // bb/pintuan/hot_group
        HBExtraTypes bb_pintuan_hot_groupExtraTypes = new HBExtraTypes();
        bb_pintuan_hot_groupExtraTypes.setTransfer(null);
        HBRouter.map("bb/pintuan/hot_group", FightHotSaleActivity.class, bb_pintuan_hot_groupExtraTypes, false, "4.2.0", true, "", "");
        // bb/pintuan_detail
        Map<String, String> bb_pintuan_detailHashMap = new HashMap<>();
        // The transfer map pairs the name "data" with "group_code"; it is the only non-null
        // transfer in this file.
        bb_pintuan_detailHashMap.put("data", "group_code");
        HBExtraTypes bb_pintuan_detailExtraTypes = new HBExtraTypes();
        bb_pintuan_detailExtraTypes.setTransfer(bb_pintuan_detailHashMap);
        // split(",") on a string with no comma returns the one-element array {"isFromPayPage"};
        // writing more names as "a,b" would yield {"a","b"}.
        bb_pintuan_detailExtraTypes.setIntExtra("isFromPayPage".split(","));
        HBRouter.map("bb/pintuan_detail", FightDetailNewActivity.class, bb_pintuan_detailExtraTypes, false, "4.2.0", true, "", "");
        // bb/pintuan/detail
        HBExtraTypes bb_pintuan_detailExtraTypes2 = bb_pintuan_detailExtraTypes; // 重复对象
        // Same instance as bb/pintuan_detail, so this route carries both the data/group_code
        // transfer and the isFromPayPage entry.
        HBRouter.map("bb/pintuan/detail", FightDetailNewActivity.class, bb_pintuan_detailExtraTypes2, false, "4.2.0", true, "", "");
        // bb/pintuan/home
        HBExtraTypes bb_pintuan_homeExtraTypes = new HBExtraTypes();
        bb_pintuan_homeExtraTypes.setTransfer(null);
        HBRouter.map("bb/pintuan/home", FightHomeActivity.class, bb_pintuan_homeExtraTypes, false, "4.2.0", true, "", "");
        // bb/pintuan/mine
        HBExtraTypes bb_pintuan_mineExtraTypes = new HBExtraTypes();
        bb_pintuan_mineExtraTypes.setTransfer(null);
        // The fourth argument is true here and false on every other route in this file; copying
        // this line for a new route carries that difference along.
        HBRouter.map("bb/pintuan/mine", MyFightActivity.class, bb_pintuan_mineExtraTypes, true, "4.2.0", true, "", "");
        // bb/pintuan/common
        HBExtraTypes bb_pintuan_commonExtraTypes = new HBExtraTypes();
        bb_pintuan_commonExtraTypes.setTransfer(null);
        HBRouter.map("bb/pintuan/common", FightChannelActivity.class, bb_pintuan_commonExtraTypes, false, "4.2.0", true, "", "");

        // Runs after all eight map calls, so routes added to this method go above it.
        HBRouter.sort();
    }
}
