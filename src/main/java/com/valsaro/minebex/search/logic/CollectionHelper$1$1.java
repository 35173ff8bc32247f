/*
 * Dialog button listener that opens a fixed HBRouter route ending in type=0, using the Context
 * held by the CollectionHelper$1 it belongs to.
 */
package com.valsaro.minebex.search.logic;

import android.content.DialogInterface;

import com.minebex.android.hbrouter.HBRouter;

final class CollectionHelper$1$1 implements DialogInterface.OnClickListener {
    private CollectionHelper$1 outer;

    CollectionHelper$1$1(CollectionHelper$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HBRouter.open(this.outer.context, "minebex://bb/user/my_favor?type=" + 0);
    }
}
