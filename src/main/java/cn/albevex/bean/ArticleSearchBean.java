package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the article search: the search session (sid, sent back for the next pages) and the
 * articles found.
 */
public class ArticleSearchBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sid;
    private List<Entry> list;

    public String getSid() {
        return sid;
    }

    public List<Entry> getList() {
        return list;
    }

    /** An article found: its id, title and summary. */
    public static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String summary;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }
}
