/* Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The SDK's settings. */
package com.lecloud.config;

public class LeCloudPlayerConfig {
    private static final LeCloudPlayerConfig INSTANCE = new LeCloudPlayerConfig();

    private boolean developerMode;
    private boolean isApp;
    private boolean useLiveToVod;

    public static LeCloudPlayerConfig getInstance() {
        return INSTANCE;
    }

    public LeCloudPlayerConfig setDeveloperMode(boolean developerMode) {
        this.developerMode = developerMode;
        return this;
    }

    public LeCloudPlayerConfig setIsApp() {
        this.isApp = true;
        return this;
    }

    public LeCloudPlayerConfig setUseLiveToVod(boolean useLiveToVod) {
        this.useLiveToVod = useLiveToVod;
        return this;
    }
}
