/*
 * Keeps one business-logo map for the whole process: the singleton's constructor asks
 * ConfigManager for BizLogoConfig and keeps its parsed images. getLogoImage then looks up one
 * entry by key, and a config that becomes available later is not picked up.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.BizLogoImage;

import java.util.HashMap;

public class BizLogoManager {
    private static BizLogoManager instance;
    public HashMap<String, BizLogoImage> logoImages;

    private BizLogoManager() {
        // With no config, logoImages stays null and every lookup returns null.
        if (ConfigManager.getInstance().getConfig(BizLogoConfig.class) != null) {
            logoImages = ConfigManager.getInstance().getConfig(BizLogoConfig.class).loadLogoImages();
        }
    }

    public static synchronized BizLogoManager getInstance() {
        if (instance == null) {
            synchronized (BizLogoManager.class) {
                if (instance == null) {
                    instance = new BizLogoManager();
                }
            }
        }
        return instance;
    }

    public BizLogoImage getLogoImage(String biz) {
        if(logoImages != null && !logoImages.isEmpty() && !TextUtils.isEmpty(biz)) {
            Object image = logoImages.get(biz);
            if (image != null && image instanceof BizLogoImage) {
                return (BizLogoImage) image;
            }
        }
        return null;
    }
}
