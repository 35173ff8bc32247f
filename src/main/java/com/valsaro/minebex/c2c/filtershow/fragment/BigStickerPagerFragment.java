/*
 * Shows one sort's stickers in a three-column grid and pages in more of them as the adapter's
 * load-more helper asks. onCreateView reads sort_id and tab_name from the arguments, builds the
 * grid, shows a progress bar and queues page 1 with loadCallback. loadCallback rebuilds the list
 * with a topic header item placed ahead of each run of stickers that share a topic. Later pages
 * come through onLoadMore and refreshCallback, which append them as they arrive. The page and
 * hasMore fields carry paging state between these callbacks.
 */
package com.valsaro.minebex.c2c.filtershow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.adapter.StickersAdapter;
import com.valsaro.minebex.c2c.filtershow.model.StickerImage;
import com.valsaro.minebex.c2c.filtershow.model.StickerImageList;
import com.valsaro.minebex.c2c.filtershow.request.GetStickerImageRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸大弹窗的分页列表
 */
@PageAnalyse
public class BigStickerPagerFragment extends BaseFragment {
  /**
   * Package-private so BigStickerFragment can scroll it back to the top; it stays null until
   * onCreateView runs.
   */
  RecyclerView stickerList;
  private int sortId;
  private String tabName;
  private StickersAdapter stickersAdapter;
  private List<StickerImage> stickers = new ArrayList<>();
  private GetStickerImageRequest imageRequest;
  private ProgressBar progressBar;
  /**
   * Next page number to request; it starts at 1 and each successful load adds one.
   */
  private int page = 1;
  /**
   * Returned by canLoadMore; after each load it is set from whether getItemCount2 is still below
   * the reply's mCount.
   */
  private boolean hasMore = false;

  /**
   * String.valueOf turns a null tabName into the text "null" instead of storing null.
   */
  public static BigStickerPagerFragment newInstance(int sortId, CharSequence tabName) {
    BigStickerPagerFragment f = new BigStickerPagerFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("sort_id", sortId);
    bundle.putString("tab_name", String.valueOf(tabName));
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View content = inflater.inflate(R.layout.filtershow_fragment_sticker_pager, null);
    sortId = getArguments().getInt("sort_id");
    tabName = getArguments().getString("tab_name");

    stickerList = (RecyclerView) content.findViewById(R.id.sticker_recyclerview);
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
    manager.setOrientation(GridLayoutManager.VERTICAL);
    manager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(stickerList));
    stickerList.setLayoutManager(manager);
    stickerList.addItemDecoration(new GridSpacingDecoration(9, 9));
    int padding = DeviceInfo2.dipToPx(getContext(), 9f);
    stickerList.setPadding(padding, padding, padding, padding);
    // Lets grid items scroll into the padding area instead of being clipped at its edge.
    stickerList.setClipToPadding(false);
    stickersAdapter = new StickersAdapter(this, stickers, tabName);
    stickersAdapter.attachLoadMoreScrollListener(stickerList);
    stickersAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
      @Override
      public boolean canLoadMore() {
        return hasMore;
      }

      @Override
      public void onLoadMore() {
        // Each load-more asks for the current page of this sort, 20 items per page, after
        // finishing any request that is still running.
        if (imageRequest != null && !imageRequest.isFinished) {
          imageRequest.finish();
        }

        imageRequest = new GetStickerImageRequest();
        imageRequest.setPage(page).setPageSize(20).setStickerSort(sortId);
        imageRequest.setRequestListener(refreshCallback);
        addRequestToQueue(imageRequest);
      }
    });
    stickerList.setAdapter(stickersAdapter);

    // The first load always restarts at page 1 and uses loadCallback, which clears the adapter,
    // unlike refreshCallback used by load-more.
    int sort = sortId;
    if (imageRequest != null && !imageRequest.isFinished) {
      imageRequest.finish();
    }

    page = 1;
    imageRequest = new GetStickerImageRequest();
    imageRequest.setStickerSort(sort).setPage(page).setPageSize(20);
    imageRequest.setRequestListener(loadCallback);
    addRequestToQueue(imageRequest);

    progressBar = (ProgressBar) content.findViewById(R.id.sticker_progressBar);
    progressBar.setVisibility(View.VISIBLE);
    return content;
  }

  private RequestListener<StickerImageList> loadCallback = new RequestListener<StickerImageList>() {
    @Override
    public void onSuccess(StickerImageList result) {
      // A successful reply with an empty sticker list takes the same toast branch as a failed
      // reply.
      if (result != null && result.mSuccess && !result.mStickers.isEmpty()) {
        stickersAdapter.clear();
        // 在每个话题的第一张贴纸前插入话题标题项
        String topic = "";
        // Inserting at i shifts the current sticker to i+1, where its topic now matches, so each
        // topic gets exactly one header. For example, [A1, A2, B1] becomes [TOPIC A, A1, A2, TOPIC
        // B, B1].
        for (int i = 0; i < result.mStickers.size(); i++) {
          if (!topic.equals(result.mStickers.get(i).mStickerTopic)) {
            topic = result.mStickers.get(i).mStickerTopic;
            StickerImage topicImage = new StickerImage();
            topicImage.mStickerId = "TOPIC";
            topicImage.mStickerTopic = topic;
            result.mStickers.add(i, topicImage);
          }
        }
        stickersAdapter.addAll(result.mStickers);
        page++;
        hasMore = stickersAdapter.getItemCount2() < result.mCount;
      } else {
        ToastUtils.showShortToast("网络错误");
      }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {
      // Hides the spinner that onCreateView made visible.
      progressBar.setVisibility(View.GONE);
    }
  };
  private RequestListener<StickerImageList> refreshCallback = new RequestListener<StickerImageList>() {
    @Override
    public void onSuccess(StickerImageList result) {
      // Later pages are appended as they arrive, without topic header items.
      if (result != null && result.mSuccess) {
        stickersAdapter.addAll(result.mStickers);
        page++;
        hasMore = stickersAdapter.getItemCount2() < result.mCount;
        // onLoadFinished on success and onLoadFailed2 on error tell the adapter that this
        // load-more attempt has ended.
        stickersAdapter.onLoadFinished();
      }
    }

    @Override
    public void onError(Exception e) {
      ErrorHandler.handleException(e);
      stickersAdapter.onLoadFailed2();
    }

    @Override
    public void onComplete() {

    }
  };

}
