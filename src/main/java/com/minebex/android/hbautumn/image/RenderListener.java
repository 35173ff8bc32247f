/*
 * Callback pair reporting whether rendering a share-poster template succeeded or failed.
 */
package com.minebex.android.hbautumn.image;

/**
 * 分享海报模板渲染结果的监听器
 */
public interface RenderListener {

	void onRenderSuccess();

	void onRenderFailure();
}
