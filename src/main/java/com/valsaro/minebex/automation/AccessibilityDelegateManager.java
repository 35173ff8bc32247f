package com.valsaro.minebex.automation;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.minebex.common.analyse.AnalyseManager;

import java.util.Map;

/**
 * One accessibility delegate shared by tagged views: a click on a view that
 * {@link ViewBindHelper} named or gave data reports an "event_click" with that data.
 */
public final class AccessibilityDelegateManager {

    private static final View.AccessibilityDelegate DELEGATE = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            super.sendAccessibilityEvent(host, eventType);
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                Map<String, Object> params = ViewBindHelper.collectParams(host);
                if (params != null) {
                    AnalyseManager.getAnalyser().trackEvent("event_click", params);
                }
            }
        }
    };

    public static View.AccessibilityDelegate getAccessibilityDelegate() {
        return DELEGATE;
    }
}
