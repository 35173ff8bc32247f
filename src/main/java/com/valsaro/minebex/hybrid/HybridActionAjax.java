package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.net.ApiBlock;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * JS 通过 WebView 向 App 发起的 AJAX 请求，url 为 <default-api-url> 时按照 API 请求方式发起请求
 * {
 * "url" : 请求地址,
 * "headers" : {
 * "X-Client-Target" : 指定具体的后台服务
 * },
 * "apiURL": 自定义 Host,
 * "query" : {
 * 参数会添加到 URL 后面，即拼接 URL
 * },
 * "form": {
 * POST 提交的数据
 * },
 * "method": "POST", // GET or POST
 * "bb_transmission": 1 // 透传
 * JS 接收到的数据包含 "result"、"error"、"headers"
 * }
 */
public class HybridActionAjax implements HybridAction {
    private static final String RESP_HEADERS = "headers";
    private static final String RESP_ERROR = "error";
    private static final String RESP_RESULT = "result";

    public static final String AJAX_API_URL_ALIAS = "<default-api-url>";

    private static final String AJAX_TRANSMISSION_REPONSE = "bb_transmission"; // 1:表示透传
    private static final String AJAX_HTTP_STATUS_CODE = "bb_http_status_code"; // HTTP 状态码

    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final HybridCallback callback) {
        String url = args.optString("url");
        if (TextUtils.isEmpty(url)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }

        String method = "GET";
        if (!TextUtils.isEmpty(args.optString("method"))) {
            method = args.optString("method").toUpperCase();
        }

        JSONObject queryInfo = args.optJSONObject("query");
        JSONObject formInfo = args.optJSONObject("form");

        if (url.equals(AJAX_API_URL_ALIAS)) {
            // URL Alias 按照 API 请求方式发起请求
            String apiURL = args.optString("apiURL");
            try {
                final AjaxRequest request = new AjaxRequest(queryInfo, formInfo);
                if (!TextUtils.isEmpty(apiURL)) {
                    request.customHost = apiURL;
                }

                if ("GET".equals(method)) {
                    request.setRequestType(NetRequest.RequestType.GET);
                } else {
                    request.setRequestType(NetRequest.RequestType.POST);
                }
                addHeader(args, request);

                final int transmission = args.optInt(AJAX_TRANSMISSION_REPONSE, 0);
                if (transmission == 1) {
                    AppExecutors.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {

                            AjaxResponse ajaxResponse = new AjaxResponse(HybridActionAjax.this, request,
                                    RequestSender.execute(request));
                            ajaxResponse.deliver(callback, transmission);
                            request.finish();
                        }
                    });
                } else {
                    noTransmissionResponse(request, callback);
                    RequestSender.send(request);
                }
            } catch (JSONException e) {
                callback.actionDidFinish(HybridActionError.getInvalidParamError("query or form, must be Dict"), null);
            }
            return;
        }

        // Request URL
        Request.Builder builder = new Request.Builder();

        // URL Query
        StringBuilder query = new StringBuilder();
        if (queryInfo != null) {
            Iterator<String> iterator = queryInfo.keys();
            if (iterator.hasNext()) {
                if (!url.contains("?")) {
                    url += "?";
                } else {
                    url += "&";
                }
            }
            while (iterator.hasNext()) {
                String k = iterator.next();
                try {
                    String v = String.valueOf(queryInfo.get(k));
                    query.append(URLEncoder.encode(k, "UTF-8"));
                    query.append("=");
                    query.append(URLEncoder.encode(v, "UTF-8"));

                    // push ampersand if not last element
                    if (iterator.hasNext()) {
                        query.append("&");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        builder.url(url + query.toString());

        if (method.equals("GET")) {
            // Request Header
            builder.method("GET", null);
            addHeader(args, builder);
        } else {
            // Request Form
            StringBuilder form = new StringBuilder();
            if (formInfo != null) {
                Iterator<String> iterator = formInfo.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    String v = null;
                    try {
                        v = String.valueOf(formInfo.get(k));
                        form.append(URLEncoder.encode(k, "UTF-8"));
                        form.append("=");
                        form.append(URLEncoder.encode(v, "UTF-8"));

                        // push ampersand if not last element
                        if (iterator.hasNext()) {
                            form.append("&");
                        }
                    } catch (Exception e) {
                        callback.actionDidFinish(HybridActionError.getFailedError(), null);
                    }
                }
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form.toString());
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            addHeader(args, builder);
            builder.method("POST", body);
        }

        // Request Execute
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.actionDidFinish(new HybridActionError(1, "failed"), null);
            }

            public void onResponse(Call call, Response response) throws IOException {
                String rsp = response.body().string(); // this can be called only once
                callback.actionDidFinish(null, rsp);
            }
        });
    }

    private void noTransmissionResponse(AjaxRequest request, final HybridCallback callback) {
        request.setRequestListener(new RequestListener<String>() {
            @Override
            public void onSuccess(String strRsp) {
                if (!TextUtils.isEmpty(strRsp)) {
                    try {
                        JSONObject jsonObject = new JSONObject(strRsp);
                        dispatchForumOperateCodeAction(jsonObject);
                        callback.actionDidFinish(null, jsonObject);
                    } catch (JSONException e) {
                        try {
                            JSONArray jsonArray = new JSONArray(strRsp);
                            callback.actionDidFinish(null,jsonArray);
                        }catch (JSONException e2){
                            callback.actionDidFinish(null, strRsp);
                        }
                    }
                } else {
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void addHeader(JSONObject args, Request.Builder builder) {
        JSONObject headers = args.optJSONObject("headers");
        if (headers != null) {
            Iterator<String> iterator = headers.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                builder.addHeader(k, headers.optString(k));
            }
        }
    }

    private void addHeader(JSONObject args, AjaxRequest request) {
        JSONObject headers = args.optJSONObject("headers");
        if (headers != null) {
            Iterator<String> iterator = headers.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                String value = headers.optString(k);
                request.addHeader(k, value);
                // headers 中 "X-Client-Target"　用于指定具体的后台服务
                if ("X-Client-Target".equals(k)) {
                    request.customRouter = value;
                }
            }
        }
    }

    private void dispatchForumOperateCodeAction(JSONObject jsonObject) {
        try {
            int code = jsonObject.optInt("operate_code");
            if (code > 0) {
                String data = jsonObject.optString("operate_data");
                StringBuilder builder = new StringBuilder();
                builder.append("beibeiaction://minebex/forum_operate_code?operate_code=").append(code);
                builder.append(TextUtils.isEmpty(data) ? "" : "&operate_data=" + data);
                ActionRouter.route(builder.toString());
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    class AjaxRequest extends BaseApiRequest<String> {
        String customHost; // 自定义 Host
        String customRouter; // 自定义 Router

        AjaxRequest(JSONObject queryInfo, JSONObject formInfo) throws JSONException {
            mUrlParams = new HashMap<>();
            if (queryInfo != null) {
                Iterator<String> iterator = queryInfo.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    String v = String.valueOf(queryInfo.get(k));
                    if (k.equals("method")) {
                        setApiMethod(v);
                    } else {
                        mUrlParams.put(k, v);
                    }
                }
            }
            mEntityParams = new HashMap<>();
            if (formInfo != null) {
                Iterator<String> iterator = formInfo.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    String v = formInfo.getString(k);
                    mEntityParams.put(k, v);
                }
            }
        }

        @Override
        public String getHost() {
            return !TextUtils.isEmpty(customHost) ? customHost : super.getHost();
        }

        @Override
        public String getRouter() {
            return !TextUtils.isEmpty(customRouter) ? customRouter : super.getRouter();
        }
    }

    static final class AjaxResponse {
        final HybridActionAjax ajax;
        final Response response;
        /* package */ String body;

        private AjaxResponse(HybridActionAjax ajax, NetRequest request, Response response) {
            this.ajax = ajax;
            this.response = response;
            if (response != null && response.body() != null) {
                try {
                    if (request.useMsgPack) {
                        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(response.body().byteStream());
                        body = unpacker.unpackValue().toJson();
                        unpacker.close();
                    } else {
                        body = this.response.body().string(); // this can be called only once
                    }
                } catch (IOException e) { // 网络错误
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
                response.close();
            }
        }

        /**
         * 透传模式下将响应头、状态码和结果回调给 JS
         */
        void deliver(HybridCallback callback, int transmission) {
            JSONObject result = new JSONObject();
            JSONObject headers = new JSONObject();
            if (response == null) {
                try {
                    headers.put(AJAX_TRANSMISSION_REPONSE, transmission);
                    result.put(RESP_HEADERS, headers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject error = new JSONObject();
                try {
                    error.put("code", 2);
                    error.put("message", "操作失败");
                    result.put(RESP_ERROR, error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    result.put(RESP_RESULT, new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.actionDidFinish(null, result);
            } else {
                String blockList = response.header("block_list", null);
                if (!TextUtils.isEmpty(blockList)) {
                    RequestGuard.blockMap = (Map) GsonUtils.fromJson(blockList,
                            new TypeToken<Map<String, ApiBlock>>() {
                            }.getType());
                }
                Headers responseHeaders = response.headers();
                try {
                    headers.put(AJAX_TRANSMISSION_REPONSE, transmission);
                    headers.put(AJAX_HTTP_STATUS_CODE, response.code());
                    int size = responseHeaders.size();
                    for (int i = 0; i < size; i++) {
                        headers.put(responseHeaders.name(i), responseHeaders.value(i));
                    }
                    result.put(RESP_HEADERS, headers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        ajax.dispatchForumOperateCodeAction(jsonObject);
                        result.put(RESP_RESULT, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        result.put(RESP_RESULT, new JSONObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.actionDidFinish(null, result);
            }
        }
    }
}
