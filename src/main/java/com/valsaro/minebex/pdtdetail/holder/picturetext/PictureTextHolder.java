/*
 * Base for views that each show one section of a picture-and-text detail, read from the JSON
 * object under the key the subclass returns from getJsonKey. A caller first calls createView,
 * which inflates getLayoutId and binds annotated fields to rootView, then calls bindData with the
 * whole JSON object. bindData skips the work when the section's JSON text equals the last one
 * seen; otherwise it parses the section into the subclass's type argument and passes it to
 * bindView. The class also measures the largest EGL pbuffer width once, which sets the image
 * height cap used by adjustHeight.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.holder.ItemBinder;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TextFormatUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 图文详情View持有类
 *
 * @param <T> holder所对应的json的类型
 */
public abstract class PictureTextHolder<T> extends ItemBinder<T> {
    /**
     * Largest EGL_MAX_PBUFFER_WIDTH over all configs of the default display, computed once when
     * the class loads; 0 when no config reports a value.
     */
    private static final int maxTextureSize;
    private int maxImageHeight;

    static {
        // 这段代码得到OpenGL ES最大纹理尺寸，绘图时不能超过这个值。
        // 得到EGL1.0实例
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // 得到默认显示设备
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // 初始化版本号
        int[] version = new int[2];
        // The display must be initialized before the config queries below.
        egl.eglInitialize(dpy, version);
        // 得到设备配置数量
        int[] configsNum = new int[1];
        // Passing a null array only returns the count, which sizes the array that the second call
        // fills.
        egl.eglGetConfigs(dpy, null, 0, configsNum);
        EGLConfig[] configs = new EGLConfig[configsNum[0]];
        // 得到EGL所有配置
        egl.eglGetConfigs(dpy, configs, configsNum[0], configsNum);
        int[] value = new int[1];
        int maxSize = 0;
        // 遍历所有配置中的最大尺寸
        for (int i = 0; i < configsNum[0]; i++) {
            // Each config reports its own limit; only the largest is kept.
            egl.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            if (maxSize < value[0])
                maxSize = value[0];
        }
        // 释放所占据资源
        egl.eglTerminate(dpy);
        new StringBuilder("Maximum GL texture size: ").append(Integer.toString(maxSize));
        maxTextureSize = maxSize;
    }

    protected View rootView;
    private JsonElement cachedData;

    public PictureTextHolder() {
        super();
        // Limits of 5000 or less are replaced by 8192, so a limit of 4096 gives 8192 and a limit
        // of 16384 gives 16384.
        maxImageHeight = maxTextureSize <= 5000 ? 8192 : maxTextureSize;
    }

    public View createView(Context context, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout params and the caller
        // decides where the view is added.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        if (rootView == null) return null;
        // Assigns the subclass's @BindView fields. bindView relies on them and on rootView, so
        // createView has to run before bindData.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public final void bindData(Context context, JsonObject jsonObject) {
        try {
            JsonElement currentData = jsonObject.get(getJsonKey());
            // A missing section (currentData null) always passes, so bindView is then called with
            // null; identical JSON text is skipped so the same content is not bound twice.
            if (cachedData == null || currentData == null || !TextUtils.equals(cachedData.toString(), currentData.toString())) {
                if (DeviceInfo2.isDebuggable()) {
                    new StringBuilder().append(getClass().getSimpleName()).append("refresh view");
                }
                cachedData = currentData;
                Object data;
                if (cachedData == null) {
                    data = null;
                } else {
                    // The type argument comes from the concrete class's declared superclass:
                    // TipsHolder extends PictureTextHolder<TipsModel>, which gives TipsModel. A
                    // raw superclass has no type argument, so the next line throws.
                    Type genericSuperclass = getClass().getGenericSuperclass();
                    if (genericSuperclass instanceof Class) {
                        throw new RuntimeException("Missing type parameter.");
                    }
                    data = GsonUtils.fromJson3(cachedData, ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
                }
                bindView(context, (T) data);
            } else if (DeviceInfo2.isDebuggable()) {
                new StringBuilder().append(getClass().getSimpleName()).append("the data equals to the cache, ignore refresh");
            }
        } catch (Exception e) {
            // Parsing and binding failures, including the missing type parameter, are only
            // printed, so a bad section leaves its view as it was.
            e.printStackTrace();
        }
    }

    /**
     * 根据尺寸设置图片高度
     */
    protected final void adjustHeight(View targetView, BaseSizeModel baseSizeModel) {
        if (null == targetView || null == baseSizeModel) {
            return;
        }
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The view always spans the screen width, and its height follows the model's aspect ratio.
        params.width = AppUtils3.getScreenWidth(AppGlobals.getApplication());
        if (baseSizeModel.width <= 0) {
            params.height = 0;  // 当图片宽度不大于0时，设置其高度为零
        } else {
            // Computed in double. For example, a 750x1500 model on a 1080 px screen gives
            // 1080*1500/750 = 2160.
            int realHeight = (int) (params.width * baseSizeModel.height / ((double) baseSizeModel.width));
            if (realHeight > maxImageHeight) {
                // Taller images are cut to the cap and shown whole with FIT_CENTER on white,
                // instead of being stretched with FIT_XY.
                params.height = maxImageHeight;
                if (targetView instanceof ImageView) {
                    ImageView imageView = (ImageView) targetView;
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    targetView.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.white));
                }
            } else {
                params.height = realHeight;
                if (targetView instanceof ImageView) {
                    ImageView imageView = (ImageView) targetView;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    targetView.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.transparent));
                }
            }
        }
        // Setting the params back applies the new size, including params that were newly created
        // above.
        targetView.setLayoutParams(params);
    }

    /**
     * 显示HTML格式的文本
     */
    protected static void setHtmlText(TextView target, String htmlString) {
        // A null view is ignored; null or empty text clears the view.
        if (target == null) return;
        if (TextUtils.isEmpty(htmlString)) {
            target.setText("");
        } else {
            // 换行的处理，兼容Json的规则
            htmlString = htmlString.replaceAll("\\\\r\\\\n", "<br/>").replaceAll("\\\\n", "<br/>");
            // The replacements above turn the literal escape text \r\n and \n into <br/>. \r\n is
            // replaced first so that its \n is not converted alone, which would leave a stray \r.
            target.setText(TextFormatUtils.fromHtml(htmlString, 0, null, null));
        }
    }

    /**
     * Key of this holder's section inside the JSON object passed to bindData.
     */
    protected abstract String getJsonKey();
}
