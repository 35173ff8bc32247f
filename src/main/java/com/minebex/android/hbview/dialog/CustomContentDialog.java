/*
 * A dialog whose body is a vertical LinearLayout that a nested Builder fills with an icon spacer,
 * a title, messages, footnotes or any views, then places in an inflated scroll view under an
 * optional header icon, close button and up to two buttons. The Builder only gathers state; the
 * dialog constructor reads it once to set visibility, click handlers, the content view, cancel
 * behaviour and window width. The click handlers read the listeners and dismissOnClick from the
 * builder when clicked, while texts, icon and close flag take effect only if set before create().
 * show and onTouchEvent also report events to EventTracker.
 */
package com.minebex.android.hbview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.minebex.android.hbview.R;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

/**
 * 自定义弹窗，用于设计图样式
 */
public final class CustomContentDialog extends Dialog {

	/**
	 * Kept after construction so the button handlers can read dismissOnClick and the listeners
	 * from the builder at click time.
	 */
	protected final Builder builder;
	private View contentView;
	public TextView leftButton;
	public TextView rightButton;

	public static final class Builder {
		
		/**
		 * When non-null, the constructor uses this view as the whole dialog content in place of
		 * the inflated layout, so the container, buttons, icon and close button are not shown.
		 */
		protected View customView;
		protected ViewGroup.LayoutParams customLayoutParams;
		/**
		 * Every add method appends to this container, and the dialog constructor adds it to its
		 * scroll view; a view can have only one parent, so one Builder serves a single create()
		 * call.
		 */
		protected LinearLayout contentContainer;
		/**
		 * Zero means no resource icon; the constructor and setIconUrl both test for a value above
		 * zero.
		 */
		protected int iconRes;
		protected String iconUrl;
		protected boolean showClose = false;
        protected CharSequence leftText;
        protected CharSequence rightText;
        protected OnContentClickListener leftListener;
        protected OnContentClickListener rightListener;
        /**
         * When false the dialog is made non-cancelable and canceledOnTouchOutside is ignored.
         */
        protected boolean cancelable = true;

		/**
		 * 弹窗点击后自动关闭，默认true
		 */
		public boolean dismissOnClick = true;
		protected boolean canceledOnTouchOutside = false;
		protected OnDismissListener dismissListener;
		protected OnShowListener showListener;
		protected final Context context;

		public Builder(Context context) {
			this.context = context;

			contentContainer = new LinearLayout(context);
			contentContainer
					.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			contentContainer.setOrientation(LinearLayout.VERTICAL);
		}

		/**
		 * Ignored, spacer included, when a URL was set first. Each accepted call inserts a 60dp
		 * spacer at the top of the container, so calling it twice adds two spacers, and a value of
		 * 0 adds a spacer but shows no icon.
		 */
		public final Builder setIconRes(@DrawableRes int iconRes) {
			if (!TextUtils.isEmpty(iconUrl)) {
				return this;
			}
			this.iconRes = iconRes;
			this.addSpace(60f, 0);
			return this;
		}

        /**
         * 弹窗中显示的图标
         * 注意：Url与Res只能设置一个，先设置的生效
         */
        public final Builder setIconUrl(String iconUrl) {
            // A resource set earlier blocks the URL, matching the res-before-URL order the
            // constructor uses.
            if (iconRes > 0) {
                return this;
            }
            this.iconUrl = iconUrl;
            this.addSpace(60f, 0);
            return this;
        }

		public final Builder addView(@NonNull View view) {
			return addView(view, null);
		}

		/**
		 * Without params the view gets full width and a top margin of 30dp if the container is
		 * empty, else 20dp. An icon spacer already counts as a child, so after setIconRes the
		 * first added view gets 20dp. Caller-supplied params are used unchanged, with no margin
		 * added.
		 */
		public final Builder addView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
			if (params == null) {
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				if (contentContainer.getChildCount() == 0) {
					// 第一个元素 margin top更大
					linearParams.topMargin = (int) (30 * context.getResources().getDisplayMetrics().density + 0.5f);
				} else {
					linearParams.topMargin = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
				}
				view.setLayoutParams(linearParams);
				// A view still attached elsewhere would make addView throw, so it is detached from
				// its current parent first.
				if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				contentContainer.addView(view);
			} else {
				if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				contentContainer.addView(view, params);
			}
			return this;
		}
		
