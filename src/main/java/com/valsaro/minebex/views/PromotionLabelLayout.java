/*
 * Builds one row per PromotionTip from the label_promotion layout, with the tip's icon loaded by
 * ImageLoader and a text line. An instruction icon appears only when the tip has a rule URL;
 * tapping such a row opens WebViewActivity on that URL. The text is the description of the level
 * that matches the logged-in user's grade, or else the tip's message. refreshLabels rebuilds the
 * rows from the inherited tips list. setActivity must be called first, because inflating, image
 * loading and navigation all go through that activity.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.ProductDetailActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BackShellLevel;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.utils.IntentUtils;

/**
 * 促销标签
 */
public class PromotionLabelLayout extends TipLayout<PromotionTip> {

    /**
     * Null until setActivity is called.
     */
    ProductDetailActivity activity;

    public PromotionLabelLayout(Context context) {
        this(context, null);
    }

    public PromotionLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshLabels() {
        // Removes the old rows first, so repeated refreshes don't duplicate them.
        removeAllViews();
        for (PromotionTip tip : tips) {
            addView(createLabelView(tip));
        }
    }

    @Override
    public View createLabelView(final PromotionTip tip) {
        // With a null root, the layout_ attributes on the XML root element are not applied to the
        // inflated view.
        LinearLayout ll = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.label_promotion, null, false);
        //返圈图标
        ImageView ivShellIcon = (ImageView) ll.findViewById(R.id.iv_shell_back);
        TextView tvBackShell = (TextView) ll.findViewById(R.id.tv_back_shell);
        //说明图标
        ImageView ivBackInstruction = (ImageView) ll.findViewById(R.id.iv_back_instruction);
        String iconUrl = tip.icon;
        ImageLoader.with(activity).load(iconUrl).into(ivShellIcon);
        // A null or empty rule URL hides the instruction icon and leaves the row without a click
        // handler.
        if (TextUtils.isEmpty(tip.rule_url)) {
            ivBackInstruction.setVisibility(View.GONE);
        } else {
            ivBackInstruction.setVisibility(View.VISIBLE);
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the rule page with sharing turned off through the display_share extra.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", tip.rule_url);
                    intent.putExtra("display_share", false);
                    IntentUtils.startActivity(activity, intent);
                }
            });
        }
        // Records whether a level description was applied, so the fallback is used only when none
        // matched.
        boolean updated = false;
        if (tip.levels != null) {
            if (MineBexApplication.getApp().isLogin()) {
                for (BackShellLevel levelInfo : tip.levels) {
                    // The first level whose number equals the user's grade and whose description
                    // is non-empty wins.
                    if (levelInfo.level == MineBexApplication.getApp().getUserInfo().mGrade && !TextUtils.isEmpty(levelInfo.desc)) {
                        tvBackShell.setText(levelInfo.desc);
                        updated = true;
                        break;
                    }
                }
            }
        }
        // Covers a null level list, a user who is not logged in, and no matching level.
        if (!updated){
            tvBackShell.setText(tip.message);
        }
        return ll;
    }
}
