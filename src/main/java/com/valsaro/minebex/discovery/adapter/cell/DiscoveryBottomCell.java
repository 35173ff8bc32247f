/*
 * Binds one moment's footer: a view count, a praise toggle with its count, and a comment entry.
 * Each count goes through AppUtils3.formatWan with 10000. onCreateView inflates the layout and
 * binds the fields. onBind then fills them and installs click listeners that capture the bound
 * moment. A praise tap first passes the login redirect, then sends a request through a sender
 * taken from the cell's extras. On success the listener flips mIsZan, adjusts mLikeCnt on that
 * same moment and redraws through updatePraiseView, which also calls updatePraiseBorder. A comment
 * tap opens the comment list for the moment's id.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.R2;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.request.DiscoveryMomentZanSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryBottomCell extends DiscoveryBaseCell {

    @BindView(R2.id.tv_view_count)
    TextView mTvViewCount;

    @BindView(R2.id.iv_praise)
    ImageView mIvPraise;
    @BindView(R2.id.tv_praise)
    TextView mTvPraise;
    @BindView(R2.id.ll_praise)
    LinearLayout mLlPraise;

    @BindView(R2.id.tv_comment)
    TextView mTvComment;
    @BindView(R2.id.ll_comment)
    LinearLayout mLlComment;

    @Override
    public final void onBind(final Object object) {
        final DiscoveryMoment moment = (DiscoveryMoment) object;
        mTvViewCount.setText(AppUtils3.formatWan(moment.mViewCnt, 10000));
        updatePraiseView(moment);

        // Both comment views are reset to visible first because the branches below only ever hide
        // them. If the cell is bound again, a view hidden for an earlier moment would otherwise
        // stay hidden.
        mLlComment.setVisibility(View.VISIBLE);
        mTvComment.setVisibility(View.VISIBLE);
        // A negative count hides the whole comment entry and zero hides only the number. For
        // example, -1 hides everything, 0 leaves the entry without a count, and 7 shows the
        // formatted 7.
        if (moment.mCommentCnt < 0) {
            mLlComment.setVisibility(View.GONE);
        } else if (moment.mCommentCnt == 0) {
            mTvComment.setVisibility(View.GONE);
        } else {
            mTvComment.setText(AppUtils3.formatWan(moment.mCommentCnt, 10000));
        }

        // The listener is replaced on every bind, so it acts on the moment passed to the latest
        // onBind.
        mLlPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PageNavigator.redirectIfNotLoggedIn((Activity) context)) return;

                // If no sender is stored under this key, no request is made, but the tracking
                // below still runs.
                final DiscoveryMomentZanSender zanSender = (DiscoveryMomentZanSender) getExtra("extra_zan_service");
                if (zanSender != null) {
                    zanSender.send(moment, new RequestListener() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            CommonData cd = (CommonData) obj;
                            if (cd.success) {
                                // The toggle and the count change happen only after the server
                                // reports success. The clamp keeps the count from going below
                                // zero: a count of 0 that is un-praised gives max(0, -1) = 0.
                                moment.mIsZan = !moment.mIsZan;
                                moment.mLikeCnt = Math.max(0, moment.mLikeCnt + (moment.mIsZan ? 1 : -1));
                                updatePraiseView(moment);
                            } else {
                                // On failure the moment is left unchanged and the server's message
                                // is shown.
                                ToastUtils.showShortToast(cd.message);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                }
                Map<String, Object> additional = new HashMap<>();
                // The flag is read from mIsZan at tap time, before the asynchronous response can
                // flip it. It is 1 when the moment was not yet marked mIsZan and 0 when it was.
                int flag = 0;
                if (!moment.mIsZan) {
                    flag = 1;
                }
                additional.put("flag", flag);
                DiscoveryUtil.trackMomentClick(moment, "like", host.getCellPosition(), additional);
            }
        });

        mLlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtils.openCommentList(context, moment.mMomentId, false);
            }
        });

        updatePraiseBorder(moment.mIsZan);

        // The comment entry always gets the gray border; only the praise entry switches its border
        // color.
        ShapeBackground.Builder commentBackground = new ShapeBackground.Builder(mLlComment);
        commentBackground.cornerRadius = ShapeBackground.radiusLarge;
        commentBackground.strokeWidth = ShapeBackground.hairlineWidth;
        commentBackground.setStrokeColorRes(R.color.color_border_gray).build().apply();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.discovery_layout_follow_bottom, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Redraws the whole praise entry from the moment's fields alone, so it can be called after any
     * change to mIsZan or mLikeCnt.
     */
    private void updatePraiseView(DiscoveryMoment moment) {
        updatePraiseBorder(moment.mIsZan);

        // Zero hides the number, but the formatted text is still set either way.
        mTvPraise.setVisibility(moment.mLikeCnt == 0 ? View.GONE : View.VISIBLE);
        mTvPraise.setText(AppUtils3.formatWan(moment.mLikeCnt, 10000));
        // mIsZan picks the text color and the icon together, and updatePraiseBorder above picks
        // the matching border.
        if (moment.mIsZan) {
            mTvPraise.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_main6));
            mIvPraise.setImageResource(R.drawable.discovery_ic_funline_praise_sel);
        } else {
            mTvPraise.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_main2));
            mIvPraise.setImageResource(R.drawable.discovery_ic_funline_praise_nor);
        }
    }

    /**
     * Both branches build the same large-radius hairline border and differ only in stroke color:
     * red when isZan is true, gray otherwise.
     */
    private void updatePraiseBorder(boolean isZan) {
        if (isZan) {
            ShapeBackground.Builder praiseBackground = new ShapeBackground.Builder(mLlPraise);
            praiseBackground.cornerRadius = ShapeBackground.radiusLarge;
            praiseBackground.strokeWidth = ShapeBackground.hairlineWidth;
            praiseBackground.setStrokeColorRes(R.color.color_border_red).build().apply();
        } else {
            ShapeBackground.Builder praiseBackground = new ShapeBackground.Builder(mLlPraise);
            praiseBackground.cornerRadius = ShapeBackground.radiusLarge;
            praiseBackground.strokeWidth = ShapeBackground.hairlineWidth;
            praiseBackground.setStrokeColorRes(R.color.color_border_gray).build().apply();
        }
    }
}
