/*
 * Forwards a successful user-info response to the MineHomeView held by the given loader. It reads
 * loader.listener at delivery time, so a view set or cleared later is respected. Completion and
 * errors are ignored.
 */
package com.valsaro.minebex.member.mine.data;

import com.valsaro.minebex.member.mine.model.MineUserInfo;
import com.valsaro.minebex.net.RequestListener;

public final class MineUserInfoListener implements RequestListener<MineUserInfo> {

    private MineHomeDataLoader loader;

    public MineUserInfoListener(MineHomeDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(MineUserInfo mineUserInfo) {
        if (loader.listener != null) {
            loader.listener.onUserInfo(mineUserInfo);
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
