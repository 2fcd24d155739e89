/*
 * Holds a category list response: a list of CategoryListBean, each with an int id and a name. Both
 * classes are Serializable with a serialVersionUID of 1.
 */
package cn.albevex.activityparts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动分类列表
 */
public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CategoryListBean> list;

    public List<CategoryListBean> getList() {
        return list;
    }

    /**
     * One category; id 0 is "all".
     */
    public static class CategoryListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
