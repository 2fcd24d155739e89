package cn.albevex.bean;

import java.io.Serializable;

/**
 * A recommendation message shown in a circle's list.
 */
public class RecommendMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
