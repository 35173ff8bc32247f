/*
 * Picks a width class for a row of SKU option buttons and builds those buttons. prepare2 must run
 * first: it fills one shared static list with seven styles, ordered from narrowest to widest, and
 * each style holds a maximum item width derived from the row width, the height value and a 4 dp
 * gap. selectStyleForValues and selectStyleForCtc walk that list and return the first style whose
 * fits accepts every item's label, falling back to the widest. The caller then asks the chosen
 * style for one view per item. createView wraps a single-line Button in a SkuItemView measured at
 * that style's fixed width, and bindView copies the label, colours, background and padding onto
 * it.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.model.SKU;

import java.util.ArrayList;
import java.util.List;

public abstract class SkuTextStyle {

	/**
	 * Row width in pixels as passed to prepare2; each style derives its item width from it.
	 */
	protected int width;
	/**
	 * Subtracted once for each space between columns in the quarter, third and half styles, for
	 * example three times for four columns; the wider styles do not use it.
	 */
	protected int height;
	/**
	 * Button padding. Its left and right parts count against the item width in fits, and all four
	 * sides are applied in bindView.
	 */
	protected Rect padding;
	/**
	 * Label size in dp, used both for measuring in createPaint and for the button in bindView, so
	 * measured and shown sizes agree.
	 */
	protected float textSize;
	/**
	 * 4 dp converted to pixels and taken off every style's maximum width.
	 */
	protected int gapPx;

	/**
	 * Shared by every caller and built at most once; it stays null until prepare2 runs.
	 */
	private static List<SkuTextStyle> styles;

	public static boolean isPrepared(){
		return styles != null;
	}

	/**
	 * Only the first call builds the list. Later calls return without effect even when they pass
	 * different sizes, so every later selection uses the widths computed from the first call's
	 * values.
	 */
	public static void prepare2(Context context,int width,int height,Rect padding,float textSize){
		if(styles == null){
			styles = new ArrayList<>(7);
			styles.add(new QuarterStyle(width,height,padding,textSize));
			styles.add(new ThirdStyle(width,height,padding,textSize));
			styles.add(new HalfStyle(width,height,padding,textSize));
			styles.add(new TwoThirdsStyle(width, height,padding,textSize));
			styles.add(new ThreeQuartersStyle(width, height,padding,textSize));
			styles.add(new FourFifthsStyle(width, height,padding,textSize));
			styles.add(new FullWidthStyle(width, height,padding,textSize));
		}
	}

	/**
	 * Returns the narrowest style in which every label fits, because the list grows in width.
	 * Example with width 1000, height 20 and an 8 px gap: the quarter style allows 227 px, so a
	 * label needing 232 px with padding fails there. The third style (312 px) is then returned if
	 * every other label fits it too. An empty list passes the first style, so the quarter style
	 * comes back. Throws when prepare2 has not run.
	 */
	public static SkuTextStyle selectStyleForValues(List<SKU.Value> values){
		if(styles == null){
			throw new RuntimeException("please call prepare(Context context) first!");
		}

		for(SkuTextStyle style:styles){
			boolean allFit = true;
			for(SKU.Value value:values){
				if(!style.fits(value)){
					allFit = false;
					break;
				}
			}
			if(allFit){
				return style;
			}
		}

		// No style fits every label, so the full-width style is returned; labels still too long
		// for it are cut by the END ellipsizing that bindView sets.
		return styles.get(styles.size()-1);
	}

	/**
	 * Same search as selectStyleForValues, but each item is tested on its mProps text instead of a
	 * value name.
	 */
	public static SkuTextStyle selectStyleForCtc(List<CtcSKU> ctcs, String longestStr){


		if(styles == null){
			throw new RuntimeException("please call prepare(Context context) first!");
		}

		for(SkuTextStyle style:styles){
			boolean allFit = true;
			for(CtcSKU ctcSku:ctcs){
				if(!style.fits(ctcSku)){
					allFit = false;
					break;
				}
			}
			if(allFit){
				return style;
			}
		}

		return styles.get(styles.size()-1);
	}

	protected SkuTextStyle(int width,int height,Rect padding,float textSize){
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.textSize = textSize;
		// Resolved through the application instance, so that instance must exist before any style
		// is built.
		gapPx = DisplayUtils.dipToPx(MineBexApplication.getInstance(), 4.0f);
	}

	/**
	 * A fresh Paint for each measurement, with the dp size turned into pixels; only the text size
	 * is set on it.
	 */
	protected Paint createPaint(){
		Paint p = new Paint();
		p.setTextSize(DisplayUtils.dipToPx(MineBexApplication.getInstance(), textSize));
		return p;
	}
	/**
	 * 返回一个合适的View
	 */
	public abstract SkuItemView createView(Context context, Object value,int colorResId, int bgResId);

	/**
	 * True when the item's label plus left and right padding is no wider than this style's item
	 * width. An item of any other type is measured as an empty string, so only the padding counts.
	 */
	protected abstract boolean fits(Object value);

	/**
	 * Sets the size in dp to match createPaint, centres and ellipsizes the label, and takes the
	 * text according to the source's type. A source of any other type leaves the text unset.
	 */
	protected void bindView(SkuItemView btn,Object source,int colorResId,int bgResId){
		btn.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, textSize);
		btn.setGravity(Gravity.CENTER);
		btn.setEllipsize(TextUtils.TruncateAt.END);
		if(source instanceof SKU.Value){
			btn.setText(((SKU.Value) source).mValueName);
		}else if(source instanceof CtcSKU){
			btn.setText(((CtcSKU)source).mProps);
		}
		// The source object stays on the view, so code holding the view can read the item back
		// through getTag.
		btn.setTag(source);
		// Loaded as a ColorStateList so the label colour can follow the button's states, such as
		// disabled.
		btn.setTextColor(btn.getResources().getColorStateList(colorResId));
		// Reaches the inner button through the setBackgroundDrawable override, which the
		// platform's background setters call.
		btn.setBackgroundResource(bgResId);
		// Goes through SkuItemView.setPadding, which ignores an all-zero padding.
		btn.setPadding(padding.left,padding.top,padding.right,padding.bottom);
	}

	/**
	 * 可以容纳1/2个item的结构
	 */
	public static class HalfStyle extends SkuTextStyle{

		private int maxWidth;

		private HalfStyle(int width, int height,Rect padding,float textSize) {
			super(width, height,padding,textSize);
			// Two columns with one spacing between them: width 1000, height 20 and an 8 px gap
			// give (1000 - 20) / 2 - 8 = 482 px.
			maxWidth = (width - height)/2 - gapPx;
		}

        /**
         * Every style repeats this test with its own limit; a label whose measured width equals
         * the limit exactly still fits.
         */
        @Override
        protected boolean fits(Object value) {
            String text = "";
            if (value instanceof SKU.Value)
                text = ((SKU.Value) value).mValueName;
            else if (value instanceof CtcSKU)
                text = ((CtcSKU) value).mProps;
            Paint p = createPaint();
            boolean isit = p.measureText(text) + padding.left + padding.right <= maxWidth;
            return isit;
        }

		@Override
		public SkuItemView createView(Context context, Object value,int colorResId, int bgResId) {
			SkuItemView btn = new HalfItemView(context);
			bindView(btn,value,colorResId,bgResId);
			return btn;
		}

		/**
		 * An inner class, so it reads this style's maxWidth when measuring.
		 */
		private class HalfItemView extends SkuItemView{

			public HalfItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The parent's specs are ignored. The button is measured up to the item width with
				// free height, and the view always takes the full item width whatever the label
				// length, so all items of one style are equally wide.
				button.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				setMeasuredDimension(maxWidth, button.getMeasuredHeight());
			}
		}
	}

	/**
	 * 可以容纳1/4个view的布局
	 */
	public static class QuarterStyle extends SkuTextStyle{
		
		private int maxWidth;
		
		private QuarterStyle(int width, int height,Rect padding,float textSize){
			super(width, height,padding,textSize);
			// Four columns and three spacings: (1000 - 60) / 4 - 8 = 227 px for width 1000, height
			// 20 and an 8 px gap.
			maxWidth = (width - height*3)/4 - gapPx;
		}

        @Override
        protected boolean fits(Object value) {
            String text = "";
            if (value instanceof SKU.Value)
                text = ((SKU.Value) value).mValueName;
            else if (value instanceof CtcSKU)
                text = ((CtcSKU) value).mProps;
            Paint p = createPaint();
            boolean isit = p.measureText(text) + padding.left + padding.right <= maxWidth;
            return isit;
        }

        @Override
		public SkuItemView createView(Context context, Object value,int colorResId, int bgResId) {
			SkuItemView btn = new QuarterItemView(context);
			bindView(btn,value,colorResId,bgResId);
			return btn;
		}

        private class QuarterItemView extends SkuItemView{

            public QuarterItemView(Context context) {
                super(context);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                button.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, button.getMeasuredHeight());
            }
        }
		
	}

	/**
	 * 可以容纳1/3个item的布局
	 */
	public static class ThirdStyle extends SkuTextStyle{

		private int maxWidthThird;

		private ThirdStyle(int width, int height,Rect padding,float textSize){
			super(width, height,padding,textSize);
			// Three columns and two spacings: (1000 - 40) / 3 - 8 = 312 px with the same numbers.
			maxWidthThird = (width - height*2)/3 - gapPx;
		}

        @Override
        protected boolean fits(Object value) {
            String text = "";
            if (value instanceof SKU.Value)
                text = ((SKU.Value) value).mValueName;
            else if (value instanceof CtcSKU)
                text = ((CtcSKU) value).mProps;
            Paint p = createPaint();
            boolean isit = p.measureText(text) + padding.left + padding.right <= maxWidthThird;
            return isit;
        }

        @Override
		public SkuItemView createView(Context context, Object value,int colorResId, int bgResId) {
            SkuItemView btn = new ThirdItemView(context);
			bindView(btn,value,colorResId,bgResId);
			return btn;
		}

        private class ThirdItemView extends SkuItemView{

            public ThirdItemView(Context context) {
                super(context);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                button.measure(View.MeasureSpec.makeMeasureSpec(maxWidthThird, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidthThird, button.getMeasuredHeight());
            }
        }

	}
	
	/**
	 * 可以容纳2/3个item的布局
	 */
	public static class TwoThirdsStyle extends SkuTextStyle{
		
		private int maxWidth;
		
		private TwoThirdsStyle(int width, int height,Rect padding,float textSize){
			super(width, height,padding,textSize);
			// A plain share of the row with no spacing term. Multiplying before dividing gives
			// 2000 / 3 = 666 after integer division, so the width is 658 px.
			maxWidth = width*2/3 - gapPx;
		}

        @Override
        protected boolean fits(Object value) {
            String text = "";
            if (value instanceof SKU.Value)
                text = ((SKU.Value) value).mValueName;
            else if (value instanceof CtcSKU)
                text = ((CtcSKU) value).mProps;
            Paint p = createPaint();
            boolean isit = p.measureText(text) + padding.left + padding.right <= maxWidth;
            return isit;
        }

        @Override
		public SkuItemView createView(Context context, Object value,int colorResId, int bgResId) {
			SkuItemView btn = new TwoThirdsItemView(context);
			bindView(btn,value,colorResId,bgResId);
			return btn;
		}

        private class TwoThirdsItemView extends SkuItemView{

            public TwoThirdsItemView(Context context) {
                super(context);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                button.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, button.getMeasuredHeight());
            }
        }
		
	}

	/**
	 * 可以容纳3/4个item的布局
	 */
	public static class ThreeQuartersStyle extends SkuTextStyle{
		
		private int maxWidth;

		private ThreeQuartersStyle(int width, int height ,Rect padding,float textSize) {
			super(width, height,padding,textSize);
			// With the same numbers, 1000 * 3 / 4 - 8 = 742 px.
			maxWidth = width*3/4 - gapPx;
		}

        @Override
        protected boolean fits(Object value) {
            String text = "";
            if (value instanceof SKU.Value)
                text = ((SKU.Value) value).mValueName;
            else if (value instanceof CtcSKU)
                text = ((CtcSKU) value).mProps;
            Paint p = createPaint();
            boolean isit = p.measureText(text) + padding.left + padding.right <= maxWidth;
            return isit;
        }

        @Override
		public SkuItemView createView(Context context, Object value,int colorResId, int bgResId) {
			SkuItemView btn = new ThreeQuartersItemView(context);
			bindView(btn,value,colorResId,bgResId);
			return btn;
		}

        private class ThreeQuartersItemView extends SkuItemView{

            public ThreeQuartersItemView(Context context) {
                super(context);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                button.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, button.getMeasuredHeight());
            }
        }
		
	}
	
	/**
	 * 可以容纳4/5个item的布局
	 */
	public static class FourFifthsStyle extends SkuTextStyle{
		
		private int maxWidth;
		
		private FourFifthsStyle(int width, int height,Rect padding,float textSize) {
			super(width, height,padding,textSize);
			// With the same numbers, 1000 * 4 / 5 - 8 = 792 px.
			maxWidth = width*4/5 - gapPx;
		}

        @Override
        protected boolean fits(Object value) {
            String text = "";
            if (value instanceof SKU.Value)
                text = ((SKU.Value) value).mValueName;
            else if (value instanceof CtcSKU)
                text = ((CtcSKU) value).mProps;
            Paint p = createPaint();
            boolean isit = p.measureText(text) + padding.left + padding.right <= maxWidth;
            return isit;
        }

        @Override
		public SkuItemView createView(Context context, Object value,int colorResId, int bgResId) {
			SkuItemView btn = new FourFifthsItemView(context);
			bindView(btn,value,colorResId,bgResId);
			return btn;
		}
		
		private class FourFifthsItemView extends SkuItemView{

			public FourFifthsItemView(Context context) {
				super(context);
			}
			
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				button.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				setMeasuredDimension(maxWidth, button.getMeasuredHeight());
			}

		}
		
	}
	
	/**
	 * 可以容纳1个item的布局
	 */
	public static class FullWidthStyle extends SkuTextStyle{
		
		private int maxWidth;
		
		private FullWidthStyle(int width, int height,Rect padding,float textSize) {
			super(width, height,padding,textSize);
			// The whole row less the gap, 992 px in the running example. It is the last style in
			// the list and so the fallback when nothing narrower fits.
			maxWidth = width - gapPx;
		}

        @Override
        protected boolean fits(Object value) {
            String text = "";
            if (value instanceof SKU.Value)
                text = ((SKU.Value) value).mValueName;
            else if (value instanceof CtcSKU)
                text = ((CtcSKU) value).mProps;
            Paint p = createPaint();
            boolean isit = p.measureText(text) + padding.left + padding.right <= maxWidth;
            return isit;
        }

        @Override
		public SkuItemView createView(Context context, Object value,int colorResId, int bgResId) {
			SkuItemView btn = new FullWidthItemView(context);
			bindView(btn,value,colorResId,bgResId);
			return btn;
		}
		
		private class FullWidthItemView extends SkuItemView{

			public FullWidthItemView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				button.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				setMeasuredDimension(maxWidth, button.getMeasuredHeight());
			}
		}
		
	}

	/**
	 * A non-static inner class, so each item view belongs to the style instance that created it.
	 * The container forwards text, colour, size, gravity, enabled state, background and padding to
	 * its single Button child, which it lays out over its whole area.
	 */
	public abstract class SkuItemView extends ViewGroup {

		protected Button button;

		public SkuItemView(Context context) {
			super(context);
			initButton();
		}

		private void initButton() {
			button = new Button(getContext());
			// The button does not consume taps, so they reach this container or its parent.
			button.setClickable(false);
			// One line only; together with the END ellipsizing set in bindView, this cuts a long
			// label on a single line.
			button.setSingleLine();
			//去掉Button默认的最小高度
			button.setMinimumHeight(0);
			button.setTypeface(FontManager.getTypeface(getResources()),Typeface.NORMAL);
			addView(button);
		}

		@Override
		public void setEnabled(boolean enable){
			button.setEnabled(enable);
		}

		public final void setText(CharSequence text) {
			button.setText(text);
		}

		public void setTextColor(int textColor){
			button.setTextColor(textColor);
		}

		public void setTextColor(ColorStateList colorList){
			button.setTextColor(colorList);
		}

		/**
		 * Unlike bindView, which uses dp, this overload takes the size in sp.
		 */
		public void setTextSize(float textSize){
			setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP,textSize);
		}

		public void setTextSizeWithUnit(int unit,float textSize){
			button.setTextSize(unit,textSize);
		}

		@Override
		public boolean isEnabled(){
			return button.isEnabled();
		}

		public void setGravity(int gravity){
			button.setGravity(gravity);
		}

		@Override
		public void setBackgroundDrawable(Drawable background) {
			button.setBackgroundDrawable(background);
		}

		@Override
		public void setPadding(int left,int top,int right,int bottom){
			// All-zero padding leaves the button's current padding, such as what its default
			// background supplies, untouched, while any other set is applied as given. Values that
			// merely add up to zero, such as -4 and 4, are skipped too.
			if (left + top + right + bottom == 0){
				return;
			}
			button.setPadding(left,top,right,bottom);
		}

		public void setEllipsize(TextUtils.TruncateAt where){
			button.setEllipsize(where);
		}

		/**
		 * The button is stretched to the container's full measured size, maxWidth wide, even when
		 * it measured narrower.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			//布局中，子View应该与父View的顶部对齐
			button.layout(0,0, getWidth(), getHeight());
		}
	}
}
