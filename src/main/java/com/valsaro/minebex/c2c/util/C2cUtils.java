/*
 * Static helpers for the c2c screens: an ad-slot id to config-key table, temp-folder cleanup,
 * routing to item, product or moment detail pages, turning post text into tappable rich text, a
 * one-time nickname guide overlay, image sizing from a URL, a real-name dialog, and small status,
 * price and emptiness checks. The rich-text path is the most involved one. applyRichTextWithStats
 * uses findAllOccurrences to find every link label, topic name and user name in the text. For user
 * names it first calls sortLiteralsByNameLength and then uses containsInt to give each start
 * offset to only one name. Analytics events are sent only when a non-empty page is passed in.
 */
package com.valsaro.minebex.c2c.util;

import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.collection.SparseArrayCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.Literal;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.spans.LineSpacingImageSpan;
import com.valsaro.minebex.views.spans.ClickableSpanMovementMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class C2cUtils extends CommonUtils {

    // Ad slot ids mapped to their config keys
    public static SparseArrayCompat<String> idNameMap = new SparseArrayCompat<>();

    static {
        // The table is filled once when the class loads. SparseArrayCompat.get returns null for
        // any slot id that is not put here.
        idNameMap.put(129, "ctc_home_float_ads_two_squares");
        idNameMap.put(411, "minebex_hongren_all_category");
        idNameMap.put(76, "ctc_category_shortcuts");
        idNameMap.put(75, "ctc_category_banners");
        idNameMap.put(120, "ctc_redemption_personpage_headers");
        idNameMap.put(118, "ctc_redemption_item_word_shortcuts");
        idNameMap.put(115, "ctc_redemption_weekly_img_shortcuts");
        idNameMap.put(114, "ctc_redemption_weekly_word_shortcuts");
        idNameMap.put(116, "ctc_redemption_new_word_shortcuts");
        idNameMap.put(57, "ctc_feed_detail_banners");
        idNameMap.put(40, "ctc_account_banners");
        idNameMap.put(41, "ctc_download_banners");
        idNameMap.put(130, "ctc_ranking_strategy_ads_three_squares");

        idNameMap.put(77, "ctc_homepage_new_featured_market_shortcuts");
        idNameMap.put(69, "ctc_discovery_headlines_banners");

        idNameMap.put(49, "ctc_mine_ads");
        idNameMap.put(122, "ctc_home_category_serval_shortcuts");
        idNameMap.put(80, "ctc_hot_tab_shortcuts");
        idNameMap.put(119, "ctc_redemption_person_img_shortcuts");
        idNameMap.put(117, "ctc_redemption_person_word_shortcuts");
        idNameMap.put(168, "ctc_home_channel_show_cast");

        idNameMap.put(410, "minebex_hongren_feed_banners");
    }

    /**
     * Only direct children of the temp folder are deleted. File.delete returns false for a
     * subfolder that is not empty, and that result is ignored here, so such subfolders remain.
     */
    public static void clearCacheDir() {
        File file = new File(Consts.tmpDir);
        if (file.isDirectory()) {
            for (File childFile : file.listFiles()) {
                childFile.delete();
            }
        }
    }

    /**
     * Same as jumpToTargetWithOptions with showComment false and commentId 0, so the detail page
     * opens without moving to a comment.
     */
    public static void jumpToTarget(Activity context, int targetType, int itemType,
                                    String zoneType, String zoneObject) {
        jumpToTargetWithOptions(context, targetType, itemType, zoneType, zoneObject, false, 0);
    }

    /**
     * A targetType of 2 opens an item or mall product, where itemType 1 means item detail and any
     * other value means product detail. Any other targetType opens a moment detail page keyed by
     * zoneType. In the targetType 2 branch a null zoneObject does nothing, and a non-numeric one
     * throws NumberFormatException from the parse.
     */
    public static void jumpToTargetWithOptions(Activity context, int targetType, int itemType,
                                               String zoneType, String zoneObject, boolean showComment, int commentId) {
        if (targetType == 2) {
            if (itemType == 1) {
                if (zoneObject != null) {
                    IntentHelper.jumpToItemDetail(context, Integer.parseInt(zoneObject), 0);
                }
            } else {
                if (zoneObject != null) {
                    IntentHelper.jumpToMallProductDetail(context, Integer.valueOf(zoneObject).intValue(), zoneType, commentId, showComment);
                }
            }
        } else {
            ShopRouter.openMomentDetail(context, zoneType, showComment, commentId);
        }
    }

    /**
     * Each result map holds "start" (inclusive) and "end" (exclusive) offsets, and the matches
     * come in left-to-right order.
     */
    public static List<Map<String, Integer>> findAllOccurrences(String src, String link) {
        List<Map<String, Integer>> res = new ArrayList<>();
        int len = src.length();
        for (int idx = 0; idx < len; ) {
            int idx_link = src.indexOf(link, idx);
            if (idx_link == -1) {
                break;
            }
            Map<String, Integer> tmp = new HashMap<>();
            tmp.put("start", idx_link);
            tmp.put("end", idx_link + link.length());

            res.add(tmp);

            // The search resumes after the whole match, so matches never overlap. For example, src
            // "aXaXa" with link "aXa" gives only {start 0, end 3}, because the search from index 3
            // sees only "Xa".
            idx = idx_link + link.length();
        }
        return res;
    }

    /**
     * This is an in-place bubble sort that puts the longest names first, and it changes the
     * caller's list. For lengths [2, 5, 3], the first pass swaps to [5, 2, 3] and then to [5, 3,
     * 2]. A pair where either name is empty is never swapped, so an empty name can stop longer
     * names from moving past it.
     */
    public static void sortLiteralsByNameLength(List<Literal> literals) {
        for (int i = 0; i < literals.size(); i++) {
            for (int k = 0; k < literals.size() - i - 1; k++) {
                if (!TextUtils.isEmpty(literals.get(k).mName) && !TextUtils.isEmpty(literals.get(k + 1).mName)) {
                    if (literals.get(k).mName.length() < literals.get(k + 1).mName.length()) {
                        Literal tmp = literals.get(k);
                        literals.set(k, literals.get(k + 1));
                        literals.set(k + 1, tmp);
                    }
                }
            }
        }
    }

    /**
     * This is a linear scan that keeps going after a hit. A null list gives false.
     */
    public static boolean containsInt(List<Integer> ints, int id) {
        boolean res = false;
        if (ints != null) {
            for (int i = 0; i < ints.size(); i++) {
                if (ints.get(i).intValue() == id) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Passes page as null, so taps on links and topics still work but send no analytics event.
     */
    public static void applyRichText(final CanPenetrateTextView contentTextView,
                                     final Activity activity, String content,
                                     final List<String> hrefList, List<Literal> topics,
                                     List<Literal> users, boolean need_ellipse) {
        applyRichTextWithStats(contentTextView, activity, content, hrefList, topics, users, need_ellipse, null, -1, null, -1);
    }

    /**
     * Builds a SpannableString in which links become an icon span, topics become red spans that
     * open the topic circle, and users become red spans that open the profile. The result is then
     * set on the text view.
     */
    public static void applyRichTextWithStats(final CanPenetrateTextView contentTextView,
                                             final Activity activity, String content,
                                             final List<String> hrefList, List<Literal> topics,
                                             List<Literal> users, boolean need_ellipse,
                                             final String page, final int position, final String moment_id, final int moment_type) {
        // Every href URL in the text is replaced by the same label, so the URLs are matched to
        // their labels only by order later on.
        if (hrefList != null && !hrefList.isEmpty()) {
            for (String str : hrefList) {
                content = content.replace(str, "链接 >");
            }
        }

        String tmpContent = content.replaceAll("链接 >", "").trim();
        if (TextUtils.isEmpty(tmpContent)) {
            content = content + " ";
        }

        // The text is cut after the labels are put in. A label cut in half by the 100-character
        // limit no longer matches, so it gets no icon.
        if (need_ellipse) {
            if (content.length() > 100) {
                content = content.substring(0, 100) + "...";
            }
        }

        SpannableString spannableString = new SpannableString(content);

        boolean isCompleted = true;
        if (hrefList != null && !hrefList.isEmpty()) {
            // The i-th label found is paired with hrefList.get(i). Labels beyond the size of the
            // list are left as plain text.
            List<Map<String, Integer>> links = findAllOccurrences(content, "链接 >");
            for (int i = 0; i < links.size(); ++i) {
                Map<String, Integer> link = links.get(i);
                int start = link.get("start");
                int end = link.get("end");
                if (i >= 0 && i < hrefList.size()) {
                    final String href = hrefList.get(i);
                    // The label text is drawn as the link icon. On a tap, link_position reports
                    // the first index of href in hrefList, so a URL that appears twice reports the
                    // earlier index. If AppUtils3.isAvailable returns false, a toast is shown.
                    spannableString.setSpan(new LineSpacingImageSpan(activity, BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.c2c_ic_link_mini), 1, contentTextView) {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(page)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("page", page);
                                map.put("position", position);
                                map.put("link_name", href);
                                map.put("moment_type", moment_type);
                                map.put("moment_id", moment_id);
                                map.put("link_position", hrefList.indexOf(href));
                                AnalyseManager.getInstance().trackEvent("链接_点击", map);
                            }
                            if (!AppUtils3.isAvailable(href, activity)) {
                                ToastUtils.showToast("无法识别的链接");
                            }
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Rich text is used once hrefList is non-empty, even when no label survived
            // truncation.
            isCompleted = false;
        }

        if (topics != null && topics.size() > 0) {
            isCompleted = false;
            for (int i = 0; i < topics.size(); ++i) {
                Literal topic = topics.get(i);
                // Topic positions count from the end of the list. With 3 topics, i = 0 reports 2
                // and i = 2 reports 0.
                final int topicPosition = topics.size() - i - 1;
                final String name = topic.mName;

                final String id = topic.mObjId;
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // Every occurrence of every topic name gets a span. Unlike users, topics are not
                // checked against offsets already taken, so topic spans may overlap.
                List<Map<String, Integer>> indexes = findAllOccurrences(content, name);
                for (int k = 0; k < indexes.size(); k++) {
                    Map<String, Integer> idx = indexes.get(k);
                    int start = idx.get("start");
                    int end = idx.get("end");
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (widget instanceof TextView) {
                                if (!TextUtils.isEmpty(page)) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("page", page);
                                    map.put("position", position);
                                    map.put("topic_name", name);
                                    map.put("topic_position", topicPosition);
                                    map.put("moment_type", moment_type);
                                    map.put("moment_id", moment_id);
                                    AnalyseManager.getInstance().trackEvent("话题_点击", map);
                                }
                                // The topic's mObjId must be a decimal integer, or the tap throws
                                // NumberFormatException.
                                C2CNavigator.openTopicCircle(activity, Integer.parseInt(id));
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(activity.getResources().getColor(R.color.favor_red));
                            // 去掉下划线
                            ds.setUnderlineText(false);
                        }
                    };
                    // Offsets come from content itself. If setSpan still fails, only that span is
                    // skipped and the others are still applied.
                    try{
                        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException e) {}
                }
            }
        }

        if (users != null && users.size() > 0) {
            isCompleted = false;
            // Longer names go first so that they claim a shared start offset. For "@Anna hi" with
            // users "Ann" and "Anna", "Anna" takes offsets 1 to 5, and the match for "Ann" at
            // start 1 is skipped. This sort reorders the caller's list.
            sortLiteralsByNameLength(users);
            List<Integer> startIds = new ArrayList<>();
            for (int i = 0; i < users.size(); ++i) {
                Literal user = users.get(i);
                final String name = user.mName;
                final String id = user.mObjId;
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                List<Map<String, Integer>> indexes = findAllOccurrences(content, name);
                for (int k = 0; k < indexes.size(); k++) {
                    Map<String, Integer> idx = indexes.get(k);
                    int start = idx.get("start");
                    int end = idx.get("end");
                    // Only an exact repeated start is skipped. A shorter name that matches inside
                    // a longer one at a different offset still gets its own span.
                    if (!containsInt(startIds, start)) {
                        startIds.add(start);
                    } else {
                        continue;
                    }
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (widget instanceof TextView) {
                                C2CNavigator.openProfileSelf(activity, id + "");
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(activity.getResources().getColor(R.color.favor_red));
                            // 去掉下划线
                            ds.setUnderlineText(false);
                        }
                    };
                    try{
                        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException e) {}
                }
            }
        }

        // isCompleted stays true only when hrefList, topics and users are all null or empty.
        if (isCompleted) {
            // 没有链接、话题或用户, 显示原生文本
            contentTextView.setText(content);
        } else {
            contentTextView.setText(spannableString);
            // Without this movement method, taps would not reach the ClickableSpans.
            contentTextView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }
    }

    /**
     * The guide shows only for a nickname starting with "mama_" that is exactly 11 characters
     * long, and only while the "modify_nick" preference is unset or true. The activity's layout
     * must contain the guide views and, for the two named screens, the listed list view. The guide
     * image's layout params are cast to FrameLayout.LayoutParams, so it must sit in a FrameLayout.
     */
    public static void showGuideIfNeeded(final Activity context, String nick, final String cls) {
        // 第一次提示个人用户修改昵称
        if (nick != null && nick.startsWith("mama_") && nick.length() == 11
                && PrefUtils.getBoolean(context, "modify_nick", true)) {
            final View homeGuideView = context.findViewById(R.id.rl_home_guide_view);
            final ImageView iv_guide_top = (ImageView) context.findViewById(R.id.iv_guide_top);
            final ImageView iv_guide_main = (ImageView) context.findViewById(R.id.iv_guide_main);
            homeGuideView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the overlay hides it and clears both bitmaps before opening the
                    // user's own info screen.
                    v.setVisibility(View.GONE);
                    iv_guide_top.setImageBitmap(null);
                    iv_guide_main.setImageBitmap(null);
                    Intent intent = IntentHelper.getSelfInfoIntent(context);
                    IntentHelper.startActivityAnimFromLeft(context, intent);
                }
            });
            // cls picks which comment list scrolls to row 1 and the top margin of the tip: 48dp on
            // the moment detail screen and 5dp on the more-comments screen. Any other cls keeps
            // the current margin and scroll.
            if (TextUtils.equals(cls, "C2CMomentDetailActivity")){
                ListView comment_listview = (ListView) context.findViewById(R.id.comment_listview);
                comment_listview.setSelection(1);
                ((LayoutParams) iv_guide_top.getLayoutParams()).topMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 48);
            } else if (TextUtils.equals(cls, "C2CMoreCommentActivity")){
                AutoLoadMoreListView comment_listview = (AutoLoadMoreListView) context.findViewById(R.id.more_comment_list);
                comment_listview.getRefreshableView().setSelection(1);
                ((LayoutParams) iv_guide_top.getLayoutParams()).topMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 5);
            }

            homeGuideView.setVisibility(View.VISIBLE);
            iv_guide_top.setVisibility(View.VISIBLE);
            iv_guide_top.setImageResource(R.drawable.c2c_img_tips_name);
            ((LayoutParams) iv_guide_top.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
            ((LayoutParams) iv_guide_top.getLayoutParams()).gravity =
                    Gravity.TOP;
            ((LayoutParams) iv_guide_top.getLayoutParams()).leftMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 8);
            ((LayoutParams) iv_guide_top.getLayoutParams()).rightMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 8);
            iv_guide_main.setVisibility(View.GONE);


            // The flag is cleared as soon as the guide is shown, not when it is tapped, so the
            // guide appears at most once per stored preference.
            PrefUtils.setBoolean(context, "modify_nick", false);
        }
    }

    /**
     * The URL must fully match a name ending in "_<width>x<height>.<ext>" with 1 to 5 digits per
     * side. If it does not match, the height is left as it is. The view should already be laid
     * out, because getWidth returns 0 before layout and the height would then be 0.
     */
    public static void adjustImageHeight(ImageView mImageView, String url) {
        Pattern p = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher m = p.matcher(url);
        if (m.matches()) {
            int w = Integer.parseInt(m.group(1));
            int h = Integer.parseInt(m.group(2));
            // Keeps the aspect ratio given in the URL. For a view 320 px wide and "a_640x480.jpg",
            // 480 × 320 / 640 gives 240.
            mImageView.getLayoutParams().height = (int) (h * ((double) mImageView.getWidth()) / w);
        }
    }

    public static boolean isVerified() {
        // Reads a stored flag, which is false until something sets it.
        return PrefUtils.getBoolean(AppHelper.getApplication(), "minebex_pref_verified", false);
    }

    /**
     * The left button only closes the dialog. The right button opens the real-name screen with the
     * "auth_dialog" extra set to true, then closes the dialog.
     */
    public static void showRealNameDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_dim);
        View view = LayoutInflater.from(activity).inflate(R.layout.c2c_dialog_realname_verify, null);
        dialog.setContentView(view);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = C2CNavigator.buildRealNameAuthIntent();
                intent.putExtra("auth_dialog", true);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each isStatusN method below is true only for the exact code N.
     */
    public static boolean isStatus1(int status) {
        return status == 1;
    }

    public static boolean isStatus4(int status) {
        return status == 4;
    }

    public static boolean isStatus3(int status) {
        return status == 3;
    }

    public static boolean isStatus2(int status) {
        return status == 2;
    }

    public static boolean isStatus0(int status) {
        return status == 0;
    }

    public static boolean isStatus5(int status) {
        return status == 5;
    }

    public static boolean isStatus6(int status) {
        return status == 6;
    }

    /**
     * A price typed in yuan, as cents: "12.5" gives 1250. Text that is no number gives 0.
     */
    public static int parsePriceCents(CharSequence text) {
        try {
            // Math.round is used because a double scaled by 100 can fall just short. For "0.29",
            // 0.29 × 100 is 28.999999999999996, which rounds to 29, while a plain cast would give
            // 28.
            return (int) Math.round(Double.parseDouble(text.toString()) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same as isCollectionNotEmpty, so a null list gives false.
     */
    public static boolean isListNotEmpty(List list) {
        return isCollectionNotEmpty(list);
    }

    public static boolean isCollectionNotEmpty(Collection collection) {
        // Both null and empty give false.
        return collection != null && !collection.isEmpty();
    }

}
