/*
 * Registers four store routes with HBRouter, each with its own HBExtraTypes and a null transfer,
 * then calls HBRouter.sort.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.store.category.CategoryActivity;
import com.valsaro.minebex.store.home.StoreHomeActivityEx;
import com.valsaro.minebex.store.introduction.StoreIntroductionActivity;
import com.valsaro.minebex.store.search.SearchResultActivity;

@Mapping(name = "default")
public final class HBRouterMappingStore implements IRouter {

    public static final void mapAction() {

    }

    public static final void map() {

        // bb/store/home
        HBExtraTypes bb_store_homeExtraTypes = new HBExtraTypes();
        bb_store_homeExtraTypes.setTransfer(null);
        HBRouter.map("bb/store/home", StoreHomeActivityEx.class, bb_store_homeExtraTypes, false, "4.2.0", true, "", "");
        // bb/store/category
        HBExtraTypes bb_store_categoryExtraTypes = new HBExtraTypes();
        bb_store_categoryExtraTypes.setTransfer(null);
        HBRouter.map("bb/store/category", CategoryActivity.class, bb_store_categoryExtraTypes, false, "4.2.0", true, "", "");
        // bb/store/introduction
        HBExtraTypes bb_store_introductionExtraTypes = new HBExtraTypes();
        bb_store_introductionExtraTypes.setTransfer(null);
        // The second boolean is false here, unlike the other three store routes.
        HBRouter.map("bb/store/introduction", StoreIntroductionActivity.class, bb_store_introductionExtraTypes, false, "4.2.0", false, "", "");
        // bb/store/search_result
        HBExtraTypes bb_store_search_resultExtraTypes = new HBExtraTypes();
        bb_store_search_resultExtraTypes.setTransfer(null);
        // The SearchResultActivity here is the store search class from this file's import, not the
        // search mappings' class of the same simple name; this route also passes "5.4.0" where the
        // other three pass "4.2.0".
        HBRouter.map("bb/store/search_result", SearchResultActivity.class, bb_store_search_resultExtraTypes, false, "5.4.0", true, "", "");

        // Follows all four registrations, so new routes go above it.
        HBRouter.sort();
    }
}
