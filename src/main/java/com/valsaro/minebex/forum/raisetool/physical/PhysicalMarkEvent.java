/*
 * Carries an item's id and new completion flag over EventBus from a successful mark request to the
 * detail and list pages.
 */
package com.valsaro.minebex.forum.raisetool.physical;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 体检完成与否的标记事件
 */
public class PhysicalMarkEvent extends MineBexBaseModel {
    public int mDone;
    public String mPhysicalId;

    public PhysicalMarkEvent(int done, String physicalId) {
        mDone = done;
        mPhysicalId = physicalId;
    }
}
