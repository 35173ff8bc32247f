/*
 * Process-wide holder for the IP info stored by the last successful AnalyseManager.fetchPublicIp;
 * ipInfo stays null until then.
 */
package com.minebex.common.analyse;

import com.minebex.common.analyse.bean.IpInfo;

public final class IpInfoHolder {
    private static IpInfoHolder instance;
    IpInfo ipInfo;

    private IpInfoHolder() {
    }

    public static synchronized IpInfoHolder getInstance() {
        IpInfoHolder ipInfoHolder;
        synchronized (IpInfoHolder.class) {
            if (instance == null) {
                instance = new IpInfoHolder();
            }
            ipInfoHolder = instance;
        }
        return ipInfoHolder;
    }
}
