/*
 * Handles clicks on one prepare-captain row's guide button. It holds the cell and that row's bean,
 * logs a fixed event name through the cell's share handler, then dispatches a share with the row's
 * button type and share type. The cell's shareHelper must be set by bindShareInfo before any
 * click.
 */
package com.valsaro.minebex.captain.home.module;

import android.view.View;

import com.valsaro.minebex.captain.home.bean.CultivateCaptainBean;

import java.util.HashMap;
import java.util.Map;

final class CultivateCaptainCell$2 implements View.OnClickListener {
    private CultivateCaptainCell cell;
    private CultivateCaptainBean.PrepareCaptainBean bean;
    CultivateCaptainCell$2(CultivateCaptainCell cell, CultivateCaptainBean.PrepareCaptainBean bean) {
        this.cell = cell;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("e_name", "团长tab_团长培育_引导升级点击");
        cell.shareHelper.trackEvent(eventArgs);
        cell.shareHelper.dispatch(bean.buttonType, "0", bean.shareType);
    }
}
