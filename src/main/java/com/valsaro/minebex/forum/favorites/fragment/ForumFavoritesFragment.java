/*
 * Shows the favorites of one business type, read from its arguments, as a paged list built by
 * FavoritesViewStrategy. The first page is requested once the activity is created. An empty result
 * shows a type-specific empty view whose button opens a browsing page and then closes the
 * activity. Long-pressing a row opens a confirm dialog that sends a delete request, and
 * FavoritesDeleteCallback updates the list afterwards.
 */
package com.valsaro.minebex.forum.favorites.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.routing.UrlRouter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.adapter.ForumFavoritesAdapter;
import com.valsaro.minebex.forum.favorites.request.ForumFavorDelRequest;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.Map;

@PageAnalyse
public class ForumFavoritesFragment extends ForumFrameFragment {

    /**
     * Business type 1 to 5; package-private so the strategy can read it when building the adapter
     * and requests.
     */
    int bizType;

    /**
     * Set by FavoritesViewStrategy.createView and used by FavoritesDeleteCallback.
     */
    EmptyView emptyView;

    /**
     * Set by FavoritesViewStrategy.createRecyclerAdapter and used by the long-click handler and
     * FavoritesDeleteCallback.
     */
    ForumFavoritesAdapter adapter;

    /**
     * The type goes into the arguments so that it survives the framework recreating the fragment.
     */
    public static ForumFavoritesFragment newInstance(int type) {
        ForumFavoritesFragment fragment = new ForumFavoritesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to posts (1) when the argument is absent.
        bizType = getArguments().getInt("biz_type", 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity creation comes after onCreate, so bizType is already set when the first page is
        // requested.
        pageRequest();
    }

    @Override
    public ViewStrategy createViewStrategy() {
        return new FavoritesViewStrategy(this);
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        map.put("imageResource", -11);
        map.put("text", getString(R.string.favor_empty));
        map.put("textSub", getEmptySubTextRes());
        map.put("buttonText", R.string.go_back_source);
        map.put("onClickListener", emptyClickListener);
        return map;
    }

    /**
     * Each type leads to a place to browse more of that content, with knowledge and experience
     * sharing one page; any other type falls back to the forum home through HBRouter. The activity
     * is finished after the analytics event.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            switch (bizType) {
                case 1: {
                    UrlRouter.openUrl("yuerbao://bb/forum/home", activity);
                    break;
                }
                case 2:
                case 3:
                    UrlRouter.openUrl("http://m.mall.example/forum/wiki/manual.html", activity);
                    break;
                case 4:
                    UrlRouter.openUrl("http://m.mall.example/forum/recipe/index.html", activity);
                    break;
                case 5:
                    UrlRouter.openUrl("yuerbao://bb/forum/audio_home", activity);
                    break;
                default:
                    HBRouter.open(activity, "yuerbao://bb/forum/home");
            }
            analyse("社区收藏夹页_去逛逛");
            getActivity().finish();
        }
    };

    @StringRes
    int getEmptySubTextRes() {
        switch (bizType) {
            case 1:
                return R.string.favorite_post_sub_text;
            case 2:
                return R.string.favorite_know_sub_text;
            case 3:
                return R.string.favorite_exp_sub_text;
            case 4:
                return R.string.favorite_recipe_sub_text;
            case 5:
                return R.string.favorite_music_sub_text;
        }
        return -1;
    }

    /**
     * Confirming builds the delete request with the id as a string and the type as given. The
     * loading dialog is shown right after queueing and closed by the callback's onFinished, and
     * cancelling sends nothing.
     */
    public void showDeleteDialog(final int entityId, final int itemType, final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.hint);
        builder.content(R.string.delete_hint);
        builder.positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String ids = String.valueOf(entityId);
                final int type = itemType;

                ForumFavorDelRequest request = new ForumFavorDelRequest();
                request.mEntityParams.put("biz_ids", ids);
                request.mEntityParams.put("biz_type", type);
                request.setRequestListener(new FavoritesDeleteCallback(ForumFavoritesFragment.this, position));
                addRequestToQueue(request);

                showLoadingDialog("正在删除");
                analyse("社区收藏夹页_单条删除");
            }
        }).negativeText(R.string.cancel).show();
    }
}
