package com.valsaro.base.hotfix.c;

public interface PatchCallback {
    //0 补丁已应用 1 无更新 2 补丁信息为空 3 处理补丁信息时异常 4 请求失败
    void onResult(int resultType);
}
