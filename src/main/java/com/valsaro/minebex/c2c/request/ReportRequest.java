/*
 * A POST to minebex.ctc.report.add that returns CommonData. The four setters fill mEntityParams
 * with type, content, correlation_type and correlation_id, and each returns this so a report can
 * be built in one chained expression.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ReportRequest extends BaseApiRequest<CommonData> {

    public ReportRequest() {
        setApiMethod("minebex.ctc.report.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final ReportRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public final ReportRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    public final ReportRequest setCorrelationType(int correlation_type) {
        mEntityParams.put("correlation_type", correlation_type);
        return this;
    }

    /**
     * correlation_id is sent as a String, while correlation_type is sent as an int.
     */
    public final ReportRequest setCorrelationId(String correlation_id) {
        mEntityParams.put("correlation_id", correlation_id);
        return this;
    }
}
