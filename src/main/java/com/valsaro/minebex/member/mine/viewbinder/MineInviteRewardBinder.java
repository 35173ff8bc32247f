/*
 * Binds the invite-reward cell: createViewHolder inflates the layout, and ButterKnife fills the
 * ViewHolder's view fields; bind then copies a MineInviteRewardCellModel onto those views. It
 * shows or hides the coupon image, the HTML descriptions and the time line according to whether
 * their text is empty. It sets the progress bar from a clamped percentage and, when centre text
 * exists, replaces the bar's thumb with a bitmap of that text. Taps on the cell, and taps on the
 * bar forwarded to it, open the target URL through AdRouter; the context field comes from
 * createViewHolder, which must run first.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.R2;
import com.valsaro.minebex.member.mine.model.MineInviteRewardCellModel;
import com.valsaro.minebex.member.mine.views.MineProgressSeekBar;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class MineInviteRewardBinder extends MineCellBinder {
    Context context;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.member_mine_layout_item_invite_reward, parent, false);
        context = parent.getContext();
        return new ViewHolder(root);
    }

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o, BaseRecyclerViewAdapter adapter) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MineInviteRewardCellModel model = (MineInviteRewardCellModel) o;
        // 红包图
        if (TextUtils.isEmpty(model.mCouponImgUrl)) {
            viewHolder.mInviteRewardRedBag.setVisibility(View.GONE);
        } else {
            viewHolder.mInviteRewardRedBag.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(model.mCouponImgUrl).into(viewHolder.mInviteRewardRedBag);
        }

        // 相应的文字提示
        if (!TextUtils.isEmpty(model.mDescPrefix)) {
            viewHolder.mDescPrefix.setVisibility(View.VISIBLE);
            viewHolder.mDescPrefix.setText(TextFormatUtils.fromHtml(model.mDescPrefix, 0, null, null));
        }else {
            viewHolder.mDescPrefix.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.mDescEnd)) {
            viewHolder.mDescEnd.setVisibility(View.VISIBLE);
            viewHolder.mDescEnd.setText(TextFormatUtils.fromHtml(model.mDescEnd, 0, null, null));
        }else {
            viewHolder.mDescEnd.setVisibility(View.GONE);
        }

        // 左右两侧文字提示
        if(model.mLeftTxt != null){
            viewHolder.mLeftText.setText(model.mLeftTxt);
        }

        if(model.mRightTxt != null){
            viewHolder.mRightText.setText(model.mRightTxt);
        }

        if(model.mCenterTxt !=null){
            // 设置进度
            MineProgressSeekBar seekBar = viewHolder.mProcessSeekBar;
            String centerText = model.mCenterTxt;
            int percentage = model.mPercentage;
            // Clamps to 0..100: -5 becomes 0 and 130 becomes 100.
            if (percentage < 0) {
                percentage = 0;
            } else if (percentage > 100) {
                percentage = 100;
            }
            seekBar.setProgress(percentage);
            if (!TextUtils.isEmpty(centerText)) {
                // 把进度文字绘制成位图作为滑块
                TextView indicator = new TextView(seekBar.getContext());
                indicator.setTextSize(12.0F);
                indicator.setTextColor(Color.WHITE);
                indicator.setIncludeFontPadding(false);
                indicator.setText(centerText);
                indicator.setBackgroundResource(R.drawable.member_bg_indicator_gradient);
                // measure(0, 0) passes UNSPECIFIED specs, so the view takes its natural size.
                // layout must follow because draw uses the laid-out bounds, and the bitmap is
                // created at that measured size.
                indicator.measure(0, 0);
                indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());
                seekBar.setPadding(0, 0, 0, 0);
                Bitmap bitmap = Bitmap.createBitmap(indicator.getMeasuredWidth(), indicator.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                indicator.draw(new Canvas(bitmap));
                BitmapDrawable thumb = new BitmapDrawable(seekBar.getContext().getResources(), bitmap);
                // setSplitTrack exists only from API 21; turning it off stops the track from being
                // drawn with a gap around the wide text thumb.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    seekBar.setSplitTrack(false);
                }
                seekBar.setThumb(thumb);
                // setThumb resets the offset from the new thumb's width, so the offset must be set
                // to 0 after it; a zero offset keeps the thumb from extending beyond the track's
                // range.
                seekBar.setThumbOffset(0);
            }
        }

        if(!TextUtils.isEmpty(model.mTimeDesc)){
            viewHolder.mTimeDesc.setText(model.mTimeDesc);
            viewHolder.mTimeDesc.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mTimeDesc.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this model, so a recycled holder opens
        // the current cell's URL; an empty URL does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(model.mTargetUrl)) {
                    Ads ads = new Ads();
                    ads.target = model.mTargetUrl;
                    AdRouter.openAd(ads, context);
                }
            }
        });

        // setClickListener is the progress bar's own method; forwarding to performClick makes taps
        // on the bar follow the item-view listener above.
        viewHolder.mProcessSeekBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.itemView.performClick();
            }
        });
        // Attaches a fixed tag to the item view through ViewBindHelper; the cell is then always
        // reported as having content for divider handling.
        ViewBindHelper.setViewTag(viewHolder.itemView, "我的tab_邀首单进度区域2");
        updateDividerState(model, true, adapter);
    }

    /**
     * The fields are package-private and non-final so that the binding class can assign and clear
     * them; the annotations use R2 ids, while the binding looks up the views by the matching R
     * ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.invite_reward_red_bag)
        ImageView mInviteRewardRedBag;

        @BindView(R2.id.desc_prefix)
        TextView mDescPrefix;

        @BindView(R2.id.desc_end)
        TextView mDescEnd;

        @BindView(R2.id.left_text)
        TextView mLeftText;

        @BindView(R2.id.process_seek_bar)
        MineProgressSeekBar mProcessSeekBar;

        @BindView(R2.id.right_text)
        TextView mRightText;

        @BindView(R2.id.time_desc)
        TextView mTimeDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
