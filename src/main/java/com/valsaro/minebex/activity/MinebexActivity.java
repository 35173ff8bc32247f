package com.valsaro.minebex.activity;

/**
 * 能统一处理请求异常的页面，{@link BaseActivity} 实现它
 */
public interface MinebexActivity {

    void handleException(Exception e);
}
