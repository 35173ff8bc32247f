package com.valsaro.minebex.imageloader.host;

/**
 * Holds the remote switch for changing image hosts (换域). On unless the config turns it off.
 */
public class HostSwitchManager {

    private static final HostSwitchManager INSTANCE = new HostSwitchManager();

    public boolean hostSwitchEnabled = true;

    public static HostSwitchManager getInstance() {
        return INSTANCE;
    }
}
