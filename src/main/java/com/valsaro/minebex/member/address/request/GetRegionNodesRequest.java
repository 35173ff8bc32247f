/*
 * POST request that fetches the child regions of one parent region, parsed into RegionNodeList.
 */
package com.valsaro.minebex.member.address.request;

import com.valsaro.minebex.member.address.model.RegionNodeList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取行政区域节点 API
 */
public class GetRegionNodesRequest extends BaseApiRequest<RegionNodeList> {

    public GetRegionNodesRequest() {
        setApiMethod("minebex.region.nodes.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 设置父节点 ID
     */
    public final GetRegionNodesRequest setParentId(int id) {
        // The parent id goes in the POST body; the select dialog starts its walk from parent id 1.
        mEntityParams.put("parent_id", id);
        return this;
    }
}
