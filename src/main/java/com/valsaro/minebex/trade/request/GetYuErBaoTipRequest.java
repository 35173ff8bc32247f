/*
 * Builds a merged GET request for recommended tips, parsed into TipData. Scene, order and tid
 * parameters go into the URL through setters that return this. Calls can therefore chain, for
 * example new GetYuErBaoTipRequest().setSceneId(TYPE_FIRST).setTid(5).
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.mergerequest.MergeBaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.TipData;

public class GetYuErBaoTipRequest extends MergeBaseApiRequest<TipData> {

    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;

    public GetYuErBaoTipRequest() {
        setApiMethod("yuerbao.mom.wiki.recommend.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetYuErBaoTipRequest setSceneId(int sceneId) {
        mUrlParams.put("scene_id", sceneId);
        return this;
    }

    public GetYuErBaoTipRequest setOrderId(String orderId) {
        // The order id is sent under the key oid, unlike the other setters, which use their own
        // names as keys.
        mUrlParams.put("oid", orderId);
        return this;
    }

    public GetYuErBaoTipRequest setTid(int tid) {
        mUrlParams.put("tid", tid);
        return this;
    }
}
