/*
 * Maps flexbox properties read from a JSON attribute object to integer or float codes, one static
 * method per property. Each method reads its own key and falls back to a fixed default when the
 * key is missing or holds an unknown value. The integer codes number the values in the order the
 * comments above each method list them, starting at 0. No state is shared, so the methods can be
 * called in any order.
 */
package com.valsaro.minebex.hbautumn.util2;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class FlexParser {
//    主轴排列方式flex-direction
//    值说明
//    row    横向从左排列(默认值)
//    row-reverse    反转横向排列(右对齐,从后往前排,最后一项排在最前面
//    column    纵向排列
//    column-reverse    反转纵向排列,从后往前排,最后一项排在最上面
//    flex-flow    flex-direction和flex-warp的简写,默认的属性值为row nowrap

    public static int parseFlexDirection(JsonObject attrs) {
        String direction = "";
        // An explicit flex-direction wins over flex-flow, whose first word is used only when it
        // splits into exactly two parts: "column wrap" gives "column" and code 2, while "column"
        // alone is ignored and gives 0.
        if (attrs.has("flex-direction")) {
            direction = attrs.get("flex-direction").getAsString();
        } else if (attrs.has("flex-flow")) {
            String align_items = attrs.get("flex-flow").getAsString();
            String[] attrs_split = align_items.split(" ");
            if (attrs_split != null && attrs_split.length == 2) {
                direction = attrs_split[0];
            }
        }
        switch (direction) {
            case "row":
                return 0;
            case "row-reverse":
                return 1;
            case "column":
                return 2;
            case "column-reverse":
                return 3;
            default:
                return 0;
        }
    }

//    自动换行
//    值说明
//    nowrap    不换行(默认值)
//    wrap    换行，第一行在最上方
//    wrap-reverse    换行，第一行在最下方

    public static int parseFlexWrap(JsonObject attrs) {
        String wrap = "";
        // As in parseFlexDirection, flex-wrap overrides flex-flow, and only a two-part flex-flow
        // counts: "row wrap-reverse" gives 2, while "row  wrap" with two spaces splits into three
        // parts and gives 0.
        if (attrs.has("flex-wrap")) {
            wrap = attrs.get("flex-wrap").getAsString();
        } else if (attrs.has("flex-flow")) {
            String align_items = attrs.get("flex-flow").getAsString();
            String[] attrs_split = align_items.split(" ");
            if (attrs_split != null && attrs_split.length == 2) {
                wrap = attrs_split[1];
            }
        }
        switch (wrap) {
            case "nowrap":
                return 0;
            case "wrap":
                return 1;
            case "wrap-reverse":
                return 2;
            default:
                return 0;
        }
    }

//    主轴对齐justify-content
//    值说明
//    flex-start    左对齐(默认值)
//    flex-end    右对齐
//    center    居中
//    space-between    两端对齐，中间间隔相等
//    space-around    两端对齐，间隔相等

    public static int parseJustifyContent(JsonObject attrs) {
        String content = "";
        // No shorthand is consulted here; a missing or unknown value maps to 0, the same code as
        // flex-start.
        if (attrs.has("justify-content")) {
            content = attrs.get("justify-content").getAsString();
        }
        switch (content) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "space-between":
                return 3;
            case "space-around":
                return 4;
            default:
                return 0;
        }
    }

//    项目在交叉轴如何对齐align-items
//    值说明
//    flex-start    交叉轴的起点对齐
//    flex-end    交叉轴的终点对齐
//    center    交叉轴中间对齐
//    baseline    项目的第一行文字相对齐
//    stretch(默认值)    如果项目未设置高度，或者为auto，将占满整个容器的高度

    public static int parseAlignItems(JsonObject attrs) {
        String items = "";
        if (attrs.has("align-items")) {
            items = attrs.get("align-items").getAsString();
        }
        // A missing or unknown value maps to 4, the stretch code, in line with stretch being the
        // default.
        switch (items) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "baseline":
                return 3;
            case "stretch":
                return 4;
            default:
                return 4;
        }
    }

//    定义多根轴线的对齐方式align-content
//    值说明
//    flex-start    与交叉轴的起点对齐
//    flex-end    与交叉轴的终点对齐
//    center    与交叉轴的中点对齐
//    space-between    与交叉轴两端对齐，轴线之间的间隔平均分布
//    space-around    每根轴线两侧的间隔相等
//    stretch(默认值)    轴线占满整个交叉轴

    public static int parseAlignContent(JsonObject attrs) {
        String items = "";
        if (attrs.has("align-content")) {
            items = attrs.get("align-content").getAsString();
        }
        // A missing or unknown value maps to 5, the stretch code.
        switch (items) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "space-between":
                return 3;
            case "space-around":
                return 4;
            case "stretch":
                return 5;
            default:
                return 5;
        }
    }


    public static int parseOrder(JsonObject attrs) {
//        指定项目的显示顺序，默认为1
        if (attrs.has("order")) {
            // The value must be numeric; a non-numeric order throws, as nothing here catches the
            // exception.
            return attrs.get("order").getAsInt();
        }
        return 1;
    }

    public static float parseFlexGrow(JsonObject attrs) {

//        定义项目的放大属性，默认为0
        if (attrs.has("flex-grow")) {
            // flex-grow takes priority over the flex shorthand, and the shorthand is read only for
            // auto and none, so a numeric flex such as "2" falls through to the default 0.
            return attrs.get("flex-grow").getAsFloat();
        }

//        flex 子项目占据剩余空间的宽度
//        值说明
//        none    对应的flex-grow为0
//        auto    对应的flex-grow为1
        if (attrs.has("flex")) {
            String flex_content = attrs.get("flex").getAsString();
            if (!TextUtils.isEmpty(flex_content)) {
                if ("auto".equals(flex_content)) {
                    return 1;
                } else if ("none".equals(flex_content)) {
                    return 0;
                }
            }
        }

        return 0;
    }

    public static float parseFlexShrink(JsonObject attrs) {
//        定义项目缩小属性，默认为1
        if (attrs.has("flex-shrink")) {
            // Same lookup order as parseFlexGrow, but the fallback is 1, so a missing property or
            // a flex value other than auto or none yields 1.
            return attrs.get("flex-shrink").getAsFloat();
        }

//        flex 子项目占据剩余空间的宽度
//        值说明
//        none    对应的flex-shrink为0
//        auto    对应的flex-shrink为1
        if (attrs.has("flex")) {
            String flex_content = attrs.get("flex").getAsString();
            if (!TextUtils.isEmpty(flex_content)) {
                if ("auto".equals(flex_content)) {
                    return 1;
                } else if ("none".equals(flex_content)) {
                    return 0;
                }
            }
        }

        return 1;
    }

    public static float parseFlexBasis(JsonObject attrs) {
//        指定项目的初始大小，未设置时为-1
        if (attrs.has("flex-basis")) {
            // The value is read as a plain float, so a value with a unit such as "10px" throws
            // instead of being parsed; -1 stands for an unset basis.
            return attrs.get("flex-basis").getAsFloat();
        }
        return -1;
    }

    public static int parseAlignSelf(JsonObject attrs) {
        String items = "";
        if (attrs.has("align-self")) {
            items = attrs.get("align-self").getAsString();
        }
        // auto, a missing key and any unknown value all give -1; the remaining codes are the same
        // as those of parseAlignItems.
        switch (items) {
            case "auto":
                return -1;
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "baseline":
                return 3;
            case "stretch":
                return 4;
            default:
                return -1;
        }
    }
}
