/*
 * Builds one wrapping row of buttons for a list of SKU values, each button sized to its text.
 * setItems and setmActivity must be called before buildButtons. buildButtons clears the layout,
 * fills a FlexboxLayout with inflated buttons tagged with their SKU value, and returns them in
 * item order.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {

	/**
	 * 是否海淘风格
	 */
	private boolean oversea;

	private List<SKU.SKUValue> items;
	private int contentWidth;
	private Activity activity;

	public SKUBtnsLayoutV2(Context context) {
		super(context);
	}

	public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 是否海淘风格
	 */
	public void setIsOverseaStyle(boolean isOversea) {
		oversea = isOversea;
	}

	public void setItems(List<SKU.SKUValue> items) {
		this.items = items;
	}

	public void setmActivity(Activity mActivity) {
		this.activity = mActivity;
	}

	public final ArrayList<View> buildButtons() {
		ArrayList<View> result = new ArrayList<>();
		setOrientation(VERTICAL);
		// Existing children are removed, so repeated calls replace the buttons rather than adding
		// more.
		removeAllViews();

		FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
		float factor4ScreenWidth = 1.0f;
		// Buttons may be as wide as the screen minus 12 dp on each side.
		contentWidth = (int) (AppUtils3.getScreenWidth(getContext()) * factor4ScreenWidth - AppUtils3.dpToPx(getContext(), 12.0F) * 2);

		LayoutParams flexParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		flexboxLayout.setLayoutParams(flexParam);

		// 1：自动换行
		flexboxLayout.setFlexWrap(1);

		for (int i = 0; i < items.size(); i++) {
			TextView btn = (TextView) activity.getLayoutInflater().inflate(R.layout.pdtdetail_sku_btn, flexboxLayout, false);
			btn.setText(items.get(i).title);
			btn.setTag(items.get(i));
			// The width is the text width plus 32 dp plus 0.5, then truncated. For example, 200 px
			// of text at density 3 gives 296 px.
			int textWidth = (int) (btn.getPaint().measureText(items.get(i).title) + AppUtils3.dpToPx(getContext(), 32.0F) + 0.5f);

			ViewGroup.LayoutParams flexboxLayoutParams = btn.getLayoutParams();
			// A button wider than the content width is capped to it. For example, 1100 px becomes
			// 1008 px on a 1080 px screen at density 3.
			flexboxLayoutParams.width = contentWidth > textWidth ? textWidth : contentWidth;
			flexboxLayout.addView(btn);

			result.add(btn);
		}

		addView(flexboxLayout);

		return result;
	}
}
