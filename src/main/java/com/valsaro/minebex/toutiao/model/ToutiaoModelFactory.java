/*
 * Builds ToutiaoModel instances from an article, a comment, an author or a bare template, stamping
 * each with a Type and a Template that pick how it is shown. Article models take their template
 * from the article's numeric type, and an unmapped type drops the whole model. Comment and author
 * models always get a fixed template. Every call returns a fresh model, and the methods share no
 * state.
 */
package com.valsaro.minebex.toutiao.model;

public class ToutiaoModelFactory {
    /**
     * The article must be non-null because it is dereferenced at once, and callers must null-check
     * the result. For example, article type 2 or 7 falls to the default branch and returns null
     * rather than a model.
     */
    public static ToutiaoModel fromArticle(ToutiaoArticle article) {
        ToutiaoModel m = new ToutiaoModel();
        m.article = article;
        m.title = article.getTitle();
        m.desc = article.mDesc;
        m.nickName = article.getNickName();
        m.type = ToutiaoModel.Type.TYPE_ARTICLE;
        // maps the article type to its display template; unknown types yield null
        switch (m.article.type) {
            case 0:
                m.template = ToutiaoModel.Template.ARTICLE_NORMAL;
                break;
            case 1:
                m.template = ToutiaoModel.Template.ARTICLE_AD;
                break;
            // Types 3 and 6 both map to ARTICLE_SPECIAL.
            case 3:
                m.template = ToutiaoModel.Template.ARTICLE_SPECIAL;
                break;
            case 4:
                m.template = ToutiaoModel.Template.ARTICLE_IMAGES;
                break;
            case 5:
                m.template = ToutiaoModel.Template.ARTICLE_TEXTS;
                break;
            case 6:
                m.template = ToutiaoModel.Template.ARTICLE_SPECIAL;
                break;
            case 8:
                m.template = ToutiaoModel.Template.ARTICLE_VIDEO_TAB_PLAY;
                break;
            case 9:
                m.template = ToutiaoModel.Template.ARTICLE_VIDEO;
                break;
            case 10:
                m.template = ToutiaoModel.Template.ARTICLE_VIDEO_PLAY;
                break;
            case 11:
                m.template = ToutiaoModel.Template.ARTICLE_THREE_IMAGE;
                break;
            case 12:
                m.template = ToutiaoModel.Template.ARTICLE_ATLAS;
                break;
            case 13:
                m.template = ToutiaoModel.Template.ARTICLE_RECOMMEND_SUBSCRIBER;
                break;
            case 14:
                m.template = ToutiaoModel.Template.ARTICLE_SIMPLE_SUBSCRIBER;
                break;
            default:
                m = null;
                break;
        }
        return m;
    }

    /**
     * The model carries no article, comment or author, only the TYPE_VIEW type and the given
     * template.
     */
    public static ToutiaoModel fromTemplate(ToutiaoModel.Template template) {
        ToutiaoModel m = new ToutiaoModel();
        m.type = ToutiaoModel.Type.TYPE_VIEW;
        m.template = template;
        return m;
    }

    public static ToutiaoModel fromComment(ToutiaoComment comment) {
        ToutiaoModel m = new ToutiaoModel();
        m.comment = comment;
        m.desc = comment.mContent;
        m.createTime = comment.mGmtCreate;
        m.author = comment.mUser;
        // With a null user, author, nickName and avatar are all left unset, while desc and
        // createTime are still copied.
        if (comment.mUser != null) {
            m.nickName = comment.mUser.mNickName;
            m.avatar = comment.mUser.mAvatar;
        }
        m.type = ToutiaoModel.Type.TYPE_COMMENT;
        m.template = ToutiaoModel.Template.COMMENT;

        return m;
    }

    public static ToutiaoModel fromAuthor(ToutiaoAuthor author) {
        ToutiaoModel m = new ToutiaoModel();
        m.author = author;
        // A null author is replaced with an empty ToutiaoAuthor, so subscribe models never hold a
        // null author.
        if (m.author == null) {
            m.author = new ToutiaoAuthor();
        }
        m.type = ToutiaoModel.Type.TYPE_SUBSCRIBE;
        m.template = ToutiaoModel.Template.SUBSCRIBE_AUTHOR;

        return m;
    }
}
