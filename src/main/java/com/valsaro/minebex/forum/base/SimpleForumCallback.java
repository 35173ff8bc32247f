/*
 * RequestListener with empty success and completion handlers that routes errors to ErrorHandler,
 * so subclasses override only the callbacks they need.
 */
package com.valsaro.minebex.forum.base;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

public class SimpleForumCallback<T> implements RequestListener<T> {

    public SimpleForumCallback() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onError(Exception e) {
        ErrorHandler.handleException(e);
    }

    @Override
    public void onComplete() {

    }
}
