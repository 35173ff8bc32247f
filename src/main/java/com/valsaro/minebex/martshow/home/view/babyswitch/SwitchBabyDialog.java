/*
 * Shows a centered, title-less dialog that lists the baby profiles from BabyProfileManager, so the
 * user can switch the active one or open the profile management page. onCreate builds the adapter
 * and a LoadingDialog, onCreateView binds the views and registers with EventBus, and
 * onActivityCreated loads the profiles and sizes the list. Choosing a row shows the loading dialog
 * and calls BabyProfileManager.selectBaby. A SelectBabyEvent delivered on the main thread then
 * closes the loading dialog and, depending on the event, this dialog. show and onDismiss set
 * DialogStateManager's showing flag.
 */
package com.valsaro.minebex.martshow.home.view.babyswitch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.minebex.log.Logger;
import com.valsaro.minebex.baby.BabyProfileManager;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.HashMap;
import java.util.List;

public class SwitchBabyDialog extends DialogFragment implements SwitchAdapter.BabySelectListener {

    public static final String TAG = DialogFragment.class.getSimpleName();

    @BindView
    RecyclerView mRecyclerView;

    @BindView
    View mContainer;

    @BindView
    View mAddBaby;

    @BindView
    TextView mTvAddBaby;

    private SwitchAdapter adapter;

    private LoadingDialog loadingDialog;

    private int selectedPosition;

    /**
     * The arguments Bundle is empty, and the dialog reads nothing from it.
     */
    public static SwitchBabyDialog newInstance() {
        SwitchBabyDialog dialog = new SwitchBabyDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and loading dialog are created here, before any view exists, so onCreateView
        // can attach the adapter and onBabySelected can show the loading dialog.
        adapter = new SwitchAdapter(getContext(), this);
        loadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this runs
        // before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.ms_home_babyinfo_dialog, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        mAddBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                com.valsaro.minebex.analyse.AnalyseManager.getInstance().onClick("管理宝宝", new HashMap<String,Object>());
                HBRouter.open(getContext(), "minebex://bb/user/baby_profile");
            }
        });
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // SelectBabyEvent while the fragment exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<BabyProfile> profiles = BabyProfileManager.getProfiles();
        int itemCount = profiles.size();
        // The list container gets 44dp per profile, so three profiles give three times dp2px(44)
        // pixels and an empty list gives height 0.
        int height = itemCount * DisplayUtils.dp2px(44.0f);
        mContainer.getLayoutParams().height = height;
        adapter.setProfiles(profiles);
        // This call is needed because setProfiles only swaps the data and does not notify the
        // list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // The transparent window background means only the inflated layout's own background
            // shows; the window spans the full width and is centered.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            attributes.gravity = Gravity.CENTER;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        com.valsaro.minebex.dialogstate.manager.DialogStateManager.getInstance().setDialogShowing(false);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is printed and swallowed, and the showing flag is set to true
        // after the attempt either way.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.valsaro.minebex.dialogstate.manager.DialogStateManager.getInstance().setDialogShowing(true);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this on the main thread for each SelectBabyEvent. Status 1 closes the loading
     * dialog and dismisses this dialog only when needDismiss is set. Any other status closes both.
     */
    public void onEventMainThread(com.valsaro.minebex.baby.event.SelectBabyEvent selectProfileEvent) {
        if (selectProfileEvent != null) {
            if (selectProfileEvent.status == 1) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (selectProfileEvent.needDismiss) {
                    dismiss();
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onBabySelected(int babyId) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Any earlier loading dialog is dismissed first, so only one is on screen; it stays up
        // until onEventMainThread handles the SelectBabyEvent.
        loadingDialog.show();

        selectedPosition = babyId;
        // This returns nothing; onEventMainThread closes the dialogs when the SelectBabyEvent
        // arrives.
        BabyProfileManager.selectBaby(babyId);
    }
}
