/*
 * Gson-annotated model of the offline-cache config: a version, a global cache switch and the list
 * of packages to download.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 封装离线包的model
 */
public class WebCacheModel extends MineBexBaseModel {

    //版本号
    @Expose
    @SerializedName("version")
    public String mVersion;
    //总开关，控制是否缓存
    @Expose
    @SerializedName("cache_enable")
    public boolean mCacheLevel;
    /**
     * A null list makes parseConfig skip saving the config and starting any downloads.
     */
    @Expose
    @SerializedName("download_packages")
    public List<DownLoadDataModel> mDownloadPackList;
}
