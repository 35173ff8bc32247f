/*
 * Shows a "guess you like" list that combines recommended shows and recommended items in one list,
 * with an empty view covering the loading and failure states. onCreate sets up the top bar, binds
 * one adapter to the two initial empty lists and calls loadData. loadData queues a network
 * request. Its listener hands new lists to the adapter on success, or puts the empty view into a
 * retry state. Tapping the retry action calls loadData again. The top bar's back item, registered
 * with id 1, closes the page.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.GuessLikeAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.GuessLikeItem;
import com.valsaro.minebex.model.GuessYouLikeModel;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.net.request.GetGuessYouLikeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Base", value = {"bb/user/guess_your_favor", "guess_your_favor"}, login = true)
@PageTrack
public class GuessYouLikeActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarListener {

    private ListView listView;
    GuessLikeAdapter adapter;
    List<MartShow> martShows = new ArrayList<>();
    List<GuessLikeItem> guessLikeItems = new ArrayList<>();
    private SimpleTopBar topBar;
    private GetGuessYouLikeRequest guessYouLikeRequest;
    protected EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.activity_guess_youlike);

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        // Existing top bar views are cleared first, so the bar holds only the title and the back
        // item added below.
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("猜你喜欢");
        // Id 1 is the value onTopBarSelected checks to close the page.
        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);

        listView = (ListView) findViewById(R.id.listview);
        emptyView = (EmptyView) findViewById(R.id.empty_view);

        // The adapter starts with the activity's empty lists. Later results are assigned to its
        // brands and guessLikeItems fields rather than copied into these lists.
        adapter = new GuessLikeAdapter(this, martShows, guessLikeItems);
        listView.setAdapter(adapter);

        loadData();
    }

    void loadData() {
        // An earlier request that has not finished is finished and dropped before a new one is
        // created, so each load goes through a fresh request object.
        if (guessYouLikeRequest != null && !guessYouLikeRequest.isFinished) {
            guessYouLikeRequest.finish();
            guessYouLikeRequest = null;
        }

        guessYouLikeRequest = new GetGuessYouLikeRequest();
        guessYouLikeRequest.setRequestListener(requestListener);
        addRequestToQueue(guessYouLikeRequest);
        // The fetching state is shown after the request is queued. It stays until a callback
        // resets or hides the empty view.
        emptyView.resetAsFetching();
    }

    private RequestListener requestListener = new RequestListener<GuessYouLikeModel>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(GuessYouLikeModel guessYouLikeModel) {
            // The empty view is hidden on every success, including a null model. In that case
            // nothing else changes.
            emptyView.setVisibility(View.GONE);
            if (guessYouLikeModel != null) {
                martShows = guessYouLikeModel.mMartShows;
                guessLikeItems = guessYouLikeModel.mMartShowItems;
                // The adapter is updated only when both lists arrived. If exactly one is null, the
                // adapter keeps its previous data.
                if(martShows != null && guessLikeItems != null) {
                    adapter.guessLikeItems = guessLikeItems;
                    adapter.brands = martShows;
                    adapter.notifyDataSetChanged();
                }
                // The failure state with a retry action appears only when both lists are null.
                if (martShows == null && guessLikeItems == null) {
                    emptyView.reset(R.drawable.img_order_empty_bg, R.string.load_failed, R.string.load_failed_stub, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.resetAsFetching();
                            loadData();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Any request error shows the same retry state as an empty success, and retry goes
            // back through loadData.
            emptyView.reset(R.drawable.img_order_empty_bg, R.string.load_failed, R.string.load_failed_stub, -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    loadData();
                }
            });
        }
    };

    @Override
    public void onTopBarSelected(View view) {
        // Only the back item registered with id 1 is handled. Other top bar views are ignored.
        if (view.getId() == 1) {
            finish();
        }
    }
}
