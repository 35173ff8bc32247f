/*
 * Exposes the inherited capture screen under two router paths in the Base bundle, with the
 * page-tracking annotation applied.
 */
package com.valsaro.minebex.module.search.activity;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.zxing.CaptureActivity;

@PageTrack
@Router(bundleName = "Base", value = {"bb/search/scan_code", "scan_code"})
public class QRCodeScanActivity extends CaptureActivity {
}
