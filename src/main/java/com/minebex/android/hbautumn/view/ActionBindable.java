package com.minebex.android.hbautumn.view;

import com.minebex.android.hbautumn.AutumnManager;

/**
 * A template view that sends its own events; JsonViewBinder hands it the listener and the script
 * key the events are for.
 */
public interface ActionBindable {

    void bindAction(AutumnManager.EventListener listener, String jsKey);
}
