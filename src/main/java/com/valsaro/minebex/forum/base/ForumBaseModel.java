/*
 * Adds nothing to BridgeBaseModel. Forum response models can extend it to get the bridge base
 * fields under a forum type.
 */
package com.valsaro.minebex.forum.base;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.valsaro.android.nuwa.Hack;

/**
 * 论坛基础类.<br>
 */
public class ForumBaseModel extends BridgeBaseModel {

    public ForumBaseModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
