/*
 * Registers eight route names for five shop activities with HBRouter. Each target gets an
 * HBExtraTypes carrying either a null transfer or a map that pairs names with names, and alias
 * names reuse that instance. The two shop-home names share one instance, as do the three search
 * names. The brand-category map and the search map look alike but are separate objects.
 * HBRouter.sort is called once, after the last registration.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.shop.activity.BrandHomeActivity;
import com.valsaro.minebex.shop.activity.ShopCategoryActivity;
import com.valsaro.minebex.shop.activity.ShopHomeActivity;
import com.valsaro.minebex.shop.activity.ShopIntroductionActivity;
import com.valsaro.minebex.shop.activity.ShopSearchResultActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingShop implements IRouter {

    public static final void mapAction() {

    }

    public static final void map() {

        // bb/shop/brand_home
        HBExtraTypes bb_shop_brand_homeExtraTypes = new HBExtraTypes();
        bb_shop_brand_homeExtraTypes.setTransfer(null);
        HBRouter.map("bb/shop/brand_home", BrandHomeActivity.class, bb_shop_brand_homeExtraTypes, false, "4.2.0", true, "", "");
        // bb/c2c/shop_home
        HBExtraTypes bb_c2c_shop_homeExtraTypes = new HBExtraTypes();
        bb_c2c_shop_homeExtraTypes.setTransfer(null);
        // Both shop-home names pass true as the fourth argument, unlike the other routes in this
        // file; shop_home repeats the value, so changing one call without the other makes the
        // aliases differ.
        HBRouter.map("bb/c2c/shop_home", ShopHomeActivity.class, bb_c2c_shop_homeExtraTypes, true, "4.2.0", true, "", "");
        // shop_home
        HBExtraTypes shop_homeExtraTypes = bb_c2c_shop_homeExtraTypes; // 重复对象
        HBRouter.map("shop_home", ShopHomeActivity.class, shop_homeExtraTypes, true, "4.2.0", true, "", "");
        // bb/shop/brand_category
        Map<String, String> bb_shop_brand_categoryHashMap = new HashMap<>();
        // Two keys, sellerID and seller_uid, share the value uid.
        bb_shop_brand_categoryHashMap.put("sellerID", "uid");
        bb_shop_brand_categoryHashMap.put("seller_uid", "uid");
        bb_shop_brand_categoryHashMap.put("brand_id", "brandid");
        HBExtraTypes bb_shop_brand_categoryExtraTypes = new HBExtraTypes();
        bb_shop_brand_categoryExtraTypes.setTransfer(bb_shop_brand_categoryHashMap);
        HBRouter.map("bb/shop/brand_category", ShopCategoryActivity.class, bb_shop_brand_categoryExtraTypes, false, "4.2.0", true, "", "");
        // bb/c2c/search_product
        Map<String, String> bb_c2c_search_productHashMap = new HashMap<>();
        // Repeats the three brand-category pairs and adds cidFlag/cid_flag; because this is a new
        // HashMap, edits to either map do not touch the other, so a pair meant for both must be
        // added in both places.
        bb_c2c_search_productHashMap.put("sellerID", "uid");
        bb_c2c_search_productHashMap.put("seller_uid", "uid");
        bb_c2c_search_productHashMap.put("brand_id", "brandid");
        bb_c2c_search_productHashMap.put("cidFlag", "cid_flag");
        HBExtraTypes bb_c2c_search_productExtraTypes = new HBExtraTypes();
        bb_c2c_search_productExtraTypes.setTransfer(bb_c2c_search_productHashMap);
        HBRouter.map("bb/c2c/search_product", ShopSearchResultActivity.class, bb_c2c_search_productExtraTypes, false, "4.2.0", true, "", "");
        // minebex_search
        HBExtraTypes minebex_searchExtraTypes = bb_c2c_search_productExtraTypes; // 重复对象
        // minebex_search and bb/shop/brand_search share the search_product extras and so get the
        // same transfer map.
        HBRouter.map("minebex_search", ShopSearchResultActivity.class, minebex_searchExtraTypes, false, "4.2.0", true, "", "");
        // bb/shop/brand_search
        HBExtraTypes bb_shop_brand_searchExtraTypes = bb_c2c_search_productExtraTypes; // 重复对象
        // This is the third name on the search_product instance, so it also receives the cidFlag
        // pair that bb/shop/brand_category lacks.
        HBRouter.map("bb/shop/brand_search", ShopSearchResultActivity.class, bb_shop_brand_searchExtraTypes, false, "4.2.0", true, "", "");
        // bb/c2c/shop_about
        Map<String, String> bb_c2c_shop_aboutHashMap = new HashMap<>();
        bb_c2c_shop_aboutHashMap.put("userID", "uid");
        HBExtraTypes bb_c2c_shop_aboutExtraTypes = new HBExtraTypes();
        bb_c2c_shop_aboutExtraTypes.setTransfer(bb_c2c_shop_aboutHashMap);
        // The second boolean is false here and true on every other route in this file; the
        // userID/uid pair is this route's only transfer.
        HBRouter.map("bb/c2c/shop_about", ShopIntroductionActivity.class, bb_c2c_shop_aboutExtraTypes, false, "4.2.0", false, "", "");

        // Runs after all eight map calls.
        HBRouter.sort();
    }
}
