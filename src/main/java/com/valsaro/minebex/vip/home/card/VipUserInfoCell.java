/*
 * A VIP card showing the user's avatar, nickname, an optional badge image and an optional link
 * label. createView inflates the layout and caches the four views and the context. It must run
 * before bindData, which casts its item to VipUserInfo and fills those views. bind passes
 * data.mVipUserInfo to showItem.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.model.VipUserInfo;

import java.util.List;

public final class VipUserInfoCell extends BaseVipCard {

    /**
     * Set by createView; unlike the view fields it is package-visible.
     */
    Context context;

    private ImageView userIcon;
    private ImageView rightIcon;
    private TextView nickName;
    private TextView rightInterests;

    @Override
    protected final void bindData(Object item, List payloads) {
        final VipUserInfo vipUserInfo = (VipUserInfo) item;

        // The card is made visible on every bind.
        cardView.setVisibility(View.VISIBLE);

        // The badge is shown only when icon data exists and both reported dimensions are non-zero;
        // otherwise it is hidden.
        if (vipUserInfo.mVipIcon != null && vipUserInfo.mVipIcon.mHeight != 0
                && vipUserInfo.mVipIcon.mWidth != 0) {
            rightIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rightIcon.getLayoutParams();
            // The view is sized at half the reported numbers in dp: mWidth 80 and mHeight 32 give
            // 40dp by 16dp.
            layoutParams.height = AppUtils3.dpToPx(vipUserInfo.mVipIcon.mHeight / 2f);
            layoutParams.width = AppUtils3.dpToPx(vipUserInfo.mVipIcon.mWidth / 2f);
            ImageLoader.with(context).load(vipUserInfo.mVipIcon.mIcon).into(rightIcon);
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        ImageRequest imageRequest = ImageLoader.with(context);
        // The placeholder is set on the request before load, so it applies to this avatar load.
        imageRequest.placeholder = R.drawable.minebex_ic_avatar_placeholder;
        imageRequest.load(vipUserInfo.mAvatar).into(userIcon);

        nickName.setText(vipUserInfo.mNickName);

        // With a bean, the label's text is set or the label is made GONE, and a click opens its
        // target through AdRouter. Without a bean, the label is hidden and its listener cleared,
        // so a rebound view keeps no previous target.
        if (vipUserInfo.mineBean != null) {
            ViewUtils.setTextOrHideWithVisibility(rightInterests, vipUserInfo.mineBean.label, View.GONE);
            rightInterests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = new Ads();
                    // The target is read from mineBean when the click happens, not when the view
                    // is bound.
                    ad.target = vipUserInfo.mineBean.target;
                    AdRouter.openAd(ad, context);
                }
            });
        } else {
            rightInterests.setVisibility(View.GONE);
            rightInterests.setOnClickListener(null);
        }
    }

    @Override
    public final View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_user_info_layout, parent, false);
        userIcon = cardView.findViewById(R.id.vip_user_icon);
        nickName = cardView.findViewById(R.id.tv_vip_nick_name);
        rightIcon = cardView.findViewById(R.id.iv_right_icon);
        rightInterests = cardView.findViewById(R.id.vip_right_interests);
        return cardView;
    }

    @Override
    public final void bind(VipData data) {
        showItem(data.mVipUserInfo);
    }
}
