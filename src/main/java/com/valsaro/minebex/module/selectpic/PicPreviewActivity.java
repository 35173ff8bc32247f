/*
 * Previews the single picture passed in as tag_url through a ViewPager. In chat mode, when
 * tag_from is "im", a send bar appears. Sending returns the same path under tag_url with
 * RESULT_OK, which ImageGridFragment's request 1002 handler forwards as img_url. The back icon
 * closes the screen without setting any result data.
 */
package com.valsaro.minebex.module.selectpic;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;

public class PicPreviewActivity extends BaseActivity{

    private ViewPager viewPager;
    private PicPagerAdapter picPagerAdapter;
    private Button sendButton;
    String imageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_pic_preview);
        viewPager = (ViewPager) findViewById(R.id.vp_image);
        sendButton = (Button) findViewById(R.id.pick);
        // Null when the caller sets no tag_url, and it is passed to the adapter unchanged.
        imageUrl = getIntent().getStringExtra("tag_url");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String tagFrom = getIntent().getStringExtra("tag_from");
        if(!TextUtils.isEmpty(tagFrom) && TextUtils.equals(tagFrom, "im")){
            findViewById(R.id.ll_send).setVisibility(View.VISIBLE);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tag_url",imageUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        picPagerAdapter = new PicPagerAdapter(this, imageUrl);
        viewPager.setAdapter(picPagerAdapter);
    }
}
