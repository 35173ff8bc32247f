/*
 * Web detail page for an idle item that adds a "举报" entry to the inherited top bar.
 */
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
        // mTopBar can be null here. The report entry is added only when a top bar exists.
        if (mTopBar != null) {
            mTopBar.setRightText("举报", new HBTopbar.OnTopbarClickListener() {
                @Override
                public void onTopbarClick(View view) {
                    // The intent extras are forwarded unchanged, so the report route receives the
                    // same parameters this detail page was opened with.
                    HBRouter.open(IdlePdtWebActivity.this, "minebex://bb/idle/report", getIntent().getExtras());
                }
            });
        }
    }

}
