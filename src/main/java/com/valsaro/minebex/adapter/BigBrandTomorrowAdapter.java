/*
 * The row's collected state comes from CollectionCache by brand id and is stored as a Boolean in
 * the icon's tag. A click reads that tag and hands it to the listener, and it records the clicked
 * row's icon and tip. setCollected later redraws those recorded views. append does not notify the
 * list, so the caller must refresh it.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.MartShowList;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.List;

/**
 * 明日大牌预告列表：每行显示活动标题、折扣、主图和收藏按钮。收藏点击交给 OnCollectListener，
 * 请求结果回来后由 setCollected 刷新被点击的那一行。
 */
public class BigBrandTomorrowAdapter extends BaseDataAdapter<MartShow> {

    /**
     * May be null, and then collect clicks do nothing, not even record the row.
     */
    private final OnCollectListener collectListener;
    private int padding;
    private int imageWidth;
    private int imageHeight;
    // 最近一次点击收藏的行
    private CustomImageView clickedIcon;
    /**
     * Set together with clickedIcon, so the two are either both null or both set.
     */
    private TextView clickedTip;

    public BigBrandTomorrowAdapter(Activity activity, List<MartShow> martShows, OnCollectListener collectListener) {
        super(activity, martShows);
        this.collectListener = collectListener;
        padding = DisplayUtils.dip2px(mActivity, 8.0F);
    }

    /**
     * 追加一页活动，并以这一页的主图宽高比作为所有行的主图比例。
     */
    public void append(MartShowList martShowList) {
        mData.addAll(martShowList.mMartShows);
        imageWidth = martShowList.mImgWidth;
        imageHeight = martShowList.mImgHeight;
    }

    /**
     * 刷新最近一次点击收藏的那一行；在收藏点击之前调用时不做任何事。
     */
    public void setCollected(boolean collected) {
        if (clickedIcon != null) {
            showCollected(clickedIcon, clickedTip, collected);
        }
    }

    /**
     * The tag written here is what a click reads back. getView calls this on every bind, so the
     * tag is always a Boolean before any click.
     */
    private void showCollected(CustomImageView icon, TextView tip, boolean collected) {
        icon.setImageResource(collected ? R.drawable.martshow_icon_loved : R.drawable.martshow_icon_love);
        icon.setTag(collected);
        tip.setText(collected ? R.string.martshow_collcet_haved : R.string.martshow_collcet_click);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_big_brand_tomorrow, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_tile);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_discount_info);
            holder.mainImage = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_main_img);
            holder.collectLayout = convertView.findViewById(R.id.ll_content);
            holder.collectionIcon = (CustomImageView) convertView.findViewById(R.id.iv_collection);
            holder.collectionTip = (TextView) convertView.findViewById(R.id.tv_collection_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MartShow martShow = mData.get(position);
        final ViewHolder rowHolder = holder;

        holder.titleView.setText(martShow.mTitle);
        holder.discountView.setText(martShow.mPromotion);
        // Cache state for mBId overwrites whatever the recycled row showed before.
        showCollected(holder.collectionIcon, holder.collectionTip,
                CollectionCache.isEventCollected(mActivity, martShow.mBId));
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) {
                    clickedIcon = rowHolder.collectionIcon;
                    clickedTip = rowHolder.collectionTip;
                    // The Boolean tag is unboxed to the state currently shown. The receiver gets
                    // the event id, brand id and begin time and decides whether to collect or
                    // uncollect.
                    collectListener.onCollect((Boolean) rowHolder.collectionIcon.getTag(),
                            martShow.mEId, martShow.mBId, martShow.mBeginTime);
                }
            }
        });

        // Same sizing as the live list: (screenWidth - 2*padding) * imageHeight / imageWidth, used
        // only once append has set a positive size.
        if (imageWidth > 0 && imageHeight > 0) {
            int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            int height = (screenWidth - padding * 2) * imageHeight / imageWidth;
            holder.mainImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        // A null or empty image falls back to the default drawable.
        if (!TextUtils.isEmpty(martShow.mMainImg)) {
            ImageLoader.with(mActivity).load(martShow.mMainImg).into(holder.mainImage);
        } else {
            holder.mainImage.setImageResource(R.drawable.default_icon_640_300);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView discountView;
        SelectableRoundedImageView mainImage;
        View collectLayout;
        CustomImageView collectionIcon;
        TextView collectionTip;
    }
}
