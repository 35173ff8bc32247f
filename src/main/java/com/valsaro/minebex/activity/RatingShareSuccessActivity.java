/*
 * Shows a fixed success message as both the page text and the action bar title, which is updated
 * only when mActionBar is present.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valsaro.minebex.R;

/**
 * 晒图分享成功页：告诉用户分享已完成，奖励由页面之前发出的请求发放
 */
public class RatingShareSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_share_success);
        ((TextView) findViewById(R.id.tv_share_success)).setText(R.string.rating_share_success);
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.rating_share_success);
        }
    }
}
