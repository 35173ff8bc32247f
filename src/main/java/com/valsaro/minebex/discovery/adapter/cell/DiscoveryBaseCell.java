/*
 * Helpers shared by discovery cells: one returns the follow-request sender that the host stores as
 * an extra, and one wires brand-logo views so a tap opens the brand's target page and records a
 * logo click.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.request.DiscoveryBrandFollowSender;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.hbcell.HBCell;

public abstract class DiscoveryBaseCell<T> extends HBCell<T> {

    protected final DiscoveryBrandFollowSender getFollowService() {
        return (DiscoveryBrandFollowSender) getExtra("extra_follow_service");
    }

    /**
     * The moment is captured when the listeners are attached, but the cell position is read again
     * on each tap.
     */
    protected final void bindLogoClickListeners(final DiscoveryMoment moment, View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(context, moment.mBrandInfo.mTarget);
                    DiscoveryUtil.trackMomentClick(moment, "logo", host.getCellPosition(), null);
                }
            });
        }
    }
}
