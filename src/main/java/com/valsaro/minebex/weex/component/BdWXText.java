/*
 * Weex text component that renders a precomputed android.text.Layout in one of two ways. When the
 * flat UI context keeps it virtual, the layout is drawn by a lazily created TextWidget and no
 * native view is made; when it is promoted, a BdWXTextView host shows the layout instead.
 * updateExtra is the single point where a new layout reaches whichever target is active, and
 * refreshData feeds it from the DOM object's extra. A fontFamily property registers one local
 * broadcast receiver, which repaints the host view's text once that font is reported available;
 * destroy unregisters it.
 */
package com.valsaro.minebex.weex.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Layout;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.flat.FlatComponent;
import com.taobao.weex.ui.flat.widget.TextWidget;
import com.taobao.weex.utils.FontDO;
import com.taobao.weex.utils.TypefaceUtil;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.InvocationTargetException;

@Component(lazyload = false)
public class BdWXText extends WXComponent<BdWXTextView> implements FlatComponent<TextWidget> {

    /**
     * Font size returned by convertEmptyProperty when fontSize is given an empty value.
     */
    public static final int sDEFAULT_SIZE = 32;
    private BroadcastReceiver mTypefaceObserver;
    private TextWidget mTextWidget;
    private String mFontFamily;

    @Deprecated
    public BdWXText(WXSDKInstance instance, WXDomObject node, WXVContainer parent, String instanceId, boolean isLazy) {
        // instanceId and isLazy are ignored; construction goes through the three-argument form.
        this(instance, node, parent);
    }

    public BdWXText(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected BdWXTextView initComponentHostView(Context context) {
        BdWXTextView view = new BdWXTextView(context);
        // Links the view back to this component so the view can reach it.
        view.holdComponent(this);
        return view;
    }

    @Override
    public boolean promoteToView(boolean checkAncestor) {
        // Asks the flat UI context whether this component needs a real view; checkAncestor lets
        // the context take ancestors into account as well.
        return getInstance().getFlatUIContext().promoteToView(this, checkAncestor, BdWXText.class);
    }

    @Override
    public TextWidget getOrCreateFlatWidget() {
        // Created once and reused, so every flat update draws into the same widget.
        if (mTextWidget == null) {
            mTextWidget = new TextWidget(getInstance().getFlatUIContext());
        }
        return mTextWidget;
    }

    @Override
    public boolean isVirtualComponent() {
        return !promoteToView(true);
    }

    @Override
    public void updateExtra(Object data) {
        // Extra data other than a Layout is ignored.
        if (data instanceof Layout) {
            Layout layout = (Layout) data;
            if (!promoteToView(true)) {
                getOrCreateFlatWidget().updateTextDrawable(layout);
            } else {
                // On the promoted path the layout is only reapplied when it differs from the
                // current one, which avoids redundant invalidation.
                if (getHostView() != null && !data.equals(getHostView().getTextLayout())) {
                    getHostView().setTextLayout(layout);
                    getHostView().invalidate();
                }
            }
        }
    }

    @Override
    protected void setAriaLabel(String ariaLabel) {
        BdWXTextView view = getHostView();
        if(view != null){
            view.setAriaLabel(ariaLabel);
        }
    }

    @Override
    public void refreshData(WXComponent component) {
        super.refreshData(component);

        if (component instanceof BdWXText) {
            // Takes the layout from the other component's DOM object and routes it through the
            // same flat-or-view branch.
            updateExtra(component.getDomObject().getExtra());
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "lines":
            case "fontSize":
            case "fontWeight":
            case "fontStyle":
            case "color":
            case "textDecoration":
            case "textAlign":
            case "textOverflow":
            case "lineHeight":
            // These style and content keys are reported as handled without touching the host view
            // here, so the superclass never processes them.
            case "value":
                return true;
            case "fontFamily":
                // A null font family is accepted but registers nothing.
                if (param != null) {
                    String fontFamily = param.toString();
                    registerTypefaceObserver(fontFamily);
                }
                return true;

            default:
                return super.setProperty(key, param);
        }
    }

    @Override
    protected Object convertEmptyProperty(String key, Object originalValue) {
        switch (key) {
            case "fontSize":
                // Empty values fall back to 32 for the size and black for the colour; other keys
                // use the superclass defaults.
                return sDEFAULT_SIZE;
            case "color":
                return "black";

            default:
                return super.convertEmptyProperty(key, originalValue);
        }
    }

    @Override
    protected void createViewImpl() {
        // Virtual components skip native view creation and are drawn only through the TextWidget.
        if (promoteToView(true)) {
            super.createViewImpl();
        }
    }

    public static class Creator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node,
                                          WXVContainer parent) throws IllegalAccessException,
                InvocationTargetException, InstantiationException {
            return new BdWXText(instance, node, parent);
        }
    }

    /**
     * Unregisters the typeface observer on destroy
     */
    @Override
    public void destroy() {
        super.destroy();
        // Unregisters through the same application-level LocalBroadcastManager that was used to
        // register; the field is cleared so a repeated destroy does nothing.
        if (WXEnvironment.getApplication() != null && mTypefaceObserver != null) {
            WXLogUtils.d("BdWXText", "Unregister the typeface observer");
            LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).unregisterReceiver(mTypefaceObserver);
            mTypefaceObserver = null;
        }
    }

    /**
     * Stores the latest family name and registers at most one receiver per component; later calls
     * only change which family the existing receiver waits for. Without an application context
     * nothing is stored or registered.
     */
    private void registerTypefaceObserver(String fontFamily) {
        if (WXEnvironment.getApplication() == null) {
            WXLogUtils.w("BdWXText", "ApplicationContent is null on register typeface observer");
            return;
        }
        mFontFamily = fontFamily;
        if (mTypefaceObserver == null) {
            mTypefaceObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String fontFamily = intent.getStringExtra("fontFamily");
                    // mFontFamily is assigned before the receiver is registered, so it is non-null
                    // here; broadcasts for other families are ignored.
                    if (mFontFamily.equals(fontFamily)) {
                        FontDO fontDO = TypefaceUtil.getFontDO(fontFamily);
                        // The font is applied only when the typeface has loaded and a host view
                        // exists, so virtual components ignore the broadcast apart from the log
                        // line.
                        if (fontDO != null && fontDO.getTypeface() != null && getHostView() != null) {
                            BdWXTextView textView = getHostView();
                            Layout layout = textView.getTextLayout();
                            if (layout != null) {
                                // The typeface is set on the existing layout's paint, so the text
                                // is redrawn in the new font without building a new layout.
                                layout.getPaint().setTypeface(fontDO.getTypeface());
                                WXLogUtils.d("BdWXText", "Apply font family " + fontFamily + " to paint");
                            } else {
                                WXLogUtils.w("BdWXText", "Layout not created");
                            }
                            textView.invalidate();
                        }
                        WXLogUtils.d("BdWXText", "Font family " + fontFamily + " is available");
                    }
                }
            };
            // Listens only for the "type_face_available" action, which must carry the family name
            // in the "fontFamily" extra.
            LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).registerReceiver(mTypefaceObserver,
                    new IntentFilter("type_face_available"));
        }
    }
}
