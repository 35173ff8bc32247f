/*
 * Handles the reply to an agree request for one rating. Errors go to the fragment's
 * handleException. A failed reply shows its message. A success updates the rating's count and
 * agreed flag, refreshes the list and records the rating in ratingStore.
 */
package com.valsaro.minebex.pdtdetail.rating;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.model.RatingAgree;
import com.valsaro.minebex.pdtdetail.model.RatingInfo;
import com.valsaro.minebex.utils.ToastUtils;

final class RatingFragment$3 implements RequestListener  {
    private RatingFragment fragment;
    private RatingInfo info;

    RatingFragment$3(RatingFragment fragment, RatingInfo info) {
        super();
        this.fragment = fragment;
        this.info = info;
    }

    public void onComplete() {
    }

    public void onError(Exception e) {
        this.fragment.handleException(e);
    }

    public void onSuccess(RatingAgree agree) {
        if(!agree.success) {
            ToastUtils.showShortToast(agree.message);
        }
        else {
            // The message is only toasted when is_first_agree is 0; the local update below runs
            // either way.
            if(agree.data.is_first_agree == 0) {
                ToastUtils.showShortToast(agree.message);
            }

            this.info.mAgree.mAgreeNum = agree.data.agree_num;
            this.info.mAgree.mAgreed = true;
            this.fragment.adapter.notifyDataSetChanged();
            RatingAgreeMerger ratingStore = this.fragment.ratingStore;
            RatingInfo ratingInfo = this.info;
            // The rating is only added when no stored rating has the same mId, so agreeing twice
            // keeps one entry.
            if(ratingStore.findById(ratingInfo.mId) == null) {
                ratingStore.ratings.add(ratingInfo);
            }
        }
    }

    /**
     * Untyped entry point: the result is cast to RatingAgree, so any other type throws
     * ClassCastException.
     */
    public void onSuccess(Object result) {
        this.onSuccess(((RatingAgree)result));
    }
}
