/*
 * Click handler for an image tag, bound to one ImgsItem.InerTag.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.module.c2c.bean.ImgsItem;
import com.valsaro.minebex.utils.IntentUtils;

class C2CProductDetailActivity$35 implements View.OnClickListener {
    final C2CProductDetailActivity activity;
    final ImgsItem.InerTag tag;

    C2CProductDetailActivity$35(C2CProductDetailActivity activity, ImgsItem.InerTag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // Type 2 tags use mTagId and are ignored when it is empty or "0"; the id is trimmed before
        // IntentUtils.d receives it. Every other type passes mTopicId to IntentUtils.h unchecked.
        if (this.tag.type == 2) {
            if (!TextUtils.isEmpty(this.tag.mTagId) && !"0".equals(this.tag.mTagId)) {
                IntentUtils.d(this.activity, this.tag.mTagId.trim());
            }
        } else {
            IntentUtils.h(this.activity, this.tag.mTopicId);
        }
    }
}
