/*
 * Shows the VIP rights card. createView inflates the card and keeps its row container and the
 * Context. bind passes the rights list to the base card's showList. bindData empties the container
 * and inflates one item per right, setting its name and loading its icon. createView must
 * therefore run before any binding.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.model.VipRight;

import java.util.List;

/**
 * 权益holder
 */
public final class VipRightsHolder extends BaseVipCard {
    private ViewGroup rightsContainer;
    /**
     * Set in createView and reused by bindData to inflate items and load icons, so it is null
     * until createView has run.
     */
    Context context;

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_right_layout, parent, false);
        rightsContainer = cardView.findViewById(R.id.ll_vip_right_layout);
        return cardView;
    }

    @Override
    public void bind(VipData vipData) {
        showList(vipData.mVipRights);
    }

    @Override
    protected void bindData(Object data, List rights) {
        //清空布局
        rightsContainer.removeAllViews();
        // 点击容器跳转到权益页
        for (int i = 0; i < rights.size(); i++) {
            // Each element is cast to VipRight, so the list must hold only that type or a
            // ClassCastException is thrown.
            final VipRight right = (VipRight) rights.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.vip_right_item_layout, rightsContainer, false);
            TextView textView = view.findViewById(R.id.tv_text);
            ImageView imageView = view.findViewById(R.id.iv_icon);
            textView.setText(right.mName);
            ImageLoader.with(context).load(right.mIcon).into(imageView);
            rightsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipTextUtils.openAd(context, right.mTarget);
                }
            });
            rightsContainer.addView(view);
            // The same label is set on every pass; with an empty list the loop body never runs, so
            // no tag is set and the container stays empty.
            ViewBindHelper.setViewTag(rightsContainer, "权益条");
        }

    }
}
