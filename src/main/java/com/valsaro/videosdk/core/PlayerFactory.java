/*
 * Creates a LetvPlayer and sets it up in this order: attach a new PlayContext, initialize, apply
 * the bundle under the player's own id, register the state listener, then bind the display
 * surface.
 */
package com.valsaro.videosdk.core;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

public class PlayerFactory {

    public static PlayContext createPlayContext(Context context) {
        return new PlayContext(context);
    }

    public static ISplayer createPlayer(Context context, Bundle bundle, OnPlayStateListener listener, Surface surface){
        ISplayer splayer = new LetvPlayer();
        splayer.setPlayContext(PlayerFactory.createPlayContext(context));
        splayer.init();
        splayer.setParameter(splayer.getPlayerId(), bundle);
        splayer.setOnPlayStateListener(listener);
        // A null surface throws only after the player has been initialized and configured, and no
        // player is returned to the caller.
        if (surface == null)
            throw new RuntimeException("surface is null!");
        splayer.setDisplay(surface);
        return splayer;
    }
}
