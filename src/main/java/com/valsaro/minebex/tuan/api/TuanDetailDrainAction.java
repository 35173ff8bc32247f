/*
 * Decides whether the previous page's router belongs to the same page group as the given scene
 * type. action passes the parameter to isPrePageSameRouter, which picks one of three fixed router
 * lists by the type string. The three list checks then run the same linear scan, matching the
 * router exactly against each entry. An unknown type, a null parameter or a null field all yield
 * false.
 */
package com.valsaro.minebex.tuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

@Deprecated
public class TuanDetailDrainAction extends AbstractAction<TuanDetailDrainAction.P> {

    public static class P extends MineBexBaseModel {
        public String type; // 场景
        public String router;   // 上一页router
    }

    /**
     * Scene type strings compared against P.type; each one selects one of the router arrays below.
     */
    private static final String TYPE_LIMIT = "martgoods_tuan";
    private static final String TYPE_MARTGROUP = "martgoods_group";
    private static final String TYPE_BARGAIN = "martgoods_bargain";

    /**
     * Routers counted as the limit page group. Matching uses String.equals, so a router with extra
     * characters, such as a query string, does not match.
     */
    private static final String[] TUAN_LIMIT = {
            "bb/tuan/limit",
            "bb/tuan/url_list",
            "bb/tuan/large",
            "bb/tuan/brand",
            "bb/tuan/selection_pintuan",
    };
    private static final String[] TUAN_MARTGROUP = {
            "bb/tuan/martgroup",
            "bb/tuan/martgroup_welfare",
            "bb/tuan/martgroup_tomorrow",
    };
    private static final String[] TUAN_BARGAIN = {
            "bb/tuan/bargain_home",
            "bb/tuan/bargain_brand",
            "bb/tuan/bargain_last",
    };

    @Override
    public Boolean action(P p) {
        return isPrePageSameRouter(p);
    }

    private boolean isPrePageSameRouter(P p) {
        boolean isSame = false;
        // The null checks come first because switching on a null String throws
        // NullPointerException. For example, type "martgoods_group" with router
        // "bb/tuan/martgroup_welfare" returns true, while that router under "martgoods_tuan"
        // returns false.
        if(p != null && p.type != null && p.router != null) {
            switch (p.type) {
                case TYPE_LIMIT:
                    isSame = isTuanLimit(p.router);
                    break;
                case TYPE_MARTGROUP:
                    isSame = isTuanMartGroup(p.router);
                    break;
                case TYPE_BARGAIN:
                    isSame = isTuanBargain(p.router);
                    break;
                default:
                    break;
            }
        }
        return isSame;
    }

    private boolean isTuanLimit(String router) {
        boolean isTuanLimit = false;
        for(String str : TUAN_LIMIT) {
            if(str.equals(router)) {
                isTuanLimit = true;
                break;
            }
        }
        return isTuanLimit;
    }

    private boolean isTuanMartGroup(String router) {
        boolean isTuanMartGroup = false;
        for(String str : TUAN_MARTGROUP) {
            if(str.equals(router)) {
                isTuanMartGroup = true;
                break;
            }
        }
        return isTuanMartGroup;
    }

    private boolean isTuanBargain(String router) {
        boolean isTuanBargain = false;
        for(String str : TUAN_BARGAIN) {
            if(str.equals(router)) {
                isTuanBargain = true;
                break;
            }
        }
        return isTuanBargain;
    }
}
