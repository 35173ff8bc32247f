/*
 * Fragment showing a moment's praise count, a row of up to six avatars of users who praised it,
 * and a praise button. The detail arrives as JSON in the arguments and is parsed in onCreate. It
 * seeds the counters in onActivityCreated, after onCreateView has bound the views. A click records
 * the vote through MomentVoteHelper and raises the count locally. onDestroyView cancels the
 * helper's pending flush and undoes the EventBus registration made in onCreateView.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.bean.ZanInfo;
import com.valsaro.minebex.c2c.event.PraiseEvent;
import com.valsaro.minebex.c2c.listener.TagUidClickListener;
import com.valsaro.minebex.c2c.util.MomentVoteHelper;
import com.valsaro.minebex.c2c.widget.PeriscopeLayout;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ClickThrottle;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞区块
 */
public class C2CMomentDetailPraiseFragment extends C2CBaseFragment {
    private ProductDetail detail;
    private int momentType;
    private String momentId;

    private LinearLayout praiseContainer; //点赞容器
    private TextView praiseNumText; //点赞次数
    private ImageView praiseIcon; //点赞图标
    private LinearLayout userPraiseContainer; //用户点赞容器
    private TextView userPraiseNumText; //用户点赞数
    private LinearLayout userPraiseLayout; //用户点赞头像布局

    private int userPraiseCount; //用户已点赞数
    private int praiseLimit; //点赞限制
    private int praiseNum; //点赞次数
    private List<ZanInfo.ZanUser> praiseUsers = new ArrayList<>(); //点赞用户

    private MomentVoteHelper praiseController;
    private PeriscopeLayout periscopeLayout;

    public static C2CMomentDetailPraiseFragment newInstance(ProductDetail detail) {
        C2CMomentDetailPraiseFragment f = new C2CMomentDetailPraiseFragment();

        Bundle args = new Bundle();
        // The detail travels through the argument Bundle as JSON, and onCreate parses it back into
        // a ProductDetail.
        args.putString("moment_detail", JsonUtils.toJsonString(detail));
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String momentDetail = getArguments().getString("moment_detail");
        detail = JsonUtils.fromJsonClass(momentDetail, ProductDetail.class);
        momentType = DisplayUtils.parseInt(detail.mType);
        momentId = detail.mMomentId;
        // Created once per fragment instance, so it outlives view recreation; onDestroyView
        // cancels its pending flush.
        praiseController = new MomentVoteHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_moment_detail_praise, container, false);

        praiseContainer = (LinearLayout) findViewById(R.id.ll_praise);
        praiseNumText = (TextView) findViewById(R.id.tv_praise_num);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);

        userPraiseContainer = (LinearLayout) findViewById(R.id.ll_user_praise_container);
        userPraiseLayout = (LinearLayout) findViewById(R.id.ll_user_praise);
        userPraiseNumText = (TextView) findViewById(R.id.tv_user_praise_num);

        // The bubble overlay exists only if the host activity provides one; otherwise
        // periscopeLayout stays null and clicks skip the animation.
        if (getActivity() instanceof PeriscopeLayout.PeriscopeHost) {
            periscopeLayout = ((PeriscopeLayout.PeriscopeHost) getActivity()).getPeriscopeLayout();
        }

        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks are ignored entirely, including the analytics event.
                if (!ClickThrottle.isRapidClick()) {
                    // Each user may praise up to praiseLimit times, e.g. with a limit of 32 and 31
                    // already given, one more click is accepted and the next shows the toast.
                    if (userPraiseCount < praiseLimit) {
                        praiseController.recordVote(momentId);
                        addPraise();
                        if(periscopeLayout != null){
                            periscopeLayout.addBubble();
                            MomentVoteHelper.showBubbleAnimation((ViewGroup) praiseIcon.getParent(), 50, 50);
                        }
                        userPraiseCount++;
                    } else {
                        ToastUtils.show("赞爆了");
                    }
                    // Logged whether or not the praise was accepted.
                    PageAnalyseManager.getInstance().onClick(getActivity(), "红人街_动态详情页_点赞点击", null);
                }
            }
        });

        // Registration happens each time the view is created and is matched by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //点赞
        if (detail.mPraiseInfo != null) {
            // The total starts from the server count, and userPraiseCount from this user's own
            // count, so earlier praises count toward the limit.
            praiseNum = detail.mPraiseInfo.zanUsersCount;
            userPraiseCount = detail.mPraiseInfo.zanSelfCount;
            if (detail.mPraiseInfo.zanUsers != null && !detail.mPraiseInfo.zanUsers.isEmpty()) {
                praiseUsers.addAll(detail.mPraiseInfo.zanUsers);
            }
        }
        // A missing or non-positive limit falls back to 32.
        praiseLimit = detail.mPraiseLimit > 0 ? detail.mPraiseLimit : 32;

        // Must run after onCreateView, since both calls write to views bound there.
        refreshUserPraiseAvatars();
        updatePraiseText();
    }

    private void updatePraiseText() {
        praiseNumText.setText(praiseNum + "次赞");
        // Both labels show the same total, praiseNum.
        userPraiseNumText.setText(praiseNum + "个赞");
    }

    /**
     * 点赞事件回调，暂不处理
     */
    public void onEventMainThread(PraiseEvent event) {
    }

    private void addPraise() {
        // Only the total changes; the avatar row is left as it is.
        praiseNum++;
        updatePraiseText();
    }

    /**
     * 刷新点赞用户的头像
     */
    public void refreshUserPraiseAvatars() {
        // With no users the avatar section is hidden and nothing else is touched.
        if (praiseUsers.size() == 0) {
            userPraiseContainer.setVisibility(View.GONE);
            return;
        }
        userPraiseContainer.setVisibility(View.VISIBLE);
        userPraiseLayout.setVisibility(View.VISIBLE);
        int itemRightMargin = DisplayUtils.dpToPx(8.0F); //头像间距
        DisplayUtils.dpToPx(11.0F);
        // Clearing first keeps repeated calls from stacking duplicate avatars.
        userPraiseLayout.removeAllViews();
        int size = DisplayUtils.dpToPx(mApp, 30.0F);
        userPraiseLayout.setVisibility(View.VISIBLE);
        // At most six avatars are shown, e.g. 10 users yield 6 heads and 3 users yield 3, each
        // 30dp square with an 8dp right margin.
        for (int i = 0; i < Math.min(6, praiseUsers.size()); i++) {
            final CircleImageView head = new CircleImageView(getActivity());
            LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(size, size);
            headLayoutParams.setMargins(0, 0, itemRightMargin, 0);
            head.setLayoutParams(headLayoutParams);
            ImageLoader.with(getActivity()).load(praiseUsers.get(i).avatar).
                    build().placeholder(R.drawable.default_base).into(head);

            // The user id is tagged under tag_uid on the view whose listener extends
            // TagUidClickListener, whose own onClick runs first.
            head.setTag(R.id.tag_uid, praiseUsers.get(i).userId);
            // A final copy of i lets the anonymous listener look up the same user when clicked.
            final int index = i;
            head.setOnClickListener(new TagUidClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", praiseUsers.get(index).userId);
                    PageAnalyseManager.getInstance().onClick(getActivity(), "红人街_动态详情页_点赞区头像点击", params);
                }
            });
            userPraiseLayout.addView(head);
        }
    }


    @Override
    public void onDestroyView() {
        // The pending vote flush is canceled before the view is torn down.
        praiseController.cancelFlush();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
