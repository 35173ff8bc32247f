/*
 * Fills the product page's question-and-answer entry block from the model's item detail.
 * createView binds the child views and then registers this holder as an observer of itemDetail, so
 * update always runs against bound views. update hides the whole block when there is no item, no
 * question data, or the ask switch is not 1. Otherwise it shows either an empty state with an
 * optional ask icon, or a count title with a preview of the first question. Tapping the block
 * records a click event and opens the question target through AdRouter.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.QuestionAnswer;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品详情问问
 **/
public final class PdtQuestionHolder implements Observer{
    private RelativeLayout rootLayout;
    private TextView titleView;
    private View noQuestionContainer;
    private ImageView questionIcon;
    private TextView descView;
    private RelativeLayout answerLayout;
    private ImageView answerIcon;
    private TextView answerDescView;
    private TextView answerCountView;
    private TextView seeAllView;

    private Context context;
    private PdtDetailModel model;
    public PdtQuestionHolder(Context context, PdtDetailModel pdtDetailModel) {
        this.context = context;
        model = pdtDetailModel;
    }
    public final View createView(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.pdtdetail_question, parent, false);
        rootLayout = (RelativeLayout) v.findViewById(R.id.rl_root);
        // 问标题
        titleView = (TextView) v.findViewById(R.id.tv_title);
        noQuestionContainer = v.findViewById(R.id.no_question_view_container);
        // 无问左侧ICON
        questionIcon = (ImageView) v.findViewById(R.id.iv_question_icon);
        // 无问描述
        descView = (TextView) v.findViewById(R.id.tv_desc);
        //回答Layout
        answerLayout = (RelativeLayout) v.findViewById(R.id.rl_answer1);
        // 左侧头像
        answerIcon = (ImageView) v.findViewById(R.id.iv_answer_icon1);
        answerDescView = (TextView) v.findViewById(R.id.tv_answer_desc1);
        answerCountView = (TextView) v.findViewById(R.id.tv_answer1);
        // 右侧文字
        seeAllView = (TextView) v.findViewById(R.id.tv_see_all);
        PdtDetailModel pdtDetailModel = model;
        // Registration comes last because update dereferences every view bound above it.
        pdtDetailModel.addObserver(pdtDetailModel.itemDetail, this);
        return v;
    }

    @Override
    public final void update(Observable observable, Object arg) {
        final ItemDetail itemDetail = model.itemDetail.value;
        if (itemDetail == null) {
            rootLayout.setVisibility(View.GONE);
            return;
        }
        final QuestionAnswer question = itemDetail.mQuestion;
        if (question == null) {
            rootLayout.setVisibility(View.GONE);
            return;
        }
        // 开关是否打开 1开启
        if (ConfigManager.getInstance().getDetailAskSwitch() != 1) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    // An empty target makes the tap do nothing. Tracking and routing share one try
                    // block, so a failure in either is only logged and does not crash the tap.
                    if (TextUtils.isEmpty(question.mTarget)) return;
                    try {
                        Map<String, String> data = new HashMap<>();
                        data.put("e_name", "商详页_问大家入口点击");
                        data.put("router", "minebex://bb/base/product");
                        data.put("product_id", String.valueOf(itemDetail.pId));
                        EventTracker.getInstance().onEvent(context, "event_click", data);

                        Ads ads = new Ads();
                        ads.target = question.mTarget;
                        AdRouter.openAd(ads, context);
                    } catch (Exception e) {
                        Logger.logThrowable("商详页_问大家入口点击 error", e);
                    }
                }
            });
            ViewBindHelper.setViewTag(rootLayout, "问大家");
            // With zero questions, the empty-state row replaces the answer preview, and the
            // description text comes from the server.
            if (question.mQuestionCount == 0) {
                noQuestionContainer.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
                titleView.setText("暂无问题");
                descView.setText(question.mDesc);
                questionIcon.setVisibility(View.VISIBLE);
                if (question.mNewAskIcon == null) {
                    questionIcon.setVisibility(View.GONE);
                } else {
                    questionIcon.setVisibility(View.VISIBLE);
                    // The icon defaults to a 19 dp square. When the server gives both dimensions,
                    // each is halved with integer division before the dp conversion; for example,
                    // 60×41 becomes 30×20 dp. If either dimension is 0, the default is kept.
                    int width = AppUtils3.dpToPx(19);
                    int height = width;
                    if (question.mNewAskIcon.width != 0 && question.mNewAskIcon.height != 0) {
                        height = AppUtils3.dpToPx(question.mNewAskIcon.height / 2);
                        width = (AppUtils3.dpToPx(question.mNewAskIcon.width / 2));
                    }
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
                    questionIcon.setLayoutParams(ll);
                    ImageLoader.with(context).load(question.mNewAskIcon.img).prepare().into(questionIcon);
                    // The "去提问" label is set only in this branch; when there is no icon,
                    // seeAllView keeps its current text.
                    seeAllView.setText("去提问");
                }

            } else {
                // The title shows the total count; for example, 12 questions give "问答(12)".
                String questionText = String.format("问答(%d)", question.mQuestionCount);
                titleView.setText(questionText);
                noQuestionContainer.setVisibility(View.GONE);
                questionIcon.setVisibility(View.GONE);
                descView.setText("");
                seeAllView.setText("查看全部");
                // hasQuestion guards the get(0) below; without it, the answer row is hidden even
                // though the count is non-zero.
                if (!question.hasQuestion()) {
                    answerLayout.setVisibility(View.GONE);
                } else {
                    QuestionAnswer.Question firstQuestion = question.mQuestionList.get(0);
                    updateSubView(answerLayout, answerIcon, answerDescView, answerCountView, firstQuestion);
                }
            }
        }
    }

    /**
     * A null question hides the row. The description is replaced only when the question text is
     * non-empty, so otherwise the previous text stays. A zero answer count hides the count view,
     * and for example 3 answers show "3个回答".
     */
    private void updateSubView(RelativeLayout rootView, ImageView icon, TextView descView, TextView countView,
                               final QuestionAnswer.Question question) {

        if (question == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        ImageLoader.with(context).load(question.answerIcon).prepare().into(icon);
        if (!TextUtils.isEmpty(question.question)) {
            descView.setText(question.question);
        }
        if (question.answerCount == 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.format("%d个回答", question.answerCount));
        }

    }


}
