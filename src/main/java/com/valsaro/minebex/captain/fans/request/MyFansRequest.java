/*
 * Builds a GET request for one page of fans in a given category and turns the shared
 * RequestListener callbacks into separate first-page and next-page hooks that a subclass
 * implements. The listener is chosen once in the constructor from the page number, so each request
 * object reports only as a first page or only as a next page. Responses are parsed as
 * MyFansResult.
 */
package com.valsaro.minebex.captain.fans.request;

import com.valsaro.minebex.captain.fans.model.MyFansResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.lang.reflect.Type;

public abstract class MyFansRequest<T> extends BaseApiRequest<T> {
    public MyFansRequest(int page, String cat) {
        setApiMethod("minebex.vip.v2.fans.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page", page);
        mUrlParams.put("cat", cat);

        // Any page of 1 or less counts as the first page: page 0 or 1 goes to the first-page
        // hooks, page 2 to the next-page hooks.
        if (page <= 1) {
            setRequestListener(new RequestListener<T>() {
                @Override
                public void onComplete() {
                    onFirstPageFinished();
                }

                @Override
                public void onSuccess(T in) {
                    onFirstPageLoaded(in);
                }

                @Override
                public void onError(Exception e) {
                    onFirstPageFailed(e);
                }
            });
        } else {
            // Next pages have no completion hook, and onNextPageFailed receives no exception, so
            // subclasses only learn that a later page failed.
            setRequestListener(new RequestListener<T>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(T in) {
                    onNextPageLoaded(in);
                }

                @Override
                public void onError(Exception e) {
                    onNextPageFailed();
                }
            });
        }
    }

    public abstract void onFirstPageLoaded(T in);

    public abstract void onFirstPageFailed(Exception e);

    public abstract void onNextPageLoaded(T in);

    public abstract void onNextPageFailed();

    public abstract void onFirstPageFinished();

    /**
     * A page of fans: the callers subclass this type raw and read the result as MyFansResult.
     */
    @Override
    public Type getType() {
        return MyFansResult.class;
    }

    @Override
    public String getRouter() {
        return "bb/captain/fans";
    }
}
