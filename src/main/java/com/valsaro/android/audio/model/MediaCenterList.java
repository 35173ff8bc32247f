package com.valsaro.android.audio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 蜻蜓 mediacenterlist 接口的返回, 只取点播音频(storedaudio_m4a)的媒体中心.
 */
public class MediaCenterList {

    @SerializedName("data")
    public Data data;

    /**
     * The on-demand domain of the first media center, or null when the response has none.
     */
    public String getDomain() {
        if (data == null || data.storedAudio == null || data.storedAudio.mediaCenters == null
                || data.storedAudio.mediaCenters.isEmpty()) {
            return null;
        }
        return data.storedAudio.mediaCenters.get(0).domain;
    }

    public static class Data {
        @SerializedName("storedaudio_m4a")
        public MediaCenterGroup storedAudio;
    }

    public static class MediaCenterGroup {
        @SerializedName("mediacenters")
        public List<MediaCenter> mediaCenters;
    }

    public static class MediaCenter {
        @SerializedName("domain")
        public String domain;
    }
}
