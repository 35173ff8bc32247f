/*
 * Lets the user put one baby entry into one of four states (none yet, preparing, expecting, has a
 * baby) and edits a BabyProfile to match, showing only the container for the current state. Taps
 * on the containers open a StringPickerPopup or DatePickerPopupWindow. Their listeners call
 * setStatus, setPregnantBabyDate or setBabyBirthday, and each of these writes into profile and
 * then calls notifyCompletionChanged. Validity is judged from the text in the date and gender
 * labels and reported to OnCompleteListener unless suppressNotify is set. setProfile must run
 * before any picker choice or name edit, since those paths write into profile.
 */
package com.valsaro.minebex.member.setting.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.setting.profile.BabyProfilePresenter;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Calendar;

public final class BabyProfileView extends LinearLayout implements View.OnClickListener{

	private final static String STATUS_PREPARE_PREGNANT = "备孕中";
	private final static String STATUS_PREGNANTING = "孕育中";
	private final static String STATUS_HAS_BABY = "已有宝宝";

	private final static String GENDER_BOY = "小王子";
	private final static String GENDER_GIRL = "小公主";

	private final static String[] PREGNANCY_STATUSES = new String[] {STATUS_PREPARE_PREGNANT, STATUS_PREGNANTING, STATUS_HAS_BABY};
	private final static String[] GENDER_LABELS = new String[] {GENDER_BOY, GENDER_GIRL};

	/**
	 * UI state from 0 to 3: 0 shows the add entry, 1 preparing, 2 expecting, 3 has a baby;
	 * setStatus keeps this and the visible container in step.
	 */
	private int status;
	/**
	 * Seconds since the epoch, kept apart from profile.birthday so that switching between status 2
	 * and 3 can put each state's own date back.
	 */
	private long pregnantDate;
	private long birthday;

	/**
	 * Working copy built by setProfile from profile.clone(); every setter and listener in this
	 * view writes here.
	 */
	public BabyProfile profile;
	private OnCompleteListener listener;
	// 是否需要抑制通知OnCompleteListener的回调，默认情况下false
	private boolean suppressNotify = false;

	private Context mContext;
	private View addBabyContainer;
	private View prepareBabyContainer;
	private View pregnantBabyContainer;
	private View hasBabyContainer;

	private View pregnantBabyNew;
	private View pregnantBabyDate;
	private TextView tvPregnantBabyDate; // 宝宝预产期

	private View hasBabyNew;
	private View hasBabyName;
	private View hasBabyGender;
	private View hasBabyBirthday;
	private TextView tvHasBabyGender;
	private TextView tvHasBabyBirthday;

	private ConfirmEditText nameInput;

	private StringPickerPopup stringPicker;
	private DatePickerPopupWindow datePicker;

	public BabyProfileView(Context context) {
		this(context, null);
	}

	private BabyProfileView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The context is cast to Activity for both popups, so this view must be built with an Activity
	 * context.
	 */
	private BabyProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		View v = inflate(context, R.layout.member_baby_profile_second_or_third, this);
		addBabyContainer = v.findViewById(R.id.add_baby_container);
		addBabyContainer.setOnClickListener(this);

