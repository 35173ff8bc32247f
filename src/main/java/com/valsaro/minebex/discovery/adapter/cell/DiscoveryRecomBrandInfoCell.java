/*
 * Shows a recommended brand's logo and name with a follow toggle. onBind loads the logo and sets
 * the name. Through the base cell, taps on either one open the brand page. onBind then paints the
 * follow state. When a logged-in user taps the follow area, the cell sends a follow request
 * through the sender the host supplies and logs the tap. Only a successful response flips the
 * stored followed flag and repaints through updateFollowState.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.BrandInfo;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewShadowHelper;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryRecomBrandInfoCell extends DiscoveryBaseCell<DiscoveryMoment> {

    @BindView(R.id.iv_brand_info)
    ImageView mIvBrandInfo;
    @BindView(R.id.tv_brand_info)
    TextView mTvBrandInfo;
    @BindView(R.id.iv_follow)
    ImageView mIvFollow;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.ll_follow)
    LinearLayout mLlFollow;
    @BindView(R.id.fl_img_wrapper)
    FrameLayout mFlImgWrapper;

    @Override
    public final void onBind(final DiscoveryMoment moment) {
        final BrandInfo brandInfo = moment.mBrandInfo;
        ImageRequest request = ImageLoader.with(context).load(brandInfo.mBrandLogo);
        request.displayMode = 2;
        request.build().into(mIvBrandInfo);
        mTvBrandInfo.setText(brandInfo.mBrandName);
        bindLogoClickListeners(moment, mTvBrandInfo, mIvBrandInfo);
        updateFollowState(moment);
        mLlFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the navigator redirects and nothing is sent or
                // logged.
                if (PageNavigator.redirectIfNotLoggedIn((Activity) context)) {
                    return;
                }
                getFollowService().send(brandInfo, new RequestListener<CommonData>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(CommonData data) {
                        // A response with success false, or a request error, leaves the flag and
                        // the view unchanged and shows nothing.
                        if (data.success) {
                            // The flag lives on the moment itself, so a later rebind of this
                            // moment shows the new state.
                            moment.mBrandInfo.mIsFollowed = !moment.mBrandInfo.mIsFollowed;
                            updateFollowState(moment);
                            ToastUtils.showShortToast(data.message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                Map<String, Object> params = new HashMap<>();
                // This is read right after send is called. It is 1 while the brand is not marked
                // followed (a follow tap) and 0 otherwise, as long as the response has not already
                // flipped the flag.
                params.put("flag", !moment.mBrandInfo.mIsFollowed ? 1 : 0);
                DiscoveryUtil.trackMomentClick(moment, "follow", host.getCellPosition(), params);
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup pViewGroup) {
        View view = inflater.inflate(R.layout.discovery_layout_recom_brand_info, pViewGroup, false);
        ButterKnife.bind(this, view);
        // The shadow is applied once, at creation, and not on each bind.
        ViewShadowHelper.applyShadow(mFlImgWrapper, 3.0F);
        return view;
    }

    /**
     * Sets the label, colour, icon visibility and container selected state from mIsFollowed, so
     * the same call serves the first bind and every successful toggle.
     */
    private void updateFollowState(DiscoveryMoment moment) {
        if (moment.mBrandInfo.mIsFollowed) {
            mTvFollow.setText("已关注");
            mTvFollow.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_main2));
            mIvFollow.setVisibility(View.GONE);
        } else {
            mTvFollow.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_main6));
            mIvFollow.setVisibility(View.VISIBLE);
            mTvFollow.setText("关注");
        }
        mLlFollow.setSelected(moment.mBrandInfo.mIsFollowed);
    }
}
