/*
 * Renders search labels in a flow layout, styles each label by its item's model type, and forwards
 * taps to one listener. populateViews clears the layout and adds the view createView builds for
 * each item. setActivity must be called before populating, because createView inflates from that
 * activity. setLableOnClick must be called before any tap, because the click handlers call the
 * listener directly. Common words, and ads whose type is "1", get red text on a red-stroked
 * background; suggestion items keep the layout's default look.
 */
package com.valsaro.minebex.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.search.model.SearchCommonWord;
import com.valsaro.minebex.module.search.model.SearchSuggestItem;
import com.valsaro.minebex.views.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Flow layout of tappable search labels. Each entry in items becomes one TextView built by
 * createView, in list order.
 */
public class SearchCommonLableLayout extends FlowLayout {
	/**
	 * Set only by setLableOnClick and read when a label is tapped, not when it is built.
	 */
	private OnLabelClickListener labelClickListener;
	/**
	 * Inflater source for createView; null until setActivity is called.
	 */
	private Activity activity;

	public SearchCommonLableLayout(Context context) {
		super(context, null);
		// keeps a reference to the Nuwa hotfix Hack class
		Class<Hack> hackClass = Hack.class;
	}

	public SearchCommonLableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Class<Hack> hackClass = Hack.class;
	}

	public SearchCommonLableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Class<Hack> hackClass = Hack.class;
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}

	@Override
	public void populateViews() {
		// Clearing first makes repeated calls replace the labels rather than add to them.
		removeAllViews();
		// Add labels
		for (final Object item : items) {
			View label = createView(item);
			addView(label);
		}
	}
	@Override
	public View createView(final Object item){
		// Inflated without a parent, so the root's layout attributes from the XML are not applied
		// here.
		TextView textView = (TextView) LayoutInflater.from(activity).inflate(
				AppResources.LayoutRes.label_recommend_word, null);

		// An item of any other type still yields a label, with no text and no click handler.
		if (item instanceof SearchSuggestItem) {
			textView.setText(((SearchSuggestItem) item).mKey);
			textView.setOnClickListener(new OnClickListener() {
				{
					Class<Hack> hackClass = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Passes back the same item object, so the listener can tell types apart with
					// instanceof as createView does.
					labelClickListener.onLabelClick(item);
				}
			});
		} else if (item instanceof SearchCommonWord) {
			textView.setTextColor(MineBexApplication.getInstance().getResources().getColor(
					AppResources.ColorRes.bg_red));
			textView.setBackgroundDrawable(MineBexApplication.getInstance().getResources()
					.getDrawable(AppResources.DrawableIds.corner_bg_transparent_stroke_red));
			textView.setText(((SearchCommonWord) item).mKey);
			textView.setOnClickListener(new OnClickListener() {
				{
					Class<Hack> hackClass = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					labelClickListener.onLabelClick(item);
				}
			});
		} else if (item instanceof Ads) {
			textView.setText(((Ads) item).title);
			textView.setOnClickListener(new OnClickListener() {
				{
					Class<Hack> hackClass = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					labelClickListener.onLabelClick(item);
				}
			});
			// Only ads of type "1" get the red style. Putting the literal first keeps a null mType
			// from throwing.
			if ("1".equals(((Ads) item).mType)) {
				textView.setTextColor(MineBexApplication.getInstance().getResources().getColor(
						AppResources.ColorRes.bg_red));
				textView.setBackgroundDrawable(MineBexApplication.getInstance().getResources()
						.getDrawable(AppResources.DrawableIds.corner_bg_transparent_stroke_red));
			}
		}
		return textView;
	}
	

	public void setLableOnClick(OnLabelClickListener clickListener) {
		labelClickListener = clickListener;
	}

	public interface OnLabelClickListener {
		public void onLabelClick(Object item);
	}

}
