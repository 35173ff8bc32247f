/*
 * Defers a fragment's data load until its view exists and it is visible to the user, then loads it
 * once per created view. Loading is attempted from both setUserVisibleHint and onCreateView, so it
 * runs on whichever of the two comes second. Subclasses supply the layout, wire views in
 * initViews, and fetch in loadData. The views they set up are always ready before loadData is
 * called.
 */
package com.valsaro.minebex.tuan.tuanlimit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.fragment.BaseFragment;

public abstract class BaseLazyLoadFragment extends BaseFragment {
    private boolean dataLoaded;
    private boolean hintSet;
    private boolean needLoad;
    private boolean userVisible;
    private boolean viewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        hintSet = true;
        userVisible = isVisibleToUser;
        tryLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        viewCreated = true;
        tryLoadData();
        return mFragmentView;
    }

    /**
     * Does nothing until onCreateView has set viewCreated. After that it loads if the fragment is
     * visible and this view has not loaded yet, so a repeated visible hint does not reload.
     */
    private void tryLoadData() {
        if (!viewCreated) {
            return;
        }
        if ((isVisibleToUser() && !dataLoaded) || needLoad) {
            loadData();
            dataLoaded = true;
        }
    }

    /**
     * Prefers the hint recorded by setUserVisibleHint. If none has arrived yet, it falls back to
     * the framework's current hint.
     */
    private boolean isVisibleToUser() {
        if (hintSet) {
            return userVisible;
        }
        return getUserVisibleHint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragmentView = null;
        viewCreated = false;
        // Clearing dataLoaded together with viewCreated means that a recreated view loads its data
        // again.
        dataLoaded = false;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void loadData();
}
