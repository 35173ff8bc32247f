/*
 * Enum of scene identifiers; constant order gives each its ordinal.
 */
package com.valsaro.minebex.scene;

public enum  SceneEnum
{
    //售后申请页
    AfterSaleApply,

    //售后详情
    AfterSaleDetail
}
