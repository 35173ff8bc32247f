/*
 * Holds the topbar_logo setting and turns it into a map from business key to BizLogoImage.
 * loadLogoImages parses the configured JSON when it is non-empty; when it is empty or its parse
 * throws, it parses a built-in default map. Each call overwrites the cached logoImages with the
 * result, and BizLogoManager calls it once when its singleton is built.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.BizLogoImage;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BizLogoConfig {
    @Expose
    @SerializedName("topbar_logo")
    private String topbarLogo;

    /**
     * Set only by loadLogoImages; it holds the result of the last parse.
     */
    private HashMap<String, BizLogoImage> logoImages;

    /**
     * No other class can construct this directly.
     */
    private BizLogoConfig() {
    }

    /**
     * Each default entry has img, width and height fields under a business key.
     */
    public HashMap<String, BizLogoImage> loadLogoImages(){
        // 配置缺失或解析异常时使用内置默认配置
        String logo = "{\"tuan_limit\": {\"img\": \"http://img.example/open/201722/9262a8e2a6b440af_208x44.png\",\"width\": 208,\"height\": 44},\"oversea\": {\"img\": \"http://img.example/open/201722/dd035b4bb068ec05_153x48.png\",\"width\": 153,\"height\": 48},\"pintuan\": {\"img\": \"http://img.example/open/201722/bed9c17b57a48b98_135x44.png\",\"width\": 135,\"height\": 44},\"second_hand\": {\"img\": \"http://img.example/open/201722/fd3ffd1bc360f0a5_96x44.png\",\"width\": 96,\"height\": 44},\"fight_food\": {\"img\": \"http://img.example/open/201722/4ad1979b03ca4c86_129x44.png\",\"width\": 129,\"height\": 44},\"discovery\": {\"img\": \"http://img.example/open/201722/46b92cbe3877a86d_143x44.png\",\"width\": 143,\"height\": 44},\"yuer\": {\"img\": \"http://img.example/open/201722/c89c149b6c918d27_95x32.png\",\"width\": 95,\"height\": 32},\"life\": {\"img\": \"http://img.example/open/201722/72a8c3050e84775b_85x32.png\",\"width\": 85,\"height\": 32},\"fight_fruit\": {\"img\": \"http://img.example/open/201722/0a803c396b8013c7_132x44.png\",\"width\": 132,\"height\": 44},\"hongren\": {\"img\": \"http://img.example/open/201722/dd261bc2bfe64b30_100x32.png\",\"width\": 100,\"height\": 32},\"bargain\": {\"img\": \"http://img.example/open/201722/721a7f909e0ebc3f_87x44.png\",\"width\": 87,\"height\": 44},\"big_brand\": {\"img\": \"http://img.example/open/201722/b127dd2e0d4aa78f_138x44.png\",\"width\": 138,\"height\": 44}}";
        try {
            String json = TextUtils.isEmpty(topbarLogo) ? logo : topbarLogo;
            Type type = new TypeToken<HashMap<String, BizLogoImage>>() {
            }.getType();
            logoImages = GsonUtils.fromJson4(json, type);
        }catch (Exception e){
            // The fallback parse sits outside the try, so an exception from it reaches the caller
            // of loadLogoImages.
            logoImages = GsonUtils.fromJson4(logo, new TypeToken<HashMap<String, BizLogoImage>>(){}.getType());
        }
        return logoImages;
    }
}
