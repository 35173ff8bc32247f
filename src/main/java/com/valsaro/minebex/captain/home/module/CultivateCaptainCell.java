/*
 * Shows a cultivate-captain section: a title block that opens the bean's target as an ad, and one
 * row per prepare-captain entry with avatar, name, a current/aimed count, a progress bar and a
 * guide button. initViews looks up the views once, and bindShareInfo supplies the share handler
 * the row buttons use. bindData fills the views from the bean that extractBean picks out of the
 * home bean. The whole cell hides when there are no prepare-captain entries.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.CaptainShareAware;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CultivateCaptainBean;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;
import com.makeramen.RoundedImageView;

import java.util.List;

public class CultivateCaptainCell extends BaseCell<Object, CultivateCaptainBean> implements CaptainShareAware {
    private TextView titleView;
    private TextView descView;
    private TextView rightDescView;
    private TextView mainContentView;
    private TextView secondContentView;
    private LinearLayout prepareContainer;
    private RelativeLayout titleContainer;

    /**
     * Package-visible so the row click listeners can read it; null until bindShareInfo runs.
     */
    CaptainShareHandler shareHelper;

    @Override
    protected CultivateCaptainBean extractBean(Object obj) {
        // Casts and dereferences without a check, so a null or foreign object fails here.
        return ((CaptainHomeBean) obj).cultivateCaptain;
    }

    @Keep
    public CultivateCaptainCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void bindShareInfo(CaptainShareHandler shareHandler) {
        this.shareHelper = shareHandler;
    }

    @Override
    protected void initViews(Context context) {
        titleView = findView(R.id.title);
        // Fake bold draws the title bold through the paint without needing a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        descView = findView(R.id.desc);
        rightDescView = findView(R.id.right_desc);
        mainContentView = findView(R.id.main_content);
        secondContentView = findView(R.id.second_content);

        prepareContainer = findView(R.id.prepare_captain_container);

        titleContainer = findView(R.id.title_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_cultivate_captain;
    }

    @Override
    protected void bindData() {
        // Each empty text hides its view rather than leaving a blank line.
        ViewUtils.setTextOrHideWithVisibility(titleView, bean.title, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(descView, bean.desc, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(rightDescView, bean.rightDesc, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(mainContentView, bean.mainContent, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(secondContentView, bean.secondContent, View.GONE);

        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = new Ads();
                ad.target = bean.target;
                AdRouter.openAd(ad, context);
            }
        });

        // Cleared on every bind so rows from an earlier bean do not pile up.
        prepareContainer.removeAllViews();
        List<CultivateCaptainBean.PrepareCaptainBean> prepareCaptainList = bean.prepareCaptain;
        if (prepareCaptainList != null && !prepareCaptainList.isEmpty()) {
            // Visibility is driven only by the row list; a bean with a title but no rows still
            // hides the cell.
            rootView.setVisibility(View.VISIBLE);
            for (final CultivateCaptainBean.PrepareCaptainBean captainBean : prepareCaptainList) {
                // Inflated with attachToRoot false and added to the container only at the end of
                // the loop, after it is filled.
                View captainView = LayoutInflater.from(context).inflate(R.layout.captain_home_cell_cultivate_captain_item,
                        prepareContainer, false);
                RoundedImageView avatarIcon = captainView.findViewById(R.id.avatar);
                TextView captainNameView = captainView.findViewById(R.id.name);
                ProgressBar  progressBar = captainView.findViewById(R.id.cultivate_progress);
                TextView progressNumberView = captainView.findViewById(R.id.cultivate_number);
                AdvancedTextView guideToUpdateView = captainView.findViewById(R.id.guide_to_update);

                ImageLoader.with(context).load(captainBean.avatar).into(avatarIcon);
                ViewUtils.setTextOrHideWithVisibility(captainNameView, captainBean.name, View.GONE);
                // Built before the clamp below, so an aimed number of 0 still shows as e.g. "3/0".
                ViewUtils.setTextOrHideWithVisibility(progressNumberView, captainBean.currentNumber + "/" + captainBean.aimedNumber, View.GONE);
                ViewUtils.setTextOrHideWithVisibility(guideToUpdateView, captainBean.operatedButton, View.GONE);
                // Each row gets its own listener carrying its own bean.
                guideToUpdateView.setOnClickListener(new CultivateCaptainCell$2(this, captainBean));
                ViewBindHelper.manualBindItemData(guideToUpdateView, captainBean.mNeZha);
                // Guards the division below against zero or negative targets by rewriting the
                // bean's aimedNumber to 1.
                if (captainBean.aimedNumber <= 0) {
                    captainBean.aimedNumber = 1;
                }
                // Multiplies before dividing to keep integer precision: 3 of 5 gives 100 × 3 / 5 =
                // 60, where 3 / 5 × 100 would give 0.
                progressBar.setProgress(100 * captainBean.currentNumber / captainBean.aimedNumber);

                prepareContainer.addView(captainView);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
