/*
 * Click handler for a hot-zone video cover: it reports a video-play click with the event id and
 * zone title, then opens the shared player at the tapped row's vertical position.
 */
package com.valsaro.minebex.martshow.newbrand.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.newbrand.model.MartHotZonesModel;

import java.util.HashMap;

public final class HotZoneVideoController$3 implements View.OnClickListener {

    private HotZoneVideoController controller;
    private MartHotZonesModel model;
    private LinearLayout layout;

    public HotZoneVideoController$3(HotZoneVideoController controller, MartHotZonesModel model, LinearLayout layout) {
        this.controller = controller;
        this.model = model;
        this.layout = layout;
    }


    @Override
    public final void onClick(View view) {
        HashMap<String, Object> map = new HashMap();
        map.put("router", "bb/martshow/martshow_detail");
        map.put("event_id", controller.eventId);
        map.put("title", model.mTitle);
        map.put("e_name", "专场详情_视频播放点击");
        AnalyseManager.getAnalyser().trackEvent("event_click", map);

        // Row top relative to the anchor, plus the anchor's own Y, minus the top bar's screen Y;
        // for example 600 with the bar at 80 places the player at Y 520.
        float y = HotZoneVideoController.getRelativeTop(layout, controller.anchorView);
        int[] location = new int[2];
        controller.activity.topbar.getLocationOnScreen(location);
        controller.show(model, y - location[1]);
    }

}
