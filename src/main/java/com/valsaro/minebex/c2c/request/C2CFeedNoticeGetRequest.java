/*
 * Fetches feed notices into C2CFeedNoticeGetModel; it sets only the API method and adds no
 * parameters.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CFeedNoticeGetModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2CFeedNoticeGetRequest extends BaseApiRequest<C2CFeedNoticeGetModel> {
    public C2CFeedNoticeGetRequest() {
        super();
        setApiMethod("minebex.ctc.feed.notice.get");
    }
}
