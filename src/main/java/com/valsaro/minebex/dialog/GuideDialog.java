/*
 * Shows a non-cancelable onboarding pager: four picture pages, each with a title and hint, then a
 * last page where the user picks a child status and, for most choices, a date. onCreate builds the
 * item list, passes it to GuidePagerAdapter and sizes the pager from the screen height. The
 * adapter inflates each page, scales its views from the screen size that onCreate stores in the
 * outer fields, and keeps the last page's views in its own fields. One shared click listener
 * either flips between the status and date panels, or validates and saves the choices to
 * preferences and dismisses the dialog.
 */
package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 引导弹窗
 */
public class GuideDialog extends Dialog {

	private Context context = null;
	private ViewPager viewPager = null;
	private CirclePageIndicator indicator = null;
	private GuidePagerAdapter adapter = null;
	/**
	 * Pixel size of the screen, filled in onCreate and read by the adapter whenever it builds a
	 * page, to scale widths, heights and margins.
	 */
	private int screenWidth = 0, screenHeight = 0;

	public GuideDialog(Context context) {
		super(context, R.style.GuideDialogStyle);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Neither the back key nor an outside touch closes the dialog; in this code it is
		// dismissed only by saveGender or saveBirthday once the user finishes the last page.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout.guide_dialog);
		List<GuideItem> items = new ArrayList<GuideItem>();
		items.add(new GuideItem(R.drawable.guide_iv_pinpaitemai, "品牌特卖",
				"母婴正品1折起，全场包邮"));
		items.add(new GuideItem(R.drawable.guide_iv_quanqiugou, "全球购",
				"海外正品直采，免税包邮"));
		items.add(new GuideItem(R.drawable.guide_iv_pintuan, "拼团", "一起拼好货，天天享实惠"));
		items.add(new GuideItem(R.drawable.guide_iv_yuershequ, "育儿社区", "指尖上的育儿交流聚集地"));
		// Blank item that only pads the list to five entries; the adapter treats the last position
		// as the choice page and never reads this item's image, title or hint.
		items.add(new GuideItem());
		adapter = new GuidePagerAdapter(items);
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(adapter);
		// Keeps up to four pages on each side of the current one, which for these five items is
		// every page, so paging does not destroy and rebuild pages.
		viewPager.setOffscreenPageLimit(4);
		indicator = (CirclePageIndicator) findViewById(R.id.cpi_guide);
		indicator.setViewPager(viewPager);
		// The fill color marks the current page; the other dots use the gray page and stroke
		// colors.
		indicator.setFillColor(ContextCompat.getColor(context, R.color.guide_red_ff4965));
		indicator.setPageColor(ContextCompat.getColor(context, R.color.guide_gray_6e));
		indicator.setStrokeColor(ContextCompat.getColor(context, R.color.guide_gray_6e));
		indicator.setStrokeWidth(0);
		screenWidth = AppUtils.getScreenWidth(context);
		screenHeight = AppUtils.getScreenHeight(context);
		// Pager height is screenHeight*823/1334 in integer math; for a 1920-pixel-tall screen that
		// is 1,580,160/1334 = 1184 pixels, centered with full width.
		int height = screenHeight * 823 / 1334;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewPager.setLayoutParams(params);
	}

	/**
	 * 引导item
	 */
	private class GuideItem {
		/**
		 * 标题
		 */
		private String title = null;
		/**
		 * 提示
		 */
		private String hint = null;
		/**
		 * 图片资源
		 */
		private int imageRes = 0;

		/**
		 * Leaves title and hint null and the image at 0; only used for the final slot, whose
		 * content the adapter does not take from the item.
		 */
		public GuideItem() {
		}

		public GuideItem(int imageRes, String title, String hint) {
			this.imageRes = imageRes;
			this.title = title;
			this.hint = hint;
		}

		public int getImageRes() {
			return imageRes;
		}

		public String getTitle() {
			return title;
		}

		public String getHint() {
			return hint;
		}
	}

