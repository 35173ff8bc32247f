/*
 * Opens the notice-and-protocol address by setting the configured url as the target of a new Ads
 * object, which AdRouter then routes like an ad tap.
 */
package com.valsaro.minebex.mine.about;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.NoticeProtocolModel;
import com.valsaro.minebex.utils.ads.AdRouter;

final class NoticeProtocolClickListener implements View.OnClickListener {

    private AboutMinebexActivity activity;
    private NoticeProtocolModel model;

    NoticeProtocolClickListener(AboutMinebexActivity activity, NoticeProtocolModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Ads ads = new Ads();
        // Only the target is set; the model's title, already shown on the row, is not passed on.
        ads.target = model.url;
        AdRouter.openAd(ads, this.activity.mContext);
    }
}
