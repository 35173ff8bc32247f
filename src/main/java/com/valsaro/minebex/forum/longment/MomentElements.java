/*
 * Defines the tree of nodes that a parsed moment is built from. Each subclass constructor fixes
 * the type tag, every node carries a content string, and section and list nodes hold child nodes.
 * MomentParser creates these objects and assigns their public fields directly, so the classes hold
 * no logic beyond the tag.
 */
package com.valsaro.minebex.forum.longment;

import java.util.ArrayList;
import java.util.List;

public class MomentElements {

    /**
     * 所有element的父节点
     *
     */
    public static class MomentItem {

        /**
         * Only subclass constructors assign this, and each value equals the JSON type string that
         * MomentParser matches for that class.
         */
        protected String type;
        /**
         * Its meaning depends on the subclass; the parser leaves it null for video, section and
         * list nodes.
         */
        public String content;

        public String getType() {
            return type;
        }

    }

    /**
     * 纯文本
     *
     */
    public static class TextItem extends MomentItem {
        public TextItem() {
            type = "text";
        }

    }

    /**
     * 链接
     *
     */
    public static class LinkItem extends MomentItem {
        public String text;

        public LinkItem() {
            type = "link";
        }

    }

    public static class GifItem extends MomentItem {
        public String id;

        public GifItem() {
            type = "gif";
        }
    }

    /**
     * 图片
     *
     */
    public static class ImageItem extends MomentItem {
        /**
         * Dimensions stay strings exactly as read from the JSON, and are null when the key is
         * absent.
         */
        public String width;
        public String title;
        public String height;

        public ImageItem() {
            type = "image";
        }

    }

    /**
     * 视频
     *
     */
    public static class VideoItem extends MomentItem {
        public String width;
        public String previewUrl;
        public String height;
        public String autoPlay;
        public String fullScreen;
        public String id;

        public VideoItem() {
            type = "video";
        }

    }

    /**
     * 商品
     *
     */
    public static class ProductItem2 extends MomentItem {
        public String imgUrl;
        public String title;
        public String price;

        public ProductItem2() {
            type = "product";
        }
    }

    /**
     * 分割线
     *
     */
    public static class DivisionItem extends MomentItem {
        public DivisionItem() {
            // The spelling must stay identical to the string MomentParser compares against, or
            // division entries stop matching.
            type = "devision";
        }
    }

    /**
     * 列表
     *
     */
    public static class ListItem extends MomentItem {
        public List<MomentItem> children;

        public ListItem() {
            // Starts empty, but the parser replaces this list with the one built from the JSON
            // content array.
            children = new ArrayList<>();
            type = "list";
        }

    }

    /**
     * 段落
     *
     */
    public static class SectionItem extends MomentItem {
        public List<MomentItem> children;

        public SectionItem() {
            children = new ArrayList<>();
            type = "section";
        }

    }
}
