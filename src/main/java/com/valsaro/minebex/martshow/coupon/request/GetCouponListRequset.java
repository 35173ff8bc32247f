/*
 * Builds the coupon-list API request whose reply parses into CouponItemList. The constructor picks
 * the API method from the scene and adds the logged-in uid, and chained setters fill URL
 * parameters. setScene, when given no scene, derives one from the current page's router through a
 * static router-to-scene table.
 */
package com.valsaro.minebex.martshow.coupon.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.martshow.coupon.model.CouponItemList;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 获取优惠券列表
 * (商品详情页、专题详情页、购物车页、逛逛店铺首页、直播页优惠券列表接口)
 */

public class GetCouponListRequset extends BaseApiRequest<CouponItemList> {

    // 页面router -> scene
    private static HashMap<String, String> sceneMap = new HashMap<>();
    static {
        // Keys are page routers and values are the scene strings sent to the server; both cart
        // routers map to the same scene.
        sceneMap.put("bb/base/product", "coupon_layer_item_detail");
        sceneMap.put("bb/martshow/martshow_detail", "coupon_layer_martshow");
        sceneMap.put("bb/trade/home_cart", "coupon_layer_cart");
        sceneMap.put("bb/trade/cart", "coupon_layer_cart");
        sceneMap.put("bb/store/home", "coupon_layer_wpshop");
        sceneMap.put("bb/live/detail", "coupon_layer_zhibo");
    }


    public GetCouponListRequset() {
        this("");
    }

    /**
     * The scene argument only selects the API method and is not sent. Call setScene to add the
     * scene parameter.
     */
    public GetCouponListRequset(String scene) {
        // 商品详情页接口为promotion的接口，martshow,cart,wpshop,zhibo为coupon接口
        if ("coupon_layer_item_detail".equals(scene)) {
            // Only the exact item-detail scene uses the promotion method; null, empty or any other
            // scene uses the coupon method.
            setApiMethod("minebex.martshow.promotion.list.get");
        } else {
            setApiMethod("minebex.module.martmall.coupon.list");
        }
        setApiType(0);
        int uid = UserSessionManager.getUserInfo().mUId;
        // The uid parameter is added only when the uid is non-zero.
        if (uid != 0) {
            mUrlParams.put("uid", Integer.toString(uid));
        }
    }

    /**
     * 卖家ID，逛逛店铺页必填
     * @param sellerUid
     * @return
     */
    public final GetCouponListRequset setSellerUid(String sellerUid) {
        // Stored as given, including null or empty, unlike setBrandId.
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }

    /**
     * 品牌Id，专题详情页必填
     * @param brandId
     * @return
     */
    public final GetCouponListRequset setBrandId(String brandId) {
        // A null or empty brand id leaves the parameter out entirely.
        if (!TextUtils.isEmpty(brandId)) {
            mUrlParams.put("brand_id", brandId);
        }
        return this;
    }

    /**
     * 	商品iid，单品详情页必填
     * @param iid
     * @return
     */
    public final GetCouponListRequset setIid(String iid) {
        // Null becomes an empty string, so the iid key is always sent; setPids does the same for
        // pids.
        if (TextUtils.isEmpty(iid)) {
            iid = "";
        }
        mUrlParams.put("iid", iid);
        return this;
    }

    /**
     * 挂车商品iid，且各个id用逗号隔开。(iid为详情页商品iid，pids为挂车商品)
     * @param pids
     * @return
     */
    public final GetCouponListRequset setPids(String pids) {
        if (TextUtils.isEmpty(pids)) {
            pids = "";
        }
        mUrlParams.put("pids", pids);
        return this;
    }

    /**
     * scene为空时根据当前页面的router推断
     */
    public final GetCouponListRequset setScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            PageInfo pageInfo = PageInfoManager.getInstance().currentPage;
            String router = "";
            // With no current page, the scene is sent as an empty string.
            if(pageInfo == null) {
                mUrlParams.put("scene", "");
            } else {
                // A router entry in the page's collected params takes precedence over the page's
                // own router field.
                Map map = PageInfoManager.getInstance().currentPage.collectParams();
                Iterator iterator = map.keySet().iterator();
                while(iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if("router".equals(key)) {
                        router = map.get(key).toString();
                    }
                }
                if(TextUtils.isEmpty(router )) {
                    router = PageInfoManager.getInstance().currentPage.router;
                }
                if(!TextUtils.isEmpty(router)) {
                    // A router missing from the table gives a null scene value.
                    scene = sceneMap.get(router);
                } else {
                    // Example: no router in the params or the field gives coupon_layer_cart, while
                    // router bb/store/home gives coupon_layer_wpshop.
                    scene = "coupon_layer_cart";
                }

                mUrlParams.put("scene", scene);
            }
        } else {
            mUrlParams.put("scene", scene);
        }
        return this;
    }


}
