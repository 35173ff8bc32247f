/*
 * Registers two screens with HBRouter, the music player path for AudioPlayerActivity and a second
 * entry for EduWebViewActivity, each with its own HBExtraTypes whose transfer is null, then calls
 * HBRouter.sort once both are registered.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.obterel.education.EduWebViewActivity;
import com.obterel.education.audio.AudioPlayerActivity;

@Mapping(name = "default")
public final class HBRouterMappingEduMusic {
    public static final void map() {
        HBExtraTypes hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("be/music/player", AudioPlayerActivity.class, hBExtraTypes, false, "4.2.0",true, "", "");
        HBExtraTypes hBExtraTypes1 = new HBExtraTypes();
        hBExtraTypes1.setTransfer(null);
        HBRouter.map("", EduWebViewActivity.class, hBExtraTypes1, false, "4.2.0",true, "", "");
        HBRouter.sort();
    }

    public static final void mapAction() {
    }

}
