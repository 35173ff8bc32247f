/*
 * Exposes a native module named "RNInterface" that JS calls to report height, open links, reload,
 * send events and read screen size. The constructor finds the RNClient by reflectively reading the
 * context's native-module exception handler. Only when that handler is a CustomDevManager does the
 * module get a client; without one, getConstants returns null and the forwarding methods do
 * nothing.
 */
package com.valsaro.android.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

public class RNInterface extends ReactContextBaseJavaModule {

    private RNClient mClient;

    public RNInterface(ReactApplicationContext reactContext) {
        super(reactContext);
        // getDeclaredField searches the context's class and its superclasses, returning null when
        // no class declares the field.
        Object mExceptionHandler = ReflectUtil.getDeclaredField(reactContext,"mNativeModuleCallExceptionHandler");
        if (mExceptionHandler != null && mExceptionHandler instanceof CustomDevManager){
            mClient = ((CustomDevManager)mExceptionHandler).getRNClient();
        }
    }

    @Override
    public String getName() {
        return "RNInterface";
    }

    @Override
    public Map<String,Object> getConstants(){
        // Exported as constants "rnVersion" and "appVersion", both read from the client when the
        // module's constants are requested.
        if (mClient != null) {
            HashMap<String,Object> hashmap = new HashMap<>();
            hashmap.put("rnVersion",mClient.getRNVersion());
            hashmap.put("appVersion",mClient.getAppVersion());
            return hashmap;
        }
        return null;
    }

    @ReactMethod
    public void openPageWithUrl(String url){
        if (mClient != null){
            mClient.onOpenAd(url);
        }
    }

    @ReactMethod
    public void setHeight(int height){
        if (mClient != null){
            mClient.onHeightCalced(height);
        }
    }

    @ReactMethod
    public void getPhone(Callback callback){
        WritableMap phone = Arguments.createMap();
        WritableMap phoneMap = Arguments.createMap();
        WritableMap screenMap = Arguments.createMap();
        // Converts pixels to dp and truncates: 1080 px at density 3.0 gives 360.
        screenMap.putInt("width",(int)(getReactApplicationContext().getResources().getDisplayMetrics().widthPixels / getReactApplicationContext().getResources().getDisplayMetrics().density));
        // Height is always sent as -1.
        screenMap.putInt("height",-1);
        phoneMap.putMap("screen",screenMap);
        phone.putMap("phone",phoneMap);
        // The result has the shape {phone: {screen: {width, height}}}.
        callback.invoke(phone);
    }

    @ReactMethod
    public void reloadJS(){
        if (mClient != null){
            mClient.reloadJS();
        }
    }

    @ReactMethod
    public void valsaroEvent(String id, String msg){
        if (mClient != null){
            mClient.valsaroEvent(id, msg);
        }
    }

    @ReactMethod
    public void umengEvent(String id, String msg){
        if (mClient != null){
            mClient.umengEvent(id, msg);
        }
    }
}
