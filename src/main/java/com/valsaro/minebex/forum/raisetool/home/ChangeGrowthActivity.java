/*
 * Shows a growth-change screen whose title is set in code and whose tv_desc text comes from the
 * launching intent's "tag_desc" string extra.
 */
package com.valsaro.minebex.forum.raisetool.home;

import android.os.Bundle;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.forum.R;

/**
 * 成长变化
 */
public class ChangeGrowthActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_change_growth);
        ((TextView)findViewById(R.id.tv_desc)).setText(getIntent().getStringExtra("tag_desc"));
        mActionBar.setTitle("成长变化");
    }
}
