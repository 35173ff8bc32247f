/*
 * Shows a trial-rating guide whose button forwards the incoming intent, flagged with is_zero_go,
 * to RatingActivity and closes this screen.
 */
package com.valsaro.minebex.order.rating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;

/***
 * 免费试用评价引导页
 */
public class RatingGuideActivity extends BaseActivity {
    private TextView ruleText;
    private Button ratingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_guide);
        setTitle("免费试用评价");
        // Must follow setContentView, since initViews looks up views in the inflated layout.
        initViews();
    }

    private void initViews() {
        ruleText = (TextView) findViewById(R.id.tv_rule);
        ratingButton = (Button) findViewById(R.id.btn_rating);

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing getIntent() passes every extra this screen received on to
                // RatingActivity, with is_zero_go added.
                Intent intent = getIntent();
                intent.putExtra("is_zero_go", true);
                intent.setClass(RatingGuideActivity.this, RatingActivity.class);
                startActivity(intent);
                // Removes the guide from the back stack, so going back from RatingActivity skips
                // it.
                finish();
            }
        });
    }
}
