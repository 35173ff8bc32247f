/*
 * Builds a bottom button bar from a RefundFooterCell's list of ActionLinks. setItemCell rebuilds
 * both button containers on each call. For each link, addButton picks a red or black button layout
 * by action, wires the tap to post the link on EventBus, and places the button left or right by
 * isLeft. Unlike the list views in this package it has no nested ViewFactory, and
 * RefundCellConverter removes RefundFooterCell entries from list data.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundFooterCell;
import com.valsaro.minebex.aftersale.model.ActionLink;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 售后详情页底部按钮栏：按钮来自RefundFooterCell，点击后把ActionLink交给详情页处理
 */
public class RefundFooterView extends LinearLayout implements IHotPlugView {
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    public RefundFooterView(Context context) {
        this(context, null);
    }

    public RefundFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.aftersale_footer_view, this);
        leftContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_left);
        rightContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_right);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A null cell, another cell type or an empty button list hides the bar.
     */
    @Override
    public void setItemCell(ItemCell itemCell) {
        if (!(itemCell instanceof RefundFooterCell)) {
            setVisibility(GONE);
            return;
        }
        // Both containers are emptied before the empty-list check, so a bind with no buttons
        // leaves no stale buttons inside the hidden bar.
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();
        List<ActionLink> buttons = ((RefundFooterCell) itemCell).getBtnList();
        if (buttons == null || buttons.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        for (ActionLink actionLink : buttons) {
            addButton(actionLink);
        }
        setVisibility(VISIBLE);
    }

    private void addButton(final ActionLink actionLink) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Button button;
        // Three actions get the red layout: "confirmProduct" is red, while any other action
        // string, including null, falls through to black.
        if ("inputDeliveryNo".equals(actionLink.action)
                || "modifyRefundApply".equals(actionLink.action)
                || "confirmProduct".equals(actionLink.action)) {
            // Inflating with a null parent drops the layout's own layout_ attributes, which is why
            // explicit LayoutParams are passed to addView below.
            button = (Button) inflater.inflate(R.layout.aftersale_footer_btn_view_red, null);
        } else {
            button = (Button) inflater.inflate(R.layout.aftersale_footer_btn_view_black, null);
        }
        button.setText(actionLink.title);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AftersaleHolder.AftersaleModel(actionLink));
            }
        });
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        LinearLayout.LayoutParams layoutParams =
                new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margin only, so each button sits one margin to the right of whatever comes before
        // it in its container.
        layoutParams.setMargins(margin, 0, 0, 0);
        // Buttons keep list order within each side: [A left, B right, C left] puts A then C on the
        // left and B on the right.
        if (actionLink.isLeft) {
            leftContainer.addView(button, layoutParams);
        } else {
            rightContainer.addView(button, layoutParams);
        }
    }
}
