/*
 * Decides whether and how task popups appear over the current activity, and shows them. Network
 * results and the separate callback classes gate on canShowPopup, which refuses while
 * popupLockCount is positive, while the current activity is missing or finishing, or outside
 * allowed screens. Dialog show listeners call lockPopup and dismiss listeners call unlockPopup, so
 * a new popup is refused while a counted one is up. Each unlock may replay one queued entry from
 * pendingOperations a second later. Task detail popups are throttled per user by a four-slot
 * weekly show record saved as JSON in preferences.
 */
package com.valsaro.minebex.forum.task;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.obterel.yuerbao.api.OperateCodeAction;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.utils.TimeUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.YuerActivity;
import com.valsaro.minebex.forum.home.fragment.YuerFragment;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.task.dialog.CloseAudioHintDialog;
import com.valsaro.minebex.forum.task.dialog.DailyTaskDialog;
import com.valsaro.minebex.forum.task.dialog.NewerTaskProgressDialog;
import com.valsaro.minebex.forum.task.mode.DailyTaskMode;
import com.valsaro.minebex.forum.task.mode.NewerOlderTaskProgressModel;
import com.valsaro.minebex.forum.task.mode.OlderRewardModel;
import com.valsaro.minebex.forum.task.mode.PopupItem;
import com.valsaro.minebex.forum.task.mode.ShowRecord;
import com.valsaro.minebex.forum.task.request.DailyTaskRequest;
import com.valsaro.minebex.forum.task.request.NewerOlderTaskDetailRequest;
import com.valsaro.minebex.forum.task.request.OlderLotteryRequest;
import com.valsaro.minebex.forum.task.request.OlderTaskRewardRequest;
import com.valsaro.minebex.forum.task.request.ShellPopupRequest;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class TaskPopupManager {
    /**
     * Created eagerly, and the constructor is private, so popupLockCount and pendingOperations are
     * shared by every caller of getInstance.
     */
    private static TaskPopupManager sInstance = new TaskPopupManager();
    /**
     * Kept so that loadTaskDetail can skip a new request while this one is still pending.
     */
    private NewerOlderTaskDetailRequest mOlderTaskDetailRequest;
    private OlderLotteryRequest mOlderLotteryRequest;
    /**
     * buildTitleParams indexes this by operateCode minus 5020. The last entry is also the fallback
     * for codes outside the range.
     */
    private static String[] titles = {"第一天任务完成", "第二天任务完成", "第三天任务完成", "第四天任务完成", "非首次第五天任务完成", "第五天任务完成抽奖"};

    public DailyTaskRequest dailyTaskRequest;
    public OlderTaskRewardRequest olderTaskRewardRequest;
    public ShellPopupRequest shellPopupRequest;
    /**
     * unlockPopup replays these one at a time, oldest first, after a popup closes.
     */
    public ArrayList<OperateCodeAction.OperateData> pendingOperations = new ArrayList<>();
    // number of popups currently shown; no new popup is shown while it is above zero
    private int popupLockCount = 0;

    private TaskPopupManager() {
    }

    public static TaskPopupManager getInstance() {
        return sInstance;
    }

    /**
     * A call while the previous request is still pending returns without sending. A successful
     * response goes to showTaskDetailPopup; failures are ignored and nothing is retried.
     */
    public void loadTaskDetail() {
        if (ForumViewHelper.isRequestPending(mOlderTaskDetailRequest)) return;

        mOlderTaskDetailRequest = new NewerOlderTaskDetailRequest();
        mOlderTaskDetailRequest.setRequestListener(new ForumResponseListener() {

            @Override
            public void onDataLoaded(BaseModel model) {
                NewerOlderTaskProgressModel item = (NewerOlderTaskProgressModel) model;
                if (item.isSuccess()) {
                    showTaskDetailPopup(item);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });
        RequestSender.send(mOlderTaskDetailRequest);
    }

    /**
     * Runs the gating and weekly throttle checks first. Then type 4 gets a custom dialog built
     * here, and type 6 gets NewerTaskProgressDialog.
     */
    private void showTaskDetailPopup(final NewerOlderTaskProgressModel item) {
        if (!canShowPopup()) return;
        // A null mTask blocks both types. Type 4 passes as is; type 6 passes only when
        // mTaskTotalDay is exactly 3 and mTaskCurrentDayNum is not past it. For example, type 6 on
        // day 2 of 3 passes, while day 4 of 3 returns here.
        if (!(item.mTask != null &&
                (item.mTaskType == 4 ||
                        ((item.mTaskType == 6) && item.mTaskCurrentDayNum <= item.mTaskTotalDay && item.mTaskTotalDay == 3)))) return;
        // The show history is stored per user id, so another account starts with no record.
        String androidUArticleSpString = ForumPreferenceUtils.getString3(AppGlobals.getCurrentActivity(), "newer_older_task_popup_times_version_two_json_" + UserSessionManager.getUserInfo().mUId);
        boolean isEnough = false;
        // With no stored history, a fresh four-slot record is counted and saved. The popup is then
        // shown, because isEnough stays false.
        if (TextUtils.isEmpty(androidUArticleSpString)) {
            updateShowRecords(item, null);
        } else {
            ArrayList<ShowRecord> showRecords = (ArrayList<ShowRecord>) GsonUtils.fromJson4(androidUArticleSpString, new ShowRecordTypeToken(this).getType());
            // Read before updateShowRecords, which overwrites every slot's timestamp with now on
            // these same record objects. Reading first keeps the previous show time.
            long weekNamp = showRecords.get(0).timestamp;
            // The incremented count is saved even when the check below then suppresses the popup,
            // so every pass through here counts.
            ArrayList<ShowRecord> newRecords = updateShowRecords(item, showRecords);
            // already shown today, or shown more than once this week
            if (!CollectionUtils.isEmpty(showRecords) &&
                    showRecords.size() == 4 &&
                    (weekNamp == TimeUtils.now() || (item.mTaskType == 4 ? (newRecords.get(0).count > 1) : (newRecords.get(item.mTaskCurrentDayNum).count > 1)))) {
                // Example: for type 6 on day 2, if slot 2 held count 1 earlier this week it
                // becomes 2 after the update. That is above 1, so the popup is skipped. Type 4
                // checks slot 0 instead.
                isEnough = true;
            }
        }
        if (!isEnough) {
            // Its show listener records today's show time and locks, and its dismiss listener
            // unlocks.
            if (item.mTaskType == 4) {
                final Activity activity = AppGlobals.getCurrentActivity();
                CustomContentDialog.Builder builder = new CustomContentDialog.Builder(activity);
                builder.setShowClose(true);
                final NewerOlderTaskProgressModel.NewerOlderTask task = item.mTask;
                if (!TextUtils.isEmpty(task.mTopImg)) {
                    builder.setIconUrl(task.mTopImg);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inflated with a null parent, so the LinearLayout params passed to addView decide
                // its width and height.
                final View customView = LayoutInflater.from(activity).inflate(R.layout.older_task_detail_dialog_custom_view, null);
                TextView title = (TextView) customView.findViewById(R.id.tv_title);
                title.setText(task.mTitle);
                final ImageView imageView = (ImageView) customView.findViewById(R.id.iv_dialog_custom_view_img);
                TextView assistHint = (TextView) customView.findViewById(R.id.tv_dialog_publish_hint);
                final TextView goLook = (TextView) customView.findViewById(R.id.tv_look_detail);
                builder.addView(customView, params);
                if (TextUtils.isEmpty(task.mContentImg)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    int[] measuredSize = ForumViewHelper.parseImageSize(task.mContentImg);
                    if (measuredSize != null) {
                        // The width cap is the smaller of 356dp and 72% of the screen width, minus
                        // 30dp. For example, on a 1080px-wide screen where 356dp is 1068px and
                        // 30dp is 90px, the cap is min(1068, 777) - 90 = 687px.
                        final int maxWidth = (Math.min(DisplayUtils.dp2px(356), (DisplayUtils.getScreenWidth() * 72 / 100)) - DisplayUtils.dp2px(30));
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // Converts a third of the parsed width to px as if it were dp, clamps it
                        // to the cap, and sets the height to keep the parsed aspect ratio. For a
                        // 2100x1400 image clamped to 687, the height is 687 * 1400 / 2100 = 458.
                        // With no parsed size, the inflated params are kept.
                        p.width = DisplayUtils.dp2px(measuredSize[0] / 3);
                        if (p.width >= maxWidth) {
                            p.width = maxWidth;
                        }
                        p.height = p.width * measuredSize[1] / measuredSize[0];
                    }
                    ImageRequest req = ImageLoader.with(activity).load(task.mContentImg);
                    req.scaleType = -2147483646;
                    req.into(imageView);
                }
                ForumViewHelper.setTextOrHide(assistHint, task.mContentHint);
                if (!TextUtils.isEmpty(task.mButtonText)) {
                    builder.setRightText(task.mButtonText);
                }
                // The button reports a click event and opens task.mTarget.
                builder.setRightListener(new TaskProgressButtonListener(this, activity, task));
                // Created before the "more" link is wired, because TaskMoreClickListener needs
                // this dialog so it can dismiss it.
                final CustomContentDialog customContentDialog = builder.create();
                if (TextUtils.isEmpty(task.mMoreText)) {
                    goLook.setVisibility(View.GONE);
                } else {
                    goLook.setVisibility(View.VISIBLE);
                    goLook.setText(task.mMoreText);
                    goLook.setOnClickListener(new TaskMoreClickListener(this, customContentDialog, activity, task));
                }
                customContentDialog.setOnDismissListener(new ProgressDismissListener(this));
                customContentDialog.setOnShowListener(new ProgressShowListener(this, activity));
                customContentDialog.show();
            } else {
                // With no usable fragment manager nothing is shown, although the show count was
                // already saved above.
                FragmentManager fragmentManager = findFragmentManager();
                if (fragmentManager != null) {
                    NewerTaskProgressDialog.newInstance(item).show(fragmentManager, "NewerTaskProgressDialog");
                }
            }
        }
    }

    // keeps one show record per task day for the current week and stores it for the current user
    private static ArrayList<ShowRecord> updateShowRecords(NewerOlderTaskProgressModel item, ArrayList<ShowRecord> showRecords) {
        // Slot 0 is counted for type 4, and the slot whose index equals mTaskCurrentDayNum is
        // counted too. So type 4 on day 2 bumps slots 0 and 2, and a day number outside 0 to 3
        // bumps no day slot.
        int weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        long now = TimeUtils.now();
        // A missing list, or one without exactly four entries, is replaced by four zeroed records,
        // so the loop below can always index slots 0 to 3.
        if (showRecords == null || showRecords.size() != 4) {
            showRecords = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                showRecords.add(new ShowRecord(0, 0L, 0));
            }
        }
        ArrayList<ShowRecord> tmp = new ArrayList<>(4);
        // Copies references only, so the count and timestamp edits below also change the records
        // in the caller's list.
        tmp.addAll(showRecords);
        for (int i = 0; i < 4; i++) {
            ShowRecord r = tmp.get(i);
            // A record from another calendar week restarts its count at zero. Every slot gets the
            // current timestamp either way.
            if (r.weekOfYear != weekOfYear) {
                r.weekOfYear = weekOfYear;
                r.count = 0;
            }
            r.timestamp = now;
            if (i == 0 && item.mTaskType == 4) {
                r.count++;
                tmp.set(0, r);
            } else if (i == item.mTaskCurrentDayNum) {
                ShowRecord showRecord = tmp.get(item.mTaskCurrentDayNum);
                showRecord.count++;
                tmp.set(item.mTaskCurrentDayNum, showRecord);
            }
        }
        // Saved under the same per-user key that showTaskDetailPopup reads back.
        ForumPreferenceUtils.putString(AppGlobals.getCurrentActivity(), "newer_older_task_popup_times_version_two_json_" + UserSessionManager.getUserInfo().mUId, GsonUtils.toJson(tmp));
        return tmp;
    }

    /**
     * Returns null when there is no current activity, it is finishing, or it is not a
     * FragmentActivity. Inside YuerActivity a visible YuerFragment's child manager is preferred,
     * so dialogs attach to that fragment; otherwise the activity's support manager is used.
     */
    static FragmentManager findFragmentManager() {
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity == null || activity.isFinishing() || !(activity instanceof FragmentActivity)) {
            return null;
        }

        FragmentManager fragmentManager = null;
        if (activity instanceof YuerActivity) {
            Fragment yuerFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(YuerFragment.class.getName());
            if (yuerFragment != null && yuerFragment.isVisible()) {
                fragmentManager = yuerFragment.getChildFragmentManager();
            }
        }
        if (fragmentManager == null) {
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }

        return fragmentManager;
    }

    /**
     * A call while a lottery request is pending returns without sending. A successful result,
     * while popups are allowed, opens the reward dialog with operate code 5024 and skipHint true.
     * That skips the click tracking but not the show tracking.
     */
    public void loadOlderLottery() {
        if (ForumViewHelper.isRequestPending(mOlderLotteryRequest)) return;

        mOlderLotteryRequest = new OlderLotteryRequest(4);
        mOlderLotteryRequest.setRequestListener(new ForumResponseListener() {

            @Override
            public void onDataLoaded(BaseModel model) {
                OlderRewardModel item = (OlderRewardModel) model;
                if (item.isSuccess() && canShowPopup()) {
                    showRewardDialog(item, 5024, true);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });
        RequestSender.send(mOlderLotteryRequest);
    }

    /**
     * Called from dialog show listeners. Each call must be matched by one unlockPopup from the
     * same dialog's dismiss listener.
     */
    public void lockPopup() {
        popupLockCount++;
    }

    public void unlockPopup() {
        // An unmatched unlock returns here, so the count never drops below zero.
        if (popupLockCount == 0) return;
        popupLockCount--;
        // Each unlock schedules at most one queued operation, one second later on the main thread.
        // Further entries wait for later unlocks.
        if (!CollectionUtils.isEmpty(pendingOperations)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked because the list may have been emptied during the delay, and
                    // remove(0) on an empty ArrayList throws.
                    if (CollectionUtils.isEmpty(pendingOperations)) {
                        return;
                    }
                    OperateCodeAction.reallyOperation(pendingOperations.remove(0));
                }
            }, 1000L);
        }
    }

    /**
     * Shown at most once per install, and only when sLastWikiFlag is positive. Returns true only
     * when the dialog was actually shown.
     */
    public boolean showCloseAudioHint() {
        // The static flag is checked first, then the stored preference, the popup gate and the
        // fragment manager. Any false return leaves the flag and preference untouched, so a later
        // call can try again.
        if (ToolKnowledgeDetailActivity.sLastWikiFlag <= 0) {
            return false;
        }

        boolean isClosed = PreferenceUtils.getBooleanOrDefault(AppGlobals.application, "close_audio_dialog_showed", false);
        if (isClosed) {
            return false;
        }

        if (!canShowPopup()) {
            return false;
        }

        FragmentManager fragmentManager = findFragmentManager();
        if (fragmentManager == null) {
            return false;
        }

        CloseAudioHintDialog dialog = CloseAudioHintDialog.newInstance(ToolKnowledgeDetailActivity.sLastWikiFlag);
        dialog.show(fragmentManager, "CloseAudioHintDialog");
        // The preference is set and the flag cleared only after show is called, so later calls
        // stop at the first check.
        PreferenceUtils.putBoolean(AppGlobals.application, "close_audio_dialog_showed", true);
        ToolKnowledgeDetailActivity.sLastWikiFlag = 0;
        return true;
    }

    /**
     * YuerActivity passes only when its YuerFragment is present and visible. It does not fall
     * through to the package checks below, even though its name starts with the forum package.
     * Other activities pass by the exact WebViewActivity name or by a forum or audio package
     * prefix.
     */
    public boolean canShowPopup() {
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity == null || activity.isFinishing() || popupLockCount > 0) {
            return false;
        }
        String cn = activity.getClass().getName();
        if (activity instanceof YuerActivity) {
            Fragment yuerFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(YuerFragment.class.getName());
            if (yuerFragment != null && yuerFragment.isVisible()) {
                return true;
            }
        } else if (TextUtils.equals("com.valsaro.minebex.activity.WebViewActivity", cn) || cn.startsWith("com.valsaro.minebex.forum")
                || cn.startsWith("com.valsaro.android.audio")) {
            return true;
        }

        return false;
    }

    /**
     * For example, 5022 gives index 2 and 5024 gives index 4. Both 5019 and 5026 fall outside the
     * range and use index 5.
     */
    public static HashMap<String, String> buildTitleParams(int operateCode) {
        HashMap<String, String> params = new HashMap<>(1);
        int index = operateCode - 5020;
        if (index < 0 || index >= titles.length) {
            index = titles.length - 1;
        }
        params.put("title", titles[index]);
        return params;
    }

    /**
     * Does not call canShowPopup itself; ShellPopupCallback checks it before calling. The show
     * listener locks and the dismiss listener unlocks.
     */
    void showShellPopup(PopupItem item) {
        Activity activity = AppGlobals.getCurrentActivity();
        CustomContentDialog.Builder builder = new CustomContentDialog.Builder(activity);
        builder.setIconRes(R.drawable.social_img_popup_bear);
        builder.setRightText("知道啦");
        builder.setRightListener(new ShellPopupButtonListener(this, activity));
        builder.addMessage(item.content);
        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_task_popup_shell, null);
        TextView shellCount = (TextView) customView.findViewById(R.id.tv_shell_count);
        shellCount.setText(String.valueOf(item.shellCount));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dp2px(24);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        builder.addView(customView, params);
        CustomContentDialog customContentDialog = builder.create();
        customContentDialog.setOnDismissListener(new ShellPopupDismissListener(this));
        customContentDialog.setOnShowListener(new ShowCounterListener(this));
        customContentDialog.show();
    }

    /**
     * Not gated here; DailyTaskCallback checks canShowPopup first. Nothing is shown when no usable
     * fragment manager is found.
     */
    static void showDailyTaskDialog(DailyTaskMode data) {
        FragmentManager fragmentManager = findFragmentManager();
        if (fragmentManager != null) {
            DailyTaskDialog.newInstance(String.valueOf(data.mTaskCount), data.mDesc, data.mTaskProgressHint).show(fragmentManager, "DailyTaskDialog");
        }
    }

    /**
     * Stores operateCode on the model before building the dialog. With skipHint false, button and
     * image taps report a tracking event titled from operateCode.
     */
    void showRewardDialog(OlderRewardModel item, int operateCode, boolean skipHint) {
        item.mOperateCode = operateCode;
        final Activity activity = AppGlobals.getCurrentActivity();
        CustomContentDialog.Builder builder = new CustomContentDialog.Builder(activity);
        builder.setShowClose(true);
        if (!TextUtils.isEmpty(item.mTopImg)) {
            builder.setIconUrl(item.mTopImg);
        }
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View customView = LayoutInflater.from(activity).inflate(R.layout.finish_task_reward_dialog_custom_view, null);
        ForumViewHelper.setTextOrHide((TextView) customView.findViewById(R.id.tv_title), item.mTitle);
        TextView subTitleText = (TextView) customView.findViewById(R.id.tv_sub_title);
        ImageView img = (ImageView) customView.findViewById(R.id.iv_dialog_custom_view_img);
        TextView shellCount = (TextView) customView.findViewById(R.id.tv_dialog_shell_count);
        TextView hintText = (TextView) customView.findViewById(R.id.tv_custom_view_hint);
        if (TextUtils.isEmpty(item.mSubTitle)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setText(item.mSubTitle);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dp2px(5);
        }
        builder.addView(customView, params1);
        if (TextUtils.isEmpty(item.mContentImg)) {
            img.setVisibility(View.GONE);
        } else {
            int[] measuredSize = ForumViewHelper.parseImageSize(item.mContentImg);
            if (measuredSize != null) {
                //防止宽度过大
                final int maxWidth = (Math.min(DisplayUtils.dp2px(356), (DisplayUtils.getScreenWidth() * 72 / 100)) - DisplayUtils.dp2px(32));
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) img.getLayoutParams();
                // Same sizing as the task detail dialog but with a 32dp inset. It takes a third of
                // the parsed width as dp, clamps it to the cap, and scales the height by the
                // parsed ratio.
                p.width = DisplayUtils.dp2px(measuredSize[0] / 3);
                if (p.width >= maxWidth) {
                    p.width = maxWidth;
                }
                p.height = p.width * measuredSize[1] / measuredSize[0];
            }
            ImageRequest req = ImageLoader.with(activity).load(item.mContentImg);
            req.scaleType = -2147483646;
            req.into(img);
        }
        ForumViewHelper.setTextOrHide(shellCount, item.mShellDesc);
        ForumViewHelper.setTextOrHide(hintText, item.mContentFoot);
        if (!TextUtils.isEmpty(item.mButtonText)) {
            builder.setRightText(item.mButtonText);
        }
        // The button calls loadOlderLottery when mIsCanLottery is set, and otherwise opens
        // mTarget.
        builder.setRightListener(new OlderRewardButtonListener(this, skipHint, activity, operateCode, item));
        final CustomContentDialog customContentDialog = builder.create();
        // On the last day the footer hint turns grey at 13sp. Tapping the image then dismisses the
        // dialog and loads the lottery.
        if (item.mIsLastDay) {
            hintText.setTextColor(Color.parseColor("#8f8f8f"));
            hintText.setTextSize(13);
            img.setOnClickListener(new OlderRewardImageClickListener(this, skipHint, activity, operateCode, customContentDialog));
        }
        // The show listener locks and reports an exposure event, and the dismiss listener unlocks,
        // so this dialog blocks other popups while it is up.
        customContentDialog.setOnDismissListener(new OlderRewardDismissListener(this));
        customContentDialog.setOnShowListener(new OlderRewardShowListener(this, activity, operateCode));
        customContentDialog.show();
    }
}
