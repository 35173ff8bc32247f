/*
 * Shows the user's picked pictures in a three-column grid backed by SelectPicAdapter, with a label
 * for how many of nine may still be added. If setSelectedPics is called before the view exists,
 * the paths wait in picPaths and are given to the adapter when onCreateView creates it. Later
 * calls go straight to the adapter. Every count change, whether the adapter reports it or this
 * fragment triggers it, refreshes the label and is forwarded to countListener. Successful pick
 * results are routed from onActivityResult into the adapter. A help icon opens a dialog, but only
 * while the fragment is resumed.
 */
package com.valsaro.minebex.forum.post.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFragment;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.forum.post.dialog.AddAskPostSpecDialogFragment;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;
import java.util.Locale;

public class AskPostSelectPicPanelFragment extends ForumFragment implements View.OnClickListener, SelectPicAdapter.OnCountChangeListener {
    private TextView countView;
    /**
     * Upper bound used only for the label, which shows maxPicCount minus the current count; for
     * example, 4 picked pictures give a remaining count of 5.
     */
    private final int maxPicCount = 9;
    private RecyclerView picRecyclerView;
    private SelectPicAdapter picAdapter;
    /**
     * Set by the host to hear about count changes. It may be null, in which case only the label
     * updates.
     */
    public SelectPicAdapter.OnCountChangeListener countListener;
    /**
     * True from onResume until onSaveInstanceState, and checked before the dialog is shown.
     */
    private boolean resumed;
    /**
     * Holds paths passed in before the adapter exists. They are read only when the adapter is
     * first constructed.
     */
    private List<String> picPaths;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.forum_fragment_ask_post_select_pic_panel, container, false);
        picRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.rcy_select_img);
        countView = (TextView) fragmentView.findViewById(R.id.tv_piv_count);

        // Fixes the grid height to one third of the screen width plus 8dp, so one row of the three
        // columns fits. For a 1080px-wide screen that is 360px plus the 8dp value.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppUtils3.getScreenWidth(getContext()) / 3) + AppUtils3.dpToPx(8.0F));
        picRecyclerView.setLayoutParams(layoutParams);

        picRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        // The adapter outlives the view, so picks survive when onCreateView runs again. The
        // picPaths captured here are used only at this first construction.
        if (picAdapter == null) {
            picAdapter = new SelectPicAdapter(this, picPaths);
        }
        // The listener is re-pointed on every view creation, so adapter callbacks reach this
        // fragment and update the new countView.
        picAdapter.countListener = this;
        picRecyclerView.setAdapter(picAdapter);
        // Seeds the label and the host listener with the current count, since the adapter only
        // reports later changes.
        onCountChanged(picAdapter.mData.size());
        fragmentView.findViewById(R.id.iv_how_to_ask).setOnClickListener(this);
        return fragmentView;
    }

    /**
     * Forwards only results whose resultCode is RESULT_OK, passing requestCode through unchanged.
     * This relies on the adapter having been created in onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) { // 只处理成功的
            picAdapter.handlePickResult(requestCode, data);
        }
    }

    /**
     * Also stores the paths for a later onCreateView. The explicit onCountChanged after
     * applyPickedPics keeps the label and the host in step with the new list.
     */
    public final void setSelectedPics(List<String> picPaths) {
        this.picPaths = picPaths;
        //可能首形态还没初始化
        if (picAdapter != null) {
            picAdapter.applyPickedPics(picPaths);
            onCountChanged(picAdapter.mData.size());
        }
    }

    /**
     * countView is null until onCreateView has run, but the host listener is still notified in
     * that case.
     */
    @Override
    public final void onCountChanged(int count) {
        if (countView != null) {
            countView.setText(String.format(Locale.CHINA, "还能添加%d张图片", maxPicCount - count));
        }
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }


    /**
     * Returns null until the adapter exists; otherwise returns the adapter's local picture list.
     */
    public final List<String> getSelectedPics() {
        return picAdapter == null ? null : picAdapter.getLocalPics();
    }

    /**
     * Returns null until the adapter exists; otherwise returns the adapter's remote picture list.
     */
    public final List<String> getPicPaths() {
        return picAdapter == null ? null : picAdapter.getRemotePics();
    }

    /**
     * Cleared before the state is saved, because show() commits a fragment transaction, and
     * committing after onSaveInstanceState throws IllegalStateException.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        resumed = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_how_to_ask) {
            // Clicks that arrive between saving state and the next onResume are ignored, so the
            // dialog is not shown in that window.
            if (resumed) {
                AddAskPostSpecDialogFragment.newInstance().show(getChildFragmentManager(), "AddAskPostSpecDialogFragment");
            }
        }
    }
}
