/*
 * Shows a popup window, opened by the router, that renders a template with data passed in the
 * intent extras. onCreate sizes and positions the window as a bottom sheet or centred. It takes
 * the template key from template_name, or else from an inline template JSON that it registers with
 * TemplateManager. It then inflates that template with the parsed data map into the container, and
 * finishes the page if anything is missing. As a HybridHost it keeps a lazily created list of
 * hybrid callbacks and passes permission results to the ones that implement PermissionCallback;
 * onDestroy closes the view holder's engine.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Router(value = "bb/autumn/popview", login = false, bundleName = "Base")
public class AutumnPopupActivity extends WebBaseActivity implements HybridHost {

    private FrameLayout container;
    private ViewHolderFactory viewHolder;
    private List<HybridCallback2> listeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // Errors in window setup are caught and printed so the page still goes on to inflate its
        // content.
        try {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // "sheet" anchors the window at the bottom with the sheet animation; any other value,
            // or none, centres it.
            if (TextUtils.equals(HBRouter.getString(getIntent().getExtras(), "animate"),"sheet")) {
                getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            } else {
                getWindow().setGravity(Gravity.CENTER);
                getWindow().setWindowAnimations(R.style.HBCustomContentDialogWindowAnimation);
            }
            // 通过外参传入，是否点击外部的时候关闭当前页面
            setFinishOnTouchOutside(HBRouter.getInt(getIntent().getExtras(), "dismiss_when_back_clicked", 0) == 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_autumn_popup);
        container = (FrameLayout) findViewById(R.id.container);
        viewHolder = new ViewHolderFactory.Builder(this).build();
        // An explicit template_name takes priority. The inline template is parsed and registered
        // only when template_name is absent.
        String moduleKey = HBRouter.getString(getIntent().getExtras(), "template_name");
        if (TextUtils.isEmpty(moduleKey)) {
            String template = HBRouter.getString(getIntent().getExtras(), "template");
            if (TextUtils.isEmpty(template)) {
                finish();
                return;
            }
            JsonObject obj;
            obj = GsonUtils.fromJsonSafely(template, JsonObject.class);
            if (obj == null) {
                finish();
                return;
            }
            // A template with a primitive html field is treated as one template and wrapped under
            // a fixed key, so {"html":"..."} becomes
            // {"android_autumn_popup_activity":{"html":"..."}}.
            if (obj.has("html") && obj.get("html").isJsonPrimitive()) {
                JsonObject tem = new JsonObject();
                moduleKey = "android_autumn_popup_activity";
                tem.add(moduleKey, obj);
                obj = tem;
            } else {
                Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
                if (entries !=null && entries.size() >0) {
                    // Otherwise the first key of the object names the template, following Gson's
                    // insertion order. An empty object falls back to the fixed key.
                    for (Map.Entry<String, JsonElement> map : entries) {
                        moduleKey = map.getKey();
                        break;
                    }
                } else {
                    moduleKey = "android_autumn_popup_activity";
                }
            }
            // The object is registered before the inflation below looks the key up.
            TemplateManager.getInstance().addTemplate(obj);
        }
        // fastjson parses the data extra into a generic map, which is bound to the template when
        // it is inflated.
        Map<String, Object> map = JSON.parseObject(HBRouter.getString(getIntent().getExtras(), "data"),
                new TypeReference<Map<String, Object>>() {
                }.getType());
        View view = viewHolder.inflate(container, false, map, moduleKey);
        // If inflation fails, the page closes instead of showing an empty window.
        if (view != null) {
            container.addView(view);
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back always finishes the page, whatever the outside-touch setting is.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The factory is built before any early finish in onCreate, so its engine exists here even
        // when the page closed without content.
        viewHolder.engine.close();
    }

    @Override
    public void addListener(HybridCallback2 listener) {
        // The list is created lazily; removeListener and removeAllSpecifyListener do nothing until
        // a listener has been added.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(HybridCallback2 listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (listeners != null) {
            for (HybridCallback2 listener : listeners) {
                // Only listeners that implement PermissionCallback receive the result; all others
                // are skipped.
                if (listener instanceof HybridCallback2.PermissionCallback) {
                    ((HybridCallback2.PermissionCallback) listener).onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
                }
            }
        }
    }

    @Override
    public void removeAllSpecifyListener(Class hybridCallbackCls) {
        if(listeners == null)return;
        Iterator<HybridCallback2> it = listeners.iterator();
        while (it.hasNext()) {
            HybridCallback2 hybridCallback2 = it.next();
            // Matches the exact runtime class, so subclasses of hybridCallbackCls are kept.
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // loop.
            if (hybridCallback2.getClass().equals(hybridCallbackCls)) {
                it.remove();
            }
        }
    }
}
