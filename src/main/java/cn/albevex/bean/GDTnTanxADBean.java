package cn.albevex.bean;

/**
 * 列表里的一个广告位（绑定到广告控制器的条目）
 */
public class GDTnTanxADBean {
}