	/**
	 * Builds the pages on demand. The fields below point at views of the last page and are
	 * reassigned each time that page is instantiated; the click listener and save methods read
	 * them, so that page must be built before any of its clicks.
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		/**
		 * 选择阶段界面
		 */
		private LinearLayout lastPageContainer1 = null;
		/**
		 * 选择阶段的radiogroup
		 */
		private RadioGroup genderGroup = null;
		/**
		 * 完成
		 */
		private TextView finishButton = null;
		/**
		 * 宝宝出生日期选择
		 */
		private TextView birthButton = null;
		private RelativeLayout choiceLayout1 = null;
		/**
		 * 选择生日界面
		 */
		private LinearLayout lastPageContainer2 = null;
		/**
		 * item容器
		 */
		private List<GuideItem> items = null;
		/**
		 * 生日选择控件
		 */
		private DatePicker birthPicker = null;
		/**
		 * 最后一页完成按钮
		 */
		private TextView secondFinishButton = null;
		/**
		 * 最后一页跳过按钮
		 */
		private TextView skipButton = null;
		/**
		 * 上一步按钮
		 */
		private TextView previousButton = null;
		private RelativeLayout choiceLayout2 = null;
		/**
		 * item内容container
		 */
		private LinearLayout itemContainer = null;
		/**
		 * item图片container
		 */
		private RelativeLayout imageContainer = null;

		public GuidePagerAdapter(List<GuideItem> items) {
			this.items = new ArrayList<GuideItem>(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// Only the final position gets the choice layout; every earlier one shows its item's
			// picture page.
			if (position == items.size() - 1) {
				view = (View) LayoutInflater.from(context).inflate(
						R.layout.guide_dialog_item_last, null);
				// Panel width is screenWidth*666/750; a 1080-pixel-wide screen gives 719,280/750 =
				// 959 pixels, and both panels below share these centered params.
				int width = screenWidth * 666 / 750;
				LayoutParams params = new LayoutParams(width,
						LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				lastPageContainer1 = (LinearLayout) view
						.findViewById(R.id.ll_lastContainer1);
				lastPageContainer1.setLayoutParams(params);
				genderGroup = (RadioGroup) view.findViewById(R.id.rg_group);
				// Picking the preparing option shows the finish button and hides the birth-date
				// button; any other option does the reverse. Both fields are assigned further
				// down, which works because this callback runs only on later check changes.
				genderGroup
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								if (checkedId == R.id.rbtn_prepare) {
									birthButton.setVisibility(View.GONE);
									finishButton.setVisibility(View.VISIBLE);
								} else {
									birthButton.setVisibility(View.VISIBLE);
									finishButton.setVisibility(View.GONE);
								}
							}
						});
				int buttonWidth = (int) context.getResources().getDimension(
						R.dimen.guide_rbtn_width);
				// Splits the leftover width into five equal gaps around four buttons; with width
				// 959 and a 200-pixel button, (959 - 800)/5 = 31 pixels of left margin each.
				int margin = (width - buttonWidth * 4) / 5;
				// When the buttons fill the width, e.g. 240 pixels giving (959 - 960)/5 = 0, the
				// layout's own sizes are kept.
				if (margin > 0) {
					genderGroup.setGravity(Gravity.LEFT);

					RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(
							buttonWidth, RadioGroup.LayoutParams.WRAP_CONTENT);
					params1.setMargins(margin, 0, 0, 0);
					((RadioButton) view.findViewById(R.id.rbtn_boy))
							.setLayoutParams(params1);
					((RadioButton) view.findViewById(R.id.rbtn_gril))
							.setLayoutParams(params1);
					((RadioButton) view.findViewById(R.id.rbtn_pregnancy))
							.setLayoutParams(params1);
					((RadioButton) view.findViewById(R.id.rbtn_prepare))
							.setLayoutParams(params1);
				}
				choiceLayout1 = (RelativeLayout) view
						.findViewById(R.id.rl_chioce1);
				// Height screenHeight*170/1334, shared by both panels' button rows so they line
				// up; 1920 pixels tall gives 244.
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, screenHeight
								* 170 / 1334);
				choiceLayout1.setLayoutParams(params3);
				LayoutParams params2 = new LayoutParams(screenWidth * 469 / 750,
						screenHeight * 94 / 1334);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				birthButton = (TextView) view.findViewById(R.id.tv_birth);
				birthButton.setLayoutParams(params2);
				birthButton.setOnClickListener(clickListener);
				LayoutParams params4 = new LayoutParams(screenWidth * 250 / 750,
						screenHeight * 94 / 1334);
				params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				finishButton = (TextView) view.findViewById(R.id.tv_finish);
				finishButton.setLayoutParams(params4);
				finishButton.setOnClickListener(clickListener);

