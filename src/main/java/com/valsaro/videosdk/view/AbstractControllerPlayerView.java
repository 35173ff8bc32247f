/*
 * Adds hooks so subclasses see a new controller or config before it is stored. Each override calls
 * the matching abstract hook with the new value, then the base setter.
 */
package com.valsaro.videosdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.videosdk.core.PlayerConfig;
import com.letv.controller.interfacev1.ILetvPlayerController;

public abstract class AbstractControllerPlayerView extends AbstractPlayerView {

    public AbstractControllerPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractControllerPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractControllerPlayerView(Context context) {
        super(context);
    }

    @Override
    public void attachController(ILetvPlayerController playerController) {
        // The hook runs before super, so inside it the fields still hold the previous controllers.
        // onAttached runs afterwards, once the new ones are stored.
        onControllerChanged(playerController);
        super.attachController(playerController);
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        onPlayerConfigChanged(playerConfig);
        super.setPlayerConfig(playerConfig);
    }

    protected abstract void onPlayerConfigChanged(PlayerConfig playerConfig);

    protected abstract void onControllerChanged(ILetvPlayerController playerController);
}
