/*
 * Shows card promotion tips in a recycler list that starts collapsed to the first tip and can
 * expand to show all of them. getDataCount decides how many rows exist from the shared expanded
 * flag, and bindItemViewHolder reads the same flag to label the toggle on the first row. Tapping
 * that toggle flips the flag and refreshes the whole list. Each row shows the description and
 * discount as styled text and an optional badge from the first activity icon, either an image or a
 * colored label. Tapping a row opens the tip's rule page in a web view.
 */
package com.valsaro.minebex.settlement.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.settlement.model.ActivityIcon;
import com.valsaro.minebex.settlement.model.CardTip;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;

import java.util.List;

/**
 * 卡片活动，第一项可展开收起的列表~
 */
public class CardTipAdapter extends BaseHeaderFooterAdapter<CardTip> {

    /**
     * Holds the context cast to an Activity in the constructor, so a context that is not an
     * Activity fails there with ClassCastException; it is used for image loading, dip conversion
     * and navigation.
     */
    public Activity activity;
    /**
     * False on creation, so the list starts collapsed; only the first row's expand label toggles
     * it.
     */
    private boolean expanded;


    public CardTipAdapter(Context context, List list) {
        super(context, list);
        activity = (Activity) context;
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // Empty data gives 0 rows; otherwise 1 row while collapsed and every tip while expanded,
        // e.g. 3 tips show 1 row collapsed and 3 rows expanded.
        return data.isEmpty() ? 0 : (expanded ? data.size() : 1);
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CardTipViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_card_tips, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        CardTipViewHolder itemHolder = (CardTipViewHolder) holder;
        final CardTip cardTip = data.get(position);

        // Hides the divider on the last visible row, measured by getDataCount rather than the data
        // size: while collapsed, row 0 is the last row and so has no divider.
        if (position == getDataCount() - 1) {
            itemHolder.divider.setVisibility(View.GONE);
        } else {
            itemHolder.divider.setVisibility(View.VISIBLE);
        }


        // Builds an HTML string for Html.fromHtml: the description in dark grey, then the discount
        // in parentheses, so description A and discount B render as grey A followed by (B); an
        // empty description with a discount yields only (B).
        String strTips = "";
        if (!TextUtils.isEmpty(cardTip.mDesc)) {
            strTips = "<font color='#333333'>" + cardTip.mDesc + "</font>";
        }
        if (!TextUtils.isEmpty(cardTip.mDiscount)) {
            strTips += "(" + cardTip.mDiscount + ")";
        }


        itemHolder.tipsText.setText(Html.fromHtml(strTips));

        // The toggle appears only on the first row and only when there is more than one tip; it
        // reads collapse while expanded and expand while collapsed.
        if (data.size() == 1 || position > 0) {
            itemHolder.expandText.setVisibility(View.GONE);
        } else {
            itemHolder.expandText.setVisibility(View.VISIBLE);
            if (expanded) {
                itemHolder.expandText.setText("收起");
            } else {
                itemHolder.expandText.setText("展开");
            }

            itemHolder.expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flipping the flag changes getDataCount, so the full refresh adds or removes
                    // rows and rebinds the first row with the new label.
                    expanded = !expanded;
                    notifyDataSetChanged();
                }
            });
        }


        // Only the first activity icon is used; a null or empty icon list hides the image badge.
        if (cardTip.mActivityIcons != null && cardTip.mActivityIcons.size() > 0) {

            ActivityIcon activityIcon = cardTip.mActivityIcons.get(0);
            // A show type of exactly "image" loads the icon URL into the image view; any other
            // type, including null, shows a text badge instead.
            if (TextUtils.equals(activityIcon.mShowType, "image")) {
                itemHolder.tipsIcon.setVisibility(View.VISIBLE);
                itemHolder.tipsIconText.setVisibility(View.GONE);

                //修正活动图片高度
                if (activityIcon.mIconHeight != 0 && activityIcon.mIconWidth != 0) {
                    float actualIconWidth = activityIcon.mIconWidth / 2.0f;
                    float actualIconHeight = activityIcon.mIconHeight / 2.0f;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            DisplayUtils.dip2px(activity, actualIconWidth),
                            DisplayUtils.dip2px(activity, actualIconHeight));
                    lp.setMargins(0, 0, DisplayUtils.dip2px(context, 6.0f), 0);
                    itemHolder.tipsIcon.setLayoutParams(lp);
                }

                ImageLoader.with(activity).load(activityIcon.mIcon).into(itemHolder.tipsIcon);
            } else {
                itemHolder.tipsIcon.setVisibility(View.GONE);
                itemHolder.tipsIconText.setVisibility(View.VISIBLE);
                itemHolder.tipsIconText.setText(activityIcon.mText);
                try {
                    // A missing font or background color falls back to white text on orange.
                    if (activityIcon.mFontColor == null || activityIcon.mBackgroundColor == null) {
                        itemHolder.tipsIconText.setTextColor(Color.parseColor("#ffffff"));
                        itemHolder.tipsIconText.setBackgroundColor(Color.parseColor("#FF9900"));
                    } else {
                        String strCount = activityIcon.mFontColor;
                        String strCountBg = activityIcon.mBackgroundColor;
                        // Colors without a leading '#' get one so Color.parseColor accepts them,
                        // e.g. "FF9900" becomes "#FF9900".
                        if (activityIcon.mFontColor.charAt(0) != '#') {
                            strCount = "#" + strCount;
                        }
                        if (activityIcon.mBackgroundColor.charAt(0) != '#') {
                            strCountBg = "#" + strCountBg;
                        }
                        itemHolder.tipsIconText.setTextColor(Color.parseColor(strCount));
                        itemHolder.tipsIconText.setBackgroundColor(Color.parseColor(strCountBg));
                    }
                } catch (Exception e) {
                    // Any failure, such as an empty color string throwing at charAt or an
                    // unparseable color, falls back to the same white-on-orange defaults.
                    itemHolder.tipsIconText.setTextColor(Color.parseColor("#ffffff"));
                    itemHolder.tipsIconText.setBackgroundColor(Color.parseColor("#FF9900"));
                }
            }
        } else {
            itemHolder.tipsIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing unless the tip has a rule URL, which is passed to the web view
                // as the "url" extra.
                if (cardTip.mRuleUrl != null) {
                    Intent intent = RouteNavigator.getWebviewIntent(activity);
                    intent.putExtra("url", cardTip.mRuleUrl);
                    RouteNavigator.startActivityAnimated(activity, intent);
                }
            }
        });

    }


    /**
     * Caches the row's badge, text, divider and toggle views, looked up once for each inflated
     * row.
     */
    private static class CardTipViewHolder extends RecyclerView.ViewHolder {

        TextView tipsIconText;
        ImageView tipsIcon;
        TextView tipsText;
        View divider;
        TextView expandText;

        public CardTipViewHolder(View itemView) {
            super(itemView);

            tipsIconText = (TextView) itemView.findViewById(AppResources.IdRes.tv_tips_icon);
            tipsIcon = (ImageView) itemView.findViewById(AppResources.IdRes.iv_tips_icon);
            tipsText = (TextView) itemView.findViewById(AppResources.IdRes.tv_tips);
            divider = itemView.findViewById(AppResources.IdRes.iv_divider);
            expandText = (TextView) itemView.findViewById(AppResources.IdRes.tv_expand);
        }
    }

}
