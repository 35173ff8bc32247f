/*
 * Stand-in for the audio SDK's version-table row (not among the embedded SDK sources): the
 * versions and dates that DBManager.getCurrentVersion reads from the "version" table.
 */
package fm.qingting.common.db;

import java.util.Date;

public class VersionBean {
    private String currentDBVersion;
    private String currentSDKVersion;
    private String playerVersion;
    private String remoteVersion;
    private Date sdkInstallDate;
    private Date dbUpdateDate;

    public String getCurrentDBVersion() {
        return currentDBVersion;
    }

    public void setCurrentDBVersion(String currentDBVersion) {
        this.currentDBVersion = currentDBVersion;
    }

    public String getCurrentSDKVersion() {
        return currentSDKVersion;
    }

    public void setCurrentSDKVersion(String currentSDKVersion) {
        this.currentSDKVersion = currentSDKVersion;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public void setSdkInstallDate(Date sdkInstallDate) {
        this.sdkInstallDate = sdkInstallDate;
    }

    public void setDbUpdateDate(Date dbUpdateDate) {
        this.dbUpdateDate = dbUpdateDate;
    }
}
