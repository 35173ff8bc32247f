/*
 * Shows picked pictures in a three-column grid backed by SelectPicAdapter, with a label for how
 * many of nine may still be added. Paths given before the view exists are kept in picPaths and
 * used when the adapter is created. Later calls apply them to the adapter directly. Each count
 * change updates the label and is forwarded to countListener, and RESULT_OK pick results are
 * handed to the adapter.
 */
package com.valsaro.minebex.forum.post.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFragment;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;

import java.util.List;
import java.util.Locale;

public class SelectPicPanelFragment extends ForumFragment implements SelectPicAdapter.OnCountChangeListener {
    private TextView countView;
    /**
     * Used only for the label, which shows nine minus the current count; for example, 2 pictures
     * give 7.
     */
    private final int maxPicCount = 9;
    private RecyclerView picRecyclerView;
    private SelectPicAdapter picAdapter;
    public SelectPicAdapter.OnCountChangeListener countListener;

    private List<String> picPaths;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.forum_fragment_select_pic_panel, container, false);
        picRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.rcy_select_img);
        countView = (TextView) fragmentView.findViewById(R.id.tv_piv_count);
        picRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        // The adapter is built once and reused when the view is recreated, so earlier picks are
        // kept. picPaths is consulted only here.
        if (picAdapter == null) {
            picAdapter = new SelectPicAdapter(this, picPaths);
        }
        picAdapter.countListener = this;
        picRecyclerView.setAdapter(picAdapter);
        // Reports the starting count, because the adapter only signals later changes.
        onCountChanged(picAdapter.mData.size());
        return fragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) { // 只处理成功的
            picAdapter.handlePickResult(requestCode, data);
        }
    }

    /**
     * Applies the paths at once if the adapter exists, then recounts so the label and
     * countListener match the new list.
     */
    public final void setSelectedPics(List<String> picPaths) {
        this.picPaths = picPaths;
        //可能首形态还没初始化
        if (picAdapter != null) {
            picAdapter.applyPickedPics(picPaths);
            onCountChanged(picAdapter.mData.size());
        }
    }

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
     * Returns null before the adapter exists; otherwise returns the adapter's local pictures.
     */
    public final List<String> getSelectedPics() {
        return picAdapter == null ? null : picAdapter.getLocalPics();
    }

    /**
     * Returns null before the adapter exists; otherwise returns the adapter's remote pictures.
     */
    public final List<String> getPicPaths() {
        return picAdapter == null ? null : picAdapter.getRemotePics();
    }
}
