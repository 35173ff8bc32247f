/*
 * Schedules the home-screen popups from one process-wide instance. A refresh sends a
 * HomeAlertRequest for a scene. On success, the returned order list, with each entry joined to its
 * JSON block, replaces alertModels, and startAlert walks that list. Each entry is offered to a
 * registered PopupTask, the command action route, an autumn dialog or the red rain dialog until
 * one reports that it showed. Showing needs a non-null list, a non-empty refreshNode (set only
 * after a successful response) and lifecycleState 2 from updateLifecycle. currentNode names the
 * popup on screen; restartAlert clears it when that popup ends and, if the entry asks for it,
 * resumes the walk.
 */
package com.valsaro.minebex.hbscene;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.popup.PopupTask;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.hbscene.dialog.RedRainDialog;
import com.valsaro.minebex.hbscene.model.HomeAlertModel;
import com.valsaro.minebex.hbscene.model.HomeAlertResult;
import com.valsaro.minebex.hbscene.request.HomeAlertRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统一管理和安排首页弹窗
 */
public final class HomeAlertManager {
    /**
     * Scene of the last successful response. It stays empty until one arrives, which keeps
     * canAlert false.
     */
    private String refreshNode = "";

    private int lifecycleState = 0; //2表示可以弹框

    private String currentNode = "";//当前被允许显示的结点

    /**
     * Most recent request only. requestAlerts finishes it if it is still running before creating
     * the next one.
     */
    private HomeAlertRequest alertRequest;

    /**
     * Host screen, held weakly and not assigned in this class. refresh reads it for a main-thread
     * handler, and the autumn and red rain branches use it as the FragmentActivity.
     */
    public WeakReference<Context> contextRef;
    /**
     * Set true by RedRainDialog.showRedRainDialog and set false in RedRainDialog.onDismiss.
     */
    public static boolean redRainShowing;

    /**
     * Popup entries in priority order, rebuilt on each successful response. It is null until the
     * first one.
     */
    public List<HomeAlertModel> alertModels;

    /**
     * When the red rain dialog is dismissed and this and alertModels are both non-null, this entry
     * is removed from alertModels.
     */
    public HomeAlertModel pendingAlert;

    /**
     * Keys recorded by markHandled. As a List it keeps duplicates, and isHandled scans it
     * linearly.
     */
    public List<String> handledKeys = new ArrayList<>();

    /**
     * Popup implementers by node key. startAlert calls the _user_guide, splash and home_ads
     * handlers, and for command only checks that the key is present. Registering the same key
     * again replaces the earlier handler.
     */
    private HashMap<String, PopupTask> handlers = new HashMap<>();

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    private static final class InstanceHolder {
        private static final HomeAlertManager instance = new HomeAlertManager();
    }

    private HomeAlertManager() {
    }

    /**
     * 获取本类的单例。请用此方法获取
     */
    public static synchronized HomeAlertManager getInstance() {
        HomeAlertManager inst = InstanceHolder.instance;
        return inst;
    }

    /**
     * 注册弹框事件实现者
     *
     * @param currentNode
     * @param handler
     */
    public final void registerHandler(String currentNode, PopupTask handler) {
        handlers.put(currentNode, handler);
    }

