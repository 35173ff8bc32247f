/*
 * Builds the product-detail block that lists open group-buy teams the user can join, one row per
 * team with avatar, nick, a "people still needed" line and a per-second countdown. The activity is
 * expected to call createView before handing the panel a RecoFightList through accept. accept
 * inflates the rows only once, guarded by a tag on the list container. Tapping a row either opens
 * the group-buy purchase dialog through the SkuSelector callback or first checks the team's status
 * over the network. Countdown subscriptions are collected in a shared CompositeDisposable so
 * onResume can stop them together.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.SkuSelector;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.recofight.FightBlockStyle;
import com.valsaro.minebex.pdtdetail.recofight.FightGroupStatus;
import com.valsaro.minebex.pdtdetail.recofight.FightGroupStatusCheckRequest;
import com.valsaro.minebex.pdtdetail.recofight.FightGroupable;
import com.valsaro.minebex.pdtdetail.recofight.RecoFight;
import com.valsaro.minebex.pdtdetail.recofight.RecoFightList;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.views.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.observable.ObservableTake;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Extends DetailScrollListener, which supplies the activity and model fields used below, and acts
 * as an RxJava Consumer so a RecoFightList stream can be subscribed straight into it.
 */
public final class FightGroupPanel extends DetailScrollListener implements Consumer<RecoFightList> {

    /**
     * Inflated once by createView and then reused; titleView and listContainer are looked up from
     * it, so accept needs createView to have run first.
     */
    private View rootView;

    /**
     * Every countdown observer registers its Disposable here in onSubscribe, which is how onResume
     * reaches all running timers at once.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    private TextView titleView;

    private LinearLayout listContainer;

    private SkuSelector callback;

    /**
     * Only one status check is sent at a time: a new request is built only when this is null or
     * the previous one reports it has finished, so fast repeated taps do not queue duplicate
     * checks.
     */
    FightGroupStatusCheckRequest statusRequest;

    /**
     * Read only in accept to choose how the FightBlockStyle is created.
     */
    public String groupTip;



    public FightGroupPanel(PdtDetailActivity activity, PdtDetailModel model, SkuSelector callback) {
        super(activity, model);

        this.callback = callback;
    }

    @Override
    public void onResume() {
        // drops the running countdowns without disposing the container itself
        disposables.clear();
    }

    /**
     * Inflates the layout on the first call and returns the same view afterwards, so adding the
     * panel to several parents would try to attach one view twice.
     */
    public View createView(ViewGroup root) {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_pintuan_step_promt, root, false);

