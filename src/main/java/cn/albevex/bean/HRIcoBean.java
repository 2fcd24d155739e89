/*
 * One icon of the horizontal row in a circle's header, held as a string.
 */
package cn.albevex.bean;

/**
 * 圈子头部横排的一个图标
 */
public class HRIcoBean {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
