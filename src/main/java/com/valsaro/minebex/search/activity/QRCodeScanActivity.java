/*
 * Exposes the inherited capture screen through the router without adding or overriding any
 * behavior.
 */
package com.valsaro.minebex.search.activity;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.zxing.CaptureActivity;

/**
 * Both the full path and the short path open this same screen in the Search bundle.
 */
@Router(bundleName = "Search", value = {"bb/search/scan_code", "scan_code"})
@PageTrack
public class QRCodeScanActivity extends CaptureActivity {
}
