package fm.qingting.configuration;

/**
 * 存储一些重要的配置信息的键
 */
public class Configuration {
    /**
     * Access token
     */
    public static final String KEY_TOKEN = "qtopen_access_token";

    /**
     * MediaCenter更新时间
     */
    public static final String KEY_MEDIA_CENTER_UPDATE_TIME = "media_center_update_time";

    /**
     * 直播媒体中心
     */
    public static final String KEY_LIVE_MEDIA_CENTER = "live_media_center";

    /**
     * 点播媒体中心
     */
    public static final String KEY_ONDEMAND_MEDIA_CENTER = "ondemand_media_center";

}
