/*
 * Routed screen for one category channel. It reads the category id, title, image, entry name and
 * iids from the intent, or from saved state on recreation, and closes at once when the category id
 * is empty. The top bar shows the title text, or a header image scaled to a fixed height once that
 * image loads. CategoryFragment is then shown with the category id, title and iids as its
 * arguments. entryName is saved and restored but not otherwise used in this class.
 */
package com.valsaro.minebex.martshow.ex.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "MartShow", value = {"bb/martshow/channel"})
@PageTrack(name = "频道页Activity", enabled = true)
public class MartShowChannelActivity extends BaseSwipeBackActivity {

  private String categoryId = null;
  private String iids;
  private HBTopbar topbar;
  ImageView headerImage;

  TextView titleView;
  private String catTitle;
  private String image;
  private String entryName;
  private FragmentSwitcher fragmentHelper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    useToolBarHelper(false);
    setContentView(R.layout.martshow_activity_tab_channel);

    if (savedInstanceState != null) {
      categoryId = savedInstanceState.getString("cat");
      catTitle = savedInstanceState.getString("cat_title");
      image = savedInstanceState.getString("image");
      entryName = savedInstanceState.getString("e_name");
      iids = savedInstanceState.getString("iids");
    } else {
      categoryId = getIntent().getStringExtra("cat");
      catTitle = getIntent().getStringExtra("cat_title");
      image = getIntent().getStringExtra("image");
      entryName = getIntent().getStringExtra("e_name");
      iids = getIntent().getStringExtra("iids");
    }
    // Without a category there is nothing to load, so the activity returns before any view is set
    // up.
    if (StringUtils.isEmpty(categoryId)) {
      finish();
      return;
    }
    topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
    topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
      @Override
      public void onTopbarClick(View view) {
        int viewId = view.getId();
        if (viewId == 2) {
          finish();
        }
      }
    });
    titleView = (TextView) topbar.findViewById(R.id.tv_title);
    titleView.setText(catTitle);
    headerImage = (ImageView) topbar.findViewById(R.id.iv_header_img);
      // The header image is fetched only when a URL is given; otherwise the title text stays
      // visible.
      if (!TextUtils.isEmpty(image)) {
      ImageRequest ir = ImageLoader.with(this).load(image);
      ir.listener = new ImageLoadListener() {
        @Override
        public void onLoadFailed(View view, String imageUrl, String failedReason) {

        }

        @Override
        public void onLoadSuccessed(View view, String imageUrl, Object data) {
          // Only bitmaps are used. A zero dimension is skipped, which also avoids dividing by a
          // zero height below.
          if (!(data instanceof Bitmap)) {
            return;
          }
          Bitmap bitmap = (Bitmap) data;
          int bitmapWidth = bitmap.getWidth();
          int bitmapHeight = bitmap.getHeight();
          if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
          }
          // The title text is hidden only once a usable image is about to be shown.
          titleView.setVisibility(View.GONE);

          // Scale the header image to a fixed height, keeping its aspect ratio
          final int height = DisplayUtils.dpToPx(44f);
          // For example, a 300x100 bitmap with a 132 px target height gets a width of 300*132/100
          // = 396. Integer division truncates any fraction.
          int width = bitmapWidth * height / bitmapHeight;
          headerImage.getLayoutParams().width = width;
          headerImage.getLayoutParams().height = height;
          headerImage.requestLayout();
          headerImage.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadStarted(View view) {

        }
      };
      ir.fetch();
    }

    // The fragment arguments use the same keys that CategoryFragment.onCreate reads.
    fragmentHelper = new FragmentSwitcher(this);
    Bundle fragmentArgs2 = new Bundle();
    fragmentArgs2.putString("cat", categoryId);
    fragmentArgs2.putString("title", catTitle);
    fragmentArgs2.putString("iids", iids);
    fragmentHelper.showFragment(CategoryFragment.class.getName(), fragmentArgs2);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys match the ones read back in onCreate when savedInstanceState is present.
    outState.putString("cat", categoryId);
    outState.putString("cat_title", catTitle);
    outState.putString("image", image);
    outState.putString("e_name", entryName);
    outState.putString("iids", iids);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
