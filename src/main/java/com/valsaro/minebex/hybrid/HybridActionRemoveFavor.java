/*
 * Removes a favourite for a logged-in user: either an event-type favourite keyed by fid or a
 * product favourite keyed by pid. The chosen request is sent through RequestSender. On a
 * successful server result the matching CollectionCache entry is dropped and the page receives
 * true. A server-side refusal shows the server's message as a toast and replies false without an
 * error. Network errors and exceptions raised while building the request reply with a failed
 * error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 删除收藏的商品
 */
public class HybridActionRemoveFavor implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, final Context context, final HybridCallback hybridCallback) {
        HybridActionLogger.logDeprecatedCall(this, jsonObject);
    
        // Without a session the reply is a failed error with a text message as data, and no
        // request is made.
        if (!UserSessionManager.hasSession()) {
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), "code 6 message : 用户未登录");
        } else {
            try {
                String favorType = jsonObject.optString("favorType");
                if (favorType == null) {
                    hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("favorType"), null);
                } else {
                    // fid is checked before the branch, so it must be positive even for product
                    // removal, which sends only pid; for example favorType "item" with fid 0 and
                    // pid 7 fails with an invalid fid error.
                    final int fid = jsonObject.optInt("fid");
                    if (fid <= 0) {
                        hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("fid"), null);
                    } else {
                        // Only the exact string "event" selects event removal; any other
                        // favorType, including an empty one, is treated as a product.
                        if (TextUtils.equals(favorType, "event")) { //活动收藏
                            DelCollectionEventRequest request = new DelCollectionEventRequest();
                            // The event request carries fid as the brand id.
                            request.setBrandId(String.valueOf(fid));
                            request.setRequestListener(new RequestListener() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // The listener expects the success object to be a
                                    // CollectionResult; any other type makes the cast throw.
                                    CollectionResult collectionResult = (CollectionResult) o;
                                    if (collectionResult.success) {
                                        // The cache entry is cleared before replying, and only
                                        // when the server reports success.
                                        CollectionCache.removeCollectionEvent(context, fid);
                                        hybridCallback.actionDidFinish(null, true);
                                    } else {
                                        // A refusal is a normal outcome: the error slot stays null
                                        // and the data is false.
                                        ToastUtils.showShortToast(collectionResult.message);
                                        hybridCallback.actionDidFinish(null, false);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                                }
                            });
                            RequestSender.send(request);
                        } else { //商品收藏
                            final int pid = jsonObject.optInt("pid");

                            // pid must be positive; 0 also covers a missing or non-numeric pid,
                            // since optInt returns 0 in that case.
                            if (pid <= 0) {
                                hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("pid"), null);
                            } else {
                                DeleteCollectionRequest request = new DeleteCollectionRequest();
                                // Only this single pid is sent, as a string.
                                request.setPids(String.valueOf(pid));
                                request.setRequestListener(new RequestListener() {
                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        CollectionResult collectionResult = (CollectionResult) o;
                                        if (collectionResult.success) {
                                            CollectionCache.removeCollectionProduct(context, pid);
                                            hybridCallback.actionDidFinish(null, true);
                                        } else {
                                            ToastUtils.showShortToast(collectionResult.message);
                                            hybridCallback.actionDidFinish(null, false);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                                    }
                                });
                                RequestSender.send(request);
                            }
                        }
                    }
                }
                
            } catch (Exception e) {
                // Catches exceptions raised while reading arguments or while building and sending
                // a request; outcomes delivered to the listeners are reported there instead.
                hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        }
    }
}
