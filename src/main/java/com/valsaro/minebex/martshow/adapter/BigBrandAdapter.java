/*
 * ListView adapter for large brand sale banners. Each row shows a title, a discount, an optional
 * promotion notice, a new flag, a status line derived from the sale's begin and end times, and a
 * main image. The image height follows the aspect ratio supplied with the most recently added
 * list. addBrandList appends data and updates that ratio, and getView reuses rows through a holder
 * stored in the view's tag.
 */
package com.valsaro.minebex.martshow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowList;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.Calendar;
import java.util.List;

public final class BigBrandAdapter extends BaseDataAdapter<MartShow> {

    /**
     * Inset in pixels, converted once from 8dp for the device; it is subtracted from both sides of
     * the screen width when sizing images.
     */
    private int padding;
    /**
     * Aspect source taken from the latest list; both fields stay 0 until addBrandList runs, and
     * while they are 0 the image's layout size is left untouched.
     */
    private int imageWidth;
    private int imageHeight;

    public BigBrandAdapter(Activity activity, List<MartShow> martShows) {
        super(activity, martShows);
        padding = AppUtils3.dpToPx(mActivity, 8.0F);
    }

    public final void addBrandList(MartShowList martShowList) {
        mData.addAll(martShowList.mMartShows);

        // Each call overwrites the ratio, so every row, including earlier ones, uses the sizes of
        // the last list added.
        imageWidth = martShowList.mImgWidth;
        imageHeight = martShowList.mImgHeight;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final MartShow martShow;
        BigBrandViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_big_brand_online, null);
            holder = new BigBrandViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_tile);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_discount_info);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_desc);
            holder.noticeView = (TextView) convertView.findViewById(R.id.tv_promotion_notice);
            holder.mainImage = (CustomImageView) convertView.findViewById(R.id.iv_main_img);
            holder.newFlag = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            holder.root = (LinearLayout) convertView;
            convertView.setTag(holder);
        } else {
            holder = (BigBrandViewHolder) convertView.getTag();
        }
        martShow = mData.get(position);

        holder.discountView.setText(martShow.mPromotion);
        holder.titleView.setText(martShow.mTitle);
        // Null and empty notices both hide the view; a background alpha of 229 out of 255 leaves
        // it about 90 percent opaque.
        if (martShow.mManJianPromotion == null || "".equals(martShow.mManJianPromotion)) {
            holder.noticeView.setVisibility(View.GONE);
        } else {
            holder.noticeView.setText(martShow.mManJianPromotion);
            holder.noticeView.setVisibility(View.VISIBLE);
            holder.noticeView.getBackground().setAlpha(229);
        }

        if (TimeUtils.isSameDay(TimeUtils.elapsedSince(0L), martShow.mBeginTime)) {
            holder.newFlag.setVisibility(View.VISIBLE);
        } else {
            holder.newFlag.setVisibility(View.GONE);
        }

        // A fresh listener is set on every bind so that a recycled row opens the show now at this
        // position, not the one it first held.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandShowRouter.openMartShowFrom(mActivity, martShow, "big_brand");
            }
        });


        // Three states: begun and not ended shows the time left, begun and ended shows closed, and
        // not yet begun shows an upcoming label.
        if (TimeUtils.elapsedSince(martShow.mBeginTime) > 0) {
            if (TimeUtils.elapsedSince(martShow.mEndTime) < 0) {//活动有效期
                String timeToEnd = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(martShow.mEndTime));
                holder.timeView.setText(timeToEnd);
                // The red color is used when elapsedSince(mEndTime) lies above -86400; for example
                // -3600 turns red while -90000 stays grey.
                if (TimeUtils.elapsedSince(martShow.mEndTime) > -86400) {
                    holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
                } else {
                    holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                }
            } else {
                holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                holder.timeView.setText(R.string.closed);
            }
        } else {//即将开始
            Calendar begin = Calendar.getInstance();
            // The begin time is in seconds and is scaled to milliseconds for Calendar; the cast
            // applies before the multiplication, so the product is computed in long.
            begin.setTimeInMillis((long) martShow.mBeginTime * 1000);

            Calendar today = Calendar.getInstance();
            // Only the day-of-month field is compared, and the start must fall exactly on the
            // hour: a begin of 20:00:00 shows coming_at formatted with 20, while 20:30:00 shows
            // coming_soon.
            if (today.get(Calendar.DAY_OF_MONTH) == begin.get(Calendar.DAY_OF_MONTH)
                    && begin.get(Calendar.MINUTE) == 0 && begin.get(Calendar.SECOND) == 0) {
                String timeToStart = String.format(mActivity.getResources().getString(R.string.coming_at),
                        begin.get(Calendar.HOUR_OF_DAY));
                holder.timeView.setText(timeToStart);
            } else {
                holder.timeView.setText(R.string.coming_soon);
            }
            holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.color_preview_time));
        }
        if (imageWidth > 0 && imageHeight > 0) {
            int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // Multiplying before dividing keeps precision: with screen width 1080, padding 24,
            // imageWidth 750 and imageHeight 400, (1080 - 48) * 400 / 750 gives 550 pixels.
            int imgHeight = (screenWidth - (padding << 1)) * imageHeight / imageWidth;
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, imgHeight);
            holder.mainImage.setLayoutParams(imgParams);
        }

        ImageLoader.with(mActivity).load(martShow.mMainImg).into(holder.mainImage);
        return convertView;
    }

    static final class BigBrandViewHolder {
        LinearLayout root;
        TextView titleView;
        TextView discountView;
        TextView timeView;
        TextView noticeView;
        CustomImageView mainImage;
        CustomImageView newFlag;
    }
}
