/*
 * A Single source that emits the ItemDetail it was built with, once per subscriber, and then
 * completes. The UserCommentPanel passed in is stored, but subscribe only uses the detail.
 */
package com.valsaro.minebex.pdtdetail.panel;

import androidx.annotation.NonNull;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ItemDetailSource implements SingleOnSubscribe<ItemDetail> {

    private ItemDetail detail;
    private UserCommentPanel panel;

    public ItemDetailSource(UserCommentPanel panel, ItemDetail detail) {
        this.panel = panel;
        this.detail = detail;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<ItemDetail> emitter) throws Exception {
        // Emission happens on the subscribing thread and hands over the same instance each time; a
        // null detail would be rejected by the emitter.
        emitter.onSuccess(detail);
    }
}
