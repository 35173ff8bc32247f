/*
 * Hosts the product detail web view and reports how far the user scrolled it. A scroll listener
 * keeps the largest bottom edge seen. onPause sends that value together with the view height as an
 * analytics event, but only for the fragment whose index argument is 0.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.ObservableScrollView;

import java.util.HashMap;
import java.util.Map;

public class PdtWebFragment extends BaseFragment {

	private PdtWebView webView;
	private int index = 0;
	private View rootView;
	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments bundle. The index defaults to 0 when the key is absent.
		index = getArguments().getInt("index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdt_fragment_webdetail, container,
				false);

		webView = (PdtWebView) view.findViewById(R.id.webview);
		webView.setParentScrollProvider(new ObservableScrollView.ParentScrollProvider() {
			@Override
			public boolean isChildScrollable() {
				if (scrollView == null) {
					return false;
				} else {
					// The child web view may scroll only once the outer scroll view sits at the
					// bottom of its content.
					return scrollView.getScrollY() + scrollView.getHeight() == scrollView.getChildAt(0).getHeight();
				}
			}

			@Override
			public ViewGroup getParentView() {
				return scrollView;
			}
		});
		webView.setOnScrollChangedListener(new ObservableScrollView.ScrollListener() {

			@Override
			public void onScrollChanged3(int x, int y) {
				// The bottom edge of the visible area, in content pixels.
				int pageHeight = webView.getScrollY() + webView.getHeight();

				if (maxScrollY < pageHeight) {
					maxScrollY = pageHeight;
				}
			}
		});
		rootView = view;
		return view;
	}

	private int maxScrollY = 0;

	@Override
	public void onDestroyView() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroyView();
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (index == 0) {
			// With no scroll recorded, one view height counts as seen.
			if (maxScrollY == 0) {
				maxScrollY = webView.getHeight();
			}

			// A height of 0 would make pagenum a division by zero, so in that case nothing is
			// sent.
			if (webView.getHeight() > 0) {
				Map<String, Object> arguments = new HashMap<>();
				arguments.put("e_name", "区块名称");
				arguments.put("router", "bb/base/product");
				arguments.put("position", maxScrollY);
				arguments.put("resolution", webView.getHeight());
				// pagenum is the number of screens viewed. For example, 3000 px seen in a 1000 px
				// view gives 3.0.
				arguments.put("pagenum", ((float) maxScrollY / webView.getHeight()));
				AnalyseManager.getAnalyser().trackEvent("list_show", arguments);
			}
		}
	}
}
