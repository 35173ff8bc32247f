/*
 * Placeholder row for an empty list: it fills three text views from a PromotionModel2's message,
 * title and subtitle, and makes the action view open a fixed route through HBRouter. Instances
 * come only from the create factories, because the constructor is private. The factories inflate
 * the layout against the parent without attaching it. Binding reaches bindViewHolder here through
 * BaseBizHolder's bind chain.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.PromotionModel2;

/**
 * 列表为空时的占位行：显示 PromotionModel2 的提示语和标题，subtitle 为按钮文字，点击去首页逛逛
 */
public class EmptyHolder extends BaseBizHolder {

    /**
     * Kept for the action click, which opens the route with it.
     */
    private final Context context;
    private final TextView message;
    private final TextView title;
    private final TextView action;

    private EmptyHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        message = (TextView) itemView.findViewById(R.id.biz_empty_message);
        title = (TextView) itemView.findViewById(R.id.biz_empty_title);
        action = (TextView) itemView.findViewById(R.id.biz_empty_action);
    }

    public static EmptyHolder create(Context context, ViewGroup parent) {
        return new EmptyHolder(context, LayoutInflater.from(context).inflate(R.layout.biz_empty_holder, parent, false));
    }

    /**
     * minHeight 为占位行的最小高度（px）
     */
    public static EmptyHolder create(Context context, ViewGroup parent, int minHeight) {
        EmptyHolder holder = create(context, parent);
        // Applied after inflation, so the size from the layout can only grow to this floor.
        holder.itemView.setMinimumHeight(minHeight);
        return holder;
    }

    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        // Any other model hides the row instead of throwing. Setting VISIBLE below is needed
        // because a recycled holder may have been hidden by an earlier bind.
        if (!(model instanceof PromotionModel2)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        PromotionModel2 empty = (PromotionModel2) model;
        ViewBindUtils.setTextOrHide(message, empty.message);
        ViewBindUtils.setTextOrHide(title, empty.title);
        // The action view shows the subtitle field, not the title.
        ViewBindUtils.setTextOrHide(action, empty.subtitle);
        // Each bind replaces the previous listener.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, "minebex://bb/martshow/home");
            }
        });
    }
}
