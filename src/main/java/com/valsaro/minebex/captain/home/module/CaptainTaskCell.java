/*
 * Renders a home-page task card from a CaptainHomeBean. extractBean keeps the task bean only when
 * it has a current reward, and bindData fills the views that initViews bound. bindData uses the
 * reward's button type to choose between a compact claim layout and a reward layout. It can also
 * show a countdown and a rule link, and it builds a collapsible list of task rows with one
 * TaskItemViewHolder per item. Claiming the reward sends a TodayTaskRequest, and tapping an
 * unfinished row of type 1 or 2 fetches advisor data and opens a CaptainCommunityDialog; the
 * countdown's end and a successful claim both post a HomePlaceholder event.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.community.CaptainCommunityDialog;
import com.valsaro.minebex.captain.community.request.CaptainAdvisorGetRequest;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.common.HomePlaceholder;
import com.valsaro.minebex.captain.home.bean.CaptainAdvisorBean;
import com.valsaro.minebex.captain.home.bean.CaptainCommunityBean;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainTaskBean;
import com.valsaro.minebex.captain.home.request.TodayTaskRequest;
import com.valsaro.minebex.captain.home.response.TodayTaskResponse;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CountingTimerView;

import de.greenrobot.event.EventBus;

/**
 * context, rootView and bean are inherited from BaseCell. bindData casts bean to CaptainTaskBean
 * at every use, including inside click lambdas, so each lambda reads the bean held at tap time,
 * not at bind time.
 */
public class CaptainTaskCell extends BaseCell {

    @BindView(R.id.left_title)
    TextView mLeftTitle;

    @BindView(R.id.button_text)
    TextView mButtonText;

    @BindView(R.id.right_container)
    LinearLayout mRightContainer;

    @BindView(R.id.counting_time_view)
    public CountingTimerView mCountingTimeView;

    @BindView(R.id.current_reward_view)
    View mCurrentRewardView;

    @BindView(R.id.current_prefix)
    TextView mCurrentPrefix;

    @BindView(R.id.current_price)
    TextView mCurrentPrice;

    @BindView(R.id.sub_text)
    TextView mCurrentSubText;

    @BindView(R.id.current_unit)
    TextView mCurrentUnit;

    @BindView(R.id.right_button)
    TextView mRightButton;

    @BindView(R.id.ll_detail_header)
    LinearLayout mLlDetailHeader;

    @BindView(R.id.detail_header_text)
    TextView mDetailHeaderText;

    @BindView(R.id.detail_arrow)
    ImageView mDetailArrow;

    @BindView(R.id.ll_detail_container)
    LinearLayout mLlDetailContainer;


