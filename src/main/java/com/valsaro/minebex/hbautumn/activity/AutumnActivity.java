/*
 * Base screen that fetches a page description from the server and renders it into a stub view.
 * onCreate sets the layout, finds the ViewStub, builds the AutumnManager and calls loadData.
 * Subclasses supply the API method, request kind, parameters, title and request object. The
 * response is rendered only when it carries a layout, and the manager is closed in onDestroy.
 */
package com.valsaro.minebex.hbautumn.activity;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.support.LocalStorage;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.hbautumn.request.GetAutumnRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.Map;

public abstract class AutumnActivity<T extends AutumnModel> extends BaseActivity {

    protected ViewStub placeholder;
    protected AutumnManager autumnHelper;

    private int layoutRes = R.layout.activity_autumn;
    /**
     * Both the success and error callbacks set this, so loadData sends no second request once one
     * has finished.
     */
    private boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        placeholder = (ViewStub) findViewById(R.id.view_placeholder);
        autumnHelper = new AutumnManager.Builder().build(this);
        loadData();
    }

    private void loadData() {
        if (!dataLoaded) {
            GetAutumnRequest request = createRequest();
            request.setApiMethod(getApiMethod());
            int requestType = getRequestType();
            Map<String, Object> params = getRequestParams();
            // 0: GET with URL params, 1: POST with entity params
            if (requestType == 0) {
                request.setRequestType(NetRequest.RequestType.GET);
                request.mUrlParams.putAll(params);
            } else if (requestType == 1) {
                request.setRequestType(NetRequest.RequestType.POST);
                request.mEntityParams.putAll(params);
            }
            request.setRequestListener(new RequestListener<T>() {
                @Override
                public void onSuccess(final T result) {
                    dataLoaded = true;
                    // A null result, or one without a layout, leaves the stub uninflated and the
                    // title unchanged.
                    if (result != null && result.getLayout() != null) {
                        // Runs before renderStartData, so the stored templates are already in
                        // TemplateManager when the layout is rendered.
                        loadLocalTemplates();
                        setTitle(getPageTitle());
                        // ViewStub.inflate works only once, so this is the single point where the
                        // stub is replaced. The stub's layout root must be a LinearLayout for the
                        // cast to hold.
                        autumnHelper.renderStartData(result.getLayout().toString(), (LinearLayout) placeholder.inflate(), null, null);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    dataLoaded = true;
                }

                @Override
                public void onComplete() {
                    // Runs after success and after error alike, closing the dialog that was shown
                    // before sending.
                    dismissLoadingDialog();
                }
            });
            showLoadingDialog();
            RequestSender.send(request);
        }
    }

    // Registers the templates read from local storage with the template manager
    private void loadLocalTemplates() {
        // Parses the stored JSON as an AutumnModel and keeps only its templates object.
        JsonObject templates = JsonUtils.fromJsonClass(LocalStorage.read(this, ""), AutumnModel.class).templates;
        TemplateManager.getInstance().addTemplate(templates);
    }

    protected abstract String getApiMethod();

    protected abstract int getRequestType();

    protected abstract Map<String, Object> getRequestParams();

    protected abstract String getPageTitle();

    protected abstract GetAutumnRequest createRequest();

    @Override
    public void onDestroy() {
        // The manager is closed before the superclass teardown runs.
        autumnHelper.close();
        super.onDestroy();
    }
}
