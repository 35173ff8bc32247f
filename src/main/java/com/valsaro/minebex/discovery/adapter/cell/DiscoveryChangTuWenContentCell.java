/*
 * Binds a moment shown as a banner image with title and content text. Tapping the container opens
 * the moment's target through the ad router. onCreateView inflates the layout and binds the
 * fields. onBind fills them and replaces the container's click listener each time. Unlike the
 * other cells, it extends HBCell directly.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.R2;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

public class DiscoveryChangTuWenContentCell extends HBCell {
    @BindView(R2.id.iv_content)
    ImageView mIvContent;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.rl_chang_tu_wen_container)
    RelativeLayout mRlChangTuWenContainer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.discovery_layout_follow_chang_tu_wen_content, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onBind(Object object) {
        final DiscoveryMoment moment = (DiscoveryMoment) object;
        ImageRequest bannerRequest = ImageLoader.with(context).load(moment.mBannerImg);
        // The banner is requested as a GIF, with mode 3 passed unchanged to the image loader.
        bannerRequest.mode = 3;
        bannerRequest.asGif().into(mIvContent);
        mTvContent.setText(moment.mContent);
        mTvTitle.setText(moment.mTitle);
        mRlChangTuWenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Ads object is built on each tap, with only its target set, taken from
                // the moment.
                Ads ads = new Ads();
                ads.target = moment.mTarget;
                AdRouter.openAd(ads, context);
            }
        });
    }
}
