/*
 * Binds a list of today's task items into RecyclerView rows, each showing an icon, a title, a
 * reward, and either a status text or an action button. onBindViewHolder chooses the text branch
 * or the button branch for each item. Tapping an enabled button builds a TodayTaskRequest and
 * hands it to the presenter, which is assigned from outside. Tapping the row opens an add-teacher
 * dialog or the item's target link. bindArrow adds or clears the trailing arrow on the status
 * text, and getItemCount also decides which row hides its divider.
 */
package com.valsaro.minebex.captain.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.CaptainHomePresenter;
import com.valsaro.minebex.captain.home.TodayTaskListener;
import com.valsaro.minebex.captain.home.bean.DialogContent;
import com.valsaro.minebex.captain.home.bean.TodayTaskBean;
import com.valsaro.minebex.captain.home.request.TodayTaskRequest;
import com.valsaro.minebex.captain.home.viewholder.TodayTaskViewHolder;
import com.valsaro.minebex.captain.home.widget.AddTeacherDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.List;

/**
 * 今日任务任务列表
 */
public class TodayTaskAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Shared with the caller, not copied; may be null, which getItemCount reports as zero rows.
     */
    private List<TodayTaskBean.TaskItem> tasks;
    /**
     * Set from outside after construction; while it is null, a button tap builds a request but
     * sends nothing.
     */
    public CaptainHomePresenter presenter;

    public TodayTaskAdapter(Context context, List<TodayTaskBean.TaskItem> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.captain_home_cell_captain_today_task_item,
                parent, false);
        return new TodayTaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, int i) {
        TodayTaskViewHolder todayTaskViewHolder = (TodayTaskViewHolder) holder;
        // Rows are recycled, so every branch below sets visibility, arrow and enabled state
        // explicitly to overwrite what the previous item left behind.
        final TodayTaskBean.TaskItem item = tasks.get(i);
        ImageLoader.with(context).load(item.mIcon).into(todayTaskViewHolder.iconView);

        // Title and reward fall back to INVISIBLE rather than GONE, so an empty value still keeps
        // its space in the row.
        ViewUtils.setFormattedTextOrVisibility(todayTaskViewHolder.titleView, item.title, View.VISIBLE, View.INVISIBLE);
        ViewUtils.setFormattedTextOrVisibility(todayTaskViewHolder.rewardView, item.reward, View.VISIBLE, View.INVISIBLE);


        // A visible text cell takes priority over the button. The arrow appears only when the item
        // has a target and the text is non-empty.
        if (item.textCell != null && item.textCell.isVisible()) {
            //显示文本，隐藏button
            ViewUtils.setFormattedTextOrVisibility(todayTaskViewHolder.textView, item.textCell.text, View.VISIBLE, View.GONE);
            todayTaskViewHolder.actionButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.target) && !TextUtils.isEmpty(item.textCell.text)) {
                bindArrow(todayTaskViewHolder.textView, true);
            } else {
                bindArrow(todayTaskViewHolder.textView, false);
            }
        } else {
            //隐藏文本,展示button
            bindArrow(todayTaskViewHolder.textView, false);
            todayTaskViewHolder.textView.setVisibility(View.GONE);
            // The button is shown only when it has text to display.
            if (!TextUtils.isEmpty(item.buttonText)) {
                // Tags the button with an analytics label and the item's data before it is shown.
                ViewBindHelper.setViewTagWithData(todayTaskViewHolder.actionButton, "团长tab_今日任务_领奖励",item.getNeZha());
                todayTaskViewHolder.actionButton.setVisibility(View.VISIBLE);
                todayTaskViewHolder.actionButton.setText(item.buttonText);
                // Only buttonType 1 enables the button and attaches a click listener. Any other
                // value leaves it disabled, so a listener left from an earlier bind cannot fire.
                if (item.buttonType == 1) {
                    //可以点击
                    todayTaskViewHolder.actionButton.setEnabled(true);
                    todayTaskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Task type and task id are sent as strings built from the item's
                            // numeric fields.
                            TodayTaskRequest request = new TodayTaskRequest();
                            request.setBizType(String.valueOf(item.bizType)); //任务类型
                            request.setTaskId(String.valueOf(item.taskId)); //任务ID
                            // The loading dialog is shown before the request is queued, and the
                            // request's listener is built around the same presenter.
                            if (presenter != null) {
                                if (presenter.view != null) {
                                    presenter.view.showLoadingDialog();
                                }
                                request.setRequestListener(new TodayTaskListener(presenter));
                                presenter.addRequest(request);
                            }
                        }
                    });
                } else {
                    //不可以点击
                    todayTaskViewHolder.actionButton.setEnabled(false);
                }

            } else {
                // INVISIBLE keeps the button's space, so the row layout does not shift when there
                // is no button text.
                todayTaskViewHolder.actionButton.setVisibility(View.INVISIBLE);
            }
        }

        //最后一项不显示分割线
        if (i == getItemCount() - 1) {
            // With three tasks, only position 2 equals getItemCount() - 1 and hides its divider;
            // the else branch restores the divider on recycled rows.
            todayTaskViewHolder.bundleLine.setVisibility(View.GONE);
        } else {
            todayTaskViewHolder.bundleLine.setVisibility(View.VISIBLE);
        }

        //条目点击：弹窗或打开跳转页面
        todayTaskViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operateType 1 with dialog content opens the dialog. If the context is not a
                // BaseActivity there is no fragment manager to show it with, and the tap does
                // nothing; it does not fall back to the target link.
                if (item.textCell != null && item.textCell.operateType == 1 && item.dialogContent != null) {
                    //添加导师弹窗
                    if (context instanceof BaseActivity) {
                        AddTeacherDialog dialog = new AddTeacherDialog(context);
                        Bundle bundle = new Bundle();
                        // The dialog receives its content through its arguments under
                        // DialogContent.TAG.
                        bundle.putParcelable(DialogContent.TAG, item.dialogContent);
                        dialog.setArguments(bundle);
                        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "AddTeacherDialog");
                    }
                } else {
                    // An empty target makes the row tap a no-op.
                    if (!TextUtils.isEmpty(item.target)) {
                        PrivacyPolicyUtils.openUrl(context, item.target);
                    }
                }
            }
        });
    }

    /**
     * 绑定箭头，showArrow为true时在文本右侧显示箭头，否则清除
     */
    private void bindArrow(TextView textView, boolean showArrow) {
        if (showArrow) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_small);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; without them the arrow would not get a usable size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            // The 4dp gap is converted to pixels for the current device.
            textView.setCompoundDrawablePadding(DeviceInfo2.dipToPx(context, 4.0F));
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield zero rows.
        if (tasks != null && !tasks.isEmpty()) {
            return tasks.size();
        }
        return 0;
    }
}
