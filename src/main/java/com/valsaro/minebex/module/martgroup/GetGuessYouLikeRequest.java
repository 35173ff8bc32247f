/*
 * Sets up a parameterless GET call to a named API method, typed to return GuessYouLikeModel.
 */
package com.valsaro.minebex.module.martgroup;

import com.valsaro.minebex.model.GuessYouLikeModel;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class GetGuessYouLikeRequest extends BaseApiRequest<GuessYouLikeModel> {

    public GetGuessYouLikeRequest() {
        setApiMethod("minebex.user.guess.favor.get");
        setRequestType(RequestType.GET);
    }
}
