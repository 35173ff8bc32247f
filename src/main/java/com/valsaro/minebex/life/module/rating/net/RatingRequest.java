package com.valsaro.minebex.life.module.rating.net;

import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.rating.model.RatingInfoDTO;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * Loads the rating page's data (RatingInfoDTO) for shopId and hands it to the screen's callback.
 */
public class RatingRequest {
    private final PageDataContract.DataCallback<RatingInfoDTO> callback;

    /**
     * The shop to rate; 0 means none chosen yet.
     */
    public int shopId;

    public RatingRequest(PageDataContract.DataCallback<RatingInfoDTO> callback) {
        this.callback = callback;
    }

    /**
     * Each call sends a new request for the current shopId. The rating data is a single page, so
     * an error is reported with page 0.
     */
    public void load() {
        GetRatingInfoRequest request = new GetRatingInfoRequest();
        request.addLocationParams();
        request.setShopId(shopId);
        request.setRequestListener(new SimpleListener<RatingInfoDTO>() {
            @Override
            public void onSuccess(RatingInfoDTO data) {
                callback.onDataLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onLoadError(e, 0);
            }
        });
        RequestSender.send(request);
    }
}
