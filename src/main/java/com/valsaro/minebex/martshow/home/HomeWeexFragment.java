/*
 * Weex-rendered home tab page built from an MsTabModel URL with the status bar hidden. It
 * registers for EventBus in onActivityCreated and reruns hybridRefresh on each login or logout
 * event. In onDestroyView it destroys the Weex instance and empties its container before the base
 * teardown.
 */
package com.valsaro.minebex.martshow.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.martshow.home.model.MsTabModel;
import com.valsaro.minebex.weex.WXDevFragment;

import de.greenrobot.event.EventBus;

@PageTrack(name = "")
public class HomeWeexFragment extends WXDevFragment{

    private static final String TAG = HomeWeexFragment.class.getSimpleName();

    public static HomeWeexFragment newInstance(MsTabModel model) {
        HomeWeexFragment fragment = new HomeWeexFragment();
        Bundle bundle = new Bundle();
        // Arguments go in the Bundle, so they survive the system re-creating the fragment.
        bundle.putString("url", model.mApiUrl);
        bundle.putBoolean("hide_status_bar", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // An existing instance that has no context is given the current activity.
        if (mInstance != null && mInstance.getContext() == null) {
            mInstance.setContext(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // A failing destroy is only printed, so the container is still cleared and super still
        // runs. The instance is nulled so it is not destroyed again.
        try {
            if(this.mInstance != null){
                this.mInstance.destroy();
                this.mInstance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mContainer != null) {
            mContainer.removeAllViews();
        }
        super.onDestroyView();
    }

    /**
     * 监听登录回调
     */
    public void onEventMainThread(LoginEvent event) {
        hybridRefresh();
    }

    /**
     * 监听登出回调
     */
    public void onEventMainThread(LogoutEvent event) {
        hybridRefresh();
    }
}
