/*
 * Retry click handler for the failed-load state: it shows the fetching state again and resends the
 * refresh request through loadShakeData.
 */
package com.valsaro.minebex.member.shake.activity;

import android.view.View;

final class ShakeActivity$4$1 implements View.OnClickListener {
    private ShakeActivity$4 owner;

    ShakeActivity$4$1(ShakeActivity$4 shakeActivity$4) {
        this.owner = shakeActivity$4;
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.emptyView.resetAsFetching();
        this.owner.activity.loadShakeData();
    }
}
