/* Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves. Push is not rebuilt: no token is issued. The completion listener of a task. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
