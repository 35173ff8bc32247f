/*
 * Holds the listener that collection request handlers report to, and a list for API requests that
 * is empty after construction.
 */
package com.valsaro.minebex.search.logic;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏工具类
 */
public final class CollectionHelper {

    /**
     * Callbacks receive the server result and the product id the request was about.
     */
    public interface CollectionListener {
        void addCollectionSuccess(CollectionResult result, int productId);

        void delCollectionSuccess(CollectionResult result, int productId);
    }

    private List<BaseApiRequest> requests;
    private CollectionListener listener;

    public CollectionHelper(CollectionListener listener) {
        requests = new ArrayList<BaseApiRequest>();
        this.listener = listener;
    }
}