		prepareBabyContainer = v.findViewById(R.id.prepare_baby_container);
		prepareBabyContainer.setOnClickListener(this);
		pregnantBabyContainer = v.findViewById(R.id.pregnant_baby_container);
		pregnantBabyNew = v.findViewById(R.id.pregnant_baby_new);
		pregnantBabyNew.setOnClickListener(this);
		pregnantBabyDate = v.findViewById(R.id.pregnant_baby_date);
		pregnantBabyDate.setOnClickListener(this);
		tvPregnantBabyDate = (TextView) v.findViewById(R.id.tv_pregnant_baby_date);
		hasBabyContainer = v.findViewById(R.id.has_baby_container);
		hasBabyNew = v.findViewById(R.id.has_baby_new);
		hasBabyNew.setOnClickListener(this);
		hasBabyName = v.findViewById(R.id.has_baby_name);
		hasBabyGender = v.findViewById(R.id.has_baby_gender);
		hasBabyGender.setOnClickListener(this);
		hasBabyBirthday = v.findViewById(R.id.has_baby_birthday);
		hasBabyBirthday.setOnClickListener(this);
		tvHasBabyGender = (TextView) v.findViewById(R.id.tv_has_baby_gender);
		tvHasBabyBirthday = (TextView) v.findViewById(R.id.tv_has_baby_birthday);
		nameInput = (ConfirmEditText) v.findViewById(R.id.tv_has_baby_name);
		nameInput.setTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText done by setProfile, so profile.nick
				// always matches the field.
				profile.nick = s.toString();
			}
		});

		stringPicker = new StringPickerPopup((Activity) mContext);
		stringPicker.listener = new StringPickerPopup.OnPickerListener() {

			@Override
			public void onOptionSelected(String title, String string) {
				// The popup reports its title, so these strings must equal the titles passed to
				// show in onClick, or the choice is ignored.
				if (TextUtils.equals(title, "选择孕育状态")) {
					if (TextUtils.equals(string, STATUS_PREPARE_PREGNANT)) {
						setStatus(1);
					} else if (TextUtils.equals(string, STATUS_PREGNANTING)) {
						setStatus(2);
					} else if (TextUtils.equals(string, STATUS_HAS_BABY)) {
						setStatus(3);
					}
				} else if (TextUtils.equals(title, "选择宝宝性别")) {
					// Label index 1 maps to gender 2 and any other label to 1.
					profile.gender = TextUtils.equals(string, GENDER_LABELS[1]) ? 2 : 1;
					tvHasBabyGender.setText(string);
					notifyCompletionChanged();
				}
			}

			@Override
			public void onDeleteClicked() {
				EventTracker.getInstance().trackEvent(null, "孕育状态页面_新宝宝半浮层_删除宝宝_点击", null);
				// Returns to the add state; fields already written into profile are left as they
				// are.
				setStatus(0);
			}
		};

		datePicker = new DatePickerPopupWindow((Activity) mContext);
		datePicker.listener = new DatePickerPopupWindow.DatePickListener() {

			@Override
			public void onDatePicked(String title, Calendar tCalendar) {
				// Converts millis to the seconds used by pregnantDate and birthday, e.g.
				// 1700000000123 ms becomes 1700000000.
				long timeInSecs = tCalendar.getTimeInMillis() / 1000;
				if (TextUtils.equals(title, "宝宝预产期")) {
					setPregnantBabyDate(timeInSecs);
				} else if (TextUtils.equals(title, "宝宝生日")) {
					setBabyBirthday(timeInSecs);
				}
			}
		};

		setStatus(0);
	}

	/**
	 * Hides all four containers, then shows one. Status 1 and 2 store gender codes 4 and 3, which
	 * setProfile maps back to the same states; status 3 leaves gender to the gender picker.
	 */
	private void setStatus(int status) {
		this.status = status;
		addBabyContainer.setVisibility(View.GONE);
		prepareBabyContainer.setVisibility(View.GONE);
		pregnantBabyContainer.setVisibility(View.GONE);
		hasBabyContainer.setVisibility(View.GONE);
		switch (this.status) {
			case 0:
				addBabyContainer.setVisibility(View.VISIBLE);
				break;
			case 1:
				prepareBabyContainer.setVisibility(View.VISIBLE);
				profile.gender = 4;
				break;
			case 2:
				pregnantBabyContainer.setVisibility(View.VISIBLE);
				profile.gender = 3;
				// Only a picked date (above zero) overwrites profile.birthday, so switching states
				// without one keeps whatever value was already there.
				if (pregnantDate > 0) {
					profile.birthday = pregnantDate;
				}
				break;
			case 3:
				hasBabyContainer.setVisibility(View.VISIBLE);
				if (birthday > 0) {
					profile.birthday = birthday;
				}
				break;
		}
		notifyCompletionChanged();
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Changes only the label; codes other than 1 and 2 leave it untouched.
	 */
	private void setBabyGender(int gender) {
		if (gender == 1) {
			tvHasBabyGender.setText(GENDER_LABELS[0]);
		} else if (gender == 2) {
			tvHasBabyGender.setText(GENDER_LABELS[1]);
		}
		notifyCompletionChanged();
	}

	private void setBabyBirthday(long birthday) {
		tvHasBabyBirthday.setText(BabyProfilePresenter.formatBirthday(birthday));
		this.birthday = birthday;
		profile.birthday = birthday;
		notifyCompletionChanged();
	}

	private void setPregnantBabyDate(long time) {
		tvPregnantBabyDate.setText(BabyProfilePresenter.formatBirthday(time));
		this.pregnantDate = time;
		profile.birthday = time;
		notifyCompletionChanged();
	}

	/**
	 * Maps the stored gender back to a state: 0 to 0; 1 or 2 to 3, filling the name, gender and
	 * birthday; 3 to 2 with the due date; 4 to 1. Other codes change no view. Notifications are
	 * held back during the replay so partial state is not reported.
	 */
	public void setProfile(BabyProfile profile) {
		if (profile == null) {
			return;
		}
		suppressNotify = true;

		this.profile = profile.clone();
		switch (this.profile.gender) {
			case 0:
				setStatus(0);
				break;
			case 1:
			case 2:
				if (this.profile.nick != null) {
					nameInput.setText(this.profile.nick);
				}
				setBabyGender(this.profile.gender);
				setBabyBirthday(this.profile.birthday);
				setStatus(3);
				break;
			case 3:
				setPregnantBabyDate(this.profile.birthday);
				setStatus(2);
				break;
			case 4:
				setStatus(1);
				break;
			default:
				break;
		}
		suppressNotify = false;

		// A Handler built with no Looper binds to the calling thread's Looper, so this must be
		// called on a thread that has one; the posted report runs after setProfile returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {

				notifyCompletionChanged();
			}

		});
	}

	/**
	 * Status 0 and 1 always pass, 2 needs a due-date label and 3 needs both gender and birthday
	 * labels; any other status fails. With nofityDialog set, only the first missing field shakes
	 * and gets a toast.
	 */
	public boolean validate(boolean nofityDialog) {
		boolean result = true;
		if (getStatus() == 0 || getStatus() == 1) {

		} else if (getStatus() == 2) {
			boolean hasDate = !TextUtils.isEmpty(tvPregnantBabyDate.getText().toString());
			if(nofityDialog && !hasDate){
				Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.member_anim_shake);
				pregnantBabyDate.startAnimation(shake);
				ToastUtils.showShortToast("请选择宝宝预产期");
			}
			result = hasDate;
		} else if (getStatus() == 3) {
			boolean hasGender = !TextUtils.isEmpty(tvHasBabyGender.getText().toString());
			boolean hasBirthday = !TextUtils.isEmpty(tvHasBabyBirthday.getText().toString());;
			
			result = hasGender && hasBirthday;
			
			if(nofityDialog && !result){
				Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.member_anim_shake);
				if(TextUtils.isEmpty(tvHasBabyGender.getText().toString())){
					hasBabyGender.startAnimation(shake);
					ToastUtils.showShortToast("请选择宝宝性别");
				}else if(TextUtils.isEmpty(tvHasBabyBirthday.getText().toString())){
					hasBabyBirthday.startAnimation(shake);
					ToastUtils.showShortToast("请选择宝宝生日");
				}
			}
			
		} else {
			result = false;
		}
		
		return result;
	}

	private void notifyCompletionChanged() {
		if (suppressNotify) {
			return;
		}
		if (listener != null) {
			// Status 0 passes validate, so this extra check makes it report false: true & false
			// gives false.
			listener.onValidityChanged(validate(false) & getStatus() != 0);
		}
	}

	/**
	 * Returns the view's own profile object. Expecting and preparing entries (codes 3 and 4) drop
	 * the name; a positive baby_id marks an update, otherwise an add.
	 */
	public BabyProfile getBabyProfile() {
		if (profile.gender == 3 || profile.gender == 4) {
			profile.nick = "";
		}
		if (profile.baby_id > 0) {
			profile.action = "update";
		} else {
			profile.action = "add";
		}
		return profile;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.add_baby_container) {
			EventTracker.getInstance().trackEvent(null, "孕育状态页面_添加宝宝_点击", null);
			stringPicker.show("选择孕育状态", PREGNANCY_STATUSES);
		} else if (v.getId() == R.id.prepare_baby_container) {
			stringPicker.show("选择孕育状态", PREGNANCY_STATUSES, null, "删除该宝宝信息");
		} else if (v.getId() == R.id.pregnant_baby_new) {
			stringPicker.show("选择孕育状态", PREGNANCY_STATUSES, null, "删除该宝宝信息");
		} else if (v.getId() == R.id.has_baby_new) {
			stringPicker.show("选择孕育状态", PREGNANCY_STATUSES, null, "删除该宝宝信息");
		} else if (v.getId() == R.id.pregnant_baby_date) {
			// The picker opens at the stored date only when a label is shown; otherwise 0 is
			// passed.
			if (!TextUtils.isEmpty(tvPregnantBabyDate.getText().toString())) {
				datePicker.show("宝宝预产期", pregnantDate);
			} else {
				datePicker.show("宝宝预产期", 0);
			}
		} else if (v.getId() == R.id.has_baby_gender) {
			stringPicker.show("选择宝宝性别", GENDER_LABELS);
		} else if (v.getId() == R.id.has_baby_birthday) {
			if (!TextUtils.isEmpty(tvHasBabyBirthday.getText().toString())) {
				datePicker.show("宝宝生日", birthday);
			} else {
				datePicker.show("宝宝生日", 0);
			}
		}
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public interface OnCompleteListener {

		void onValidityChanged(boolean valid);
	}
}
