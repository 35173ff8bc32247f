/*
 * Serializable class with no fields; its only member is a no-argument constructor whose guarded
 * block never executes.
 */
package com.valsaro.minebex.martshow.model;

import com.valsaro.android.nuwa.Hack;

import java.io.Serializable;

/**
 * 首页新人鲜亮抢sub text model
 */
public class MartShowIndexXianliangqiangSubtextModel implements Serializable {

    public MartShowIndexXianliangqiangSubtextModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
