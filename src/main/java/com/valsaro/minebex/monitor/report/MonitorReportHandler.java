/*
 * Registered under the key monitor, this handler turns each batch the reporter hands over into one
 * JSON POST sent through RequestSender.execute. The User-Agent is built once from the app version
 * name.
 */
package com.valsaro.minebex.monitor.report;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.reporter.ReportProvider;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DeviceInfo2;

import org.json.JSONArray;

import okhttp3.Response;

/**
 * 监控数据的上报通道：每批统计以 JSON 数组 POST 到配置中的上报地址
 */
public final class MonitorReportHandler implements ReportProvider {

    private final String userAgent;

    public MonitorReportHandler(Context context) {
        userAgent = "shopapp-android/" + DeviceInfo2.getVersionName(context);
    }

    @Override
    public String getKey() {
        return "monitor";
    }

    /**
     * A batch that fails is dropped, as ReportProvider allows; the failure is only printed.
     */
    @Override
    public void upload(Context context, JSONArray stats) {
        String url = ConfigManager.getInstance().getUploadConfigUrl();
        // Without a configured upload address, the batch is not sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            NetRequest request = new NetRequest();
            request.url(url);
            request.addHeader("Content-Type", "application/json");
            request.addHeader("User-Agent", userAgent);
            request.type(NetRequest.RequestType.POST);
            // The JSON array's text is sent as UTF-8 bytes.
            request.body(stats.toString().getBytes("UTF-8"));
            Response response = RequestSender.execute(request);
            // The response is closed so its connection and body are released; a null response
            // needs nothing.
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
