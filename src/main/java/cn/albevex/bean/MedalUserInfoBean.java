package cn.albevex.bean;

import java.io.Serializable;

/**
 * One rank icon (medal) of a user's profile, as part of OnesInfoBean.
 */
public class MedalUserInfoBean implements Serializable {
}
