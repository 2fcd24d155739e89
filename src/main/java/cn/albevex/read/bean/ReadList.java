package cn.albevex.read.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读列表 (also the topic list): one page of items, with the page and ord the next refresh sends.
 */
public class ReadList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ReadListItem> list;
    private int page;
    private int ord;

    public List<ReadListItem> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getOrd() {
        return ord;
    }

    /**
     * One row. The reading list names the article by id, the topic list by articleid. Two items
     * are equal when their ids are.
     */
    public static class ReadListItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String articleid;
        private String title;
        private String pic;
        private int hasimage;
        private String specialid;
        /** When the item was cached, set by the list screen. */
        private long time;

        public String getId() {
            return id;
        }

        public String getArticleid() {
            return articleid;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public int getHasimage() {
            return hasimage;
        }

        public String getSpecialid() {
            return specialid;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReadListItem)) {
                return false;
            }
            ReadListItem other = (ReadListItem) o;
            return id == null ? other.id == null : id.equals(other.id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }
}
