/*
 * Shows a promotion popup whose body is built at runtime by a ViewHolderFactory from the template
 * name and data in a VipPromotionModel, and joins DialogManager's queue through its PriorityDialog
 * answers. The model arrives under the "DATA" key in the arguments and is saved back under the
 * same key, so it survives recreation. onCreateView inflates the frame and the factory,
 * onActivityCreated fills the container or dismisses at once when it can't, and onStart styles the
 * window. On dismissal, onDismiss closes the factory's engine, leaves EventBus and removes the
 * dialog from DialogManager.
 */
package com.valsaro.minebex.module.vipdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.dialog.DialogManager;
import com.minebex.android.dialog.PriorityDialog;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.vipinfo.model.VipPromotionModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class VipPromotionDialog extends BaseDialogFragment implements View.OnClickListener, PriorityDialog {

    private static String prefKey = "";

    private static String TAG = "VipPromotionDialog";

    private VipPromotionModel promotionModel;
    private ImageView cancelView;
    private ViewGroup container;
    private WeakReference<FragmentActivity> activityRef;
    private ViewHolderFactory viewHolderFactory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores 1 in the app preferences under prefKey each time the fragment is created,
        // including recreation after a restore.
        PreferenceUtils.putInt(AppGlobals.getApplication(), prefKey, 1);
        // Not cancelable, so back presses and outside taps do nothing; it closes through the
        // cancel view, a closeDialog event, dismissDialog or the empty-content path.
        setCancelable(false);
        // Paired with the isRegistered-guarded unregister in onDismiss.
        EventBus.getDefault().register(this);
        // A restored instance reads the model written by onSaveInstanceState; a fresh one needs
        // arguments, since getArguments() is dereferenced directly.
        if (savedInstanceState != null) {
            promotionModel = savedInstanceState.getParcelable("DATA");
        } else {
            promotionModel = getArguments().getParcelable("DATA");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compat_vip_promotion_dialog, container, false);
        cancelView = view.findViewById(R.id.compat_vip_cancel);
        this.container = view.findViewById(R.id.container);
        // Built per view; its engine is closed in onDismiss, which checks for null in case no view
        // was ever created.
        viewHolderFactory = new ViewHolderFactory.Builder(getActivity()).build();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View contentView = null;
        // Content is inflated only when the model, its template data and a non-empty template name
        // are all present; otherwise contentView stays null and the dialog dismisses itself below.
        if (promotionModel != null && promotionModel.mTemplateData != null
                && !TextUtils.isEmpty(promotionModel.mTemplateName)) {
            contentView = viewHolderFactory.inflate(container, false, promotionModel.mTemplateData, promotionModel.mTemplateName);
        }

        cancelView.setOnClickListener(this);
        if (contentView != null) {
            container.addView(contentView);
        } else {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Transparent window background plus full width and centered gravity, applied once the
        // dialog window exists.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DATA", promotionModel);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the base show, such as an IllegalStateException after state was
        // saved, is printed and swallowed, so the dialog just doesn't appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Failures in dismiss are likewise printed and dropped instead of reaching the caller.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (viewHolderFactory != null) {
            viewHolderFactory.engine.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DialogManager.getInstance().remove(this);
    }

    @Override
    public final void showDialog() {
        // activityRef must hold a live activity here; TAG becomes the fragment tag.
        show(activityRef.get().getSupportFragmentManager(), TAG);

    }

    @Override
    public final void dismissDialog() {
        dismiss();
    }

    @Override
    public final String getDialogId() {
        return hashCode() + "";
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
        }
    }

    /**
     * Fixed queue answers: queued, not exclusive, not persistent, not one-time, showable for any
     * scheme, priority 725.
     */
    @Override
    public final boolean needQueue() {
        return true;
    }

    @Override
    public final boolean isExclusive() {
        return false;
    }

    @Override
    public final boolean isPersistent() {
        return false;
    }

    @Override
    public final boolean isOnce() {
        return false;
    }

    @Override
    public final boolean canShow(String scheme) {
        return true;
    }

    @Override
    public final int getPriority() {
        return 725;
    }

    // Closes the dialog when a "closeDialog" event is posted.
    public void onEventMainThread(JsonHolder holder) {
        // optString returns an empty string when "name" is absent, so only an explicit closeDialog
        // name matches; holder.json must be non-null.
        if ("closeDialog".equals(holder.json.optString("name"))) {
            dismiss();
        }
    }

}
