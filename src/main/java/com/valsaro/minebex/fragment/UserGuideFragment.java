/*
 * Shows a first-run guide as four swipeable full-screen images with a page indicator. On the last
 * page the user picks one of four baby stages and a date before leaving the guide. The inner
 * adapter builds each page, and only the last page wires up the choice views, which share the
 * adapter's selection code, a Calendar and a Profile. Tapping the date opens a date dialog whose
 * confirmed and validated value is copied into the Profile. The next button then saves gender,
 * date and an age group code to preferences when the choice and the Profile agree, and hands
 * control back to the host activity.
 */
package com.valsaro.minebex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.activity.SplashActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hosts the guide pager. Views are looked up in onCreateView and filled in onActivityCreated, so
 * the pager and indicator exist before the adapter is attached.
 */
public class UserGuideFragment extends BaseFragment {

    private AdViewPager viewPager;
    private CirclePageIndicator indicator;
    private GuidePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment framework attaches the returned
        // view itself.
        View v = inflater.inflate(R.layout.fragment_user_guide, null);
        viewPager = (AdViewPager) v.findViewById(R.id.user_guide_viewpager);
        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of this list is the page order, and its size drives getCount. The last entry
        // therefore always becomes the page that carries the stage form.
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.user_guide_first);
        imageList.add(R.drawable.user_guide_second);
        imageList.add(R.drawable.user_guide_six);
        imageList.add(R.drawable.user_guide_fifth);
        adapter = new GuidePagerAdapter(imageList);
        viewPager.setAdapter(adapter);
        // The indicator takes over the pager's page-change callbacks, so listeners are registered
        // on the indicator rather than the pager.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int currentPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            private int scrollState;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && scrollState == ViewPager.SCROLL_STATE_DRAGGING
                        && currentPage != 0) {
                }
                scrollState = state;
            }

        });
        // Fill and stroke are both white, so the current dot and the other dot outlines use the
        // same colour.
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setStrokeColor(getResources().getColor(R.color.white));
    }

    /**
     * Requires the fragment to be attached to a SplashActivity; any other host makes the cast
     * throw ClassCastException.
     */
    private void finishGuide() {
        ((SplashActivity) getActivity()).onGuideFinished();
    }

    /**
     * Keeps the user's choice in selectedType, profile and calendar, which live as long as the
     * adapter. The last page can be destroyed and rebuilt while swiping, and updateSelection then
     * restores the shown state from these fields.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        private List<Integer> imageResIds;
        /**
         * Holds only a confirmed and validated choice: mBabyGender is copied from selectedType and
         * mBirthDayOfBaby is in seconds, with 0 meaning no date yet.
         */
        private Profile profile = new Profile();
        /**
         * Shared by the dialog as its starting date, as scratch space for the picked date, and by
         * updateSelection for formatting. It starts at the current time.
         */
        private Calendar calendar = Calendar.getInstance();
        /**
         * These view fields are reassigned each time the last page is instantiated, so they always
         * point at the newest copy of that page.
         */
        private TextView boyCheck;
        private TextView girlCheck;
        private TextView pregnantCheck;
        private TextView preparePregnantCheck;
        private TextView dateView;
        // 1 boy, 2 girl, 3 pregnant, 4 preparing for pregnancy, 0 none
        private int selectedType;

        public GuidePagerAdapter(List<Integer> list) {
            this.imageResIds = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view itself, as returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageResIds.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check works because instantiateItem returns the inflated view as its key
            // object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_guide, null);
            int imageResId = imageResIds.get(position);
            try{
                ((ImageView) convertView.findViewById(R.id.bg_image)).setImageResource(imageResId);
            } catch(NullPointerException e){
                // When setting the image throws a NullPointerException, the trace is printed and
                // the same ImageView is given a default picture.
                e.printStackTrace();//加上默认图片
                ((ImageView) convertView.findViewById(R.id.bg_image)).setImageResource(R.drawable.default_640_640);
            }
            // Only the final position gets the form. With four images this is position 3.
            if (position == imageResIds.size() - 1) {
                convertView.findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                boyCheck = (TextView) convertView.findViewById(R.id.check_boy);
                // Splits the screen width, minus a 20 dp margin on each side, into four equal icon
                // sizes. For example, a 1080 px wide screen where dip2px(20) gives 60 needs (1080
                // − 120) / 4 = 240 px square icons.
                int width = (AppUtils.getScreenWidth(getActivity()) - DimenUtils.dip2px(20.0F) * 2) / 4;
                Drawable drawable = getResources().getDrawable(R.drawable.ic_boy_selector);
                // setCompoundDrawables draws nothing unless bounds are set, so each icon gets
                // explicit width by width bounds.
                drawable.setBounds(0, 0, width, width);
                boyCheck.setCompoundDrawables(null, drawable, null, null);
                girlCheck = (TextView) convertView.findViewById(R.id.check_girl);
                drawable = getResources().getDrawable(R.drawable.ic_girl_selector);
                drawable.setBounds(0, 0, width, width);
                girlCheck.setCompoundDrawables(null, drawable, null, null);
                pregnantCheck = (TextView) convertView.findViewById(R.id.check_pregnant);
                drawable = getResources().getDrawable(R.drawable.ic_pregnant_selector);
                drawable.setBounds(0, 0, width, width);
                pregnantCheck.setCompoundDrawables(null, drawable, null, null);
                preparePregnantCheck = (TextView) convertView.findViewById(R.id.check_prepare_pregnant);
                drawable = getResources().getDrawable(R.drawable.ic_pre_pregnant_selector);
                drawable.setBounds(0, 0, width, width);
                preparePregnantCheck.setCompoundDrawables(null, drawable, null, null);
                dateView = (TextView) convertView.findViewById(R.id.date);

                // clickListener is a field initialiser that runs when the adapter is constructed,
                // so it is already set before any page is built.
                boyCheck.setOnClickListener(clickListener);
                girlCheck.setOnClickListener(clickListener);
                pregnantCheck.setOnClickListener(clickListener);
                preparePregnantCheck.setOnClickListener(clickListener);
                dateView.setOnClickListener(clickListener);
                // Restores the check states and date text from the adapter's state after the page
                // has been rebuilt.
                updateSelection();

                convertView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Saves only when the selected option matches what the dialog stored.
                            // The boy and girl branch accepts any stored gender except 3 and 0,
                            // and every branch needs a nonzero date. Otherwise nothing is written,
                            // but the guide still ends.
                            if (boyCheck.isSelected() || girlCheck.isSelected()) {
                                if (profile.mBabyGender != 3 && profile.mBabyGender != 0
                                        && profile.mBirthDayOfBaby != 0) {
                                    PrefUtils.set(getActivity(), "guide_babygender", profile.mBabyGender);
                                    PrefUtils.putLong(getActivity(), "guide_birthday", profile.mBirthDayOfBaby);
                                    PrefUtils.set(getActivity(),"guide_agent_age",AppUtils.getAgeGroupCode(profile.mBabyGender, profile.mBirthDayOfBaby));
                                }
                            } else if (pregnantCheck.isSelected()) {
                                if (profile.mBabyGender == 3 && profile.mBirthDayOfBaby != 0) {
                                    PrefUtils.set(getActivity(), "guide_babygender", profile.mBabyGender);
                                    PrefUtils.putLong(getActivity(), "guide_birthday", profile.mBirthDayOfBaby);
                                    PrefUtils.set(getActivity(),"guide_agent_age",AppUtils.getAgeGroupCode(profile.mBabyGender, profile.mBirthDayOfBaby));
                                }
                            } else if (preparePregnantCheck.isSelected()) {
                                if (profile.mBabyGender == 4 && profile.mBirthDayOfBaby != 0) {
                                    PrefUtils.set(getActivity(), "guide_babygender", profile.mBabyGender);
                                    PrefUtils.putLong(getActivity(), "guide_birthday", profile.mBirthDayOfBaby);
                                    PrefUtils.set(getActivity(),"guide_agent_age",AppUtils.getAgeGroupCode(profile.mBabyGender, profile.mBirthDayOfBaby));
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Runs after the try block even when saving threw, so the guide always
                        // closes on this button.
                        finishGuide();
                    }
                });
            }else{
                // INVISIBLE rather than GONE keeps the form's space in the layout, so every page
                // has the same layout.
                convertView.findViewById(R.id.ll_container).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.ll_bottom).setVisibility(View.INVISIBLE);
            }
            container.addView(convertView);
            return convertView;
        }

        /**
         * Exactly one option ends up selected, or none when selectedType is 0. The date line then
         * follows the selection.
         */
        private void updateSelection() {
            boyCheck.setSelected(selectedType == 1);
            girlCheck.setSelected(selectedType == 2);
            pregnantCheck.setSelected(selectedType == 3);
            preparePregnantCheck.setSelected(selectedType == 4);
            switch (selectedType) {
                case 1:
                    dateView.setVisibility(View.VISIBLE);
                    // A stored gender of 3 or 0 means no birthday has been confirmed, so the
                    // prompt is shown. A birthday confirmed as boy stays on screen after switching
                    // to girl, because either gender passes this check.
                    if (profile.mBabyGender == 3 || profile.mBabyGender == 0) {
                        dateView.setText("请选择生日 >");
                    } else if (profile.mBirthDayOfBaby != 0) {
                        // The stored value is in seconds, so it is scaled to milliseconds.
                        // Calendar.MONTH is zero-based, so March 5, 2020 gives MONTH 2 and the
                        // text shows 2020/03/05.
                        calendar.setTimeInMillis(profile.mBirthDayOfBaby * 1000);
                        dateView.setText(String.format("宝宝生日： %d/%02d/%02d >", calendar.get(Calendar.YEAR),
                                (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                    break;
                case 2:
                    dateView.setVisibility(View.VISIBLE);
                    if (profile.mBabyGender == 3 || profile.mBabyGender == 0) {
                        dateView.setText("请选择生日 >");
                    } else if (profile.mBirthDayOfBaby != 0) {
                        calendar.setTimeInMillis(profile.mBirthDayOfBaby * 1000);
                        dateView.setText(String.format("宝宝生日： %d/%02d/%02d >", calendar.get(Calendar.YEAR),
                                (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                    break;
                case 3:
                    dateView.setVisibility(View.VISIBLE);
                    // Shows a due date only if it was confirmed under the pregnant option; a
                    // birthday from the other options is not reused here.
                    if (profile.mBabyGender != 3) {
                        dateView.setText("请选择预产期 >");
                    } else if (profile.mBirthDayOfBaby != 0) {
                        calendar.setTimeInMillis(profile.mBirthDayOfBaby * 1000);
                        dateView.setText(String.format("宝宝预产期： %d/%02d/%02d >", calendar.get(Calendar.YEAR),
                                (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                    break;
                case 4:
                    // The preparing option has no date, and the hidden date view cannot be tapped,
                    // so the dialog cannot be opened for it.
                    dateView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    // With no option chosen the date view stays tappable. The dialog then fails
                    // validation in isInputValid and shows a toast.
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText("请选择宝宝生日");
                    break;
            }
        }

        private void showBirthdayPicker() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_profile,
                    null);
            final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.dp_dialog_profile);
            // Starts from the shared calendar: the current time at first, then the last confirmed
            // date or the last rejected one.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
            datePicker.setVisibility(View.VISIBLE);
            if(selectedType == 3){
                builder.setTitle("设定宝宝预产期");
            }else{
                builder.setTitle("设定宝宝生日");
            }
            builder.setView(layout);
            // Back presses and outside taps cannot dismiss the dialog; only the two buttons close
            // it. Cancel closes it without touching any state.
            builder.setCancelable(false);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Time is set to midnight, and the milliseconds left in the calendar are
                    // dropped by the later division by 1000.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                    if (!isInputValid()) {
                        // After a rejected date, the calendar goes back to the last confirmed date
                        // so the next dialog opens there. If no date was confirmed, the rejected
                        // date stays in the calendar.
                        if (profile.mBirthDayOfBaby != 0) {
                            calendar.setTimeInMillis(profile.mBirthDayOfBaby * 1000);
                        }
                        return;
                    }
                    if(selectedType == 3){
                        dateView.setText(String.format("宝宝预产期： %d/%02d/%02d >", datePicker.getYear(), datePicker.getMonth()
                                                + 1, datePicker.getDayOfMonth()));
                    }else{
                        dateView.setText(String.format("宝宝生日： %d/%02d/%02d >", datePicker.getYear(), datePicker.getMonth()
                                                + 1, datePicker.getDayOfMonth()));
                    }

                    // The gender and date are stored together only after validation passes. The
                    // next button relies on this pairing to decide what to save.
                    profile.mBabyGender = selectedType;
                    profile.mBirthDayOfBaby = calendar.getTimeInMillis() / 1000;
                }
            });
            builder.show();
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each option tap replaces the previous choice and redraws. Tapping an option does
                // not clear a stored date, so the profile may still hold a date from another
                // option.
                int id = v.getId();
                if (id == R.id.check_boy) {
                    selectedType = 1;
                    updateSelection();
                } else if (id == R.id.check_girl) {
                    selectedType = 2;
                    updateSelection();
                } else if (id == R.id.check_pregnant) {
                    selectedType = 3;
                    updateSelection();
                } else if (id == R.id.check_prepare_pregnant) {
                    selectedType = 4;
                    updateSelection();
                } else if (id == R.id.date) {
                    showBirthdayPicker();
                }
            }
        };

        /**
         * 检查输入合法性
         */
        private boolean isInputValid() {
            // Checks run against the date already written into the shared calendar, so it must be
            // set before this is called.
            if (selectedType == 0) {
                ToastUtils.showToast("请选择对应的性别");
                return false;
            }
            // A negative elapsedSince result on the calendar's seconds is rejected for every
            // option except pregnant.
            if (TimeUtils.elapsedSince(calendar.getTimeInMillis() / 1000) < 0 &&
                    selectedType != 3) {
                ToastUtils.showToast("宝宝生日不能设置未来时间哦，请重新选择~");
                return false;
            }
            if(selectedType == 3){
                // For a due date, an elapsedSince result above 30 days, that is 2,592,000 seconds,
                // is rejected. Smaller results, including those for dates up to 30 days in the
                // past, pass this check.
                if(TimeUtils.elapsedSince(calendar.getTimeInMillis() / 1000) > 30*24*3600){
                    ToastUtils.showToast("预产期不能是过去时哦，请重新选择~");
                    return false;
                }
                // The date is handed over as a yyyy-MM-dd string, and a false result from
                // isWithinTwelveMonths rejects it.
                if(!AppUtils.isWithinTwelveMonths(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()))){
                    ToastUtils.showToast("预产期太远啦，请填写正确的日期");
                    return false;
                }
            }
            return true;

        }
    }


}
