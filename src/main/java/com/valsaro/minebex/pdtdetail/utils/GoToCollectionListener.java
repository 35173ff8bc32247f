/*
 * A dialog button handler that opens the user's favourites page through HBRouter, using the
 * manager's activity as the context.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.content.DialogInterface;

import com.minebex.android.hbrouter.HBRouter;

final class GoToCollectionListener implements DialogInterface.OnClickListener {
    private CollectionManager manager;

    GoToCollectionListener(CollectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HBRouter.open(manager.activity, "bb/user/my_favor?type=0");
    }
}
