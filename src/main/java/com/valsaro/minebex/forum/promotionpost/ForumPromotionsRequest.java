/*
 * Configures a GET request for the forum activity list, setting the API method in the constructor
 * and naming ForumPromotionsReqResult as its result type.
 */
package com.valsaro.minebex.forum.promotionpost;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPromotionsRequest extends BaseApiRequest<ForumPromotionsReqResult> {

    public ForumPromotionsRequest() {
        setApiMethod("yuerbao.forum.activity.list");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
