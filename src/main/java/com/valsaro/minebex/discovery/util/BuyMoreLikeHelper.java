package com.valsaro.minebex.discovery.util;

import com.valsaro.minebex.discovery.model.LikeModel;
import com.valsaro.minebex.discovery.request.DiscoveryBuyMoreLikeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;

/**
 * 买买买频道的点赞 / 取消点赞
 */
public class BuyMoreLikeHelper {

    public interface LikeCallback {
        /**
         * The server's reply; callers check its success flag before changing the item.
         */
        void onLiked(LikeModel model);
    }

    /**
     * like true adds a like to the item bizId, false removes it; type is the tab the item was
     * shown in.
     */
    public void requestLike(int bizId, boolean like, String type, LikeCallback callback) {
        send(new DiscoveryBuyMoreLikeRequest().setItemId(bizId).setType(type).setAction(like), callback);
    }

    /**
     * As above, also sending the item's like count as shown.
     */
    public void requestLike(int bizId, boolean like, String type, int likeCount, LikeCallback callback) {
        send(new DiscoveryBuyMoreLikeRequest().setItemId(bizId).setType(type).setLikeCount(likeCount).setAction(like), callback);
    }

    private void send(DiscoveryBuyMoreLikeRequest request, final LikeCallback callback) {
        request.setRequestListener(new RequestListener<LikeModel>() {
            @Override
            public void onSuccess(LikeModel model) {
                if (callback != null && model != null) {
                    callback.onLiked(model);
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(request);
    }
}
