/*
 * Builds the forum voice cache folder path once, when the class is initialized.
 */
package com.valsaro.minebex.forum;

import com.minebex.android.bridge.utils.BridgeFileUtils;

public class ForumVoiceCache {

    public static final String voiceCachePath = BridgeFileUtils.getAppSdcardPath() + "/forum_voice_cache";
}
