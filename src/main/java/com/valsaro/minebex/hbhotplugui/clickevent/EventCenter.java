/*
 * Carries out a click event according to its runtime type: it opens a target through the ad
 * router, sends a GET or POST API request, shows a dialog or shows a toast. Request results are
 * posted on the EventBus as EventResults.Result. A successful response that has a success action
 * dispatches that action in turn, and dialog buttons likewise dispatch their nested events, so
 * dispatch can recurse. Open, request and dialog events report their "event_click" data to page
 * analytics; toasts do not.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.CustomDialog;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.hbhotplugui.callback.EventResults;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 事件收敛中心
 */
public final class EventCenter {
    /**
     * Any other type, TypeClickEvent included, and null match no branch and do nothing. isValid is
     * not consulted here.
     */
    public static void dispatch(Context context, ClickEvent hapiEvent) {
        if (hapiEvent instanceof OpenUrlClickEvent) {
            openUrl(context, (OpenUrlClickEvent) hapiEvent);
        } else if (hapiEvent instanceof RequestClickEvent) {
            sendRequest(context, (RequestClickEvent) hapiEvent);
        } else if (hapiEvent instanceof DialogClickEvent) {
            showDialog(context, (DialogClickEvent) hapiEvent);
        } else if (hapiEvent instanceof ToastClickEvent) {
            showToast(context, (ToastClickEvent) hapiEvent);
        }
    }

    private static void showToast(Context context, ToastClickEvent event) {
        ToastUtils.showToast(event.getMessage());
    }

    private static void openUrl(Context context, OpenUrlClickEvent event) {
        // The target, with the other parameters as a query string, is wrapped in an Ads object so
        // that the ad router opens it.
        Ads ad = new Ads();
        ad.target = event.getTargetUrl();
        AdRouter.openAd(ad, context);
        trackEvent(event.getEventClick());
    }


    private static void sendRequest(final Context context, final RequestClickEvent event) {
        GetCommonRequest request = new GetCommonRequest();
        // The "method" parameter names the API call and is left out of the sent parameters.
        // requestType 0 sends the rest as URL parameters, 1 sends them as a POST body, and any
        // other value sends none of them.
        request.setApiMethod(event.getMethod());
        request.applyParams(event.requestType, event.getParams("method"));
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CommonData commonData) {
                // Only a BaseActivity context has the loading dialog that was shown before the
                // request was queued.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                // The result is posted before the chained action runs. That action follows only
                // when the response reports success and getSuccessEvent returns an event.
                EventBus.getDefault().post(new EventResults.Result(true, event, commonData));
                if (event.getSuccessEvent() != null && commonData.success) {
                    dispatch(context, event.getSuccessEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                // An error posts a failed result with a null response, and no chained action runs.
                EventBus.getDefault().post(new EventResults.Result(false, event, null));
            }
        });
        // The loading dialog is shown before queuing; onSuccess and onError dismiss it, and
        // onComplete does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }
        RequestGuard.addRequest(request);
        trackEvent(event.getEventClick());
    }


    private static void showDialog(final Context context, final DialogClickEvent event) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setTitle(event.getTitle());
        builder.setMessage(event.getMessage());

        final String confirm = event.getConfirmText();
        final String cancel = event.getCancelText();
        if (!TextUtils.isEmpty(confirm)) {
            builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClickEvent clickEvent = event.getConfirmEvent();
                    if (clickEvent != null) {
                        // The nested event takes the dialog event's name, replacing any name from
                        // its own JSON.
                        clickEvent.name = event.name;
                        dispatch(context, clickEvent);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClickEvent clickEvent = event.getCancelEvent();
                    if (clickEvent != null) {
                        clickEvent.name = event.name;
                        dispatch(context, clickEvent);
                    }
                }
            });
        }
        // The dialog's own event_click is tracked when the dialog opens; button taps are tracked
        // only through the event_click of their nested events.
        trackEvent(event.getEventClick());
        builder.show();
    }


    private static void trackEvent(JsonObject eventClick) {
        if (eventClick != null) {
            // The event_click object is turned into a map and sent as a click with null view and
            // page arguments.
            Map<String, Object> data = HotPlugMapper.toMap(eventClick);
           PageAnalyseManager.getInstance().onClick(null, null, data);
        }
    }

    private static class GetCommonRequest extends BaseApiRequest<CommonData> {

        /**
         * Type 0 puts params in the URL as a GET and 1 puts them in the body as a POST; any other
         * value leaves the request type and both maps untouched.
         */
        public void applyParams(int type, Map<String, Object> params) {
            if (type == 0) {
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(params);
            } else if (type == 1) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }
}
