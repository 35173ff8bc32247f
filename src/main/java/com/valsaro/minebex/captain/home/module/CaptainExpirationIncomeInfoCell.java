/*
 * Shows the captain's earnings summary for the experience period: a tappable total-income header,
 * an optional feature strip (popView) and a list of order-detail rows. bindData fills the header
 * and strip first, then rebuilds the detail rows from detailOrder, hiding each section whose data
 * is absent. Every tappable part routes its target through AdRouter. ViewBindHelper tags the
 * header and the first two rows with fixed labels.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.ExpirationIncomeInfoBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class CaptainExpirationIncomeInfoCell extends BaseCell<Object, ExpirationIncomeInfoBean> {

    private RelativeLayout totalIncomeContainer;
    private TextView totalIncomeDescView;
    private TextView totalIncomeView;
    private LinearLayout detailOrderContainer;
    private LinearLayout popViewContainer;
    private ImageView iconView;
    private TextView leftTextView;
    private TextView rightTextView;

    @Keep
    public CaptainExpirationIncomeInfoCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final ExpirationIncomeInfoBean extractBean(Object cellBean) {
        CaptainHomeBean homeBean = (CaptainHomeBean) cellBean;
        // A null home bean yields a null bean rather than throwing.
        return homeBean != null ? homeBean.mExpirationIncomeInfoBean : null;
    }

    @Override
    protected final void initViews(Context context) {
        totalIncomeContainer = (RelativeLayout) findView(R.id.total_income_container);
        totalIncomeDescView = (TextView) findView(R.id.total_income_desc);
        totalIncomeView = (TextView) findView(R.id.total_income);
        detailOrderContainer = (LinearLayout) findView(R.id.detail_order_container);
        popViewContainer = (LinearLayout) findView(R.id.pop_view_container);
        iconView = (ImageView) findView(R.id.icon);
        leftTextView = (TextView) findView(R.id.left_text);
        rightTextView = (TextView) findView(R.id.right_text);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_expiration_income_info;
    }

    @Override
    protected final void bindData() {
        // The header is clickable only when a target is present; otherwise any earlier listener is
        // cleared and no tag is set.
        if (TextUtils.isEmpty(bean.target)) {
            totalIncomeContainer.setOnClickListener(null);
        } else {
            totalIncomeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = new Ads();
                    ad.target = bean.target;
                    AdRouter.openAd(ad, context);
                }
            });
            // Tags the header with a fixed label, total income for the experience period, through
            // ViewBindHelper.
            ViewBindHelper.setViewTag(totalIncomeContainer, "体验期总收益");
        }

        //总收益
        ViewUtils.setTextOrHideWithVisibility(totalIncomeDescView, bean.totalIncomeDesc, View.GONE);

        // Negative totals are clamped before formatting, so a negative amount is formatted as
        // zero.
        int totalIncome = bean.totalIncome < 0 ? 0 : bean.totalIncome;
        String totalIncomeYuan = AppUtils3.formatCentsAsYuan(totalIncome);

        SpannableStringBuilder yuanTotalIncome = new SpannableStringBuilder(totalIncomeYuan);
        // The base size is reset to 36 sp on every bind; only the part from the decimal point
        // onward is shrunk with a span.
        final float defaultTextSize = 36;
        totalIncomeView.setTextSize(defaultTextSize);
        // The span runs from the dot to the end: for a string like "12.50", pos is 2 and length is
        // 5, so ".50" is drawn at 26 dp while "12" stays at 36 sp; a string with no dot keeps one
        // size.
        if (totalIncomeYuan.contains(".")) {
            int pos = totalIncomeYuan.indexOf(".");
            int length = totalIncomeYuan.length();
            yuanTotalIncome.setSpan(new AbsoluteSizeSpan(26, true), pos, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        totalIncomeView.setText(yuanTotalIncome);

        // 功能点
        if (bean.popView == null) {
            // Without popView the strip is hidden and its icon, texts and listener are left
            // untouched.
            popViewContainer.setVisibility(View.GONE);
        } else {
            popViewContainer.setVisibility(View.VISIBLE);

            ImageLoader.with(context)
                    .load(bean.popView.icon)
                    .into(iconView);
            ViewUtils.setFormattedTextOrGone(leftTextView, bean.popView.leftText);
            ViewUtils.setFormattedTextOrGone(rightTextView, bean.popView.rightText);

            // The strip is clickable only with a non-empty target; the other branch clears a
            // listener left by an earlier bind.
            if (!TextUtils.isEmpty(bean.popView.target)) {
                popViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ad = new Ads();
                        ad.target = bean.popView.target;
                        AdRouter.openAd(ad, context);
                    }
                });
            } else {
                popViewContainer.setOnClickListener(null);
            }
        }

        List<ExpirationIncomeInfoBean.DetailOrderBean> detailOrder = bean.detailOrder;
        // With no detail rows the list is hidden and binding ends; the header and strip above are
        // already bound.
        if (detailOrder == null || detailOrder.isEmpty()) {
            detailOrderContainer.setVisibility(View.GONE);
            return;
        }

        detailOrderContainer.setVisibility(View.VISIBLE);
        // Old rows are dropped before inflating new ones so a rebind does not duplicate the list.
        detailOrderContainer.removeAllViews();
        int len = detailOrder.size();
        for (int i = 0; i < len; i++) {
            // Each row captures its own final item, so its listener opens that row's target.
            final ExpirationIncomeInfoBean.DetailOrderBean item = detailOrder.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.captain_home_cell_order_list_item,
                    detailOrderContainer, false);
            //点击事件
            if (TextUtils.isEmpty(item.target)) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ad = new Ads();
                        ad.target = item.target;
                        AdRouter.openAd(ad, context);
                    }
                });
            }

            //内容
            TextView descView = view.findViewById(R.id.desc);
            TextView numView = view.findViewById(R.id.num);
            View divider = view.findViewById(R.id.divider);
            ViewUtils.setFormattedTextOrGone(descView, item.desc);
            ViewUtils.setFormattedTextOrGone(numView, item.num);
            // The last row hides its divider; with two rows, row 0 shows it and row 1 does not.
            if (i == (len - 1)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Only the first two rows get tags, labelled today's orders and all orders; rows from
            // the third on are untagged.
            if (i == 0) {
                ViewBindHelper.setViewTag(view, "今日订单");
            } else if (i == 1) {
                ViewBindHelper.setViewTag(view, "全部订单");
            }
            detailOrderContainer.addView(view);
        }
    }

}
