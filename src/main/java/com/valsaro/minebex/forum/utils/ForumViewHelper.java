/*
 * Static helpers for forum screens bind tag rows, child comments, pinned titles and feed tags into
 * Android views, format and validate post text, size images and ad views from dimensions, style
 * the status bar, render views and QR codes to bitmaps, and send analytics events. The two row
 * binders, bindTagViews and bindChildComments, reuse a LinearLayout's existing children by index.
 * They rebind those children, add new ones only when the list is longer than the current children,
 * and hide leftover children with GONE instead of removing them. The only shared mutable state is
 * the static span builder and colour span used by setTopicName and setFromSource, so those calls
 * overwrite each other's builder contents.
 */
package com.valsaro.minebex.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.minebex.common.analyse.AnalyseManager;
import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.search.model.HotKey;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.member.common.RomUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.utils.SystemUtils;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.YuerActivity;
import com.valsaro.minebex.forum.home.fragment.YuerFragment;
import com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter;
import com.valsaro.minebex.forum.post.PostContent;
import com.valsaro.minebex.forum.post.PostContentParser;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.model.Pins;
import com.valsaro.minebex.forum.search.HotWordItem;
import com.valsaro.minebex.forum.topic.model.ForumTopic;
import com.valsaro.minebex.interfaces.ActionItem;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members and is never instantiated by the code here.
 */
public final class ForumViewHelper {

    /**
     * Used as the left margin of every tag and as the horizontal padding of tags whose background
     * is generated.
     */
    private static final int tagMargin = AppUtils3.dpToPx(5);
    /**
     * Colour of the timestamp tail in child comments.
     */
    private static final int grayTextColor = Color.parseColor("#999999");
    /**
     * Text colour set on child comment views when they are created.
     */
    private static final int darkTextColor = Color.parseColor("#333333");
    /**
     * These three paddings are applied to newly created child comment views, indenting the text
     * 56dp from the left.
     */
    private static final int verticalPadding = AppUtils3.dpToPx(6);
    private static final int leftPadding = AppUtils3.dpToPx(56);
    private static final int rightPadding = AppUtils3.dpToPx(32);

    /**
     * Input for bindTagViews. A non-null customView takes precedence over all other fields except
     * clickListener. Otherwise backgroundDrawable is used, then backgroundRes (-1 means unset),
     * and only if neither is set are strokeColor and fillColor used to build a rounded background.
     */
    public static final class TagItem {
        public int backgroundRes = -1;
        public TextView customView;
        public Drawable backgroundDrawable;
        public String text;
        public int strokeColor;
        public int fillColor;
        public int textColor;
        public View.OnClickListener clickListener;
    }

    /**
     * Returns the plain text only when the content parses to exactly one block, that block is a
     * "section", and the section holds exactly one "text" item. Every other shape, including a
     * null parse, returns null, so callers can tell single-paragraph posts apart from rich ones.
     */
    public static String extractSectionText(String content) {
        List<PostContent.ContentBlock> blocks = PostContentParser.parse(content);
        if (blocks == null || blocks.size() != 1) {
            return null;
        }
        PostContent.ContentBlock contentBlock = blocks.get(0);
        if (!"section".equals(contentBlock.getType())) {
            return null;
        }
        PostContent.SectionContent contentBlock2 = (PostContent.SectionContent) contentBlock;
        if (contentBlock2.items == null || contentBlock2.items.size() != 1) {
            return null;
        }
        PostContent.ContentBlock contentBlock3 = contentBlock2.items.get(0);
        if (!"text".equals(contentBlock3.getType())) {
            return null;
        }
        return contentBlock3.content;
    }

