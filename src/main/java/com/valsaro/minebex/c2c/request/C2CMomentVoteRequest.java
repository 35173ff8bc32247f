/*
 * Builds a POST that records likes on one or more moments, sending both the counts and the ids as
 * comma-separated lists.
 */
package com.valsaro.minebex.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 点赞
 *
 */
public class C2CMomentVoteRequest extends BaseApiRequest<CommonData> {

    public C2CMomentVoteRequest() {
        setApiMethod("minebex.ctc.moment.zan");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final C2CMomentVoteRequest setZanCounts(Integer ... counts) {
        StringBuilder builder = new StringBuilder();
        // A comma goes before every value and substring(1) drops the first one, so counts 3 and 5
        // build ",3,5" and send "3,5". Each Integer is unboxed, so a null element throws.
        for (int cnt : counts) {
            builder.append(",");
            builder.append(cnt);
        }

        String zanCntsString = builder.toString();
        // With no arguments the string stays empty and no zan_cnts field is sent; setMomentIds
        // follows the same rule for moment_ids.
        if (!TextUtils.isEmpty(zanCntsString)) {
            mEntityParams.put("zan_cnts", zanCntsString.substring(1));
        }
        return this;
    }

    public final C2CMomentVoteRequest setMomentIds(String... ids) {
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(",");
            builder.append(id);
        }

        String momentIdsString = builder.toString();
        if (!TextUtils.isEmpty(momentIdsString)) {
            mEntityParams.put("moment_ids", momentIdsString.substring(1));
        }
        return this;
    }

}
