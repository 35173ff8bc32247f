/*
 * Shows one editable field prefilled from the launching intent and, when the save view is tapped,
 * hands its text back to the caller under the key "content" and closes. The top bar title comes
 * from the "title" extra, with a fixed fallback, and the field text comes from "title1".
 */
package com.valsaro.minebex.life.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;

/**
 * 编辑信息并回传结果
 */
@ClickTrack
public class LifeReportEditInfoAcitity extends LifeBaseActivity{
    @BindView(R.id.error_content)
    EditText mErrorContent;

    @BindView(R.id.tel_top_bar)
    HBTopbar mTelTopBar;

    @BindView(R.id.tv_save)
    TextView mTvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_report_edit_info_activity);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            mTelTopBar.setTitleText("商户信息有误");
        }else{
            mTelTopBar.setTitleText(title);
        }
        String title1 = HBRouter.getString(getIntent().getExtras(), "title1");
        if(TextUtils.isEmpty(title1)){
            mErrorContent.setText("");
        }else{
            mErrorContent.setText(title1);
            // Puts the cursor after the prefilled text, so typing adds to the end of it.
            mErrorContent.setSelection(title1.length());
        }
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                returnResult();
            }
        });
    }


    public void returnResult(){
        Intent intent = new Intent();
        intent.putExtra("content", mErrorContent.getText().toString());
        // Result code 200 is what is set here, but LifeReportInfoAcitity checks only its own
        // request code 200 and a non-null intent before it reads "content".
        setResult(200, intent);
        finish();
    }

}
