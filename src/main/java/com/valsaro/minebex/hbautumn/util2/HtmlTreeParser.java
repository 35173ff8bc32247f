/*
 * Converts a parsed jsoup document into a JSON tree: parseDocument takes the first element inside
 * body as the root, and buildNode recurses through its children. Each node records its tag, class
 * selectors, a path key and any onclick, plus either a children array or, for a leaf, a data
 * string. The key of each node extends its parent's key with its own tag name and sibling index,
 * except that below an li the prefix restarts at "li_".
 */
package com.valsaro.minebex.hbautumn.util2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 把HTML文档树转换为json
 */
public class HtmlTreeParser {

    public static JsonObject parseDocument(Document document) {
        JsonObject jsonTree = null;
        if (document != null) {
            Element hierarchyNode = document.body();
            if (hierarchyNode != null) {
                // Only the first element inside body becomes the root, and later siblings are not
                // converted; when body has no element child, child(0) throws.
                Element layoutNode = hierarchyNode.child(0);
                if (layoutNode != null) {
                    jsonTree = buildNode(layoutNode, "");
                }
            }
        }
        return jsonTree;
    }

    private static JsonObject buildNode(Element element, String source_path) {
        String tag_name = element.tagName();
        // Example: the root div gets "div_0_", and its second child p gets "div_0_p_1_".
        String key = source_path + tag_name + "_" + element.elementSiblingIndex() + "_";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tag", parseTagName(element));
        jsonObject.addProperty("class", parseClassNames(element));
        jsonObject.addProperty("key", key);
        //li记录子标签路径，其子节点的key以li_为前缀
        if ("li".equals(tag_name)) {
            jsonObject.addProperty("li_type", parseChildTags(element));
            // Descendants of an li take keys that start with "li_" no matter where the li sits, so
            // two items with the same structure give their children the same keys; the li's own
            // key still holds its full path.
            key = "li_";
        }

        if (element.hasAttr("onclick")) {
            jsonObject.addProperty("onclick", element.attr("onclick"));
        }

        // Parents get "children" and leaves get "data", never both; a leaf other than span, p or
        // img gets empty data, and text directly inside a parent is not recorded.
        Elements childs = element.children();
        if (!childs.isEmpty()) {
            JsonArray childNodes = new JsonArray();
            for (int i = 0; i < childs.size(); i++) {
                JsonObject childNode = buildNode(childs.get(i), key);
                childNodes.add(childNode);
            }

            jsonObject.add("children", childNodes);
        } else {
            String data = "";
            if ("span".equals(tag_name) || "p".equals(tag_name)) {
                data = element.text();
            } else if ("img".equals(tag_name)) {
                data = element.attr("src");
            }
            jsonObject.addProperty("data", data);
        }

        return jsonObject;
    }

    private static String parseTagName(Element element) {
        String tag_name = element.tagName();
//        div的layout属性覆盖标签名
        if ("div".equals(tag_name)) {
            // A div with a layout attribute reports that value as its tag, so <div layout="flex">
            // yields tag "flex"; buildNode still uses the real tag name for the key and for its li
            // and leaf checks.
            if (element.hasAttr("layout")) {
                tag_name = element.attr("layout");
            }
        }
        return tag_name;
    }

    private static String parseClassNames(Element element) {
        Set<String> classnames = element.classNames();
        if (classnames == null || classnames.isEmpty()) {
            return "";
        }
        StringBuilder classnames_tag = new StringBuilder();
        for (String classname : classnames) {
            // Each class becomes a selector with a leading dot, in the order jsoup returns them,
            // so class="a b" gives ".a.b".
            classnames_tag.append(".").append(classname);
        }

        return classnames_tag.toString();
    }

    //递归获取元素下的标签
    private static String parseChildTags(Element element) {
        StringBuilder child_element_tags_sb = new StringBuilder();
        for (Element child_element : element.children()) {
            // Lists descendant tag names in document order, each followed by "_": an li holding a
            // div with a span and an img, then a p, gives "div_span_img_p_".
            if (child_element.children().size() == 0) {
                child_element_tags_sb.append(child_element.tagName() + "_");
            } else {
                child_element_tags_sb.append(child_element.tagName() + "_").append(parseChildTags(child_element));
            }
        }
        return child_element_tags_sb.toString();
    }
}
