/*
 * Applies stylesheet rules to a view tree. For each view it builds the chain of CSS class names
 * from its ancestors and scores every selector in the whole stylesheet against that chain, taking
 * the highest-scoring rule. That rule goes to the view's registered creator for component-specific
 * binding, then into layout params, padding, margins and size. applyStyles and applyChildren
 * recurse into every child, and each child searches the full stylesheet again. R.id.autumn_tag
 * names a view's component type and R.id.autumn_css_class holds its class name.
 */
package com.valsaro.minebex.hbautumn.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.creator.ViewCreator;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.util2.DimensionParser;
import com.valsaro.minebex.hbautumn.util2.FlexParser;
import com.valsaro.minebex.hbautumn.util2.GravityParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutStyle {

    /**
     * 基础设置和初始化 视图的背景
     * @param view 视图
     * @param attributes 配置的属性
     */
    public static void applyStyles(View view, JsonObject attributes) {
        // styleObj is null when the view has no class tag or no selector matches; then only its
        // children are processed.
        JsonObject styleObj = findStyleObject(view, attributes);
        // The component-type tag picks the creator. Mind the argument order: the matched rule is
        // passed as bindView's attributes and the full stylesheet as its styles.
        ViewCreator creator = ComponentRegistry.getInstance().get((String)view.getTag(R.id.autumn_tag));
        if (creator != null && styleObj != null) {
            // 这里没能把attributes分离干净
            creator.bindView(view, styleObj, attributes);
        }
        // Runs even when no rule matched, so children of an unstyled container are still styled.
        applyChildren(view, styleObj, attributes);
    }

    /**
     * 设置当前元素的布局，再逐一对子元素进行样式设置
     */
    public static void applyChildren(View view, JsonObject currentStyles, JsonObject attributes) {
        // Layout is changed only when a rule matched; an unstyled view keeps its current layout
        // params.
        if (currentStyles != null) {
            applyLayout(view, currentStyles);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            // btw, 这里的子元素的样式设置，不应该各自从最外层的整颗css树去寻找，效率是个问题。
            for (int i = 0; i < group.getChildCount(); ++i) {
                // Each child recurses through applyStyles against the whole stylesheet, so the
                // walk covers the entire subtree.
                applyStyles(group.getChildAt(i), attributes);
            }
        }
    }

    /**
     * 应用布局
     * @param view 视图
     * @param styles 样式
     */
    private static void applyLayout(View view, JsonObject styles) {
        // 默认以flexbox的方式去处理布局
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The cast above throws if the parent supplied params without margins. A view with no
        // params gets wrap-content flexbox params, the default layout model here.
        if (params == null) {
            params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        }

        // Flex item fields are overwritten from the rule each time, so a key missing from the rule
        // takes whatever FlexParser returns for it rather than keeping an earlier value.
        if (params instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams flexboxParams = (FlexboxLayout.LayoutParams)params;
            flexboxParams.setOrder(FlexParser.parseOrder(styles));
            flexboxParams.setFlexGrow(FlexParser.parseFlexGrow(styles));
            flexboxParams.setFlexShrink(FlexParser.parseFlexShrink(styles));
            flexboxParams.setFlexBasisPercent(FlexParser.parseFlexBasis(styles));
            flexboxParams.setAlignSelf(FlexParser.parseAlignSelf(styles));
        }

        // Children of a FrameLayout take only a gravity from the rule.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)params;
            p.gravity = GravityParser.parseGravity(styles);
        }

        // Margins and size are written onto params before it is set on the view, which matters
        // when params was freshly created above.
        applyPadding(view, styles);
        applyMargin(view.getContext(), styles, params);
        applySize(view.getContext(), styles, params);

        view.setLayoutParams(params);

        // A view that is itself a flexbox container also takes container properties from the same
        // rule that sized it as an item.
        if (view instanceof FlexboxLayout) {
            FlexboxLayout viewGroup = (FlexboxLayout)view;
            viewGroup.setFlexDirection(FlexParser.parseFlexDirection(styles));
            viewGroup.setFlexWrap(FlexParser.parseFlexWrap(styles));
            viewGroup.setJustifyContent(FlexParser.parseJustifyContent(styles));
            viewGroup.setAlignItems(FlexParser.parseAlignItems(styles));
            viewGroup.setAlignContent(FlexParser.parseAlignContent(styles));
        }
    }

    private static void applyPadding(View view, JsonObject styles) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        Context context = view.getContext();
        // The shorthand is a JSON array in CSS order top, right, bottom, left, so left reads index
        // 3; an array shorter than four elements throws.
        if (styles.has("padding")) {
            JsonArray padding = styles.get("padding").getAsJsonArray();
            left = DimensionParser.toPx(context, padding.get(3).getAsString());
            top = DimensionParser.toPx(context, padding.get(0).getAsString());
            right = DimensionParser.toPx(context, padding.get(1).getAsString());
            bottom = DimensionParser.toPx(context, padding.get(2).getAsString());
        }
        // Per-side keys override the shorthand. E.g. padding [4,8,4,8] with padding-left 0 gives
        // left 0, top 4, right 8, bottom 4, before conversion to pixels.
        if (styles.has("padding-left")) {
            left = DimensionParser.toPx(context, styles.get("padding-left").getAsString());
        }
        if (styles.has("padding-top")) {
            top = DimensionParser.toPx(context, styles.get("padding-top").getAsString());
        }
        if (styles.has("padding-right")) {
            right = DimensionParser.toPx(context, styles.get("padding-right").getAsString());
        }
        if (styles.has("padding-bottom")) {
            bottom = DimensionParser.toPx(context, styles.get("padding-bottom").getAsString());
        }
        // Any side the rule does not name is set to 0, clearing padding the view had before.
        view.setPadding(left, top, right, bottom);
    }

    private static void applyMargin(Context context, JsonObject styles, ViewGroup.MarginLayoutParams params) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Same shorthand-then-override scheme as padding, written into the params rather than the
        // view; sides not named become 0.
        if (styles.has("margin")) {
            JsonArray padding = styles.get("margin").getAsJsonArray();
            left = DimensionParser.toPx(context, padding.get(3).getAsString());
            top = DimensionParser.toPx(context, padding.get(0).getAsString());
            right = DimensionParser.toPx(context, padding.get(1).getAsString());
            bottom = DimensionParser.toPx(context, padding.get(2).getAsString());
        }
        if (styles.has("margin-left")) {
            left = DimensionParser.toPx(context, styles.get("margin-left").getAsString());
        }
        if (styles.has("margin-top")) {
            top = DimensionParser.toPx(context, styles.get("margin-top").getAsString());
        }
        if (styles.has("margin-right")) {
            right = DimensionParser.toPx(context, styles.get("margin-right").getAsString());
        }
        if (styles.has("margin-bottom")) {
            bottom = DimensionParser.toPx(context, styles.get("margin-bottom").getAsString());
        }
        params.setMargins(left, top, right, bottom);
    }

    private static void applySize(Context context, JsonObject styles, ViewGroup.LayoutParams params) {
        // Both dimensions default to wrap-content, so a rule without width or height resets a size
        // set earlier.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (styles.has("width")) {
            String w = styles.get("width").getAsString().trim();
            // Only these exact upper- or lower-case keywords are recognised; any other string goes
            // to DimensionParser.
            if ("WRAP_CONTENT".equals(w) || "wrap_content".equals(w)) {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if ("MATCH_PARENT".equals(w) || "match_parent".equals(w)) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                width = DimensionParser.toPx(context, w);
            }
            // aspect_ratio is read only together with width and scales the computed pixel width,
            // e.g. 200 with ratio 0.5 gives height 100; an explicit height key below still takes
            // precedence.
            if (styles.has("aspect_ratio")) {
                String hw = styles.get("aspect_ratio").getAsString();
                try {
                    height = (int) (width * Float.parseFloat(hw));
                } catch (NumberFormatException e) {
                    // A non-numeric ratio is logged and the height stays wrap-content.
                    Log.e("LayoutManager", e.getStackTrace().toString() );
                }
            }
        }
        if (styles.has("height")) {
            String h = styles.get("height").getAsString().trim();
            if ("WRAP_CONTENT".equals(h) || "wrap_content".equals(h)) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if ("MATCH_PARENT".equals(h) || "match_parent".equals(h)) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                height = DimensionParser.toPx(context, h);
            }
        }
        params.width = width;
        params.height = height;
    }

    private static JsonObject findStyleObject(View view, JsonObject totalObj) {
        List<String> classPath = getClassPath(view);
        return findMatchingRule(classPath, totalObj);
    }

    /**
     * 对样式的筛选和计分
     */
    public static JsonObject findMatchingRule(List<String> classPath, JsonObject totalObj) {
        // Returns null when classPath is null, so a view without a class tag never gets a rule.
        JsonObject styleObject = null;
        if (classPath != null) {
            // 计分
            List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
            // Every stylesheet key is scored; keys are space-separated descendant selectors such
            // as "list item".
            for (Map.Entry<String, JsonElement> entry : totalObj.entrySet()) {
                int score = 0;
                String sclass = entry.getKey();
                String[] splits = sclass.split(" ");

                String lastClass = splits[splits.length - 1];
                // Only selectors whose last class equals the view's own class, the end of
                // classPath, are candidates.
                if (TextUtils.equals(lastClass, classPath.get(classPath.size() - 1))) {
                    boolean isContain = true;
                    // 选择器里的每个类名都要出现在类路径中
                    for (int i = 0; i < splits.length; ++i) {
                        // Each selector class adds 2 to the power of its path index, so deeper
                        // classes weigh more. E.g. path [page, list, item]: "item" scores 4, "list
                        // item" 6, "page item" 5. indexOf takes the first occurrence of a repeated
                        // class.
                        int path = classPath.indexOf(splits[i]);
                        if (path < 0) {
                            isContain = false;
                            break;
                        }
                        score += Math.pow(2, path);
                    }
                    if (!isContain) {
                        score = 0;
                    }
                }

                // Selectors that fail any check end with score 0 and are dropped.
                if (score > 0) {
                    Map<String, Object> scoreMap = new HashMap<String, Object>();
                    scoreMap.put("weight", score);
                    scoreMap.put("selector", sclass);
                    scores.add(scoreMap);
                }
            }
            // 所有的样式，都按照得分高低去做覆盖
            Collections.sort(scores, new WeightComparator());
            styleObject = scores.size() > 0 ? totalObj.get((String)scores.get(scores.size() - 1).get("selector")).getAsJsonObject() : null;
        }
        return styleObject;
    }

    static class WeightComparator implements Comparator<Map<String, Object>> {
        @Override
        public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
            return ((Integer) lhs.get("weight")).intValue() - ((Integer) rhs.get("weight")).intValue();
        }
    }

    public static List<String> getClassPath(View view) {
        // Returns null unless the view itself has a non-empty class tag.
        if (!TextUtils.isEmpty((String) view.getTag(R.id.autumn_css_class))) {
            List<String> classPath = new ArrayList<String>();
            while (true) {
                // Walks up through the parents, prepending each class, so the list runs from the
                // outermost ancestor to the view itself. The walk stops at the first ancestor
                // without a class tag, so classes above it are left out.
                if (view.getTag(R.id.autumn_css_class) != null) {
                    classPath.add(0, (String)view.getTag(R.id.autumn_css_class));
                    if (view.getParent() != null) {
                        view = (View)view.getParent();
                        continue;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            return classPath;
        } else {
            return null;
        }
    }
}
