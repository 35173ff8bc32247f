/*
 * Merge-type GET request for recommended wiki tips, parsed into TipData.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.mergerequest.MergeBaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.TipData;

public class GetYuErBaoTipRequest extends MergeBaseApiRequest<TipData> {
    /**
     * 提示类型，默认是1
     */
    public static int defaultTipType = 1;

    /**
     * Only the api method and the GET type are set; no parameters are added here.
     */
    public GetYuErBaoTipRequest() {
        setApiMethod("yuerbao.mom.wiki.recommend.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
