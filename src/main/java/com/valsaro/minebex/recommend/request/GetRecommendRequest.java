/*
 * Builds requests for the recommended-goods list API, with one static factory per page that shows
 * recommendations. Each factory runs the private constructor, which sets the API method and type
 * and adds an encoded user id for a logged-in user. The factory then adds the scene id and any
 * extra parameter that scene needs. setPageNum adds the page number as a separate step.
 */
package com.valsaro.minebex.recommend.request;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.utils.Base642;

/**
 * 获取推荐商品列表
 */
public class GetRecommendRequest extends BaseApiRequest<RecommendResult> {
    public int pageNum;

    /**
     * Private so that every request comes from a factory and always carries a scene id.
     */
    private GetRecommendRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        int uid = UserManager.getUser().mUId;
        // A uid of 0 is taken as no user, so xid is left out. For uid 42, xid is the Base642
        // encoding of the bytes of the string "42".
        if (uid != 0) {
            mUrlParams.put("xid", Base642.encode(Integer.toString(uid).getBytes()));
        }
    }

    private void putSceneId(String sceneId) {
        mUrlParams.put("scene_id", sceneId);
    }

    private void putIids(String iids) {
        mUrlParams.put("iids", iids);
    }

    private void putTid(int tid) {
        mUrlParams.put("tid", tid);
    }

    public void setPageNum(int pageNum) {
        // The page is also kept in the public field so callers can read back which page the
        // request asks for.
        this.pageNum = pageNum;
        mUrlParams.put("page_num", pageNum);
    }

    //订单商品推荐
    public static GetRecommendRequest createTradeItemRecom(int tid) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.putSceneId("app_trade_item_recom");
        request.putTid(tid);
        return request;
    }

    //我的订单列表相关
    public static GetRecommendRequest createMyOrderTab(int type) {
        // Types outside 0 to 3 match no case, so the scene id stays at this initial value.
        String scenId = "";
        switch (type) {
            case 0:
                scenId = "app_my_order_all_tab";
                break;
            case 1:
                scenId = "app_my_order_pay_tab";
                break;
            case 2:
                scenId = "app_my_order_receive_tab";
                break;
            case 3:
                scenId = "app_my_order_comment_tab";
                break;
        }
        GetRecommendRequest request = new GetRecommendRequest();
        request.putSceneId(scenId);
        return request;
    }

    //我的订单详情相关
    public static GetRecommendRequest createMyOrderDetail(String iids) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.putSceneId("app_my_order_detail");
        request.putIids(iids);
        return request;
    }

    //购物车相关
    public static GetRecommendRequest createCartItemRecom(String iids) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.putSceneId("app_cart_item_recom");
        request.putIids(iids);
        return request;
    }
}
