/*
 * Registers the life module's route table: map() binds each "bb/life/..." route string to the
 * Activity class that HBRouter.map opens for it, then calls HBRouter.sort() once after the last
 * registration. Each Activity gets its own HBExtraTypes with setTransfer(null). Routes that open
 * the same Activity, such as "bb/life/city" and "bb/life/store_city", reuse that one instance, so
 * these aliases are registered with identical arguments. Every call passes "4.2.0", true and two
 * empty strings in the last four positions, and only the fourth argument varies between routes.
 * mapAction() has an empty body.
 */
package com.minebex.android.hbrouter;

@com.minebex.android.hbrouter.annotations.Mapping(name = "default")
public final class HBRouterMappingLife {

    public static final void map() {

        // Each block builds one HBExtraTypes, clears its transfer with setTransfer(null) and
        // passes it to every route for one Activity; a route for a new Activity needs its own
        // block in the same form.
        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes0 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes0.setTransfer(null);
        // all_category and store_category are two route strings for LifeAllCategoryActivity that
        // pass the same hbExtraTypes0 and the same flag values, so they differ only by name.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/all_category", com.valsaro.minebex.life.module.category.LifeAllCategoryActivity.class, hbExtraTypes0, false, "4.2.0", true, "", "");
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_category", com.valsaro.minebex.life.module.category.LifeAllCategoryActivity.class, hbExtraTypes0, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes1 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes1.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/city", com.valsaro.minebex.life.module.city.LifeCityActivity.class, hbExtraTypes1, false, "4.2.0", true, "", "");
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_city", com.valsaro.minebex.life.module.city.LifeCityActivity.class, hbExtraTypes1, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes3 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes3.setTransfer(null);
        // The route name and the class name differ here: "store_district" opens
        // SelectAreaActivity, so lookups go by the route string, not by the class.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_district", com.valsaro.minebex.life.module.enter.area.SelectAreaActivity.class, hbExtraTypes3, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes4 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes4.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_edit", com.valsaro.minebex.life.module.enter.edit.EditShopActivity.class, hbExtraTypes4, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes5 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes5.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_map", com.valsaro.minebex.life.module.enter.map.SelectMapActivity.class, hbExtraTypes5, false, "4.2.0", true, "", "");
        // report_loc reuses hbExtraTypes5 from store_map, so both routes open SelectMapActivity
        // with the same extra types.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/report_loc", com.valsaro.minebex.life.module.enter.map.SelectMapActivity.class, hbExtraTypes5, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes7 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes7.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_time", com.valsaro.minebex.life.module.enter.time.SelectTimeActivity.class, hbExtraTypes7, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes8 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes8.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_workday", com.valsaro.minebex.life.module.enter.time.SelectWorkDayActivity.class, hbExtraTypes8, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes9 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes9.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/map", com.valsaro.minebex.life.module.map.LifeMapActivity.class, hbExtraTypes9, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes10 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes10.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/store_photo", com.valsaro.minebex.life.module.photo.ShopPhotoActivity.class, hbExtraTypes10, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes11 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes11.setTransfer(null);
        // The fourth argument is true here. In this method it is true only for rating,
        // report_info, report_tel, report_tel_modify, the three BehaviorActivity routes,
        // mine_footprint and mine, and false for every other route, report_loc included.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/rating", com.valsaro.minebex.life.module.rating.LifeRatingActivity.class, hbExtraTypes11, true, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes13 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes13.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/report_info", com.valsaro.minebex.life.module.report.LifeReportInfoAcitity.class, hbExtraTypes13, true, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes15 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes15.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/report_tel", com.valsaro.minebex.life.module.report.LifeReportTelAcitity.class, hbExtraTypes15, true, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes16 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes16.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/report_tel_modify", com.valsaro.minebex.life.module.report.LifeReportTelModifyAcitity.class, hbExtraTypes16, true, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes18 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes18.setTransfer(null);
        // popmenu opens LifePopmenuActivity from the tel package and passes false as the fourth
        // argument, unlike the three report routes just above it.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/popmenu", com.valsaro.minebex.life.module.tel.LifePopmenuActivity.class, hbExtraTypes18, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes19 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes19.setTransfer(null);
        // publish_footprint, publish_post and reply_post share BehaviorActivity and
        // hbExtraTypes19, so all three open the same screen with the same arguments; the route
        // string is the only thing that tells them apart at registration.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/publish_footprint", com.valsaro.minebex.life.module.footprint.BehaviorActivity.class, hbExtraTypes19, true, "4.2.0", true, "", "");
        com.minebex.android.hbrouter.HBRouter.map("bb/life/publish_post", com.valsaro.minebex.life.module.footprint.BehaviorActivity.class, hbExtraTypes19, true, "4.2.0", true, "", "");
        com.minebex.android.hbrouter.HBRouter.map("bb/life/reply_post", com.valsaro.minebex.life.module.footprint.BehaviorActivity.class, hbExtraTypes19, true, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes20 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes20.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/post_detail", com.valsaro.minebex.life.module.forum.detail.PostDetailActivity.class, hbExtraTypes20, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes21 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes21.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/post_index", com.valsaro.minebex.life.module.forum.list.IndexPostActivity.class, hbExtraTypes21, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes26 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes26.setTransfer(null);
        // search_input, shortcut and top_category each register a single route string and pass
        // false as the fourth argument.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/search_input", com.valsaro.minebex.life.module.search.LifeSearchInputActivity.class, hbExtraTypes26, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes27 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes27.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/shortcut", com.valsaro.minebex.life.module.shortcut.ShortcutActivity.class, hbExtraTypes27, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes28 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes28.setTransfer(null);
        // The route string has no suffix while the Activity class does (TopCategoryActivity2);
        // callers only see the route string.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/top_category", com.valsaro.minebex.life.module.top.category.TopCategoryActivity2.class, hbExtraTypes28, false, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes22 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes22.setTransfer(null);
        // The two mine routes open different Activities, MineFootprintActivity and
        // MineCenterActivity, each with its own HBExtraTypes, and both pass true as the fourth
        // argument.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/mine_footprint", com.valsaro.minebex.life.module.mine.footprint.MineFootprintActivity.class, hbExtraTypes22, true, "4.2.0", true, "", "");

        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes23 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes23.setTransfer(null);
        com.minebex.android.hbrouter.HBRouter.map("bb/life/mine", com.valsaro.minebex.life.module.mine.MineCenterActivity.class, hbExtraTypes23, true, "4.2.0", true, "", "");

        // The life home's own @Router (bundle "Life"); no login.
        com.minebex.android.hbrouter.HBExtraTypes hbExtraTypes29 = new com.minebex.android.hbrouter.HBExtraTypes();
        hbExtraTypes29.setTransfer(null);
        // bb/life/home is the last route registered, so it is already in the table when sort()
        // runs.
        com.minebex.android.hbrouter.HBRouter.map("bb/life/home", com.valsaro.minebex.life.module.LifeHomeActivity.class, hbExtraTypes29, false, "4.2.0", true, "", "");

        // sort() runs once, after every map() call above; new registrations belong above this line
        // so that they are already in HBRouter when it sorts.
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
