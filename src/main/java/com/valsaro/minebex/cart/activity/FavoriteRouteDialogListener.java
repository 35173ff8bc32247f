/*
 * Positive-button handler for the favorites-limit dialog. It resolves the activity registered for
 * the favorites route through HBRouter and opens it with the extra type set to 0, using
 * PageNavigator's transition animation.
 */
package com.valsaro.minebex.cart.activity;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.PageNavigator;

final class FavoriteRouteDialogListener implements DialogInterface.OnClickListener {
    private CartFragment fragment;

    FavoriteRouteDialogListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent();
        Class clazz = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/my_favor");
        intent.setClass(activity, clazz);
        intent.putExtra("type", 0);
        PageNavigator.startActivityWithAnim2(fragment.getActivity(), intent);
    }
}
