/*
 * Plain data holders for rich post content, one subclass per block kind, each tagging itself with
 * a fixed type string in its constructor. ContentParser fills the public fields from JSON, and
 * callers such as TagUtils test getType() before casting, so these strings must match the ones the
 * parser compares against.
 */
package com.valsaro.minebex.forum.common.base.content;

import java.util.ArrayList;
import java.util.List;

public class ContentItems {

    public static class BaseItem {
        /**
         * Set only by subclass constructors; a bare BaseItem keeps null here, which fails every
         * equals test on getType().
         */
        protected String type;
        public String content; // 内容

        public String getType() {
            return type;
        }
    }

    public static class DivisionItem extends BaseItem {
        public DivisionItem() {
            type = "devision";
        }
    }

    public static class ProductItem2 extends BaseItem {
        public String title;
        public String imageUrl;
        public String price;

        public ProductItem2() {
            type = "product";
        }
    }

    public static class ListItem extends BaseItem {
        /**
         * The parser replaces this list with its inner pass, which only yields text, link and gif
         * children.
         */
        public List<BaseItem> items = new ArrayList<BaseItem>();

        public ListItem() {
            type = "list";
        }
    }

    public static class SectionItem extends BaseItem {
        public List<BaseItem> items = new ArrayList<BaseItem>();

        public SectionItem() {
            type = "section";
        }
    }

    public static class TextItem extends BaseItem {
        public TextItem() {
            type = "text";
        }
    }

    public static class LinkItem extends BaseItem {
        public String text;  // 链接文字

        public LinkItem() {
            type = "link";
        }
    }

    public static class ImageItem extends BaseItem {
        public String title; // 标题
        public String width;
        public String height;

        public ImageItem() {
            type = "image";
        }
    }

    public static class VideoItem extends BaseItem {
        public String id;
        public String previewUrl;
        public String width;
        public String height;
        /**
         * Kept as the raw JSON string, like width and height, so callers must convert it
         * themselves.
         */
        public String autoPlay;
        public String fullScreen;

        public VideoItem() {
            type = "video";
        }
    }

    public static class GifItem extends BaseItem {
        public String id;

        public GifItem() {
            type = "gif";
        }
    }
}
