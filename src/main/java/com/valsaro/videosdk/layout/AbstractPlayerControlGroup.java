/*
 * Base for a control panel that inflates a layout and passes the controller and config on to its
 * child player views. Subclasses fill childIds and set layoutId in collectChildren. setupViews
 * runs from the AbstractPlayerView constructor: it inflates the layout, looks up each id, then
 * calls onViewsReady. After that, each attachController or setPlayerConfig call reaches every
 * collected child before the group stores the value itself.
 */
package com.valsaro.videosdk.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.videosdk.core.PlayerConfig;
import com.valsaro.videosdk.view.AbstractControllerPlayerView;
import com.valsaro.videosdk.view.AbstractPlayerView;
import com.letv.controller.interfacev1.ILetvPlayerController;

import java.util.ArrayList;

public abstract class AbstractPlayerControlGroup extends AbstractControllerPlayerView {

    protected ArrayList<AbstractPlayerView> childViews;
    protected ArrayList<Integer> childIds;
    protected int layoutId;

    public AbstractPlayerControlGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractPlayerControlGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractPlayerControlGroup(Context context) {
        super(context);
    }

    @Override
    protected void onControllerChanged(ILetvPlayerController initController) {
        if(childViews != null && childViews.size() > 0){
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).attachController(initController);
            }
        }
    }

    @Override
    protected void onPlayerConfigChanged(PlayerConfig playerConfig) {
        if(childViews != null && childViews.size() > 0){
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).setPlayerConfig(playerConfig);
            }
        }
    }

    private void initLists() {
        childViews = new ArrayList<>();
        childIds = new ArrayList<>();
        // collectChildren runs before layoutId is read, so a subclass can set it there. Subclass
        // field initializers have not run yet, because this code runs inside the superclass
        // constructor.
        collectChildren();
    }

    @Override
    public void setupViews(Context context) {
        initLists();
        LayoutInflater.from(context).inflate(layoutId, this);
        if(childIds != null && childViews != null){
            for (int i = 0; i < childIds.size(); i++) {
                int id = childIds.get(i);
                // Each id must be in the inflated layout and be an AbstractPlayerView. An id that
                // is not found adds null to childViews.
                AbstractPlayerView childView = (AbstractPlayerView) findViewById(id);
                childViews.add(childView);
            }
        }
        onViewsReady();

        // swallow clicks on the group itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    protected abstract void collectChildren();
    protected abstract void onViewsReady();
}
