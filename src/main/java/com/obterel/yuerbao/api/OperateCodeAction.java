/*
 * Handles an operation code carried on a response model. action parses the model's JSON operation
 * data and checks the app version bounds and that a live current activity exists. It then, on that
 * activity's UI thread, either runs the operation or queues the data on the task popup manager's
 * pending list. reallyOperation maps each code to one of these: a lottery route, a request stored
 * on the shared task popup manager, or a task detail load. Codes it does not match do nothing.
 */
package com.obterel.yuerbao.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.forum.task.DailyTaskCallback;
import com.valsaro.minebex.forum.task.OlderRewardCallback;
import com.valsaro.minebex.forum.task.ShellPopupCallback;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.task.request.DailyTaskRequest;
import com.valsaro.minebex.forum.task.request.OlderTaskRewardRequest;
import com.valsaro.minebex.forum.task.request.ShellPopupRequest;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.AppGlobals;

/**
 * 育儿宝顶层弹框action
 */
public class OperateCodeAction extends AbstractAction<BaseModel> {

    @Override
    public Object action(final BaseModel model) {
        // A code of zero or below means there is no operation, so nothing is parsed or shown.
        if (model.mOperationCode <= 0) {
            return null;
        }

        // If parsing throws or yields null, the code falls back to an empty OperateData. A
        // positive code then still runs, with no version bounds, showAfter false and activity id
        // 0.
        OperateData operateData = null;
        try {
            operateData = GsonUtils.fromJsonSafely(model.mOperationData, OperateData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (operateData == null) {
            operateData = new OperateData();
        }

        final OperateData data = operateData;

        // check version
        Activity activity = AppGlobals.getCurrentActivity();
        // Both bounds use isAppVersionAtLeast, with the max check negated, so an app that passes
        // against maxVersion is rejected. An empty bound skips its check.
        if (activity != null && !activity.isFinishing()
                && (TextUtils.isEmpty(data.minVersion)
                || ForumViewHelper.isAppVersionAtLeast(activity, data.minVersion))
                && (TextUtils.isEmpty(data.maxVersion)
                || !ForumViewHelper.isAppVersionAtLeast(activity, data.maxVersion))) {
            // Only the operation is posted to the activity's UI thread. Parsing and the version
            // check run on the caller's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    operation(model.mOperationCode, data);
                }
            });
        }

        return null;
    }

    private void operation(int operationCode, OperateData operateData) {
        // Stores the code in the data object so a queued entry carries it. reallyOperation reads
        // the code from there, not from a parameter.
        operateData.operationCode = operationCode;

        // With showAfter set, the data goes on the manager's pending list instead of running now.
        // reallyOperation is public and static and needs only this data object, which is exactly
        // what a pending entry holds.
        if (operateData.showAfter) {
            // 本次不弹出mask弹窗
            TaskPopupManager.getInstance().pendingOperations.add(operateData);
        } else {
            reallyOperation(operateData);
        }
    }

    public static void reallyOperation(OperateData data) {
        // operate
        int operationCode = data.operationCode;
        Activity activity = AppGlobals.getCurrentActivity();
        // Rechecks the activity, because a queued entry can run well after it was created.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (operationCode == 5007) {
            // 抽奖
            ActionRouter.execute("beibeiaction://minebex/forum_lottery?activity_id=" + data.activityId);
        } else if (operationCode == 5008) {
            // 获取贝壳弹窗
            TaskPopupManager taskManager = TaskPopupManager.getInstance();
            // Each request kind is sent only when the manager's previous request of that kind is
            // not still pending, so repeated codes do not stack duplicate requests. The new
            // request is stored on the manager before it is sent.
            if (!ForumViewHelper
                    .isRequestPending(taskManager.shellPopupRequest)) {
                taskManager.shellPopupRequest = new ShellPopupRequest();
                taskManager.shellPopupRequest.setRequestListener(new ShellPopupCallback(taskManager));
                RequestSender.send(taskManager.shellPopupRequest);
            }
        } else if (operationCode == 5009) {
            // 任务弹窗
            TaskPopupManager taskManager = TaskPopupManager.getInstance();
            if (!ForumViewHelper
                    .isRequestPending(taskManager.dailyTaskRequest)) {
                taskManager.dailyTaskRequest = new DailyTaskRequest();
                taskManager.dailyTaskRequest.setRequestListener(new DailyTaskCallback(taskManager));
                RequestSender.send(taskManager.dailyTaskRequest);
            }
        } else if (operationCode >= 5020 && operationCode <= 5025) {
            TaskPopupManager taskManager = TaskPopupManager.getInstance();
            if (!ForumViewHelper
                    .isRequestPending(taskManager.olderTaskRewardRequest)) {
                taskManager.olderTaskRewardRequest = new OlderTaskRewardRequest
                        (operationCode);
                taskManager.olderTaskRewardRequest.setRequestListener
                        (new OlderRewardCallback(taskManager, operationCode));
                RequestSender.send(taskManager.olderTaskRewardRequest);
            }
        } else if (operationCode == 5018) {
            TaskPopupManager taskManager = TaskPopupManager.getInstance();
            // Code 5018 goes straight to the manager, with no pending-request check here.
            taskManager.loadTaskDetail();
        }
    }

    public static class OperateData {
        public int operationCode;  // 非接口协议字段

        @Expose
        @SerializedName("min_version")
        public String minVersion;

        @Expose
        @SerializedName("max_version")
        public String maxVersion;

        @SerializedName("show_after")
        public boolean showAfter;  // 是否在默认弹窗完成后弹出

        @SerializedName("activity_id")
        public int activityId;  // 抽奖 ID
    }
}
