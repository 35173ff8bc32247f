/*
 * Handles the result of uploading footprints. The inner listener clears the iids held by
 * ProductDetailHelper only when the server reports success. It ignores errors, and it signals
 * PostFootprintCallback once the request completes, whatever the outcome.
 */
package com.valsaro.minebex.martshow.footprints;

import com.valsaro.minebex.martshow.footprints.requset.PostFootprintsRequset;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ProductDetailHelper;

public final class PostFootprintPresenter {

    PostFootprintCallback mCallback;
    PostFootprintsRequset mRequest;

    public PostFootprintPresenter(PostFootprintCallback callback){
        mCallback = callback;
    }

    final class PostFootprintRequestListener implements RequestListener {
        private PostFootprintPresenter mOuter = PostFootprintPresenter.this;
        
        @Override
        public final void onSuccess(Object object) {
            PostFootprintsRequset.CommonData result = (PostFootprintsRequset.CommonData)object;

            // A missing or unsuccessful result keeps the iids, so they stay available for a later
            // upload.
            if (result == null || !result.success) {
                return;
            }
            ProductDetailHelper.clearIids();
        }

        /**
         * Errors are not reported separately; the callback still hears of the end through
         * onComplete.
         */
        @Override
        public final void onError(Exception exception) {
        }

        @Override
        public final void onComplete() {
            // onPostDone fires after success and after failure alike, as long as a callback is
            // set.
            if (mOuter.mCallback == null)
                return;
            mOuter.mCallback.onPostDone();
        }
    }

    public interface PostFootprintCallback {
        /**
         * 上传足迹完成
         */
        void onPostDone();
    }

}
