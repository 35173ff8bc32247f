/*
 * Base for scroll-view pages. pageRequest asks the subclass for a request, which may be null to
 * skip sending, attaches whatever requestListener a subclass has set, and queues it on the
 * controller.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.RequestController;
import com.valsaro.minebex.net.RequestListener;

public abstract class ScrollPageStrategy<D> implements ViewTemplate {
	private RequestController controlManager;
	protected RequestListener<D> requestListener;

	/**
	 * 下拉刷新时在 pageRequest() 之后调用，子类可重写
	 */
	protected void pullRefresh() {
	}

	@Override
	public void pageRequest() {
		PageRequest2<D> request = createRequest();
		if (request != null) {
			// Every request from this strategy uses loading type 3, even when content is already
			// shown.
			request.setLoadingType(3);
			request.setRequestListener(requestListener);
			controlManager.addRequest(request);
		}
	}

	/**
	 * @return 创建一个请求，返回 null 时不发起请求
	 */
	protected abstract PageRequest2<D> createRequest();

}
