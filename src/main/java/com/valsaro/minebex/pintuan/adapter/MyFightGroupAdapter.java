/*
 * Lists the user's own group-buy entries. Each row shows the product image, an optional tag image,
 * an optional status badge image, a title with red labels, the group price and the group size.
 * Below that are a status line, a line giving how many members are still needed, and two action
 * buttons. The text, colour and visibility of these depend on the business type, the group status
 * and the business status. One shared click listener picks each button's action by reading the
 * button's current text, so the labels written during binding also select what a tap does. A tap
 * on the row itself logs a list click and opens the group detail screen with the item's token.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.MyFightGroupItem;
import com.valsaro.minebex.pintuan.utils.ActivityJumper;
import com.valsaro.minebex.pintuan.view.TextLayoutWithLabels;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are stored as Object and cast to MyFightGroupItem when bound, so every element added must
 * be of that type or binding throws ClassCastException.
 */
public class MyFightGroupAdapter extends PageRecyclerViewAdapter<Object> {
    public String label;

    /**
     * Starts with an empty list; no rows show until data is added, for example through addAll.
     */
    public MyFightGroupAdapter(Fragment fragment) {
        super(fragment, new ArrayList<>());
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.fight_item_my_fight_group, parent, false);
        FightViewHolder vh = new FightViewHolder(v);
        return vh;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FightViewHolder holder2 = (FightViewHolder) holder;
        final MyFightGroupItem item = (MyFightGroupItem) mData.get(position);
        ImageRequest request = ImageLoader.with(MyFightGroupAdapter.this.mContext).load(item.mBannarImg);
        request.mode = 3;
        // The banner is center-cropped; the tag and badge requests below do not call centerCrop.
        request.centerCrop().into(holder2.image);

