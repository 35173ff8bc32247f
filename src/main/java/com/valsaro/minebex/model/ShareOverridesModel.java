package com.valsaro.minebex.model;

import java.util.Map;

/**
 * Per-platform share overrides read from the platform_overrides entry of a share request.
 */
public class ShareOverridesModel {

    public String mTitle;
    public String mDesc;
    public String mUrl;
    public String mImageUrl;
    public boolean mForceLinkShare;
    public Map<String, Object> mKvs;
    public Map<String, Object> mSaveMaps;
    public Map<String, Object> mSaveCloseMaps;
    /** Base64 image data, with any data-URL prefix already stripped. */
    public String mDataUrl;

    public ShareOverridesModel() {
    }

    public ShareOverridesModel(String title, String desc, String url, String imageUrl, boolean forceLinkShare,
                               Map<String, Object> kvs, Map<String, Object> saveMaps,
                               Map<String, Object> saveCloseMaps, String dataUrl) {
        mTitle = title;
        mDesc = desc;
        mUrl = url;
        mImageUrl = imageUrl;
        mForceLinkShare = forceLinkShare;
        mKvs = kvs;
        mSaveMaps = saveMaps;
        mSaveCloseMaps = saveCloseMaps;
        mDataUrl = dataUrl;
    }
}
