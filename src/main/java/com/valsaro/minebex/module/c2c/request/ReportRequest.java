/*
 * Sends a report as a POST and decodes the reply into CommonData. Type, content, and the related
 * item's type and id each go into the entity parameters through setters that return this.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;

/**
 * 举报
 */
public class ReportRequest extends BaseApiRequest<CommonData> {

    public ReportRequest() {
        setApiMethod("minebex.ctc.report.add");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }

    public ReportRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public ReportRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    /**
     * The parameter is named id but carries the correlation type as an int; setCorrelationId takes
     * a string instead.
     */
    public ReportRequest setCorrelationType(int id) {
        mEntityParams.put("correlation_type", id);
        return this;
    }

    public ReportRequest setCorrelationId(String id) {
        mEntityParams.put("correlation_id", id);
        return this;
    }
}
