package com.valsaro.minebex.life.module.mine.pending;

import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * Loads one page of the list for its screen and hands the result to the screen's callback.
 */
public class PendingCommentPresenter {
    private final PageDataContract.DataCallback<MineCommonDTO> callback;

    public PendingCommentPresenter(PageDataContract.DataCallback<MineCommonDTO> callback) {
        this.callback = callback;
    }

    /**
     * Requests page (1 for the first page); the callback gets the page or the error with the page
     * number.
     */
    public void loadPage(final int page) {
        GetPendingCommentRequest request = new GetPendingCommentRequest();
        request.addLocationParams();
        request.withPage(page);
        request.setRequestListener(new SimpleListener<MineCommonDTO>() {
            @Override
            public void onSuccess(MineCommonDTO data) {
                callback.onDataLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onLoadError(e, page);
            }
        });
        RequestSender.send(request);
    }
}
