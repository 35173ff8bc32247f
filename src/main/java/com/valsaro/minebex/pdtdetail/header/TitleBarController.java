/*
 * Holds the detail activity, its model, the share presenter and the title-bar views in public
 * fields, which the numbered listener and observer classes read.
 */
package com.valsaro.minebex.pdtdetail.header;

import android.view.View;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.helper.ShareDialogPresenter;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.Observer;

public final class TitleBarController {
    public TitleBarController(PdtDetailActivity activity, PdtDetailModel model, ShareDialogPresenter tracker) {
        this.activity = activity;
        this.model = model;
        this.tracker = tracker;
    }

    public PdtDetailActivity activity;
    public PdtDetailModel model;

    public View root;
    public View normalTitleIcon;
    public View transparentTitleIcon;
    public View cartEntry;
    public View cartEntryAlt;
    public BadgeTextView cartBadge;
    public BadgeTextView cartBadgeAlt;
    public float alpha;
    ShareDialogPresenter tracker;
    public Observer cartObserver;

    /**
     * Cross-fades the two title icons. Alpha above 1 is capped at 1; the normal icon fades out
     * over 0 to 0.5 and the transparent one fades in over 0.5 to 1. For example, 0.25 gives the
     * normal icon 0.5 and 0.75 gives the transparent icon 0.5. Root takes the capped value, which
     * is also returned.
     */
    public final float updateAlpha(float alpha) {
        float newAlpha = alpha > 1 ? 1 : alpha;
        if (newAlpha < 0.5f) {
            normalTitleIcon.setAlpha(1 - 2 * newAlpha);
            transparentTitleIcon.setAlpha(0f);
        } else if (newAlpha >= 0.5f) {
            normalTitleIcon.setAlpha(0f);
            transparentTitleIcon.setAlpha((newAlpha - 0.5f) * 2);
        }
        root.setAlpha(newAlpha);
        return newAlpha;
    }
}
