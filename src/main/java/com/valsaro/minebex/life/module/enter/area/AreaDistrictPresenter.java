package com.valsaro.minebex.life.module.enter.area;

import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * Loads a city's areas and their business districts for the area picker.
 */
public class AreaDistrictPresenter {

    private final PageDataContract.DataCallback<BussinessDistrictDTO> callback;

    public AreaDistrictPresenter(PageDataContract.DataCallback<BussinessDistrictDTO> callback) {
        this.callback = callback;
    }

    /**
     * The whole list comes in one response, reported as page 1.
     */
    public void loadDistrictInfo(int cityId) {
        GetBussinessDistrictInfoRequest request = new GetBussinessDistrictInfoRequest().setCityId(cityId);
        request.setRequestListener(new SimpleListener<BussinessDistrictDTO>() {
            @Override
            public void onSuccess(BussinessDistrictDTO data) {
                callback.onDataLoaded(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onLoadError(e, 1);
            }
        });
        RequestSender.send(request);
    }
}
