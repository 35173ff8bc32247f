/*
 * When the pull-to-refresh view reports that its top is showing, this posts
 * HeadCollapseEvent(false), the same value the fragment's scroll listener posts for negative dy.
 */
package com.valsaro.minebex.family.home.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.family.home.event.HeadCollapseEvent;

import de.greenrobot.event.EventBus;

class ShowTopListener implements PullToRefreshBase.OnShowTopListener {
    final FamilyHomeViewTemplate template;

    ShowTopListener(FamilyHomeViewTemplate template) {
        this.template = template;
    }

    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new HeadCollapseEvent(false));
    }
}
