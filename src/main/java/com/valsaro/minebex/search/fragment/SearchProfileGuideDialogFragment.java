/*
 * Runs a two-page profile dialog: the first page picks the child's stage with a radio group, the
 * second picks a birth or due date on a DatePicker, and the pages swap with flip-out and flip-in
 * animations. Every dismissal, whether by a finish button, skip or any other way, ends in
 * onDismiss. There a SearchUpdateProfileRequest is built from the checked stage and, only after
 * the second-page finish, from the picked date, and then queued with addRequest. Two flags set in
 * onClick carry the way the dialog closed into onDismiss. The request listener uses one of them to
 * decide whether to show a success toast.
 */
package com.valsaro.minebex.search.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.request.SearchUpdateProfileRequest;

import java.util.Calendar;

public class SearchProfileGuideDialogFragment extends BaseDialogFragment implements
        android.view.View.OnClickListener {

    private TextView birthView;
    private TextView finishView;
    private TextView previousView;
    private TextView skipView;
    private TextView finishView2;
    private RadioGroup stageGroup;
    private LinearLayout firstPageContainer;
    private LinearLayout secondPageContainer;

    DatePicker birthPicker;

    /**
     * Holds the last queued request; onDismiss finishes it if it is still running before replacing
     * it.
     */
    private SearchUpdateProfileRequest updateProfileRequest;

    private RequestListener<CommonData> profileRequestListener = new RequestListener<
            CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            // The toast appears only when a finish button set profileSubmitted and the result's
            // success flag is true; a skip still sends a request but shows nothing.
            if (profileSubmitted && result != null && result.success) {
                // Uses the application context because the request is only sent from onDismiss, so
                // the dialog is already gone when the response arrives.
                Toast t = Toast.makeText(AppGlobals.getApplication(),
                        "设置成功！我们已为你匹配了更合适的商品，\n也可前往设置个人资料页进行修改哦~",
                        Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                t.show();
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Sets a transparent window background and removes the title bar; requestFeature has to
        // run before the dialog's content is set, which happens after onCreateView returns.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.search_profile_guide_dialog_fragment, null);
        firstPageContainer = ((LinearLayout) view.findViewById(R.id.ll_lastContainer1));
        secondPageContainer = ((LinearLayout) view.findViewById(R.id.ll_lastContainer2));
        stageGroup = ((RadioGroup) view.findViewById(R.id.rg_group));
        // The preparing stage shows the direct finish button and hides the date step; any other
        // checked id shows the button that leads to the date page.
        stageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_prepare) {
                    birthView.setVisibility(View.GONE);
                    finishView.setVisibility(View.VISIBLE);
                } else {
                    birthView.setVisibility(View.VISIBLE);
                    finishView.setVisibility(View.GONE);
                }
            }
        });
        birthView = ((TextView) view.findViewById(R.id.tv_birth));
        birthView.setOnClickListener(this);
        finishView = ((TextView) view.findViewById(R.id.tv_finish));
        finishView.setOnClickListener(this);
        previousView = ((TextView) view.findViewById(R.id.tv_previous));
        previousView.setOnClickListener(this);
        skipView = ((TextView) view.findViewById(R.id.tv_skip2));
        skipView.setOnClickListener(this);
        finishView2 = ((TextView) view.findViewById(R.id.tv_finish2));
        finishView2.setOnClickListener(this);
        birthPicker = ((DatePicker) view.findViewById(R.id.datepick_birth));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The first page flips out, and only when that animation ends is the second page shown,
        // flipped in and given its date range.
        if (v == birthView) {
            Animation rotateOutAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.search_profile_guide_flip_out);
            rotateOutAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    secondPageContainer.setVisibility(View.VISIBLE);
                    secondPageContainer.startAnimation(
                            AnimationUtils.loadAnimation(getActivity(),
                                    R.anim.search_profile_guide_flip_in));

                    // The range depends on the stage checked at this moment; any other id leaves
                    // the picker's bounds unchanged.
                    int baby = stageGroup.getCheckedRadioButtonId();
                    if (baby == R.id.rbtn_boy || baby == R.id.rbtn_gril) {
                        // Birthday within the last 18 years, up to today
                        Calendar ca = Calendar.getInstance();
                        ca.setTimeInMillis(System.currentTimeMillis());
                        // Going back 18 years and then forward one day excludes the date exactly
                        // 18 years ago: if today is the 10th of a month, the minimum is the 11th
                        // of that month 18 years back, at 00:00:00.000.
                        ca.add(Calendar.YEAR, -18);
                        ca.add(Calendar.DATE, 1);
                        ca.set(Calendar.HOUR_OF_DAY, ca.getMinimum(Calendar.HOUR_OF_DAY));
                        ca.set(Calendar.MINUTE, ca.getMinimum(Calendar.MINUTE));
                        ca.set(Calendar.SECOND, ca.getMinimum(Calendar.SECOND));
                        ca.set(Calendar.MILLISECOND, ca.getMinimum(Calendar.MILLISECOND));
                        birthPicker.setMinDate(ca.getTimeInMillis());
                        ca = Calendar.getInstance();
                        ca.setTimeInMillis(System.currentTimeMillis());
                        // The maximum field values give 23:59:59.999, so all of today can still be
                        // picked.
                        ca.set(Calendar.HOUR_OF_DAY, ca.getMaximum(Calendar.HOUR_OF_DAY));
                        ca.set(Calendar.MINUTE, ca.getMaximum(Calendar.MINUTE));
                        ca.set(Calendar.SECOND, ca.getMaximum(Calendar.SECOND));
                        ca.set(Calendar.MILLISECOND, ca.getMaximum(Calendar.MILLISECOND));
                        birthPicker.setMaxDate(ca.getTimeInMillis());
                    } else if (baby == R.id.rbtn_pregnancy) {
                        // Due date from today up to 280 days ahead
                        Calendar ca = Calendar.getInstance();
                        ca.setTimeInMillis(System.currentTimeMillis());
                        // The minimum starts at 00:00:00.000 today, so today itself can be picked
                        // as a due date.
                        ca.set(Calendar.HOUR_OF_DAY, ca.getMinimum(Calendar.HOUR_OF_DAY));
                        ca.set(Calendar.MINUTE, ca.getMinimum(Calendar.MINUTE));
                        ca.set(Calendar.SECOND, ca.getMinimum(Calendar.SECOND));
                        ca.set(Calendar.MILLISECOND, ca.getMinimum(Calendar.MILLISECOND));
                        birthPicker.setMinDate(ca.getTimeInMillis());
                        ca = Calendar.getInstance();
                        ca.setTimeInMillis(System.currentTimeMillis());
                        ca.add(Calendar.DATE, 280);
                        ca.set(Calendar.HOUR_OF_DAY, ca.getMaximum(Calendar.HOUR_OF_DAY));
                        ca.set(Calendar.MINUTE, ca.getMaximum(Calendar.MINUTE));
                        ca.set(Calendar.SECOND, ca.getMaximum(Calendar.SECOND));
                        ca.set(Calendar.MILLISECOND, ca.getMaximum(Calendar.MILLISECOND));
                        birthPicker.setMaxDate(ca.getTimeInMillis());
                    }

                }
            });

            // The animation is started before the page is set INVISIBLE because a parent still
            // draws a child whose animation is running, so the page is seen turning away and then
            // stays hidden.
            firstPageContainer.startAnimation(rotateOutAnim);
            firstPageContainer.setVisibility(View.INVISIBLE);

        } else if (v == finishView) {
            // Sets only profileSubmitted, so onDismiss sends the stage with a birthday of 0 and
            // the success toast can still show.
            profileSubmitted = true;
            dismiss();

        } else if (v == previousView) {
            Animation rotateOutAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.search_profile_guide_flip_out);
            rotateOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    firstPageContainer.setVisibility(View.VISIBLE);
                    firstPageContainer.startAnimation(
                            AnimationUtils.loadAnimation(getActivity(),
                                    R.anim.search_profile_guide_flip_in));
                }
            });
            // Mirrors the forward flip: the second page turns away, and the first page flips back
            // in when that ends.
            secondPageContainer.startAnimation(rotateOutAnim);
            secondPageContainer.setVisibility(View.INVISIBLE);

        } else if (v == skipView) {
            // Skip sets neither flag, so the request still goes out with the checked stage and a
            // birthday of 0, and no toast is shown.
            dismiss();

        } else if (v == finishView2) {
            // Only this button sets finishRequested, which makes it the one path that sends the
            // picked date.
            finishRequested = true;
            profileSubmitted = true;
            dismiss();
        }
    }

    /**
     * Both flags start false and are never reset, so once set they hold for any later dismissal of
     * this instance.
     */
    private boolean finishRequested = false;
    private boolean profileSubmitted = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        boolean dismissByFinish = finishRequested;
        // A request still running from an earlier dismissal is finished before a new one takes its
        // place.
        if (updateProfileRequest != null && !updateProfileRequest.isFinish()) {
            updateProfileRequest.finish();
        }

        updateProfileRequest = new SearchUpdateProfileRequest();
        updateProfileRequest.setRequestListener(profileRequestListener);
        // Stage codes are boy 1, girl 2, pregnancy 3 and preparing 4; if nothing is checked, no
        // gender is set on the request.
        if (stageGroup.getCheckedRadioButtonId() == R.id.rbtn_boy) {
            updateProfileRequest.setBabyGender(1);

        } else if (stageGroup.getCheckedRadioButtonId() == R.id.rbtn_gril) {
            updateProfileRequest.setBabyGender(2);

        } else if (stageGroup.getCheckedRadioButtonId() == R.id.rbtn_pregnancy) {
            updateProfileRequest.setBabyGender(3);

        } else if (stageGroup.getCheckedRadioButtonId() == R.id.rbtn_prepare) {
            updateProfileRequest.setBabyGender(4);

        }

        if (dismissByFinish) {
            Calendar ca = Calendar.getInstance();
            // Only year, month and day are set, so the hour, minute and second keep the current
            // clock time; for example, a date picked at 14:30 is sent as that date at 14:30 local
            // time.
            ca.set(birthPicker.getYear(), birthPicker.getMonth(), birthPicker.getDayOfMonth());
            // Birthday is sent in seconds
            updateProfileRequest.setBabyBirthday(ca.getTimeInMillis() / 1000L);

        } else {
            // A birthday of 0 is sent for every dismissal other than the second-page finish.
            updateProfileRequest.setBabyBirthday(0L);
        }

        addRequest(updateProfileRequest);
    }
}
