/*
 * Walks a built view tree and styles every element view from the template css. apply visits a view
 * before its children; for a view tagged with an element type, matchStyles merges every rule whose
 * selector fits the view and its ancestors, and applyLayout sets size, margins, padding, flex
 * values, background, visibility and alpha. The element's item from ItemFactory then gets the same
 * merged styles. Css classes come from a dot-joined string tag, and sides and size turn css
 * lengths into pixels through DimensionUtils, keeping the current value when a length can't be
 * parsed.
 */
package com.minebex.android.hbautumn.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.element.factory.ItemFactory;
import com.minebex.android.hbautumn.util.DimensionUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbautumn.style.BackgroundStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Styles a built view tree with the template css. The css maps selectors to property objects; a
 * selector is a space separated list of class groups (".item .title", ".a.b"), matched against the
 * css classes of the view and its ancestors. All matching rules apply, the more specific ones
 * (more class groups) last.
 */
public final class ViewUtils {

    /**
     * A null view or null css stops the walk at once. Children are reached only through this
     * recursion, so a view's parent is styled before the view itself. Ancestor classes are read
     * through getParent, so the tree must already be attached for selectors with several groups to
     * match.
     */
    public static void apply(View view, JsonObject meta) {
        if (view == null || meta == null) {
            return;
        }
        // Every element view gets its type's styling, with no properties when no rule matches.
        Object tag = view.getTag(R.id.autumn_tag);
        // Views without a string type tag are not elements and get no styling, but their children
        // are still visited.
        if (tag instanceof String) {
            JsonObject styles = matchStyles(view, meta);
            if (styles != null) {
                // Layout runs before the element's own applyStyles, so the element already sees
                // the new layout params and padding.
                applyLayout(view, styles);
            }
            ItemFactory.Holder.getInstance().find((String) tag).applyStyles(view, styles != null ? styles : new JsonObject(), meta);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), meta);
            }
        }
    }

    /**
     * Reads the css class tag and splits it on dots, dropping empty parts: ".item.title" and
     * "item.title" both give {item, title}. A missing or non-string tag gives an empty set, never
     * null.
     */
    private static Set<String> classesOf(View view) {
        Object cls = view.getTag(R.id.autumn_css_class);
        Set<String> classes = new HashSet<>();
        if (cls instanceof String) {
            for (String name : ((String) cls).split("\\.")) {
                if (!name.isEmpty()) {
                    classes.add(name);
                }
            }
        }
        return classes;
    }

    /**
     * Whether every class of the group (".a.b") is among the classes.
     */
    private static boolean groupMatches(String group, Set<String> classes) {
        // any stays false for a group with no names, such as "" or ".", so such a group never
        // matches.
        boolean any = false;
        for (String name : group.split("\\.")) {
            if (!name.isEmpty()) {
                if (!classes.contains(name)) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    /**
     * Returns null when the view has no classes or no rule matches, which tells apply to skip
     * layout.
     */
    private static JsonObject matchStyles(View view, JsonObject meta) {
        Set<String> own = classesOf(view);
        if (own.isEmpty()) {
            return null;
        }
        // Ancestor class sets, nearest parent first; the loop ends at the first parent that is not
        // a View, the root of the hierarchy.
        List<Set<String>> ancestors = new ArrayList<>();
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            ancestors.add(classesOf((View) parent));
        }
        List<JsonObject> matched = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        for (Map.Entry<String, JsonElement> rule : meta.entrySet()) {
            // Entries whose value is not an object are not rules and are skipped.
            if (!rule.getValue().isJsonObject()) {
                continue;
            }
            // ".list .item .title" gives three groups; the last one must match the view itself.
            String[] groups = rule.getKey().trim().split("\\s+");
            if (!groupMatches(groups[groups.length - 1], own)) {
                continue;
            }
            // The other groups must match ancestors in order, each further out than the last.
            int next = 0;
            boolean found = true;
            // Matching is greedy from the innermost group outward. Example for ".list .item
            // .title" with parent {item} and grandparent {list}: ".item" matches ancestors[0] and
            // next becomes 1, then ".list" is searched from ancestors[1] and matches, so found
            // stays true.
            for (int g = groups.length - 2; g >= 0 && found; g--) {
                while (next < ancestors.size() && !groupMatches(groups[g], ancestors.get(next))) {
                    next++;
                }
                // Running past the last ancestor means this group had no match further out than
                // the previous one.
                found = next < ancestors.size();
                next++;
            }
            if (!found) {
                continue;
            }
            int index = 0;
            // Insertion keeps weights ascending; because of <=, a rule goes after every rule of
            // equal weight, so equal selectors keep the css iteration order. Weights [1, 2] plus a
            // new weight 1 gives index 1 and [1, 1, 2].
            while (index < weights.size() && weights.get(index) <= groups.length) {
                index++;
            }
            matched.add(index, rule.getValue().getAsJsonObject());
            weights.add(index, groups.length);
        }
        if (matched.isEmpty()) {
            return null;
        }
        JsonObject styles = new JsonObject();
        // add replaces an existing key, so for each property the most specific rule wins, and
        // among equal weights the later one.
        for (JsonObject rule : matched) {
            for (Map.Entry<String, JsonElement> property : rule.entrySet()) {
                styles.add(property.getKey(), property.getValue());
            }
        }
        return styles;
    }

    /**
     * "match_parent" and "100%" map to MATCH_PARENT, "wrap_content" and "auto" to WRAP_CONTENT;
     * anything else goes to DimensionUtils and is rounded. Only a NumberFormatException falls back
     * to current, leaving the dimension unchanged.
     */
    private static int size(Context context, String value, int current) {
        String v = value.trim();
        if ("match_parent".equalsIgnoreCase(v) || "100%".equals(v)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap_content".equalsIgnoreCase(v) || "auto".equals(v)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        try {
            return Math.round(DimensionUtils.parse(context, v));
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /**
     * Four sides in css order (top, right, bottom, left), from a JSON array or a css shorthand
     * string of one to four lengths, then overridden by the "-top" ... "-left" properties.
     */
    private static int[] sides(Context context, JsonObject styles, String name, int[] current) {
        // Works on a copy, so the caller's array keeps its values.
        int[] result = current.clone();
        JsonElement all = styles.get(name);
        if (all != null) {
            List<String> values = new ArrayList<>();
            if (all.isJsonArray()) {
                JsonArray array = all.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    values.add(array.get(i).getAsString());
                }
            } else {
                for (String part : all.getAsString().trim().split("\\s+")) {
                    values.add(part);
                }
            }
            // Css shorthand: one value sets all sides, two set vertical and horizontal, three set
            // top, horizontal and bottom, four set each side. "4dp 8dp" gives top 4dp, right 8dp,
            // bottom 4dp, left 8dp.
            int n = values.size();
            if (n > 0) {
                String top = values.get(0);
                String right = n > 1 ? values.get(1) : top;
                String bottom = n > 2 ? values.get(2) : top;
                String left = n > 3 ? values.get(3) : right;
                result[0] = size(context, top, result[0]);
                result[1] = size(context, right, result[1]);
                result[2] = size(context, bottom, result[2]);
                result[3] = size(context, left, result[3]);
            }
        }
        // Per-side properties are read after the shorthand, so "margin-left" overrides the left
        // part of "margin".
        String[] names = {"-top", "-right", "-bottom", "-left"};
        for (int i = 0; i < 4; i++) {
            if (styles.has(name + names[i])) {
                result[i] = size(context, styles.get(name + names[i]).getAsString(), result[i]);
            }
        }
        return result;
    }

    private static void applyLayout(View view, JsonObject styles) {
        Context context = view.getContext();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams margins;
        // Existing margin params are edited in place, which keeps subclasses such as
        // FlexboxLayout.LayoutParams and lets the flex branch below apply. Other params are copied
        // into plain margin params, and a view with none starts at wrap_content in both
        // directions.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) params;
        } else if (params != null) {
            margins = new ViewGroup.MarginLayoutParams(params);
        } else {
            margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (styles.has("width")) {
            margins.width = size(context, styles.get("width").getAsString(), margins.width);
        }
        if (styles.has("height")) {
            margins.height = size(context, styles.get("height").getAsString(), margins.height);
        }
        int[] margin = sides(context, styles, "margin", new int[]{margins.topMargin, margins.rightMargin, margins.bottomMargin, margins.leftMargin});
        // setMargins takes left, top, right, bottom, so the css-ordered array is reordered here;
        // padding below follows the same rule.
        margins.setMargins(margin[3], margin[0], margin[1], margin[2]);
        // Flex properties apply only when the params were already flexbox params, that is when the
        // view sits in a FlexboxLayout.
        if (margins instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams flex = (FlexboxLayout.LayoutParams) margins;
            if (styles.has("flex-grow")) {
                flex.setFlexGrow(styles.get("flex-grow").getAsFloat());
            }
            if (styles.has("flex-shrink")) {
                flex.setFlexShrink(styles.get("flex-shrink").getAsFloat());
            }
            if (styles.has("order")) {
                flex.setOrder(styles.get("order").getAsInt());
            }
        }
        // Setting params again is what makes the changed size and margins take effect.
        view.setLayoutParams(margins);
        int[] padding = sides(context, styles, "padding", new int[]{view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom(), view.getPaddingLeft()});
        view.setPadding(padding[3], padding[0], padding[1], padding[2]);
        BackgroundStyle.apply(view, styles);
        if (styles.has("display")) {
            // Any display value other than "none" makes the view visible.
            view.setVisibility("none".equals(styles.get("display").getAsString()) ? View.GONE : View.VISIBLE);
        }
        // An empty opacity string is skipped, so getAsFloat never sees it.
        if (styles.has("opacity") && !TextUtils.isEmpty(styles.get("opacity").getAsString())) {
            view.setAlpha(styles.get("opacity").getAsFloat());
        }
    }
}
