/*
 * Holds plain data classes for the elements of a moment's content. Each subclass constructor sets
 * a fixed type tag that getType reports, which lets code tell element kinds apart when handling
 * them through the Element2 base. Section and list elements keep child lists of any Element2, so
 * elements can nest into a tree. All the fields are public and there is no validation, so callers
 * fill them in directly.
 */
package com.valsaro.minebex.c2c.moment;

import cn.jiajixin.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

public class MomentElements {
    /**
     * Only subclass constructors assign type, so a bare Element2 reports a null type. The text
     * field is inherited by every element kind.
     */
    public static class Element2 {
        protected String type;
        public String text;

        public Element2() {
            Class<Hack> hackClass = Hack.class;
        }

        /**
         * There is no setter, so the tag stays what the constructor chose unless a subclass writes
         * the protected field.
         */
        public String getType() {
            return type;
        }
    }

    public static class TextElement extends Element2 {
        public TextElement() {
            super();
            type = "text";
            Class<Hack> hackClass = Hack.class;
        }
    }

    public static class ImageElement extends Element2 {
        public ImageElement() {
            super();
            type = "image";
            Class<Hack> hackClass = Hack.class;
        }
        /**
         * Size and scale are stored as strings, not numbers, so any parsing is left to the code
         * that reads them.
         */
        public String caption, size, scale;
    }

    public static class SectionElement extends Element2 {
        public SectionElement() {
            super();
            type = "section";
            Class<Hack> hackClass = Hack.class;
        }
        /**
         * The list starts empty rather than null, so children can be added straight away. It can
         * hold sections or lists too, which gives deeper nesting.
         */
        public List<Element2> children = new ArrayList<Element2>();
    }

    public static class ListElement extends Element2 {
        public ListElement() {
            super();
            type = "list";
            Class<Hack> hackClass = Hack.class;
        }
        public List<Element2> children = new ArrayList<Element2>();
    }

    public static class LinkElement extends Element2 {
        public LinkElement() {
            super();
            type = "link";
            Class<Hack> hackClass = Hack.class;
        }
        public String label;
    }

    public static class ProductElement extends Element2 {
        public ProductElement() {
            super();
            type = "product";
            Class<Hack> hackClass = Hack.class;
        }
        /**
         * The price is kept as text and is not parsed here.
         */
        public String title, price, imageUrl, productId, brand;
    }

    public static class VideoElement extends Element2 {
        public VideoElement() {
            super();
            type = "video";
            Class<Hack> hackClass = Hack.class;
        }
        public String videoUrl, coverUrl, title, time, duration, ratio;
    }

    public static class DivisionElement extends Element2 {
        public DivisionElement() {
            super();
            type = "devision";
            Class<Hack> hackClass = Hack.class;
        }
    }

    public static class GifElement extends Element2 {
        public GifElement(){
            super();
            type = "gif";
            Class<Hack> hackClass = Hack.class;
        }
        /**
         * The GIF address goes in url, while VideoElement uses videoUrl for its address.
         */
        public String url;
    }
}
