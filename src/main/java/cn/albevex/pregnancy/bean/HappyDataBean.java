/*
 * Groups one day's data: a list of content sections, a suggestion, the baby's state and the day's
 * topic. All four can only be read through getters.
 */
package cn.albevex.pregnancy.bean;

import cn.albevex.bean.ContentBean;
import cn.albevex.bean.ProposeBean;

import java.util.List;

/**
 * 孕期某一天的内容：几段内容、一条建议、胎宝宝和今日话题
 */
public class HappyDataBean {
    private List<ContentBean> content;
    private ProposeBean propose;
    private BabyBean baby;
    private String topic;

    /**
     * Nothing here sets a default, so this is null when the field was never filled.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    public ProposeBean getPropose() {
        return propose;
    }

    public BabyBean getBaby() {
        return baby;
    }

    public String getTopic() {
        return topic;
    }
}
