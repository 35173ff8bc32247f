/* Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves. The result callback of an operation. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
