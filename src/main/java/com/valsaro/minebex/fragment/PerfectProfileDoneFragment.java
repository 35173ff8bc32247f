/*
 * Fetches a user profile with GetUserProfileRequest and shows the baby's gender, birthday or due
 * date and an age text, or hands the profile to the hosting PerfectProfileActivity for editing.
 * onCreateView builds the views, puts the empty view in its fetching state and queues the request.
 * requestListener then fills the fields on success, or turns the empty view into a retry prompt on
 * failure. The edit menu item relies on the profile field that onSuccess stores. The hosting
 * activity must be both a PerfectProfileActivity and a BaseActivity, because the casts are made
 * without checks.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.PerfectProfileActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.model.net.request.GetUserProfileRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PerfectProfileDoneFragment extends BaseFragment {
    /**
     * 最外层的父View
     */
    private View rootView;
    /**
     * 主体资料布局
     */
    private View mainLayout;
    /**
     * 显示孕育的天数
     */
    private TextView daysText;
    /**
     * 宝宝生日
     */
    private TextView birthText;
    /**
     * 宝宝性别
     */
    private TextView sexText;
    /**
     * 无内容的空白页
     */
    private EmptyView emptyView;

    /**
     * 备孕中提示
     */
    private TextView preTipText;

    /**
     * 用户的资料
     */
    private Profile profile;

    /**
     * 宝宝生日
     */
    private Calendar birthCalendar;

    /**
     * 显示宝宝性别ImageView
     */
    private CustomImageView childImage;


    /**
     * 获取信息请求
     */
    private GetUserProfileRequest profileRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("个性定制");
        // Makes the framework call onCreateOptionsMenu, so the edit item appears in the action
        // bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_perfect_profile_done, null);
        // initViews must run before mainLayout is hidden below, because it is the method that
        // assigns mainLayout; emptyView is looked up next, before its first use.
        initViews();
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        emptyView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);

        loadProfile();
        return rootView;
    }

    private void initViews() {
        mainLayout = rootView.findViewById(R.id.ll_main_profile);
        childImage = (CustomImageView) rootView.findViewById(R.id.civ_child_img);
        daysText = (TextView) rootView.findViewById(R.id.tv_child_days);
        birthText = (TextView) rootView.findViewById(R.id.tv_child_birth);
        sexText = (TextView) rootView.findViewById(R.id.tv_child_sex);
        preTipText = (TextView) rootView.findViewById(R.id.tv_pre_pregnant_tip);
    }

    /**
     * Swaps the fetching or failed placeholder for the profile layout; it is called only from
     * onSuccess when the gender code is not 0.
     */
    protected void showMainContent() {
        emptyView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new request and replaces profileRequest, so a retry queues a fresh
     * request instead of reusing the failed one.
     */
    private void loadProfile() {
        profileRequest = new GetUserProfileRequest();
        profileRequest.setRequestListener(requestListener);
        addRequestToQueue(profileRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added earlier, so only the edit item with id 1 remains.
        menu.clear();
        menu.add(0, 1, 0, "编辑").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 matches the edit item added in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("profile", profile);
            // Until onSuccess has stored a profile the edit screen cannot be opened, and the
            // bundle built above is discarded.
            if (profile == null) {
                ToastUtils.showToast("还未获取对应信息");
                return super.onOptionsItemSelected(item);
            }
            ((PerfectProfileActivity) getActivity()).showUndoProfile(bundle);

        }
        return super.onOptionsItemSelected(item);
    }

    private RequestListener<Profile> requestListener = new RequestListener<Profile>() {


        @Override
        public void onComplete() {

        }


        @Override
        public void onSuccess(Profile content) {
            // The profile is stored before branching, so the edit menu item works whichever gender
            // code arrived.
            profile = content;
            birthCalendar = Calendar.getInstance();
            // mBirthDayOfBaby is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic.
            birthCalendar.setTimeInMillis(content.mBirthDayOfBaby * 1000L);

            // Gender code 0 sends the user straight to the edit screen; the main layout is never
            // shown and the empty view keeps its fetching state. The activity check skips the
            // hand-off if the fragment is detached.
            if (content.mBabyGender == 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("profile", profile);

                if (getActivity() != null) {
                    ((PerfectProfileActivity) getActivity()).showUndoProfile(bundle);
                }
            } else {
                String sex;
                if (content.mBabyGender == 1) {
                    sex = " 男孩";
                    childImage.setImageResource(R.drawable.guide_ic_prince);
                } else if (content.mBabyGender == 2) {
                    sex = " 女孩";
                    childImage.setImageResource(R.drawable.guide_ic_princess);
                } else if (content.mBabyGender == 4) {
                    sex = "备孕中";
                    childImage.setImageResource(R.drawable.guide_ic_pre_pregnant);
                } else {
                    // Code 3 and any other unlisted value use the pregnancy image; a positive
                    // elapsedSince for the birth time in seconds asks the user to complete the
                    // profile, otherwise the label reads as pregnant.
                    if (TimeUtils.elapsedSince(birthCalendar.getTimeInMillis() / 1000) > 0) {
                        sex = " 请编辑完善";
                    } else {
                        sex = " 孕育中";
                    }
                    childImage.setImageResource(R.drawable.guide_ic_pregnant);
                }
                sexText.setText(sex);
                // Code 4 hides the birthday, tip and age texts, leaving only the gender label and
                // image.
                if (content.mBabyGender == 4) {
                    birthText.setVisibility(View.GONE);
                    preTipText.setVisibility(View.GONE);
                    daysText.setVisibility(View.GONE);
                } else {
                    // 设置孩子生日或预产期
                    birthText.setVisibility(View.VISIBLE);
                    preTipText.setVisibility(View.VISIBLE);
                    daysText.setVisibility(View.VISIBLE);
                    // This is false only for negative codes, which leave birthText with its
                    // earlier text. Calendar.MONTH counts from 0, so a month value of 2 prints as
                    // 3.
                    if (content.mBabyGender > 0) {
                        birthText.setText(String.format("%d年%d月%d日", birthCalendar.get(Calendar.YEAR),
                                (birthCalendar.get(Calendar.MONTH) + 1), birthCalendar.get(Calendar.DAY_OF_MONTH)));
                    }
                    Date date = birthCalendar.getTime();
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String startDateStr = df.format(date);
                    // The flag is true only for code 3 with a negative elapsedSince, the same test
                    // that picks the due-date tip below; for example, code 3 with a result of -5
                    // gives the label " 孕育中", the tip "预产期 : " and a true flag.
                    daysText.setText(AppUtils.getBabyAgeText(startDateStr,
                            (content.mBabyGender == 3 && TimeUtils.elapsedSince(birthCalendar.getTimeInMillis() / 1000) < 0)));

                    // When neither branch matches, such as code 3 with elapsedSince of 0 or more,
                    // preTipText keeps the text it already had.
                    if (content.mBabyGender == 3 && TimeUtils.elapsedSince(birthCalendar.getTimeInMillis() / 1000) < 0) {
                        preTipText.setText("预产期 : ");
                    } else if (content.mBabyGender == 1 || content.mBabyGender == 2) {
                        preTipText.setText("宝宝生日 : ");
                    }
                }
                showMainContent();
            }
        }


        @Override
        public void onError(Exception e) {
            // Errors are reported only while the fragment is attached; the failed empty view gets
            // emptyRetryListener so a tap requests the profile again.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                ToastUtils.showToast("获取信息失败");
                emptyView.resetAsFailed(emptyRetryListener);
            }
        }
    };
    private View.OnClickListener emptyRetryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:" + v);
            // Queues a new request that reports back through the same requestListener.
            loadProfile();
        }
    };

}
