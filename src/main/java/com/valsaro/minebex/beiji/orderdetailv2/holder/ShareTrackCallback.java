/*
 * Share-event listener for the friends module. When a share model and the holder's share helper
 * both exist, it replaces the helper's params with the holder's type code and tuan id plus the
 * given event name, then shares the model.
 */
package com.valsaro.minebex.beiji.orderdetailv2.holder;

import com.valsaro.minebex.beiji.orderdetailv2.module.FriendsModule;
import com.valsaro.minebex.share.BBShareModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc：详情页分享事件回调
 */
public final class ShareTrackCallback implements FriendsModule.ShareTrackListener {
    private ShareProgressHolder holder;

    public ShareTrackCallback(ShareProgressHolder shareProgressHolder) {
        this.holder = shareProgressHolder;
    }

    /**
     * e_name is passed through as the event name, while ShareButtonClickListener uses a fixed one;
     * a null model or helper makes the call do nothing.
     */
    @Override
    public void onTrack(String e_name, final BBShareModel shareModel) {
        if (shareModel != null && this.holder.shareHelper != null) {
            this.holder.shareHelper.clearShareParams();
            Map<String, String> params = new HashMap<>();
            params.put("typecode", this.holder.typeCode);
            params.put("e_name", e_name);
            params.put("tuan_id", this.holder.tuanId);
            this.holder.shareHelper.setShareParams(params);
            this.holder.shareHelper.share(shareModel);
        }
    }
}
