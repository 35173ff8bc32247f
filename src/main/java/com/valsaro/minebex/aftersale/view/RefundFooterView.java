/*
 * Renders a FooterComponent's buttons into a left and a right container, and each button posts a
 * ButtonClickEvent carrying its model on the default EventBus instead of acting on the click
 * itself. Every constructor chains to the three-argument one, which inflates the layout and finds
 * both containers before setComponent can use them. Each setComponent call clears and rebuilds the
 * buttons, or hides the footer when there is nothing to show.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.aftersale.model.FooterButton;
import com.valsaro.minebex.aftersale.sdk.component.Component;
import com.valsaro.minebex.aftersale.sdk.component.FooterComponent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.event.aftersale.ButtonClickEvent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import de.greenrobot.event.EventBus;

public class RefundFooterView extends LinearLayout implements ComponentView {

    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    /**
     * Last footer component bound, replaced on each setComponent call that receives a
     * FooterComponent.
     */
    private FooterComponent component;


    public RefundFooterView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RefundFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RefundFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must finish before setComponent runs, because setComponent dereferences the two containers
     * looked up here.
     */
    private void initView() {
        initStyle();
        inflate(getContext(), R.layout.aftersale_footer_view, this);
        leftContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_left);
        rightContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_right);

    }

    private void initStyle() {
        setOrientation(VERTICAL);
        setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.ui_48dp));
        setBackgroundColor(Color.WHITE);
    }


    @Override
    public void setComponent(Component component) {
        // Anything other than a FooterComponent hides the footer and returns before clearing, so
        // earlier buttons stay in the containers but are not shown.
        if (component == null || !(component instanceof FooterComponent)) {
            setVisibility(GONE);
            return;
        }
        this.component = (FooterComponent) component;

        // Clearing first makes a rebind replace the buttons rather than append to them.
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();

        List<FooterButton> buttons = this.component.getButtons();
        // A missing or empty list hides the footer after the containers were cleared, so stale
        // buttons cannot reappear when it is shown again.
        if (buttons == null || buttons.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        for (final FooterButton footerButton : buttons) {
            addButton(footerButton);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    private void addButton(final FooterButton footerButton) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Button button;
        // The match is case-sensitive, and any other key, including null, gets the black style.
        if ("inputDeliveryNo".equals(footerButton.key)//这三种操作使用红色按钮
                || "modifyRefundApply".equals(footerButton.key)
                || "confirmProduct".equals(footerButton.key)) {
            // Inflated without a parent, so layout params from the XML root are not applied, and
            // explicit params are set below.
            button = (Button) inflater.inflate(R.layout.aftersale_footer_btn_view_red, null);

        } else {
            button = (Button) inflater.inflate(R.layout.aftersale_footer_btn_view_black, null);
        }
        button.setText(footerButton.text);
        button.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Captures this button's model, so subscribers learn which button was pressed.
                EventBus.getDefault().post(new ButtonClickEvent(footerButton));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // This value is used as the left margin below, so every button is indented by it,
        // including the first one in each container.
        int rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        LinearLayout.LayoutParams layoutParams =
                new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(rightMargin, 0, 0, 0);

        // The left flag picks the container, and within a container buttons keep their list order.
        if (footerButton.left) {
            leftContainer.addView(button, layoutParams);
        } else {
            rightContainer.addView(button, layoutParams);
        }
    }
}
