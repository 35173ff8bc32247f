/*
 * Handles the favorite button in the store info header. Without a session, it shows a toast and
 * opens the login page. With a session, it replaces any stored FavoriteRequest with a new one for
 * the holder's seller uid and sends it; the holder's favoriteCallback later updates isFavorite and
 * the button. In both cases it then attaches automation data to favorView and records a click
 * event.
 */
package com.valsaro.minebex.store.home.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.store.request.FavoriteRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public final class StoreFavoriteClickListener implements View.OnClickListener {

    private StoreInfoHolderEx holder;

    public StoreFavoriteClickListener(StoreInfoHolderEx holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Without a session, the holder's context is cast to Activity, so it must be an Activity
        // here.
        if (!UserSessionManager.hasSession()) {
            String toast = "";
            ToastUtils.showShortToast(toast);
            Intent intent = PageNavigator.createLoginIntent(this.holder.context);
            PageNavigator.startActivityWithAnim2(
                    (Activity) this.holder.context,
                    intent);
        } else {
            // Only the latest request is kept on the holder: the previous one is finished and
            // dropped before a new one is built.
            if (this.holder.favoriteRequest != null) {
                this.holder.favoriteRequest.finish();
                this.holder.favoriteRequest = null;
            }
            this.holder.favoriteRequest = new FavoriteRequest();
            this.holder.favoriteRequest.setFollowingUid(this.holder.sellerUid);
            // Type 0 is sent while the store is not yet a favorite and 1 while it is; isFavorite
            // itself changes only when favoriteCallback gets a reply.
            if (!this.holder.isFavorite) {
                this.holder.favoriteRequest.setType(0);
            } else {
                this.holder.favoriteRequest.setType(1);
            }
            this.holder.favoriteRequest.setRequestListener(this.holder.favoriteCallback);
            RequestSender.send(this.holder.favoriteRequest);
        }

        Map<String, Object> dataMap = new HashMap<>();
        // favor is the state the tap asks for (1 when currently not a favorite). It is worked out
        // before any reply and is written even when the user was sent to log in.
        dataMap.put("favor", !this.holder.isFavorite ? 1 : 0);
        ViewBindHelper.appendData(this.holder.favorView, dataMap);

        // 事件跟踪
        String sellerUid = this.holder.sellerUid;
        // The state before the tap, because the request reply has not arrived at this point.
        boolean collected = this.holder.isFavorite;

        HashMap<String, Object> param = new HashMap<>();
        param.put("e_name", collected ? "" : "");
        param.put("router", "bb/store/home");
        param.put("seller_uid", sellerUid);
        AnalyseManager.getAnalyser().trackEvent("event_click", param);

    }
}