            titleView = rootView.findViewById(R.id.tv_fight_reco_tip);
            listContainer = rootView.findViewById(R.id.ll_fight_reco);
        }

        return rootView;
    }

    @Override
    public void accept(RecoFightList recoFightList) throws Exception {
        // A null, missing or empty team list hides the rows container and leaves any rows built
        // earlier untouched.
        if (recoFightList == null || recoFightList.mRecoFights == null ||
                recoFightList.mRecoFights.size() == 0) {
            listContainer.setVisibility(View.GONE);
            return;
        }

        // The tag is set to true once a row has been built, so later emissions of the list are
        // ignored rather than appending a second copy of every row.
        if (listContainer.getTag() != null) {
            return ;
        }

        FightBlockStyle fightBlockStyle;
        if (!TextUtils.isEmpty(groupTip)) {
            fightBlockStyle = new FightBlockStyle();

        } else {
            fightBlockStyle = new FightBlockStyle();
        }

        listContainer.setVisibility(View.VISIBLE);
        titleView.setText(recoFightList.recomTitle);

        if (recoFightList.mRecoFights != null) {
            for (int i = 0; i < recoFightList.mRecoFights.size(); i++) {
                RecoFight recoFight = recoFightList.mRecoFights.get(i);
                int layout = R.layout.pdt_fight_layout_reco;
                View headView = LayoutInflater.from(listContainer.getContext()).inflate(layout, listContainer, false);
                listContainer.addView(headView);
                CircleImageView labelView = headView.findViewById(R.id.iv_group_label);
                TextView nickTv = headView.findViewById(R.id.tv_reco_nick);
                TextView counttTimeView = headView.findViewById(R.id.tv_reco_counttime);
                TextView numsTip = headView.findViewById(R.id.tv_reco_hasnums);
                TextView gotoGroupBtn = headView.findViewById(R.id.tv_btn_goto_pintuan);

                gotoGroupBtn.setText(recoFight.buttonTip);
                gotoGroupBtn.setBackgroundDrawable(ContextCompat.getDrawable(gotoGroupBtn.getContext(), fightBlockStyle.background.goBg));
                gotoGroupBtn.setTextColor(fightBlockStyle.background.backgroundColor);
                nickTv.setText(recoFight.mNick);

                ImageRequest request = ImageLoader.with(activity);
                request.placeholderRes = R.drawable.avatar_default_boy;
                request.load(recoFight.mAvatar).into(labelView);

                // For example, mRequireNum 5 and mGroupUserCount 3 give "2".
                String left = String.valueOf(recoFight.mRequireNum - recoFight.mGroupUserCount);
                String prefix;
                String suffix;
                // numLeftDesc is a template split around "%d", so "X%dY" gives prefix "X" and
                // suffix "Y". A template without "%d", or one ending in it (trailing empty strings
                // are dropped by split), yields a single part and falls back to the default prefix
                // and suffix.
                if (TextUtils.isEmpty(recoFight.numLeftDesc)) {
                    prefix = "仅差";
                    suffix = "人";

                } else {
                    String[] splitResults = recoFight.numLeftDesc.split("%d");
                    if (splitResults == null || splitResults.length != 2) {
                        prefix = "仅差";
                        suffix = "人";

                    } else {
                        prefix = splitResults[0];
                        suffix = splitResults[1];
                    }
                }

                SpannableString fightNumberStr = new SpannableString(prefix + left + suffix);
                int highColor = Color.parseColor("#FF1A1A");
                if (fightBlockStyle.enabled){
                    highColor = Color.parseColor("#6633DD");
                }
                // Only the count is highlighted. With a two-character prefix and left "2", the
                // span covers characters 2 to 3.
                fightNumberStr.setSpan(new ForegroundColorSpan(highColor), prefix.length(), prefix.length() + left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                numsTip.setText(fightNumberStr);

                // The row carries its RecoFight as its tag, and the click handler casts that tag
                // to FightGroupable, so RecoFight must implement that interface.
                headView.setTag(recoFight);
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FightGroupable fightGroupable = (FightGroupable) v.getTag();
                        // The token is set to the tapped team's code before branching. The type 1
                        // path may overwrite it with the code returned by the status check.
                        model.setPintuanToken(fightGroupable.getGroupCode());
                        switch (fightGroupable.getType()) {
                            case 1:
                                // Type 1 needs a code containing "_". Only the text after the
                                // first underscore is sent, so "abc_123" is checked as "123".
                                // Codes without one do nothing.
                                if (!TextUtils.isEmpty(fightGroupable.getGroupCode())
                                        && fightGroupable.getGroupCode().contains("_")) {
                                    if (null == statusRequest || statusRequest.isFinish()) {
                                        statusRequest = new FightGroupStatusCheckRequest(fightGroupable.getGroupCode().substring(fightGroupable.getGroupCode().indexOf("_") + 1));
                                        statusRequest.setRequestListener(new RequestListener() {
                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onSuccess(Object result) {
                                                FightGroupStatus groupStatus = (FightGroupStatus) result;
                                                // Success opens the purchase dialog with the team's
                                                // own code. On failure, a code returned by the
                                                // server replaces the token before the dialog opens.
                                                // With no code at all, the user is sent to the team
                                                // detail page with the original code.
                                                if (groupStatus.mSuccess) {
                                                    openGroupBuy();

                                                } else {
                                                    if (!TextUtils.isEmpty(groupStatus.mGroupCode)) {
                                                        model.setPintuanToken(groupStatus.mGroupCode);
                                                        openGroupBuy();

                                                    } else {
                                                        Intent intent = UriHelper.createViewIntent("minebex://fightgroup_detail");
                                                        intent.putExtra("group_code", fightGroupable.getGroupCode());
                                                        PageNavigator.startActivityWithAnim2(activity, intent);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {

                                            }
                                        });
                                        RequestSender.send(statusRequest);
                                    }
                                }
                                break;
                            case 2:
                                openGroupBuy();
                                break;
                        }

                        // The tracking event fires for every tap, including types other than 1 and
                        // 2 and type 1 taps that send no request.
                        activity.trackEvent("商品详情页_参团模块_去参团_点击");
                    }
                });

                // Rows whose end time has already passed get no countdown, and their time text is
                // left as inflated.
                long secondsUntil = TimeUtils.secondsUntil(recoFight.mEnd);
                if (secondsUntil > 0) {
                    final TimeUnit unit = TimeUnit.SECONDS;
                    final Scheduler scheduler = Schedulers.computation();

                    ObjectHelper.requireNonNull(unit, "unit is null");
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null");

                    // An interval with no initial delay and a one-second period, so the first tick
                    // arrives immediately.
                    Observable<Long> source = RxJavaPlugins.onAssembly(new ObservableInterval(Math.max(0L, 0L), Math.max(0L, 1L), unit, scheduler));
                    if (secondsUntil < 0L) {
                        throw new IllegalArgumentException("count >= 0 required but it was " + secondsUntil);
                    }
                    // Taking secondsUntil ticks stops the interval when the deadline is reached.
                    // For example, 90 seconds left gives 90 ticks. observeOn moves every tick to
                    // the main thread before the TextView is touched.
                    RxJavaPlugins.onAssembly(new ObservableTake<>(source, secondsUntil))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CountdownObserver(counttTimeView, recoFight.mEnd));
                }

                // Set inside the loop, so the tag is in place as soon as the first row is built.
                listContainer.setTag(true);

                View line = headView.findViewById(R.id.divider_line);
                // Only the last row shows its divider line; every earlier row hides it.
                if (i < recoFightList.mRecoFights.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing when no SkuSelector was supplied; otherwise asks it to show the selection
     * dialog configured for group-buy purchase.
     */
    public void openGroupBuy() {
        if (null == callback) {
            return;
        }

        callback.showDialog(true, true, 0, "拼团购买");
    }

    /**
     * Receives the interval ticks for one row and rewrites that row's remaining-time text.
     */
    public final class CountdownObserver implements Observer {

        /**
         * Held weakly so a pending countdown does not keep a discarded row view in memory. Ticks
         * arriving after the view is collected are skipped.
         */
        private WeakReference<TextView> timeView;

        private long endTime;

        private FightGroupPanel outer = FightGroupPanel.this;

        public CountdownObserver(TextView timeView, long endTime) {
            this.endTime = endTime;
            this.timeView = new WeakReference<>(timeView);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Registering here lets onResume cancel this countdown through the panel's shared
            // container.
            outer.disposables.add(disposable);
        }

        @Override
        public void onNext(Object aLong) {
            if (timeView.get() != null) {
                // Each tick recomputes the time left from the end timestamp instead of
                // decrementing a counter, so the text follows the clock even if ticks are delayed.
                long seconds = TimeUtils.secondsUntil(endTime);

                timeView.get().setText("剩余" + TimeUtils.formatAbsClock(seconds));
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}
