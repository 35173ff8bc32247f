/* Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The player. */
package com.letv.universal.iplay;

import android.os.Bundle;
import android.view.Surface;

import com.letv.controller.PlayContext;

public interface ISplayer {
    void setPlayContext(PlayContext playContext);

    void init();

    int getPlayerId();

    void setParameter(int playerId, Bundle bundle);

    void setOnPlayStateListener(OnPlayStateListener listener);

    void setDisplay(Surface surface);
    void start();
    void pause();
    void stop();
    void release();
    boolean isPlaying();
}
