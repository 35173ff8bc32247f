/*
 * Full-screen dialog for picking a channel for a post, with a list of helper entries beneath the
 * channel grid. onCreateView builds both lists, gives the root a backdrop and starts one channel
 * request, whose listener fills both adapters. Grid position 0 means no channel, and any other
 * position p reads channels entry p - 1. The choice goes to the hosting C2CMomentEditActivity
 * before the dialog closes. The grid position to mark as selected comes from the current_channel
 * argument that newInstance stores.
 */
package com.valsaro.minebex.c2c.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.adapter.C2CMomentChannelAdapter;
import com.valsaro.minebex.c2c.adapter.C2CMomentChannelHelperAdapter;
import com.valsaro.minebex.c2c.bean.C2CMomentChannelList;
import com.valsaro.minebex.c2c.bean.ChannelInfo;
import com.valsaro.minebex.c2c.filtershow.sticker.BaseCell;
import com.valsaro.minebex.c2c.request.C2CChannelGetRequest;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面：选择频道页面
 */
public class C2CChannelListFragment extends BaseDialogFragment implements View.OnClickListener {


    private RecyclerView channelList;
    private RecyclerView helperList;
    private List<ChannelInfo> channels = new ArrayList<>();
    private C2CMomentChannelAdapter channelAdapter;
    private C2CMomentChannelHelperAdapter helperAdapter;
    private List<String> helpers = new ArrayList<>();
    private ProgressBar loadingBar;
    private View fabuDivider;
    private TextView fabuText;

    private C2CChannelGetRequest channelRequest;

    /**
     * The value given here is read back in onCreateView and used as the grid position to mark
     * selected.
     */
    public static C2CChannelListFragment newInstance(int currentId) {
        C2CChannelListFragment channelListFragment = new C2CChannelListFragment();
        channelListFragment.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle bundle = new Bundle();
        bundle.putInt("current_channel", currentId);
        channelListFragment.setArguments(bundle);
        return channelListFragment;
    }

    private int currentChannel = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.c2c_fragment_dialog_channel, null);

        // Arguments are required, as newInstance sets them; without them getInt is called on null.
        currentChannel = getArguments().getInt("current_channel");

        rootView.findViewById(R.id.ibtn_channel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With an activity, BaseCell builds the backdrop from it with radius 12, sampling 4 and a
        // translucent tint. Without one, a plain translucent color is used.
        if (getActivity() != null) {
            final int DEFAULT_ROUND_RADIUS = 12;
            final int DEFAULT_STROKE_WIDTH = 4;
            BaseCell.with((Context) getActivity())
                    .radius(DEFAULT_ROUND_RADIUS)
                    .sampling(DEFAULT_STROKE_WIDTH)
                    .color(Color.parseColor("#80F2F2F2"))
                    .capture(getActivity()).into(rootView);
        } else {
            rootView.setBackgroundColor(Color.parseColor("#CCF2F2F2"));
        }

        channelList = (RecyclerView) rootView.findViewById(R.id.rv_channel);
        // Four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        channelList.setLayoutManager(gridLayoutManager);

        channelAdapter = new C2CMomentChannelAdapter(this, channels);
        channelAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View v, int pos) {
                // Taps do nothing once the fragment is detached. Outside a C2CMomentEditActivity,
                // nothing is chosen and the dialog stays open.
                if (getActivity() == null) return;
                if (getActivity() instanceof C2CMomentEditActivity) {
                    if (pos == 0) { //暂不选择频道
                        ((C2CMomentEditActivity) getActivity()).setChannel(-1, pos, "不选择");
                    } else {
                        // Position 0 is the extra no-channel cell, so channel data is shifted by
                        // one: position 3 reads channels.get(2).
                        int channelIndex = pos - 1;
                        ((C2CMomentEditActivity) getActivity()).setChannel(channels.get(channelIndex).channelId, pos, channels.get(channelIndex).channelName);
                    }
                    channelAdapter.setSelectedPosition(pos);
                    dismiss();
                }

            }
        });
        channelAdapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int pos) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        channelList.setAdapter(channelAdapter);


        helperList = (RecyclerView) rootView.findViewById(R.id.rv_helper);
        helperList.setLayoutManager(new LinearLayoutManager(getActivity()));
        helperAdapter = new C2CMomentChannelHelperAdapter(this, helpers);
        helperList.setAdapter(helperAdapter);

        fabuDivider = rootView.findViewById(R.id.v_fabu_divider);
        fabuText = (TextView) rootView.findViewById(R.id.tv_fabu);
        fabuText.setOnClickListener(this);


        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_channel_loading);
        loadingBar.setVisibility(View.VISIBLE);
        // An unfinished earlier request is finished before a new one is made, so only one channel
        // request is live for this fragment.
        if (channelRequest != null && !channelRequest.isFinish()) {
            channelRequest.finish();
        }
        channelRequest = new C2CChannelGetRequest();
        channelRequest.setRequestListener(channelListener);
        addRequest(channelRequest);
        return rootView;
    }

    /**
     * A field initializer runs when the fragment is constructed, before onCreateView, so the
     * listener is set when the request is attached to it.
     */
    private RequestListener<C2CMomentChannelList> channelListener = new RequestListener<C2CMomentChannelList>() {
        @Override
        public void onComplete() {
            // Hides the spinner that onCreateView showed.
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(C2CMomentChannelList result) {
            // A null or unsuccessful result leaves both lists as they were and only shows a toast.
            // Otherwise both lists are replaced, not appended to, and the selected position is
            // applied again after the new channels are in.
            if (result != null && result.mSuccess) {
                channelAdapter.clear();
                channelAdapter.addAll(result.mChannels);
                channelAdapter.setSelectedPosition(currentChannel);
                helperAdapter.clear();
                helperAdapter.addAll(result.mHelpers);
            } else {
                ToastUtils.showShortToast("暂时没有数据");
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The window is sized in onResume, when the dialog's window exists. A dim amount of 0
        // keeps FLAG_DIM_BEHIND set while showing no darkening.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Only tv_fabu is given this listener; it closes the dialog without choosing a channel.
        if (v.getId() == R.id.tv_fabu) {
            dismiss();
        }
    }
}
