/*
 * Offers filter templates in a horizontal strip, shown as a dialog placed near the bottom of the
 * screen. Template names come from the c2c_filter_list string array, and the adapter highlights
 * the index passed to newInstance. A tap turns the tapped view into a list index, highlights it
 * and posts a StickerIndex event on the default EventBus, so code outside the dialog learns the
 * choice. The dialog stays open after a tap.
 */
package com.valsaro.minebex.c2c.filtershow.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.adapter.FilterTemplateAdapter;
import com.valsaro.minebex.c2c.filtershow.data.StickerIndex;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

/**
 * 选择滤镜模板的弹窗
 */
public class FilterTemplateDialogFragment extends BaseDialogFragment {
    private RecyclerView templateList;

    /**
     * The filter index is stored in the arguments under "filter_index" and becomes the initial
     * selection in onCreateView.
     */
    public static FilterTemplateDialogFragment newInstance(int filterId) {
        FilterTemplateDialogFragment f = new FilterTemplateDialogFragment();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle bundle = new Bundle();
        bundle.putInt("filter_index", filterId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = inflater.inflate(R.layout.filtershow_fragment_filter_template, null);

        templateList = (RecyclerView) content.findViewById(R.id.recyclerview_filter_template);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templateList.setLayoutManager(manager);
        templateList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Recomputed for each item: 4.5dp on each side gives 9dp between neighbours, with
                // 9dp above and below.
                int vPadding = AppUtils3.dpToPx(getActivity(), 9f);
                int hPadding = AppUtils3.dpToPx(getActivity(), 4.5f);
                outRect.set(hPadding, vPadding, hPadding, vPadding);
            }
        });
        FilterTemplateAdapter adapter = new FilterTemplateAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.c2c_filter_list)));
        adapter.setSelectedIndex(0);
        adapter.mOnItemClickListener = new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Layout position counts the header row when the adapter has one, so one is
                // subtracted. For example, with a header, tapping the child at position 3 selects
                // and posts index 2.
                int position = templateList.getChildLayoutPosition(v);
                if (adapter.hasHeader()) {
                    position -= 1;
                }
                adapter.setSelectedIndex(position);
                EventBus.getDefault().post(new StickerIndex(position));
            }
        };
        // Replaces the earlier selection of 0; getInt returns 0 when the argument is missing.
        adapter.setSelectedIndex(getArguments().getInt("filter_index"));
        templateList.setAdapter(adapter);
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width, anchored to the bottom and raised 50dp by y, which with BOTTOM gravity
        // counts up from the bottom edge; dimAmount 0 leaves the background undimmed.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.y = DeviceInfo2.dipToPx(getContext(), 50f);
        getDialog().getWindow().setAttributes(params);
    }

}
