/*
 * Builds a request parsed into CommonData whose HTTP method and parameter target depend on a
 * numeric type flag.
 */
package com.valsaro.minebex.pdtdetail.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Map;

public class GetCommonRequest extends BaseApiRequest<CommonData> {
    /**
     * 设置请求参数
     */
    public void putParams(int type,Map<String,Object> params){
        // Type 0 copies parameters into URL parameters and type 1 into body parameters; any other
        // type leaves method and parameters unchanged.
        if (type==0){  //get
            setRequestType(NetRequest.RequestType.GET);
            mUrlParams.putAll(params);
        }else if (type==1){
            setRequestType(NetRequest.RequestType.POST);
            mEntityParams.putAll(params);
        }
    }

}
