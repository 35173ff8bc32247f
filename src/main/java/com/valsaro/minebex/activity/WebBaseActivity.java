/*
 * Base for web screens. It reads launch flags and URL parameters from the intent, and uses the
 * Autumn template engine either to render a share poster bitmap or to render a view inside a given
 * container. onCreate turns off swipe-back when asked, and getData copies URL query parameters
 * that start with "app_" into the extras. For a poster, call createShareView, which registers the
 * template and queues an image, and then getShareBitmap to build it. createAtmnView registers a
 * template and renders it straight into a ViewGroup. Both paths share one AutumnManager that is
 * built on first use.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.image.QrCodeHelper;
import com.minebex.android.hbautumn.image.RenderListener;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Web页面基类,提供分享图片等功能.
 *
 */
public abstract class WebBaseActivity extends BaseSwipeBackActivity {

    /**
     * The extra that holds the page URL; getData reads its query parameters.
     */
    protected static final String KEY_OF_URL = "url";
    /**
     * 支持URL中app_开头的参数转化为属性
     */
    protected static final String PREFIX_JS_URL_PARAMS = "app_";
    /**
     * 是否隐藏网页顶部title bar的参数名
     */
    protected static final String KEY_HIDDEN_NAV_BAR = "navigationBarHidden";
    @Deprecated
    protected static final String KEY_HIDDEN_NAV_BAR_OLD = "hide_nav_bar";
    protected static final String VALUE_HIDDEN_NAV_BAR = "true";
    protected static final String VALUE_HIDDEN_NAV_BAR_2 = "1";
    /**
     * 是否隐藏网页顶部statusbar的参数
     */
    protected static final String KEY_HIDDEN_STATUS_BAR = "statusBarHidden";
    @Deprecated  //接口兼容
    protected static final String KEY_HIDDEN_STATUS_BAR_OLD = "hide_status_view";
    protected static final String VALUE_HIDDEN_STATUS_BAR = "true";
    protected static final String VALUE_HIDDEN_STATUS_BAR_2 = "1";

    protected static final String KEY_STATUS_BAR_BLACK_ICON = "statusBarStyle";
    @Deprecated
    protected static final String KEY_STATUS_BAR_BLACK_ICON_OLD = "status_bar_style";
    protected static final String VALUE_STATUS_BAR_BLACK_ICON = "0";

    /**
     * Built on the first createAtmnView call and reused after that.
     */
    protected ViewHolderFactory mAtmnViewGenerator;
    /**
     * Created on the first createShareView call; until then getShareBitmap returns null and
     * setAtmnRenderListener has no effect.
     */
    protected QrCodeHelper mShareAutumnImageManager;
    protected AutumnManager mAutumnEngine;

