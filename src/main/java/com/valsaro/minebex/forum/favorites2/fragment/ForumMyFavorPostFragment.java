/*
 * Shows the post tab inside ForumMyFavorFragment. The strategy from createViewStrategy builds the
 * shared adapter and loads each page through its listener, which also writes counts. This fragment
 * switches the adapter's edit mode and supplies the empty-screen content.
 */
package com.valsaro.minebex.forum.favorites2.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites2.adapter.ForumFavorPostAdapter;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorCount;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack()
public class ForumMyFavorPostFragment extends ForumFrameFragment {
    /**
     * Filled by the strategy's createRecyclerAdapter and null before that.
     */
    ForumFavorPostAdapter adapter;
    public List<Integer> selectedIds = new ArrayList<>();
    public ForumMyFavorFragment parentFragment;
    List<ForumFavorCount> counts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Fragment parent = getParentFragment();
        // The parent is kept only if it is a ForumMyFavorFragment. The adapter setup, the listener
        // and the click handler use it without a null check.
        if (parent != null && parent instanceof ForumMyFavorFragment) {
            parentFragment = (ForumMyFavorFragment) parent;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists, since the adapter and layout manager take the
        // parent's activity as context.
        pageRequest();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new ForumMyFavorPostFragment$1(this);
    }


    public final void resetAndReload() {
        pageRequest();
        // Saved positions refer to the old rows, so they are dropped when the list reloads.
        selectedIds.clear();
    }

    //编辑模式
    public final void setEditMode(boolean editable) {
        if (editable) {
            adapter.isEditMode = true;
        } else {
            adapter.isEditMode = false;
            // Turning edit mode off also drops every check, so the next edit session starts empty.
            adapter.checkedItems.clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final Map<String, Object> emptyResources() {
        Map<String, Object> emptyData = new HashMap<String, Object>();
        // text is passed as a resolved string, while textSub and buttonText are passed as resource
        // ids.
        emptyData.put("imageResource", -11);
        emptyData.put("text", getString(R.string.favor_empty));
        emptyData.put("textSub", R.string.favorite_post_sub_text);
        emptyData.put("buttonText", R.string.go_back_source);
        emptyData.put("onClickListener", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // After routing to the forum home, the parent's activity is finished and the click
                // is logged with this tab's list name.
                HBRouter.open(ForumMyFavorPostFragment.this.getActivity(), "yuerbao://bb/forum/home");
                parentFragment.getActivity().finish();
                Map data = new HashMap();
                data.put("list", "帖子");
                analyse("我的收藏夹页_去逛逛", data);
            }
        });
        return emptyData;
    }


}
