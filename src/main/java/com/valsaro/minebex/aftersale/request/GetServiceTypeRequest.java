/*
 * Sets up a POST to "minebex.order.refund.judge" that returns the service types open to an order.
 * The constructor adds the current user's uid to the URL parameters. The id is DES-encrypted in
 * the same way as in ApplyAfterSaleRequest, while oid is sent as given.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.aftersale.model.ServiceTypeListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Base64Util;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 可申请的服务类型
 */
public class GetServiceTypeRequest extends BaseApiRequest<ServiceTypeListModel> {

    public GetServiceTypeRequest() {
        super();
        setApiMethod("minebex.order.refund.judge");
        setRequestType(NetRequest.RequestType.POST);
        int uid = UserSessionManager.getUserInfo().mUId;
        // A uid of 0 sends no uid parameter. Otherwise the decimal string is Base64-encoded; for
        // example, uid 123 becomes "123", which is sent as "MTIz".
        if (uid != 0) {
            this.mUrlParams.put("uid", Base64Util.encode(Integer.toString(uid).getBytes()));
        }
    }

    public final GetServiceTypeRequest setId(String id) {
        try {
            mEntityParams.put("id", SecurityUtils.desEncrypt(id));
        } catch (Exception e) {
            // On an encryption failure the trace is printed and no id key is added, but the
            // request is still returned.
            e.printStackTrace();
        }
        return this;
    }

    public final GetServiceTypeRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }
}
