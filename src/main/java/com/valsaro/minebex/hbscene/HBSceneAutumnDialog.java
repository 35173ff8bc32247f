/*
 * Wraps a scene dialog as a PopupQueue task: present queues it, and the queue's show and hide
 * calls open and close a DialogFragment that renders a SceneAutumnModel. Priority and the
 * required, cover and dismiss-on-cover flags come from the item's protocol model. The scene id is
 * this wrapper's hashCode as a string. The inner AutumnDialog receives its model as JSON in its
 * arguments and inflates the template into a FrameLayout once the activity exists. It passes that
 * scene id to PopupQueue.onDismissed when dismissed, and it closes on a closeDialog event from
 * EventBus.
 */
package com.valsaro.minebex.hbscene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.minebex.android.popup.PopupQueue;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.hbscene.model.HBSceneItemModel;
import com.valsaro.minebex.hbscene.model.SceneAutumnModel;
import com.valsaro.minebex.utils.GsonUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class HBSceneAutumnDialog extends SceneDialogBase {

    /**
     * A weak reference, so a queued task does not keep a destroyed activity alive; canShow returns
     * false once the reference is cleared.
     */
    private WeakReference<FragmentActivity> activityRef;
    private HBSceneItemModel model;
    private AutumnDialog autumnDialog;

    public static void present(HBSceneItemModel info, FragmentActivity activity) {
        HBSceneAutumnDialog dialog = new HBSceneAutumnDialog(info, activity);
        PopupQueue.getInstance().add(dialog);
    }

    /**
     * Private, so instances are created only through present, which always queues them.
     */
    private HBSceneAutumnDialog(HBSceneItemModel info, FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        model = info;
    }

    @Override
    public final void show() {
        // super.show sets HomeAlertManager.redRainShowing to true before the fragment is created.
        super.show();
        // getSceneId supplies the id that AutumnDialog later passes to PopupQueue.onDismissed,
        // which links the fragment's dismissal back to this task.
        autumnDialog = AutumnDialog.newInstance(model.mSceneAutumnModel, getSceneId());
        // Appending the current time gives each show a distinct fragment tag.
        autumnDialog.show(activityRef.get().getSupportFragmentManager(), HBSceneAutumnDialog.class.getSimpleName() + System.currentTimeMillis());
    }

    @Override
    public final void hide() {
        super.hide();
        // autumnDialog stays null until show runs.
        if (autumnDialog != null) {
            autumnDialog.dismiss();
        }
    }

    @Override
    public final boolean canShow() {
        return activityRef != null && activityRef.get() != null;
    }

    @Override
    public final int getPriority() {
        return model.mProtocolModel.mPriority;
    }

    @Override
    public final boolean isRequired() {
        return model.mProtocolModel.mIsRequired;
    }

    @Override
    public final boolean isCover() {
        return model.mProtocolModel.mIsCover;
    }

    @Override
    public final boolean isDismissWhenCover() {
        return model.mProtocolModel.mIsDismissWhenCover;
    }

    @Override
    public final String getSceneId() {
        // The identity hash as a string, for example 12345678 becomes "12345678"; two live
        // instances usually differ, but this is not guaranteed.
        return hashCode() + "";
    }

    @Override
    public final boolean handleData(String scene) {
        // Accepts any scene data without parsing it, because the model was fixed at construction.
        return true;
    }

    public static class AutumnDialog extends DialogFragment {

        private SceneAutumnModel model;
        private FrameLayout wrapper;
        private ViewHolderFactory contentHolder;
        private String sceneId;

        public static AutumnDialog newInstance(SceneAutumnModel sceneModel, String sceneId) {
            Bundle bundle = new Bundle();
            // The model travels as JSON in the arguments, so the framework can recreate the
            // fragment from its Bundle.
            bundle.putString("model", sceneModel.toJsonString());
            bundle.putString("scene_id", sceneId);
            AutumnDialog dialog = new AutumnDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        /**
         * The framework needs a public no-argument constructor to recreate the fragment, and
         * setting the style here means it applies to recreated instances too.
         */
        public AutumnDialog() {
            this.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.SDKNormallDialogStyle);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String modelStr;
            // Restored state is read first when it exists; on first creation the arguments are the
            // source.
            if (savedInstanceState != null) {
                modelStr = savedInstanceState.getString("model");
                sceneId = savedInstanceState.getString("scene_id");
            } else {
                modelStr = getArguments().getString("model", "");
                sceneId = getArguments().getString("scene_id", "");
            }
            // A null model is not handled here; onActivityCreated checks for it and dismisses.
            model = GsonUtils.fromJsonSafely(modelStr, SceneAutumnModel.class);
            // Registered here and unregistered in onDestroy, so closeDialog events reach this
            // fragment for its whole life.
            EventBus.getDefault().register(this);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.sdk_dialog_autumn, container, false);
            wrapper = view.findViewById(R.id.view_wrapper);

            // This factory's engine is closed in onDestroy.
            contentHolder = new ViewHolderFactory.Builder(getContext()).build();
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // A missing or invalid model dismisses the dialog before anything is inflated.
            if (model == null || !model.isValidity()) {
                dismiss();
                return ;
            }
            String featureName = model.mTempName;
            // Inflates the template named mTempName with the model's JSON data, without attaching
            // it to wrapper; a null view also dismisses.
            View view = contentHolder.inflate(wrapper, false, model.mJsonObject, featureName);
            if (view == null) {
                dismiss();
                return ;
            }
            wrapper.addView(view);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Reports the end of this scene to PopupQueue, using the id passed in at creation.
            PopupQueue.getInstance().onDismissed(sceneId);
        }

        @Override
        public void onDestroy() {
            EventBus.getDefault().unregister(this);
            contentHolder.engine.close();
            super.onDestroy();
        }

        public void onEventMainThread(JsonHolder event) {
            // Each registered AutumnDialog instance receives the event, so a JsonHolder whose name
            // field is closeDialog dismisses all of them.
            if (TextUtils.equals("closeDialog", event.json.optString("name"))) {
                dismiss();
            }
        }
    }

}
