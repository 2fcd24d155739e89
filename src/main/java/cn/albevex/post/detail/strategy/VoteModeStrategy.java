package cn.albevex.post.detail.strategy;

import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.post.detail.DetailStrategy;

/**
 * 投票帖：投票信息在第1页里，投票后重新加载第1页来刷新票数
 */
public class VoteModeStrategy extends DetailStrategy {

    public VoteModeStrategy(DetailActivity activity, DetailEntry entry) {
        super(activity, entry);
    }

    public void reloadVotes() {
        loadData(false);
    }
}