		/**
		 * The height is given in dp and rounded to pixels; index 0 inserts above everything added
		 * so far.
		 */
		private Builder addSpace(float space, int index) {
			View view = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (space * context.getResources().getDisplayMetrics().density + 0.5f));
			contentContainer.addView(view, index, params);
			return this;
		}

        /**
         * Unlike addView, no top margin is set; spacing comes from 20dp top padding, with 45dp on
         * each side and none below; the text is bold 16sp and centred.
         */
        public final Builder addTitle(@NonNull CharSequence text) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setPadding((int) (45 * context.getResources().getDisplayMetrics().density + 0.5f),
                    (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f),
                    (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f), 0);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setGravity(Gravity.CENTER);
            // Opaque ARGB colour; the leading ff is full alpha.
            textView.setTextColor(0xff3D3D3D);
            textView.setTextSize(16f);
            textView.setText(text);

            contentContainer.addView(textView);

            return this;
        }

        /**
		 * 普通内容
		 */
        public final Builder addMessage(@NonNull CharSequence text) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setPadding((int) (16 * context.getResources().getDisplayMetrics().density + 0.5f),
                    (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f),
                    (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xff3D3D3D);
            textView.setTextSize(14f);
            textView.setText(text);

            contentContainer.addView(textView);
            return this;
		}

        /**
         * 注释信息
         */
        public final Builder addFootnote(@NonNull CharSequence text) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(params);
            textView.setPadding((int) (16 * context.getResources().getDisplayMetrics().density + 0.5f),
                    (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f),
                    (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xff999999);
            textView.setTextSize(13f);
            textView.setText(text);

            contentContainer.addView(textView);
            return this;
        }

        /**
         * 是否显示关闭按钮
         *
         * @param showClose 是否显示
         * @return Builder
         */
        public final Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        /**
         * An empty or unset text hides this button; if both texts are empty the whole button bar
         * is hidden.
         */
        public final Builder setLeftText(@NonNull CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * Only used when the left text is non-empty, since the click handler is attached only
         * then.
         */
        public final Builder setLeftListener(@NonNull OnContentClickListener listener) {
            this.leftListener = listener;
            return this;
        }

        public final Builder setRightText(@NonNull CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public final Builder setRightListener(@NonNull OnContentClickListener listener) {
            this.rightListener = listener;
            return this;
        }

		/**
		 * 构建Dialog
		 */
        @UiThread
		public final CustomContentDialog create() {
			// The dialog constructor does all the wiring, so the builder must be complete before
			// this call apart from the listeners and dismissOnClick.
			CustomContentDialog dialog = new CustomContentDialog(this);
			return dialog;
		}
	}

	@Override
	public final void show() {
		// The event is recorded before super.show, on every call.
		EventTracker.getInstance().recordEvent(null, "弹窗视图出现", null);
		super.show();
	}

	@Override
	public final boolean onTouchEvent(@NonNull MotionEvent event) {
		// Only ACTION_DOWN is inspected. A touch counts as outside when it lies beyond the decor
		// view bounds widened by the window touch slop: with width 800 and slop 24, x = -30 or 830
		// is outside, x = -10 is not.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean isOutside;
			Context context = getContext();
			int x = (int) event.getX();
			int y = (int) event.getY();
			int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
			Window window = getWindow();
			if (window != null) {
				View decorView = getWindow().getDecorView();
				isOutside = x < -slop || y < -slop || x > (decorView.getWidth() + slop)
						|| y > (decorView.getHeight() + slop);
			} else {
				isOutside = false;
			}
			if (isOutside) {
				// Recorded whether or not the dialog is set to cancel on outside touches.
				EventTracker.getInstance().recordEvent(null, "弹窗视图点击背景", null);
			}
		}
		// The event always goes on to the base Dialog, which performs any cancel on outside touch.
		return super.onTouchEvent(event);
	}

	/**
	 * 按钮点击事件监听器
	 */
	public static interface OnContentClickListener {
		/**
		 * 按钮点击回调
		 *
		 * @param dialog 当前弹窗
		 */
		public void onClick2(CustomContentDialog dialog);
	}

	public CustomContentDialog(Builder builder) {
		super(builder.context, R.style.HBCustomContentDialogTheme);
		this.builder = builder;

		// Inflated with no parent; the layout is attached later through setContentView unless a
		// custom view replaces it.
		contentView = LayoutInflater.from(builder.context).inflate(R.layout.hbview_custom_content_dialog, null);
		ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scrollview);
		View buttonContainer = contentView.findViewById(R.id.ll_btn_container);
		leftButton = (TextView) contentView.findViewById(R.id.tv_left_white);
		rightButton = (TextView) contentView.findViewById(R.id.tv_right_red);
		ImageView iconView = (ImageView) contentView.findViewById(R.id.iv_header);
		ImageView closeView = (ImageView) contentView.findViewById(R.id.iv_close);

		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The container becomes the single scrollable child, so long content scrolls while the
		// buttons stay outside it.
		scrollView.addView(builder.contentContainer);
		
		
		// TextUtils.isEmpty treats null and zero-length alike, so unset texts hide the buttons.
		if (TextUtils.isEmpty(builder.leftText) && TextUtils.isEmpty(builder.rightText)) {
			buttonContainer.setVisibility(View.GONE);
		} else {
			buttonContainer.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(builder.leftText)) {
				leftButton.setText(builder.leftText);
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismiss runs before the listener, so the listener is called with a
						// dialog that is already being dismissed; set dismissOnClick to false to
						// keep it open.
						if (builder.dismissOnClick) {
							dismiss();
						}

						if (builder.leftListener != null) {
							builder.leftListener.onClick2(CustomContentDialog.this);
						}
					}
				});
			} else {
				leftButton.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(builder.rightText)) {
				rightButton.setText(builder.rightText);
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (builder.dismissOnClick) {
							dismiss();
						}

						if (builder.rightListener != null) {
							builder.rightListener.onClick2(CustomContentDialog.this);
						}
					}
				});
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}

		// A resource icon takes precedence over a URL, matching the order enforced by the two
		// setters.
		if (builder.iconRes > 0) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(builder.iconRes);
		} else if (!TextUtils.isEmpty(builder.iconUrl)) {
			iconView.setVisibility(View.VISIBLE);
			ImageRequest request = ImageLoader.with(builder.context).load(builder.iconUrl);
			request.placeholder = Integer.MIN_VALUE;
			request.into(iconView);
		} else {
			iconView.setVisibility(View.GONE);
		}
		
		
		// The close button only dismisses; it calls neither button listener.
		if (builder.showClose) {
			closeView.setVisibility(View.VISIBLE);
			closeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			closeView.setVisibility(View.GONE);
		}

		// The custom view replaces the inflated layout entirely, so everything wired above is left
		// unused.
		if (builder.customView != null) {
			if (builder.customLayoutParams != null) {
				setContentView(builder.customView, builder.customLayoutParams);
			} else {
				setContentView(builder.customView);
			}
		} else {
			setContentView(contentView);
		}

		// setCancelable(false) is only applied when cancelable is false; otherwise the base
		// default is kept and only the outside-touch rule is set.
		if (builder.cancelable) {
			setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
		} else {
			setCancelable(false);
		}
		if (builder.dismissListener != null) {
			setOnDismissListener(builder.dismissListener);
		}
		if (builder.showListener != null) {
			setOnShowListener(builder.showListener);
		}

        // Window width is the smaller of this dimension and 72% of the screen width: on a
        // 1080-pixel screen 1080 * 0.72 = 777.6, truncated to 777, so a 900-pixel maximum yields
        // 777.
        int defaultWidth = builder.context.getResources().getDimensionPixelSize(R.dimen.custom_content_dialog_max_width);
        if(getWindow() != null){
            double displayWidth = builder.context.getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes keeps the theme's other window settings and changes
            // only the width.
            layoutParams.copyFrom(getWindow().getAttributes());
            layoutParams.width = Math.min(defaultWidth, (int)(displayWidth*0.72));
            getWindow().setAttributes(layoutParams);
        }
	}

}
