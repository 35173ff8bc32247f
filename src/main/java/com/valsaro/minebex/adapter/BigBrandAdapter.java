/*
 * Rows come from BaseDataAdapter's mData. append adds a page and resets the shared image size that
 * every later getView reads. append does not notify the list, so the caller must refresh it.
 * getView reuses views through a ViewHolder kept in the view's tag and rebinds every part of the
 * row on each call, so recycled rows show no stale state.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.MartShowList;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * 在售大牌列表：每行显示活动标题、折扣、剩余时间与主图，点击进入该活动的品牌页。
 */
public class BigBrandAdapter extends BaseDataAdapter<MartShow> {

    /**
     * 8dp in pixels, taken off both sides of the screen width when the image height is worked out.
     */
    private int padding;
    /**
     * Zero until the first append, and while it is zero rows keep the layout's own image size.
     */
    private int imageWidth;
    private int imageHeight;

    public BigBrandAdapter(Activity activity, List<MartShow> martShows) {
        super(activity, martShows);
        padding = DisplayUtils.dip2px(mActivity, 8.0F);
    }

    /**
     * 追加一页活动，并以这一页的主图宽高比作为所有行的主图比例。
     */
    public void append(MartShowList martShowList) {
        // The ratio is replaced by the newest page, so older rows pick up the new ratio the next
        // time they are bound.
        mData.addAll(martShowList.mMartShows);
        imageWidth = martShowList.mImgWidth;
        imageHeight = martShowList.mImgHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_big_brand_online, null);
            holder = new ViewHolder();
            holder.root = (LinearLayout) convertView;
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_tile);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_discount_info);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_desc);
            holder.noticeView = (TextView) convertView.findViewById(R.id.tv_promotion_notice);
            holder.mainImage = (CustomImageView) convertView.findViewById(R.id.iv_main_img);
            holder.newFlag = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MartShow martShow = mData.get(position);

        holder.titleView.setText(martShow.mTitle);
        holder.discountView.setText(martShow.mPromotion);
        // Hidden when the text is null or empty; it is set visible again explicitly because a
        // recycled row may have been hidden.
        if (martShow.mManJianPromotion == null || martShow.mManJianPromotion.length() == 0) {
            holder.noticeView.setVisibility(View.GONE);
        } else {
            holder.noticeView.setText(martShow.mManJianPromotion);
            holder.noticeView.setVisibility(View.VISIBLE);
        }
        // The flag shows only when this value and mBeginTime fall on the same day.
        long now = TimeUtils.elapsedSince(0L);
        holder.newFlag.setVisibility(TimeUtils.isSameDay(now, martShow.mBeginTime) ? View.VISIBLE : View.GONE);

        // A negative elapsed value means the end time is still ahead; it is negated for the
        // formatter, so -3600 becomes 3600.
        if (TimeUtils.elapsedSince(martShow.mEndTime) < 0) {
            holder.timeView.setText("剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(martShow.mEndTime)));
        } else {
            holder.timeView.setText(R.string.closed);
        }

        // Both checks avoid a division by zero. For example, a 1080 px screen with 24 px padding
        // and a 640x300 image gives (1080-48)*300/640 = 483 px; multiplying before dividing keeps
        // the integer result close.
        if (imageWidth > 0 && imageHeight > 0) {
            int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            int height = (screenWidth - padding * 2) * imageHeight / imageWidth;
            holder.mainImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        ImageLoader.with(mActivity).load(martShow.mMainImg).into(holder.mainImage);

        // The listener is set again on every bind, so a recycled row opens its current event.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PageNavigator.createBrandIntent();
                intent.putExtra("event_id", martShow.mEId);
                PageNavigator.startActivityWithoutAnim(mActivity, intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout root;
        TextView titleView;
        TextView discountView;
        TextView timeView;
        TextView noticeView;
        CustomImageView mainImage;
        CustomImageView newFlag;
    }
}