    /**
     * Binds one view per tag in list order and reuses the layout's existing children. A null or
     * empty list hides the whole layout and leaves its children untouched.
     */
    public static void bindTagViews(LinearLayout layout, List<TagItem> titles) {
        if (com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(titles)) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.setVisibility(View.VISIBLE);
        Context context = layout.getContext();

        // Defaults apply while the layout has no measured height yet, for example before its first
        // layout pass.
        int fontSize = 12;
        int padding = AppUtils3.dpToPx(7.5f);
        int layoutHeight = layout.getHeight();
        // With a height of 60px at density 3, the font becomes 60/3 - 4 = 16sp and the corner
        // radius 30px, which gives a pill shape whose ends are half the row height.
        if (layoutHeight > 0) {
            fontSize = (int) (layoutHeight / context.getResources().getDisplayMetrics().density - 4);
            padding = layoutHeight / 2;
        }

        // The child count is read once before the loop, so views added during the loop are never
        // treated as reusable.
        int textViewCount = layout.getChildCount();
        int childIndex = 0;
        for (TagItem tag : titles) {
            // A tag at index i reuses the child at i only if that child existed before this call.
            boolean reuseView = childIndex < textViewCount;
            if (tag.customView != null) {
                // The old child at this index is removed before the custom view is inserted at the
                // same index, which keeps the indexes of later children aligned with the tag list.
                if (reuseView) {
                    layout.removeViewAt(childIndex);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = tagMargin;
                // The click listener is set on the custom view itself, and its own styling is left
                // as supplied.
                tag.customView.setOnClickListener(tag.clickListener);
                layout.addView(tag.customView, childIndex, params);
            } else {
                TextView subTitle;
                if (reuseView) {
                    subTitle = (TextView) layout.getChildAt(childIndex);
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = tagMargin;
                    // Appending places the new view at childIndex, because once the old children
                    // are used up the child count equals childIndex.
                    layout.addView(subTitle, params);
                }
                // Text, gravity, colour and listener are reset on every bind, because a reused
                // view still carries the values of an earlier tag.
                subTitle.setOnClickListener(tag.clickListener);
                subTitle.setText(tag.text);
                subTitle.setGravity(Gravity.CENTER);
                subTitle.setTextColor(tag.textColor);
                if (tag.backgroundDrawable != null) {
                    // Supplied backgrounds use a fixed 11sp text and keep whatever padding the
                    // view already has. Only the generated background below uses the
                    // height-derived font size.
                    subTitle.setBackgroundDrawable(tag.backgroundDrawable);
                    subTitle.setTextSize(11);
                } else if (tag.backgroundRes != -1) {
                    subTitle.setBackgroundResource(tag.backgroundRes);
                    subTitle.setTextSize(11);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    // A 1px stroke is drawn around the fill, and the corner radius reuses the
                    // padding value computed above.
                    drawable.setStroke(1, tag.strokeColor);
                    drawable.setColor(tag.fillColor);
                    drawable.setCornerRadius(padding);
                    subTitle.setBackgroundDrawable(drawable);
                    subTitle.setPadding(tagMargin, 0, tagMargin, 0);
                    subTitle.setTextSize(fontSize);
                }
            }
            childIndex++;
        }

        // Surplus children are hidden, not removed, so a later call with a longer list can reuse
        // them.
        for (int i = childIndex; i < textViewCount; i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private static final SimpleDateFormat videoTimeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * This span and the builder below are shared by setTopicName and setFromSource. Each call
     * clears the builder and sets this one span again.
     */
    private static ForegroundColorSpan topicColorSpan = new ForegroundColorSpan(Color.parseColor("#ff95a7"));
    private static SpannableStringBuilder topicBuilder = new SpannableStringBuilder();
    static {
        int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
        int sidePadding = AppUtils3.dpToPx(24);
        int innerGap = AppUtils3.dpToPx(9);
    }

    /**
     * Shows one TextView per reply and reuses existing children by index, as bindTagViews does.
     * Every child of the layout is assumed to be a TextView. An empty or null list hides the
     * layout.
     */
    public static void bindChildComments(LinearLayout view, List<Comment> comments, Context context,
                                         final ForumCommentAdapter.CommentActionListener                                        listener) {
        if (com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(comments)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        int textViewCount = view.getChildCount();
        int viewIndex = 0;
        for (Comment subComment : comments) {
            TextView textView;
            boolean isReuse = viewIndex < textViewCount;
            if (isReuse) {
                textView = (TextView) view.getChildAt(viewIndex);
                textView.setVisibility(View.VISIBLE);
            } else {
                // Line spacing, colour, size and padding are set only when a view is created.
                // Reused views keep the styling they got at creation.
                textView = new TextView(context);
                textView.setLineSpacing(AppUtils3.dpToPx(5), 1.0f);
                textView.setTextColor(darkTextColor);
                textView.setTextSize(14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                textView.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);
                view.addView(textView, params);
            }

            SpannableString spannableString;
            // Without a parent nick the text is "nick : content time". With one, a reply marker
            // and the parent nick are inserted after the first colon.
            if (TextUtils.isEmpty(subComment.mParentNick)) {
                spannableString = new SpannableString(
                        subComment.mNick + " : " + subComment.mOriContent + " " + subComment.mCreateAt);
            } else {
                spannableString = new SpannableString(
                        subComment.mNick + " : 回复 " + subComment.mParentNick + " : " + subComment.mOriContent + " " + subComment.mCreateAt);
            }
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#ff94a6"));
            // Only the leading nick is coloured. The span runs from 0 to the nick's length, so the
            // ranges stay correct whichever text form was built.
            spannableString.setSpan(blueSpan, 0, subComment.mNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The timestamp is always the tail of the string, so its range is computed from the
            // end. For "Ann : hi 10:00" (14 chars) with a 5-char time, both spans cover 9 to 14.
            if (!TextUtils.isEmpty(subComment.mCreateAt)) {
                AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(10, true);
                spannableString.setSpan(smallSpan, spannableString.length() - subComment.mCreateAt.length(),
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan graySpan = new ForegroundColorSpan(grayTextColor);
                spannableString.setSpan(graySpan, spannableString.length() - subComment.mCreateAt.length(),
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);
            // Position and comment are stored as view tags, so listeners read the values of the
            // latest bind and not values captured when the view was first bound.
            textView.setTag(R.id.child_comment_pos, viewIndex);
            textView.setTag(R.id.child_comment_mode, subComment);
            textView.setOnClickListener(v -> {
                int pos = (int) v.getTag(R.id.child_comment_pos);
                Comment m = (Comment) v.getTag(R.id.child_comment_mode);
                listener.onCommentUpdated(pos, m);
            });
            // Returns false, so the long press is reported as not consumed.
            textView.setOnLongClickListener(v -> {
                Comment m = (Comment) v.getTag(R.id.child_comment_mode);
                listener.onCommentClick(m);
                return false;
            });
            viewIndex++;
        }

        // Hides views left over from a longer earlier list.
        for (int i = viewIndex; i < textViewCount; i++) {
            view.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input gives "". Otherwise the text is cut to limit chars plus "...", so
     * ("abcdef", 4) gives "abcd..." and a value of exactly limit chars is returned unchanged.
     */
    public static String ellipsize(String value, int limit) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.length() <= limit) {
            return value;
        }
        return value.substring(0, limit) + "...";
    }

    /**
     * Sets the text even when it is empty or null, so old text is always replaced. The result only
     * reports whether something visible was set.
     */
    public static boolean setTextIfNotEmpty(String text, TextView v) {
        v.setText(text);
        return !TextUtils.isEmpty(text);
    }

    /**
     * A hidden view keeps its previous text, because only the visible branch calls setText.
     */
    public static void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Delegates to the collection check, so null and empty lists both count as empty.
     */
    public static boolean isListNotEmpty(List list) {
        return isCollectionNotEmpty(list);
    }

    public static boolean isCollectionNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isMapNotEmpty(Map map) {
        return map != null && !map.isEmpty();
    }

    /**
     * A URL such as "cover_300x200.jpg" on an image whose params width is 600 gets a height of 600
     * * 200 / 300 = 400. The params width is used as given, so the result is meaningful only when
     * that width is a fixed pixel size. URLs that do not match the whole pattern leave the view
     * unchanged.
     */
    public static void setImageHeightByRatio(ImageView imageView, String coverImg) {
        // Image urls carry their size as "_<width>x<height>." before the extension
        Pattern imgPattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher imgMatcher = imgPattern.matcher(coverImg);
        if (imgMatcher.matches()) {
            // Parsing into doubles keeps the fraction until the final cast, so an odd ratio is not
            // rounded before the multiplication.
            double imgWidth = Integer.parseInt(imgMatcher.group(1));
            double imgHeight = Integer.parseInt(imgMatcher.group(2));

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int width = imageView.getLayoutParams().width;

            params.height = (int) (width * imgHeight / imgWidth);
        }
    }

    /**
     * Puts an icon before the title for each pin that has a drawable. An empty title hides the
     * view, and an empty pin list shows the plain title.
     */
    public static void setPinnedTitle(Context context, List<Pins> pinsList, String title,
                                      TextView titleView) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setVisibility(View.VISIBLE);
        if (com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(pinsList)) {
            titleView.setText(title);
            return;
        }

        List<Pins> typeList = new ArrayList<>();
        StringBuilder builder = new StringBuilder(title);
        for (Pins pins : pinsList) {
            // Pins whose drawable resource is 0 get no placeholder and no icon. The resolved id is
            // also stored on the Pins object for the span loop.
            int resId = pins.getDrawableRes();
            if (resId != 0) {
                String typeStr = "[pin] ";
                // Each placeholder is inserted at the front. Two pins give "[pin] [pin] Title",
                // and their icons span 0 to 5 and 6 to 11, leaving the spaces between them
                // visible.
                builder.insert(0, typeStr);
                pins.mResId = resId;
                typeList.add(pins);
            }
        }

        // Each 6-char "[pin] " placeholder gets its first 5 chars replaced by the pin's icon
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        for (int i = 0; i < typeList.size(); i++) {
            Pins pins = typeList.get(i);
            // All placeholders are identical, so assigning pins by index i shows the icons in list
            // order.
            CenteredImageSpan span = new CenteredImageSpan(context, pins.mResId);
            spannableStringBuilder.setSpan(span, i * 6, i * 6 + 5,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(spannableStringBuilder);
    }

    /**
     * Shows only the first pin as a feed tag. An empty list or a pin with an empty title hides the
     * view.
     */
    public static void setFeedTag(List<Pins> pinsList, TextView tagView) {
        if (com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(pinsList)) {
            tagView.setVisibility(View.GONE);
            return;
        }

        Pins tagPins = pinsList.get(0);
        String tagTitle = tagPins.mTitle;
        int tagType = tagPins.mType;
        int tagTextColor = 0;
        int tagDrawable = 0;
        int tagBackgroundResId = 0;
        // Types 1 and 5 get the icon and the pink style, types 2 and 8 get the pink style without
        // the icon, and type 10 gets the blue style. Any other type leaves the background resource
        // and text colour at 0, so setBackgroundResource(0) clears the background and the colour
        // is set to the ARGB value 0.
        switch(tagType) {
            case 1:
                tagDrawable = R.drawable.shequ_icon_home_vote;
                tagBackgroundResId = R.drawable.home_feed_item_tag_ff95a7_bg;
                tagTextColor = Color.parseColor("#ff95a7");
                break;
            case 2:
                tagBackgroundResId = R.drawable.home_feed_item_tag_ff95a7_bg;
                tagTextColor = Color.parseColor("#ff95a7");
                break;
            case 5:
                tagDrawable = R.drawable.shequ_icon_home_vote;
                tagBackgroundResId = R.drawable.home_feed_item_tag_ff95a7_bg;
                tagTextColor = Color.parseColor("#ff95a7");
                break;
            case 8:
                tagBackgroundResId = R.drawable.home_feed_item_tag_ff95a7_bg;
                tagTextColor = Color.parseColor("#ff95a7");
                break;
            case 10:
                tagBackgroundResId = R.drawable.home_feed_item_tag_4facfc_bg;
                tagTextColor = Color.parseColor("#4facfc");
                break;
        }
        if (!TextUtils.isEmpty(tagTitle)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tagTitle);
            if (tagDrawable != 0) {
                Drawable drawable = tagView.getContext().getResources().getDrawable(tagDrawable);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's own minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tagView.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Clears any icon left from an earlier bind of the same view.
                tagView.setCompoundDrawables(null, null, null, null);
            }
            tagView.setBackgroundResource(tagBackgroundResId);
            tagView.setTextColor(tagTextColor);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * A request counts as pending only if it exists and has not finished. A null request is never
     * pending.
     */
    public static boolean isRequestPending(ForumApiRequest request) {
        return request != null && !request.isFinished;
    }

    /**
     * Invalid when the fragment is null, is not attached to an activity, or its activity is
     * finishing.
     */
    public static boolean isFragmentInvalid(Fragment fragment) {
        return fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Works like ellipsize, but null or empty names are passed to setText unchanged instead of
     * being turned into "".
     */
    public static void setEllipsizedText(TextView title, String topicName, int limit) {
        if (!TextUtils.isEmpty(topicName) && topicName.length() > limit) {
            topicName = topicName.substring(0, limit) + "...";
        }
        title.setText(topicName);
    }

    /**
     * Uses the theme's action bar size when the attribute resolves, and otherwise falls back to
     * 44dp converted to pixels.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, context.getResources().getDisplayMetrics());
    }

    /**
     * Accepts 4 to 24 UTF-16 chars inclusive. Anything else, including null, shows a toast and
     * returns false.
     */
    public static boolean isValidTitleLength(String title) {
        if (TextUtils.isEmpty(title) || title.length() < 4 || title.length() > 24) {
            ToastUtils.showShortToastRes(R.string.forum_post_title_length_invalid);
            return false;
        }
        return true;
    }

    /**
     * Accepts 10 to 5000 chars inclusive and shows a toast when the check fails.
     */
    public static boolean isValidContentLength(String content) {
        if (TextUtils.isEmpty(content) || content.length() < 10 || content.length() > 5000) {
            ToastUtils.showShortToastRes(R.string.forum_post_content_length_invalid);
            return false;
        }
        return true;
    }

    /**
     * Only checks the upper bound: empty or null content passes, and content over 5000 chars fails
     * with a message formatted with 5000.
     */
    public static boolean checkContentMaxLength(String content) {
        boolean enough = true;
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 5000) {
                ToastUtils.showShortToast(
                        AppGlobals.getApplication().getString(R.string.forum_question_max_content,
                                5000));
                enough = false;
            }
        }
        return enough;
    }

    /**
     * Compares dot-separated parts numerically over the shorter length. Required "2.10" against
     * installed "2.9.1" stops at 9 < 10 and returns false. An empty requirement always passes.
     */
    public static boolean isAppVersionAtLeast(Context context, String requiredVersion) {
        boolean enough = true;
        if (!TextUtils.isEmpty(requiredVersion)) {
            boolean checkDigitByDigit = true;
            String packageVersion = DeviceInfo2.getVersionName(context);
            try {
                String[] requiredVersionArray = requiredVersion.split("\\.");
                String[] packageVersionArray = packageVersion.split("\\.");
                int checkLength = Math.min(requiredVersionArray.length, packageVersionArray.length);
                for (int i = 0; i < checkLength; i++) {
                    // A non-numeric part, or a null installed version, throws, and the catch
                    // treats that as not enough.
                    int requiredPart = Integer.valueOf(requiredVersionArray[i]);
                    int packagePart = Integer.valueOf(packageVersionArray[i]);
                    if (packagePart > requiredPart) {
                        checkDigitByDigit = false;
                        break;
                    } else if (packagePart < requiredPart) {
                        checkDigitByDigit = false;
                        enough = false;
                        break;
                    }
                }

                // All common parts are equal: fall back to comparing the whole strings
                if (checkDigitByDigit) {
                    // "1.2.0" against required "1.2" compares greater, so it passes. "1.2" against
                    // required "1.2.3" compares smaller, so it fails.
                    enough = packageVersion.compareTo(requiredVersion) >= 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                enough = false;
            }
        }

        return enough;
    }


    /**
     * Builds "来自: " plus the topic name. The prefix is 4 chars and the span starts at 3, so the
     * space and the name are coloured. A null topic or empty name sets a single space.
     */
    public static void setTopicName(TextView view, ForumTopic topic){
        if (topic != null &&
                !TextUtils.isEmpty(topic.mTopicName)) {
            // Clearing also drops the span from the previous call. The shared builder means these
            // calls rely on running one at a time.
            topicBuilder.clear();
            topicBuilder.append("来自: ");
            topicBuilder.append(topic.mTopicName);
            // EXCLUSIVE_INCLUSIVE lets the colour extend over text appended at the end of the
            // span.
            topicBuilder.setSpan(topicColorSpan, 3, topicBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            view.setText(topicBuilder);
        } else {
            view.setText(" ");
        }
    }

    /**
     * Same layout and colouring as setTopicName, but for a free source string.
     */
    public static void setFromSource(TextView view, String source) {
        if (!TextUtils.isEmpty(source)) {
            topicBuilder.clear();
            topicBuilder.append("来自: ");
            topicBuilder.append(source);
            topicBuilder.setSpan(topicColorSpan, 3, topicBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            view.setText(topicBuilder);

        } else {
            view.setText(" ");
        }
    }

    /**
     * Builds a new listener whose callbacks do nothing, for requests whose result and failure are
     * ignored.
     */
    public static ForumResponseListener<BaseModel> createEmptyCallback() {
        return new ForumResponseListener<BaseModel>() {
            @Override
            public void onDataLoaded(BaseModel response) {
            }

            @Override
            public void onLoadFailed(Exception e) {
            }

            @Override
            public void onFinished() {
            }
        };
    }

    /**
     * Returns 0 for null, empty or non-numeric input and for values outside the long range, such
     * as "99999999999999999999". "12" gives 12.
     */
    public static long parseLongOrZero(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        boolean dark = SystemUtils.isDarkStatusBarSupported();
        // Both colours have alpha 0, so only the RGB part depends on the dark status bar check.
        // Dark icons are not requested, because lightMode is false.
        int color = dark ? Color.argb(0, 242, 242, 242) : Color.argb(0, 117, 117, 117);
        setStatusBarColor(activity, color, false);
    }

    /**
     * Does nothing for a null activity or below Lollipop, where Window.setStatusBarColor is not
     * available.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean lightMode) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The bar background flag must be set and translucent status cleared, or the colour passed
        // to setStatusBarColor is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        if (lightMode) {
            // setSystemUiVisibility replaces all earlier flags. Both branches let content lay out
            // under the status bar, and the light branch also requests dark status icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Sets the ROM-specific dark flag to match lightMode. Its result is ignored.
        setMiuiDarkStatusBar(activity, lightMode);

        ViewGroup mContentView = activity.findViewById(android.R.id.content);
        View mChildView = mContentView.getChildAt(0);
        // Turning off fitsSystemWindows on the root content child and requesting insets again lets
        // that child extend under the now-coloured bar.
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    // MIUI exposes its dark status bar flag only through its own hidden window API
    private static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        if (!RomUtils.isRom("MIUI") || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        if (activity != null) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                Class<?> layoutParams =
                        Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag value is read from a static field, so null is a valid receiver and the
                // Class passed here is ignored by getInt.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(
                        layoutParams);
                Method extraFlagField =
                        clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask. Passing the flag as the value sets the
                // dark mode bit, passing 0 clears it, and the mask limits the change to that bit.
                // Any reflection failure is printed and the method returns false.
                extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sets the width to a share of the screen minus reservedWidth. With a 1080px screen, 80
     * reserved and a ratio of 1 of 2, the width becomes 1000 * 1 / 2 = 500. The width is left
     * alone when the params are missing or the width is already positive.
     */
    public static void setWidthByRatio(int totalWidthRatio, View view, int widthRatio, int reservedWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.width > 0) {
            return;
        }

        int totalWidth = DisplayUtils.getScreenWidth() - reservedWidth;
        // Multiplying before dividing avoids losing the share to integer division, for example 1 /
        // 2 = 0.
        params.width = totalWidth * widthRatio / totalWidthRatio;
        view.setLayoutParams(params);
    }

    /**
     * Wraps each hot key in an item in list order. Null or empty input gives an immutable empty
     * list.
     */
    public static List<ActionItem> toSearchItems(ArrayList<HotKey> hotKeys) {
        if (com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(hotKeys)) {
            return Collections.emptyList();
        }
        List<ActionItem> hotWordList = new ArrayList<>(hotKeys.size());
        for (HotKey key : hotKeys) {
            hotWordList.add(new HotWordItem(key));
        }
        return hotWordList;
    }

    /**
     * "pic_640x480.png" gives {640, 480}. Null, empty or non-matching sources give null, and each
     * size part allows 1 to 5 digits.
     */
    public static int[] parseImageSize(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        Pattern imgPattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher imgMatcher = imgPattern.matcher(src);
        if (imgMatcher.matches()) {
            int width = AppUtils3.parseIntSafe(imgMatcher.group(1));
            int height = AppUtils3.parseIntSafe(imgMatcher.group(2));
            return new int[] { width, height };
        }
        return null;
    }

    /**
     * The width is always set to maxWidth. An ad of 600x300 with maxWidth 1000 gets a height of
     * 300 * 1000 / 600 = 500. If either ad dimension is 0, the height is maxWidth * minRatio.
     */
    public static void setAdsViewSize(Ads ads, View view, int maxWidth, float minRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = maxWidth;
        if (ads.height != 0 && ads.width != 0) {
            int height = ads.height * maxWidth / ads.width;
            params.height = height;
        } else {
            params.height = (int)(maxWidth * minRatio);
        }

        view.setLayoutParams(params);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the hard-coded package is absent, so
     * reaching the return means it is installed.
     */
    public static boolean isYuerbaoInstalled() {
        try {
            AppGlobals.getApplication().getPackageManager().getPackageInfo("com.obterel.yuerbao",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }

        return true;
    }

    /**
     * The view is measured and laid out at exactly the screen size before drawing, so a view that
     * is not attached can be captured. This also replaces the layout of a view that is attached.
     */
    public static Bitmap captureViewBitmap(View rootView, boolean scaleTo750) {
        if (rootView == null) {
            return null;
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(), View.MeasureSpec.EXACTLY);

        rootView.measure(widthMeasureSpec, heightMeasureSpec);
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        // With scaleTo750 on a 1080x1920 screen the ratio is about 0.694, which gives a 750x1333
        // bitmap. The canvas is scaled by the same ratio, so the view draws in its own coordinates
        // and fills the bitmap.
        float ratio = scaleTo750 ? 750f / rootView.getMeasuredWidth() : 1f;
        Bitmap bitmap = Bitmap.createBitmap((int)(rootView.getMeasuredWidth() * ratio),
                (int)(rootView.getMeasuredHeight() * ratio),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ratio, ratio);
        rootView.draw(canvas);

        return bitmap;
    }

    /**
     * Encodes the text as a QR code of about size by size pixels, with the margin hint given in QR
     * modules. Encoding errors propagate as WriterException.
     */
    public static Bitmap createQrCode(String url, int size, int margin) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, margin);

        BitMatrix matrix =
                new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only set modules are written. The other pixels keep the int default 0, which in
                // ARGB_8888 is fully transparent, not white.
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * If the context is a YuerActivity whose fragment, found by its class-name tag, is visible,
     * the event is tracked against that fragment using eventName as given. Otherwise it is tracked
     * against the context.
     */
    public static void trackEvent(final Context context, final String eventName, final HashMap<String, String> params) {
        boolean isYuerbaoView = false;
        if (context instanceof YuerActivity) {
            FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();

            Fragment yuerFragment = fragmentManager.findFragmentByTag(YuerFragment.class.getName());
            if (yuerFragment != null && yuerFragment.isVisible()) {
                isYuerbaoView = true;
                EventTracker.getInstance().trackEvent(yuerFragment, eventName, params);
            }
        }

        if (!isYuerbaoView) {
            String pureEventName = eventName;
            // When no name is passed, the name is taken from "e_name" and removed from the
            // caller's map, so that map is changed. If there is still no name, nothing is tracked.
            if (TextUtils.isEmpty(pureEventName) && !com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(params)) {
                pureEventName = params.remove("e_name");
            }
            if (TextUtils.isEmpty(pureEventName)) {
                return;
            }
            EventTracker.getInstance().trackEvent(context, pureEventName, params);
        }
    }

    /**
     * Sends a "float_start" event carrying eventName as "e_name". Page info comes from the visible
     * fragment if there is one, otherwise from the activity.
     */
    public static void trackFloatStart(Activity activity, String eventName, Map eventParams) {
        PageInfo pageInfo = null;
        if (activity instanceof YuerActivity) {
            Fragment yuerFragment = ((FragmentActivity) activity).
                    getSupportFragmentManager().findFragmentByTag(YuerFragment.class.getName());
            if (yuerFragment != null && yuerFragment.isVisible()) {
                pageInfo = PageInfoManager.getInstance().getPageInfo(yuerFragment);
            }
        }
        if (pageInfo == null) {
            pageInfo = PageInfoManager.getInstance().getPageInfo(activity);
        }
        // A non-null eventParams map is filled in place, so the caller sees the added keys.
        Map stat = eventParams != null ? eventParams : new HashMap();
        if (pageInfo != null) {
            Map infoStat = pageInfo.collectParams();
            for (Object key : infoStat.keySet()) {
                // Keys from page info are added only when the caller has not set them, so caller
                // values win. "e_name" is then always overwritten.
                if (!stat.containsKey(key)) {
                    stat.put(key, infoStat.get(key));
                }
            }
        }
        stat.put("e_name", eventName);
        AnalyseManager.getAnalyser().trackEvent("float_start", stat);
    }

    /**
     * Swaps 0 and 1. Any other input is mirrored around 1/2, so 2 gives -1.
     */
    public static int toggleIndex(int index) {
        return 1 - index;
    }
}
