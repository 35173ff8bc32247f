/*
 * Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The cloud player (streams, decoders) is not rebuilt: this player keeps what it is given (context, id,
 * parameters, listener, surface) and plays nothing, so its listener hears no state; start and pause only
 * switch its playing flag, and stop and release clear it.
 */
package com.letv.controller;

import android.os.Bundle;
import android.view.Surface;

import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

import java.util.concurrent.atomic.AtomicInteger;

public class LetvPlayer implements ISplayer {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private PlayContext playContext;
    private int playerId;
    private Bundle parameters;
    private OnPlayStateListener listener;
    private Surface surface;
    private boolean playing;

    @Override
    public void setPlayContext(PlayContext playContext) {
        this.playContext = playContext;
    }

    @Override
    public void init() {
        if (playerId == 0) {
            playerId = sNextId.getAndIncrement();
        }
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public void setParameter(int playerId, Bundle bundle) {
        if (playerId != this.playerId) {
            throw new IllegalArgumentException("not this player's id: " + playerId);
        }
        parameters = bundle;
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
        surface = null;
        listener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
