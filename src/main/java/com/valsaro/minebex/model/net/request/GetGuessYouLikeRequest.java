/*
 * Sends a parameterless GET to the guess-favor method and parses the reply as a GuessYouLikeModel.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.GuessYouLikeModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetGuessYouLikeRequest extends BaseApiRequest<GuessYouLikeModel> {
    public GetGuessYouLikeRequest() {
        setApiMethod("minebex.user.guess.favor.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
