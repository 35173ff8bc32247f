/*
 * Guide screen for a free-trial rating. Only the rating button acts, and it forwards to the rating
 * screen.
 */
package com.valsaro.minebex.mine.rating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;

/**
 * 评价指导页，去免费试用和评价
 */
public class RatingGuideActivity extends BaseActivity {

	private TextView tvRule;
	private Button btnRating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_rating_guide);
		setTitle("免费试用评价");
		initViews();
	}

	private void initViews() {
		tvRule = (TextView) findViewById(AppResources.IdRes.tv_rule);
		btnRating = (Button) findViewById(AppResources.IdRes.btn_rating);
		
		// The rule text listens for clicks but does nothing when tapped.
		tvRule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		btnRating.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the incoming intent, so all its extras carry over to RatingActivity, with
				// "is_zero_go" added as true. finish removes this guide from the back stack, so
				// going back skips it.
				Intent intent = getIntent();
                intent.putExtra("is_zero_go", true);
                intent.setClass(RatingGuideActivity.this, RatingActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
}
