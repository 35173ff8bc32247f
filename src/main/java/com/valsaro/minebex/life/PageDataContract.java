package com.valsaro.minebex.life;

/**
 * Contract between the life module's paged screens and their data loaders.
 */
public interface PageDataContract {

    interface DataCallback<T> {

        /**
         * One page of data arrived.
         */
        void onDataLoaded(T data);

        /**
         * Loading page failed with e.
         */
        void onLoadError(Exception e, int page);
    }
}
