/*
 * Static helpers for the c2c screens, built on AppUtils. The central path is
 * setRichTextWithTracking. It rewrites link text to a placeholder and may shorten the text. It
 * then uses findAllOccurrences to locate placeholders, at-user names and topic names, and lays
 * LinkImageSpan, TopicClickableSpan and anonymous ClickableSpan objects over them. Other methods
 * open product, topic, moment or real-name pages, show a one-time guide and a dialog, size an
 * image from dimensions in its URL, and put formatted dates and prices into TextViews. The only
 * shared state is the configKeys table, filled when the class loads.
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.Literal;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.spans.ClickableSpanMovementMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class C2cUtil extends AppUtils {

    /**
     * Maps numeric ids to config key strings and is filled once by the static block below.
     * SparseArrayCompat.get returns null for any id not put there. The field is public and
     * mutable, so any caller can add or replace entries.
     */
    public static SparseArrayCompat<String> configKeys = new SparseArrayCompat<>();

    static {
        configKeys.put(129, "ctc_home_float_ads_two_squares");
        configKeys.put(411, "minebex_hongren_all_category");
        configKeys.put(76, "ctc_category_shortcuts");
        configKeys.put(75, "ctc_category_banners");
        configKeys.put(120, "ctc_redemption_personpage_headers");
        configKeys.put(118, "ctc_redemption_item_word_shortcuts");
        configKeys.put(115, "ctc_redemption_weekly_img_shortcuts");
        configKeys.put(114, "ctc_redemption_weekly_word_shortcuts");
        configKeys.put(116, "ctc_redemption_new_word_shortcuts");
        configKeys.put(57, "ctc_feed_detail_banners");
        configKeys.put(40, "ctc_account_banners");
        configKeys.put(41, "ctc_download_banners");
        configKeys.put(130, "ctc_ranking_strategy_ads_three_squares");
        configKeys.put(77, "ctc_homepage_new_featured_market_shortcuts");
        configKeys.put(69, "ctc_discovery_headlines_banners");
        configKeys.put(49, "ctc_mine_ads");
        configKeys.put(122, "ctc_home_category_serval_shortcuts");
        configKeys.put(80, "ctc_hot_tab_shortcuts");
        configKeys.put(119, "ctc_redemption_person_img_shortcuts");
        configKeys.put(117, "ctc_redemption_person_word_shortcuts");
        configKeys.put(168, "ctc_home_channel_show_cast");
        configKeys.put(410, "minebex_hongren_feed_banners");
        configKeys.put(421, "minebex_hongren_category");
        configKeys.put(426, "minebex_hongren_home_ads");
        configKeys.put(454, "hongren_insert_ads");
    }

    /**
     * Deletes only the entries directly inside Consts.tmpDir and does not recurse, so File.delete
     * fails on a non-empty subdirectory and it stays. Does nothing when the path is not a
     * directory.
     */
    public static void clearCacheDir() {
        File cacheDir = new File(Consts.tmpDir);
        if (cacheDir.isDirectory()) {
            for (File f : cacheDir.listFiles()) {
                f.delete();
            }
        }
    }

    /**
     * 按类型打开商品详情、话题或时刻详情
     *
     * @param activity 当前activity
     * @param type     类型，为2时按focus打开商品详情或话题，其余打开时刻详情
     * @param focus    为1时打开商品详情
     * @param content  传给话题或时刻详情的内容
     * @param id       要打开的商品/话题的id
     */
    public static void openTarget(Activity activity, int type, int focus, String content, String id) {
        openTargetWithOptions(activity, type, focus, content, id, false, 0);
    }

    /**
     * 同openTarget，打开话题时额外传入enterFromTopic和enterPosition
     */
    public static void openTargetWithOptions(Activity activity, int type, int focus, String content, String id, boolean enterFromTopic, int enterPosition) {
        // Only type 2 looks at focus: focus 1 opens a product detail by numeric id, and any other
        // focus opens a topic circle with content, enterPosition and enterFromTopic. Every other
        // type opens a moment detail from content alone and ignores id.
        if (type == 2) {
            if (focus == 1) {
                // A null id returns silently without opening anything; otherwise id must be a
                // decimal integer string so it can be parsed.
                if (id == null) {
                    return;
                }
                PageNavigator.openProductDetail(activity, Integer.parseInt(id), 0);
            } else {
                if (id == null) {
                    return;
                }
                C2CNavigator.openTopicCircleWithOptions(activity, Integer.valueOf(id), content, enterPosition, enterFromTopic);
            }
        } else {
            C2CNavigator.openMomentDetail(activity, content);
        }
    }

    /**
     * 给定一个大文本，找到某一段字符串‘关键字’所在的位置
     *
     * @param string 大文本
     * @param key    要查询的关键字
     */
    public static List<Map<String, Integer>> findAllOccurrences(String string, String key) {
        // Each search resumes at the end of the previous hit, so matches never overlap: key "aa"
        // in "aaaa" yields 0-2 and 2-4, not 1-3. Each map holds an inclusive start and an
        // exclusive end, ready for setSpan. Callers in this file always pass a non-empty key.
        List<Map<String, Integer>> occurrences = new ArrayList<>();
        int length = string.length();
        int i = 0;
        while (i < length) {
            int index = string.indexOf(key, i);
            if (index == -1) {
                break;
            }
            Map<String, Integer> occurence = new HashMap<>();
            occurence.put("start", index);
            occurence.put("end", index + key.length());
            occurrences.add(occurence);
            i = index + key.length();
        }
        return occurrences;
    }


    /**
     * 将literal按照名字的长度从长到短排序
     */
    private static void sortByNameLength(List<Literal> literals) {
        // Bubble sort that moves longer names forward by swapping neighbours in place, so "ab",
        // "abc" becomes "abc", "ab". A pair where either name is empty is never swapped, so such
        // an entry stays wherever the neighbouring comparisons leave it.
        for (int i = 0; i < literals.size(); i++) {
            for (int j = 0; j < literals.size() - i - 1; j++) {
                if (!TextUtils.isEmpty(literals.get(j).mName) && !TextUtils.isEmpty(literals.get(j + 1).mName)) {
                    if (literals.get(j).mName.length() < literals.get(j + 1).mName.length()) {
                        Literal literal = literals.get(j);
                        literals.set(j, literals.get(j + 1));
                        literals.set(j + 1, literal);
                    }
                }
            }
        }
    }

    /**
     * 在集合中是否存在某一个特定值
     */
    private static boolean containsInt(List<Integer> list, int key) {
        // Linear scan that keeps going after a hit; a null list gives false. Each element is
        // unboxed for the == comparison.
        boolean contains = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == key) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    /**
     * Same as setRichTextWithTracking without analytics. The null pageName means link and at-user
     * clicks log nothing, and -1 fills the position and moment type.
     */
    public static void setRichText(final CanPenetrateTextView textView, final Activity activity, String content, final List<String> link_names, List<Literal> atUsers, List<Literal> topics, boolean shorterContent) {
        setRichTextWithTracking(textView,activity,content,link_names,atUsers,topics,shorterContent,null,-1,null,-1);
    }
    public static void setRichTextWithTracking(final CanPenetrateTextView textView, final Activity activity, String content, final List<String> link_names, List<Literal> atUsers, List<Literal> topics, boolean shorterContent, final String pageName, final int position, final String momentId, final int momentType) {
        // Null content leaves the TextView unchanged.
        if (content == null) {
            return;
        }
        // 替换掉所有链接为“链接 >”
        if (link_names != null && !link_names.isEmpty()) {
            // Every occurrence of each link name becomes the same placeholder. The span loop below
            // gives the j-th placeholder found the j-th entry of link_names.
            for (String link_name : link_names) {
                content = content.replace(link_name, "链接 >");
            }
        }
        // When only placeholders and whitespace are left, a space is appended to content;
        // otherwise content stays as it is.
        String temp = content.replaceAll("链接 >", "").trim();
        content = TextUtils.isEmpty(temp) ? content + " " : content;

        // Truncation runs after the replacement and before span matching. A placeholder or name
        // cut by the 100-character limit is therefore not found and gets no span.
        if (shorterContent && content.length() > 100) {
            content = content.substring(0, 100) + "...";
        }

        SpannableString spannableString = new SpannableString(content);
        // Stays true only when all three lists are null or empty; then the plain String is set
        // instead of the spannable.
        boolean is_nospan = true;
        if (link_names != null && !link_names.isEmpty()) {
            is_nospan = false;
            List<Map<String, Integer>> bitmapPositions = findAllOccurrences(content, "链接 >");
            for (int j = 0; j < bitmapPositions.size(); j++) {
                Map<String, Integer> bitmapPosition = bitmapPositions.get(j);
                int start = bitmapPosition.get("start");
                int end = bitmapPosition.get("end");
                // A placeholder beyond the number of link names, such as one already present in
                // the original text, gets no image span.
                if (j >= 0 && j < link_names.size()) {
                    String link_name = link_names.get(j);
                    // Draws the bitmap decoded from c2c_ic_link_mini over the placeholder
                    // characters. The span keeps the analytics fields and the whole link list for
                    // its click.
                    LinkImageSpan linkImageSpan = new LinkImageSpan(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.c2c_ic_link_mini), 1, textView, pageName, position, link_name, momentType, momentId, link_names, activity);
                    spannableString.setSpan(linkImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (atUsers != null && atUsers.size() > 0) {
            is_nospan = false;
            for (int index = 0; index < atUsers.size(); index++) {
                // type counts from the end of the list: with three at-users, index 0 gets 2 and
                // index 2 gets 0. It is logged as topic_position when clicked.
                Literal literal = atUsers.get(index);
                // 从后往前的位置序号
                final int type = atUsers.size() - index - 1;
                String name = literal.mName;
                final String id = literal.mObjId;
                if (!TextUtils.isEmpty(name)) {
                    // Every occurrence of the name gets a span, and no check here stops it
                    // overlapping link or topic spans.
                    List<Map<String, Integer>> usersPosition = findAllOccurrences(content, name);
                    for (int j = 0; j < usersPosition.size(); j++) {
                        Map<String, Integer> userPosition = usersPosition.get(j);
                        int start = userPosition.get("start");
                        int end = userPosition.get("end");
                        // At-user names get a TopicClickableSpan, so a click opens a topic circle
                        // by parsing the literal's mObjId as an integer.
                        TopicClickableSpan clickableSpan = new TopicClickableSpan(
                                pageName,
                                position,
                                name,
                                type,
                                momentType,
                                momentId,
                                activity,
                                id);
                        // setSpan throws IndexOutOfBoundsException for a range outside the text.
                        // Such a span is dropped, and the remaining spans are still applied.
                        try {
                            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IndexOutOfBoundsException e) {
                            // 位置超出文本范围时不设置span
                        }
                    }
                }
            }
        }
        if (topics != null && topics.size() > 0) {
            is_nospan = false;
            // 优先使用长的字符串作为同一位置选项，以达到长短共存的目的
            sortByNameLength(topics);
            // Topics are first sorted longest first, in the caller's own list. startPos holds the
            // start offsets already taken by a topic span, so a later, shorter name at the same
            // start is skipped. Example: for topics "ab" and "abc" over "abcd", "abc" takes 0-3
            // and "ab" at 0 is skipped. A name that starts elsewhere inside a longer one still
            // gets a span.
            List<Integer> startPos = new ArrayList<>();
            for (int i = 0; i < topics.size(); i++) {
                Literal literal = topics.get(i);
                String name = literal.mName;
                final String id = literal.mObjId;
                if (!TextUtils.isEmpty(name)) {
                    List<Map<String, Integer>> urlsPosition = findAllOccurrences(content, name);
                    for (int j = 0; j < urlsPosition.size(); j++) {
                        Map<String, Integer> urlPosition = urlsPosition.get(j);
                        int start = urlPosition.get("start");
                        int end = urlPosition.get("end");
                        // 不允许在相同的起始位置设置span
                        if (!containsInt(startPos, start)) {
                            startPos.add(start);
                            final Activity fActivity = activity;
                            // Unlike at-users, a topic click opens a profile page for the id and
                            // logs no analytics. It reacts only when the clicked widget is a
                            // TextView.
                            ClickableSpan clickableSpan1 = new ClickableSpan() {
                                @Override
                                public void onClick(final View widget) {
                                    if (widget instanceof TextView) {
                                        com.valsaro.minebex.c2c.util.C2CNavigator.openProfileSelf(fActivity, id + "");
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Colours the span favor_red with no underline, the same look
                                    // as TopicClickableSpan.
                                    ds.setColor(fActivity.getResources().getColor(R.color.favor_red));
                                    ds.setUnderlineText(false);
                                }
                            };
                            try {
                                spannableString.setSpan(clickableSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (IndexOutOfBoundsException e) {
                                // 位置超出文本范围时不设置span
                            }
                        }
                    }
                }
            }
        }
        // The plain path sets no movement method, so it leaves any earlier one on a reused view in
        // place.
        if (is_nospan) {
            textView.setText(content);
        } else {
            // A TextView passes clicks to ClickableSpans only through a movement method, so one is
            // set whenever spans were applied.
            textView.setText(spannableString);

            // 添加链接的ClickMethod
            textView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

    }

    public static void showNickGuide(final Activity activity, String nick) {
        // Runs only for nicks that start with mama_ and are exactly 11 characters long, and only
        // while the modify_nick preference is still true, which is its default. The preference is
        // set to false at the end, so the guide shows once.
        if (nick != null && nick.startsWith("mama_") && nick.length() == 11) {
            if (!PreferenceUtils.getBooleanOrDefault(activity, "modify_nick", true)) return;
            // guide the user to modify nick
            final View guideView = activity.findViewById(R.id.rl_home_guide_view);
            // These views must exist in the activity's layout; findViewById returns null for an id
            // it cannot find.
            final ImageView topImage = (ImageView) activity.findViewById(R.id.iv_guide_top);
            final ImageView mainImage = (ImageView) activity.findViewById(R.id.iv_guide_main);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click hides the guide and clears both bitmaps before it opens the member
                    // data page.
                    v.setVisibility(View.GONE);
                    topImage.setImageBitmap(null);
                    mainImage.setImageBitmap(null);

                    Intent configIntent = PageNavigator.createMemberDataIntent((Context) activity);
                    PageNavigator.startActivityWithAnim2(activity, configIntent);
                }
            });
            guideView.setVisibility(View.VISIBLE);
            topImage.setVisibility(View.VISIBLE);
            // Only the top image is shown. It is stretched to full width at the top with 8dp side
            // margins, and the main image is hidden.
            topImage.setImageResource(R.drawable.c2c_img_tips_name);
            ((FrameLayout.LayoutParams) topImage.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((FrameLayout.LayoutParams) topImage.getLayoutParams()).gravity = Gravity.TOP;
            ((FrameLayout.LayoutParams) topImage.getLayoutParams()).leftMargin = AppUtils.dpToPx(AppGlobals.getApplication(), 8.0F);
            ((FrameLayout.LayoutParams) topImage.getLayoutParams()).rightMargin = AppUtils.dpToPx(AppGlobals.getApplication(), 8.0F);
            mainImage.setVisibility(View.GONE);
            PreferenceUtils.putBoolean(activity, "modify_nick", false);
        }
    }

    public static void setImageHeightFromUrl(ImageView imageView, String url) {
        // The whole URL must match, ending in _WIDTHxHEIGHT followed by a dot and an extension,
        // each size 1 to 5 digits. Example: _640x480.jpg on a view 360px wide gives height 360 *
        // 480 / 640 = 270. The width is read from the view at call time, so before layout it is 0
        // and the height becomes 0. A URL that does not match leaves the layout params untouched.
        Pattern imagePattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher matcher = imagePattern.matcher(url);
        if (matcher.matches()) {
            double original_width = Integer.parseInt(matcher.group(1));
            double original_height = Integer.parseInt(matcher.group(2));

            ViewGroup.LayoutParams l = imageView.getLayoutParams();
            double show_height = (imageView.getWidth() * original_height / original_width);
            l.height = (int) show_height;
        }
    }

    public static boolean isRealNameVerified() {
        // Reads a stored boolean preference, which is false when it was never written.
        return PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), "minebex_pref_verified", false);
    }

    public static void showRealNameDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_dim);
        View layout = LayoutInflater.from(activity).inflate(R.layout.c2c_dialog_realname_verify, null);
        dialog.setContentView(layout);

        // The left button only dismisses. The right button routes to the real-name auth page and
        // then dismisses.
        layout.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(activity, "minebex://bb/c2c/real_name_auth");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void openProduct(final Context context, final int itemId) {
        Bundle args = new Bundle();
        // The router gets the item id as a decimal string under the iid key.
        args.putString("iid", Integer.toString(itemId));
        HBRouter.open(context, "minebex://bb/base/product", args);
    }

    public static void showDateViews(TextView textViewToday, TextView textViewDay, TextView textViewMonth, long touchTime) {
        // touchTime is in seconds: the server clock in milliseconds is divided by 1000 before
        // comparing.
        String day = "1";
        // today
        if (TimeUtils.isSameDay(touchTime, TimeUtils.getServerTimeMillis() / 1000)) {
            // A same-day time shows only the today label and hides the day and month views.
            textViewDay.setVisibility(View.GONE);
            textViewMonth.setVisibility(View.GONE);
            textViewToday.setVisibility(View.VISIBLE);
            textViewToday.setText("今天");
        } else {
            textViewDay.setVisibility(View.VISIBLE);
            textViewDay.getPaint().setFakeBoldText(true);
            textViewMonth.setVisibility(View.VISIBLE);
            textViewToday.setVisibility(View.GONE);

            boolean isSameYear = TimeUtils.isSameYear(touchTime, TimeUtils.getServerTimeMillis() / 1000);
            // The offsets below expect text laid out as yyyy-MM-dd…: characters 2-3 give the
            // two-digit year, 5-6 the month and 8-9 the day. A string shorter than 10 characters
            // leaves the day and month views with their previous text.
            String dateStr = TimeUtils.formatDateMinuteFromSeconds(touchTime);
            if (!TextUtils.isEmpty(dateStr) && dateStr.length() >= 10) {
                String year;
                String month;
                try {
                    year = dateStr.substring(2, 4);
                    month = dateStr.substring(5, 7);
                    day = dateStr.substring(8, 10);
                } catch (Exception e) {
                    // The length check above keeps the substrings in range. If one still throws,
                    // fixed year and month values are used and day keeps whatever it already
                    // holds.
                    e.printStackTrace();
                    year = "14";
                    month = "1";
                }
                // In the same year, day sits over month, so "05" and "07" become 5 and 7月. In
                // another year, the two-digit year sits over 年.
                if (isSameYear) {
                    textViewDay.setText(stripLeadingZero(day));
                    textViewMonth.setText(stripLeadingZero(month) + "月");
                } else {
                    textViewDay.setText(year);
                    textViewMonth.setText("年");
                }
            }
        }
    }

    /**
     * Removes one leading zero only: "07" gives "7" and "00" gives "0". Null or empty input
     * returns null.
     */
    private static String stripLeadingZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (value.startsWith("0")) {
            return value.substring(1);
        }
        return value;
    }

    /**
     * True only for a non-null list with at least one element.
     */
    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Each isTypeX helper compares type with one fixed value.
     */
    public static boolean isTypeOne(int type) {
        return type == 1;
    }

    public static boolean isTypeFour(int type) {
        return type == 4;
    }

    public static boolean isTypeZero(int type) {
        return type == 0;
    }

    public static boolean isTypeFive(int type) {
        return type == 5;
    }

    /**
     * A show price such as "¥12.50" or a range "¥12.50-¥30.00". With enlarge, the integer part of
     * each price after its first character is set to 24dp, as on the moment detail page; without
     * it the text is returned as it is.
     */
    public static CharSequence formatPrice(Activity activity, String price, boolean enlarge) {
        // A null or empty price is also returned unchanged, so the result can be null.
        if (TextUtils.isEmpty(price) || !enlarge) {
            return price;
        }
        SpannableString spannableString = new SpannableString(price);
        // beginIndex is where the current part starts in the full string. Adding part.length() + 1
        // skips that part and the hyphen after it.
        int beginIndex = 0;
        for (String part : price.split("-")) {
            int endIndex = part.indexOf(".");
            // endIndex becomes the dot's position, or the part's end when there is no dot, as an
            // offset in the full string. Example: "¥12.50-¥30.00" gets spans 1-3 and 8-10,
            // covering 12 and 30.
            endIndex = beginIndex + (endIndex < 0 ? part.length() : endIndex);
            // At least one character is needed between the first character and endIndex. A part
            // like "¥" alone or ".5" gets no span.
            if (endIndex > beginIndex + 1) {
                spannableString.setSpan(new AbsoluteSizeSpan(dip2px(activity, 24.0F)),
                        beginIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            beginIndex += part.length() + 1;
        }
        return spannableString;
    }
}
