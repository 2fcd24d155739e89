/*
 * The list of interests offered to the user, each with an id and a display name. It is
 * serializable, so the whole set of choices can be kept or passed as one object.
 */
package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The interests a user can pick from.
 */
public class InterestChoiceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<InterestListBean> list;

    public List<InterestListBean> getList() {
        return list;
    }

    /** An interest: its id and name. */
    public static class InterestListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String interest_id;
        private String name;

        public String getInterest_id() {
            return interest_id;
        }

        public String getName() {
            return name;
        }
    }
}
