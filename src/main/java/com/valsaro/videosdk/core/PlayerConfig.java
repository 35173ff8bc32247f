/*
 * Mutable settings for one player, shared by the video layout and its child views. They cover
 * source type (2000 by default), auto-play, full screen, orientation, floating, the attached
 * controller and screen listener, and the list of available rate types. loadRateTypes fills that
 * list from an id-to-name map, and findRateType and findNearestRate search it. Until rates are
 * loaded, lookups return null or the 251 fallback.
 */
package com.valsaro.videosdk.core;

import android.content.pm.ActivityInfo;

import com.valsaro.videosdk.model.RateTypeItem;
import com.valsaro.videosdk.widget.VideoLayout;
import com.letv.controller.interfacev1.ILetvPlayerController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PlayerConfig {

    private int sourceType = 2000;
    private boolean autoPlay = false;
    private boolean fullScreen = false;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean floating = false;
    private ILetvPlayerController playerController;
    private VideoLayout.ScreenChangeListener screenChangeListener;
    private ArrayList<RateTypeItem> rateTypes;
    private int currentRateId;
    private boolean ratesLoaded;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }


    public void setScreenChangeListener(VideoLayout.ScreenChangeListener screenChangeListener) {
        this.screenChangeListener = screenChangeListener;
    }

    public VideoLayout.ScreenChangeListener getScreenChangeListener() {
        return screenChangeListener;
    }

    public void setPlayerController(ILetvPlayerController controller) {
        this.playerController = controller;
    }

    public ILetvPlayerController getPlayerController() {
        return playerController;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isLiveMode() {
        // Live mode is recognised only by source type 2012, so the default of 2000 is not live.
        return this.sourceType == 2012;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void loadRateTypes(Map<Integer, String> rateMap) {
        // A null map leaves the current list unchanged. Otherwise the list is cleared and gets one
        // item per entry, in the map's iteration order.
        if(rateMap != null){
            if(rateTypes == null){
                rateTypes = new ArrayList<>();
            } else {
                rateTypes.clear();
            }
            Iterator<Map.Entry<Integer, String>> itr = rateMap.entrySet().iterator();
            while (itr.hasNext()){
                RateTypeItem rateTypeItem = new RateTypeItem();
                Map.Entry<Integer,String> entry = itr.next();
                rateTypeItem.setTypeId(entry.getKey());
                rateTypeItem.setName(entry.getValue());
                rateTypes.add(rateTypeItem);
            }
        }
    }

    public RateTypeItem findRateType(int typeId) {
        if(rateTypes != null){
            // A linear scan that returns the first item with a matching id. It returns null if
            // nothing matches or no rates have been loaded.
            for (int i = 0; i < rateTypes.size(); i++) {
                RateTypeItem rateTypeItem = rateTypes.get(i);
                if(typeId == rateTypeItem.getTypeId()){
                    return rateTypeItem;
                }
            }
        }
        return null;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public int getCurrentRateId() {
        return currentRateId;
    }

    public void setCurrentRateId(int currentRateId) {
        this.currentRateId = currentRateId;
    }

    public int findNearestRate(int rateId) {
        // Counts down from rateId to 251 and returns the first id that is loaded. Example: with
        // 251 and 253 loaded, findNearestRate(255) checks 255, then 254, and returns 253. An id
        // below 251, or no match at all, returns 251 even when 251 is not loaded.
        for (int i = rateId; i >= 251;i--){
            if(findRateType(i) != null){
                return i;
            }
        }
        return 251;
    }

    public void setRatesLoaded(boolean ratesLoaded) {
        this.ratesLoaded = ratesLoaded;
    }
}
