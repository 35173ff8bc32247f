package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.annotation.PageTrack;

@PageTrack(value = "IdlePdtWebActivity")
@Router(bundleName = "Base", value = {"bb/idle/detail"})
public class IdlePdtWebActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topBar can be null here. The report icon is added only when a top bar exists.
        if (topBar != null) {
            topBar.setRightIconByUrl("举报", new HBTopbar.TopbarClickListener() {
                @Override
                public void onTopbarClick(View view) {
                    // The report page receives this page's extras unchanged.
                    HBRouter.open(IdlePdtWebActivity.this, "minebex://bb/idle/report", getIntent().getExtras());
                }
            });
        }
    }

}
