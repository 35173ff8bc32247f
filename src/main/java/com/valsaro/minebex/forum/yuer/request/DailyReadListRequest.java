/*
 * Configures a GET request for the daily read list with a fixed page size of 20; setPage adds a
 * page number and returns the same request so calls can be chained.
 */
package com.valsaro.minebex.forum.yuer.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.yuer.model.DailyReadResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DailyReadListRequest extends ForumApiRequest<DailyReadResult> {
    public DailyReadListRequest(long lastCreateTime) {
        setApiMethod("yuerbao.mom.daily.read.get");
        setRequestType(NetRequest.RequestType.GET);
        // A zero or negative time leaves the date parameter out entirely.
        if (lastCreateTime > 0) {
            putUrlParam("date", lastCreateTime);
        }
        putUrlParam("page_size", 20);
    }

    public final DailyReadListRequest setPage(int p) {
        putUrlParam("page", p);
        return this;
    }
}
