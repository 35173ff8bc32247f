/*
 * Click handler for the share button. A non-empty target on the button is opened through AdRouter
 * and ends the click. Otherwise, when a share model is present, it resets the share helper's
 * params, sets the holder's type code and tuan id with a fixed event name, and shares that model.
 */
package com.valsaro.minebex.beiji.orderdetailv2.holder;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beiji.orderdetailv2.model.BeiJiOrderDetailModel;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc： 详情页分享进度点击分享
 */
public final class ShareButtonClickListener implements View.OnClickListener {
    private BBShareModel shareModel;
    private ShareProgressHolder holder;
    private BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.ShareBtnBean shareButton;

    public ShareButtonClickListener(ShareProgressHolder shareProgressHolder,
                             BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.ShareBtnBean shareBtnBean,
                             BBShareModel shareModel) {
        this.holder = shareProgressHolder;
        this.shareButton = shareBtnBean;
        this.shareModel = shareModel;
    }

    @Override
    public void onClick(View view) {
        // The target takes priority, and the share model is then ignored; shareButton must not be
        // null.
        if (!TextUtils.isEmpty(this.shareButton.mTarget)) {
            Ads ads = new Ads();
            ads.target = this.shareButton.mTarget;
            AdRouter.openAd(ads, holder.context);
            return;
        }

        if (this.shareModel != null) {
            // Params are cleared and then set before share, the same order ShareTrackCallback
            // uses.
            this.holder.shareHelper.clearShareParams();
            Map<String, String> params = new HashMap<>();
            params.put("typecode", this.holder.typeCode);
            params.put("e_name", "提现详情页_分享按钮_点击");
            params.put("tuan_id", this.holder.tuanId);
            this.holder.shareHelper.setShareParams(params);
            this.holder.shareHelper.share(this.shareModel);
        }
    }

}
