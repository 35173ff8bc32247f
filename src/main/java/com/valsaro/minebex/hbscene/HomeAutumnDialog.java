/*
 * Shows a home-page popup built from an autumn template, limited by per-user daily and total show
 * counts kept in preferences. handleData parses the template model. canShow then checks the
 * activity, whether HomeAlertManager has already handled this alert key, the show-control type and
 * the stored counts, and only then does show open the inner AutumnDialog. When the dialog has
 * inflated its content, it calls onReady, which marks the alert handled and updates the stored
 * counts. The inner fragment also sets and clears HomeAlertManager.redRainShowing and calls
 * restartAlert on dismiss.
 */
package com.valsaro.minebex.hbscene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.Logger;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.hbscene.timer.TimerViewRegistrar;
import com.valsaro.minebex.hbscene.model.HomeAlertModel;
import com.valsaro.minebex.hbscene.model.HomeAutumnModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class HomeAutumnDialog extends SceneDialogBase {

    /**
     * A weak reference, so the task does not keep the activity alive; canShow and onReady both
     * check it before use.
     */
    WeakReference<FragmentActivity> activityRef;

    /**
     * Must be set before handleData, canShow or cacheKey runs, since they read it without a null
     * check.
     */
    HomeAlertModel alertModel;
    private HomeAutumnModel autumnModel;
    private AutumnDialog autumnDialog;

    public HomeAutumnDialog(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void show() {
        super.show();
        // mUseAutumnCloseBtn is passed on as the fragment's close_btn argument.
        autumnDialog = AutumnDialog.newInstance(autumnModel, alertModel.mUseAutumnCloseBtn);
        // self refers to the outer instance inside the anonymous listener.
        final HomeAutumnDialog self = this;
        autumnDialog.listener = new AutumnDialog.OnContentReadyListener() {
            @Override
            public final void onReady() {
                // 视图展示出来后，才标记该任务已经完成
                HomeAlertManager.getInstance().markHandled(self.cacheKey());
                // 爆成视图展示了，更新展示次数
                String key = self.cacheKey();
                // This check comes after markHandled, so if the activity is gone the task is still
                // marked done but the counts are not updated.
                if (self.activityRef == null || self.activityRef.get() == null)
                    return;
                String content = PreferenceUtils.getStringOrFallback(self.activityRef.get(), key, "");
                HomeAutumnDialog.SharedResult result;
                if (!TextUtils.isEmpty(content)) {
                    result = GsonUtils.fromJsonSafely(content, HomeAutumnDialog.SharedResult.class);
                    // Stored text that does not parse leaves the counts unchanged.
                    if (result == null) {
                        return;
                    }
                    // Example: stored {timestamp: today, countday: 2, countall: 5} becomes
                    // countday 3 and countall 6. If the timestamp was yesterday, it becomes
                    // today's server time, with countday 1 and countall 6.
                    if (TimeUtils.isSameDayMillis(result.timestamp, TimeUtils.getServerTimeMillis())) {
                        result.countday++;
                        result.countall++;
                    } else {
                        result.timestamp = TimeUtils.getServerTimeMillis();
                        result.countday = 1;
                        result.countall++;
                    }
                    PreferenceUtils.putSecureString(self.activityRef.get(), key, result.toJsonString());
                } else {
                    // The first show for this key starts both counters at 1.
                    result = new HomeAutumnDialog.SharedResult();
                    result.timestamp = TimeUtils.getServerTimeMillis();
                    result.countday = 1;
                    result.countall = 1;
                    PreferenceUtils.putSecureString(self.activityRef.get(), key, result.toJsonString());
                }
            }
        };
        // Appending the current time keeps each show's fragment tag distinct.
        autumnDialog.show(activityRef.get().getSupportFragmentManager(), AutumnDialog.class.getSimpleName() + System.currentTimeMillis());
    }

    @Override
    public final void hide() {
        super.hide();
        if (autumnDialog != null) {
            // dismissAllowingStateLoss lets hide close the dialog even after the activity's state
            // has been saved.
            autumnDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public final boolean canShow() {
        if (activityRef == null || activityRef.get() == null) {
            // 入口页面销毁，就不弹爆成弹窗了
            return false;
        }
        if (HomeAlertManager.getInstance().isHandled(cacheKey())) {
            // 任务已经被执行过
            return false;
        }
        String key = cacheKey();
        // Counts are stored under cacheKey, so they are kept separately per user and per alert
        // key.
        String content = PreferenceUtils.getStringOrFallback(activityRef.get(), key, "");
        HomeAutumnDialog.SharedResult result;
        if (!TextUtils.isEmpty(content)) {
            result = GsonUtils.fromJsonSafely(content, HomeAutumnDialog.SharedResult.class);
        } else {
            // With nothing stored, timestamp and both counts are 0, so the new-day branch below
            // applies.
            result = new HomeAutumnDialog.SharedResult();
        }
        if (!TextUtils.equals("day", alertModel.mShowControlType)) {
            // 不是按天展示时，不展示
            return false;
        }
        // Example with mShowControlCount 2 and mMaxShowCount 5: shown today with countday 1 and
        // countall 3 gives true, and countday 2 gives false. On a later day, countall 4 gives true
        // and countall 5 gives false.
        if (TimeUtils.isSameDayMillis(result.timestamp, TimeUtils.getServerTimeMillis())) {
            // 在当天已展示次数不足 mShowControlCount ，并且总次数也没到最大，展示弹窗
            return result.countday < alertModel.mShowControlCount && result.countall < alertModel.mMaxShowCount;
        } else {
            // 新的一天，只判断总展示次数
            return result.countall < alertModel.mMaxShowCount;
        }
    }

    @Override
    public final boolean handleData(String content) {
        // Empty content, or a model with no template name, is rejected before canShow is checked.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        HomeAutumnModel model = GsonUtils.fromJsonSafely(content, HomeAutumnModel.class);
        if (model == null || TextUtils.isEmpty(model.mAutumnTemplateName)) {
            return false;
        }
        // Stored before canShow and show, because show passes autumnModel to the fragment.
        autumnModel = model;
        if (canShow()) {
            // handleData returns true only when show was called.
            show();
            return true;
        }
        return false;
    }

    final String cacheKey() {
        // The key format is home_autumn_alert_<user>_<key>. The user part is ignore-login when
        // mIgnoreLoginState is set, otherwise the session's mUId, or empty when logged out. For
        // example, uid 42 with key spring gives home_autumn_alert_42_spring.
        return String.format("home_autumn_alert_%s_%s", alertModel.mIgnoreLoginState ? "ignore-login" : UserSessionManager.hasSession() ? UserSessionManager.getUserInfo().mUId + "" : "", alertModel.mKey != null ? alertModel.mKey : "");
    }

    @Override
    public final int getPriority() {
        // Fixed values here (priority 500, all three flags false, empty scene id), unlike
        // HBSceneAutumnDialog, which reads them from its model.
        return 500;
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final boolean isCover() {
        return false;
    }

    @Override
    public final boolean isDismissWhenCover() {
        return false;
    }

    @Override
    public final String getSceneId() {
        return "";
    }


    /**
     * Stored as JSON in preferences under cacheKey. timestamp is the server time in milliseconds
     * of the current day's first show, countday counts shows that day and countall counts all
     * shows.
     */
    static class SharedResult extends MineBexBaseModel {
        @SerializedName("timestamp")
        public long timestamp;

        @SerializedName("countday")
        public int countday;

        @SerializedName("countall")
        public int countall;

        /**
         * Private; Gson fills the fields when parsing, and the outer class creates fresh instances
         * directly.
         */
        private SharedResult() {
        }
    }

    /**
     * 爆成弹窗
     */
    public static class AutumnDialog extends DialogFragment {

        private HomeAutumnModel model;
        private ViewGroup wrapper;
        private ViewHolderFactory contentHolder;
        private boolean showCloseButton;
        /**
         * Set by the outer show after newInstance. A fragment recreated by the framework has no
         * listener, so onReady is not called then.
         */
        OnContentReadyListener listener;

        public static AutumnDialog newInstance(HomeAutumnModel homeAutumnModel, boolean showCloseButton) {
            Bundle bundle = new Bundle();
            bundle.putString("model", homeAutumnModel.toJsonString());
            bundle.putBoolean("close_btn", showCloseButton);
            AutumnDialog dialog = new AutumnDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        public AutumnDialog() {
            this.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.SDKNormallDialogStyle);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Takes the model from saved state when present and falls back to the arguments;
            // close_btn always comes from the arguments.
            model = GsonUtils.fromJsonSafely(savedInstanceState != null ? savedInstanceState.getString("model") : getArguments().getString("model", ""), HomeAutumnModel.class);
            showCloseButton = getArguments().getBoolean("close_btn", false);
            // A model that fails to parse dismisses the dialog at once and skips the EventBus
            // registration.
            if (model == null) {
                dismissAllowingStateLoss();
                return ;
            }
            EventBus.getDefault().register(this);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(showCloseButton ? R.layout.sdk_dialog_autumn : R.layout.bbsdk_autumn_dialog_with_close, container, false);
            wrapper = view.findViewById(R.id.view_wrapper);

            View cancel = view.findViewById(R.id.view_cancel);
            // view_cancel may be absent from the chosen layout, so the click handler is attached
            // only when it exists.
            if (cancel != null) {
                final AutumnDialog self = this;
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View cancel) {
                        Map map = null;
                        if (self.model != null && self.model.mAutumnTemplateName != null) {
                            // For the coupon template, the source_id from the template data is
                            // attached to the close-click tracking event; other templates send a
                            // null map.
                            if ("home_alert_platform_get_coupon".equals(self.model.mAutumnTemplateName)) {
                                if (self.model.mAutumnTemplateData != null && self.model.mAutumnTemplateData.has("source_id")) {
                                    map = new HashMap<>();
                                    map.put("source_id", self.model.mAutumnTemplateData.get("source_id").getAsString());
                                }
                            }
                        }
                        EventTracker.getInstance().trackEvent(null, "首页发券弹窗_关闭_点击", map);
                        self.dismissAllowingStateLoss();
                    }
                });
            }

            // Each dialog builds its own AutumnManager with a TimerViewRegistrar template cache
            // and uses it as the factory's engine; onDestroy closes that engine.
            AutumnManager.Builder builder = new AutumnManager.Builder();
            builder.templateCache = new TimerViewRegistrar();
            AutumnManager autumnManager = builder.build(getContext());

            ViewHolderFactory.Builder factoryBuilder = new ViewHolderFactory.Builder(getContext());
            factoryBuilder.engine = autumnManager;

            contentHolder = factoryBuilder.build();
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Repeats the check from handleData, because the model here may come from saved state.
            if (model == null || TextUtils.isEmpty(model.mAutumnTemplateName)) {
                dismissAllowingStateLoss();
                return ;
            }
            String featureName = model.mAutumnTemplateName;
            // A null view closes the dialog before the listener fires, so the alert is neither
            // marked handled nor counted.
            View view = contentHolder.inflate(wrapper, false, model.mAutumnTemplateData, featureName);
            if (view == null) {
                dismissAllowingStateLoss();
                return ;
            }
            wrapper.addView(view);
            // Fires only after the content view has been added; this is when the outer class
            // records the show.
            if (listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // super.show can throw, for example after the activity's state is saved. The exception
            // is logged and redRainShowing is left unchanged.
            try {
                super.show(manager, tag);
                HomeAlertManager.redRainShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logThrowable("HomeAutumnDialog", e);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Clears the flag, then calls restartAlert on HomeAlertManager.
            HomeAlertManager.redRainShowing = false;
            HomeAlertManager.getInstance().restartAlert();
        }

        @Override
        public void dismissAllowingStateLoss() {
            // Clears the flag immediately instead of waiting for onDismiss.
            super.dismissAllowingStateLoss();
            HomeAlertManager.redRainShowing = false;
        }

        @Override
        public void onDestroy() {
            EventBus.getDefault().unregister(this);
            contentHolder.engine.close();
            super.onDestroy();
        }

        public void onEventMainThread(JsonHolder event) {
            // A JsonHolder event named closeDialog closes this dialog as well.
            if (TextUtils.equals("closeDialog", event.json.optString("name"))) {
                dismissAllowingStateLoss();
            }
        }

        public interface OnContentReadyListener {
            void onReady();
        }
    }
}
