/*
 * Base fragment that reports page visits to PageAnalyseManager when the fragment really becomes
 * visible or hidden, not on every lifecycle call. Visibility arrives from setUserVisibleHint,
 * onHiddenChanged and onResume/onPause, and every path goes through onFragmentAppear or
 * onFragmentDisappear, which use mIsAppear to ignore repeated signals. pageAnalyse then turns a
 * change of mPageCreated into trackFragment plus onPageStart, or onPageEnd plus onPageDestroy, so
 * each start is paired with one end. Hiding or showing a fragment passes the change down to its
 * visible child AnalyseFragments.
 */
package com.valsaro.minebex.analyse.superclass;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.valsaro.minebex.analyse.PageAnalysable;
import com.valsaro.minebex.analyse.PageComponentProvider;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoCache;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;

import java.util.List;
import java.util.Map;

/**
 * 数据分析Fragment基类 需要统计数据的使用此Fragment
 */
public class AnalyseFragment extends Fragment implements PageAnalysable, PageComponentProvider {

    /**
     * Shared key constant; AnalyseTarget holds the same string.
     */
    public static final String AnalyseRouter = "analyse_target";
    @Deprecated
    public static final String AnalyseTarget = AnalyseRouter;
    /**
     * True between onViewCreated and onDestroyView.
     */
    private boolean isViewCreated;

    /**
     * Fragment 是否处于 是否显示状态
     */
    private static final int DISAPPEAR = 0;
    private static final int APPEAR = 1;
    private static final int UNKNOW = -1;
    /**
     * Starts as UNKNOW so that the first signal, appear or disappear, passes the guard.
     */
    private int mIsAppear = UNKNOW;
    /**
     * Last hint seen, so only real false-to-true or true-to-false changes of the hint count.
     */
    private boolean mIsLastVisibleToUser = false;

    /**
     * True while a visit is open in the manager; it keeps starts and ends paired.
     */
    private boolean mPageCreated;
    private String mTab;

    private void onFragmentAppear() {
        if (mIsAppear != APPEAR) {
            mIsAppear = APPEAR;
            // Without a view, mIsAppear is still set to APPEAR but no visit starts; onViewCreated
            // starts it later.
            if (isViewCreated) {
                pageAnalyse(true);
            }
        }
    }

    private void onFragmentDisappear() {
        if (mIsAppear != DISAPPEAR) {
            mIsAppear = DISAPPEAR;
            // No view check is needed here, because pageAnalyse sends nothing when no visit is
            // open.
            pageAnalyse(false);
        }
    }

    private void pageAnalyse(boolean start) {
        // An open visit that is hidden sends end and destroy; a closed visit that is shown
        // registers and starts; a repeated signal in the same direction sends nothing.
        if (mPageCreated && !start) {
            PageAnalyseManager.getInstance().onPageEnd((Object) this);
            PageAnalyseManager.getInstance().onPageDestroy(this);
        } else if (!mPageCreated && start) {
            PageAnalyseManager.getInstance().trackFragment(this);
            PageAnalyseManager.getInstance().onPageStart((Object) this);
        }
        // Set on every call, so the state follows the last signal even when nothing was sent.
        mPageCreated = start;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Starts a visit whenever the view is created, without checking the hint or hidden state.
        pageAnalyse(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Does not end the visit; ending is left to the disappear paths.
        isViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only edges count; e.g. hints true, true, false give one appear and one disappear.
        if (!isVisibleToUser && mIsLastVisibleToUser) {
            onFragmentDisappear();
        } else if (isVisibleToUser && !mIsLastVisibleToUser) {
            onFragmentAppear();
        }
        mIsLastVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            onFragmentDisappear();

            // 当当前Fragment不可见时，其子Fragment全部设置为不可见
            if (this.getChildFragmentManager() != null && this.getChildFragmentManager().getFragments() != null) {
                List<Fragment> childFragments = this.getChildFragmentManager().getFragments();
                int size = childFragments.size();
                for (int i = 0; i < size; i++) {
                    Fragment fragment = childFragments.get(i);
                    // Only children that are hinted visible and currently visible are told, and
                    // only AnalyseFragment children can be.
                    if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                        if      (fragment instanceof AnalyseFragment)        ((AnalyseFragment) fragment).onFragmentDisappear();
                    }
                }
            }
        } else {
            onFragmentAppear();

            if (this.getChildFragmentManager() != null && this.getChildFragmentManager().getFragments() != null) {
                List<Fragment> childFragments = this.getChildFragmentManager().getFragments();
                int size = childFragments.size();
                for (int i = 0; i < size; i++) {
                    Fragment fragment = childFragments.get(i);
                    if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                        // Shows the same children that hiding would have closed.
                        if      (fragment instanceof AnalyseFragment)        ((AnalyseFragment) fragment).onFragmentAppear();
                    }
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden or hinted-invisible fragments are skipped here; a child counts only when its
        // parent is shown too.
        if (!isHidden() && getUserVisibleHint()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (!parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                    onFragmentDisappear();
                }
            } else {
                onFragmentDisappear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same conditions as onPause, so a resumed child under a hidden parent does not start a
        // visit.
        if (!isHidden() && getUserVisibleHint()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (!parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                    onFragmentAppear();
                }
            } else {
                onFragmentAppear();
            }
        }
    }


    /**
     * Stored here, while getTabName below asks the manager instead of returning this field.
     */
    public void setTab(String tab) {
        this.mTab = tab;
    }

    public String getTab() {
        return mTab;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        return null;
    }

    @Override
    public List<PageListener> getPageListener() {
        return null;
    }

    public void onTrack(View view) {
    }

    public void analyse(String eventName) {
        analyse(eventName, null);
    }

    public void analyse(String eventName, Map map) {
        analyse(this, eventName, map);
    }

    /**
     * The source can be an object other than this fragment.
     */
    protected void analyse(Object object, String eventName, Map map) {
        PageAnalyseManager.getInstance().onClick(object, eventName, map);
    }

    public String getPageName() {
        return PageAnalyseManager.getInstance().getPageName2(this);
    }

    public String getTabName() {
        return PageAnalyseManager.getInstance().getTabName2(this);
    }

    // 处理注解中定义的 ID
    public void reFillIdTags() {
        // Nothing happens when the class has no page annotation or no page info is cached for it.
        if (!PageAnalyseManager.hasPageAnnotation(this)) {
            return;
        }
        PageTrack annotation = getClass().getAnnotation(PageTrack.class);

        PageInfo pageInfo = PageInfoCache.getInstance().getPageInfo(this);

        if (pageInfo != null) {
            PageAnalyseManager.injectAnnotatedIds(this, pageInfo, annotation);
        }
    }
}
