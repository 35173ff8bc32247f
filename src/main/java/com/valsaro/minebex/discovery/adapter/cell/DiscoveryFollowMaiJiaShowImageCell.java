/*
 * Shows one buyer-show image in a cell and sends taps to the owning moment's target. The model is
 * the image URL string, and the moment comes from the extra_moment extra set on the cell, so that
 * extra must be present before onBind runs.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

/**
 * 关注-买家秀，图片详情
 */

public class DiscoveryFollowMaiJiaShowImageCell extends HBCell{
    @BindView(R.id.iv_product)
    ImageView mIvProduct; //买家秀图片

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.discovery_layout_follow_mai_jia_show_image, parent, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public final void onBind(Object model) {
        final String img = (String) model;
        final DiscoveryMoment moment = (DiscoveryMoment) getExtra("extra_moment");
        // Unboxing throws NullPointerException if extra_moment_position was never set.
        int position = (Integer) getExtra("extra_moment_position");

        ImageRequest request = ImageLoader.with(context).load(img);
        request.displayMode = 3;
        request.centerCrop().into(mIvProduct);

        // The listener sits on the whole cell view and captures moment, so a tap opens the target
        // of the moment bound at that time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, moment.mTarget);
            }
        });
    }

}
