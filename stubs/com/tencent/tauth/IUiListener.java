/* Stand-in for the Tencent QQ connect SDK (com.tencent.tauth), which no registry serves: the result listener. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
