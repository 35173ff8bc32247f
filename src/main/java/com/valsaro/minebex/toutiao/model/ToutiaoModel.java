/*
 * View item for the Toutiao lists that ties a display Type and Template to the article, comment or
 * author it shows, plus ready-to-show strings and tracking fields. The IdAnalyse calls are routed
 * by type: article items answer through the article and comment items through the comment, while
 * every other type answers null or does nothing. Type and Template each map their integers back to
 * enum constants through fromValue. The constructor is package-private, so only code in this
 * package creates items.
 */
package com.valsaro.minebex.toutiao.model;

import com.valsaro.minebex.analyse.IdAnalyse;

import java.util.HashMap;
import java.util.Map;

public class ToutiaoModel implements IdAnalyse {

    /**
     * Must be set before any analyse or fillPagedMap call, since getModel switches on it and a
     * switch on a null enum throws NullPointerException.
     */
    public Type type;
    public Template template;
    public ToutiaoArticle article;
    public ToutiaoComment comment;
    public ToutiaoAuthor author;
    public String title;
    public String desc;
    public String nickName;
    public String avatar;
    public String createTime;

    public boolean enabled = true;
    public boolean showDivider;
    /**
     * These tracking strings are plain fields; the analyse methods do not read them but ask the
     * wrapped article or comment instead.
     */
    public String recomId;
    public String target;
    public String id;
    public String idName;
    public String idTrackData;

    /**
     * Package-private, so items are made only from this package, and every field starts at its
     * default until the creator fills it.
     */
    ToutiaoModel() {
    }

    /**
     * Example: a TYPE_ARTICLE item wrapping article 123 rendered as type 9 returns "123:9"; the
     * same call on a TYPE_SUBSCRIBE item returns null.
     */
    @Override
    public String analyseId() {
        return getModel() == null ? null : getModel().analyseId();
    }

    @Override
    public String analyseIdName() {
        return getModel() == null ? null : getModel().analyseIdName();
    }

    @Override
    public String analyseRecomId() {
        return getModel() == null ? null : getModel().analyseRecomId();
    }

    @Override
    public String analyseIdTrackData() {
        return getModel() == null ? null : getModel().analyseIdTrackData();
    }

    /**
     * Lets the wrapped model add its entries to map and list; for types without a model both are
     * left untouched.
     */
    @Override
    public void fillPagedMap(Map<Object, Object> map, HashMap<Object, PagedToStringList> list) {
        if (getModel() != null) {
            getModel().fillPagedMap(map, list);
        }
    }

    /**
     * Picks the object that answers IdAnalyse calls; a TYPE_ARTICLE item whose article is null
     * also yields null, which is why each caller above checks for null before delegating.
     */
    private IdAnalyse getModel() {
        IdAnalyse result;
        switch (type) {
            case TYPE_ARTICLE:
                result = article;
                break;
            case TYPE_COMMENT:
                result = comment;
                break;
            // UNKOWN, TYPE_SUBSCRIBE and TYPE_VIEW land here, so the author field never answers
            // these calls.
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Item kinds with the integer each stands for; 3 is skipped, so the values are not ordinal
     * positions.
     */
    public enum Type {
        UNKOWN(0),
        TYPE_ARTICLE(1),
        TYPE_COMMENT(2),
        TYPE_SUBSCRIBE(4),
        TYPE_VIEW(5);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue; any unlisted integer such as 3 or -1 returns null rather than
         * UNKOWN, so callers must handle null.
         */
        public static Type fromValue(int value) {
            Type result;
            switch (value) {
                case 0:
                    result = UNKOWN;
                    break;
                case 1:
                    result = TYPE_ARTICLE;
                    break;
                case 2:
                    result = TYPE_COMMENT;
                    break;
                case 4:
                    result = TYPE_SUBSCRIBE;
                    break;
                case 5:
                    result = TYPE_VIEW;
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    }

    /**
     * Layouts with their integers; 8 to 10 are skipped, so getValue differs from ordinal() from
     * ARTICLE_VIDEO onward, which has ordinal 8 but value 11.
     */
    public enum Template {
        UNSUPPORTED(0),
        ARTICLE_AD(1),
        ARTICLE_NORMAL(2),
        ARTICLE_IMAGES(3),
        ARTICLE_TEXTS(4),
        ARTICLE_SPECIAL(5),
        ARTICLE_MARK(6),
        COMMENT(7),
        ARTICLE_VIDEO(11),
        ARTICLE_VIDEO_PLAY(12),
        ARTICLE_VIDEO_TAB_PLAY(13),
        ARTICLE_THREE_IMAGE(14),
        SUBSCRIBE_AUTHOR(15),
        ARTICLE_ATLAS(16),//图集
        ARTICLE_RELATED_ATLAS(17),//相关图集
        ARTICLE_RECOMMEND_SUBSCRIBER(18), //推荐订阅
        ARTICLE_RECOMMEND_SUBSCRIBER_ITEM(19), //可订阅公众号
        ARITCLE_RECOMMEND_SUBSCRIBER_MORE(20), //可订阅更多公众号
        ARTICLE_SIMPLE_SUBSCRIBER(21),//我的订阅item
        ARTICLE_SIMPLE_SUBSCRIBER_HEADER(22),//推荐订阅标题
        ARTICLE_SIMPLE_MY_SUBSCRIBER_HEADER(23);//我的订阅标题

        private final int value;

        Template(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue for 0 to 7 and 11 to 23; 8, 9, 10 and anything outside that range
         * give null, never UNSUPPORTED.
         */
        public static Template fromValue(int value) {
            Template result;
            switch (value) {
                case 0:
                    result = UNSUPPORTED;
                    break;
                case 1:
                    result = ARTICLE_AD;
                    break;
                case 2:
                    result = ARTICLE_NORMAL;
                    break;
                case 3:
                    result = ARTICLE_IMAGES;
                    break;
                case 4:
                    result = ARTICLE_TEXTS;
                    break;
                case 5:
                    result = ARTICLE_SPECIAL;
                    break;
                case 6:
                    result = ARTICLE_MARK;
                    break;
                case 7:
                    result = COMMENT;
                    break;
                case 11:
                    result = ARTICLE_VIDEO;
                    break;
                case 12:
                    result = ARTICLE_VIDEO_PLAY;
                    break;
                case 13:
                    result = ARTICLE_VIDEO_TAB_PLAY;
                    break;
                case 14:
                    result = ARTICLE_THREE_IMAGE;
                    break;
                case 15:
                    result = SUBSCRIBE_AUTHOR;
                    break;
                case 16:
                    result = ARTICLE_ATLAS;
                    break;
                case 17:
                    result = ARTICLE_RELATED_ATLAS;
                    break;
                case 18:
                    result = ARTICLE_RECOMMEND_SUBSCRIBER;
                    break;
                case 19:
                    result = ARTICLE_RECOMMEND_SUBSCRIBER_ITEM;
                    break;
                case 20:
                    result = ARITCLE_RECOMMEND_SUBSCRIBER_MORE;
                    break;
                case 21:
                    result = ARTICLE_SIMPLE_SUBSCRIBER;
                    break;
                case 22:
                    result = ARTICLE_SIMPLE_SUBSCRIBER_HEADER;
                    break;
                case 23:
                    result = ARTICLE_SIMPLE_MY_SUBSCRIBER_HEADER;
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    }
}
