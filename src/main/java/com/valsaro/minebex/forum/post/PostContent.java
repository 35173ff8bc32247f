/*
 * Data holders for the parsed blocks of a post body. Each ContentBlock subclass sets its type
 * string in its constructor, so getType tells which fields are meaningful. Section and list blocks
 * hold child blocks, while the other blocks carry their own fields, with content as the shared
 * payload.
 */
package com.valsaro.minebex.forum.post;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 帖子内容正文，数据类
 */
public final class PostContent {
    public static final class DivisionContent extends ContentBlock {
        public DivisionContent() {
            // This spelling must match the type value that PostContentParser checks.
            type = "devision";
        }
    }

    public static final class ImageContent extends ContentBlock {
        public String title;
        /**
         * Width and height are kept as the raw strings from the JSON, not parsed to numbers.
         */
        public String width;
        public String height;

        public ImageContent() {
            type = "image";
        }
    }

    public static final class GifContent extends ContentBlock {
        public String id;

        public GifContent() {
            type = "gif";
        }
    }

    public static final class LinkContent extends ContentBlock {
        public String text;

        public LinkContent() {
            type = "link";
        }
    }

    public static final class ListContent extends ContentBlock {
        /**
         * Starts empty; the parser replaces it with the parsed inline items.
         */
        public List<ContentBlock> items = new ArrayList<>();

        public ListContent() {
            type = "list";
        }
    }

    public static final class ProductContent extends ContentBlock {
        public String title;
        public String price;
        public String imageUrl;

        public ProductContent() {
            type = "product";
        }
    }

    public static final class SectionContent extends ContentBlock {
        /**
         * Starts empty; the parser replaces it with the parsed inline items.
         */
        public List<ContentBlock> items = new ArrayList<>();

        public SectionContent() {
            type = "section";
        }
    }

    public static final class TextContent extends ContentBlock {
        public TextContent() {
            type = "text";
        }
    }

    public static final class VideoContent extends ContentBlock {
        public String autoPlay;
        public String fullScreen;
        public String height;
        public String id;
        public String previewUrl;
        public String width;

        public VideoContent() {
            type = "video";
        }
    }

    public static class ContentBlock {
        public String content;
        /**
         * It is protected, so it is set only by subclasses; a plain ContentBlock has a null type.
         */
        protected String type;

        public final String getType() {
            return this.type;
        }
    }
}
