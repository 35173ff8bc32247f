/*
 * Builds a POST to minebex.im.user.statistics.score that submits a score for a seller. Both values
 * go into the entity parameters rather than the URL, and the reply is read as CommonData.
 */
package com.valsaro.minebex.c2c.im.imrequest;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 提交评分
 */
public class GetIMGradeRequset extends BaseApiRequest<CommonData> {
    public GetIMGradeRequset() {
        setApiMethod("minebex.im.user.statistics.score");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetIMGradeRequset setSellerId(String sellerId) {
        mEntityParams.put("seller_id", sellerId);
        return this;
    }

    public GetIMGradeRequset setScore(int score) {
        // The score is sent as text, so 5 becomes "5".
        mEntityParams.put("score", String.valueOf(score));
        return this;
    }
}
