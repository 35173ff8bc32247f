/*
 * Shows a countdown bar on the product detail page for a scene area of type "xianlianggou".
 * createView inflates and binds the layout, then registers this object as an observer of the
 * model's itemDetail and lock values, so update reruns whenever either changes. update hides the
 * bar and stops the timer when there is no item, when the scene area does not match, or when the
 * end time has passed. Otherwise it counts down to the begin time or the end time, each phase with
 * its own text color and gradient background. When a countdown finishes, it posts the model's lock
 * on EventBus.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.event.ObjectHolder;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.PdtSceneArea;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CountingTimerView;

import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

public class SceneTimeModule extends DetailScrollListener implements Observer {
    @BindView(R2.id.left_icon)
    ImageView mLeftIcon;

    @BindView(R2.id.counting_time_view)
    CountingTimerView mCountingTimeView;

    @BindView(R2.id.counting_time_prefix)
    TextView mCountingTimePrefix;

    @BindView(R2.id.right_counting_time_container)
    LinearLayout mRightCountingTimeContainer;

    private View rootView;

    public SceneTimeModule(PdtDetailActivity activity, PdtDetailModel model) {
        super(activity, model);
    }

    /**
     * Must run before any notification reaches update, since update uses rootView and the bound
     * views without null checks.
     */
    public final View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.pdt_scene_layout, parent, false);
        ButterKnife.bind(this, rootView);

        model.addObserver(model.itemDetail, this);
        model.addObserver(model.lock, this);

        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The item comes from the activity, not from the Observable or its argument, so both
        // update triggers read the same source.
        ItemDetail itemDetail = activity.getItemDetail();

        if (itemDetail == null) {
            rootView.setVisibility(View.GONE);
            mCountingTimeView.stop();
            return;
        }

        PdtSceneArea pdtSceneArea = itemDetail.getPdtSceneArea(model.sceneTag);
        // The type check is done with the literal as receiver, so a null mType simply fails the
        // match.
        if (pdtSceneArea != null && "xianlianggou".equals(pdtSceneArea.mType)) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
            mCountingTimeView.stop();
            return;
        }

        if (!TextUtils.isEmpty(pdtSceneArea.mSceneIcon)) {
            mLeftIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(pdtSceneArea.mSceneIcon)
                    .into(mLeftIcon);
        } else {
            mLeftIcon.setVisibility(View.GONE);
        }

        // The listener is replaced on every update, so only the latest one is active when the
        // timer ends.
        mCountingTimeView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
            @Override
            public final void onFinished() {
                EventBus.getDefault().post(new ObjectHolder(model.lock));
            }
        });
        GradientDrawable backgroundDrawable = null;
        // Phase choice, for example: if the begin time is still in the future, the timer counts to
        // it with the "until start" prefix and the pre-sale color. Once the begin time has passed
        // but the end time has not, the next branch counts to the end time instead.
        if (!TimeUtils.hasPassed(itemDetail.mBeginTime)) {
            mCountingTimePrefix.setText("距开始仅剩");
            mCountingTimeView.start(itemDetail.mBeginTime);
            mCountingTimeView.setTimerTextColor(Color.parseColor("#33C364"));
            backgroundDrawable = UiUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT
                    , pdtSceneArea.mPreSaleColor);
        } else if (!TimeUtils.hasPassed(itemDetail.mEndTime)) {
            mCountingTimePrefix.setText("距结束仅剩");
            mCountingTimeView.start(itemDetail.mEndTime);
            mCountingTimeView.setTimerTextColor(ContextCompat.getColor(activity, R.color.pdt_main_color));
            backgroundDrawable = UiUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT
                    , pdtSceneArea.mOnSaleColor);
        } else {
            rootView.setVisibility(View.GONE);
            mCountingTimeView.setOnCountingTimerListener(null);
            mCountingTimeView.stop();
        }

        // The background is replaced only when a countdown phase was chosen.
        if (backgroundDrawable != null) {
            rootView.setBackground(backgroundDrawable);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mCountingTimeView.reset();
    }

    @Override
    public final void onPause() {
        super.onPause();
        mCountingTimeView.resume();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mCountingTimeView.stop();
    }
}
