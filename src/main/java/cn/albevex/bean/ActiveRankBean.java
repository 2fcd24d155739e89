package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/** A circle's active ranking, best first, and the user's place on it (rank 0: not on it). */
public class ActiveRankBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RankUserBean> list;
    private int rank;
    private int score;
    private int signed;
    private int add;

    public List<RankUserBean> getList() {
        return list;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    /** 1 when the user has signed in on the ranking today. */
    public int getSigned() {
        return signed;
    }

    /** The points the sign-in just added. */
    public int getAdd() {
        return add;
    }
}
