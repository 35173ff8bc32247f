/*
 * Binds a list of CardTip discount rows into a RecyclerView and shows only the first row until the
 * user expands the list. The expanded flag drives both getBasicItemCount and the expand or
 * collapse label on row 0. Toggling that flag calls notifyDataSetChanged, so the row count changes
 * and every row is bound again. Each row shows HTML text built from the description and discount.
 * A row with a rule URL gets an arrow and opens that URL in a web view when tapped. A row with
 * activity icons gets a badge from the first icon, shown as an image or as colored text. The
 * context passed in must be an Activity, because the constructor casts it and later uses it for
 * image loading and navigation.
 */
package com.valsaro.minebex.trade.cart;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.trade.model.ActivityIcon;
import com.valsaro.minebex.trade.model.CardTip;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;

import java.util.List;

/** 这是一个优惠行列表 */
public class CardTipAdapter extends HeaderFooterAdapter<CardTip> {

    /**
     * Same object as the constructor's context, kept as an Activity for dp conversion, image
     * loading and starting the web view.
     */
    public Activity activity;

    /**
     * When false, only the first tip is counted and shown; the label on row 0 flips it.
     */
    private boolean expanded;

    public CardTipAdapter(Context context, List data) {
        super(context, data);
        // The cast throws ClassCastException if the adapter is given a context that is not an
        // Activity.
        this.activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new CardTipViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card_tips, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        CardTipViewHolder cardTipViewHolder = (CardTipViewHolder) holder;
        final CardTip tip = mData.get(position);
        // The last visible row hides its divider; while the list is collapsed that row is row 0,
        // so a single shown row has no divider.
        if (position == getBasicItemCount() - 1) cardTipViewHolder.divider.setVisibility(View.GONE);
        else cardTipViewHolder.divider.setVisibility(View.VISIBLE);

        // With description A and discount B the text reads A(B), with A colored #333333. If both
        // are empty, the view shows empty text.
        String info = "";
        if (!TextUtils.isEmpty(tip.mDesc)) {
            info += "<font color='#333333'>" + tip.mDesc + "</font>";
        }
        if (!TextUtils.isEmpty(tip.mDiscount)) {
            info += "(" + tip.mDiscount + ")";
        }

        cardTipViewHolder.tipsText.setText(Html.fromHtml(info));
        // Holders are recycled, so a row without a rule URL must clear an arrow left by an earlier
        // tip.
        if (TextUtils.isEmpty(tip.mRuleUrl)) {
            cardTipViewHolder.tipsText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = cardTipViewHolder.tipsText.getResources().getDrawable(R.drawable.ic_arrow_mid);
            // setCompoundDrawables draws nothing without bounds, so the drawable's own minimum
            // size is used, with 5dp padding between it and the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            cardTipViewHolder.tipsText.setCompoundDrawables(null, null, drawable, null);
            cardTipViewHolder.tipsText.setCompoundDrawablePadding(DisplayUtils.dip2px(cardTipViewHolder.tipsText.getContext(), 5));
        }

        // Only row 0 shows the toggle, and only when there is more than one tip to reveal.
        if (mData.size() == 1 || position > 0) {
            cardTipViewHolder.expandText.setVisibility(View.GONE);
        } else {
            cardTipViewHolder.expandText.setVisibility(View.VISIBLE);
            if (expanded) {
                cardTipViewHolder.expandText.setText("收起");
            } else {
                cardTipViewHolder.expandText.setText("展开");
            }
            // Flipping expanded changes getBasicItemCount, so the whole data set is refreshed
            // instead of a single item.
            cardTipViewHolder.expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    notifyDataSetChanged();
                }
            });
        }

        // Only the first activity icon is used; any further icons in the list are ignored.
        if (tip.mActivityIcons != null && tip.mActivityIcons.size() > 0) {

            ActivityIcon activityIcon = tip.mActivityIcons.get(0);

            // Only a show type of exactly image loads a picture; any other value, including null,
            // falls through to the colored text badge.
            if (TextUtils.equals(activityIcon.mShowType, "image")) {
                cardTipViewHolder.tipsIcon.setVisibility(View.VISIBLE);
                cardTipViewHolder.tipsIconText.setVisibility(View.GONE);

                // The icon size is halved before dp conversion, so a 60 by 30 icon becomes 30 by
                // 15 dp. If the width or height is zero, the image keeps its layout's existing
                // params.
                if (activityIcon.mIconHeight != 0 && activityIcon.mIconWidth != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DisplayUtils.dip2px(activity, activityIcon.mIconWidth / 2.f),
                            DisplayUtils.dip2px(activity, activityIcon.mIconHeight / 2.f));
                    params.setMargins(0, 0, DisplayUtils.dip2px(mContext, 6), 0);
                    cardTipViewHolder.tipsIcon.setLayoutParams(params);
                }

                ImageLoader.with(activity).load(activityIcon.mIcon).into(cardTipViewHolder.tipsIcon);
            } else {
                cardTipViewHolder.tipsIcon.setVisibility(View.GONE);
                cardTipViewHolder.tipsIconText.setVisibility(View.VISIBLE);
                cardTipViewHolder.tipsIconText.setText(activityIcon.mText);

                // A color without a leading # gets one added, so ff0000 parses as #ff0000. If
                // either color is null, white text on #FF9900 is used. An empty or unparsable
                // color throws inside the try and lands on the same defaults.
                try {
                    if (activityIcon.mFontColor != null && activityIcon.mBackgroundColor != null) {
                        String fontColor = activityIcon.mFontColor;
                        String bgColor = activityIcon.mBackgroundColor;
                        if (activityIcon.mFontColor.charAt(0) != '#') {
                            fontColor = "#" + fontColor;
                        }
                        if (activityIcon.mBackgroundColor.charAt(0) != '#') {
                            bgColor = "#" + bgColor;
                        }
                        cardTipViewHolder.tipsIconText.setTextColor(Color.parseColor(fontColor));
                        cardTipViewHolder.tipsIconText.setBackgroundColor(Color.parseColor(bgColor));
                    } else {
                        cardTipViewHolder.tipsIconText.setTextColor(Color.parseColor("#ffffff"));
                        cardTipViewHolder.tipsIconText.setBackgroundColor(Color.parseColor("#FF9900"));
                    }
                } catch (Exception e) {
                    cardTipViewHolder.tipsIconText.setTextColor(Color.parseColor("#ffffff"));
                    cardTipViewHolder.tipsIconText.setBackgroundColor(Color.parseColor("#FF9900"));
                }
            }
        } else {
            cardTipViewHolder.tipsIcon.setVisibility(View.GONE);
        }

        // Tapping a row passes mRuleUrl as the url extra to the web view activity; a null URL
        // makes the tap do nothing.
        cardTipViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tip.mRuleUrl != null) {
                    Intent intent = IntentHelper.getWebViewIntent(activity);
                    intent.putExtra("url", tip.mRuleUrl);
                    IntentHelper.startWebViewActivity(activity, intent);
                }
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // Every tip row uses the same view type, so one holder layout serves them all.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Empty data gives 0 rows; otherwise 1 row while collapsed or the full size while
        // expanded, so 4 tips show as 1 or 4.
        return mData.isEmpty() ? 0 : expanded ? mData.size() : 1;
    }

    /**
     * Caches the row's subviews, looked up once from item_card_tips.
     */
    private static class CardTipViewHolder extends RecyclerView.ViewHolder {
        TextView tipsIconText;
        ImageView tipsIcon;
        TextView tipsText;
        View divider;
        TextView expandText;

        public CardTipViewHolder(View itemView) {
            super(itemView);
            tipsIconText = (TextView) itemView.findViewById(R.id.tv_tips_icon);
            tipsIcon = (ImageView) itemView.findViewById(R.id.iv_tips_icon);
            tipsText = (TextView) itemView.findViewById(R.id.tv_tips);
            divider = itemView.findViewById(R.id.iv_divider);
            expandText = (TextView) itemView.findViewById(R.id.tv_expand);
        }
    }
}
