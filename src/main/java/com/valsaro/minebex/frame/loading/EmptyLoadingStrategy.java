/*
 * Drives an EmptyView from request outcomes: a fetching state before the request, an empty or
 * hidden state on success depending on the result, and a failed state with a retry listener on
 * exception. The view, the resource map and the listener are read from the host once, in the
 * constructor, and each hook does nothing when the view is null.
 */
package com.valsaro.minebex.frame.loading;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.FrameHost;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.model.Emptyable;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

public class EmptyLoadingStrategy extends LoadingStrategy {

    /**
     * Keys looked up in the host's resource map; a value of the wrong type under a key is ignored
     * and its default is kept.
     */
    public static final String TAG_TEXT = "text";
    public static final String TAG_BTN_TEXT = "buttonText";
    public static final String TAG_CLICK = "onClickListener";
    public static final String TAG_IMG = "imageResource";
    public static final String TAG_TEXT_SUB = "textSub";

    private EmptyView mEmptyView;
    private Map<String, Object> mEmptyResource;
    private View.OnClickListener mOnClickListener;

    public EmptyLoadingStrategy(FrameHost activity) {
        mEmptyView = activity.getEmptyView();
        mEmptyResource = activity.emptyResources();
        mOnClickListener = activity.errorClickListener();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreRequest() {
        if (mEmptyView != null) {
            mEmptyView.resetAsFetching();
        }
    }

    @Override
    public void onRequestComplete() {

    }

    /**
     * 空布局展示逻辑如下：
     * 1、服务器返回没有data，展示EmptyView
     * 2、实现了Emptiable接口，并且empty返回为true，即为空数据
     * 3、BaseModel含有的列表为空或者数据长度为0
     */
    @Override
    public void onRequestSuccess(Object result) {
        // A result that is neither Emptyable nor ListContainer leaves the view as it is. A null result
        // counts as empty.
        if (mEmptyView != null) {
            if (result == null) {
                showEmptyView();
            } else {
                // Emptyable is tested before ListContainer, so a result implementing both is
                // judged only by isEmpty.
                if (result instanceof Emptyable) {
                    if (((Emptyable) result).isEmpty()) {
                        showEmptyView();
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                } else if (result instanceof ListContainer) {
                    // A null list and a zero-length list both count as empty.
                    if (((ListContainer) result).getList() == null
                            || ((ListContainer) result).getList().isEmpty()) {
                        showEmptyView();
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Called only after mEmptyView was checked non-null. Without a resource map it uses the
     * built-in default text with image -1; otherwise each value replaces its default only if it
     * has the expected type, e.g. a map holding just text "No orders" and image 12 gives reset(12,
     * "No orders", -1, -1, null).
     */
    private void showEmptyView() {
        // 如果没有设置，走默认模板设置方式，也可以完全自己控制显示
        if (mEmptyResource == null) {
            mEmptyView.resetAsEmpty("暂无数据", -1, null);
        } else {
            Object resourceId = mEmptyResource.get(TAG_IMG);
            Object text = mEmptyResource.get(TAG_TEXT);
            Object textSub = mEmptyResource.get(TAG_TEXT_SUB);
            Object buttonText = mEmptyResource.get(TAG_BTN_TEXT);
            Object onClickListener = mEmptyResource.get(TAG_CLICK);

            // With a map, the image defaults to -2 rather than the -1 used when no map exists.
            int resourceIdInt = -2;
            String textString = "暂无数据";
            int textSubInt = -1;
            int buttonTextInt = -1;
            View.OnClickListener onClickListener1 = null;

            if (resourceId != null && resourceId instanceof Integer) {
                resourceIdInt = (Integer) resourceId;
            }
            if (text != null && text instanceof String) {
                textString = (String) text;
            }
            if (buttonText != null && buttonText instanceof Integer) {
                buttonTextInt = (Integer) buttonText;
            }
            if (onClickListener != null && onClickListener instanceof View.OnClickListener){
                onClickListener1 = (View.OnClickListener) onClickListener;
            }
            if (textSub != null && textSub instanceof Integer) {
                textSubInt = (Integer) textSub;
            }
            mEmptyView.reset(resourceIdInt, textString, textSubInt, buttonTextInt, onClickListener1);
        }
    }

    @Override
    public void onRequestException() {
        if (mEmptyView != null) {
            // Uses the listener fetched from the host at construction, not the one stored in the
            // resource map.
            mEmptyView.resetAsFailed(mOnClickListener);
        }
    }
}
