/*
 * Describes one entry of a discovery list: title, description, icon, a type string, a url, an id,
 * an ad flag and a list of UserTypes tabs. Both classes are Serializable and read-only, so an
 * entry can be handed whole to another screen.
 */
package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * "发现"页的一项。type为"activity"时打开活动列表，"tools"时打开工具页，否则打开url网页
 */
public class NewFindBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private String icon;
    /**
     * Compared as a string; a missing key leaves it null.
     */
    private String type;
    private String url;
    /**
     * app_tid also exists on each UserTypes entry; the two are separate fields, and nothing here
     * keeps them equal.
     */
    private String app_tid;
    /**
     * A text flag with no default, so it stays null when the reply leaves it out.
     */
    private String show_ad;
    /**
     * One entry per tab; null when absent, so check it before building tabs.
     */
    private List<UserTypes> user_types;

    /**
     * 工具页（RelationTools）按用户身份分的tab
     */
    public static class UserTypes implements Serializable {
        /**
         * Each Serializable class carries its own version id, nested ones included.
         */
        private static final long serialVersionUID = 1L;

        private String title;
        private String user_tid;
        private String app_tid;

        public String getTitle() {
            return title;
        }

        public String getUser_tid() {
            return user_tid;
        }

        public String getApp_tid() {
            return app_tid;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getApp_tid() {
        return app_tid;
    }

    public String getShow_ad() {
        return show_ad;
    }

    public List<UserTypes> getUser_types() {
        return user_types;
    }
}
