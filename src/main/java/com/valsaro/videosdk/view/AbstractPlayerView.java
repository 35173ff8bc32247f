/*
 * Base frame for player widgets. It keeps the context, the config, and the player and request
 * controllers taken from an ILetvPlayerController. Every constructor calls setupViews at once, so
 * subclass views are built before subclass field initializers run. attachController splits the
 * controller into its two parts and then calls onAttached.
 */
package com.valsaro.videosdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsaro.videosdk.core.PlayerConfig;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.IPlayerRequestController;
import com.letv.controller.interfacev1.ISplayerController;

public abstract class AbstractPlayerView extends FrameLayout {
    protected Context context;
    protected ISplayerController playerController;
    protected IPlayerRequestController requestController;
    protected PlayerConfig playerConfig;
    /**
     * False by default and changed only through setFloatView.
     */
    private boolean floatView = false;

    public AbstractPlayerView(Context context) {
        super(context);
        this.context = context;
        setupViews(context);
    }

    public AbstractPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews(context);
    }

    public AbstractPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupViews(context);
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void attachController(ILetvPlayerController playerController) {
        // A null controller throws here, before anything is stored or onAttached runs.
        this.playerController = playerController.getIsPlayerController();
        this.requestController = playerController.getRequestController();
        onAttached();
    }

    public abstract void onAttached();

    public abstract void setupViews(Context context);

    public abstract void onStateChanged();

    protected boolean isFloatView() {
        return floatView;
    }

    public void setFloatView(boolean floatView) {
        this.floatView = floatView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
