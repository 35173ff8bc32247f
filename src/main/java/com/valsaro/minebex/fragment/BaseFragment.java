/*
 * A base fragment that tracks the network requests it sends, shows a loading dialog, and clears
 * its state when its view is destroyed. Requests sent through addRequestToQueue are kept in a list
 * and finished together in onDestroyView, and finishRequest drops a single one sooner. The ads
 * subscriber is created in onCreate, registered in onStart, and unregistered and nulled in
 * onDestroy. When the view is destroyed, subclass fields marked ReleaseView are nulled by
 * reflection, any EventBus registration is dropped and the dialog is dismissed. The dialog,
 * exception handling and sharing go to the host activity when it is a BaseActivity.
 */
package com.valsaro.minebex.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEventSubscriber;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.annotation.ReleaseView;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends AnalyseFragment implements ShareDialogListener {
    public Application mApp;
    public View mFragmentView;
    /**
     * Read from the "fragment_key" argument. It is -1 only when there are no arguments; a bundle
     * without that key yields 0 from getInt.
     */
    protected int mFragmentType;
    private LoadingDialog mLoadingDialog;
    /**
     * Text of the dialog this fragment shows itself, used to skip showing the same message again.
     * It is null when no such dialog is up.
     */
    private String mLastMsg = null;
    protected AdsEventSubscriber mAdsProcessor;

    /**
     * Every request sent through addRequestToQueue is kept here until finishRequest or
     * onDestroyView finishes it.
     */
    private List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = AppGlobals.getApplication();
        // Created here so that onStart can register it and onDestroy can unregister it.
        mAdsProcessor = new AdsEventSubscriber(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mFragmentType = bundle.getInt("fragment_key");
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            mFragmentType = -1;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        return mFragmentView;
    }

    public void setTitle(int res) {
        setTitle(getResources().getString(res));
    }

    public void setTitle(String title) {
        // The host activity must be an AppCompatActivity, or this cast throws; a missing action
        // bar just leaves the title unchanged.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onStart() {
        mAdsProcessor.register();
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home item finishes the host activity, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading_message);
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId), true);
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    public void showLoadingDialog(int resId, boolean cancelable) {
        showLoadingDialog(getString(resId), cancelable);
    }

    /**
     * A BaseActivity host shows its own dialog. Otherwise a call with the same text as the showing
     * dialog returns at once, so calling showLoadingDialog("Loading") twice makes one dialog; new
     * text replaces the old dialog.
     */
    protected void showLoadingDialog(String msg, boolean cancelable) {
        if (getActivity() == null) {
            return;
        }

        if ((getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).showLoadingDialog(msg);
        } else {
            if (TextUtils.equals(msg, mLastMsg))
                return;

            // Closes any earlier dialog first, so this fragment holds at most one LoadingDialog.
            dismissLoadingDialog();
            mLastMsg = msg;

            mLoadingDialog = new LoadingDialog(getActivity(), msg);
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        }

    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        } else {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            // Cleared even when the dialog was already closed, for example by a cancel, so the
            // same message can show again later.
            mLastMsg = null;
        }

    }

    private void clearRequest() {
        // Finishes each tracked request, then empties the list so none is finished twice.
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
    }

    public void addRequestToQueue(BaseApiRequest request) {
        // Recorded before sending so that onDestroyView can finish it even if it is still running.
        mRequests.add(request);
        RequestSender.send(request);
    }

    /**
     * 说明：此request，从列表中清除，不再记录
     *
     * @param request BaseApiRequest
     */
    protected void finishRequest(BaseApiRequest request) {
        if (request == null) {
            return;
        }
        request.finish();
        // Returns early on null. Otherwise the request is finished and no longer tracked.
        mRequests.remove(request);
    }

    /**
     * Searches only this fragment's root view, so it returns null before onCreateView runs and
     * after onDestroyView clears mFragmentView.
     */
    public <T extends View> T findViewById(int id) {
        if (mFragmentView == null) {
            return null;
        }
        return mFragmentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are finished before the view reference is dropped and before views
        // marked ReleaseView are nulled.
        clearRequest();
        mFragmentView = null;
        // Unregisters only when registered, since subclasses choose whether to register at all.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            releaseViews();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mAdsProcessor.unregister();
        mAdsProcessor = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Walks from the runtime class up to BaseFragment, but not into it, and nulls every field
     * marked ReleaseView that a subclass declares. Each field's accessible flag is put back as it
     * was. When this is a plain BaseFragment, the loop does not run.
     */
    private void releaseViews() throws IllegalAccessException {
        Class<?> clazz = this.getClass();
        while (BaseFragment.class != clazz) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (!field.isAnnotationPresent(ReleaseView.class))
                    continue;
                final boolean accessible = field.isAccessible();
                if (accessible) {
                    field.set(this, null);
                } else {
                    field.setAccessible(true);
                    field.set(this, null);
                    field.setAccessible(false);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    public void handleException(Exception e) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    }


    protected int showShareDialog(final Context context , String imgUrl){
        new ShareDialog().show(context,imgUrl , this);
        // Returns 0 in every case.
        return 0;
    }
    protected void shareToPlatform(int shareChannel, String imgURL, String refreceURL, String title,
                                 String description, String iid, int shareType) {
        // Does nothing unless the host is a BaseActivity. The final argument passed on is null.
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof BaseActivity){
            ((BaseActivity)activity).shareToPlatform(shareChannel , imgURL , refreceURL , title , description , iid
             , shareType , null);
        }
    }


    /**
     * Both share dialog callbacks are empty here, for subclasses to override.
     */
    @Override
    public void onShareDialogClick(int id) {

    }

    @Override
    public void onShareDialogDismiss() {

    }
}
