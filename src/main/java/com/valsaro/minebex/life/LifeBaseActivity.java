package com.valsaro.minebex.life;

import com.valsaro.minebex.activity.MinebexBaseActivity;

/**
 * Base type for life-module activities; it adds no members to MinebexBaseActivity.
 */
public class LifeBaseActivity extends MinebexBaseActivity {
}
