/*
 * Registers three route paths with HBRouter, each bound to an activity class and its own extras
 * descriptor, then sorts the router's registrations.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.android.audio.activity.AlbumHomeActivity;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.activity.PlaylistListActivity;

@Mapping(name = "default")
public final class HBRouterMappingTool_Audio {
  public static final void map() {
    // Each route gets a fresh HBExtraTypes with transfer set to null, not a shared instance.
    HBExtraTypes HBRouter$types0 = new HBExtraTypes();
    HBRouter$types0.setTransfer(null);
    HBRouter.map("bb/forum/audio_home", AlbumHomeActivity.class,HBRouter$types0,false,"4.2.0",true,"","");
    HBExtraTypes HBRouter$types1 = new HBExtraTypes();
    HBRouter$types1.setTransfer(null);
    HBRouter.map("bb/forum/audio_player", AudioPlayerActivity.class,HBRouter$types1,false,"4.2.0",false,"","");
    HBExtraTypes HBRouter$types2 = new HBExtraTypes();
    HBRouter$types2.setTransfer(null);
    HBRouter.map("bb/forum/music_album_detail", PlaylistListActivity.class,HBRouter$types2,false,"4.2.0",true,"","");
    // Runs once, after all three map calls.
    HBRouter.sort();
  }

  /**
   * Empty, so this class registers no actions.
   */
  public static final void mapAction() {
  }
}
