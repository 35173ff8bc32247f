/*
 * Dialog fragment shown at most once per baby id. onCreate writes a per-baby preference flag and
 * marks the shared DialogStateManager as showing, and onDismiss clears that mark. shouldShowDialog
 * checks both the flag and that mark before a caller shows it. The edit button routes to the baby
 * profile and the wait button only dismisses; both clicks and the display are sent to analytics.
 */
package com.valsaro.minebex.martshow.home.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.dialog.state.DialogStateManager;
import com.valsaro.minebex.martshow.home.util.HomeConfig;
import com.valsaro.minebex.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 孕期弹窗
 */
public class BearDialog extends DialogFragment implements View.OnClickListener {

    public static String TAG = BearDialog.class.getSimpleName();

    @BindView
    TextView mTvEdit;
    @BindView
    TextView mTvWait;

    /**
     * Carries an empty argument bundle; the dialog needs no input state.
     */
    public static BearDialog newInstance() {
        Bundle args = new Bundle();
        BearDialog fragment = new BearDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogStateManager.getInstance().setShowing(true);
        // The flag is set as soon as the fragment is created, not on a click, so closing it any
        // way suppresses it for this baby. For baby id 42 the key is babyinfo_bear_dialog_42,
        // which shouldShowDialog must rebuild identically.
        String key = String.format("%s_%s", "babyinfo_bear_dialog", HomeConfig.getBabyId());
        PrefUtils.putInt(AppGlobals.getApplication(), key, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.ms_home_babyinfo_bear_dialog, container, false);
        ButterKnife.bind(this, root);
        mTvEdit.setOnClickListener(this);
        mTvWait.setOnClickListener(this);

        // Fires each time the view is created, including recreation of the fragment.
        trackDialogShown();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Transparent window background lets the layout's own shape show, and the width spans the
        // screen, centered.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.gravity = Gravity.CENTER;
            params.width = width;
            window.setAttributes(params);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from showing are printed and swallowed, so the caller gets no signal that the
        // dialog did not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the shared mark lets shouldShowDialog and other dialogs proceed.
        DialogStateManager.getInstance().setShowing(false);
    }

    @Override
    public void onClick(View v) {
        Logger.log("View onClick eventinject:" + v);
        switch (v.getId()) {
            case R.id.tv_edit:
                trackClick("去编辑");
                HBRouter.open(getContext(), "minebex://bb/user/baby_profile");
                // Tracking and routing happen before dismiss, while getContext is still attached.
                dismiss();
                break;
            case R.id.tv_wait:
                trackClick("再等等");
                dismiss();
                break;
        }
    }

    private void trackDialogShown() {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "孕期弹窗");
        AnalyseManager.getInstance().trackEvent("float_start", params);
    }

    private void trackClick(String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "孕期弹窗");
        params.put("title", title);
        AnalyseManager.getInstance().trackEvent("event_click", params);
    }

    public static boolean shouldShowDialog() {
        String key = String.format("%s_%s", "babyinfo_bear_dialog", HomeConfig.getBabyId());
        int showed = PrefUtils.getInt(AppGlobals.getApplication(), key, Integer.valueOf(0));
        // A missing key reads as 0, so a baby never shown gives true here; once onCreate wrote 1,
        // it stays false.
        boolean shouldShow = showed <= 0;
        if (shouldShow && !DialogStateManager.getInstance().isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
