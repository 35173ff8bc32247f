/*
 * Shows the user-info header: avatar, name, level badge, validity text, a copyable invite code and
 * a tutor entry. initViews caches every child view once and paints the validity text with a
 * vertical gradient. bindData then fills them from the captainInfo part of the home data each time
 * setData supplies non-null info. Each optional field either shows its view and attaches a
 * listener, or hides the view and clears the listener, so a rebind with less data leaves no stale
 * click target behind.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainInfoBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

/**
 * 用户信息 Cell
 */
public class UserInfoCell extends BaseCell<CaptainHomeBean, CaptainInfoBean> {

    private RelativeLayout captainArea;
    private RelativeLayout notCaptainArea;
    private TextView inviteCodeLabel;
    private TextView benefitText;
    /**
     * 站长信息
     */
    private CircleImageView avatarView;
    private TextView nameText;
    private ImageView levelIcon;
    private TextView validityText;
    private TextView inviteCodeText;
    private LinearLayout inviteContainer;

    private View tutorArea;
    private TextView tutorText;


    @Override
    protected CaptainInfoBean extractBean(CaptainHomeBean data) {
        // Null-safe: null home data and a missing captainInfo both yield null, which makes setData
        // hide the whole cell.
        return data != null ? data.captainInfo : null;
    }

    @Keep
    public UserInfoCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        captainArea = findView(R.id.captain_area);
        notCaptainArea = findView(R.id.not_captain_area);
        inviteCodeLabel = findView(R.id.invite_code);
        benefitText = findView(R.id.captain_benefit);

        avatarView = findView(R.id.captain_avatar);
        nameText = findView(R.id.captain_name);
        levelIcon = findView(R.id.iv_captain_level);
        validityText = findView(R.id.tv_validity_period);

        // The gradient runs from y=0 to the text size in pixels, and CLAMP repeats the end colors
        // beyond that range. Because it is set on the paint, it applies to every later draw of
        // this TextView.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, validityText.getPaint().getTextSize(), Color.parseColor("#FFD39C"), Color.parseColor("#FFC77E"), Shader.TileMode.CLAMP);
        validityText.getPaint().setShader(linearGradient);

        inviteCodeText = findView(R.id.tv_invite_code);
        inviteContainer = findView(R.id.information_container);

        tutorArea = findView(R.id.tutor_info_area);
        tutorText = findView(R.id.tutor_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_captain_inifo;
    }

    @Override
    protected void bindData() {
        // bindData only runs with non-null info, so here the captain area is always shown and the
        // other area is always hidden.
        captainArea.setVisibility(View.VISIBLE);
        notCaptainArea.setVisibility(View.GONE);
        //头像， 用户名， vip标识, 有效期
        ImageRequest avatarRequest = ImageLoader.with(context);
        // The placeholder is set on the request before the chained load/into call, so it applies
        // to this load.
        avatarRequest.placeholderResId = R.drawable.captain_avatar_placeholder;
        avatarRequest.load(bean.captainAvatar).into(avatarView);
        nameText.setText(bean.captainName);
        //等级标签
        if (bean.captainLevelIcon != null) {
            ViewGroup.LayoutParams layoutParams = levelIcon.getLayoutParams();
            if (layoutParams != null) {
                // Keeps the badge's aspect ratio at the layout's existing height in integer
                // arithmetic, multiplying before dividing to limit truncation: height 48 with a
                // 120x40 icon gives 48*120/40 = 144. captainLevelIconHeight must be nonzero, or
                // the division throws.
                layoutParams.width = layoutParams.height * bean.captainLevelIconWidth / bean.captainLevelIconHeight;
            } else {
                // Without existing params, the raw icon width and height are used directly as
                // pixel sizes.
                layoutParams = new LinearLayout.LayoutParams(bean.captainLevelIconWidth, bean.captainLevelIconHeight);
            }
            levelIcon.setLayoutParams(layoutParams);
            ImageLoader.with(context).load(bean.captainLevelIcon).into(levelIcon);
            levelIcon.setVisibility(View.VISIBLE);
        } else {
            levelIcon.setVisibility(View.GONE);
        }
        // Avatar and badge share one target. With no target, both listeners are cleared so a jump
        // from an earlier bind does not survive.
        if (TextUtils.isEmpty(bean.captainLevelIconTarget)) {
            levelIcon.setOnClickListener(null);
            avatarView.setOnClickListener(null);
        } else {
            // Listeners read the bean field when clicked, so they use the data bound most
            // recently, not the data present when they were attached.
            levelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsJumper.open(context, bean.captainLevelIconTarget);
                }
            });
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsJumper.open(context, bean.captainLevelIconTarget);
                }
            });
        }
        if (!TextUtils.isEmpty(bean.expirationTime)) {
            validityText.setText(bean.expirationTime);
            validityText.setVisibility(View.VISIBLE);
        } else {
            validityText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.inviteCode)) {
            String inviteCode = "我的邀请码：" + bean.inviteCode + " 复制";
            SpannableString sp = new SpannableString(inviteCode);
            // Underlines only the trailing action word. For code AB12 the text is 13 chars long
            // and the span covers indices 11 to 13.
            sp.setSpan(new UnderlineSpan(), inviteCode.indexOf("复制"), inviteCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inviteCodeText.setText(sp);
            // The whole container is clickable, not only the text, and it copies the raw code
            // without its label.
            inviteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils3.copyToClipboard(context, bean.inviteCode, "captain_invite_code");
                    ToastUtils.showShortToast("复制成功");
                }
            });
            inviteCodeText.setVisibility(View.VISIBLE);
            ViewBindHelper.setViewTag(inviteContainer, "邀请码");
        } else {
            inviteContainer.setOnClickListener(null);
            inviteCodeText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.mTutorText)) {
            tutorArea.setVisibility(View.VISIBLE);
            tutorText.setText(bean.mTutorText);
            tutorArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only mTutorText decides visibility; mTutorTarget is passed on as it is.
                    AdsJumper.open(context, bean.mTutorTarget);
                }
            });
        } else {
            tutorArea.setVisibility(View.GONE);
            tutorArea.setOnClickListener(null);
        }
    }
}
