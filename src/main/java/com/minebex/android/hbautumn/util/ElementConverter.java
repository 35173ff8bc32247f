package com.minebex.android.hbautumn.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;

/**
 * Converts the rendered html element tree into the JSON node tree the views are built from. Each
 * node has "tag" (a div's "layout" attribute replaces its tag name), "class" (".a.b"), "key" (the
 * path from the root, unique in the tree) and the element's other attributes (onclick, href,
 * diff_type, ...). Nodes with children get "children"; leaves get "data": the text, or the src of
 * an img.
 */
public final class ElementConverter {

    public static JsonObject toJson(Element element, String path, String tmplId) {
        JsonObject node = convert(element, path);
        node.addProperty("tmpl_id", tmplId);
        return node;
    }

    private static JsonObject convert(Element element, String path) {
        String tagName = element.tagName();
        String key = path + tagName + "_" + element.elementSiblingIndex() + "_";
        JsonObject node = new JsonObject();
        for (Attribute attribute : element.attributes()) {
            node.addProperty(attribute.getKey(), attribute.getValue());
        }
        if ("div".equals(tagName) && element.hasAttr("layout")) {
            node.addProperty("tag", element.attr("layout"));
        } else {
            node.addProperty("tag", tagName);
        }
        StringBuilder classNames = new StringBuilder();
        for (String className : element.classNames()) {
            classNames.append('.').append(className);
        }
        node.addProperty("class", classNames.toString());
        node.addProperty("key", key);
        if ("li".equals(tagName)) {
            // AutumnAdapter picks the list item view type by the tags below the li.
            node.addProperty("li_type", childTags(element));
        }
        if (element.children().isEmpty()) {
            node.addProperty("data", "img".equals(tagName) ? element.attr("src") : element.text());
        } else {
            // A text element with inline children keeps its whole text as data as well.
            if ("p".equals(tagName) || "span".equals(tagName) || "a".equals(tagName)) {
                node.addProperty("data", element.text());
            }
            JsonArray children = new JsonArray();
            for (Element child : element.children()) {
                children.add(convert(child, key));
            }
            node.add("children", children);
        }
        return node;
    }

    private static String childTags(Element element) {
        StringBuilder tags = new StringBuilder();
        for (Element child : element.children()) {
            tags.append(child.tagName()).append('_').append(childTags(child));
        }
        return tags.toString();
    }
}
