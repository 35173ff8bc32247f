/*
 * Row of circular avatars built once from XML attributes and filled later from a URL list.
 * initAttrs reads the sizes, colors, count and direction, then creates exactly maxSize
 * CircleImageViews chained by RelativeLayout rules with gap between neighbors. setCircleImg only
 * shows, hides and loads into those existing views; the number of slots never changes after
 * construction.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * 水平排列的多个圆形头像控件
 *
 */
public class HorizontalAvatarsView extends RelativeLayout {
    private CircleImageView[] avatarViews;  //头像控件
    private int gap = 0; //图片间隔
    private int maxSize; //最多显示多少个
    private int borderWidth = 0;
    /**
     * Initial value is overwritten in initAttrs by the XML value or a 21 dp default converted to
     * px.
     */
    private int circleDiameter = 21;
    private int borderColor;
    private boolean reverse; //由左至右排列，1 2 3，还是 由右至左 3 2 1

    public HorizontalAvatarsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public HorizontalAvatarsView(Context context) {
        this(context, null);
    }

    public HorizontalAvatarsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension converts dp to px with the display density, e.g. 21 dp at density 3 is 63
        // px.
        float tempGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm);
        float circleDia = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, dm);
        float circleBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm);
        borderColor = ContextCompat.getColor(context, R.color.white);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAvatarsView);
        // Defaults to two slots; a negative value would make the array allocation below throw.
        maxSize = a.getInt(R.styleable.HorizontalAvatarsView_horAvatars_max_size, 2);
        gap = a.getDimensionPixelSize(R.styleable.HorizontalAvatarsView_horAvatars_gap, (int) tempGap);
        circleDiameter = a.getDimensionPixelSize(R.styleable.HorizontalAvatarsView_horAvatars_circle_dia, (int) circleDia);
        borderWidth = a.getDimensionPixelSize(R.styleable.HorizontalAvatarsView_horAvatars_border_width, (int) circleBorderWidth);
        borderColor = a.getColor(R.styleable.HorizontalAvatarsView_horAvatars_border_color, borderColor);
        reverse = a.getBoolean(R.styleable.HorizontalAvatarsView_horAvatars_reverse, false);
        // The TypedArray must be recycled after its last read.
        a.recycle();

        avatarViews = new CircleImageView[maxSize];
        for (int i = 0; i < maxSize; i++) {
            CircleImageView avatar = new CircleImageView(getContext());
            // IDs start at 1 because a RelativeLayout rule value of 0 means "no anchor", so id 0
            // could not be referenced by LEFT_OF or RIGHT_OF.
            avatar.setId(i + 1);
            avatar.setBorderWidth(this.borderWidth);
            avatar.setBorderColor(borderColor);

            LayoutParams avatarParams = new LayoutParams(circleDiameter, circleDiameter);

            // Reverse mode pins the first avatar to the right edge and places each next one to the
            // left of its predecessor, so the first URL ends up rightmost.
            if (reverse) {
                if (i == 0) {
                    avatarParams.setMargins(0, 0, 0, 0);
                    avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    avatarParams.setMargins(0, 0, gap, 0);
                    avatarParams.addRule(RelativeLayout.LEFT_OF, avatarViews[i-1].getId());
                }
            } else {
                // With no rule, the first avatar stays at the parent's left edge.
                if (i == 0) {
                    avatarParams.setMargins(0, 0, 0, 0);
                } else {
                    // Each later avatar sits gap px to the right of the previous one.
                    avatarParams.setMargins(gap, 0, 0, 0);
                    avatarParams.addRule(RelativeLayout.RIGHT_OF, avatarViews[i-1].getId());
                }
            }
            avatar.setLayoutParams(avatarParams);
            addView(avatar);
            avatarViews[i] = avatar;
        }
    }

    /**
     * Fills one slot per URL up to maxSize; extra URLs are ignored and unused slots go GONE. An
     * empty list hides every avatar but not this view, and a null list throws on size().
     */
    public void setCircleImg(List<String> circleImgUrls) {
        for (int i = 0; i < avatarViews.length; i++) {
            if (i >= circleImgUrls.size()) {
                avatarViews[i].setVisibility(GONE);
            } else {
                avatarViews[i].setVisibility(VISIBLE);
                ImageRequest request = ImageLoader.with(getContext()).load(circleImgUrls.get(i));
                // Placeholder shown while each avatar loads.
                request.loadingRes = DefaultImageRes.loadingAvatarRes; //默认图片
                request.errorRes = 0;
                request.into(avatarViews[i]);
            }
        }
    }
}
