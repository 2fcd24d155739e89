/*
 * One page of collected articles, held as a read-only bean. The entries use the nested type named
 * List, so java.util.List is written out in full.
 */
package cn.albevex.read.bean;

import java.io.Serializable;

/**
 * 收藏列表: one page of the user's collected articles.
 */
public class ReadCollectionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the page carries no list; ReadCollectionAdapter.addAll skips a null list.
     */
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }

    /**
     * One collected article.
     */
    public static class List implements Serializable {

        private static final long serialVersionUID = 1L;

        private String articleid;
        private String title;

        public String getArticleid() {
            return articleid;
        }

        public String getTitle() {
            return title;
        }
    }
}
