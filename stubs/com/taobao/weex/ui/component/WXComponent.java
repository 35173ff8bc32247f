/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the base of components. A component holds its instance, DOM node and parent, makes its host view through
 * initComponentHostView when createView is called, and keeps properties; layout comes from the renderer, which
 * this stand-in does not have.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.Map;

public abstract class WXComponent<T extends View> {

    /** Makes the layout params of a component's host view. */
    public interface LayoutParamsCreator {
        void craeateLayoutParams(WXComponent component, int width, int height, int left, int right);
    }

    /** The size a component measures to. */
    public static class MeasureOutput {
        public int width;
        public int height;
    }

    private static LayoutParamsCreator sLayoutParamsCreator;

    public T mHost;
    public WXVContainer mParent;
    /** The component's top in its instance's render area; with no renderer there is no layout, so it stays 0. */
    protected int mAbsoluteY;

    private final WXSDKInstance mInstance;
    private WXDomObject mDomObj;
    private boolean mLazy;
    private boolean mIsUsing;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, dom, parent, false);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
        mLazy = isLazy;
    }

    public static void setLayoutParamsCreator(LayoutParamsCreator creator) {
        sLayoutParamsCreator = creator;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public String getRef() {
        return mDomObj == null ? null : mDomObj.getRef();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public boolean isUsing() {
        return mIsUsing;
    }

    public void setUsing(boolean using) {
        mIsUsing = using;
    }

    public void lazy(boolean lazy) {
        mLazy = lazy;
    }

    public boolean isLazy() {
        return mLazy;
    }

    protected abstract T initComponentHostView(Context context);

    public final void createView(WXVContainer parent, int index) {
        mParent = parent;
        createViewImpl();
        if (parent != null && mHost != null) {
            parent.addSubView(mHost, index);
        }
    }

    protected void createViewImpl() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    /** Sets the host view's layout params from the node's size; the renderer's layout is not there, so it is 0 x 0. */
    public void applyLayoutAndEvent(WXComponent component) {
        if (mHost != null && sLayoutParamsCreator != null) {
            sLayoutParamsCreator.craeateLayoutParams(this, 0, 0, 0, 0);
        }
    }

    public void refreshData(WXComponent component) {
    }

    public void updateExtra(Object extra) {
    }

    protected void setAriaLabel(String label) {
        if (mHost != null) {
            mHost.setContentDescription(label);
        }
    }

    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                value = convertEmptyProperty(entry.getKey(), null);
            }
            setProperty(entry.getKey(), value);
        }
    }

    protected boolean setProperty(String key, Object param) {
        if ("ariaLabel".equals(key)) {
            setAriaLabel(param == null ? null : param.toString());
            return true;
        }
        return false;
    }

    protected Object convertEmptyProperty(String propName, Object originalValue) {
        return originalValue;
    }

    protected MeasureOutput measure(int width, int height) {
        MeasureOutput output = new MeasureOutput();
        output.width = width;
        output.height = height;
        return output;
    }

    public void computeVisiblePointInViewCoordinate(PointF pointF) {
        if (mHost != null) {
            pointF.set(mHost.getScrollX(), mHost.getScrollY());
        }
    }

    public void detachViewAndClearPreInfo() {
        if (mHost != null && mHost.getParent() instanceof ViewGroup) {
            ((ViewGroup) mHost.getParent()).removeView(mHost);
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        detachViewAndClearPreInfo();
        mHost = null;
        mDomObj = null;
    }
}
