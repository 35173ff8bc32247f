/*
 * Wraps an already-loaded ItemDetail as a Single source: each subscription emits the stored detail
 * at once as its only success value, on the subscribing thread, so a consumer such as
 * KeyPropertySection can receive it.
 */
package com.valsaro.minebex.pdtdetail.panel;

import androidx.annotation.NonNull;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class DetailEmitter implements SingleOnSubscribe<ItemDetail> {

    private ItemDetail detail;
    private KeyPropertySection section;

    public DetailEmitter(KeyPropertySection section, ItemDetail detail) {
        this.section = section;
        this.detail = detail;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<ItemDetail> emitter) throws Exception {
        emitter.onSuccess(detail);
    }
}