				previousButton=(TextView)view.findViewById(R.id.tv_previous);
				previousButton.setOnClickListener(clickListener);
				lastPageContainer2 = (LinearLayout) view
						.findViewById(R.id.ll_lastContainer2);
				// The date panel takes the same centered size as the status panel, so one can
				// replace the other in place during the flip.
				lastPageContainer2.setLayoutParams(params);
				birthPicker = (DatePicker) view
						.findViewById(R.id.datepick_birth);
				// The current time in seconds is scaled by 1000 and used as milliseconds, so the picker starts on
				// the current date. Calendar months are 0-based, as DatePicker expects.
				long curr = TimeUtils
						.elapsedSince(0L) * 1000L;
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(curr);
				birthPicker.init(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), null);
				choiceLayout2 = (RelativeLayout) view
						.findViewById(R.id.rl_chioce2);
				choiceLayout2.setLayoutParams(params3);
				secondFinishButton = (TextView) view
						.findViewById(R.id.tv_finish2);
				secondFinishButton.setLayoutParams(params4);
				secondFinishButton.setOnClickListener(clickListener);
				skipButton = (TextView) view.findViewById(R.id.tv_skip2);
				skipButton.setOnClickListener(clickListener);
			} else {
				view = (View) LayoutInflater.from(context).inflate(
						R.layout.guide_dialog_item_bg, null);
				LayoutParams params = new LayoutParams(
						screenWidth * 666 / 750, LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				int margin = screenWidth * 60 / 750;
				itemContainer = (LinearLayout) view
						.findViewById(R.id.ll_itemContainer);
				itemContainer.setLayoutParams(params);
				itemContainer.setPadding(margin, margin, margin, 0);
				int width = screenWidth * 546 / 750;
				int height = screenHeight * 546 / 1334;
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						width, height);
				params1.gravity = Gravity.CENTER;
				imageContainer = (RelativeLayout) view
						.findViewById(R.id.rl_ivContainer);
				imageContainer.setLayoutParams(params1);
				GuideItem item = items.get(position);

				// If any view or item lookup here throws NullPointerException, the page falls back
				// to a default image and empty texts, and the failure is sent as an analytics
				// event with the message.
				try {
					((ImageView) view.findViewById(R.id.iv_bg))
							.setImageResource(item.getImageRes());
					TextView titleView = (TextView) view.findViewById(R.id.tv_title);
					titleView.setTypeface(
							FontUtils.getFontTypeFace(context.getResources()),
							0);
					titleView.setText(item.getTitle());
					TextView hintView = (TextView) view.findViewById(R.id.tv_titleHint);
					hintView.setTypeface(
							FontUtils.getFontTypeFace(context.getResources()),
							0);
					hintView.setText(item.getHint());
				} catch (NullPointerException e) {
					e.printStackTrace();
					((ImageView) view.findViewById(R.id.iv_bg))
							.setImageResource(R.drawable.default_640_640);
					((TextView) view.findViewById(R.id.tv_title)).setText("");
					((TextView) view.findViewById(R.id.tv_titleHint)).setText("");
					MobclickAgent.onEvent(AppHelper.getApplication(), "kGuideDialogException", "GuideDialog" +e.getMessage());
				}
			}
			container.addView(view);
			return view;
		}

		/**
		 * 点击监听
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the status panel out and hides it at once; when that animation ends, the
				// date panel is made visible and flipped in.
				if (v == birthButton) {
					Animation animation = AnimationUtils.loadAnimation(context,
							R.anim.guide_flip_out);
					animation
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									lastPageContainer2
											.setVisibility(View.VISIBLE);
									lastPageContainer2
											.startAnimation(AnimationUtils
													.loadAnimation(context,
															R.anim.guide_filp_in));
								}
							});
					lastPageContainer1.startAnimation(animation);
					lastPageContainer1.setVisibility(View.INVISIBLE);
				} else if(v==previousButton){
					Animation animation = AnimationUtils.loadAnimation(context,
							R.anim.guide_flip_out);
					animation
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									lastPageContainer1
											.setVisibility(View.VISIBLE);
									lastPageContainer1
											.startAnimation(AnimationUtils
													.loadAnimation(context,
															R.anim.guide_filp_in));
								}
							});
					lastPageContainer2.startAnimation(animation);
					lastPageContainer2.setVisibility(View.INVISIBLE);
				}else if (v == finishButton || v == secondFinishButton) {
					saveBirthday();
				} else if (v == skipButton) {
					saveGender();
				}
			}

		};

		/**
		 * 保存性别
		 */
		private void saveGender() {
			int id = genderGroup.getCheckedRadioButtonId();
			int gender = 1;
			if (id == R.id.rbtn_boy) {
				gender = 1;
			} else if (id == R.id.rbtn_gril) {
				gender = 2;
			} else if (id == R.id.rbtn_pregnancy) {
				gender = 3;
			} else if (id == R.id.rbtn_prepare) {
				gender = 4;
			}
			PrefUtils.setInt(context, "guide_babygender", gender);
			GuideDialog.this.dismiss();
		}

		/**
		 * 保留生日
		 */
		private void saveBirthday() {
			// getInstance starts at the current moment and set replaces only the date, so the
			// compared value keeps the current time of day.
			Calendar calendar = Calendar.getInstance();
			calendar.set(birthPicker.getYear(), birthPicker.getMonth(),
					birthPicker.getDayOfMonth());
			int id = genderGroup.getCheckedRadioButtonId();
			// If no option is checked the default of 1 is kept, but none of the date checks run,
			// so the else branch below still saves the picked date.
			int gender = 1;
			if (id == R.id.rbtn_boy) {
				gender = 1;
				// For a boy or girl the date is a birth date: a future date, or one isAdult
				// accepts, shows a toast and returns, leaving the dialog open for correction.
				if (TimeUtils.isFuture(calendar.getTimeInMillis(),
						TimeUtils.elapsedSince(0L) * 1000L)) {
					ToastUtils.showToast("宝宝生日不能设置成未来时间哦");
					return;
				}
				if (TimeUtils.isAdult(calendar.getTimeInMillis(),
						TimeUtils.elapsedSince(0L) * 1000L)) {
					ToastUtils.showToast("宝宝已经成年了，重新设置生日吧");
					return;
				}
			} else if (id == R.id.rbtn_gril) {
				gender = 2;
				if (TimeUtils.isFuture(calendar.getTimeInMillis(),
						TimeUtils.elapsedSince(0L) * 1000L)) {
					ToastUtils.showToast("宝宝生日不能设置成未来时间哦");
					return;
				}
				if (TimeUtils.isAdult(calendar.getTimeInMillis(),
						TimeUtils.elapsedSince(0L) * 1000L)) {
					ToastUtils.showToast("宝宝已经成年了，重新设置生日吧");
					return;
				}
			} else if (id == R.id.rbtn_pregnancy) {
				gender = 3;
				// For pregnancy the date is a due date: it may not be in the past or beyond the
				// limit checked by isBeyond280Day.
				long curr = TimeUtils
						.elapsedSince(0L) * 1000L;
				if (TimeUtils.isPassTime(calendar.getTimeInMillis(), curr)) {
					ToastUtils.showToast("预产期不能是过去时间哦，请重新选择");
					return;
				}
				if (TimeUtils.isBeyond280Day(calendar.getTimeInMillis(), curr)) {
					ToastUtils.showToast("预产期太远啦，请填写正确的日期");
					return;
				}
			} else if (id == R.id.rbtn_prepare) {
				gender = 4;
			}
			// The preparing option saves no date and a fixed age code of 19.
			if (gender == 4) {
				PrefUtils.setInt(context, "guide_babygender",
						gender);
				PrefUtils.setInt(context, "guide_agent_age", 19);
			}else{
				// The picked date is converted to seconds; it is stored as the birthday and passed
				// with the gender to getAgeGroupCode for the age code.
				long curr = calendar.getTimeInMillis() / 1000;
				int level = AppUtils.getAgeGroupCode(gender, curr);
				PrefUtils.setInt(context, "guide_babygender",
						gender);
				PrefUtils.setLong(context, "guide_birthday",
						curr);
				PrefUtils.setInt(context, "guide_agent_age", level);
			}
			// Reached only when every check for the chosen option passed; any failed check
			// returned earlier with the dialog still open.
			GuideDialog.this.dismiss();

		}

	}
}
