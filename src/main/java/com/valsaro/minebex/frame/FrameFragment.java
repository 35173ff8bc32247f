/*
 * Fragment base that builds a RequestController and a ViewStrategy in onCreate and lets the
 * strategy create the fragment's view in onCreateView. Before the view is built, the controller's
 * one-shot delay is set to 200 ms or 0 from the flag given to setDelayPageRequest. FrameHost
 * callbacks from the controller are answered here, mostly by delegating to the strategy.
 * onDestroyView cancels pending work and destroys the strategy, but both objects live on for any
 * view created later.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.LegacyRecyclerPullAnalyser;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.support.PageComponentProvider;
import com.valsaro.minebex.frame.viewstrategy.NullViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment顶层
 */
public abstract class FrameFragment extends BaseFragment implements FrameHost {


    private ViewStrategy mViewTemple;
    private RequestController mController;

    /**
     * Read only in onCreateView, so setDelayPageRequest has to be called before the view is
     * created to have any effect.
     */
    private boolean mIsDelayLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is built before the strategy so that setLoader receives a
        // non-null controller.
        mController = new RequestController.RequestControllerImpl(this);
        mViewTemple = createViewStrategy();
        mViewTemple.setLoader(mController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller consumes this delay on the next addRequest and resets it to 0, so only
        // that one request waits 200 ms.
        if (mIsDelayLoad) {
            mController.setDelay(200);
        } else {
            mController.setDelay(0);
        }
        // Runs on each view creation; the same strategy instance from onCreate builds every new
        // view.
        mFragmentView = mViewTemple.createView(inflater, container);
        return mFragmentView;
    }

    protected void pageRequest() {
        mViewTemple.refresh();
    }

    /**
     * Reloads the list from page 1, like pageRequest.
     */
    public void refresh() {
        mViewTemple.refresh();
    }

    protected void setDelayPageRequest(boolean isDelay) {
        // True here gives the next request after view creation a 200 ms delay; false gives none.
        mIsDelayLoad = isDelay;
    }

    @Override
    public void addRequestToQueue(BaseApiRequest req) {
        mController.addRequest(req);
    }

    @Override
    protected void finishRequest(BaseApiRequest req) {
        mController.finishRequest(req);
    }

    /**
     * Subclasses override this to supply the page layout. The default NullViewStrategy is the
     * fallback when they do not.
     */
    protected ViewStrategy createViewStrategy() {
        return new NullViewStrategy();
    }

    @Override
    public EmptyView getEmptyView() {
        return mViewTemple.getEmptyView();
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return mViewTemple.getPullToRefresh();
    }

    @Override
    public Map<String, Object> emptyResources() {
        return null;
    }

    @Override
    public View.OnClickListener errorClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageRequest();
            }
        };
    }


    @Override
    public List<PageListener> getPageListener() {
        // As in the activity: null when the refresh view is absent or of neither type, otherwise a
        // list holding one tracker.
        List<PageListener> pageListeners = null;
        if (getRefreshView() instanceof AutoLoadMoreListView) {
            pageListeners = new ArrayList<>();
            pageListeners.add(new ListViewTracker((AutoLoadMoreListView) getRefreshView()));
        } else if (getRefreshView() instanceof PullToRefreshRecyclerView) {
            pageListeners = new ArrayList<>();
            pageListeners.add(new LegacyRecyclerPullAnalyser((PullToRefreshRecyclerView) getRefreshView()));
        }
        return pageListeners;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        List<PageComponent> pageComponents = null;
        // Null unless the strategy provides a non-null component, which is fetched a second time
        // to be added.
        if (mViewTemple instanceof PageComponentProvider && ((PageComponentProvider) mViewTemple).getPageComponent() != null) {
            pageComponents = new ArrayList<>();
            pageComponents.add(((PageComponentProvider) mViewTemple).getPageComponent());
        }
        return pageComponents;
    }

    @Override
    public void onDestroyView() {
        // The controller and strategy come from onCreate and are not replaced here, so a recreated
        // view reuses both after this cancel and destroy.
        mController.cancelAll();
        mViewTemple.destroy();
        super.onDestroyView();
    }

    public Context getTheContext() {
        // getActivity() returns null while the fragment is detached, so this and getLoadingDialog
        // need an attached fragment.
        return getActivity();
    }

    @Override
    public Dialog getLoadingDialog(PageRequest2 pageRequest2) {
        LoadingDialog pd = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme);
        pd.setMessage(pageRequest2.getLoadingText());
        return pd;
    }

    @Override
    public void callbackException(Exception exception) {
        ErrorHandler.handleException(exception);
    }

}