        // Only the first label image is shown. The tag view is hidden when the list is null,
        // empty, or its first entry is empty, which also clears the image left over from a
        // recycled row.
        if (item.mLabelImgs != null && item.mLabelImgs.size() > 0 && !TextUtils.isEmpty(item.mLabelImgs.get(0))) {
            holder2.tagImage.setVisibility(View.VISIBLE);
            ImageLoader.with(MyFightGroupAdapter.this.mContext).load(item.mLabelImgs.get(0)).into(holder2.tagImage);
        } else {
            holder2.tagImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.mStatusImg)) {
            holder2.awardImage.setVisibility(View.VISIBLE);
            request = ImageLoader.with(MyFightGroupAdapter.this.mContext).load(item.mStatusImg);
            // Placeholder override applies only to this badge request; the banner and tag requests
            // keep their defaults.
            request.placeHolder = Integer.MIN_VALUE;
            request.into(holder2.awardImage);
        } else {
            holder2.awardImage.setVisibility(View.GONE);
        }
        holder2.priceView.setPrice(item.mGroupPrice);
        // Group size text, for example mGroupNum 3 gives "3人团".
        holder2.descText.setText(item.mGroupNum + "人团");
        // Made visible first so the branches below decide its final state; a branch that passes an
        // empty label hides it again through bindButton.
        holder2.orderListButton.setVisibility(View.VISIBLE);

        // setLabels iterates item.mLabels directly, so that list must not be null.
        setLabels(item.mTitle, item.mLabels, holder2.labelLayout);

        // Business type 1 is handled here only when business status is 1 or 2. Type 1 with any
        // other business status falls through to the final else branch and is shown by group
        // status; for example, type 1 with business status 0 and group status 2 shows "等待成团".
        if (item.mBizType == 1 && (item.mBizStatus == 1 || item.mBizStatus == 2)) {
            bindTextWithColor(holder2.statusText, "拼团成功", R.color.fight_favor_red);
            bindText(holder2.joinText, null);
            bindButton(holder2.detailButton, "中奖详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            // For type 1 the order button label depends on business status: 1 leads to the order
            // detail page, 2 to the cash coupon page, both through the shared listener.
            if (item.mBizStatus == 1) {
                bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mBizStatus == 2) {
                bindButton(holder2.orderListButton, "我的现金券", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            }
        } else if (item.mBizType == 2) {
            // For type 2, group status 1 hides the status and join lines. The buttons then follow
            // business status: 0 shows only "拼团详情"; 1 and 2 show "中奖详情" plus either "查看订单" or
            // "拼团详情". Any other business status leaves both buttons as the recycled row had them.
            if (item.mGroupStatus == 1) {
                bindText(holder2.statusText, null);
                bindText(holder2.joinText, null);
                switch (item.mBizStatus) {
                    case 0:
                        bindText(holder2.detailButton, null);
                        bindButton(holder2.orderListButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        break;
                    case 1:
                        bindButton(holder2.detailButton, "中奖详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        break;
                    case 2:
                        bindButton(holder2.detailButton, "中奖详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        bindButton(holder2.orderListButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        break;
                }
            } else if (item.mGroupStatus == 2) {
                bindTextWithColor(holder2.statusText, "等待成团", R.color.fight_wait_green);
                // Mixed-colour text built as HTML; for example, mMemberNumLeft 2 renders "还差" in
                // grey, "2" in red and "人成团" in grey. Type 2 uses grey #999999, while the other
                // branches use #8f8f8f.
                String waitJoinText = "<font color=\"#999999\">还差</font><font color=\"#ff4965\">" + item.mMemberNumLeft
                        + "</font><font color=\"#999999\">人成团</font>";
                bindText(holder2.joinText, Html.fromHtml(waitJoinText));
                // For type 2 the "喊人参团" button sits in the order slot with white text on the red
                // background, and the detail button is hidden.
                bindButton(holder2.orderListButton, "喊人参团", R.color.white, R.drawable.fight_myfight_tv_red_bg);
                bindText(holder2.detailButton, null);
            } else if (item.mGroupStatus == 3) {
                bindTextWithColor(holder2.statusText, "拼团失败", R.color.color_8f8f8f);
                bindText(holder2.joinText, null);
                bindButton(holder2.orderListButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                bindText(holder2.detailButton, null);
            }
        } else if (item.mBizType == 6) {
            if (item.mGroupStatus == 2) {
                bindTextWithColor(holder2.statusText, "等待成团", R.color.fight_wait_green);
                String waitJoinText = "<font color=\"#8f8f8f\">还差</font><font color=\"#ff4965\">" + item.mMemberNumLeft
                        + "</font><font color=\"#8f8f8f\">人成团</font>";
                bindText(holder2.joinText, Html.fromHtml(waitJoinText));
                bindButton(holder2.detailButton, "喊人参团", R.color.white, R.drawable.fight_myfight_tv_red_bg);
                bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 3) {
                bindTextWithColor(holder2.statusText, "拼团失败", R.color.color_8f8f8f);
                bindText(holder2.joinText, null);
                bindButton(holder2.detailButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 1) {
                bindTextWithColor(holder2.statusText, "拼团成功", R.color.fight_favor_red);
                bindText(holder2.joinText, null);
                if (item.mBizStatus == 0) {
                    bindText(holder2.detailButton, null);
                    bindButton(holder2.orderListButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                } else if (item.mBizStatus == 1) {
                    bindButton(holder2.detailButton, "中奖详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                    bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                } else if (item.mBizStatus == 2) {
                    bindButton(holder2.detailButton, "中奖详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                    bindButton(holder2.orderListButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                }
            }
        } else {
            // Any other business type is shown by group status alone. In every case here both
            // buttons are visible, and only the waiting state uses the red "喊人参团" button. A group
            // status outside 1 to 3, in this or the earlier branches, leaves the status text, join
            // text and buttons as the recycled row had them.
            if (item.mGroupStatus == 1) {
                bindTextWithColor(holder2.statusText, "拼团成功", R.color.fight_favor_red);
                bindText(holder2.joinText, null);
                bindButton(holder2.detailButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 2) {
                bindTextWithColor(holder2.statusText, "等待成团", R.color.fight_wait_green);
                String waitJoinText = "<font color=\"#8f8f8f\">还差</font><font color=\"#ff4965\">" + item.mMemberNumLeft
                        + "</font><font color=\"#8f8f8f\">人成团</font>";
                bindText(holder2.joinText, Html.fromHtml(waitJoinText));
                bindButton(holder2.detailButton, "喊人参团", R.color.white, R.drawable.fight_myfight_tv_red_bg);
                bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 3) {
                bindTextWithColor(holder2.statusText, "拼团失败", R.color.color_8f8f8f);
                bindText(holder2.joinText, null);
                bindButton(holder2.detailButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                bindButton(holder2.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            }
        }

        // Both buttons share this listener, and the action is picked by the text the button shows
        // now. Renaming a label in the bind branches therefore also needs the same change in the
        // comparisons below, or that button stops doing anything.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    String text = ((TextView) v).getText().toString();
                    if (TextUtils.equals(text, "中奖详情")) {
                        // The winner list route adds type=2 or type=6 for those business types and
                        // no type parameter for any other; mIId is formatted with %d.
                        if (item.mBizType == 2) {
                            HBRouter.open(MyFightGroupAdapter.this.mContext, String.format("minebex://bb/pintuan/winner_list?iid=%d&type=2", item.mIId));
                        } else if (item.mBizType == 6) {
                            HBRouter.open(MyFightGroupAdapter.this.mContext, String.format("minebex://bb/pintuan/winner_list?iid=%d&type=6", item.mIId));
                        } else {
                            HBRouter.open(MyFightGroupAdapter.this.mContext, String.format("minebex://bb/pintuan/winner_list?iid=%d", item.mIId));
                        }
                        return;
                    } else if (TextUtils.equals(text, "拼团详情") || TextUtils.equals(text, "喊人参团")) {
                        // 打开拼团详情
                        Intent intent = new Intent(MyFightGroupAdapter.this.mContext, FightDetailNewActivity.class);
                        intent.putExtra("group_code", item.mToken);
                        // Casts the context to Activity, so the adapter's fragment must supply an
                        // Activity context.
                        ActivityJumper.startActivityWithAnim((Activity) MyFightGroupAdapter.this.mContext, intent);
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("tab_name", holder2.detailButton.getText());
                        EventTracker.getInstance().track(null, "我的拼团_操作按钮_点击", eventMap);
                        return;
                    } else if (TextUtils.equals(text, "查看订单")) {
                        // Without an order id the tap logs nothing and opens nothing.
                        if (!TextUtils.isEmpty(item.mOid)) {
                            Map<String, Object> eventMap = new HashMap<>();
                            eventMap.put("tab_name", holder2.orderListButton.getText());
                            EventTracker.getInstance().track(null, "我的拼团_操作按钮_点击", eventMap);
                            Bundle bundle = new Bundle();
                            bundle.putString("oid", item.mOid);
                            HBRouter.open(MyFightGroupAdapter.this.mContext, "minebex://bb/trade/order_detail", bundle);
                        }
                        return;
                    } else if (TextUtils.equals(text, "我的现金券")) {
                        HBRouter.open(MyFightGroupAdapter.this.mContext, "minebex://bb/user/coupon");
                        return;
                    }
                }
            }
        };
        // Listeners are set again on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder2.orderListButton.setOnClickListener(listener);
        holder2.detailButton.setOnClickListener(listener);
        holder2.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("item_id", item.mIId);
                // The tab value is added only when the owning fragment is an AnalyseFragment;
                // otherwise the event carries just the item id.
                if (MyFightGroupAdapter.this.mFragment instanceof AnalyseFragment) {
                    eventMap.put("tab", ((AnalyseFragment) MyFightGroupAdapter.this.mFragment).getTab());
                }
                // Calls the base class's analyseOnClick with the position captured at bind time.
                MyFightGroupAdapter.super.analyseOnClick(position, "我的拼团_商品list_点击", eventMap);

                // 打开拼团详情
                Intent intent = new Intent(MyFightGroupAdapter.this.mContext, FightDetailNewActivity.class);
                // Opens the same group detail screen as the "拼团详情" button, keyed by the item's
                // token.
                intent.putExtra("group_code", item.mToken);
                ActivityJumper.startActivityWithAnim((Activity) MyFightGroupAdapter.this.mContext, intent);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    /**
     * The id equals the position, so ids follow list order and do not identify an item once the
     * data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inner holder that looks up every view once; bindButton skips any view that was not found.
     */
    final class FightViewHolder extends RecyclerView.ViewHolder {
        private MyFightGroupAdapter outerAdapter;
        CustomImageView image;
        CustomImageView tagImage;
        TextLayoutWithLabels labelLayout;
        TextView descText;
        PriceTextView priceView;
        TextView statusText;
        ImageView awardImage;
        TextView joinText;
        TextView orderListButton;
        TextView detailButton;
        LinearLayout container;

        public FightViewHolder(View itemView) {
            super(itemView);
            this.outerAdapter = MyFightGroupAdapter.this;
            image = itemView.findViewById(R.id.iv_fight_img);
            tagImage = itemView.findViewById(R.id.iv_fight_tag);
            labelLayout = itemView.findViewById(R.id.tlwl_fight_title);
            priceView = itemView.findViewById(R.id.tv_price);
            descText = itemView.findViewById(R.id.tv_fight_desc);
            statusText = itemView.findViewById(R.id.tv_fight_status_desc);
            awardImage = itemView.findViewById(R.id.iv_fight_award_status);
            joinText = itemView.findViewById(R.id.tv_join_desc);
            orderListButton = itemView.findViewById(R.id.tv_goto_order_list);
            detailButton = itemView.findViewById(R.id.tv_goto_fight_detail);
            container = itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * A final override that only delegates to the base class, so subclasses cannot change how
     * items are added.
     */
    @Override
    public final boolean addAll(Collection<?> c) {
        return super.addAll(c);
    }

    /**
     * Set labels
     *
     * @param title    title
     * @param labels   label list
     * @param labelLay label root layout
     */
    private void setLabels(String title, List<String> labels, TextLayoutWithLabels labelLay) {
        // The title is set first, each label is added as its own view, and layoutLabels runs once
        // after all labels are added.
        labelLay.setContentText(title);
        //遍历得到tagList
        for (String tagName : labels) {
            // Each label is an 11-size red text view with a red-framed background and padding of 3
            // dp across and 1 dp down, converted to pixels by AppUtils3.
            TextView label = new TextView(mContext);
            label.setTextSize(11.0F);
            label.setTextColor(Color.parseColor("#ff4965"));
            int padding = AppUtils3.dpToPx(mContext, 3.0F);
            int paddingTop = AppUtils3.dpToPx(mContext, 1.0F);
            label.setPadding(padding, paddingTop, padding, paddingTop);
            label.setBackgroundResource(R.drawable.fight_bg_r3_stroke1_fill_ff4965);
            mContext.getResources();
            label.setTypeface(Typeface.DEFAULT);
            label.setText(tagName);
            labelLay.addLabel(label);
        }
        labelLay.layoutLabels();
    }

    /**
     * Plain text: default dark colour and no background; null or empty text hides the view.
     */
    private void bindText(TextView target, CharSequence label) {
        bindButton(target, label, 0, 0);
    }

    /**
     * Coloured text with no background; null or empty text hides the view.
     */
    private void bindTextWithColor(TextView target, CharSequence label, @ColorRes int color) {
        bindButton(target, label, color, 0);
    }

    /**
     * Central helper behind bindText and bindTextWithColor. Empty text sets the view to GONE and
     * leaves its text, colour and background unchanged. Otherwise the view is shown, a colour of 0
     * falls back to color_3d3d3d, and a drawable of 0 removes the background through
     * setBackgroundResource.
     */
    private void bindButton(TextView button, CharSequence label, @ColorRes int color, @DrawableRes int resId) {
        if (button == null) {
            return;
        }
        if (TextUtils.isEmpty(label)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(label);
            if (color == 0) {
                button.setTextColor(mContext.getResources().getColor(R.color.color_3d3d3d));
            } else {
                button.setTextColor(mContext.getResources().getColor(color));
            }
            button.setBackgroundResource(resId);
        }
    }
}
