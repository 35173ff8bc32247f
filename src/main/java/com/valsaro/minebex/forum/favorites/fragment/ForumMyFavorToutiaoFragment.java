/*
 * Shows the user's favorited articles as a paged RecyclerView inside a parent
 * ForumMyFavorFragment, and supports selecting items for batch deletion. An anonymous
 * RecyclerViewTemplate wires together the page request, the FavorToutiaoAdapter and a response
 * listener. Each successful page is filtered by render type, added to the list adapter and
 * reported to the parent, which is told whether batch mode applies and is then asked to reset. The
 * listener and the selection helpers call the parent without null checks, so it must have been
 * found in onCreate.
 */
package com.valsaro.minebex.forum.favorites.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;

import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyseEvent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.favorites.adapter.FavorToutiaoAdapter;
import com.valsaro.minebex.forum.favorites.bean.FavorToutiao;
import com.valsaro.minebex.forum.favorites.bean.FavorToutiaoList;
import com.valsaro.minebex.forum.favorites.request.ForumFavorToutiaoRequest;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.toutiao.widget.ListDividerDecoration;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 个人中心-喜欢列表
 */
@AnalyseEvent
public class ForumMyFavorToutiaoFragment extends BridgeFrameFragment {
    /**
     * Text from the response's text key, replaced on every successful page that reaches the
     * listener's filtering step.
     */
    private String desc;
    /**
     * Stays null unless the parent fragment is a ForumMyFavorFragment.
     */
    private ForumMyFavorFragment favorFragment;
    /**
     * Assigned only when the template builds its list adapter. setEditMode and getSelectedIds use
     * it directly.
     */
    private FavorToutiaoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Adapter positions of the selected items. selectItem replaces the contents with a single
     * position, getSelectedIds rebuilds them from the adapter's selection map, and refresh empties
     * them.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    public ForumMyFavorToutiaoFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Fragment fragment=getParentFragment();
        if(fragment!=null&&fragment instanceof ForumMyFavorFragment){
            favorFragment=(ForumMyFavorFragment) fragment;
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page once the activity exists. By then onCreate has already looked up
        // the parent that the listener reports to.
        pageRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        // The base view wraps a refreshable RecyclerView. A divider indented 12dp on the left is
        // added to it, and the whole view gets a white background.
        recyclerView= (RecyclerView) getRefreshView().getRefreshableView();
        ListDividerDecoration animalsDividerItemDecoration =
                new ListDividerDecoration(getActivity(), R.drawable.forum_divider_article_item);
        animalsDividerItemDecoration.setLeftOffset(DisplayUtils.dip2px(12.0f));
        recyclerView.addItemDecoration(animalsDividerItemDecoration);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    protected ViewStrategy createViewTemple(){
        return new RecyclerViewTemplate<FavorToutiao, FavorToutiaoList>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected DataRequest createPageRequest(int currentPage) {
                return createRequest(currentPage);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {

                return createFavorAdapter();
            }

            @Override
            protected RequestListener generateRequestListener() {

                return createRequestListener();
            }

            protected BridgePageRecyclerViewAdapter<FavorToutiao> createFavorAdapter(){
                // Kept on the fragment so that edit mode and selection can reach it later. It
                // starts empty and is filled by the response listener.
                ForumMyFavorToutiaoFragment.this.adapter=new FavorToutiaoAdapter(ForumMyFavorToutiaoFragment.this.getActivity(),new ArrayList<FavorToutiao>());
                ForumMyFavorToutiaoFragment.this.adapter.setFragment(ForumMyFavorToutiaoFragment.this);
                return ForumMyFavorToutiaoFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(ForumMyFavorToutiaoFragment.this.getActivity());
            }

            /**
             * 接口请求
             */
            protected BridgeBaseFrameRequest<FavorToutiaoList> createRequest(int page) {
                ForumFavorToutiaoRequest request = new ForumFavorToutiaoRequest();
                request.setPage(page);
                return request;
            }

            /**
             * 请求回调
             */
            protected BridgeApiRequestListener<FavorToutiaoList> createRequestListener() {
                return new BridgeApiRequestListener<FavorToutiaoList>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(FavorToutiaoList result) {
                        // The result is accepted either as a list or as a BridgeListModel exposing
                        // getList. Any other type ends the callback without touching the list or
                        // the parent.
                        List<FavorToutiao> list=null;
                        if(result instanceof List<?>){
                            list= (List<FavorToutiao>) result;
                        }else if(result instanceof BridgeListModel){
                            list=(List<FavorToutiao>)((BridgeListModel) result).getList();
                        }else{
                            return;
                        }

                        // only render types 0, 9 and 12 are shown
                        Iterator<FavorToutiao> iterator=list.iterator();
                        while(iterator.hasNext()){
                            FavorToutiao favorToutiao=iterator.next();
                            if(favorToutiao.type!=0&& favorToutiao.type!=9&& favorToutiao.type!=12){
                                // Removing through the iterator edits the list in place. For
                                // FavorToutiaoList, getList returns its backing list, so the
                                // filtered entries are removed from the result itself.
                                iterator.remove();
                            }
                        }

                        // The description and the parent's counts are updated for every page that
                        // passes the type check, even when filtering leaves the page empty.
                        ForumMyFavorToutiaoFragment.this.setDesc(result.desc);
                        favorFragment.updateCounts();
                        // On page 1 the old items are cleared first, so a reload replaces the list
                        // instead of adding to it.
                        if(mCurrentPage==1){
                            mListAdapter.clear();
                        }

                        // An empty page stops further loading. Batch mode is switched off only
                        // when the first page is empty, meaning there is nothing to delete. It
                        // stays on for a later empty page, because earlier items are still shown.
                        // Example: a first page whose entries all have render type 5 is empty
                        // after filtering, so batch mode goes off.
                        if (list == null || list.isEmpty()) {
                            mCanLoadMore = false;
                            if(mCurrentPage==1){
                                favorFragment.setBatchMode(false);
                            }else{
                                favorFragment.setBatchMode(true);
                            }
                        }else{
                            // The page counter moves forward only when items were added, so the
                            // next load asks for the following page number.
                            mCurrentPage++;
                            mListAdapter.addAll(list);
                            judgeCanLoadMore(result);
                            favorFragment.setBatchMode(true);
                        }

                        // Runs after both branches, so the parent resets on every successful page
                        // that passed the type check.
                        favorFragment.notifyActivityReset();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup parent) {
                // Inflated with no parent, so the layout's root layout parameters are not applied
                // here.
                return inflater.inflate(R.layout.header_view_divider, null);
            }
        };
    }

    /**
     * 编辑模式设置
     */
    public void setEditMode(boolean success){
        // Leaving edit mode also clears the adapter's selection, so entering it again starts with
        // nothing selected. In both cases every row is redrawn.
        if(success) {
            adapter.setEditMode(true);
        }else{
            adapter.setEditMode(false);
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * item选中状态设置
     * @param selectNum passed on to the parent fragment
     * @param itemCount passed on to the parent fragment
     * @param position  the selected position
     */
    public void selectItem(int selectNum, int itemCount, int position) {
        // Forwards both counts to the parent for its delete confirmation, then keeps only this
        // position in selectedIds and drops any earlier one.
        favorFragment.confirmDelete(selectNum, itemCount);
        selectedIds.clear();
        selectedIds.add(position);
    }

    /**
     * 选中的item主键
     * @return the selected article ids, comma separated
     */
    public String getSelectedIds(){
        List<String> ids=new ArrayList<>();
        ids.clear();
        // selectedIds is rebuilt from the adapter's selection map. Each key marked true is a
        // position in the adapter's data, and the article id at that position is collected, in the
        // map's iteration order.
        selectedIds.clear();

        List<FavorToutiao> list=adapter.getData();

        for(Map.Entry<Integer,Boolean> item:adapter.getSelectionMap().entrySet()){
            if(item.getValue()){
                FavorToutiao favor=list.get(item.getKey());
                ids.add(favor.getArticleId()+"");
                selectedIds.add(item.getKey());
            }
        }

        // Joins the ids with commas and no trailing separator. For example, ids 11, 22 and 33 give
        // "11,22,33", one id gives "11", and none gives an empty string.
        StringBuilder sb = new StringBuilder();
        int count = ids.size();
        if (count > 0) {
            if (count == 1) {
                sb.append(ids.get(0));
            } else if (count > 1) {
                sb.append(ids.get(0));
                for (int i = 1; i < count; i++) {
                    sb.append("," + ids.get(i));
                }
            }
        }
        return sb + "";
    }

    /**
     * 重新请求
     */
    public void refresh(){
        // Reloads through pageRequest and forgets any selected positions.
        pageRequest();
        selectedIds.clear();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Map<String, Object> emptyResources() {
        // Values for the empty-state view. The text is resolved to a string here, while buttonText
        // is passed as a raw resource id. Clicking the button leaves this screen for the article
        // home.
        Map<String, Object> resources = new HashMap<String, Object>();
        resources.put("imageResource", BridgeConst.getEmptyResource());
        resources.put("text", getString(R.string.favor_empty));
        resources.put("buttonText", R.string.go_back_source);
        resources.put("onClickListener", new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                openToutiaoHome();
            }
        });
        return resources;
    }

    private void openToutiaoHome() {
        // Opens the toutiao home route from the parent's activity and then finishes that activity,
        // so going back does not return to the empty favorites list.
        HBRouter.open(favorFragment.getActivity(),"minebex://bb/toutiao/home");
        favorFragment.getActivity().finish();
    }
}
