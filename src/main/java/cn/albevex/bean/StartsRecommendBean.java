package cn.albevex.bean;

import java.util.List;

/**
 * The star row of a circle list: it sits among the posts, so it is a row of the same list.
 */
public class StartsRecommendBean extends CirclePostListBean {
    private static final long serialVersionUID = 1L;

    private List<CirclePostListAllBean.StarEntity> starEntries;

    public List<CirclePostListAllBean.StarEntity> getStarEntries() {
        return starEntries;
    }

    public void setStarEntries(List<CirclePostListAllBean.StarEntity> starEntries) {
        this.starEntries = starEntries;
    }
}
