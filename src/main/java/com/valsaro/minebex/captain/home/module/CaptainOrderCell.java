/*
 * Binds the captain order section. It has a bold title row that opens the bean's target, a detail
 * text, and a row of entries built from orderTypeList, one entry per order type. Each entry shows
 * an icon, a title and a count badge that appears only for positive counts, and it opens its own
 * target when tapped. initViews looks up the views once, and bindData reads the bound
 * CaptainOrderBean each time it runs.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainOrderBean;
import com.valsaro.minebex.captain.home.bean.OrderTypesBean;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

public class CaptainOrderCell extends BaseCell {

    private LinearLayout teamOrdersLayout;
    private TextView titleView;
    private TextView allOrderView;
    private LinearLayout toolsContainer;

    @Keep
    public CaptainOrderCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected Object extractBean(Object o) {
        CaptainHomeBean homeBean = (CaptainHomeBean) o;
        return homeBean != null ? homeBean.captainOrder : null;
    }

    @Override
    protected void initViews(Context context) {
        teamOrdersLayout = (LinearLayout) findView(R.id.ll_team_orders);
        teamOrdersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read at tap time, so the header row follows the most recently bound
                // bean.
                AdsJumper.open(CaptainOrderCell.this.context, ((CaptainOrderBean) bean).target);
            }
        });
        titleView = (TextView) findView(R.id.tv_captain_order);
        titleView.getPaint().setFakeBoldText(true);
        allOrderView = (TextView) findView(R.id.tv_all_order);
        toolsContainer = (LinearLayout) findView(R.id.ll_order_tools);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_captain_order;
    }

    @Override
    protected void bindData() {
        // Every field is read through a cast of the inherited bean to CaptainOrderBean, the type
        // that extractBean returns from the home bean.
        titleView.setText(((CaptainOrderBean) bean).title);
        if (!TextUtils.isEmpty(((CaptainOrderBean) bean).title)) {
            ViewBindHelper.setViewTag(teamOrdersLayout, ((CaptainOrderBean) bean).title);
        }
        allOrderView.setText(((CaptainOrderBean) bean).detailText);
        final List<OrderTypesBean> list = ((CaptainOrderBean) bean).orderTypeList;
        if (list != null && !list.isEmpty()) {
            // Clearing before the loop means a bind with a non-empty list replaces the previous
            // entries instead of appending to them.
            toolsContainer.removeAllViews();
            for (final OrderTypesBean orderType : list) {
                // The layout is inflated with a null parent, so the XML root's layout params are
                // not applied. The code therefore sets them explicitly below.
                LinearLayout root = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.captain_home_cell_captain_order_item, null);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsJumper.open(context, orderType.target);
                    }
                });
                // Each entry gets weight 1.0. In a horizontal container the entries then split the
                // extra space evenly, so four types each take a quarter.
                root.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                root.setGravity(Gravity.CENTER);
                if (!TextUtils.isEmpty(orderType.title)) {
                    ViewBindHelper.setViewTag(root, orderType.title);
                }

                ImageView toolIcon = (ImageView) root.findViewById(R.id.iv_tool);
                TextView countView = (TextView) root.findViewById(R.id.tv_count);
                TextView descView = (TextView) root.findViewById(R.id.tv_desc);

                ImageLoader.with(context).load(orderType.icon).into(toolIcon);
                // The count text is always set, but the badge is visible only when the count is
                // above zero. A count of 0 or a negative count hides it with GONE.
                countView.setText(String.valueOf(orderType.count));
                if (orderType.count > 0) {
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.GONE);
                }
                descView.setText(orderType.title);

                toolsContainer.addView(root);
            }
        }
    }
}
