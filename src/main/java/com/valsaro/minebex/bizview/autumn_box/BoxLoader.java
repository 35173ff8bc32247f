/*
 * Common base for the autumn controllers. Each one implements load and reports progress through
 * notifyState to an optional stateListener, which is skipped when null.
 */
package com.valsaro.minebex.bizview.autumn_box;

public abstract class BoxLoader {
    public StateListener stateListener;

    public abstract void load(AutumnBoxApiRequest request, BoxParams params, DoneCallback callback);

    protected final void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * state: 0 成功, 1 加载中, 2 失败, 3 空列表, 4 加载更多
     */
    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface BoxParams {
    }
}
