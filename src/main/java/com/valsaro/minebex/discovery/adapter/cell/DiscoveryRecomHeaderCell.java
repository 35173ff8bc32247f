/*
 * Shows a recommendation tip above a moment, with an arrow that opens a one-item action sheet.
 * Choosing the item sends a do-not-recommend request for the brand through a sender the host
 * supplies as an extra. On success the cell posts a CountEvent carrying the moment id on the
 * default EventBus; on failure it shows a toast. The arrow image switches to its selected form
 * while the sheet is open and switches back on dismiss.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.event.CountEvent;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.request.DiscoveryMomentUnrecomSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.discovery.util.DialogUtils;
import com.valsaro.minebex.discovery.widget.ActionSheet;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRecomHeaderCell extends DiscoveryBaseCell<DiscoveryMoment> {

    @BindView(R.id.tv_top_tips)
    TextView mTvTopTips;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;

    @Override
    public final void onBind(final DiscoveryMoment moment) {
        mTvTopTips.setText(moment.mTopTip);
        mIvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are redirected and no sheet is shown.
                if (PageNavigator.redirectIfNotLoggedIn((Activity) context)) {
                    return;
                }
                List<ActionSheet.Item> items = new ArrayList<>();
                items.add(new ActionSheet.Item("不再推荐该账号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscoveryMomentUnrecomSender sender = (DiscoveryMomentUnrecomSender) getExtra("extra_unrecom_service");
                        // This shadows the bound moment and reads the host's current data at tap
                        // time, so the request targets whichever moment the cell shows when the
                        // item is chosen.
                        DiscoveryMoment moment = (DiscoveryMoment) host.getData();
                        sender.send(moment.mBrandInfo, new RequestListener<CommonData>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSuccess(CommonData data) {
                                if (data.success) {
                                    // The cell changes none of its own views here; it only posts
                                    // the event.
                                    EventBus.getDefault().post(new CountEvent(moment.mMomentId));
                                } else {
                                    ToastUtils.showShortToast(data.message);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                }));
                DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mIvArrow.setImageResource(R.drawable.discovery_ic_glo_arrow_down_nor);
                    }
                };
                // The selected arrow is set before the dialog opens, and the dismiss listener
                // restores the normal arrow when the sheet is dismissed.
                mIvArrow.setImageResource(R.drawable.discovery_ic_glo_arrow_down_sel);
                DialogUtils.showItemsDialog(context, items, listener);
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup pViewGroup) {
        View view = inflater.inflate(R.layout.discovery_layout_recom_header, pViewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
