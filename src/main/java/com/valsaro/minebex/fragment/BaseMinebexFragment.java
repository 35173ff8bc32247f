/*
 * Shared base for the app's fragments. It reads a key from the arguments, sets the action bar
 * title, shows one loading dialog, and tracks network requests so they end with the view. Loading
 * dialogs go to the host when it is a BaseActivity, and are otherwise kept in this fragment, with
 * lastLoadingMessage and loadingDialog holding the state between show and dismiss. Requests added
 * through addRequest are stored in mRequests and also placed on the application's request queue.
 * onDestroyView finishes each of them, unregisters from EventBus, nulls @ViewInject fields and
 * dismisses the dialog before calling super.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 贝贝项目基本的界面
 *
 */
public class BaseMinebexFragment extends FrameFragment implements ShareDialogListener {

    public MineBexApplication app;
    protected int fragmentKey;
    protected View rootView;
    private String lastLoadingMessage = null;
    private LoadingDialog loadingDialog;
    /**
     * Requests started through addRequest. onDestroyView finishes each one and empties the list,
     * and cancelRequest(BaseRequest) finishes and removes one early.
     */
    private List<BaseRequest> mRequests = new ArrayList<BaseRequest>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MineBexApplication.getApp();
        Bundle args = getArguments();
        // With no arguments at all the key is -1. When arguments exist but hold no "fragment_key",
        // Bundle.getInt gives 0.
        fragmentKey = args != null ? args.getInt("fragment_key") : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept so findInRootView can search it, and cleared in onDestroyView.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onShareDialogClick(int position) {

    }

    @Override
    public void onShareDialogDismiss() {

    }

    public void setTitleRes(int id) {
        setTitle2(getResources().getString(id));
    }

    public void setTitle2(String title) {
        // The host must be an AppCompatActivity, or the cast throws. With no ActionBar the title is left
        // unchanged.
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home/up button finishes the whole host activity. The event still goes
        // on to super, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoading() {
        showLoadingById(R.string.loading_message);
    }

    public void showLoadingById(int msg) {
        // Loading dialogs started this way can be cancelled by the user.
        showLoadingDialog(getString(msg), true);
    }

    protected void showLoadingDialog(String loadingMsg, boolean cancelable) {
        if (getActivity() != null) {
            // A BaseActivity host shows its own dialog, so the cancelable flag and the duplicate
            // check below do not apply there.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showLoadingDialog(loadingMsg);
            } else {
                // A call whose text matches the dialog last shown here returns at once, so the
                // same message does not open a second dialog.
                if (TextUtils.equals(loadingMsg, lastLoadingMessage))
                    return;

                // Any visible dialog is dismissed first, so only one is held in loadingDialog.
                dismissLoadingDialog();
                lastLoadingMessage = loadingMsg;
                loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, loadingMsg);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        // Mirrors showLoadingDialog: when the host is a BaseActivity, the host dismisses its own
        // dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        } else {
            // Only a visible dialog is dismissed and dropped. One that is no longer showing stays
            // in the field.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public View findInRootView(int id) {
        // Returns null before onCreateView has set rootView, or after onDestroyView has cleared
        // it.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        // The isRegistered check lets fragments that never registered pass through teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            // Nulls each @ViewInject field, so views from the destroyed hierarchy are not held. An
            // access failure is only printed and teardown goes on.
            clearInjectedFields();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        dismissLoadingDialog();
        // Each tracked request is finished, then the list is emptied, so a recreated view starts
        // with none.
        for (BaseRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
        super.onDestroyView();
    }

    /**
     * 发送请求并加入到requests队列，页面销毁时结束
     */
    protected void addRequest(BaseRequest request) {
        // Both steps are needed: the queue runs the request, and the list lets onDestroyView
        // finish it.
        mRequests.add(request);
        MineBexApplication.getInstance().getRequestQueue().add(request);
    }

    protected void sendRequest(BaseRequest request) {
        addRequest(request);
    }

    /** A request of the newer generation goes to the page's request controller, which ends it with the page. */
    protected void sendRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * Requests of the older request generation go to the same queue and end with the fragment.
     */
    public void addRequestToQueue(com.valsaro.minebex.model.net.request.BaseApiRequest request) {
        addRequest(request);
    }

    /**
     * 结束请求并移出requests队列
     */
    protected void cancelRequest(BaseRequest request) {
        if (request != null) {
            request.finish();
            // Finished and also dropped from mRequests. A null request is ignored.
            mRequests.remove(request);
        }
    }

    protected void cancelRequest(BaseApiRequest request) {
        // A null request is ignored. Otherwise it is handed to finishRequest.
        if (request != null) {
            finishRequest(request);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // 通过反射清空Fragment内部的字段
            Field field = Fragment.class.getDeclaredField("E");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
           throw new RuntimeException(e);
        }
    }

    private void clearInjectedFields() throws IllegalAccessException {
        Class cls = this.getClass();
        // Walks from the runtime subclass up the chain and stops before BaseMinebexFragment, so
        // fields of this class and of Fragment are not touched. For a plain BaseMinebexFragment
        // the loop body never runs.
        while (BaseMinebexFragment.class != cls) {
            for (Field f : cls.getDeclaredFields()) {
                if (f.isAnnotationPresent(ViewInject.class)) {
                    // Fields that are already accessible are set directly. Others are opened for
                    // the write and closed again, which leaves the accessible flag as it was.
                    if (f.isAccessible()) {
                        f.set(this, null);
                    } else {
                        f.setAccessible(true);
                        f.set(this, null);
                        f.setAccessible(false);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }

    /**
     * 交给ShareDialog处理url，本身始终返回0
     *
     * @param context
     * @param url
     * @return 0
     */
    protected int routeUrl(Context context, String url) {
        // This fragment is passed as the ShareDialogListener. onShareDialogClick here ignores the
        // position it gets.
        new ShareDialog().show(context, url, this);
        // The result is always 0, whatever the url or the share outcome.
        return 0;
    }

    /**
     * 与Activity通信，由activity转向其他fragment或activity
     */
    protected void forwardToActivity(int Type, String forwardType, String forwardTo,
                                     String iids, String cids, String eids,int  eidsType) {
        FragmentActivity activity = getActivity();
        // Navigation happens only in a BaseActivity host. When detached or hosted elsewhere, the
        // call does nothing, and the last argument passed is always null.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).forwardToActivity(Type, forwardType, forwardTo,
                    iids, cids, eids,eidsType,null);
        }
    }
}
