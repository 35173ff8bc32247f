package com.valsaro.minebex.life.module.mine.myquestion;

import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.mine.MineMyQuetionDTO;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * Loads one page of the list for its screen and hands the result to the screen's callback.
 */
public class MyQuestionDataLoader {
    /**
     * The from_source value sent with every page request.
     */
    public int fromSource;

    private final PageDataContract.DataCallback<MineMyQuetionDTO> callback;

    public MyQuestionDataLoader(PageDataContract.DataCallback<MineMyQuetionDTO> callback) {
        this.callback = callback;
    }

    /**
     * Requests page (1 for the first page); the callback gets the page or the error with the page
     * number.
     */
    public void loadPage(final int page) {
        GetMyQuestionRequest request = new GetMyQuestionRequest();
        request.addLocationParams();
        request.withPage(page);
        request.setFromSource(fromSource);
        request.setRequestListener(new SimpleListener<MineMyQuetionDTO>() {
            @Override
            public void onSuccess(MineMyQuetionDTO data) {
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
