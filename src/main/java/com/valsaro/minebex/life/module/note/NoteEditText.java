/*
 * An edit text for writing notes that treats #topic# runs and inserted location tags specially. A
 * text watcher re-extracts topics on every change and recolors them, then recolors every
 * occurrence of each location tag's display text. Tags are kept in locationTags and their
 * LocationInfo in locations; insertLocation and setSpecialCharacters fill both lists. The
 * selection hook and the delete-key listener use the tags to keep the cursor out of a tag and to
 * select a whole tag before deletion. Only the constructors that take an AttributeSet install the
 * listeners.
 */
package com.valsaro.minebex.life.module.note;

import android.content.Context;
import android.graphics.Color;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteEditText extends AppCompatEditText {
    // 保存在光标插入过程中创建的`LocationTag`列表
    private List<LocationTag> locationTags = new ArrayList<>();

    /**
     * Topics from the latest text change, each including its surrounding # characters; rebuilt in
     * onTextChanged.
     */
    private List<String> topics = new ArrayList<>();

    /**
     * Spans added for topic coloring, kept so they can be removed before the next recoloring.
     */
    private List<ForegroundColorSpan> topicSpans = new ArrayList<ForegroundColorSpan>();

    /**
     * Maximum topic length checked by isWithinLimit; the two # characters count toward it because
     * topics keep them.
     */
    int maxLength;

    /**
     * Returns false as soon as any stored topic is longer than maxLength, and true when there are
     * no topics.
     */
    public boolean isWithinLimit() {
        for (String topic : topics) {
            if (topic.length() > maxLength) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> extractTopics(String string) {
        // Matches # then a run of non-# characters then #, taking pairs left to right: "#a# b #c#"
        // gives ["#a#", "#c#"], while "#a#b#" gives only "#a#" because the middle # has been used
        // up. An empty pair "##" also counts as a topic.
        Pattern pattern = Pattern.compile("#([^#]*)#");
        Matcher matcher = pattern.matcher(string);
        ArrayList<String> result = new ArrayList<>();
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * This constructor does not call setupListeners, so an instance made from code alone gets no
     * topic, location or delete-key handling.
     */
    public NoteEditText(Context context) {
        super(context);
    }

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public NoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    /**
     * LocationInfo objects for the locations in the note; added together with tags and pruned by
     * removeStaleLocations.
     */
    ArrayList<LocationInfo> locations = new ArrayList<>();

    private void setupListeners() {

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete is handled. Returning false lets the normal delete
                // run on the selection, which may have been widened, so a cursor inside a tag or
                // at its end removes the whole tag.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int position = getSelectionStart();
                    // 光标位于地点标签内时, 选中整个标签, 以便一次删除
                    for (int i = 0; i < locationTags.size(); ++i) {

                        LocationTag locationTag = locationTags.get(i);

                        String key = locationTag.getDisplayText();
                        final String text = getText().toString();
                        Pattern pattern = Pattern.compile(Pattern.quote(key));
                        Matcher matcher = pattern.matcher(text);

                        // Every occurrence of the tag text is checked, and a cursor at position 0
                        // never selects. For a tag occupying 0..3 with the cursor at 3, the
                        // selection becomes 0..3.
                        while (matcher.find()) {
                            if (position == 0) {
                                continue;
                            }

                            if (position >= matcher.start() &&
                                    position <= matcher.end()) {
                                setSelection(matcher.start(), matcher.end());
                            }
                        }

                    }

                }
                return false;
            }
        });

        // 设置`addTextChangedListener`, 在输入框末尾出现两个连续的#时, 将光标移到两个#之间
        // 同时将输入框中所有话题标亮
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    String str = charSequence.toString();
                    // Topics and their colors are rebuilt from scratch on each change.
                    topics.clear();
                    topics.addAll(extractTopics(charSequence.toString()));

                    Editable text = getText();

                    for (int j = 0; j < topicSpans.size(); ++j) {
                        text.removeSpan(topicSpans.get(j));
                    }
                    int index = 0;
                    // Searching from the end of the previous topic pairs each extracted topic with
                    // its own occurrence when the same topic appears twice.
                    for (int j = 0, size = topics.size(); j < size; ++j) {
                        String topic = topics.get(j);
                        final int start = str.indexOf(topic, index);
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#73B9FF"));
                        int end = start + topic.length();
                        index = end;
                        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        topicSpans.add(span);
                    }

                    // When the first "##" in the text sits at its very end, the cursor moves
                    // between the two # characters; for "hi ##" (length 5) the cursor goes to 4.
                    if (charSequence.toString().length() > 1
                            && TextUtils.indexOf(charSequence, "##", 0) == charSequence.toString().length() - 2) {
                        setSelection(charSequence.toString().length() - 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Location coloring runs after the topic pass on every change.
                highlightLocations(editable.toString());
            }
        });
    }

    /**
     * Drops each LocationInfo whose name no longer appears anywhere in the text.
     */
    public void removeStaleLocations() {
        Iterator<LocationInfo> iterator = locations.iterator();
        while (iterator.hasNext()) {
            LocationInfo info = iterator.next();
            String text = getText().toString();
            if (text.indexOf(info.getLocation_name()) == -1) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        if (locationTags == null || locationTags.size() == 0) {
            return;
        }

        // 遍历所有地点标签, 光标落在标签内时移到标签末尾
        for (int i = 0; i < locationTags.size(); ++i) {
            // The key includes the trailing space that insertLocation adds. A cursor inside the
            // tag or just before that space jumps past the space, while a cursor at the tag's
            // start stays put.
            adjustSelection(locationTags.get(i).getDisplayText() + " ", 0, selStart);
        }

    }

    /**
     * Walks the occurrences of key recursively from searchStartPos, stopping at the first one that
     * contains the cursor or when none are left.
     */
    private void adjustSelection(String key, int searchStartPos, int selStart) {
        int matchStart = getText().toString().indexOf(key, searchStartPos);
        int matchEnd = matchStart + key.length();

        if ((matchStart != -1)
                && (selStart > matchStart)
                && (selStart <= matchEnd)) {
            // 光标在地点标签内
            setSelection(matchEnd);
        } else if (matchStart != -1) {
            adjustSelection(key, matchEnd, selStart);
        }
    }

    public void refreshHighlights() {
        highlightLocations(getText().toString());
    }

    public void highlightLocations(final String string) {
        // With no tags nothing is colored; empty text makes the view forget all its tags.
        if (locationTags.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            locationTags.clear();
            return;
        }
        for (int i = 0; i < locationTags.size(); ++i) {
            highlightLocation(locationTags.get(i).getDisplayText(), string, 0);
        }
    }

    /**
     * Colors the occurrence found at or after index, then recurses from its end, so every
     * non-overlapping occurrence gets colored.
     */
    private void highlightLocation(String key, String string, int index) {
        int pos = string.indexOf(key, index);
        Editable text = getText();
        if (pos != -1) {
            int end = pos + key.length();
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#E19C58")), pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            highlightLocation(key, string, end);
        }
    }

    public void addLocation(LocationInfo location) {
        insertLocation(new LocationTag(location));
    }

    /**
     * Adds tags and their infos without changing the text, so only occurrences already present in
     * the text are colored and guarded.
     */
    public void setSpecialCharacters(ArrayList<LocationInfo> locationInfoList) {
        locations.addAll(locationInfoList);
        for (LocationInfo locationInfo : locationInfoList) {
            LocationTag tag = new LocationTag(locationInfo);
            locationTags.add(tag);
        }
    }

    /**
     * 将地点标签插入到光标处
     * 1) 记录地点标签及其地点
     * 2) 将地点标签的前缀和名称及一个空格插入到editable里
     */
    public void insertLocation(LocationTag locationTag) {
        if (locationTag != null) {
            String prefix = locationTag.getPrefix();
            String name = locationTag.getName();
            if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(name)) {

                locationTags.add(locationTag);
                locations.add(locationTag.location);
                int index = getSelectionStart();
                Editable editable = getText();
                if (index < 0) {
                    return;
                }
                // After the first insert the cursor sits after the tag, so the space follows the
                // tag and the cursor ends up after the space.
                editable.insert(index, locationTag.getDisplayText());
                editable.insert(getSelectionStart(), " ");
                setSelection(getSelectionStart());
            }
        }
    }

    /**
     * Inserts an empty topic pair and places the cursor between the two # characters.
     */
    public void insertTopicMarker() {
        int index = getSelectionStart();
        Editable editable = getText();
        if (index < 0) {
            return;
        }
        editable.insert(index, "##");
        setSelection(index + 1);

    }

    public static class LocationTag {
        public LocationTag(LocationInfo locationInfo) {
            this.location = locationInfo;
        }

        public LocationInfo location;

        public String getPrefix() {
            // A fixed two-char prefix, a surrogate pair forming one code point, placed before the
            // name.
            return "\uD83D\uDCCD";
        }

        public String getName() {
            return location.getLocation_name();
        }

        /**
         * The display text is the prefix followed directly by the location name; the trailing
         * space is added only when the tag is inserted.
         */
        public String getDisplayText() {
            return new StringBuilder(getPrefix()).append(getName()).toString();
        }
    }
}