    /**
     * 刷新弹窗内容节点
     *
     * @param refreshNode 刷新节点
     */
    public final void refresh(final String refreshNode) {
        Logger.info("home_popup", "refresh_node: " + refreshNode);
        // Only a login refresh is deferred, and only when the context is a BaseActivity whose
        // handler can post. Every other case requests at once.
        if (TextUtils.equals(refreshNode, "user_login")) {
            if (contextRef != null
                    && contextRef.get() instanceof BaseActivity) {
                ((BaseActivity) contextRef.get()).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAlerts(refreshNode);
                    }
                }, 500);//立即登陆的话让弹窗延时
            } else {
                requestAlerts(refreshNode);
            }
        } else {
            requestAlerts(refreshNode);
        }
    }

    /**
     * 更新生命周期
     */
    public final void updateLifecycle(int newLifecycle) {
        Logger.info("home_popup", "lifecycle_node: " + newLifecycle);

        this.lifecycleState = newLifecycle;

        // A lifecycle change starts the walk only when no popup is current. While one is showing,
        // the next waits for restartAlert.
        if (TextUtils.isEmpty(currentNode)) {
            startAlert();
        }
    }

    /**
     * 设置事件结点已处理的结果
     */
    public final void markHandled(String handledNode) {
        handledKeys.add(handledNode);
    }

    /**
     * 事件结点是否已处理过
     */
    public final boolean isHandled(String node) {
        return handledKeys.contains(node);
    }

    /**
     * 刷新弹窗内容
     *
     * @param refreshNode 刷新节点
     */
    private void requestAlerts(final String refreshNode) {

        // An older request still in flight is finished before it is replaced, so only the newest
        // request is kept.
        if (alertRequest != null && !alertRequest.isFinish()) {
            alertRequest.finish();
        }

        alertRequest = new HomeAlertRequest();
        alertRequest.setScene(refreshNode);
        alertRequest.setRequestListener(new RequestListener<HomeAlertResult>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(HomeAlertResult result) {
                // All three parts must be present. Any other response, and any error, leaves
                // alertModels and refreshNode as they were.
                if (result != null
                        && result.mAlertOrders != null
                        && result.mAlertInfo != null) {
                    if (alertModels == null) {
                        alertModels = new ArrayList<>();
                    }
                    // The same list object is emptied and refilled, so each successful response
                    // fully replaces the previous entries.
                    alertModels.clear();

                    // Only the app_start scene gets the synthetic guide entry. It goes first, so
                    // it has top priority, and mCustomControl routes it to the _user_guide handler
                    // in startAlert.
                    if (TextUtils.equals("app_start", refreshNode)) {
                        HomeAlertModel alertModel = new HomeAlertModel();
                        alertModel.mKey = "_user_guide";
                        alertModel.mCustomControl = true;
                        alertModels.add(alertModel);//手动加入引导页结点
                    }

                    for (HomeAlertModel model : result.mAlertOrders) {
                        // Entries with an empty key are dropped. An entry whose key is absent from
                        // mAlertInfo, or maps to a non-object, is still kept, with mAlertInfo left
                        // as it came in the order list.
                        if (!TextUtils.isEmpty(model.mKey)) {
                            if (result.mAlertInfo.has(model.mKey)) {
                                if (result.mAlertInfo.get(model.mKey).isJsonObject()) {
                                    model.mAlertInfo = result.mAlertInfo.get(model.mKey).getAsJsonObject();
                                }
                            }
                            alertModels.add(model);
                        }
                    }

                    // refreshNode is set only here, after the list is filled, and this is what
                    // lets canAlert pass.
                    HomeAlertManager.this.refreshNode = refreshNode;

                    // startAlert does not check currentNode, so a new response walks the list even
                    // while a popup is current.
                    startAlert();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        RequestSender.send(alertRequest);
    }

    /**
     * The list and refreshNode come only from a successful response, and lifecycleState comes from
     * updateLifecycle. An empty list passes this check but shows nothing.
     */
    private boolean canAlert() {
        return alertModels != null
                && !TextUtils.isEmpty(refreshNode)
                && lifecycleState == 2;
    }

    /**
     * 弹窗调度开始
     */
    public final void startAlert() {
        Logger.info("home_pop", "start_alert cur:" + currentNode);
        if (canAlert()) {
            // Entries are tried in order, and the loop stops at the first one that reports it
            // showed. An entry that declines, or whose handler is missing, falls through to the
            // next. For example, with [_user_guide, splash] and a guide handler whose canShow is
            // false, the splash handler is tried next.
            for (HomeAlertModel model : alertModels) {
                Logger.info("home_pop", "processAlert key:" + model.mKey);
                // Stays false unless a branch actually showed something. Only true ends the loop.
                boolean lastShow = false;
                // 为true时不再输出lastshow日志
                boolean skipResultLog = false;
                Logger.info("home_pop", "processAlert this: " + model.mKey+" cur: "+currentNode);
                // The guide uses canShow followed by show, unlike splash and home_ads, which pass
                // JSON to tryShow.
                if (TextUtils.equals(model.mKey, "_user_guide")
                        && model.mCustomControl) {
                    PopupTask handler = handlers.get("_user_guide");
                    if (handler != null) {
                        lastShow = handler.canShow();
                        if (lastShow) {
                            handler.show();
                            currentNode = "_user_guide";
                        }
                        skipResultLog = true;
                    }
                } else if (TextUtils.equals(model.mKey, "upgrade_tip")
                        && model.mCustomControl) {
                    // 升级提示在这里不处理
                } else {
                    // mCustomControl selects the handler-driven keys. The same key without it
                    // falls through to the autumn and red rain checks below.
                    if (TextUtils.equals(model.mKey, "splash")
                            && model.mCustomControl) {
                        if (handlers.containsKey("splash")) {
                            // Only a JSON array under data is passed on, serialized back to a
                            // string. Any other shape skips the entry.
                            if (model.mAlertInfo != null
                                    && model.mAlertInfo.has("data")
                                    && model.mAlertInfo.get("data").isJsonArray()) {
                                String json = model.mAlertInfo.get("data").toString();
                                PopupTask handler = handlers.get("splash");
                                if (handler != null) {
                                    lastShow = handler.tryShow(json);
                                    if(lastShow) {
                                        currentNode = "splash";
                                    }
                                    Logger.info("home_pop", "processAlert this: " + model.mKey + " cur: " + currentNode + " show: " + lastShow);
                                    skipResultLog = true;
                                }
                            }
                        }
                    } else if (TextUtils.equals(model.mKey, "command")
                            && model.mCustomControl) {
                        if (handlers.containsKey("command")) {
                            // The command popup is shown through the action route, not through its
                            // registered handler; the handler entry only enables this branch. A
                            // null or non-Boolean result leaves lastShow false.
                            Object result = ActionRouter.invoke(String.format("beibeiaction://minebex/get_command_dialog?need_show=true"));
                            if (result != null && result instanceof Boolean) {
                                lastShow = (boolean) result;
                                if(lastShow) {
                                    currentNode = "command";
                                }
                                Logger.info("home_pop", "processAlert this: " + model.mKey + " cur: " + currentNode + " show: " + lastShow);
                                skipResultLog = true;
                            }
                        }
                    } else if (TextUtils.equals(model.mKey, "home_ads")
                            && model.mCustomControl) {
                        if (handlers.containsKey("home_ads")) {
                            if (model.mAlertInfo != null
                                    && model.mAlertInfo.has("data")
                                    && model.mAlertInfo.get("data").isJsonArray()) {
                                String json = model.mAlertInfo.get("data").toString();
                                PopupTask handler = handlers.get("home_ads");
                                if (handler != null) {
                                    lastShow = handler.tryShow(json);
                                    if(lastShow) {
                                        currentNode = "home_ads";
                                    }
                                    Logger.info("home_pop", "processAlert this: " + model.mKey + " cur: " + currentNode + " show: " + lastShow);
                                    skipResultLog = true;
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(model.mKey)
                            && model.mAlertInfo != null
                            && model.mAlertInfo.has("type")
                            && model.mAlertInfo.get("type").isJsonPrimitive()
                            && TextUtils.equals(model.mAlertInfo.get("type").getAsString(), "autumn")) {
                        //秋雨弹窗展示
                        if (contextRef != null
                                && contextRef.get() instanceof FragmentActivity) {
                            // This branch applies to any key whose info has type autumn. A fresh
                            // dialog is built each time and receives the whole info object as
                            // JSON. If the context is not a FragmentActivity, the entry is
                            // skipped.
                            HomeAutumnDialog autumnDialog = new HomeAutumnDialog((FragmentActivity) contextRef.get());
                            autumnDialog.alertModel = model;
                            lastShow = autumnDialog.tryShow(model.mAlertInfo.toString());
                            if(lastShow) {
                                currentNode = model.mKey;
                            }
                            Logger.info("home_pop", "processAlert this: " + model.mKey + " cur: " + currentNode + " show: " + lastShow);
                            skipResultLog = true;
                        }
                    } else if (TextUtils.equals(model.mKey, "red_rain_dialog")){
                        if (model.mAlertInfo != null){
                            String url = model.mAlertInfo.get("url").getAsString();
                            RedRainDialog.showRedRainDialog((FragmentActivity) contextRef.get(), url);
                            // Counted as shown as soon as the dialog is requested, without waiting
                            // for it to appear.
                            lastShow = true;
                            currentNode = "red_rain_dialog";
                        }
                        skipResultLog = true;
                    }
                }

                if (!skipResultLog) {
                    Logger.info("home_pop", "processAlert this: " + model.mKey+" cur: "+currentNode + " lastshow: "+lastShow);
                }

                // A shown popup ends the walk, and currentNode names it until restartAlert clears
                // it.
                if (lastShow) {
                    Logger.info("home_pop", "processAlert break");
                    break;
                }
            }
        }
    }

    /**
     * 重新开始弹框
     */
    public final void restartAlert() {
        Logger.info("home_pop", "restartAlert cur:" + currentNode);
        // Does nothing when no popup is current.
        if (!TextUtils.isEmpty(currentNode)) {
            if (canAlert()) {
                // Looks for the entry whose key matches the popup that just ended. If none
                // matches, currentNode stays set.
                for (HomeAlertModel model : alertModels) {
                    if (TextUtils.equals(model.mKey, currentNode)) {
                        // mPostponeNext decides whether ending this popup chains into the next
                        // one. The walk restarts from the top of the list, so earlier entries that
                        // declined are offered again.
                        if (model.mPostponeNext) {
                            currentNode = "";
                            Logger.info("home_pop", "restartAlert startPostpone");
                            startAlert();
                        } else {
                            currentNode = "";
                            Logger.info("home_pop", "restartAlert stopPostpone");
                        }
                        break;
                    }
                }
            } else {
                // Once alerts are not allowed, the marker is dropped so that a later
                // updateLifecycle can start the walk again.
                currentNode = "";
                Logger.info("home_pop", "restartAlert no canAlert so quit");
            }
        }
    }
}
