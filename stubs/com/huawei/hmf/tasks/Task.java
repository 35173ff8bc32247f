/* Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves. Push is not rebuilt: no token is issued. A task that has already ended; a listener added to it is told at once. */
package com.huawei.hmf.tasks;

public class Task<TResult> {
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
