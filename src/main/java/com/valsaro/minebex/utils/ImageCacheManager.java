package com.valsaro.minebex.utils;

import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.module.c2c.bean.ImgsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the moment being composed: the picked images, the text, the SKUs, the cropped
 * file of each source path and the filtered file of each source path. The SKU list always starts
 * with one empty SKU.
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    private final List<ImgsItem> imgsItems = new ArrayList<>();
    private final StringBuilder contentBuilder = new StringBuilder();
    private final List<CtcSKU> skus = new ArrayList<>();
    private final Map<String, String> croppedPathMap = new HashMap<>();
    private final Map<String, String> processedPaths = new HashMap<>();

    private ImageCacheManager() {
        skus.add(new CtcSKU());
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public List<ImgsItem> getImgsItems() {
        return imgsItems;
    }

    public StringBuilder getContentBuilder() {
        return contentBuilder;
    }

    public List<CtcSKU> getSkus() {
        return skus;
    }

    public Map<String, String> getCroppedPathMap() {
        return croppedPathMap;
    }

    public Map<String, String> getProcessedPaths() {
        return processedPaths;
    }

    public void removeItem(int position) {
        imgsItems.remove(position);
    }

    /**
     * Records the filtered file of every picked image, so picking the same source again reuses it.
     */
    public void onProcessFinished() {
        for (ImgsItem item : imgsItems) {
            processedPaths.put(item.originPath, item.filePath);
        }
    }

    /**
     * Drops everything composed so far before a new moment is started.
     */
    public void clear() {
        imgsItems.clear();
        contentBuilder.setLength(0);
        skus.clear();
        skus.add(new CtcSKU());
        croppedPathMap.clear();
        processedPaths.clear();
    }
}
