/*
 * Chooses a column width for SKU option labels (SKU.Value names or CtcSKU props) and builds views
 * of exactly that width. prepare2 fills a static list of seven factories, ordered from
 * quarter-width columns to full width. selectForValues and selectForCtcs return the first factory
 * whose column fits every label, measured with a Paint at the configured size plus horizontal
 * padding, and fall back to full width. createView wraps a single-line Button in a SkuItemView
 * whose measured width is always that column width, and bindView applies text, colours, background
 * and padding.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.model.SKU;

import java.util.ArrayList;
import java.util.List;

public abstract class SkuItemFactory {

	/**
	 * Becomes true after the first prepare2 call; nothing here resets the list.
	 */
	public static boolean isPrepared() {
		return null != factories;
	}

	public static void prepare2(Context context,int width, int height,
			Rect padding, float textSizeInDip) {
		// Later calls are no-ops, so the sizes from the first call stay in effect for the whole
		// process.
		if (factories == null) {
			// Order matters because selection returns the first factory that fits, so smaller
			// fractions are tried before wider ones and full width must stay last.
			factories = new ArrayList<SkuItemFactory>(7);
			factories.add(new QuarterFactory(width, height, padding,
					textSizeInDip));
			factories.add(new ThirdFactory(width, height, padding, textSizeInDip));
			factories.add(new HalfFactory(width, height, padding, textSizeInDip));
			factories.add(new TwoThirdsFactory(width, height, padding,
					textSizeInDip));
			factories.add(new ThreeQuartersFactory(width, height, padding,
					textSizeInDip));
			factories.add(new FourFifthsFactory(width, height, padding,
					textSizeInDip));
			factories.add(new FullWidthFactory(width, height, padding,
					textSizeInDip));
		}
	}

	/**
	 * With an empty list every factory passes, so the quarter factory is returned; without
	 * prepare2 this throws.
	 */
	public static SkuItemFactory selectForValues(List<SKU.Value> values) {
		if (factories != null) {
			for (SkuItemFactory factory : factories) {
				boolean okForAll = true;
				for (SKU.Value v : values) {
					if (!factory.fitsInWidth(v)) {
						okForAll = false;
						break;
					}
				}
				if (okForAll) {
					return factory;
				}
			}
		} else {
			throw new RuntimeException(
					"please call prepare(Context context) first!");
		}
		// Reached when even full width is too narrow for some label; the last factory is returned,
		// and its views ellipsize the overflow.
		return factories.get(factories.size() - 1);
	}

	
	/**
	 * Identical selection to selectForValues, but measuring each CtcSKU's props text.
	 */
	public static SkuItemFactory selectForCtcs(List<CtcSKU> ctcSKUs, String ctcSkuType) {
		if (factories != null) {
			for (SkuItemFactory factory : factories) {
				boolean okForAll = true;
				for (CtcSKU ctc : ctcSKUs) {
					if (!factory.fitsInWidth(ctc)) {
						okForAll = false;
						break;
					}
				}
				if (okForAll) {
					return factory;
				}
			}
		} else {
			throw new RuntimeException(
					"please call prepare(Context context) first!");
		}
		return factories.get(factories.size() - 1);
	}
	

	private static List<SkuItemFactory> factories;

	protected Rect padding;

	protected float textSize;

	protected SkuItemFactory(int width, int height, Rect padding,
			float textSizeInDip) {
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.textSize = textSizeInDip;
		// A 4dp gap in pixels that every subclass subtracts from its column width.
		itemPadding = DisplayUtils.dip2px(AppHelper.getApplication(), 4.0f);
	}

	protected int itemPadding;

	/**
	 * Text of any other object type is measured as "", so only padding counts toward the fit.
	 */
	abstract protected boolean fitsInWidth(Object sku);

	protected Paint createTextPaint() {
		Paint p = new Paint();
		// textSize holds dip, so it is converted to pixels here to match the size bindView later
		// sets on the button in dip.
		p.setTextSize(DisplayUtils.dip2px(AppHelper.getApplication(), textSize));
		return p;
	}

	protected int width;

	protected int height;

	/**
	 * 创建item样式
	 * @param sku 数据项
	 * @param textColorResId 文本颜色的资源ID
	 * @param backgroundResId 背景的资源ID
	 */
	public abstract SkuItemView createView(Context context, Object sku, int textColorResId,
			int backgroundResId);

	/**
	 * 开始创建item view
	 */
	protected void bindView(SkuItemView button, Object object, int textColorResId,
			int backgroundResId) {
		// Uses the dip unit so the drawn text matches what fitsInWidth measured.
		button.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, textSize);
		button.setGravity(Gravity.CENTER);
		button.setEllipsize(TextUtils.TruncateAt.END);
		// Text comes from the same field that fitsInWidth measured for each type.
		if (object instanceof SKU.Value) {
			button.setText(((SKU.Value)object).mValueName);
		} else if (object instanceof CtcSKU) {
			button.setText(((CtcSKU)object).mProps);
		}
		// The tag goes on the wrapper, which also receives clicks because the inner button is
		// non-clickable.
		button.setTag(object);
		
		ColorStateList colors = button.getResources().getColorStateList(
				textColorResId);
		button.setTextColor(colors);
		button.setBackgroundResource(backgroundResId);
		// Goes through SkuItemView.setPadding, so padding whose four sides sum to 0 leaves the
		// button's own padding untouched.
		button.setPadding(padding.left, padding.top, padding.right,
				padding.bottom);
	}

	public static class QuarterFactory extends SkuItemFactory {
		private QuarterFactory(int width, int height, Rect padding,
				float textSizeInDip) {
			super(width, height, padding, textSizeInDip);
			// height is subtracted once for each of the three gaps between four columns. With
			// width 1000, height 20 and itemPadding 8: (1000-60)/4 - 8 = 227.
			contentWidth = (width - 3 * height) / 4 - itemPadding;
		}

		private int contentWidth;

		@Override
		protected boolean fitsInWidth(Object sku) {
			Paint p = createTextPaint();
			String text = "";
			if (sku instanceof SKU.Value) {
				text = ((SKU.Value) sku).mValueName;
			} else if (sku instanceof CtcSKU) {
				text = ((CtcSKU)sku).mProps;
			}
			// Local width shadows the field. A 200px label with 12px left and right padding gives
			// 224, which is at most 227 and fits.
			float width = p.measureText(text);
			width += padding.left + padding.right;
			return width <= contentWidth;
		}

		@Override
		public SkuItemView createView(Context context, Object sku, int textColorResId,
				int backgroundResId) {
			ItemView v = new ItemView(context);
			bindView(v, sku, textColorResId, backgroundResId);
			return v;
		}

		private class ItemView extends SkuItemView {

			public ItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				// The button may be narrower than contentWidth, but the view always reports
				// exactly contentWidth, so items line up in columns whatever their text.
				button.measure(MeasureSpec.makeMeasureSpec(contentWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				setMeasuredDimension(contentWidth, button.getMeasuredHeight());
			}
		}
	}

	public static class ThirdFactory extends SkuItemFactory {
		private ThirdFactory(int width, int height, Rect padding,
				float textSizeInDip) {
			super(width, height, padding, textSizeInDip);
			// Two gaps for three columns: (1000-40)/3 - 8 = 312 with the numbers above.
			contentWidth = (width - 2 * height) / 3 - itemPadding;
		}

		private int contentWidth;

		@Override
		protected boolean fitsInWidth(Object sku) {
			Paint p = createTextPaint();
			String text = "";
			if (sku instanceof SKU.Value) {
				text = ((SKU.Value) sku).mValueName;
			} else if (sku instanceof CtcSKU) {
				text = ((CtcSKU)sku).mProps;
			}
			// Same measurement as in the quarter factory, checked against this column's width.
			float width = p.measureText(text);
			width += padding.left + padding.right;
			return width <= contentWidth;
		}

		@Override
		public SkuItemView createView(Context context, Object sku, int textColorResId,
				int backgroundResId) {
			ItemView v = new ItemView(context);
			bindView(v, sku, textColorResId, backgroundResId);
			return v;
		}

		private class ItemView extends SkuItemView {

			public ItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				// Same fixed-width measuring as the quarter view, using this factory's
				// contentWidth.
				button.measure(MeasureSpec.makeMeasureSpec(contentWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				setMeasuredDimension(contentWidth, button.getMeasuredHeight());
			}
		}
	}

	public static class HalfFactory extends SkuItemFactory {
		private HalfFactory(int width, int height, Rect padding,
				float textSizeInDip) {
			super(width, height, padding, textSizeInDip);
			// One gap between two columns: (1000-20)/2 - 8 = 482.
			contentWidth = (width - height) / 2 - itemPadding;
		}

		private int contentWidth;

		@Override
		protected boolean fitsInWidth(Object sku) {
			Paint p = createTextPaint();
			String text = "";
			if (sku instanceof SKU.Value) {
				text = ((SKU.Value) sku).mValueName;
			} else if (sku instanceof CtcSKU) {
				text = ((CtcSKU)sku).mProps;
			}
			float width = p.measureText(text);
			width += padding.left + padding.right;
			return width <= contentWidth;
		}

		@Override
		public SkuItemView createView(Context context, Object sku, int textColorResId,
				int backgroundResId) {
			ItemView v = new ItemView(context);
			bindView(v, sku, textColorResId, backgroundResId);
			return v;
		}

		private class ItemView extends SkuItemView {

			public ItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				button.measure(MeasureSpec.makeMeasureSpec(contentWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				setMeasuredDimension(contentWidth, button.getMeasuredHeight());
			}
		}
	}

	public static class TwoThirdsFactory extends SkuItemFactory {
		private TwoThirdsFactory(int width, int height, Rect padding,
				float textSizeInDip) {
			super(width, height, padding, textSizeInDip);
			// No gap is subtracted here. The multiplication happens before the integer division:
			// 2*1000/3 = 666, minus 8 gives 658.
			contentWidth = 2 * width / 3 - itemPadding;
		}

		private int contentWidth;

		@Override
		protected boolean fitsInWidth(Object sku) {
			Paint p = createTextPaint();
			String text = "";
			if (sku instanceof SKU.Value) {
				text = ((SKU.Value) sku).mValueName;
			} else if (sku instanceof CtcSKU) {
				text = ((CtcSKU)sku).mProps;
			}
			float width = p.measureText(text);
			width += padding.left + padding.right;
			return width <= contentWidth;
		}

		@Override
		public SkuItemView createView(Context context, Object sku, int textColorResId,
				int backgroundResId) {
			ItemView v = new ItemView(context);
			bindView(v, sku, textColorResId, backgroundResId);
			return v;
		}

		private class ItemView extends SkuItemView {

			public ItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				button.measure(MeasureSpec.makeMeasureSpec(contentWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				setMeasuredDimension(contentWidth, button.getMeasuredHeight());
			}
		}
	}

	public static class ThreeQuartersFactory extends SkuItemFactory {
		private ThreeQuartersFactory(int width, int height, Rect padding,
				float textSizeInDip) {
			super(width, height, padding, textSizeInDip);
			// 3*1000/4 - 8 = 742 for width 1000.
			contentWidth = 3 * width / 4 - itemPadding;
		}

		private int contentWidth;

		@Override
		protected boolean fitsInWidth(Object sku) {
			Paint p = createTextPaint();
			String text = "";
			if (sku instanceof SKU.Value) {
				text = ((SKU.Value) sku).mValueName;
			} else if (sku instanceof CtcSKU) {
				text = ((CtcSKU)sku).mProps;
			}
			float width = p.measureText(text);
			width += padding.left + padding.right;
			// Same padding-inclusive comparison as the other factories.
			return width <= contentWidth;
		}

		@Override
		public SkuItemView createView(Context context, Object sku, int textColorResId,
				int backgroundResId) {
			ItemView v = new ItemView(context);
			bindView(v, sku, textColorResId, backgroundResId);
			return v;
		}

		private class ItemView extends SkuItemView {

			public ItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				button.measure(MeasureSpec.makeMeasureSpec(contentWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				setMeasuredDimension(contentWidth, button.getMeasuredHeight());
			}
		}
	}

	public static class FourFifthsFactory extends SkuItemFactory {
		private FourFifthsFactory(int width, int height, Rect padding,
				float textSizeInDip) {
			super(width, height, padding, textSizeInDip);
			// 4*1000/5 - 8 = 792 for width 1000.
			contentWidth = 4 * width / 5 - itemPadding;
		}

		private int contentWidth;

		@Override
		protected boolean fitsInWidth(Object sku) {
			Paint p = createTextPaint();
			String text = "";
			if (sku instanceof SKU.Value) {
				text = ((SKU.Value) sku).mValueName;
			} else if (sku instanceof CtcSKU) {
				text = ((CtcSKU)sku).mProps;
			}
			float width = p.measureText(text);
			width += padding.left + padding.right;
			return width <= contentWidth;
		}

		@Override
		public SkuItemView createView(Context context, Object sku, int textColorResId,
				int backgroundResId) {
			ItemView v = new ItemView(context);
			bindView(v, sku, textColorResId, backgroundResId);
			return v;
		}

		private class ItemView extends SkuItemView {

			public ItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				button.measure(MeasureSpec.makeMeasureSpec(contentWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				setMeasuredDimension(contentWidth, button.getMeasuredHeight());
			}
		}
	}

	public static class FullWidthFactory extends SkuItemFactory {
		private FullWidthFactory(int width, int height, Rect padding,
				float textSizeInDip) {
			super(width, height, padding, textSizeInDip);
			// 1000 - 8 = 992. As the last entry in the list, this is the fallback both selectors
			// return when nothing fits.
			contentWidth = width - itemPadding;
		}

		private int contentWidth;

		@Override
		protected boolean fitsInWidth(Object sku) {
			Paint p = createTextPaint();
			String text = "";
			if (sku instanceof SKU.Value) {
				text = ((SKU.Value) sku).mValueName;
			} else if (sku instanceof CtcSKU) {
				text = ((CtcSKU)sku).mProps;
			}
			float width = p.measureText(text);
			width += padding.left + padding.right;
			return width <= contentWidth;
		}


		@Override
		public SkuItemView createView(Context context, Object sku, int textColorResId,
				int backgroundResId) {
			ItemView v = new ItemView(context);
			bindView(v, sku, textColorResId, backgroundResId);
			return v;
		}
		
		private class ItemView extends SkuItemView {

			public ItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				// The full-width view reports width minus itemPadding; longer text is ellipsized
				// by the button.
				button.measure(MeasureSpec.makeMeasureSpec(contentWidth,
						MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				setMeasuredDimension(contentWidth, button.getMeasuredHeight());
			}
		};
	}

	/**
	 * A ViewGroup holding one Button. Text, colour, enabled state, gravity, padding and background
	 * are forwarded to the button, so the wrapper itself stays bare.
	 */
	public abstract class SkuItemView extends ViewGroup {
		public SkuItemView(Context context) {
			super(context);
			initButton();
		}

		private void initButton() {
			button = new Button(getContext());
			// A non-clickable button does not consume touches, leaving clicks to the wrapper that
			// carries the tag.
			button.setClickable(false);
			button.setSingleLine();
			// Lets the measured height come from the text and padding rather than a theme minimum.
			button.setMinimumHeight(0);
			button.setTypeface(FontUtils.getFontTypeFace(getResources()), Typeface.NORMAL);
			addView(button);
		}

		@Override
		public void setEnabled(boolean enabled) {
			// The enabled state lives only on the button, and isEnabled reads it back from there.
			button.setEnabled(enabled);
		}

		public final void setText(CharSequence text) {
			button.setText(text);
		}

		public void setTextColor(int color) {
			button.setTextColor(color);
		}

		public void setTextColor(ColorStateList color) {
			button.setTextColor(color);
		}

		@Override
		public void setBackgroundDrawable(Drawable background) {
			// Backgrounds set on the wrapper, including through setBackgroundResource, end up on
			// the button.
			button.setBackgroundDrawable(background);
		}

		public void setTextSize(float textSize) {
			// Defaults to sp, while bindView passes dip explicitly.
			setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		public void setTextSizeWithUnit(int unit, float size) {
			button.setTextSize(unit, size);
		}

		@Override
		public boolean isEnabled() {
			return button.isEnabled();
		}

		public void setGravity(int gravity) {
			button.setGravity(gravity);
		}

		@Override
		public void setPadding(int left, int top, int right, int bottom) {
			// Only padding whose sides sum to 0, such as (0,0,0,0), is skipped, keeping the
			// button's default padding.
			if (left + top + right + bottom != 0) {
				button.setPadding(left, top, right, bottom);
			}
		}

		public void setEllipsize(TextUtils.TruncateAt where) {
			button.setEllipsize(where);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// The button fills the whole measured area, that is, contentWidth wide by the button's
			// own measured height.
			button.layout(0, 0, getWidth(), getHeight());

		}

		protected Button button;
	}
}
