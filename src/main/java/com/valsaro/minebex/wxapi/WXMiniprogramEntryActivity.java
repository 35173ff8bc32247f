package com.valsaro.minebex.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Entry screen of the bb/base/miniprogram route, the hand-over to a WeChat mini program. The
 * WeChat app that would take the hand-over is not on this host, so the screen closes at once and
 * the caller stays where it was.
 */
public class WXMiniprogramEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