    /**
     * Root of the compact layout. It replaces the title and item views when the reward can be
     * claimed at once, which means button type 4 with mIsReward set.
     */
    @BindView(R.id.task_get_now_view)
    View mTaskGetNowView;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.sub_title)
    TextView mSubTitle;

    @BindView(R.id.btn_text)
    TextView mBtnText;

    @BindView(R.id.task_title_view)
    View mTaskTitleView;

    @BindView(R.id.task_item_view)
    View mTaskItemView;

    @BindView(R.id.icon_wenhao)
    ImageView mIconWenhao;

    /**
     * Latest claim request, null until the first tap on the claim button. It is kept so that a tap
     * made while it is still unfinished sends nothing.
     */
    private TodayTaskRequest taskRequest;

    @Override
    protected final Object extractBean(Object bean) {
        CaptainHomeBean captainHomeBean = (CaptainHomeBean) bean;
        if (captainHomeBean != null && captainHomeBean.mCaptainTaskBean != null && captainHomeBean.mCaptainTaskBean.mCurrentReward != null) {
            return captainHomeBean.mCaptainTaskBean;
        }
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_new_task_layout;
    }

    @Keep
    public CaptainTaskCell(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected final void initViews(Context context) {
        // Fills every @BindView field from rootView. This must happen before bindData touches any
        // of them.
        ButterKnife.bind(this, this.rootView);
    }

    @Override
    protected final void bindData() {
        if (bean == null) return;
        ViewBindUtils.setTextOrHide(mLeftTitle, ((CaptainTaskBean) bean).mTitle);
        // The rule link appears only for a non-empty mRuleUrl. The else branch also removes the
        // listener, so a later bind without a URL leaves no stale click target.
        if (!TextUtils.isEmpty(((CaptainTaskBean) bean).mRuleUrl)) {
            ViewBindUtils.setTextOrHide(mButtonText, ((CaptainTaskBean) bean).mRuleText);
            mRightContainer.setVisibility(View.VISIBLE);
            mRightContainer.setOnClickListener(v -> AdsJumper.open(context, ((CaptainTaskBean) bean).mRuleUrl));
            ViewBindHelper.setViewTag(mRightContainer, "新团长7日任务_任务规则");
        } else {
            mRightContainer.setVisibility(View.GONE);
            mRightContainer.setOnClickListener(null);
        }



        // The value reaches setCountdownTime unchanged: for example, 90 becomes 90000 and then 90
        // again. Zero or a negative value hides the timer.
        if (((CaptainTaskBean) bean).mCountTime > 0) {
            long countTime = ((CaptainTaskBean) bean).mCountTime * 1000L;
            if (countTime > 0L) {
                mCountingTimeView.setCountdownTime(countTime / 1000L);
            }
            // When the countdown finishes, a HomePlaceholder event goes to the default EventBus,
            // and any of its subscribers can react.
            mCountingTimeView.setOnCountingTimerListener(() -> EventBus.getDefault().post(new HomePlaceholder()));
            mCountingTimeView.setVisibility(View.VISIBLE);
        } else {
            mCountingTimeView.setVisibility(View.GONE);
        }




        // Only button type 4 together with mIsReward selects the compact claim layout. Type 4
        // without mIsReward, and every other type, falls through to the reward layout in the else
        // branch.
        if (((CaptainTaskBean) bean).mCurrentReward.mButtonType == 4 && ((CaptainTaskBean) bean).mCurrentReward.mIsReward){
            mTaskGetNowView.setVisibility(View.VISIBLE);
            mTaskTitleView.setVisibility(View.GONE);
            mTaskItemView.setVisibility(View.GONE);
            ViewBindUtils.setTextOrHide(mTitle, ((CaptainTaskBean) bean).mTitle);
            ViewBindUtils.setTextOrHide(mBtnText, ((CaptainTaskBean) bean).mCurrentReward.mButtonText);
            ViewBindUtils.setTextOrHide(mSubTitle, ((CaptainTaskBean) bean).mCurrentReward.mSubText);

            // The question icon follows the same rule as the header link: it is shown and
            // clickable only when mRuleUrl is non-empty.
            if (!TextUtils.isEmpty(((CaptainTaskBean) bean).mRuleUrl)) {
                mIconWenhao.setOnClickListener(v -> AdsJumper.open(context, ((CaptainTaskBean) bean).mRuleUrl));
                mIconWenhao.setVisibility(View.VISIBLE);
            } else {
                mIconWenhao.setVisibility(View.GONE);
            }

            mBtnText.setOnClickListener(v -> {
                // Taps are ignored while an earlier claim request exists and is unfinished.
                // Otherwise a fresh request is built from the bean's biz type and task id.
                if (taskRequest== null|| taskRequest.isFinish()){
                    // The loading dialog exists only for BaseActivity contexts. onComplete repeats
                    // the same check before it dismisses the dialog.
                    if (context instanceof BaseActivity){
                        ((BaseActivity) context).showLoadingDialog();
                    }
                    taskRequest = new TodayTaskRequest();
                    taskRequest.setBizType(((CaptainTaskBean) bean).mBizType);
                    taskRequest.setTaskId(((CaptainTaskBean) bean).mTaskId);
                    taskRequest.setRequestListener(new RequestListener() {
                        @Override
                        public void onComplete() {
                            if (context instanceof BaseActivity){
                                ((BaseActivity) context).dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onSuccess(Object o) {
                            TodayTaskResponse response = (TodayTaskResponse) o;
                            // Nothing happens without a receive-reward object. With one, success
                            // opens the pop view when a template name is present and always posts
                            // HomePlaceholder, while failure shows the server message if there is
                            // one.
                            if (response.getReceiveReward()!= null){
                                if (response.success) {
                                    if (!TextUtils.isEmpty(response.mTemplateName)){
                                        // These bundle keys configure the routed pop view. data
                                        // carries the template data serialized to JSON.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("animate", "pop");
                                        bundle.putString("template_name", response.mTemplateName);
                                        bundle.putString("data", GsonUtils.toJson3(response.mTemplateData));
                                        bundle.putInt("dismiss_when_back_clicked", 0);
                                        HBRouter.open(context, HBRouter.URL_SCHEME + "://bb/autumn/popview", bundle);

                                    }
                                    // This post happens even when no template name came back, so
                                    // listeners learn about every successful claim.
                                    EventBus.getDefault().post(new HomePlaceholder());

                                } else {
                                    if (!TextUtils.isEmpty(response.message)){
                                        ToastUtils.showShortToast(response.message);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                    RequestSender.send(taskRequest);
                }
            });
        }else {
            mTaskGetNowView.setVisibility(View.GONE);
            mTaskTitleView.setVisibility(View.VISIBLE);
            mTaskItemView.setVisibility(View.VISIBLE);
            // The reward layout always shows the current-reward block, whatever the values below
            // contain.
            mCurrentRewardView.setVisibility(View.VISIBLE);
            ViewBindUtils.setTextOrHide(mCurrentPrefix, ((CaptainTaskBean) bean).mCurrentReward.mTitle);
            ViewBindUtils.setTextOrHide(mCurrentPrice, ((CaptainTaskBean) bean).mCurrentReward.mMoney);
            ViewBindUtils.setTextOrHide(mCurrentUnit, ((CaptainTaskBean) bean).mCurrentReward.mUnit);
            ViewBindUtils.setTextOrHide(mCurrentSubText, ((CaptainTaskBean) bean).mCurrentReward.mSubText);
            ViewBindUtils.setTextOrHide(mRightButton, ((CaptainTaskBean) bean).mCurrentReward.mButtonText);
            // Icon, padding, price colour and background are reset to their defaults before the
            // switch. This way a view bound earlier as type 1 or 2 does not keep that type's lock
            // icon, colour or second background.
            mRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mRightButton.setCompoundDrawablePadding(0);
            mCurrentPrice.setTextColor(ContextCompat.getColor(context, R.color.captain_color_99471F));
            mRightButton.setBackgroundResource(R.drawable.captain_task_current_btn_bg_1);
            // Any other type, such as 3 or 4 without mIsReward, keeps the defaults set just above.
            switch (((CaptainTaskBean) bean).mCurrentReward.mButtonType) {
                case 1://未达成任务
                    mCurrentPrice.setTextColor(ContextCompat.getColor(context, R.color.captain_color_CC815C));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.captain_task_ic_suo);
                    mRightButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    // Converts 4dp to pixels for the gap between the lock icon and the text.
                    mRightButton.setCompoundDrawablePadding(AppUtils3.dpToPx(4.0f));
                    break;
                case 2:
                    mRightButton.setBackgroundResource(R.drawable.captain_task_current_btn_bg_2);
                    break;
            }

            // The switch runs at tap time. Type 1 shows a tip, type 2 opens the material page, and
            // other types do nothing.
            mRightButton.setOnClickListener(v -> {
                switch (((CaptainTaskBean) bean).mCurrentReward.mButtonType) {
                    case 1:
                        // The loop skips null and done items and stops after showing the first
                        // non-empty tip. Example: with items [done, undone without a tip, undone
                        // with tip T], the toast shows T.
                        if (((CaptainTaskBean) bean).mTaskProcess != null && ((CaptainTaskBean) bean).mTaskProcess.mTaskItems != null && !((CaptainTaskBean) bean).mTaskProcess.mTaskItems.isEmpty()) {
                            for (CaptainTaskBean.TaskProcess.TaskItem item : ((CaptainTaskBean) bean).mTaskProcess.mTaskItems) {
                                if (item == null || item.mDone) continue;
                                if (!TextUtils.isEmpty(item.mTips)) {
                                    ToastUtils.showShortToast(item.mTips);
                                    break;
                                }
                            }
                        }
                        break;
                    case 2:
                        PageNavigator.openAdPage(context, "bb/material/home");
                        break;
                }
            });

        }

        // The three early returns each hide both the header and the list: no task process, button
        // type 3, or an empty item list. They also skip the updateDetailArrow call at the end.
        if (((CaptainTaskBean) bean).mTaskProcess == null) {
            mLlDetailHeader.setVisibility(View.GONE);
            mLlDetailContainer.setVisibility(View.GONE);
            return;
        }

        if (((CaptainTaskBean) bean).mCurrentReward.mButtonType == 3) {
            mLlDetailHeader.setVisibility(View.GONE);
            mLlDetailContainer.setVisibility(View.GONE);
            return;
        }

        if (((CaptainTaskBean) bean).mTaskProcess.mTaskItems == null || ((CaptainTaskBean) bean).mTaskProcess.mTaskItems.isEmpty()) {
            mLlDetailHeader.setVisibility(View.GONE);
            mLlDetailContainer.setVisibility(View.GONE);
            return;
        }

        mLlDetailHeader.setVisibility(View.VISIBLE);
        ViewBindUtils.setTextOrHide(mDetailHeaderText, ((CaptainTaskBean) bean).mTaskProcess.mTitle);
        // Type 2 starts with the list collapsed, and other types start expanded. The header click
        // then toggles the list and refreshes the arrow to match.
        if (((CaptainTaskBean) bean).mCurrentReward.mButtonType == 2) {
            mLlDetailContainer.setVisibility(View.GONE);
        } else {
            mLlDetailContainer.setVisibility(View.VISIBLE);
        }
        mLlDetailHeader.setOnClickListener(v -> {
            if (mLlDetailContainer.getVisibility() == View.VISIBLE) {
                mLlDetailContainer.setVisibility(View.GONE);
            } else {
                mLlDetailContainer.setVisibility(View.VISIBLE);
            }
            updateDetailArrow();
        });
        // Rows from an earlier bind are removed before a new holder is inflated for each item, so
        // binding again does not duplicate rows.
        mLlDetailContainer.removeAllViews();
        for (int i = 0; i < ((CaptainTaskBean) bean).mTaskProcess.mTaskItems.size(); i++) {
            CaptainTaskBean.TaskProcess.TaskItem item = ((CaptainTaskBean) bean).mTaskProcess.mTaskItems.get(i);
            TaskItemViewHolder holder = new TaskItemViewHolder(context, mLlDetailContainer);
            // A null item still gets an inflated but hidden row. The index checks for first and
            // last padding below therefore still apply to that position.
            if (item == null) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                ViewBindUtils.setTextOrHide(holder.mDesc, item.mDesc);
                ViewBindUtils.setTextOrHide(holder.mStatusText, item.mStatusText);
                if (item.mDone) {
                    holder.mIcon.setImageResource(R.drawable.captain_ic_detail_item_done);
                    holder.mIcon.setPadding(0, 0, 0, 0);
                    holder.mStatusText.setTextColor(ContextCompat.getColor(holder.context, R.color.text_main_99));
                } else {
                    // Undone icons get half of captain_margin_5 as padding on every side, which
                    // shrinks the image inside the same view. Integer division rounds down: 9px
                    // gives 4px. Done icons get zero padding.
                    int iconPadding = holder.context.getResources().getDimensionPixelSize(R.dimen.captain_margin_5) / 2;
                    holder.mIcon.setImageResource(R.drawable.captain_ic_detail_item_undone);
                    holder.mIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                    holder.mStatusText.setTextColor(ContextCompat.getColor(holder.context, R.color.captain_color_FF5500));
                }
                holder.itemView.setOnClickListener(v -> {
                    // Types 1 and 2 fetch advisor data and open a dialog, types 3 and 4 open the
                    // material page, and other types do nothing. Every branch acts only on
                    // unfinished items.
                    switch (item.mType) {
                        case 1:
                        case 2:
                            if (!item.mDone){
                                int itemType = item.mType;
                                if (holder.context instanceof BaseActivity){
                                    ((BaseActivity) holder.context).showLoadingDialog();
                                }
                                // An unfinished earlier request from this same row has finish()
                                // called on it before the field is replaced. Each row keeps its
                                // own request.
                                if (holder.adviceRequest!= null&&!holder.adviceRequest.isFinish()){
                                    holder.adviceRequest.finish();
                                }
                                holder.adviceRequest = new CaptainAdvisorGetRequest();
                                holder.adviceRequest.setRequestListener(new RequestListener() {
                                    @Override
                                    public void onComplete() {
                                        if (holder.context instanceof BaseActivity){
                                            ((BaseActivity) holder.context).dismissLoadingDialog();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // This local bean hides the cell's bean field inside the
                                        // callback.
                                        CaptainAdvisorBean bean = (CaptainAdvisorBean) o;
                                        if (bean != null){
                                            CaptainCommunityBean communityBean = new CaptainCommunityBean();
                                            communityBean.mScene = "seven_day_task";
                                            // Type 1 builds a community bean of type 3 from
                                            // mMineWxInfo. Type 2 builds one of type 2 from
                                            // mOfficialWxInfo, filling code, QR image, title and
                                            // message. If the info object is null those fields
                                            // stay unset, but the dialog is still shown.
                                            if (itemType ==1){
                                                communityBean.type= 3;
                                                if (bean.mMineWxInfo != null) {
                                                    communityBean.title = bean.mMineWxInfo.mTitle;
                                                    communityBean.message = bean.mMineWxInfo.mMessage;
                                                }
                                            }else if (itemType ==2){//公众号
                                                communityBean.type= 2;
                                                if (bean.mOfficialWxInfo != null) {
                                                    communityBean.wxName = bean.mOfficialWxInfo.mWxCode;
                                                    communityBean.wxUrl = bean.mOfficialWxInfo.mQrImg;
                                                    communityBean.title = bean.mOfficialWxInfo.mTitle;
                                                    communityBean.message = bean.mOfficialWxInfo.mMessage;
                                                }
                                            }

                                            if (communityBean != null) {
                                                // A new dialog is added only when this row has none
                                                // or its previous dialog is no longer added. This
                                                // stops repeated taps on one row from stacking
                                                // several dialogs.
                                                if (holder.dialog == null || !holder.dialog.isAdded()) {
                                                    holder.dialog = new CaptainCommunityDialog();
                                                    Bundle args = new Bundle();
                                                    args.putParcelable("community_bean", communityBean);
                                                    holder.dialog.setArguments(args);
                                                    // The cast to FragmentActivity throws for other
                                                    // contexts; that failure, and any failure in the
                                                    // transaction, is only logged.
                                                    // commitAllowingStateLoss lets the add proceed even
                                                    // after the activity has saved its state.
                                                    try {
                                                        ((FragmentActivity) holder.context).getSupportFragmentManager()
                                                                .beginTransaction()
                                                                .add(holder.dialog, "CaptainCommunityDialog")
                                                                .commitAllowingStateLoss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        e.printStackTrace();
                                        ErrorHandler.handleException(e);
                                    }
                                });
                                NetRequestExecutor.execute(holder.adviceRequest);
                            }
                            break;
                        case 3:
                        case 4: {
                            if (!item.mDone) {
                                PageNavigator.openAdPage(holder.context, "bb/material/home");
                            }
                        }
                            break;
                    }
                });
                ViewBindHelper.setViewTag(holder.itemView,"新团长7日任务_任务项");
                ViewBindHelper.manualBindNezhaData(holder.itemView, item.getNeZha());
            }
            // The first row gets captain_margin_12 as top padding and the last row gets
            // captain_margin_4 as bottom padding, and both have horizontal padding forced to 0. A
            // one-item list satisfies both checks, so that single row gets both paddings.
            if (i == 0) {
                holder.itemView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.captain_margin_12), 0, holder.itemView.getPaddingBottom());
            }
            if (i == ((CaptainTaskBean) bean).mTaskProcess.mTaskItems.size() - 1) {
                holder.itemView.setPadding(0, holder.itemView.getPaddingTop(), 0, context.getResources().getDimensionPixelSize(R.dimen.captain_margin_4));
            }
            mLlDetailContainer.addView(holder.itemView);
        }
        // Brings the arrow in line with the initial expanded or collapsed state chosen above.
        updateDetailArrow();
    }

    /**
     * The arrow's look depends on the container's current visibility, so this must run after that
     * visibility changes. The cast requires the arrow's layout params to be LinearLayout params.
     * Width and height swap between the two states: expanded is captain_margin_8 tall and 10dp
     * wide, while collapsed is 10dp tall and captain_margin_8 wide.
     */
    private void updateDetailArrow() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDetailArrow.getLayoutParams();
        switch (mLlDetailContainer.getVisibility()) {
            case View.VISIBLE:
                mDetailArrow.setImageResource(R.drawable.captain_ic_detail_show);
                params.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.captain_margin_5), 0);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.captain_margin_8);
                params.width = AppUtils3.dpToPx(10.0f);
                break;
            default:
                mDetailArrow.setImageResource(R.drawable.captain_ic_detail_hide);
                params.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.captain_margin_7), 0);
                params.height = AppUtils3.dpToPx(10.0f);
                params.width = context.getResources().getDimensionPixelSize(R.dimen.captain_margin_8);
                break;
        }
        // Writing the changed params back through setLayoutParams makes the new size and margin
        // take effect.
        mDetailArrow.setLayoutParams(params);
    }

    /**
     * One inflated row of the detail list. Besides its views, it holds this row's latest advisor
     * request and community dialog, so further taps on the same row can check or replace them.
     */
    static class TaskItemViewHolder {
        View itemView;
        Context context;

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.desc)
        TextView mDesc;

        @BindView(R.id.status_text)
        TextView mStatusText;

        Fragment dialog;
        CaptainAdvisorGetRequest adviceRequest;

        TaskItemViewHolder(Context context, ViewGroup parent) {
            this.context = context;
            // attachToRoot is false, so the parent only supplies layout params; bindData adds the
            // row to the container itself afterwards.
            this.itemView = LayoutInflater.from(context).inflate(R.layout.captain_new_task_item, parent, false);
            ButterKnife.bind(this, itemView);
        }
    }

}
