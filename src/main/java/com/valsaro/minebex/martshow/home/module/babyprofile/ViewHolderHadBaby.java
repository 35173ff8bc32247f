/*
 * Builds the baby-profile header used once a baby exists. It shows a name and avatar, life-cycle
 * tips in a HorizontalSnapView fed by a DayTipAdapter, and a detail row with an optional yes/no
 * question whose answer becomes a result line with its percentage highlighted. The constructor
 * inflates the views and fixes three header heights. bind fills the data and selects the first
 * cycle, and adapter selections re-run bindLifeCycle. applyTheme pulls colours and image URLs from
 * ThemeManager. selectedCycle, the image URLs, showDescIcon and the colour fields are shared by
 * both paths, so theming after bind resizes and repaints the header for the cycle already shown.
 */
package com.valsaro.minebex.martshow.home.module.babyprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.baby.BabyManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.home.listener.ImageLoadListener;
import com.valsaro.minebex.martshow.home.model.MsHomeModel;
import com.valsaro.minebex.martshow.home.view.DayTipAdapter;
import com.valsaro.minebex.martshow.home.view.HorizontalSnapView;
import com.valsaro.minebex.martshow.util.DrawableUtils;
import com.valsaro.minebex.martshow.util.MsRouter;
import com.valsaro.minebex.theme.ThemeManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewHolderHadBaby {
    private static String TAG = ViewHolderHadBaby.class.getSimpleName();


    @BindView
    HorizontalSnapView mDTView;
    @BindView
    TextView tvDesc;
    @BindView
    ImageView mIvIcon;
    @BindView
    TextView mTvYes;
    @BindView
    TextView mTvNo;
    @BindView
    View mQuestion;
    @BindView
    TextView mTvResult;
    @BindView
    View mYesNoBlock;

    @BindView
    TextView tvCompeleInfo;

    @BindView
    TextView tvName;
    @BindView
    ImageView ivAvatar;
    @BindView
    ImageView mIvTrigon;
    @BindView
    LinearLayout mLlSwitchContainer;

    @BindView
    View mViewMain;
    @BindView
    View mRlDetail;
    @BindView
    View mDayTipRoot;
    @BindView
    View mSelectDayBg;
    @BindView
    View mNextSelectDayBg;


    /**
     * Created anew by each bind that has a non-empty cycle list; it stays null until then, so
     * applyDayTipTheme checks for null before pushing colours.
     */
    private DayTipAdapter dayTipAdapter;
    /**
     * The cycle whose content is shown, set by bindDetail or by an adapter selection.
     * loadImageUrls reads it to choose between the tall and medium background; it is null until
     * one of those runs.
     */
    private MsHomeModel.BabyInfo.LifeCycles selectedCycle;

    /**
     * Filled only by loadImageUrls during applyTheme. Before that they are null, which the
     * background setters treat as empty and answer with a blank background.
     */
    private String defaultImageUrl; // 中
    private String questionImageUrl; // 高
    private String detailImageUrl; // 低

    /**
     * Header heights in pixels, picked by which detail block is showing; set once in the
     * constructor.
     */
    private int shortHeight;
    private int mediumHeight;
    private int tallHeight;

    /**
     * Day-tip colours handed to DayTipAdapter. They start as resource colours so bind works before
     * any theme, then applyDayTipTheme replaces them.
     */
    private int normalColor;
    private int highlightColor;

    /**
     * Used by bindResultText only in dark mode. The constructor defaults equal the fixed
     * light-mode colours, and applyResultTheme overwrites them.
     */
    private int dimTextColor;
    private int highlightTextColor;

    View rootView;
    private int screenWidth;

    private Context context;

    private FragmentManager fragmentManager;

    /**
     * tvName's width is capped at half the screen minus 97 dp. On a 1080 px screen where
     * dpToPx(97) returns 291, the name gets 540 - 291 = 249 px.
     */
    public ViewHolderHadBaby(Context context, ViewGroup parent, FragmentManager fragmentManager) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ms_home_babyprofile_had_baby, parent, false);
        ButterKnife.bind(this, rootView);
        screenWidth = DisplayUtils.getScreenWidth(context);
        int padding = DisplayUtils.dpToPx(97);
        int maxWidth = screenWidth / 2 - padding;
        tvName.getLayoutParams().width = maxWidth;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.highlightColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965);
        this.normalColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_8f8f8f);

        this.dimTextColor = Color.parseColor("#8f8f8f");
        this.highlightTextColor = Color.parseColor("#FF667D");

        int heightShort = DisplayUtils.dpToPx(56.0F);
        int heightMedium = DisplayUtils.dpToPx(45.0F);
        int heightHeight = DisplayUtils.dpToPx(73.0F);

        // Medium and tall add to the 56 dp base: medium is 56 + 45 = 101 dp and tall is 56 + 73 =
        // 129 dp, each converted to pixels separately.
        shortHeight = heightShort;
        mediumHeight = heightShort + heightMedium;
        tallHeight = heightShort + heightHeight;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * mLifeCycles must be non-null because its size is read directly. Gender values 2 and 3 each
     * get their own fallback avatar for a failed load; every other value falls back to the default
     * circle.
     */
    public void bind(MsHomeModel.BabyInfo babyInfo) {
        tvName.setText(babyInfo.mNick);
        if (babyInfo.mGender == 2) {
            ImageLoader.with(context).placeholder(DefaultImageRes.loadingAvatarRes).error(R.drawable.ms_img_circle_girl_avatar).load(babyInfo.mAvatar).into(ivAvatar);
        } else if (babyInfo.mGender == 3) {
            ImageLoader.with(context).placeholder(DefaultImageRes.loadingAvatarRes).error(R.drawable.ms_img_circle_pregnant_avatar).load(babyInfo.mAvatar).into(ivAvatar);
        } else {
            ImageLoader.with(context).placeholder(DefaultImageRes.loadingAvatarRes).error(R.drawable.ms_img_circle_default_avatar).load(babyInfo.mAvatar).into(ivAvatar);
        }

        // An empty list hides the tip strip; dayTipAdapter keeps whatever an earlier bind created.
        if (babyInfo.mLifeCycles.size() == 0) {
            mDayTipRoot.setVisibility(View.GONE);
        } else {
            mDayTipRoot.setVisibility(View.VISIBLE);
            // Picking a day records the cycle and rebinds the detail text, the header height and
            // the question for it. The adapter uses the colours current at bind time until
            // applyDayTipTheme updates them.
            dayTipAdapter = new DayTipAdapter(babyInfo.mLifeCycles, new DayTipAdapter.OnCycleSelectListener() {
                @Override
                public void onCycleSelected(MsHomeModel.BabyInfo.LifeCycles cycles) {
                    selectedCycle = cycles;
                    bindLifeCycle(cycles);
                }
            }, highlightColor, normalColor);
            mDTView.setCallback(dayTipAdapter);
        }

        // With more than one baby the action opens BabyProfileRouter with the fragment manager and
        // records tracking event 2. With one or none it opens the router in mode 1 instead.
        if (BabyManager.getBabies().size() > 1) {
            tvCompeleInfo.setText("切换");
            tvCompeleInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("View onClick eventinject:" + v);
                    BabyProfileRouter.open(context, fragmentManager);
                    ProfileTracker.track(2);
                }
            });
        } else {
            tvCompeleInfo.setText("编辑");
            tvCompeleInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("View onClick eventinject:" + v);
                    BabyProfileRouter.open(1, context);
                }
            });
        }
        // Runs last, so the detail row shows the first cycle even when the tip strip has just been
        // rebuilt.
        bindDetail(babyInfo);
    }

    /**
     * When detail cannot be shown, the header shrinks to the short height with the detail image.
     * Otherwise a detail impression is tracked and the first life cycle becomes selectedCycle,
     * which drives the text, height and question.
     */
    private void bindDetail(MsHomeModel.BabyInfo babyInfo) {
        if (!babyInfo.canShowDetail()) {
            mRlDetail.setVisibility(View.GONE);
            setShortBackground(detailImageUrl);
        } else {
            mRlDetail.setVisibility(View.VISIBLE);
            MsHomeModel.BabyInfo.LifeCycles lifeCycles = babyInfo.mLifeCycles.get(0);
            ProfileTracker.trackDetail(lifeCycles.isShowQuestionBlock(), lifeCycles.mLifeCycle);
            selectedCycle = lifeCycles;
            bindLifeCycle(lifeCycles);
        }
    }

    /**
     * Set by applyDayTipTheme from the dark-mode flag. Turning it off hides the icon at once, but
     * turning it back on shows the icon only at the next bindDescription.
     */
    private boolean showDescIcon = true;

    /**
     * Question cycles get the tall height with the question image; all others get the medium
     * height with the default image.
     */
    private void bindLifeCycle(MsHomeModel.BabyInfo.LifeCycles cycles) {
        bindDescription(cycles.mContent, cycles.mTargetUrl, cycles.mIcon, cycles.isShowQuestionBlock(), cycles.mLifeCycle);
        if (cycles.isShowQuestionBlock()) {
            setTallBackground(questionImageUrl);
        } else {
            setMediumBackground(defaultImageUrl);
        }
        bindButtons(cycles.mButtonsList, cycles.isShowQuestionBlock(), cycles.mLifeCycle);
    }

    /**
     * The six leading spaces pad the text while mIvIcon is shown beside it; without an icon, or
     * with icons disabled, the text is set unpadded. Tapping the whole detail row tracks whether
     * the question was showing and opens targetUrl.
     */
    private void bindDescription(String text, final String targetUrl, String icon, final boolean isQuestionShow, final String cycle) {
        if (!TextUtils.isEmpty(icon) && showDescIcon) {
            StringBuffer sb = new StringBuffer();
            sb.append("      ").append(text);
            tvDesc.setText(sb);
            mIvIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(context).asIcon().load(icon).into(mIvIcon);
        } else {
            mIvIcon.setVisibility(View.GONE);
            tvDesc.setText(text);
        }
        mRlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                ProfileTracker.track(isQuestionShow, cycle);
                MsRouter.open(context, targetUrl);
            }
        });
    }

    /**
     * Changes the height inside the existing layout params object, then sets the background. An
     * empty or null URL clears it with an empty BitmapDrawable. Otherwise the image loads
     * asynchronously and is applied only if a Bitmap arrives. The short and tall variants below
     * follow the same steps with their own heights.
     */
    private void setMediumBackground(String imageUrl) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = mediumHeight;
        if (TextUtils.isEmpty(imageUrl)) {
            Drawable d = new BitmapDrawable(context.getResources());
            if (Build.VERSION.SDK_INT >= 16) {
                rootView.setBackground(d);
            } else {
                rootView.setBackgroundDrawable(d);
            }
        } else {
            ImageLoader.with(context).asBitmap().load(imageUrl).listener(new ImageLoadListener(TAG) {
                @Override
                public void onLoadSuccessed(View uiContainer, String url, Object resource) {
                    super.onLoadSuccessed(uiContainer, url, resource);
                    if (resource instanceof Bitmap) {
                        Bitmap resourceBm = (Bitmap) resource;
                        Drawable d = new BitmapDrawable(context.getResources(), resourceBm);
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.setBackground(d);
                        } else {
                            rootView.setBackgroundDrawable(d);
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * Short variant, used while the detail row is hidden.
     */
    private void setShortBackground(String imageUrl) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = shortHeight;
        if (TextUtils.isEmpty(imageUrl)) {
            Drawable d = new BitmapDrawable(context.getResources());
            if (Build.VERSION.SDK_INT >= 16) {
                rootView.setBackground(d);
            } else {
                rootView.setBackgroundDrawable(d);
            }
        } else {
            ImageLoader.with(context).asBitmap().load(imageUrl).listener(new ImageLoadListener(TAG) {
                @Override
                public void onLoadSuccessed(View uiContainer, String url, Object resource) {
                    super.onLoadSuccessed(uiContainer, url, resource);
                    if (resource instanceof Bitmap) {
                        Bitmap resourceBm = (Bitmap) resource;
                        Drawable d = new BitmapDrawable(context.getResources(), resourceBm);
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.setBackground(d);
                        } else {
                            rootView.setBackgroundDrawable(d);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Tall variant, used while a question block is showing.
     */
    private void setTallBackground(String imageUrl) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = tallHeight;
        if (TextUtils.isEmpty(imageUrl)) {
            Drawable d = new BitmapDrawable(context.getResources());
            if (Build.VERSION.SDK_INT >= 16) {
                rootView.setBackground(d);
            } else {
                rootView.setBackgroundDrawable(d);
            }
        } else {
            ImageLoader.with(context).asBitmap().load(imageUrl).listener(new ImageLoadListener(TAG) {
                @Override
                public void onLoadSuccessed(View uiContainer, String url, Object resource) {
                    super.onLoadSuccessed(uiContainer, url, resource);
                    if (resource instanceof Bitmap) {
                        Bitmap resourceBm = (Bitmap) resource;
                        Drawable d = new BitmapDrawable(context.getResources(), resourceBm);
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.setBackground(d);
                        } else {
                            rootView.setBackgroundDrawable(d);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * When isShow is true the list needs at least two entries, since indexes 0 and 1 are read
     * without a size check; index 0 feeds the yes view and index 1 the no view. If either is
     * already selected, the first selected one supplies the result text and link, and the yes/no
     * block is hidden.
     */
    private void bindButtons(final List<MsHomeModel.BabyInfo.Buttons> buttonsList, boolean isShow, final String cycle) {

        if (isShow) {
            mQuestion.setVisibility(View.VISIBLE);
            MsHomeModel.BabyInfo.Buttons targetBtn = null;
            boolean isSelect = false; // yes no 有任何一个选中，都算选中
            for (int i = 0; i < 2; i++) {
                if (buttonsList.get(i).mIsSelect) {
                    isSelect = true;
                    targetBtn = buttonsList.get(i);
                    break;
                }
            }
            if (isSelect) { // 显示 result
                mYesNoBlock.setVisibility(View.GONE);
                mTvResult.setVisibility(View.VISIBLE);
                bindResultText(targetBtn.mSelectedDesc);
                final String url = targetBtn.mTarget;
                mTvResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("View onClick eventinject:" + v);
                        MsRouter.open(context, url);
                        ProfileTracker.track(cycle);
                    }
                });
            } else  { // 显示yes no
                mYesNoBlock.setVisibility(View.VISIBLE);
                mTvResult.setVisibility(View.GONE);
                mTvYes.setText(buttonsList.get(0).mText);
                // A tap opens the button's target, marks it selected in the shared model list and
                // rebinds, which swaps the yes/no block for that button's result. The flag stays
                // in the model, so a later bind of the same data shows the result directly.
                mTvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("View onClick eventinject:" + v);
                        ProfileTracker.track(cycle);
                        MsRouter.open(context, buttonsList.get(0).mTarget);
                        buttonsList.get(0).mIsSelect = true;
                        bindButtons(buttonsList, true, cycle);
                    }
                });
                mTvNo.setText(buttonsList.get(1).mText);
                mTvNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("View onClick eventinject:" + v);
                        ProfileTracker.track(cycle);
                        MsRouter.open(context, buttonsList.get(1).mTarget);
                        buttonsList.get(1).mIsSelect = true;
                        bindButtons(buttonsList, true, cycle);
                    }
                });
            }
        } else {
            mQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * Null, empty or blank text is set as is. Otherwise the first match of one or two digits
     * followed by % is highlighted and the rest dimmed. For "About 35% of babies", the match "35%"
     * runs from 6 to 9, so characters 0 to 6 and 9 to 19 are dim.
     */
    private void bindResultText(String text) {
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            mTvResult.setText(text);
        } else {
            // highlight the first percentage in the result text
            String patternString = "[1-9]?[0-9]{1}%{1}";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                String percent = matcher.group();
                int length = percent.length();
                int start = text.indexOf(percent);
                int end = start + length;
                SpannableString ss = new SpannableString(text);
                // Only dark mode uses the themed colours; light mode always paints the fixed pair,
                // whatever applyResultTheme stored.
                if (ThemeManager.isDarkMode()) {
                    ss.setSpan(new ForegroundColorSpan(dimTextColor), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(highlightTextColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(dimTextColor), end, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#8f8f8f")), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF667D")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#8f8f8f")), end, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mTvResult.setText(ss);
            } else {
                mTvResult.setText(text);
            }
        }
    }


    /**
     * Order matters here. applyDayTipTheme sets showDescIcon and the adapter colours first.
     * loadImageUrls fills the URL fields before it reapplies the background. applyResultTheme
     * stores the new result colours before re-running bindResultText.
     */
    public void applyTheme() {
        applyDayTipTheme();
        applyDetailTheme();
        loadImageUrls();
        applyButtonTheme();
        applyResultTheme();
    }

    /**
     * The layout must give mSelectDayBg a GradientDrawable background or the cast throws
     * ClassCastException; the same holds for the yes, no and result views below.
     */
    private void applyDayTipTheme() {
        showDescIcon = !ThemeManager.isDarkMode();
        if (!showDescIcon) {
            mIvIcon.setVisibility(View.GONE);
        }
        int descTextColor = ThemeManager.getDescColor();
        tvDesc.setTextColor(descTextColor);

        int nameTextColor = ThemeManager.getNameColor();
        tvName.setTextColor(nameTextColor);

        int selBgColor = ThemeManager.getSelectDayBgColor();
        GradientDrawable drawable = (GradientDrawable) mSelectDayBg.getBackground();
        drawable.setColor(selBgColor);
        if (Build.VERSION.SDK_INT >= 16) {
            mSelectDayBg.setBackground(drawable);
        } else {
            mSelectDayBg.setBackgroundDrawable(drawable);
        }

        if (ThemeManager.isDarkMode()) {
            // 隐藏
            mNextSelectDayBg.setVisibility(View.GONE);
        } else {
            mNextSelectDayBg.setVisibility(View.VISIBLE);
        }

        // New colours go to the existing adapter; if bind has not run yet, the next adapter picks
        // them up from these fields.
        highlightColor = ThemeManager.getHighlightColor();
        normalColor = ThemeManager.getNormalColor();
        if (null != dayTipAdapter) {
            dayTipAdapter.setColors(highlightColor, normalColor);
        }
    }

    /**
     * Mirrors the default holder: a switch colour of -1 selects the bundled drawable, and an empty
     * trigon URL falls back to the arrow background.
     */
    private void applyDetailTheme() {
        int color = ThemeManager.getInfoColor();
        tvCompeleInfo.setTextColor(color);

        int switchColor = ThemeManager.getSwitchColor();
        if (-1 != switchColor) {
            GradientDrawable gradientDrawable = DrawableUtils.roundRect(switchColor, 50, 0, 50, 0);
            if (Build.VERSION.SDK_INT >= 16) {
                mLlSwitchContainer.setBackground(gradientDrawable);
            } else {
                mLlSwitchContainer.setBackgroundDrawable(gradientDrawable);
            }
        } else {
            mLlSwitchContainer.setBackgroundResource(R.drawable.ms_img_btn_change);
        }

        String trigonUrl = ThemeManager.getTrigonUrl();
        if (!TextUtils.isEmpty(trigonUrl)) {
            ImageLoader.with(context).load(trigonUrl).asBitmap().into(mIvTrigon);
        } else {
            mIvTrigon.setBackgroundResource(R.drawable.ms_ic_funflat_arrow_right);
        }
    }

    /**
     * Reapplies height and background for the current state. A visible detail row with a question
     * cycle gets tall; a visible one with any other or a null selectedCycle gets medium; a hidden
     * one gets short. This is how a theme change after bind reaches the background.
     */
    private void loadImageUrls() {
        defaultImageUrl = ThemeManager.getDefaultImageUrl();
        detailImageUrl = ThemeManager.getDetailImageUrl();
        questionImageUrl = ThemeManager.getQuestionImageUrl();
        if (mRlDetail.getVisibility() == View.VISIBLE) {
            if (null != selectedCycle && selectedCycle.isShowQuestionBlock()) {
                setTallBackground(questionImageUrl);
            } else {
                setMediumBackground(defaultImageUrl);
            }
        } else {
            setShortBackground(detailImageUrl);
        }
    }

    private void applyButtonTheme() {
        int fillColor = ThemeManager.getButtonFillColor();
        int strokeColor = ThemeManager.getButtonStrokeColor();
        int textColor = ThemeManager.getButtonTextColor();

        // yes
        GradientDrawable dr = (GradientDrawable) mTvYes.getBackground();
        // GradientDrawable.setStroke takes its width in pixels, so the border is one pixel wide at
        // every density.
        dr.setStroke(1, strokeColor);
        dr.setColor(fillColor);
        mTvYes.setTextColor(textColor);

        // no
        GradientDrawable dr2 = (GradientDrawable) mTvNo.getBackground();
        dr2.setStroke(1, strokeColor);
        dr2.setColor(fillColor);
        mTvNo.setTextColor(textColor);
    }

    private void applyResultTheme() {
        int fillColor = ThemeManager.getResultFillColor();
        int strokeColor = ThemeManager.getResultStrokeColor();
        dimTextColor = ThemeManager.getDimTextColor();
        highlightTextColor = ThemeManager.getHighlightTextColor();

        GradientDrawable dr = (GradientDrawable) mTvResult.getBackground();
        dr.setColor(fillColor);
        dr.setStroke(1, strokeColor);

        // getText().toString() drops the old spans, so the current result is recoloured from
        // scratch with the new colours, even while the result view is hidden.
        bindResultText(mTvResult.getText().toString());
    }
}
