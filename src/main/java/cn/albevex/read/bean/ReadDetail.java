/*
 * Read-only bean for an article's detail: the article itself, the related articles and what
 * sharing sends. Fields are only read through getters, and each is null when the response did not
 * set it.
 */
package cn.albevex.read.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章详情: the article, related articles and what sharing sends.
 */
public class ReadDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Article article;
    /**
     * Related entries reuse Article, so they carry the same fields as the main article; usually
     * only a few of those fields are filled.
     */
    private List<Article> relationlist;
    private Share share;

    public Article getArticle() {
        return article;
    }

    public List<Article> getRelationlist() {
        return relationlist;
    }

    public Share getShare() {
        return share;
    }

    /**
     * Every field is a String, flags included, so isreadorg and isfavorites are compared as text
     * rather than read as booleans.
     */
    public static class Article implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String lastpost;
        private String source;
        private String isreadorg;
        private String sourceurl;
        private String isfavorites;
        /**
         * Each Image in img names, by its ref, a piece of text inside this content.
         */
        private String content;
        private List<Image> img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLastpost() {
            return lastpost;
        }

        public String getSource() {
            return source;
        }

        public String getIsreadorg() {
            return isreadorg;
        }

        public String getSourceurl() {
            return sourceurl;
        }

        public String getIsfavorites() {
            return isfavorites;
        }

        public String getContent() {
            return content;
        }

        public List<Image> getImg() {
            return img;
        }
    }

    /**
     * An image of the content: ref is the placeholder text in the content, src its address.
     */
    public static class Image implements Serializable {

        private static final long serialVersionUID = 1L;

        private String ref;
        private String src;

        public String getRef() {
            return ref;
        }

        public String getSrc() {
            return src;
        }
    }

    /**
     * The title, body text, link and picture address that sharing sends.
     */
    public static class Share implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String content;
        private String link;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getPic() {
            return pic;
        }
    }
}
