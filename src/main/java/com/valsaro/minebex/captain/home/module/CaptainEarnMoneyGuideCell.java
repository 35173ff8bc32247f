/*
 * Renders the earn-money guide section of the captain home page: a title, a pair of side-by-side
 * guide cards and a vertical list of tasks. bindData fills the two cards from the first two
 * entries of items through bindGuideItem. It then rebuilds the task list by inflating one row per
 * task, with a thin divider between rows. Cards and task buttons that carry a target open it by
 * wrapping it in an Ads object and passing it to AdRouter.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.EarnMoneyGuideBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.martshow.view.IconPromotionView;

import java.util.List;

public class CaptainEarnMoneyGuideCell extends BaseCell<Object, EarnMoneyGuideBean> {

    private ViewGroup leftContainer;
    private ViewGroup rightContainer;
    private TextView titleView;
    private LinearLayout taskListContainer;
    private LinearLayout guideContainer;

    @Keep
    public CaptainEarnMoneyGuideCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final EarnMoneyGuideBean extractBean(Object cellBean) {
        CaptainHomeBean homeBean = (CaptainHomeBean) cellBean;
        // A null home bean yields a null guide bean rather than throwing.
        return homeBean != null ? homeBean.mEarnMoneyGuideBean : null;
    }

    @Override
    protected final void initViews(Context context) {
        titleView = (TextView) findView(R.id.title);
        guideContainer = (LinearLayout) findView(R.id.guide_container);
        leftContainer = (ViewGroup) findView(R.id.left);
        rightContainer = (ViewGroup) findView(R.id.right);
        taskListContainer = (LinearLayout) findView(R.id.task_list_container);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_earn_money_guide;
    }

    @Override
    protected final void bindData() {
        ViewUtils.setTextOrHideWithVisibility(titleView, bean.title, View.GONE);
        // The guide pair needs at least two items; with fewer the whole block is hidden, and any
        // items past the second are ignored.
        if (bean.items != null && bean.items.size() >= 2) {
            guideContainer.setVisibility(View.VISIBLE);
            EarnMoneyGuideBean.ItemsBean leftItem = bean.items.get(0);
            EarnMoneyGuideBean.ItemsBean rightItem = bean.items.get(1);
            bindGuideItem(leftContainer, leftItem);
            bindGuideItem(rightContainer, rightItem);
        } else {
            guideContainer.setVisibility(View.GONE);
        }

        List<EarnMoneyGuideBean.TaskListBean> taskList = bean.taskList;
        // With no tasks the list is hidden and binding stops here, after the title and guide cards
        // are already bound.
        if (taskList == null || taskList.isEmpty()) {
            taskListContainer.setVisibility(View.GONE);
            return;
        }

        taskListContainer.setVisibility(View.VISIBLE);
        // Rows from a previous bind are removed first; without this, each rebind would append a
        // second copy of the list.
        taskListContainer.removeAllViews();
        int len = taskList.size();
        for (int i = 0; i < len; i++) {
            // Capturing the task in a final local ties each row's click listener to its own task
            // rather than to a shared variable.
            final EarnMoneyGuideBean.TaskListBean task = taskList.get(i);
            //item
            View item = LayoutInflater.from(context).inflate(R.layout.captain_home_cell_task_item_layout,
                    taskListContainer, false);
            ImageView bgImageView = item.findViewById(R.id.task_img);
            TextView titleTextView = item.findViewById(R.id.title);
            TextView descTextView = item.findViewById(R.id.desc);
            AdvancedTextView buttonTextView = item.findViewById(R.id.button_text);
            ImageLoader.with(context)
                    .load(task.icon)
                    .into(bgImageView);
            ViewUtils.setTextOrHideWithVisibility(titleTextView, task.title, View.GONE);
            ViewUtils.setTextOrHideWithVisibility(descTextView, task.desc, View.GONE);
            ViewUtils.setTextOrHideWithVisibility(buttonTextView, task.buttonText, View.GONE);
            if (TextUtils.isEmpty(task.target)) {
                // A task without a target leaves its button with no listener.
                buttonTextView.setOnClickListener(null);
            } else {
                buttonTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ad = new Ads();
                        ad.target = task.target;
                        AdRouter.openAd(ad, context);
                    }
                });
                // Only buttons that have a target are bound to the task's getNeZha data through
                // ViewBindHelper.
                ViewBindHelper.manualBindItemData(buttonTextView, task.getNeZha());
            }
            taskListContainer.addView(item);

            //divider
            if (i < len - 1) {
                View divider = new View(context);
                // The divider is a plain view half a dp tall, full width minus 12 dp on each side,
                // filled with a mostly transparent black (alpha 0x14).
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        AppUtils3.dpToPx(0.5f));
                lp.leftMargin = AppUtils3.dpToPx(12);
                lp.rightMargin = AppUtils3.dpToPx(12);
                divider.setBackgroundColor(Color.parseColor("#14000000"));
                divider.setLayoutParams(lp);
                taskListContainer.addView(divider);
            }
        }
    }

    /**
     * Fills one pre-inflated card, left or right, with its background image and promotion icons.
     * The card is made clickable only when the item has a non-empty target.
     */
    private void bindGuideItem(ViewGroup parent, final EarnMoneyGuideBean.ItemsBean item) {
        IconPromotionView promotionView = parent.findViewById(R.id.icon_promotion_view);
        ImageView bgImageView = parent.findViewById(R.id.task_img);
        ImageLoader.with(context)
                .load(item.bgImg)
                .into(bgImageView);
        promotionView.setIconPromotionList(item.iconPromotions);

        if (!TextUtils.isEmpty(item.target)) {
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = new Ads();
                    ad.target = item.target;
                    AdRouter.openAd(ad, context);
                }
            });
        }
    }

}
