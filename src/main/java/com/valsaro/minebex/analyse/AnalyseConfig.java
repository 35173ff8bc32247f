/*
 * Gives the analytics library everything it needs to run in this app. It POSTs event batches to a
 * log endpoint, adds common device and user fields to every event, and encodes events with Gson,
 * encrypting them unless debug logging is on. It also handles login and logout events and supplies
 * the log directory and the upload config URL. There is no stat listener and there are no
 * validators. The static pendingUid is shared with the params provider, which reads it and clears
 * it after one use.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.plugin.ParamProvider;
import com.minebex.common.analyse.plugin.StatListener;
import com.minebex.common.analyse.validator.EventValidator;
import com.minebex.common.analyse.plugin.EventFilter;
import com.valsaro.minebex.analyse.JsonCodec;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StorageUtils;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyseConfig implements com.minebex.common.analyse.AnalyseConfig{

    @Override
    public int postEvents(String jsonmsg, String location) {
        // Stays 0 unless a successful response comes back, so 0 tells the caller the post failed,
        // including when any exception is thrown below.
        int result = 0;
        try{
            NetRequest request = new NetRequest();
            // With debug logging on, events go to the test endpoint rather than the production
            // one.
            if(LogUtils.enabled){
                request.url("http://log.example/app_test.gif");
            }else {
                request.url("http://log.example/m3.gif");
            }
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.type(NetRequest.RequestType.POST);
            // getBytes with a named charset throws a checked exception, which the catch below
            // turns into a result of 0.
            request.body(jsonmsg.getBytes("UTF-8"));
            Response rr = NetClient.execute(request);
            // A null or non-2xx response leaves result at 0; otherwise the HTTP status, e.g. 200,
            // is returned.
            if (rr != null && rr.isSuccessful()) {
                result = rr.code();
            }
        }catch(Exception ex){

        }
        return result;
    }

    @Override
    public List<ParamProvider> getParamProviders() {
        // A new list is built on each call and holds only the common params provider.
        List<ParamProvider> list= new ArrayList<ParamProvider>();
        list.add(new CommonParamsProvider());
        return list;
    }

    @Override
    public JsonCodec getJsonEncoder() {
        return new GsonJsonCodec();
    }

    @Override
    public List<EventFilter> getEventFilters() {
        List<EventFilter> list= new ArrayList<EventFilter>();
        list.add(new LoginEventFilter());
        return list;
    }

    @Override
    public String getReportLogDir() {
        return getLogDirectory();
    }

    /**
     * Static so other code can find the log directory without an instance; it resolves "log"
     * through StorageUtils for the application and returns the absolute path.
     */
    public static String getLogDirectory() {
        return StorageUtils.getDir(MineBexApplication.getInstance(), "log").getAbsolutePath();
    }

    @Override
    public String getReportUrl() {
            return ConfigManager.getInstance().getUploadConfigUrl();
    }

    /**
     * 不监听统计结果
     */
    @Override
    public StatListener getStatListener() {
        return null;
    }

    /**
     * 不校验事件
     */
    @Override
    public List<EventValidator> getValidators() {
        return null;
    }

    /**
     * Adds the same base fields (app name, device id, channel, version name and, when known, uid)
     * to each event's param map.
     */
    static class CommonParamsProvider implements ParamProvider {


        @Override
        public void fillParams(Map<String, Object> map) {
            map.put("appnm", "demoapp");
            map.put("device_id", DeviceInfo2.getUdid(MineBexApplication.getInstance()));
            map.put("channel", DeviceInfo2.getChannelName(MineBexApplication.getInstance()));
            map.put("version_name", DeviceInfo2.getSafeVersionName(MineBexApplication.getInstance()));
            // The logged-in user's id wins; with no user, a pending uid is used for exactly one
            // event and then cleared.
            MinebexUserInfo userInfo = AccountManager.getUserInfo();
            if (userInfo != null){
                map.put("uid",userInfo.mUId);
            } else if (pendingUid != 0){
                map.put("uid",pendingUid);
                pendingUid = 0;
            }
        }
    }

    static class GsonJsonCodec implements JsonCodec {

        private Gson gson = new Gson();

        @Override
        public String toJson(Object data) {
            return gson.toJson(data);
        }

        @Override
        public Map<String, Object> fromJson(String string) {
            // The anonymous TypeToken subclass keeps the generic Map type at runtime so Gson
            // builds a map; JSON numbers arrive as Double values.
            return gson.fromJson(string, new TypeToken<Map<String, Object>>(){}.getType());
        }

        @Override
        public String encrypt(String data) {
            // Output is encrypted only when debug logging is off, so test builds send readable
            // text.
            if(!LogUtils.enabled) {
                return TrackingReporter.encryptDes(data, "CHANGEME");
            }else{
                return data;
            }
        }
    }

    static class LoginEventFilter implements EventFilter {

        @Override
        public boolean filter(Event event) {
            boolean rslt = true;
            String type = event.getEventType();
            // TextUtils.equals accepts a null type, which then falls through to false; only login
            // and logout return true, after being logged.
            if ( TextUtils.equals(type,"login")){
                AppUtils3.logAnalytics("login " + event.getKv());
            }else if ( TextUtils.equals(type,"logout") ){
                AppUtils3.logAnalytics("logout");
            }else {
                rslt = false;
            }
            return rslt;
        }
    }




    /**
     * 0 means no uid is pending; CommonParamsProvider reads the value and resets it to 0.
     */
    public static int pendingUid;
}
