/*
 * Base activity that hosts a page built by a ViewStrategy and sends its requests through a
 * RequestController. onCreate builds the controller with this activity as host, asks the
 * overridable createViewStrategy for a strategy and gives it the controller as loader. Unless the
 * strategy is the NullViewStrategy, its view is installed through initToolbar. The controller
 * calls back into the FrameHost methods here for the refresh view, empty view, loading dialog,
 * analytics listeners and exceptions, and most of these answer by delegating to the strategy.
 * onDestroy cancels the controller's work before destroying the strategy.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.LegacyRecyclerPullAnalyser;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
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

public abstract class FrameActivity extends BaseSwipeBackActivity implements FrameHost {

    /**
     * Created in onCreate, passed to the strategy as its loader, and used for every request this
     * activity queues or finishes.
     */
    private RequestController mController;
    /**
     * Null until onCreate runs, so the FrameHost getters that delegate to it throw if called
     * earlier.
     */
    private ViewStrategy mViewTemple;

    @Override
    public void addRequestToQueue(BaseApiRequest req) {
        mController.addRequest(req);
    }

    @Override
    protected void finishRequest(BaseApiRequest req) {
        mController.finishRequest(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller exists before the strategy so that setLoader gets it.
        mController = new RequestController.RequestControllerImpl(this);
        mViewTemple = createViewStrategy();
        mViewTemple.setLoader(mController);
        // With the default NullViewStrategy no layout is installed here, so the subclass must set
        // its own content.
        if (!(mViewTemple instanceof NullViewStrategy)) {
            initToolbar(0, mViewTemple.createView(getLayoutInflater(), null));
        }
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

    @Override
    protected void onDestroy() {
        // Finishes and forgets every tracked request and unposts the last scheduled dispatch
        // before the strategy is torn down and the base class is destroyed.
        mController.cancelAll();
        mViewTemple.destroy();
        super.onDestroy();
    }

    /**
     * Override to return a layout strategy; called once from onCreate, after the controller
     * exists.
     */
    protected ViewStrategy createViewStrategy() {
        return new NullViewStrategy();
    }

    @Override
    public EmptyView getEmptyView() {
        return mViewTemple.getEmptyView();
    }

    @Override
    public Map<String, Object> emptyResources() {
        // No extra empty-view resources by default; subclasses may override.
        return null;
    }

    @Override
    public View.OnClickListener errorClickListener() {
        // A new listener on each call; a tap reruns the load through the strategy's refresh.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageRequest();
            }
        };
    }


    @Override
    public PullToRefreshBase getRefreshView() {
        return mViewTemple.getPullToRefresh();
    }

    public Context getTheContext() {
        return this;
    }

    @Override
    public Dialog getLoadingDialog(PageRequest2 request2) {
        // Each call builds a new dialog whose message is the request's loading text.
        LoadingDialog pd = new LoadingDialog(this, R.style.LoadingDialogTheme);
        pd.setMessage(request2.getLoadingText());
        return pd;
    }

    @Override
    public void callbackException(Exception exception) {
        ErrorHandler.handleException(exception);
    }

    @Override
    public List<PageListener> getPageListener() {
        // Stays null, not an empty list, when the refresh view is absent or of neither supported
        // type. AutoLoadMoreListView is tested first, so at most one tracker is added, and each
        // getRefreshView call goes back to the strategy.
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
        // Null unless the strategy implements PageComponentProvider and returns a component; the
        // component added comes from a second getPageComponent call.
        if (mViewTemple instanceof PageComponentProvider && ((PageComponentProvider) mViewTemple).getPageComponent() != null) {
            pageComponents = new ArrayList<>();
            pageComponents.add(((PageComponentProvider) mViewTemple).getPageComponent());
        }
        return pageComponents;
    }
}
