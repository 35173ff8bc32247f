/*
 * Holds experiment configuration as one JSON object keyed by experiment name, and builds a
 * BucketStrategy for each experiment from it. init stores the server base URI, the Application and
 * a bucket id provider, then starts an asynchronous fetch. A successful response replaces the
 * in-memory config and is saved to SharedPreferences. getBucket uses the in-memory config when it
 * is present. Otherwise it starts another fetch and falls back to the saved copy, and with neither
 * it builds a "default" strategy. init must run before getBucket, because getBucket reads
 * preferences through the stored Application.
 */
package com.valsaro.minebex.abtest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiException;
import com.valsaro.android.neptune.api.ApiNeptune;
import com.valsaro.android.neptune.api.io.StringDeserializer;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.abtest.service.ABTestService;
import com.valsaro.minebex.abtest.strategy.BucketStrategy;
import com.valsaro.minebex.abtest.strategy.StrategyFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTestManager {
    private static ABTestManager sInstance = new ABTestManager();
    private String baseUri;
    private Application application;
    private BucketIdProvider bucketIdProvider;
    private JSONObject config;
    public static ABTestManager getInstance() {
        return sInstance;
    }

    private ABTestManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(ABTestConfig abTestConfig) {
        bucketIdProvider = abTestConfig.bucketIdProvider;
        baseUri = abTestConfig.baseUri;
        application = abTestConfig.application;
        fetchConfig();
    }


    private void fetchConfig() {
        ApiNeptune neptune = new ApiNeptune.Builder().setBaseUri(baseUri).setDeserializer(StringDeserializer.class)
                .build();
        ABTestService abTestService = neptune.getApi(ABTestService.class);
        abTestService.fetch(new ApiCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object tag, Object response) {
                handleSuccess(tag, (String) response);
            }

            public void handleSuccess(Object tag, String response) {
                try {
                    // The whole response is parsed as one object. If parsing fails, the previous
                    // config stays in place and nothing is saved.
                    config = new JSONObject(response);
                    saveConfig();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored. While config is still null, every getBucket call starts a new
            // fetch.
            @Override
            public void onFailure(Object tag, ApiException exception) {

            }
        });
    }

    private void saveConfig() {
        if (config != null) {
            // The config is saved as a string under a fixed preferences file and key, the same
            // pair that getBucket reads back.
            application.getSharedPreferences("key_which_bucket", Context.MODE_PRIVATE).edit()
                    .putString("key_which_bucket_result", config.toString()).apply();
        }
    }

    /**
     * 获取具体实验组别
     *
     * @param name 实验名称
     * @return {@link BucketStrategy}
     */
    public BucketStrategy getBucket(String name) {
        BucketStrategy strategy;
        if (this.config == null) {
            // The fetch is asynchronous, so this call cannot use its result and relies on the
            // saved copy instead.
            fetchConfig();
            SharedPreferences preferences = application.getSharedPreferences("key_which_bucket", Context.MODE_PRIVATE);
            String jsonString = preferences.getString("key_which_bucket_result", "");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    // Once config is loaded from the saved copy, later calls take the else branch
                    // and stop refetching. Only a successful fetch replaces this config.
                    config = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (config != null) {
                // optJSONObject returns null when the experiment has no entry, so the factory
                // receives null for unknown names.
                strategy = StrategyFactory.create(name, config.optJSONObject(name));
            }else {
                strategy = StrategyFactory.create("default",null);
            }
        } else {
            strategy = StrategyFactory.create(name, config.optJSONObject(name));
        }
        return strategy;
    }

    /**
     * bucket id 通过{@link BucketIdProvider}获取
     */
    public int getBucketId() {
        if (bucketIdProvider != null) {
            return bucketIdProvider.getBucketId();
        }
        // Returns 0 when the config given to init carried no provider, or before init has run.
        return 0;
    }


    /**
     * 初始化参数
     */
    public static class ABTestConfig {

        /**
         * 实验服url
         */
        public String baseUri;

        /**
         * bucketid 获取类
         */
        public BucketIdProvider bucketIdProvider;

        public Application application;

        public ABTestConfig() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
