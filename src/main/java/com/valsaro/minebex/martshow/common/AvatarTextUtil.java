/*
 * Shows a remote avatar inline in front of a name in a TextView. setAvatarText first shows the
 * plain name and then loads the url through ImageLoader. When a Bitmap arrives, it rebuilds the
 * text with a placeholder word at the front and covers that word with an AvatarImageSpan of the
 * requested size. AvatarImageSpan draws its image centred vertically on the text line instead of
 * sitting on the baseline.
 */
package com.valsaro.minebex.martshow.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 在文本前显示头像
 * */
public final class AvatarTextUtil {

  public static final void setAvatarText(Context context, TextView tv,
                                         float dpRadius, String url, String name) {
    // The same pixel value is used for both width and height, so the avatar is square.
    final int pixelSize = AppUtils3.dpToPx(dpRadius);
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.img_loading_avatar);
    drawable.setBounds(0, 0, pixelSize, pixelSize);
    //- 作为头像 ImageSpan 的占位文本
    final String oval = "oval";
    // Two spaces separate the placeholder from the name. For example, name "Amy" gives "oval
    // Amy", and the span covers indices 0 to 4.
    final String text = String.format("%s  %s", oval,name);
    SpannableString ss = new SpannableString(text);
    ss.setSpan(drawable, 0, oval.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Until the image arrives, or if it never does, only the plain name is shown.
    tv.setText(name);
    ImageRequest request = ImageLoader.getInstance(context).load(url);
    request.loadListener = new ImageLoadListener() {
      @Override
      public void onLoadStarted(View view) {

      }

      @Override
      public void onLoadSuccessed(View view, String url, Object data) {
        // A non-Bitmap result is ignored, which leaves the plain name in place.
        if (!(data instanceof Bitmap)) return;
        Bitmap b = (Bitmap) data;
        Drawable drawable = new BitmapDrawable(AppGlobals.getApplication().getResources(), b);
        // Bounds must be set, because ImageSpan measures and draws from them; a new BitmapDrawable
        // starts with empty bounds and would show nothing.
        drawable.setBounds(0 , 0 , pixelSize,pixelSize);
        SpannableString ss = new SpannableString(text);
        // The span replaces the four characters of the placeholder word, so that word itself is
        // never visible.
        ss.setSpan(new AvatarImageSpan(drawable), 0, oval.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
      }

      @Override
      public void onLoadFailed(View view, String url, String failReason) {
      }
    };
    request.start();
  }

  /**
   * 上下居中
   * */
  public static final class AvatarImageSpan extends ImageSpan {

    public AvatarImageSpan(Drawable d) {
      super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
      Drawable drawable = getDrawable();
      Paint.FontMetricsInt fm =paint.getFontMetricsInt();
      final int bottomMetrics = fm.descent;
      final int top2  = fm.ascent ;
      // Aligns the image centre with the middle of the ascent-to-descent box. With baseline y=100,
      // ascent -30 and descent 8, the middle is (108+70)/2=89; a 40px image then starts at
      // 89-20=69.
      final int offScreen = (y+bottomMetrics+y+top2) /2 - drawable.getBounds().bottom / 2;
      // save and restore keep this translation from affecting later drawing on the same canvas.
      canvas.save();
      canvas.translate(x, offScreen);
      drawable.draw(canvas);
      canvas.restore();
    }
  }
}
