/*
 * Payload that VipInfoManager posts on EventBus when refreshed VIP info differs from its cache; it
 * carries the request's source code and the new model.
 */
package com.valsaro.minebex.vipinfo.event;

import com.valsaro.minebex.vipinfo.model.VipInfoModel;

public final class VipInfoUpdateEvent {

    private int source;

    public VipInfoModel vipInfo;

    public VipInfoUpdateEvent(int source, VipInfoModel vipInfo) {
        this.source = source;
        this.vipInfo = vipInfo;
    }

}