    /**
     * Creates the engine only the first time it is called, so both rendering paths get the same
     * engine instance.
     */
    protected void initAutumnEngine() {
        if (mAutumnEngine == null) {
            mAutumnEngine = new AutumnManager.Builder().build(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent, swipe-back stays at its default.
        if (intent == null) {
            return;
        }
        boolean disablePanBack = false;
        // Accepts a boolean extra or the strings "1" or "true"; any other value, including "false"
        // or no extra at all, leaves swipe-back enabled.
        if (intent.getBooleanExtra("disablePanBack", false)) { disablePanBack = true; }
        else if (TextUtils.equals(intent.getStringExtra("disablePanBack"), "1")) { disablePanBack = true; } //兼容原有的字符串解析的标志
        else if (TextUtils.equals(intent.getStringExtra("disablePanBack"), "true")) { disablePanBack = true; } //兼容原有的字符串解析的标志
        if (disablePanBack) {
            setSwipeBackEnable(false);
        }
    }

    /**
     * 获取传递进来的参数,包括所有 extra 及 Url 参数
     */
    protected Bundle getData() {
        Bundle bundle = getIntent().getExtras();
        // An intent without extras gets an empty bundle, so callers never receive null.
        if (bundle == null) {
            bundle = new Bundle();
        }

        if (bundle.containsKey(KEY_OF_URL)) {
            String url = bundle.getString(KEY_OF_URL);
            try {
                Uri uri = Uri.parse(url);
                Set<String> names = uri.getQueryParameterNames();
                if (names != null && names.size() > 0) {
                    for (String name : names) {
                        // Example: if the URL query is app_title=Hi&id=3, only app_title matches
                        // and is stored under key "title" with value "Hi"; "id" is skipped.
                        if (name.startsWith(PREFIX_JS_URL_PARAMS)) {
                            // The name starts with the prefix, so replaceFirst removes exactly
                            // that leading "app_".
                            String key = name.replaceFirst(PREFIX_JS_URL_PARAMS, "");
                            String value = bundle.getString(key);
                            // 优先以 Intent 传入参数为准
                            if (TextUtils.isEmpty(value)) {
                                value = uri.getQueryParameter(name);
                                bundle.putString(key, value);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A URL that cannot be parsed closes the screen, but the bundle built so far is
                // still returned to the caller.
                finish();

                if (DeviceInfo2.isDebuggable()) { //仅调试包展示弹窗报错
                    Toast.makeText(AppGlobals.application, "url格式错误:" + url, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return bundle;
    }

    /**
     * 根据json数据，提供后台Autumn图片
     *
     * @param templateJson json模板
     * @param bindData     模板的变量数据
     * @param imagePaths   二维码图片路径列表，若有多张，默认使用第一张图
     * @param qrSize       指定二维码边长
     */
    public void createShareView(JSONObject templateJson, JSONObject bindData, List<String> imagePaths, int qrSize, RenderListener renderListener) {
        // Creates the engine if needed, so that QrCodeHelper below receives the shared engine.
        initAutumnEngine();
        if (mShareAutumnImageManager == null) {
            mShareAutumnImageManager = new QrCodeHelper(this, mAutumnEngine);
        }

        // These fields are overwritten on every call, so the listener, paths and size from the
        // latest call are the ones used.
        mShareAutumnImageManager.listener = renderListener;
        mShareAutumnImageManager.imagePaths = imagePaths;
        mShareAutumnImageManager.qrSize = qrSize;

        String imagePath;
        // Only the first path is used; a null or empty list produces no QR image and leaves
        // "qrcode_image" out of the bound data.
        if (mShareAutumnImageManager.imagePaths != null && !mShareAutumnImageManager.imagePaths.isEmpty()) {
            imagePath = QrCodeHelper.createQrCodeImage(mShareAutumnImageManager.context,
                    mShareAutumnImageManager.imagePaths.get(0), qrSize,
                    mShareAutumnImageManager.context.getPackageName());
        } else {
            imagePath = "";
        }

        // The template variables; the generated QR image path is added under "qrcode_image" so the
        // template can use it.
        Map<String, Object> map = GsonHelper.toMap(bindData);
        if (!TextUtils.isEmpty(imagePath)) {
            map.put("qrcode_image", imagePath);
        }

        try {
            // The template is wrapped as {"template_image_key": templateJson} and converted from
            // org.json to Gson, because addTemplate takes a Gson JsonObject keyed by template
            // name.
            String str_template = "template_image_key";
            JSONObject jsonobj = new JSONObject();
            jsonobj.putOpt(str_template, templateJson);

            JsonElement element = new JsonParser().parse(jsonobj.toString());
            JsonObject obj = element.getAsJsonObject();
            if (obj != null && obj.entrySet() != null && obj.entrySet().size() > 0) {
                AutumnManager.addTemplate(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Queued under the same key the template was registered with; if registration fails above
        // it is only logged, and this line still runs.
        mShareAutumnImageManager.addImage("template_image_key", map);
    }

    /**
     * 根据json数据，提供后台Autumn图片
     *
     * @param templateJson json模板
     * @param bindData     模板的变量数据
     * @param imagePaths   二维码图片路径列表，若有多张，默认使用第一张图
     * @param qrSize       指定二维码边长
     */
    public void createShareView(JSONObject templateJson, JSONObject bindData, List<String> imagePaths, int qrSize) {
        // Same as the five-argument form, but with no render listener.
        createShareView(templateJson, bindData, imagePaths, qrSize, null);
    }


    /**
     * 获取模板生成的bitmap
     */
    public Bitmap getShareBitmap() {
        if (mShareAutumnImageManager != null) {
            // Returns null if no share view has been set up yet.
            return mShareAutumnImageManager.generate();
        }
        return null;
    }

    /**
     * 默认不做处理
     */
    public void removeAllSpecifyListener(Class clz) {}


    /**
     * 获取模板生成的bitmap
     */
    public Bitmap getShareBitmap(int height) {
        if (mShareAutumnImageManager != null) {
            // Same as above, but passes a height to the generator.
            return mShareAutumnImageManager.generate(height);
        }
        return null;
    }

    /**
     * 给base页面提供独用方法
     */
    public void createAtmnView(ViewGroup mainView, JSONObject templateJson, JSONObject jsonObject) {
        // If any argument is null, the call does nothing.
        if (mainView == null || templateJson == null || jsonObject == null) {
            return;
        }
        initAutumnEngine();
        if (mAtmnViewGenerator == null) {
            // Built once with the shared engine; later calls reuse it.
            ViewHolderFactory.Builder builder = new ViewHolderFactory.Builder(this);
            builder.engine = mAutumnEngine;
            mAtmnViewGenerator = builder.build();
        }
        try {
            // Each call registers its template under the fixed name "template_web_base", and
            // render looks it up by that name, so the most recently registered template is the one
            // rendered.
            String str_template = "template_web_base";
            JSONObject tempJSON = new JSONObject();
            tempJSON.putOpt(str_template, templateJson);
            JsonParser templateParser = new JsonParser();
            JsonElement templateElement = templateParser.parse(tempJSON.toString());
            JsonObject templateJsonElement = templateElement.getAsJsonObject();
            AutumnManager.addTemplate(templateJsonElement);
        } catch (Exception e) {
            // Registration errors are only logged; rendering still goes ahead.
            e.printStackTrace();
        }
        mAtmnViewGenerator.render(mainView, jsonObject, "template_web_base");
    }


    /**
     * 给base页面提供设置分享海报监听器
     */
    public void setAtmnRenderListener(RenderListener renderListener) {
        // Has no effect until createShareView has created the helper.
        if (mShareAutumnImageManager != null) {
            mShareAutumnImageManager.listener = renderListener;
        }
    }


}
