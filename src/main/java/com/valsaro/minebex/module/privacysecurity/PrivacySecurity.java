/*
 * Gson model of privacy and security settings: URL and text strings plus two int flags. Each flag
 * is 0 when the JSON omits it, and 0 makes its hide check return true; any other value, such as 1,
 * makes it return false.
 */
package com.valsaro.minebex.module.privacysecurity;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PrivacySecurity extends MineBexBaseModel {

    @SerializedName("app_install_url")
    public String appInstall;

    @SerializedName("bind_email")
    public int bindEmail = 0;
    @SerializedName("self_info")
    public int self_info = 0;

    @SerializedName("camera_url")
    public String cameraUrl;

    @SerializedName("album_url")
    public String albumUrl;

    @SerializedName("platform_license")
    public String platformLicense;
    @SerializedName("privacy_policy")
    public String privacyPolicy;

    public boolean isNeedHideEmail() {
        return bindEmail == 0;
    }

    public boolean isNeedHideSelfInfo() {
        return self_info == 0;
    }
}
