package com.valsaro.minebex.hbautumn.util2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.g;
import org.jsoup.select.Elements;

/**
 * 把HTML文档树转换为json
 */
public class HtmlTreeParser {

    public static JsonObject parseDocument(Document document) {
        // Returns null if the document is null or either node lookup yields null.
        JsonObject jsonTree = null;
        if (document != null) {
            g hierarchyNode = document.b();
            if (hierarchyNode != null) {
                g layoutNode = hierarchyNode.a(0);
                if (layoutNode != null) {
                    jsonTree = buildNode(layoutNode, "");
                }
            }
        }
        return jsonTree;
    }

    private static JsonObject buildNode(g element, String source_path) {
        String tag_name = element.a();
        // The key is built from the parent's key, so it reflects the node's path from the root.
        String key = source_path + tag_name + "_" + element.s() + "_";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tag", parseTagName(element));
        jsonObject.addProperty("class", parseClassNames(element));
        jsonObject.addProperty("key", key);
        //li记录子标签路径，其子节点的key以li_为前缀
        if ("li".equals(tag_name)) {
            jsonObject.addProperty("li_type", parseChildTags(element));
            // Children of a li use "li_" as their prefix instead of the full path. This gives
            // their keys the same form under every li, wherever that li sits.
            key = "li_";
        }

        if (element.r("onclick")) {
            jsonObject.addProperty("onclick", element.q("onclick"));
        }

        Elements childs = element.o();
        // Only nodes without children get "data". It holds text for span and p, src for img, and
        // an empty string for any other tag.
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
                data = element.u();
            } else if ("img".equals(tag_name)) {
                data = element.q("src");
            }
            jsonObject.addProperty("data", data);
        }

        return jsonObject;
    }

    private static String parseTagName(g element) {
        String tag_name = element.a();
//        div的layout属性覆盖标签名
        if ("div".equals(tag_name)) {
            if (element.r("layout")) {
                tag_name = element.q("layout");
            }
        }
        return tag_name;
    }

    private static String parseClassNames(g element) {
        Set<String> classnames = element.y();
        if (classnames == null || classnames.isEmpty()) {
            return "";
        }
        StringBuilder classnames_tag = new StringBuilder();
        for (String classname : classnames) {
            // The result looks like ".a.b", in the set's iteration order. No classes give "".
            classnames_tag.append(".").append(classname);
        }

        return classnames_tag.toString();
    }

    //递归获取元素下的标签
    private static String parseChildTags(g element) {
        StringBuilder child_element_tags_sb = new StringBuilder();
        for (g child_element : element.o()) {
            if (child_element.F() == 0) {
                child_element_tags_sb.append(child_element.a() + "_");
            } else {
                child_element_tags_sb.append(child_element.a() + "_").append(parseChildTags(child_element));
            }
        }
        return child_element_tags_sb.toString();
    }
}
