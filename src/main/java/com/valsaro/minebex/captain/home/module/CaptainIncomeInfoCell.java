/*
 * Renders the captain home income block: a total income figure with its fractional digits drawn
 * smaller, an optional sale-award line, a row of per-item income entries separated by thin
 * dividers, and a row of benefit labels separated by dots. initViews looks up the fixed views and
 * wires their click handlers once. bindData rebuilds the dynamic rows from the bound
 * CaptainIncomeInfoBean every time it runs. extractBean picks incomeInfo out of the whole
 * CaptainHomeBean, and each click opens a target string through AdsJumper.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainIncomeDetailsBean;
import com.valsaro.minebex.captain.home.bean.CaptainIncomeInfoBean;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.List;

public class CaptainIncomeInfoCell extends BaseCell {

    private TextView totalIncomeView, incomeDescView;
    private LinearLayout detailContainer;
    private TextView saleAwardView;
    private LinearLayout benefitContainer;

    @Keep
    public CaptainIncomeInfoCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final void initViews(Context context) {
        incomeDescView = (TextView) findView(R.id.tv_total_income_desc);
        totalIncomeView = (TextView) findView(R.id.tv_total_income);
        // This listener and the sale-award listener below cast the cell's bean field when clicked,
        // not when created, so they open the target of the most recently bound data.
        totalIncomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsJumper.open(CaptainIncomeInfoCell.this.context, ((CaptainIncomeInfoBean) bean).target);
            }
        });
        //奖励描述
        saleAwardView = (TextView) findView(R.id.tv_sale_award);
        saleAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsJumper.open(CaptainIncomeInfoCell.this.context, ((CaptainIncomeInfoBean) bean).saleAwardTarget);
            }
        });
        detailContainer = (LinearLayout) findView(R.id.ll_income_container);
        benefitContainer = (LinearLayout) findView(R.id.income_captain_benefit);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_income_info;
    }

    @Override
    protected final void bindData() {
        // The container is cleared first because bindData can run again on the same cell; without
        // this, every rebind would append a second set of detail entries.
        detailContainer.removeAllViews();
        // This local shadows the field, but the click listeners set up in initViews still read the
        // field.
        CaptainIncomeInfoBean bean = (CaptainIncomeInfoBean) this.bean;

        incomeDescView.setText(bean.totalIncomeDesc);
        saleAwardView.setVisibility(TextUtils.isEmpty(bean.saleAward) ? View.GONE : View.VISIBLE);

        // 收益下没有奖励描述的情况，居中显示收益描述和收益
        boolean saleAwardEmpty = TextUtils.isEmpty(bean.saleAward);
        // Passing 1 turns the horizontal-centering rule on and 0 removes it. The LayoutParams
        // object persists across binds, so the rule has to be cleared explicitly when a sale award
        // appears after an earlier bind that had none.
        RelativeLayout.LayoutParams incomeDescLayoutParams = (RelativeLayout.LayoutParams) incomeDescView.getLayoutParams();
        incomeDescLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, saleAwardEmpty ? 1 : 0);
        incomeDescView.setLayoutParams(incomeDescLayoutParams);
        RelativeLayout.LayoutParams totalIncomeLayoutParams = (RelativeLayout.LayoutParams) totalIncomeView.getLayoutParams();
        totalIncomeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, saleAwardEmpty ? 1 : 0);
        totalIncomeView.setLayoutParams(totalIncomeLayoutParams);

        //设置奖励
        saleAwardView.setText(bean.saleAward);
        // Tags are passed to ViewBindHelper only for non-empty strings.
        if (!TextUtils.isEmpty(bean.totalIncomeDesc)) {
            ViewBindHelper.setViewTag(totalIncomeView, bean.totalIncomeDesc);
        }
        if (!TextUtils.isEmpty(bean.saleAward)) {
            ViewBindHelper.setViewTag(saleAwardView, bean.saleAward);
        }

        // AppUtils3.formatTrimmedDecimal produces the display string; below, only whether it
        // contains a dot changes the styling.
        String str = AppUtils3.formatTrimmedDecimal(bean.totalIncome, 100);
        //小数点后的字号为19dp
        TextView incomeView = totalIncomeView;
        SpannableString span = new SpannableString(str);
        // Example: in "12.50" the dot is at index 2, so the span covers indices 3 to 5 and draws
        // "50" at 19dp (the true flag makes the size device-independent), while "12." keeps the
        // view's own size. A string without a dot is shown unstyled.
        if (!TextUtils.isEmpty(str) && str.contains(".")) {
            try {
                int len1 = str.indexOf(".");
                span.setSpan(new AbsoluteSizeSpan(19, true), len1 + 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        incomeView.setText(span);

        List<CaptainIncomeDetailsBean> details = bean.detailIncomeList;
        // A null or empty list leaves the container empty after the earlier removeAllViews.
        if (details != null && !details.isEmpty()) {
            for (int i = 0; i < details.size(); i++) {
                final CaptainIncomeDetailsBean detail = details.get(i);
                LinearLayout singleView = new LinearLayout(context);
                singleView.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                // detail is a final per-iteration variable, so each entry opens its own target.
                singleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsJumper.open(context, detail.target);
                    }
                });
                ViewBindHelper.setViewTag(singleView, detail.desc);
                // Every entry gets the same weight of 1, so the entries share the container's
                // space evenly while the dividers keep their fixed size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                singleView.setLayoutParams(layoutParams);
                singleView.setGravity(Gravity.CENTER_HORIZONTAL);
                singleView.setOrientation(LinearLayout.VERTICAL);
                //描述部分
                TextView descView = new TextView(context);
                descView.setText(detail.desc);
                descView.setTextSize(11f);
                descView.setGravity(Gravity.CENTER);
                descView.setTextColor(Color.parseColor("#ff999999"));
                LinearLayout.LayoutParams entityDesc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                entityDesc.bottomMargin = DeviceInfo2.dipToPx(context, 6.0F);
                descView.setLayoutParams(entityDesc);
                //收益部分
                TextView earnView = new TextView(context);
                earnView.setText(detail.price);
                earnView.setTextSize(16f);
                earnView.setGravity(Gravity.CENTER);
                earnView.setTextColor(Color.parseColor("#ff3d3d3d"));
                singleView.addView(descView);
                singleView.addView(earnView);
                detailContainer.addView(singleView);
                // Dividers go only between entries, so three entries give entry, line, entry,
                // line, entry. Each line is 1px wide, 30dp tall and drawn at 40% alpha.
                if (i != details.size() - 1) {
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#B37950"));
                    line.setAlpha(0.4f);
                    int lineHeight = DeviceInfo2.dipToPx(context, 30.0F);
                    LinearLayout.LayoutParams lineVerticalParams = new LinearLayout.LayoutParams(1, lineHeight);
                    line.setLayoutParams(lineVerticalParams);
                    detailContainer.addView(line);
                }
            }
        }

        // The benefit row is hidden when there is nothing to show; its old children are cleared
        // only in the non-empty branch, right before it is rebuilt.
        if (bean.captainBenefit == null || bean.captainBenefit.isEmpty()) {
            benefitContainer.setVisibility(View.GONE);
        } else {
            benefitContainer.removeAllViews();
            for (int index = 0; index < bean.captainBenefit.size(); index++) {
                // A 3dp oval dot comes before every label except the first, so n labels get n-1
                // separators.
                if (index != 0) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    drawable.setColor(0x70999999);
                    View dotView = new View(context);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(AppUtils3.dpToPx(context, 3.0F), AppUtils3.dpToPx(context, 3.0F));
                    dotParams.gravity = Gravity.CENTER_VERTICAL;
                    dotView.setLayoutParams(dotParams);
                    dotView.setBackground(drawable);
                    benefitContainer.addView(dotView);
                }
                String str1 = bean.captainBenefit.get(index);

                TextView benefitText = new TextView(context);
                // A width of 0 with weight 1 (the height of -2 is WRAP_CONTENT) gives all labels
                // equal shares of the width left after the fixed-size dots.
                LinearLayout.LayoutParams descView = new LinearLayout.LayoutParams(0, -2);
                descView.weight = 1;
                benefitText.setLayoutParams(descView);
                benefitText.setTextSize(12);
                benefitText.setTextColor(0xFF999999);
                benefitText.setText(str1);
                benefitText.setGravity(Gravity.CENTER);
                // Dropping the font's extra top and bottom padding keeps the labels lined up
                // tightly with the vertically centered dots.
                benefitText.setIncludeFontPadding(false);
                benefitContainer.addView(benefitText);
            }
            benefitContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected final Object extractBean(Object o) {
        // A null CaptainHomeBean yields null rather than throwing.
        CaptainHomeBean data = (CaptainHomeBean) o;
        return data != null ? data.incomeInfo : null;
    }
}
