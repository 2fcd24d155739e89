package cn.albevex.bean;

import java.util.List;

/**
 * 必买专题：标题、简介和专题里的好货
 */
public class MustBuySubjectListBean {
    /**
     * Groups a titled topic and its introduction with its items, reusing MustBuyListBean for each
     * row; buy_list stays null if never filled.
     */
    private String title;
    private String introduce;
    private List<MustBuyListBean> buy_list;

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<MustBuyListBean> getBuy_list() {
        return buy_list;
    }
}
