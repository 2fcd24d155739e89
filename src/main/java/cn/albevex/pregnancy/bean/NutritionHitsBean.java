/*
 * Holds the praise state of one nutrition article. isnet and status have only getters. The id, the
 * praised flag and the count have setters, and these three are what NutritionHitsStore writes to
 * preferences.
 */
package cn.albevex.pregnancy.bean;

/**
 * 营养文章点赞：接口返回isnet（"1"网络正常）和status（"0"赞成功，"1"已经赞过，"2"签名错误）；
 * 本地记下文章id、是否赞过和赞数
 */
public class NutritionHitsBean {
    private String isnet;
    private String status;
    private String nutritionId;
    private boolean hasPriased;
    /**
     * Kept as a string. The store saves it unchanged and reads it back as 0 when it does not parse
     * as a number.
     */
    private String hasPriaseNum;

    public String getIsnet() {
        return isnet;
    }

    public String getStatus() {
        return status;
    }

    public String getNutritionId() {
        return nutritionId;
    }

    public void setNutritionId(String nutritionId) {
        this.nutritionId = nutritionId;
    }

    public boolean isHasPriased() {
        return hasPriased;
    }

    public void setHasPriased(boolean hasPriased) {
        this.hasPriased = hasPriased;
    }

    public String getHasPriaseNum() {
        return hasPriaseNum;
    }

    public void setHasPriaseNum(String hasPriaseNum) {
        this.hasPriaseNum = hasPriaseNum;
    }
}
