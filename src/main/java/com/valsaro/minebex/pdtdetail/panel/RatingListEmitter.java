/*
 * Wraps an already-fetched RatingList as a Single source that emits it at once as the only success
 * value on each subscription; RatingSection's request callback uses it to hand the list to its own
 * accept.
 */
package com.valsaro.minebex.pdtdetail.panel;

import com.valsaro.minebex.pdtdetail.model.RatingList;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class RatingListEmitter implements SingleOnSubscribe<RatingList> {

    private RatingList list;
    private RatingSection section;

    RatingListEmitter(RatingSection section, RatingList list) {
        this.section = section;
        this.list = list;
    }

    @Override
    public void subscribe(SingleEmitter<RatingList> emitter) throws Exception {
        emitter.onSuccess(list);
    }
}
