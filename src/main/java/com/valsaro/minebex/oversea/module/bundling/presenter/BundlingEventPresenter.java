/*
 * Presenter for the bundling screen that receives results over the default EventBus instead of
 * calling a data source. It registers during construction, forwards page-1 models and every
 * request error to the view, and stays subscribed until unregister is called.
 */
package com.valsaro.minebex.oversea.module.bundling.presenter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingModel;
import com.valsaro.minebex.oversea.module.bundling.data.model.RequestErrorEvent;

import de.greenrobot.event.EventBus;

public class BundlingEventPresenter implements BundlingContract.Detachable {
    private BundlingContract.BundlingView view;

    public BundlingEventPresenter(BundlingContract.BundlingView view) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        EventBus.getDefault().register(this);
        this.view = view;
        // Loading shows at once, so the view must be ready to draw when the presenter is created.
        view.showLoading();
    }

    // Event handlers below are found by EventBus through their names.
    public void onEventMainThread(BundlingModel model) {
        // Models for any other page are ignored; for example, a model with page 2 leaves the view
        // unchanged.
        if (model.page == 1) {
            view.onPageLoaded(model.page);
            view.showBundling(model);
        }
    }

    public void onEventMainThread(RequestErrorEvent event) {
        // Errors for any page are passed on, not only those for page 1.
        view.showError(event.exception, event.page);
    }

    @Override
    public void unregister() {
        // Must be called when the view goes away; otherwise the default bus keeps this presenter
        // and its view reachable and keeps delivering events to them.
        EventBus.getDefault().unregister(this);
    }
}
