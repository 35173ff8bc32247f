/*
 * Shows sticker sorts in a full-screen dialog, with a list of sort names and a vertical pager that
 * has one page per sort. onCreateView builds both views over the same sorts list and queues a
 * GetSortRequest. The request's success callback fills the list, refreshes the pager and selects
 * the first sort. Tapping a row and swiping the pager both go through selectSort, which keeps the
 * highlighted row, the title text and the current page on the same index. onResume makes the
 * window fill the screen and records the page view.
 */
package com.valsaro.minebex.c2c.filtershow.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.adapter.SortAdapter;
import com.valsaro.minebex.c2c.filtershow.adapter.VerticalPagerAdapter;
import com.valsaro.minebex.c2c.filtershow.model.StickerSort;
import com.valsaro.minebex.c2c.filtershow.model.StickerSortList;
import com.valsaro.minebex.c2c.filtershow.request.GetSortRequest;
import com.valsaro.minebex.c2c.filtershow.views.VerticalViewPager;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸的大弹窗
 */
public class BigStickerFragment extends BaseDialogFragment {

  /**
   * Given to both SortAdapter and VerticalPagerAdapter when they are built; selectSort indexes it
   * by position, so it must hold an entry for any position passed there.
   */
  private List<StickerSort> sorts = new ArrayList<>();
  private TextView titleView;
  private RecyclerView sortList;
  private SortAdapter sortAdapter;
  private VerticalViewPager viewPager;
  private VerticalPagerAdapter pagerAdapter;

  /**
   * The sort request last queued, kept so that a later onCreateView can finish it if it is still
   * running.
   */
  private GetSortRequest sortRequest;

  /**
   * Builds the dialog with no title and the dialog_dim style; the bitmap is parcelled into the
   * arguments bundle, so it is restored along with them if the fragment is recreated.
   */
  public static BigStickerFragment newInstance(Bitmap blur) {
    BigStickerFragment f = new BigStickerFragment();
    f.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
    Bundle bundle = new Bundle();
    bundle.putParcelable("blur_bitmap", blur);
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View content = inflater.inflate(R.layout.filtershow_fragment_sticker_big, null);

    // When no bitmap was passed, the layout keeps its own background.
    Bitmap blur = getArguments().getParcelable("blur_bitmap");
    if (blur != null) {
      content.setBackgroundDrawable(new BitmapDrawable(blur));
    }
    //顶部栏
    content.findViewById(R.id.iv_actionbar_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    titleView = (TextView) content.findViewById(R.id.tv_actbar_title);

    sortList = (RecyclerView) content.findViewById(R.id.pull_sort_list);
    sortList.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Row clicks pass the adapter position to selectSort, the same index the pager uses for its
    // pages.
    sortAdapter = new SortAdapter(this, sorts);
    sortAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        selectSort(position);
      }
    });
    sortList.setAdapter(sortAdapter);

    // A request left running from an earlier onCreateView is finished before the field is
    // overwritten by the new one.
    if (sortRequest != null && !sortRequest.isFinish()) {
      sortRequest.finish();
    }
    sortRequest = new GetSortRequest();
    sortRequest.setRequestListener(sortCallback);
    addRequest(sortRequest);

    viewPager = (VerticalViewPager) content.findViewById(R.id.vertical_view_pager);
    pagerAdapter = new VerticalPagerAdapter(getChildFragmentManager(), sorts);
    viewPager.setAdapter(pagerAdapter);
    // Swiping to a page selects the sort row with the same index, so the list follows the pager.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        selectSort(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    return content;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume and stretches the dialog window to the full screen; dimAmount 0 with
    // FLAG_DIM_BEHIND set means nothing behind the window is darkened.
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.dimAmount = 0f;
    params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    getDialog().getWindow().setAttributes(params);

    // Reports a page start under the sticker-creation label, using the parameters of whatever page
    // PageInfoManager currently holds.
    AnalyseManager.getAnalyser().pageStartWithData("贴纸创建", PageInfoManager.getInstance().currentPage.collectParams());
  }

  /**
   * Both the old and the new row are notified, so the old one redraws unselected and the new one
   * highlighted. For example, going from 2 to 5 rebinds rows 2 and 5. The title then shows that
   * sort's name and the pager moves to its page.
   */
  public final void selectSort(int position) {
    int lastPos = sortAdapter.selectedIndex;
    sortAdapter.selectedIndex = position;
    sortAdapter.notifyItemChanged(lastPos);
    sortAdapter.notifyItemChanged(sortAdapter.selectedIndex);

    titleView.setText(sorts.get(position).sortName);
    viewPager.setCurrentItem(position);
    // Only a BigStickerPagerFragment has a sticker grid to reset. The selected sort then opens at
    // its top. Sorts that come before the dialog's window is first laid out find the pager with no
    // page yet: getItem then makes a new page, whose grid is not made.
    Fragment fragment = pagerAdapter.getItem(position);
    if (fragment != null && fragment instanceof BigStickerPagerFragment
        && ((BigStickerPagerFragment) fragment).stickerList != null) {
      ((BigStickerPagerFragment) fragment).stickerList.scrollToPosition(0);
    }
  }

  /**
   * On success the sort list is replaced, the pager is told its page count may have changed, and
   * the first sort is selected. A reply with mSuccess false leaves the list and pager as they
   * were. Errors go to ErrorHandler.
   */
  private RequestListener<StickerSortList> sortCallback = new RequestListener<StickerSortList>() {
    @Override
    public void onSuccess(StickerSortList result) {
      if (result != null && result.mSuccess) {
        sortAdapter.clear();
        sortAdapter.addAll(result.mStickerSorts);
        pagerAdapter.notifyDataSetChanged();
        selectSort(0);
      }
    }

    @Override
    public void onError(Exception e) {
      ErrorHandler.handleException(e);
    }

    @Override
    public void onComplete() {

    }
  };

}
