/*
 * Runs requests through the shared executor's executeSync and wraps the returned OkHttp Response
 * in a holder object. Both execute overloads create a fresh holder per call and store the
 * executor's result as is.
 */
package com.minebex.android.bridge.netlibrary;

import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.squareup.okhttp.Response;

public class BridgeHttpManager {

    public BridgeHttpManager() {
    }

    public static MyResponse execute(BridgeBaseApiRequest requst) {
        MyResponse response = new MyResponse();
        response.mResponse = NetRequestExecutor.executeSync(requst);
        return response;
    }

    public static MyResponse execute(BridgeNetRequest request) {
        MyResponse response = new MyResponse();
        response.mResponse = NetRequestExecutor.executeSync(request);
        return response;
    }

    /**
     * Only execute writes the private mResponse, so callers reach it through getResponse alone.
     */
    public static class MyResponse {
        private Response mResponse;

        public Response getResponse() {
            return mResponse;
        }
    }
}
