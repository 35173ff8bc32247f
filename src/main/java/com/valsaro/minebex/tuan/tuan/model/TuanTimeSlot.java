/*
 * Extends TimeSlot with selection, emptiness and night flags plus five labelling methods, each of
 * which sets the inherited mType code and mShowDesc text. The label comes from the
 * TuanTimeSlotDesc passed to setTimeSlotDesc when that desc holds a non-empty text for the state,
 * otherwise from a fixed fallback, so setTimeSlotDesc has to run before a setType call for that
 * text to apply.
 */
package com.valsaro.minebex.tuan.tuan.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class TuanTimeSlot extends TimeSlot {

    @Expose
    private boolean mIsSelect;

    @Expose
    public String desc;

    public boolean mIsNight;

    private TuanTimeSlotDesc mTimeSlotDesc;

    private boolean mIsEmpty;

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    public boolean isEmptyView() {
        return mIsEmpty;
    }

    public void setEmptyView(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    public void setTimeSlotDesc(TuanTimeSlotDesc timeSlotDesc) {
        mTimeSlotDesc = timeSlotDesc;
    }

    /**
     * Type codes run 1 to 5: already 1, now 2, future 3, already yesterday 4, future tomorrow 5; a
     * null desc, or a null or empty text in it, picks the fallback.
     */
    public void setTypeAlreadyYesterday() {
        this.mType = 4;
        this.mShowDesc = mTimeSlotDesc != null && !TextUtils.isEmpty(mTimeSlotDesc.mYesterdayAlready) ? mTimeSlotDesc.mYesterdayAlready : "已开抢";
    }

    @Override
    public void setTypeAlready() {
        this.mType = 1;
        this.mShowDesc = mTimeSlotDesc != null && !TextUtils.isEmpty(mTimeSlotDesc.mAlready) ? mTimeSlotDesc.mAlready : "已开抢";
    }

    @Override
    public void setTypeNow() {
        this.mType = 2;
        this.mShowDesc = mTimeSlotDesc != null && !TextUtils.isEmpty(mTimeSlotDesc.mNow) ? mTimeSlotDesc.mNow : "正在开抢";
    }

    @Override
    public void setTypeFuture() {
        this.mType = 3;
        this.mShowDesc = mTimeSlotDesc != null && !TextUtils.isEmpty(mTimeSlotDesc.mTodayFuture) ? mTimeSlotDesc.mTodayFuture : "即将开抢";
    }

    public void setTypeFutureTomorrow() {
        this.mType = 5;
        this.mShowDesc = mTimeSlotDesc != null && !TextUtils.isEmpty(mTimeSlotDesc.mTomorrowFuture) ? mTimeSlotDesc.mTomorrowFuture : "明日开抢";
    }
}
