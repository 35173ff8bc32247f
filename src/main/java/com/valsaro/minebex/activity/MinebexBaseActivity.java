package com.valsaro.minebex.activity;

/**
 * 同 {@link BaseActivity}
 */
public class MinebexBaseActivity extends BaseActivity {
}
