/*
 * A Single source that hands the model's current recommended team list to whoever subscribes,
 * typically feeding FightGroupPanel.accept.
 */
package com.valsaro.minebex.pdtdetail.panel;

import androidx.annotation.NonNull;

import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.recofight.RecoFightList;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RecoFightListSource implements SingleOnSubscribe<RecoFightList> {

    private FightGroupPanel panel;

    private PdtDetailModel model;

    public RecoFightListSource(FightGroupPanel panel, PdtDetailModel model) {
        this.panel = panel;
        this.model = model;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<RecoFightList> emitter) throws Exception {
        // Only a non-null value is emitted. When the model holds no list, the Single signals
        // neither success nor error, so its subscriber simply never receives anything.
        if (model.recoFightList.value != null){
            emitter.onSuccess(model.recoFightList.value);
        }
    }
}
