/*
 * Holds two lists of the same Subscription type: the categories subscribed to and the ones that
 * are not. Equality by id lets a category moved from one list to the other be found by contains,
 * indexOf or remove, whatever its category text.
 */
package cn.albevex.read.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅分类: the categories the user subscribes to and the ones recommended.
 */
public class ReadEditItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Subscription> subscribe;
    private List<Subscription> notsubscribe;

    public List<Subscription> getSubscribe() {
        return subscribe;
    }

    public List<Subscription> getNotsubscribe() {
        return notsubscribe;
    }

    /**
     * One category. Two are equal when their ids are.
     */
    public static class Subscription implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String category;

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Subscription)) {
                return false;
            }
            Subscription other = (Subscription) o;
            // Two categories with null ids count as equal, so list lookups find the first id-less
            // entry and sets keep only one.
            return id == null ? other.id == null : id.equals(other.id);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: equal ids give equal hashes and a null id hashes to 0, so a
            // Subscription works as a HashSet element or HashMap key.
            return id == null ? 0 : id.hashCode();
        }
    }
}
