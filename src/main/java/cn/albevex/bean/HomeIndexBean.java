/*
 * Holds the two lists the home page needs, with getters only. Callers should check hot_img for
 * null or empty on pages after the first.
 */
package cn.albevex.bean;

import java.util.List;

/**
 * 首页：头条轮播（只在第1页）和一页热帖
 */
public class HomeIndexBean {
    private List<HotLineImgBean> hot_img;
    private List<PostsListBean> list;

    public List<HotLineImgBean> getHot_img() {
        return hot_img;
    }

    public List<PostsListBean> getList() {
        return list;
    }
}
