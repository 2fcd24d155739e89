/*
 * Handles a vote on a vote thread. vote() queues a request with the thread's tid and the chosen
 * option, and on success posts the option under the "vote" tag. reloadVotes() reloads through the
 * base strategy's loadData(false).
 */
package cn.albevex.post.detail.strategy;

import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.post.detail.DetailStrategy;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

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

    /**
     * 投一票（选项的序号）；投上后发"vote"，详情页重新加载票数
     */
    public void vote(int option) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tid", entry.getTid());
        map.put("option", option);
        activity.addQueue(new ResponseRequest<MMResponse>(UrlBuilder.buildUrl(ApiUrls.POST_VOTE, map), MMResponse.class) {
            @Override
            protected void onSuccess(MMResponse response) {
                // Posted only from onSuccess, with the option turned into a String: option 2
                // reaches "vote" subscribers as "2".
                EventBus.getDefault().post(String.valueOf(option), "vote");
            }
        });
    }
}
