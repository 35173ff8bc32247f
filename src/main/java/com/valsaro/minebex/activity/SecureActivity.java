package com.valsaro.minebex.activity;

/**
 * 账户与安全类页面的基类
 */
public class SecureActivity extends BaseActivity {
}
