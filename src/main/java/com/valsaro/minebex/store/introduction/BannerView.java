/*
 * Renders a vertical stack of tappable rows, one per BannerModel, each inflated from a row layout
 * with a title, an optional icon and a divider whose visibility the model decides. Each call to
 * setBanners throws away the previous rows and rebuilds them in list order. Tapping a row passes
 * that model's target to AdNavigator.
 */
package com.valsaro.minebex.store.introduction;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.utils.AdNavigator;
import com.valsaro.minebex.store.introduction.model.BannerModel;

import java.util.List;

/**
 * 广告栏View
 */

public class BannerView extends LinearLayout {
    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * removeAllViews runs before the null/empty check, so passing null or an empty list clears any
     * old rows rather than leaving them on screen.
     */
    public final void setBanners(List<BannerModel> mBanners) {
        removeAllViews();
        if (mBanners == null || mBanners.size() == 0) {
            return;
        }
        int bannerNumber = mBanners.size();
        for (int i = 0; i < bannerNumber ; i++) {
            final BannerModel model = mBanners.get(i);
            // attachToRoot is false, so the row takes this layout's params but is attached only by
            // addView at the end of the loop, which keeps rows in list order.
            View container = LayoutInflater.from(getContext()).inflate(R.layout.store_layout_introduction_bannerview,this,false);
            TextView tvTitle = container.findViewById(R.id.tv_title);
            ImageView ivIcon = container.findViewById(R.id.iv_icon);
            final View viewLine = container.findViewById(R.id.view_line);
            tvTitle.setText(model.mTitle);
            // With an empty icon string no load is started and the ImageView keeps whatever the
            // row layout gives it.
            if (!TextUtils.isEmpty(model.mIcon)) {
                ImageLoader.with(getContext()).load(model.mIcon).asIcon().into(ivIcon);
            }
            if (model.isNeedViewLine) {
                viewLine.setVisibility(VISIBLE);
            } else {
                viewLine.setVisibility(GONE);
            }
            // model is final per iteration, so each row's listener captures its own entry's
            // mTarget.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdNavigator.openAdTarget(getContext(), model.mTarget);
                }
            });
            addView(container);
        }
    }
}
