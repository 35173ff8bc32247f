/*
 * Forwards the list's scroll-to-top and hide-tip actions to the default EventBus as ScrollTopEvent
 * and HideTipEvent, so any registered subscriber can react without knowing about the list.
 */
package com.valsaro.minebex.toutiao.fragment;

import com.valsaro.minebex.toutiao.event.HideTipEvent;
import com.valsaro.minebex.toutiao.event.ScrollTopEvent;
import com.valsaro.minebex.toutiao.widget.ToutiaoListFragmentBase;

import de.greenrobot.event.EventBus;

class ListActionCallback implements ToutiaoListFragmentBase.ListActionListener {
    final RecommendViewTemple template;

    ListActionCallback(RecommendViewTemple template) {
        this.template = template;
    }

    /**
     * Each call posts a fresh event instance.
     */
    @Override
    public void onScrollTop() {
        EventBus.getDefault().post(new ScrollTopEvent());
    }

    @Override
    public void onHideTip() {
        EventBus.getDefault().post(new HideTipEvent());
    }
}
